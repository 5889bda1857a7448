/*
 * Adds group viewing restrictions on top of the indexed entity rows that the superclass builds
 * from the cursor. After super.getView fills a row, the row's id is stored as its tag. Company
 * name and description are hidden, and a restricted or missing mugshot is swapped for the default
 * thumbnail URL. The restriction list depends on the logged-in visitor's group; it is loaded once
 * and reused for every row.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGroupGsonModel;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.utils.Pair;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * CursorAdapter (extends EntityImageIndexedCursorAdapter) which is backed by a SQLite Database Cursor.
 * <p>
 * The data is presented in an indexed manner.
 * 
 */
class VisitorCursorAdapter extends EntityImageIndexedCursorAdapter { 
    /**
     * Read from the stored app config when the adapter is built; only its default thumbnail URL is
     * used here.
     */
    private final NetworkingFeatures mNetworkingFeatures;
    private List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> mViewRestrictions;

    /**
     * 
     * @param context current Context
     * @param layout layout Id for the list item
     * @param c the Cursor containing our data
     * @param from Range of columns to include
     * @param to Range of UI items to include
     * @param alphaIndexColumn column to base the index on
     * @param featureConfig list configuration
     */
    public VisitorCursorAdapter(final Context context,
            final int layout,
            final EasyCursor c,
            final String[] from,
            final int[] to,
            final String alphaIndexColumn,
            final GmListModifier featureConfig, final long namespace) {
        // namespace and the list modifier are passed straight to the superclass.
        super(context, layout, c, from, to, alphaIndexColumn, featureConfig, namespace);
        mNetworkingFeatures = DataStoreSingleton.getInstance(context).getConfig(context)
                .getFeatureConfig().getNetworkingFeatures();
    }

    /**
     * Same lazy load as in the array adapter: an empty list when the visitor has no group, cached
     * after the first call.
     */
    private List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> getViewRestrictions() {
        if (mViewRestrictions == null) {
            VisitorGroupGsonModel vGroup =
                    VisitorLoginManager.instance().getVisitorRecord().getVisitorGroup();
            if (vGroup == null) {
                mViewRestrictions = new ArrayList<Pair<String, VisitorGroupRepository.ViewingRestrictions>>();
            } else {
                mViewRestrictions =
                        AlleRioApplication.getObjectGraph().get(VisitorGroupRepository.class).getAllViewRestrictions(vGroup.getName());
            }
        }

        return mViewRestrictions;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        // Relies on the cursor sitting on this row once super.getView returns.
        view.setTag(getCursor().optString("id"));

        final View companyNameView = view.findViewById(R.id.location);
        final ImageView mugshotView = (ImageView) view.findViewById(R.id.photo);
        final View descriptionView = view.findViewById(R.id.description);

        boolean cNameRestricted = false;
        boolean mugShotRestricted = false;
        boolean descRestricted = false;

        // With no restrictions the loop body never runs and nothing is hidden. A match compares
        // the row's "visitorGroup" column with the restriction name, and the cursor is moved back
        // to this row on each pass.
        for (Pair<String, VisitorGroupRepository.ViewingRestrictions> restriction : getViewRestrictions()) {
            getCursor().moveToPosition(position);
            String groupName = getCursor().optString("visitorGroup");
            if (groupName != null) {
                if (restriction.first().equals(groupName)) {
                    if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.CompanyName) {
                        cNameRestricted = true;
                    } else if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.MugShot) {
                        mugShotRestricted = true;
                    } else if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.FullDescription) {
                        descRestricted = true;
                    }
                }
            }
        }

        if (companyNameView != null) {
            // Visibility is set both ways because recycled rows may carry an earlier row's state.
            companyNameView.setVisibility(cNameRestricted?View.GONE:View.VISIBLE);
        }

        if (mugshotView != null) {
            String url = getCursor().optString("mugShotUrl");
            // A restricted or null URL loads the feature's default thumbnail, so every row sends
            // some image request to the loader.
            if (mugShotRestricted || url == null) {
                ImageLoader.getInstance().displayImage(
                        mNetworkingFeatures.getDefaultThumbnailUrl(),
                        mugshotView);
            } else {
                ImageLoader.getInstance().displayImage(url, mugshotView);
            }
        }

        if (descriptionView != null) {
            descriptionView.setVisibility(descRestricted?View.GONE:View.VISIBLE);
        }

        return view;
    }

    @Override
    public int getDefaultDrawableForFav() {
        return R.drawable.ic_action_blue_person;
    }
}
