/*
 * Shows visitor records that arrive as JSON arrays, possibly in several batches. Each row shows
 * the full name, a favourite and note marker, the company name and a thumbnail, subject to field
 * visibility and to the viewing restrictions of the logged-in visitor's group. The row of the
 * logged-in visitor is highlighted. append stores each record both through ArrayAdapter.add and in
 * mVisitorList, and getCount, getItem and getItemId read only mVisitorList and count. Restrictions
 * are loaded on the first getView and kept for the life of the adapter. A Wrapper stored in each
 * row's tag keeps its child views across recycling.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.PersonContactUtils;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGroupGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.utils.Pair;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ArrayAdapter to display a list of Visitors.
 * <p>
 * Each item in the list is backed by a JSON object conforming to the Community/Networking schema.
 */
class VisitorArrayAdapter extends ArrayAdapter<JSONObject> {

    /**
     * Answers the per-row favourite lookup by visitor id.
     */
    private final Udm         mUdm;
    /**
     * Passed to the superclass and also inflated directly by getView.
     */
    private static final int  ITEM_LAYOUT               = R.layout.list_item_entity_visitor;
    private final List<JSONObject> mVisitorList;
    private Context           mContext;
    private final NetworkingFeatures mNetworkingFeatures;;
    private final boolean     mShowEntityId;
    /**
     * Counts the records added by append, so it tracks mVisitorList.size().
     */
    private int               count                     = 0;
    /**
     * Null until getViewRestrictions first runs; after that the same list is reused.
     */
    private List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> mViewRestrictions;
    /**
     * Fetched lazily on the first isThisVisitorMe call and then cached.
     */
    private VisitorGsonModel  mLoggedInUser;
    /**
     * Ids of visitors with notes; loaded here and loaded again for every row in populateFrom.
     */
    private ArrayList<Long>   mVisitorsWithNotes;

    /**
     * 
     * @param context current context
     * @param data JSONArray containing some visitors
     * @param config app configuration containing the networking features
     */
    public VisitorArrayAdapter(final Context context, final JSONArray data, final AppConfig config, final long namespace) {
        super(context, ITEM_LAYOUT);
        mContext = context;
        // config must expose feature settings; the networking part drives field visibility and
        // thumbnails for every row.
        mNetworkingFeatures = config.getFeatureConfig().getNetworkingFeatures();
        mVisitorList = new ArrayList<JSONObject>();
        mUdm = DataStoreSingleton.getInstance(context).getDB().getUdm();
        mShowEntityId = IfDefs.isShowEntityIdsEnabled();
        // Loads the note ids before append, so the set is present before any row is drawn.
        mVisitorsWithNotes = DataStoreSingleton.getInstance(context).getDB().getNotes().getVisitorsWithNotes();
        append(data);
    }

    /**
     * Append another set of visitors from a given array
     * 
     * @param data JSONArray containing some visitors
     */
    public void append(final JSONArray data) {
        // Entries that are not JSON objects make optJSONObject return null and are skipped, so
        // count and mVisitorList stay equal.
        final int max = data.length();
        for (int i = 0; i < max; i++) {
            final JSONObject o = data.optJSONObject(i);

            if (o != null) {
                // ArrayAdapter.add also notifies observers while notify-on-change is left at its
                // default of true.
                add(o);
                mVisitorList.add(o);
                count++;
            }
        }
    }

    /**
     * With no visitor group, an empty list means no restriction applies. getVisitorRecord is
     * dereferenced without a null check.
     */
    private List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> getViewRestrictions() {
        if (mViewRestrictions == null) {
            VisitorGroupGsonModel vGroup = VisitorLoginManager.instance().getVisitorRecord().getVisitorGroup();
            if (vGroup == null) {
                mViewRestrictions = new ArrayList<Pair<String, VisitorGroupRepository.ViewingRestrictions>>();
            } else {
                mViewRestrictions = AlleRioApplication.getObjectGraph().get(VisitorGroupRepository.class).getAllViewRestrictions(vGroup.getName());
            }
        }

        return mViewRestrictions;
    }

    @Override
    public int getCount() {
        return count;
    }

    public int getDefaultDrawableForFav() {
        return R.drawable.ic_action_blue_person;
    }

    @Override
    public JSONObject getItem(final int position) {
        // Throws IndexOutOfBoundsException outside 0..count-1.
        return mVisitorList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        final JSONObject o = mVisitorList.get(position);
        // A record with no usable "id" reports 0.
        return o != null?o.optLong("id", 0):0;
    }

    /**
     * Gets the View for a visitor. For performance reasons, the {@link Wrapper} class is used to hold these
     * views and cache them, to avoid repeated expensive inflation/findViewById() operations.
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;
        Wrapper wrapper;

        // On a new row the Wrapper is attached as the tag; on a recycled row the tag is cast back
        // and the row is filled again.
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(ITEM_LAYOUT, null);
            wrapper = new Wrapper(row);
            row.setTag(wrapper);
        } else {
            wrapper = (Wrapper) row.getTag();
        }

        wrapper.populateFrom(getItem(position), getViewRestrictions());
        return row;
    }

    /**
     * The logged-in record is cached on first use, so a later change of login is not seen by this
     * adapter.
     */
    private boolean isThisVisitorMe(final long id) {
        if (mLoggedInUser == null) {
            mLoggedInUser = VisitorLoginManager.instance().getVisitorRecord();
        }

        return mLoggedInUser.getId() == id;
    }

    /**
     * Wrapper class which caches the relevant child views of a Visitor.
     */
    private class Wrapper {
        private TextView   name     = null;
        private TextView   company  = null;
        private ImageView  photo    = null;
        private View       row      = null;
        private ImageView favStar = null;

