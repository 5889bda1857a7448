/*
 * Extends the multi-entity list so that notes rows can hide details about visitors. Each row is
 * built by the base getView and tagged with its "id". Rows whose "entity" is "visitors" then hide
 * the description or swap the photo for a default thumbnail, according to the viewing restrictions
 * of the logged-in visitor's group. The restriction list is loaded once per adapter and reused for
 * every row, while setViewImage, called during base binding, decides per entity whether the photo
 * view shows a thumbnail at all.
 */
package com.allerio.android.adapters.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.GmListModifier;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.net.container.gson.entities.VisitorGroupGsonModel;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.repository.VisitorRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.utils.Pair;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

class NotesAdapter extends BaseMultiEntityAdapter {

    private static final String ENTITY = "entity";

    /**
     * Supplies the default thumbnail URL used when a visitor's photo is restricted or missing.
     */
    private final NetworkingFeatures mNetworkingFeatures;

    /**
     * Null until first needed; afterwards it holds (visitor group name, restriction) pairs and is
     * not reloaded for the life of this adapter.
     */
    private List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> mViewRestrictions;

    public NotesAdapter(Context context, int layout, EasyCursor c, String[] entryFields, int[] entriesLayoutFields, String sectionColumn, AppConfig appConfig) {
        super(context, layout, c, entryFields, entriesLayoutFields, sectionColumn, appConfig.getNamespace(), appConfig);

        mNetworkingFeatures = appConfig.getFeatureConfig().getNetworkingFeatures();

    }

    /**
     * With no group on the logged-in visitor's record, an empty list is cached and no row is
     * restricted; otherwise the repository supplies every restriction for that group name.
     */
    private List<Pair<String, VisitorGroupRepository.ViewingRestrictions>> getViewRestrictions() {
        if (mViewRestrictions == null) {
            VisitorGroupGsonModel vGroup = VisitorLoginManager.instance().getVisitorRecord().getVisitorGroup();

            if (vGroup == null) {
                mViewRestrictions = new ArrayList<>();
            } else {

                mViewRestrictions = AlleRioApplication
                        .getObjectGraph()
                        .get(VisitorGroupRepository.class)
                        .getAllViewRestrictions(vGroup.getName());
            }
        }

        return mViewRestrictions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setTag(getCursor().optString("id"));

        EasyCursor cursor = getCursor();
        // Moves to this row so the "entity", "entityId" and "image" reads below describe the row
        // being shown.
        cursor.moveToPosition(position);

        // The entity name is matched ignoring case, so "Visitors" also triggers restrictions.
        if (cursor.getString(ENTITY).equalsIgnoreCase("visitors")) {
            applyRestrictions(cursor, view);
        }

        return view;
    }

    private void applyRestrictions(EasyCursor cursor, View convertView) {
        View descriptionView;

        descriptionView = convertView.findViewById(R.id.description);
        ImageView mugshotView = (ImageView) convertView.findViewById(R.id.photo);

        boolean descriptionRestricted = false;
        boolean mugshotRestricted = false;

        // Looks up the group of the visitor this row shows by its "entityId"; it is compared with
        // the first element of each restriction pair.
        final String visitorGroup = AlleRioApplication
                .getObjectGraph()
                .get(VisitorRepository.class)
                .getVisitorGroupForVisitor(cursor.getLong("entityId"));

        // Each pair whose group equals the row's group can set one flag, and several pairs for one
        // group add up: the pairs (Press, FullDescription) and (Press, MugShot) on a Press visitor
        // hide the description and replace the photo.
        for (Pair<String, VisitorGroupRepository.ViewingRestrictions> restriction : getViewRestrictions()) {
            // A visitor with no group matches no pair, so both flags stay false and the row shows
            // unrestricted.
            if (visitorGroup == null) continue;

            if (restriction.first().equals(visitorGroup)) {
                if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.FullDescription) {
                    descriptionRestricted = true;
                }

                if (restriction.second() == VisitorGroupRepository.ViewingRestrictions.MugShot) {
                    mugshotRestricted = true;
                }
            }
        }

        // The null checks let layouts without a description or photo view pass through unchanged.
        if (descriptionView != null) {
            descriptionView.setVisibility(descriptionRestricted ? View.GONE : View.VISIBLE);
        }

        if (mugshotView != null) {
            String mugshotUrl = cursor.optString("image");
            // A restricted photo and a row with no "image" value both fall back to the default
            // thumbnail URL.
            if (mugshotRestricted || mugshotUrl == null) {
                ImageLoader.getInstance().displayImage(mNetworkingFeatures.getDefaultThumbnailUrl(), mugshotView);
            } else {
                ImageLoader.getInstance().displayImage(mugshotUrl, mugshotView);
            }
        }
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // Only the photo view is handled here; other image views are left as they are.
        if (v.getId() == R.id.photo) {

            // Sessions and subsessions never show a thumbnail here
            final String sessionGmModuleId;
            if (GenieEntity.SESSION.getEntityName().equals(getCursor().optString(ENTITY))) {
                sessionGmModuleId = GenieEntity.SESSION.getEntityName();
            } else if (GenieEntity.SUBSESSION.getEntityName().equals(getCursor().optString(ENTITY))) {
                sessionGmModuleId = GenieEntity.SUBSESSION.getEntityName();
            } else {
                sessionGmModuleId = null;
            }

            if (sessionGmModuleId != null) {
                v.setVisibility(View.GONE);
            } else {

                // For other entities, the list modifier of the row's entity decides whether the
                // thumbnail shows, and setThumbnail fills it.
                GmListModifier modifier = getModifier(getCursor().optString(ENTITY));
                if (modifier.showThumbnail()) {
                    v.setVisibility(View.VISIBLE);
                    setThumbnail(modifier, v, value);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }
}
