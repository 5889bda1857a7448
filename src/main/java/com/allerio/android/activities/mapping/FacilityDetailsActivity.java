/*
 * Shows the details of one map facility: a logo and name header, an info tab and a downloads tab.
 * onCreate loads the facility by the entity_id extra and finishes at once if the cursor is
 * invalid. Otherwise it loads the facility's downloadable files and builds the UI: populateUI
 * fills the header and the base-class entity fields, then setupTabs adds the two pages. Both
 * cursors are closed in onDestroy, and the downloadables cursor is requeried on each resume. Taps
 * on download rows open a download dialog unless the newer downloadables mode is on.
 */
package com.allerio.android.activities.mapping;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.utils.DetailsViewHelper;
import com.allerio.android.utils.DownloadAlertDialogUtils;
import com.allerio.android.utils.ValueCheck;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.ShareManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class FacilityDetailsActivity extends GenieEntityDetailsActivity {
    public static final String ENTITY_KIND = GenieEntity.MAPFACILITY.getEntityName();
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.MAPFACILITIES;

    private GenieConnectDatabase mDb;
    private EasyCursor mFacilityCursor;
    private EasyCursor mDownloadableCursor;
    private MergeAdapter mInfoMergeAdapter, mDownloadableMergeAdapter;
    private ImageView mLogo;
    private TextView mTvName;
    private ViewPagerAdapter mViewAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;

    @Override
    public String getEntityKind() {
        return ENTITY_KIND;
    }

    @Override
    public Noun.NounKey getEntityNounKey() {
        return ENTITY_NOUN_KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_entity);

        final Bundle b = getIntent().getExtras();
        // getLong returns 0 when entity_id is absent; the lookup below then decides whether the
        // activity stays open.
        setEntityId(b.getLong("entity_id"));

        getActionbarCommon().setTitle(getString(R.string.details_title_format, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)));

        mDb = getDatabase();
        mFacilityCursor = mDb.getMapFacilities().getById(getEntityId());
        if (!isCursorValid(mFacilityCursor)) {
            finish();
        } else {
            // get the facility downloadable files
            mDownloadableCursor = mDb.getDownloadablesDb().getDownloadablesForFacility(getEntityId());
            populateUI();
        }
    }

    @Override
    protected void onDestroy() {
        close(mFacilityCursor);
        close(mDownloadableCursor);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only rows tagged as downloadables are handled here, and only in the older download mode;
        // every other tap goes to the base class.
        if (v.getId() == R.id.downloadable_row && !IfDefs.isUseNewDownloadables()) {
            // handle download row click
            long dlId = ValueCheck.tryLong(v.getTag().toString(), 0);

            DownloadAlertDialogUtils utils =
                    new DownloadAlertDialogUtils(dlId, this, mDownloadableCursor);

            AlertDialog dialog = utils.getProperAlertDialog();
            // The helper may return no dialog, in which case the tap does nothing.
            if (dialog != null) {
                dialog.show();
            }
        } else {
            super.onItemClick(parent, v, position, id);
        }
    }

    public void onShareClick(View v) {
        // Reuses the exhibitor share wording for facilities. The share URL is set to null in
        // populateUI, so the body is the title alone.
        final String title = String.format(getString(R.string.share_exhibitor_format), getEntityName()) + " " +
                getConfig().getEventNameShort();
        // The share URL is appended after a blank line only when it is non-empty.
        final String subject = StringUtils.has(getShareUrl()) ? title + "\n\n" + getShareUrl() : title;

        final ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        manager.share(v, title, subject, getEntityKind(), getEntityId());
    }

    private void populateUI() {
        // Set up 'MergeAdapters' to stitch our views together
        mInfoMergeAdapter = new MergeAdapter();
        // Both merge adapters must exist before setupTabs hands them to the view helper.
        mDownloadableMergeAdapter = new MergeAdapter();

        // set up facility logo
        View header = findViewById(R.id.header_logo);
        header.setVisibility(View.VISIBLE);
        mLogo = (ImageView) header.findViewById(R.id.logo);
        mTvName = (TextView) header.findViewById(R.id.title);

        // Falls back to the exhibitors' default thumbnail when the facility has no logo URL; if
        // both are empty, the logo and its container are hidden below.
        final String logoUrl = StringUtils.pickFirstNonEmpty(mFacilityCursor.getString("logoUrl"),
                getFeatureConfig().getExhibitorsFeatures().getDefaultThumbnailUrl());

        setShareUrl(null); // no share URL for facilities
        setEntityName(mFacilityCursor.getString("name"));
        setLogoUrl(logoUrl);

        if (StringUtils.has(getLogoUrl())) {
            ImageLoader.getInstance().displayImage(getLogoUrl(), mLogo);
        } else {
            mLogo.setVisibility(View.GONE);
            ((View) mLogo.getParent()).setVisibility(View.GONE);
        }

        PersonContactUtils.setText(mTvName, getEntityName());

        setupCommonUi(getConfig(), false, mFacilityCursor);
        setupTabs();
    }

    protected void setupTabs() {
        mViewAdapter = new ViewPagerAdapter();
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();

        DetailsViewHelper helper = new DetailsViewHelper(this);
        // The info page is built with the exhibitor details layout, fed from the facility cursor.
        View view = helper.addExhibitorDetailsView(mFacilityCursor, getString(R.string.info), mInfoMergeAdapter);
        mViewAdapter.addView(view, getString(R.string.info));

        // downloadables tab.
        mViewAdapter.addView(helper.addDownloadableList(mDownloadableCursor,
                getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR)
                        + " " + getString(R.string.downloads), mDownloadableMergeAdapter), getString(R.string.downloads));

        mViewPager.setAdapter(mViewAdapter);
        mIndicator.setViewPager(getViewPager());

        // The view adapter decides whether the tab strip is needed; when it is not, the strip is
        // removed from the layout.
        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requeried on every resume so the download rows reflect changes made while another screen
        // was in front.
        requery(mDownloadableCursor);
    }
}
