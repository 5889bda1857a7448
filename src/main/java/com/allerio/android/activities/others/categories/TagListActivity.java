/*
 * Shows one tag for one entity type: the tag's child tags that are relevant to that type, followed
 * by the entities carrying the tag. When both lists have rows they are merged into one list.
 * Clicking a child tag opens a new instance for that tag, so the user drills down the tag tree,
 * and any other row goes to the shared entity navigation. A sponsor advert, which may be
 * overridden per tag, is shown for each supported type. Both cursors live as long as the activity,
 * and the entity cursor is requeried on each resume.
 */
package com.allerio.android.activities.others.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.adapters.entity.MultiEventAdapter;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.Navigation;
import com.ixnelio.android.db.QuerySettings;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import uk.co.alt236.easycursor.EasyCursor;

public class TagListActivity extends GenieListActivity implements AdapterView.OnItemClickListener, GenieCategories {

    public static final String HIDE_ACTIONBAR_EXTRA = "hide_actionbar";
    private EasyCursor mEntityCursor;
    private EasyCursor mTagsCursor;

    private GenieEntity mEntity = null;
    /**
     * Stays null when the intent has no entity_id and is passed to the queries as it is.
     */
    private Long mTagId = null;
    private boolean mHideActionBar = false;
    private GenieConnectDatabase db;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));

        final Bundle b = getIntent().getExtras();
        if (b != null) {
            // Bundle.getLong returns 0 for a missing key, so the key is checked first to keep "no
            // tag" as null rather than 0.
            if (b.containsKey("entity_id")) {
                mTagId = b.getLong("entity_id");
            }
            mEntity = (GenieEntity) b.getSerializable("associated_entity_name");
            mHideActionBar = b.getBoolean(HIDE_ACTIONBAR_EXTRA, false);
        } else {
            Log.err("^ TagListActivity bundle NULL");
        }

        db = getDatabase();

        if (mHideActionBar) {
            findViewById(R.id.action_bar).setVisibility(View.GONE);
        } else {
            Log.debug(" ^TAGLISTACTIVITY mTagId: " + mTagId);
            // This cursor is used only to read the tag's label for the title; an empty result
            // leaves the title unset.
            final EasyCursor tagCursor = db.getTagsV2().getById(mTagId);
            if (tagCursor.getCount() > 0) {
                getActionbarCommon().setTitle(tagCursor.optString("label", ""));
            }
        }

        // Each supported type does the same three steps: show the advert, load the child tags
        // relevant to that type, and search that type's table by tag id. Any other type leaves
        // both cursors null.
        switch (mEntity) {
        case EXHIBITOR:
            doSponsorship(getWidgetConfig().getAppropriateConfig(mEntity));
            mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
            mEntityCursor = db.getExhibitorsDb().search(mTagId);
            break;

        case PRODUCT:
            doSponsorship(getWidgetConfig().getAppropriateConfig(mEntity));
            mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
            mEntityCursor = db.getProductsDb().search(mTagId);
            break;

        case POI:
            doSponsorship(getWidgetConfig().getAppropriateConfig(mEntity));
            mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
            mEntityCursor = db.getPoisDb().search(mTagId);
            break;

        case APPREF:
            doSponsorship(getWidgetConfig().getAppropriateConfig(mEntity));
            mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
            mEntityCursor = db.getApprefs().search(mTagId);
            break;

        case SPEAKER:
            doSponsorship(getWidgetConfig().getAppropriateConfig(mEntity));
            mTagsCursor = db.getTagsV2().getRelevantChildTagsForEntity(mTagId, mEntity);
            mEntityCursor = db.getSpeakersDb().search(mTagId);
            break;

        default:
            Log.err("^ TAGLISTACTIVITY: No idea what to do with: " + mEntity);
            break;
        }

        // Child tags are rendered from their label column in the tag row layout; onItemClick
        // relies on that row's id, tagv2_row.
        final ListAdapter adapterTagsV2 = new SimpleCursorAdapter(
                this,
                R.layout.list_item_tagv2,
                mTagsCursor,
                new String[] {"label"},
                new int[] {android.R.id.text1}, 0);

        final ListAdapter adapterEntities;
        // Exhibitors get a dedicated adapter with a single-line location. App references use
        // MultiEventAdapter with the config namespace. Every other supported type uses the generic
        // adapter, and unsupported types get none.
        switch (mEntity) {
        case EXHIBITOR:
            adapterEntities = AdapterManager.getExhibitorListAdapter(this, getConfig(), mEntityCursor,
                            QuerySettings.ExhibitorLocationDisplayMode.SingleLineLocation);
            break;

        case PRODUCT:
            adapterEntities = AdapterManager.getAdapter(this, mEntity, getConfig(), mEntityCursor, null);
            break;

        case POI:
            adapterEntities = AdapterManager.getAdapter(this, mEntity, getConfig(), mEntityCursor, null);
            break;

        case APPREF:
            MultiEventAdapter currentAdapter;

            currentAdapter = new MultiEventAdapter(this, mEntityCursor, getConfig().getNamespace());
            adapterEntities = currentAdapter;
            break;

        case SPEAKER:
            adapterEntities = AdapterManager.getAdapter(this, mEntity, getConfig(), mEntityCursor, null);
            break;

        default:
            adapterEntities = null;
            break;
        }

        final boolean isTagsAdaptorPopulated;
        if (!adapterTagsV2.isEmpty()) {
            isTagsAdaptorPopulated = true;
        } else {
            isTagsAdaptorPopulated = false;
        }

        final boolean isEntityAdaptorPopulated;
        if ((adapterEntities == null) || (adapterEntities.isEmpty())) {
            isEntityAdaptorPopulated = false;
        } else {
            isEntityAdaptorPopulated = true;
        }

        // With both, the tags come first and the entities follow in one merged list. Otherwise
        // whichever one has rows is shown. If neither does, the empty tag adapter is set so the
        // list still has an adapter. Fast scroll is enabled only in this non-merged branch.
        if (isTagsAdaptorPopulated && isEntityAdaptorPopulated) {
            final MergeAdapter mergeAdapter = new MergeAdapter();
            mergeAdapter.addAdapter(adapterTagsV2);
            mergeAdapter.addAdapter(adapterEntities);
            setListAdapter(mergeAdapter);

        } else {
            if (isTagsAdaptorPopulated) {
                setListAdapter(adapterTagsV2);
            } else {
                if (isEntityAdaptorPopulated) {
                    setListAdapter(adapterEntities);
                } else {
                    setListAdapter(adapterTagsV2);
                }
            }
            getListView().setFastScrollEnabled(true);
        }

        getListView().setOnItemClickListener(this);
    }

    /**
     * Shows the advert, passing the sponsor campaign override for the current tag; it reads db, so
     * it must run after db is assigned in onCreate.
     */
    private void doSponsorship(final BaseConfig config) {
        final Long override = db.getSponsorCampaignsDb().getCategorySponsorhipOverride(mTagId);
        showAdvert(config, override, null);
    }

    @Override
    protected void onDestroy() {
        // Both cursors back adapters for the whole lifetime, so both are closed only here.
        close(mEntityCursor);
        close(mTagsCursor);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {

        // For a tag row, the row id from the adapter is taken as the child tag's id and becomes
        // the next level's entity_id.
        if (view.getId() == R.id.tagv2_row) {
            final Intent intent = new Intent(this, TagListActivity.class);
            final Bundle b = new Bundle();
            b.putSerializable("associated_entity_name", mEntity);
            // The hide-action-bar flag is not forwarded, so the child level shows its action bar
            // with the tag's label.
            b.putLong("entity_id", id);
            intent.putExtras(b);
            Analytics.notifyEntityDetailsOpen(this, "tagsv2", id);
            startActivityCarefully(intent);
        } else {
            Navigation.onEntityItemClick(this, parent, view, position, id);
        }
    }

    @Override
    protected void onResume() {
        // Only the entity rows are refreshed on return; the child tag cursor keeps the results
        // from onCreate.
        requery(mEntityCursor);
        super.onResume();
    }
}
