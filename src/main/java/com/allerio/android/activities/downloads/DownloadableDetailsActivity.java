/*
 * Shows the details of one downloadable file record, read from the database by the "entity_id"
 * extra, and lets the user download, open, email or delete its local copy. onCreate loads the
 * cursor and closes the screen when it is not valid; otherwise it fills the header, common UI and
 * a single info tab through populateUI and setupTabs. A download starts in onDownloadClick, which
 * requires a connection and then goes through the base class's storage-permission flow with
 * startDownloadCallback. That callback runs a DownloadAssetTask through the shared
 * DownloadableHelper. On success the entity is favourited, the bottom bar is refreshed and the
 * file is opened.
 */
package com.allerio.android.activities.downloads;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.utils.DetailsViewHelper;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.DownloadAssetTask;
import com.allerio.android.utils.help.DownloadableHelper;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.alt236.easycursor.EasyCursor;

public class DownloadableDetailsActivity extends GenieEntityDetailsActivity {
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.DOWNLOADABLES;
    public static final String ENTITY_KIND = "downloadables";
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.NONE;
    public static final GenieWidget ENTITY_WIDGET_FAV = GenieWidget.MY_DOWNLOADS;
    public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.NONE;
    public static final GenieWidget ANALYTICS_WIDGET_FAV = GenieWidget.MY_DOWNLOADS;

    private GenieConnectDatabase mDb;
    private EasyCursor mDownloadableCursor;
    private MergeAdapter mInfoMergeAdapter;
    private ImageView mIvPhoto;
    private TextView mTvCompany;
    private TextView mTvName;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewAdapter;
    private PagerSlidingTabStrip mIndicator;
    private DownloadableHelper mDownloadbleHelper;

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

        // Setup view
        setContentView(R.layout.activity_details_entity);
        final Bundle extras = getIntent().getExtras();
        // Bundle.getLong returns 0 when the key is absent, so a missing extra makes the lookup
        // below use id 0.
        final long id = extras.getLong("entity_id");
        setEntityId(id);