        public Wrapper(final View row) {
            this.row = row;
        }

        /**
         * Each getter calls findViewById at most once per row and keeps the result.
         */
        public TextView getCompany() {
            if (company == null) {
                company = (TextView) row.findViewById(R.id.type);
            }
            return (company);
        }

        public ImageView getFavouriteStar() {
            if (favStar == null) {
                favStar = (ImageView) row.findViewById(R.id.favourite_star);
            }
            return (favStar);
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) row.findViewById(R.id.name);
            }
            return (name);
        }

        public ImageView getPhoto() {
            if (photo == null) {
                photo = (ImageView) row.findViewById(R.id.photo);
            }
            return (photo);
        }

        /**
         * Any value that StringUtils.has rejects becomes "", so the concatenations below never
         * show a rejected value.
         */
        private String optString(final JSONObject o, final String key) {
            String value = o.optString(key);

            if (!StringUtils.has(value)) {
                value = "";
            }

            return value;
        }

        public void populateFrom(final JSONObject visitorObject, final List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> restrictions) {
        	// Reloads the note ids for every bound row, so a newly added note shows up when rows
        	// are redrawn.
        	mVisitorsWithNotes = DataStoreSingleton.getInstance(mContext).getDB().getNotes().getVisitorsWithNotes();
            if (visitorObject != null) {
                // Missing parts still leave their spaces, e.g. an empty title with names "A" and
                // "B" gives " A B". Only the branch without ids trims this to "A B".
                final String name = optString(visitorObject, "title") + " "
                        + optString(visitorObject, "firstNames") + " "
                        + optString(visitorObject, "lastNames");
                final long id = visitorObject.optLong("id");

                if (mShowEntityId) {
                    getName().setText(EntityAdaptorUtils.joinIdAndName(id, name));
                } else {
                    getName().setText(name.trim());
                }

                // Combines the favourite flag and the has-note flag in one indicator, with the
                // person drawable as its default.
                EntityAdaptorUtils.setFavourite(getFavouriteStar(),
                        mUdm.isVisitorFavourite(id), mVisitorsWithNotes.contains(id), getDefaultDrawableForFav());

                boolean cNameRestricted = false;
                boolean mugShotRestricted = false;
                // A restriction applies when its first value equals the "name" of the visitor's
                // "visitorGroup" object. Kinds other than CompanyName and MugShot are ignored
                // here.
                for (Pair<String, VisitorGroupRepository.ViewingRestrictions> restriction : restrictions) {
                    final JSONObject visitorGroup = visitorObject.optJSONObject("visitorGroup");
                    if (visitorGroup != null) {
                        if (restriction.first().equals(visitorGroup.optString("name"))) {
                            if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.CompanyName) {
                                cNameRestricted = true;
                            } else if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.MugShot) {
                                mugShotRestricted = true;
                            }
                        }
                    }
                }

                // The text is cleared in the else branch because the row may be recycled and still
                // hold another visitor's company.
                if (!cNameRestricted && PersonContactUtils.isFieldVisible(
                        "companyName", visitorObject, mNetworkingFeatures)) {
                    getCompany().setText(optString(visitorObject, "companyName"));
                } else {
                    getCompany().setText("");
                }

                if (mNetworkingFeatures.showThumbnail()) {
                    getPhoto().setVisibility(View.VISIBLE);
                    // Version 0 starts from the profile placeholder and loads only the visitor's
                    // own mugshot. Otherwise it cancels any pending load, so a recycled row does
                    // not receive an earlier visitor's image.
                    if (mNetworkingFeatures.getVersion() == 0) {
                        getPhoto().setImageResource(R.drawable.profile_placeholder);
                        if (PersonContactUtils.isFieldVisible(
                                "mugShotUrl", visitorObject, mNetworkingFeatures)
                                && !mugShotRestricted) {
                            String value = optString(visitorObject, "mugShotUrl");
                            if (StringUtils.has(value)) {
                                ImageLoader.getInstance().displayImage(value, getPhoto());
                            } else {
                                ImageLoader.getInstance().cancelDisplayTask(getPhoto());
                            }
                        } else {
                            ImageLoader.getInstance().cancelDisplayTask(getPhoto());
                        }
                    } else {
                        // Other versions try the mugshot first, then the feature's default
                        // thumbnail URL, and cancel the load if neither is usable.
                        getPhoto().setImageResource(R.drawable.image_placeholder);
                        final String defaultThumbnail = mNetworkingFeatures.getDefaultThumbnailUrl();
                        // Stays null when the mugshot is hidden or restricted, which sends the
                        // choice below to the default thumbnail.
                        String mugshotUrl = null;
                        if (PersonContactUtils.isFieldVisible(
                                "mugShotUrl", visitorObject,  mNetworkingFeatures)
                                && !mugShotRestricted) {
                            mugshotUrl = optString(visitorObject, "mugShotUrl");
                        }

                        if (StringUtils.has(mugshotUrl)) {
                            ImageLoader.getInstance().displayImage(mugshotUrl, getPhoto());
                        } else if (StringUtils.has(defaultThumbnail)) {
                            ImageLoader.getInstance().displayImage(defaultThumbnail, getPhoto());
                        } else {
                            ImageLoader.getInstance().cancelDisplayTask(getPhoto());
                        }
                    }
                } else {
                    getPhoto().setVisibility(View.GONE);
                }

                // The background is set in both branches so that a recycled row does not keep the
                // highlight.
                if (VisitorArrayAdapter.this.isThisVisitorMe(id)) {
                    row.setBackgroundColor(mContext.getResources().getColor(R.color.search_myself_color));
                } else {
                    row.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }
        }
    }
}