        getActionbarCommon().setTitle(getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR));

        // Get the details
        mDb = getDatabase();
        mDownloadableCursor = mDb.getDownloadablesDb().getDownloadable(getEntityId());
        // finish() only schedules the close, so the helper creation and actionbar loop below still
        // run when the cursor is not valid.
        if (!isCursorValid(mDownloadableCursor)) {
            this.finish();
        } else {
            // Created before populateUI because setupTabs hands this adapter to DetailsViewHelper
            // for the info page.
            mInfoMergeAdapter = new MergeAdapter();

            populateUI();
        }

        // The helper shares this activity's cursor and entity id, and every download, email and
        // open action goes through it.
        mDownloadbleHelper = new DownloadableHelper(getEntityId(), this, mDownloadableCursor);

        // The loop never breaks, so each ACTIVITYSTREAM widget on the dashboard repeats the same
        // call that shows the post action.
        for (final WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()) {
            if (listItem.getType() == GenieWidget.ACTIVITYSTREAM) {
                getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
            }
        }

    }

    /* Permissions stuff */

    @Override
    protected String getRequiredMainPermission() {
        // Writing the downloaded file needs external storage, so this single permission is both
        // the main one and the whole required set.
        return android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    protected String[] getRequiredAllPermissions() {
        return new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected String getPermissionNotGrantedTitle() {
        return getString(R.string.android_m_permission_notgranted_storage_title);
    }

    @Override
    protected String getPermissionNotGrantedDetail() {
        return getString(R.string.android_m_permission_notgranted_storage_request_detail);
    }

    @Override
    protected String getPermissionRequestTitle() {
        return getString(R.string.android_m_permission_rationale_storage_title);
    }

    @Override
    protected String getPermissionRequestDetail() {
        return getString(R.string.android_m_permission_rationale_storage_request_detail);
    }

    @Override
    protected void doActionAfterGettingPermissions() {

    }

    @Override
    protected void doActionAfterRejectingPermissions() {
        super.doActionAfterRejectingPermissions();
        Log.debug(getClass().getSimpleName() + ": the permission was not accepted. Disabling the buttons in the future would be a nice to have");
        mAskForPermissionAgain = true;
    }

    @Override
    protected int getRequestPermissionCode() {
        return 124;
    }


    @Override
    public void onDestroy() {
        // The cursor is owned here and shared with mDownloadbleHelper, so neither may use it after
        // this point.
        close(mDownloadableCursor);
        super.onDestroy();
    }

    /**
     * Handler for the Mugshot click
     *
     * @param v
     */
    @Override
    public void onMugshotClick(View v) {
        // populateUI always sets the company text to "", so the full-screen image gets the logo
        // URL, the file name and an empty subtitle.
        showFullScreenImage(getLogoUrl(), getEntityName(), mTvCompany.getText().toString());
    }

    /**
     * Handler for the Feedback click;
     *
     * @param v
     */
    public void onFeedbackClick(View v) {
        //We won't have feedback in this activity.
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
    }

    public void onShareClick(View v) {
        // The singular noun and the file name fill share_noun_format_2, and the short event name
        // is appended after a space.
        final String header = getString(R.string.share_noun_format_2, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR), getEntityName()) + " " + getConfig().getEventNameShort();
        // The body is the header, a blank line and the share URL, which is "" when the record has
        // no downloadUrl.
        final String body = header + "\n\n" + getShareUrl();

        final ShareManager sm = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        sm.share(v, header, body, getEntityKind(), getEntityId());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void populateUI() {
        // Fall back to the default thumbnail when the downloadable has none
        final String thumbnailUrl = StringUtils.pickFirstNonEmpty(mDownloadableCursor.getString("thumbnailUrl"),
                getFeatureConfig().getDownloadFeatures().getDefaultThumbnailUrl());

        // The fileName column becomes the entity name, which showBottomBarActions also uses to
        // check whether the file is on disk.
        setEntityName(mDownloadableCursor.getString("fileName"));
        setShareUrl(mDownloadableCursor.optString("downloadUrl", ""));
        setLogoUrl(thumbnailUrl);

        // The speaker header layout is reused: its name, company and photo views become the file
        // name, an empty line and the thumbnail.
        setHeader((ViewGroup) findViewById(R.id.header_speaker));
        getHeader().setVisibility(View.VISIBLE);

        // Retrieve the views that we are going to populate
        mTvName = (TextView) getHeader().findViewById(R.id.speaker_name);
        mTvCompany = (TextView) getHeader().findViewById(R.id.speaker_company);
        mIvPhoto = (ImageView) getHeader().findViewById(R.id.photo);

        // Populate the header of the screen
        mTvName.setText(getEntityName());
        mTvCompany.setText("");


        // The image is only requested for a non-empty URL; otherwise the photo view keeps whatever
        // the layout gives it.
        if (StringUtils.has(getLogoUrl())) {
            ImageLoader.getInstance().displayImage(getLogoUrl(), mIvPhoto);
        }

        // Common UI is set up before showBottomBarActions, which then reads the bottom actionbar.
        setupCommonUi(getConfig(), true, mDownloadableCursor);
        showBottomBarActions();
        setupTabs();
    }

    protected void setupTabs() {
        mViewAdapter = new ViewPagerAdapter();
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();

        final DetailsViewHelper helper = new DetailsViewHelper(this);

        // Only one page, titled with the info string, is added, so the pager always holds a single
        // view.
        mViewAdapter.addView(helper.addDownloadableDetailsView(mDownloadableCursor, getString(R.string.info), mInfoMergeAdapter), getString(R.string.info));

        mViewPager.setAdapter(mViewAdapter);
        // getViewPager() is passed again here; it is the same pager stored in mViewPager above.
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();

        // With just the one page, the adapter decides whether the tab strip is hidden, which
        // collapses it to GONE.
        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        }


    }

    public void onDownloadClick(View v) {
        // The connection is checked first, so an offline user gets the network toast and no
        // permission prompt.
        if (isConnected()) {
            setPermissionCallBack(startDownloadCallback);
            checkPermissionAndDoAction();
        } else {
            UserNotificationManager.showToastNetworkRequired(this);

        }
    }

    /**
     * Set as a field initialiser, so the callback exists before any click can register it.
     */
    private GenieBaseActivity.IActionCallBack startDownloadCallback = new GenieBaseActivity.IActionCallBack() {
        @Override
        public void execute() {
            doActionAfterGettingPermission();
        }
    };

    private void doActionAfterGettingPermission() {
        // The helper supplies the URL and file name for the task, and it owns the progress dialog
        // that the callbacks below update and dismiss.
        mDownloadbleHelper.retrieveFile(new DownloadAssetTask(mDownloadbleHelper.getDownloadUrl(), mDownloadbleHelper.getFileName()) {
            @Override
            protected void onPostExecute(Boolean results) {
                mDownloadbleHelper.dismissProgressDialog();
                if (results) {
                    // Requeries the helper's downloadables cursor so the data reflects the newly
                    // downloaded file.
                    DownloadableHelper.requery(mDownloadbleHelper.getDownloadables());
                    // Add the file to the favorites
                    mDownloadbleHelper.getDb().getUdm().favorite(DownloadableDetailsActivity.this, GenieEntity.DOWNLOADABLE.getEntityName(), getEntityId(), mDownloadbleHelper.getDatastore().getConfig(DownloadableDetailsActivity.this, false).getNamespace(), Udm.FavouriteAction.ADD);

                    final VisitorGsonModel user = VisitorLoginManager.instance().getVisitorRecord();
                    final Acl acl = Acl.getInstance();
                    // The local favourite state changes only when the logged-in visitor may
                    // ADD_TO_FAVOURITE in this screen's permission group.
                    if (acl.canPerformAction(user, PermissionGroupAction.ADD_TO_FAVOURITE, getmPermissionGroup())) {
                        setFavourite(true, false);
                    }

                    // The file now exists, so email, open and delete are shown and download is
                    // hidden.
                    showBottomBarActions();

                    // Execute the 'onClick' of the open button
                    onOpenClick(null);
                } else {
                    // Notify the user that an error has occurred
                    UserNotificationManager.showToast(DownloadableDetailsActivity.this, R.string.downloadables_error_while_downloading_file, UserNotificationManager.ToastType.FAILURE);
                }
            }

            @Override
            public void onProgressUpdate(Integer... args) {
                // Only the first progress value is forwarded to the helper.
                mDownloadbleHelper.setProgress(args[0]);
            }
        });
    }

    public void onEmailClick(View v) {
        mDownloadbleHelper.sendEmail();
    }

    /**
     * This will delete the file that was downloaded before
     */
    public void onDeleteClick(View v) {
        // The boolean result of delete() is ignored; the bar refresh below re-checks the disk, so
        // a failed delete leaves the open and delete actions visible.
        DownloadableHelper.getFile(mDownloadbleHelper.getFileName()).delete();

        showBottomBarActions();
    }

    public void onOpenClick(View v) {
        // Also called with a null view right after a successful download, so the view argument is
        // not used.
        mDownloadbleHelper.openFile();
    }

    private void showBottomBarActions() {
        // Check if the file exists
        final GenieBottomActionbar bc = getBottomActionbar();

        // The bottom actionbar may be absent, in which case no action visibility changes.
        if (bc != null) {
            // Worked case: if a file named after the entity exists, EMAIL, OPEN and DELETE are
            // shown and DOWNLOAD is hidden; if it does not, only DOWNLOAD shows.
            final boolean fileExists = DownloadableHelper.fileExists(getEntityName());
            bc.showAction(com.allerio.android.ui.actionbar.GenieBottomActionbar.ACTION.EMAIL, fileExists);
            bc.showAction(com.allerio.android.ui.actionbar.GenieBottomActionbar.ACTION.OPEN, fileExists);
            bc.showAction(com.allerio.android.ui.actionbar.GenieBottomActionbar.ACTION.DELETE, fileExists);
            bc.showAction(com.allerio.android.ui.actionbar.GenieBottomActionbar.ACTION.DOWNLOAD, !fileExists);
        }
    }
}
