/*
 * Shows the details of one subsession, chosen by the "entity_id" intent extra, in a header, a
 * three-tab pager and a bottom sheet for agenda and bookmark actions. onCreate loads the
 * subsession cursor, opens cursors for key speakers, speakers and downloadables, then calls
 * populateUI, which fills the header and calls setupTabs to build the pages from fresh merge
 * adapters. The agenda and bookmark actions are offered only after ACL checks on the parent
 * session and then on the subsession itself, and the bottom sheet reflects the result. The cursors
 * stay open until onDestroy closes them, and a survey sync rebuilds the adapters and repopulates
 * the screen.
 */
package com.allerio.android.activities.sessions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.utils.DetailsViewHelper;
import com.allerio.android.fragments.utils.SessionDetailsViewHelper;
import com.allerio.android.ui.help.SessionHelper;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.DownloadAlertDialogUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.ValueCheck;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.intents.ShareManager.SHARE_TYPE;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.managers.UserNotificationManager.ToastType;
import com.allerio.android.utils.managers.feedback.FeedbackManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.config.misc.Noun.NounKey;
import com.ixnelio.android.db.config.misc.Noun.NounType;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Speaker.SpeakerType;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Date;
import java.util.Locale;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Details screen for the "subsessions" entity kind; it reuses the generic entity details flow of
 * GenieEntityDetailsActivity and overrides its permission, favourite and bookmark hooks.
 */
public class SubSessionDetailsActivity extends GenieEntityDetailsActivity {

    /**
     * Returned by getEntityKind and passed to ShareManager.share together with the entity id.
     */
    public static final String ENTITY_KIND = "subsessions";
    /**
     * Noun key used to build the action bar title and the share title in singular form.
     */
    public static final NounKey ENTITY_NOUN_KEY = NounKey.SUBSESSIONS;
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.SCHEDULE;
    public static final GenieWidget ENTITY_WIDGET_FAV = GenieWidget.MY_AGENDA;

    public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.SCHEDULE;
    public static final GenieWidget ANALYTICS_WIDGET_FAV = GenieWidget.MY_AGENDA;

    private TextView mTvDay;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvName;

    /**
     * Created in onCreate only after populateUI succeeds, so it stays null when the activity
     * finishes early on an invalid cursor.
     */
    private BottomSheet mBottomSheet;
    private GenieConnectDatabase mDb;
    /**
     * Row cursor for the displayed subsession; the permission checks, the time getters and
     * populateUI all read columns from it, so it must stay open until onDestroy.
     */
    private EasyCursor mSubsession;
    private EasyCursor mSpeakersKey;
    private EasyCursor mSpeakers;
    private EasyCursor mDownloadables;

    private ViewPagerAdapter mViewAdapter;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;

    /**
     * Merge adapters that setupTabs appends sections to; they are replaced with new instances
     * before each populateUI so that a repeat run does not stack duplicate sections.
     */
    private MergeAdapter mDownloadableMergeAdapter;
    private MergeAdapter mInfoMergeAdapter;
    private MergeAdapter mSpeakerMergeAdapter;
    private FeedbackManager mFeedbackManager;

    @Override
    public String getEntityKind() {
        return ENTITY_KIND;
    }

    @Override
    public NounKey getEntityNounKey() {
        return ENTITY_NOUN_KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //====================================================================
        // Initialise Views
        //====================================================================
        setContentView(R.layout.activity_details_entity);
        // Bundle.getLong returns 0 when the "entity_id" key is absent, and that id is then used
        // for every query below.
        setEntityId(getIntent().getExtras().getLong("entity_id"));
        getActionbarCommon().setTitle(
                R.string.details_title_format,
                getConfig().getNoun(ENTITY_NOUN_KEY, NounType.SINGULAR));
        // ================================================================
        // Set up the Database cursor
        //=================================================================
        mDb = getDatabase();
        mSubsession = mDb.getSubSessions().getById(getEntityId());

        // When the lookup yields no usable row, the activity finishes and returns before building
        // the bottom sheet, whose setup reads the session column from mSubsession.
        if (!isCursorValid(mSubsession)) {
            this.finish();
            return;
        } else {
        	mFeedbackManager = new FeedbackManager(this, getConfig(), GenieEntity.SUBSESSION, getEntityId(),getEntityName());
            // The adapters must exist before populateUI, because setupTabs fills them in place.
            mInfoMergeAdapter = new MergeAdapter();
            mSpeakerMergeAdapter = new MergeAdapter();
            mDownloadableMergeAdapter = new MergeAdapter();
            //----------------------------------------------
            // Get related entities
            //----------------------------------------------
            mSpeakersKey = mDb.getSpeakersDb().getSpeakersForSubSession(getEntityId(), SpeakerType.KEY_SPEAKER);
            mSpeakers = mDb.getSpeakersDb().getSpeakersForSubSession(getEntityId(), SpeakerType.SPEAKER);
            mDownloadables = mDb.getDownloadablesDb().getDownloadablesForSubsession(getEntityId());
            //----------------------------------------------

            populateUI();
        }
        // The bottom sheet is built after populateUI, so the availability checks and the favourite
        // and bookmark states it reads reflect the loaded subsession.
        LinearLayout bottomSheetLayout = (LinearLayout)findViewById(R.id.bottom_sheet_layout_include);
        mBottomSheet = new BottomSheet(getConfig(), bottomSheetLayout);
        mBottomSheet.setFavouriteActionAvailable(isFavouriteActionAvailable());
        mBottomSheet.setBookmarkActionAvailable(isBookmarkActionAvailable());
        mBottomSheet.setFavourite(getIsFavourite());
        mBottomSheet.setBookmarked(getIsBookmarked());
        // Title bar icons are swapped each time onCreate reaches this point.
        updateFavouriteBookmarkIcons();
    }

    /**
     * Replaces the title bar favourite and unfavourite button images with agenda icons, so those
     * buttons read as add-to-agenda controls.
     */
    private void updateFavouriteBookmarkIcons()
    {
        ImageButton favButton = (ImageButton)findViewById(R.id.btn_title_favourite);
        favButton.setImageResource(R.drawable.ic_action_add_to_agenda);
        ImageButton unfavButton = (ImageButton)findViewById(R.id.btn_title_unfavourite);
        unfavButton.setImageResource(R.drawable.ic_action_blue_agenda);
    }

    /**
     * After surveys sync, new merge adapters are created before populateUI because setupTabs
     * appends to them and builds a new ViewPagerAdapter from them.
     */
    @Override
    protected void doReloadAfterSurveysSynced() {
        mInfoMergeAdapter = new MergeAdapter();
        mSpeakerMergeAdapter = new MergeAdapter();
        mDownloadableMergeAdapter = new MergeAdapter();
        populateUI();
    }
    

    /**
     * Ensures that the cursors in use are closed.
     */
    @Override
    protected void onDestroy() {
    	 // Releases all four cursors opened in onCreate before the base class tears down.
    	 close(mSubsession);
         close(mSpeakersKey);
         close(mSpeakers);
         close(mDownloadables);
        super.onDestroy();

    }

    
    /**
     * Ignores clicks while the inherited wait flag is set; after showing feedback, the flag
     * becomes true only if the manager reports an override survey, which blocks further clicks
     * until the base class clears it.
     */
    public void onFeedbackClick(View v) {
    	if (!mWaitForSurveysEventFromLSS) {
    		mFeedbackManager.showFeedback();
    		mWaitForSurveysEventFromLSS = mFeedbackManager.isOverrideSurvey();
    	}
    }

    /**
     * Applies ADD_TO_SCHEDULE checks in two stages: first the parent session's permission group,
     * then the subsession's own group, and only then asks the base class. A group is tested only
     * when it exists and carries no failure message. For example, a parent that allows while the
     * subsession's own group denies still yields false.
     */
    @Override
    protected boolean isFavouriteActionAvailable() {
        boolean result = false;

        // Sessions' access permissions act as their parent permissions
        // for their dependent subsessions(eg agenda items)
        AclPermissionGroup sessionParentPermissionGroup = Acl.getInstance().getPermissionGroupForEntity(this, GenieEntity.SESSION, mSubsession.getLong("session"));
        // A group with a non-empty failure message is not tested here and falls through to the
        // next stage.
        if ( sessionParentPermissionGroup != null &&
                !StringUtils.has(sessionParentPermissionGroup.getPermissionFailureMessage()))
        {
            boolean parentAllowed = Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.ADD_TO_SCHEDULE, sessionParentPermissionGroup);
            if (!parentAllowed)
            {
                Log.warn("^ ACL: Prevent favouriting of subsession /" + mSubsession.getLong("id") + ", because of parents' permission");
                return result;
            }
        }
        if ( mPermissionGroup != null &&
                !StringUtils.has(mPermissionGroup.getPermissionFailureMessage())) {
            boolean isAllowed = Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.ADD_TO_SCHEDULE, mPermissionGroup);
            if (!isAllowed) {
                return result;
            }
        }

        result = super.isFavouriteActionAvailable();
        return result;
    }

    /**
     * Mirrors isFavouriteActionAvailable, but tests ADD_TO_FAVOURITE, so bookmarking maps to the
     * favourite permission while the agenda action maps to schedule.
     */
    @Override
    protected boolean isBookmarkActionAvailable() {
        boolean result = false;

        // Sessions' access permissions act as their parent permissions
        // for their dependent subsessions(eg agenda items)
        AclPermissionGroup sessionParentPermissionGroup = Acl.getInstance().getPermissionGroupForEntity(this, GenieEntity.SESSION, mSubsession.getLong("session"));
        if ( sessionParentPermissionGroup != null &&
                !StringUtils.has(sessionParentPermissionGroup.getPermissionFailureMessage()))
        {
            boolean parentAllowed = Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.ADD_TO_FAVOURITE, sessionParentPermissionGroup);
            if (!parentAllowed)
            {
                Log.warn("^ ACL: Prevent bookmarking of subsession /" + mSubsession.getLong("id") + ", because of parents' permission " + mSubsession.getLong("session"));
                return result;
            }
        }
        if ( mPermissionGroup != null &&
                !StringUtils.has(mPermissionGroup.getPermissionFailureMessage())) {
            boolean isAllowed = Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.ADD_TO_FAVOURITE, mPermissionGroup);
            if (!isAllowed) {
                return result;
            }
        }

        result = super.isBookmarkActionAvailable();
        return result;
    }

    /**
     * Downloadable rows open the legacy download dialog when the new downloadables flag is off;
     * every other row, and downloadable rows under the new flag, go to the base handler.
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (v.getId()) {
			case R.id.downloadable_row:
				if(!IfDefs.isUseNewDownloadables()) {
					// The row tag holds the downloadable id as text; a tag that does not parse as
					// a long yields 0L.
					long dlId = ValueCheck.tryLong(v.getTag().toString(), 0L);
					DownloadAlertDialogUtils utils = new DownloadAlertDialogUtils(dlId, this, mDownloadables);
					AlertDialog b =  utils.getProperAlertDialog();
		           // The helper may return no dialog, in which case the click does nothing.
		           if(b != null) {
		        	   b.show();
		           }
				} else {
					super.onItemClick(parent, v, position, id);
				}				
			break;
			default: {
                super.onItemClick(parent, v, position, id);
			}
        }
	}

    /**
     * Toggles the bottom sheet: a collapsed sheet gets both action listeners re-bound and is
     * expanded, and an expanded sheet is collapsed.
     */
    @Override
    public void onFavouriteClick(View v)
    {
        if (!mBottomSheet.isExpanded())
        {
            mBottomSheet.setAttendSessionOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.debug("^ SESSIONS: Attend/Schedule Sessions");
                    // Flips the current agenda state and passes ADD_TO_SCHEDULE as the action
                    // being performed.
                    setFavourite(!getIsFavourite(), true, PermissionGroupAction.ADD_TO_SCHEDULE);
                }
            });
            mBottomSheet.setBookmarkSessionOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.debug("^ SESSIONS: Bookmark/Add to favourites Sessions");
                    // The qualified super call from inside the anonymous listener reaches the base
                    // class bookmark toggle, not this activity's own onBookmarkClick.
                    SubSessionDetailsActivity.super.onBookmarkClick();
                }
            });
            mBottomSheet.expand();
        }
        else
        {
            mBottomSheet.collapse();
        }
    }

    /**
     * Called after the bookmark state changes; it closes the sheet and updates its bookmark
     * indicator.
     */
    @Override
    protected void onBookmarSet(boolean isBookmarked)
    {
        if (mBottomSheet != null)
        {
            mBottomSheet.collapse();
        }
        mBottomSheet.setBookmarked(isBookmarked);
    }

    /**
     * Agenda start and end times are parsed from the subsession's SQL-format running time columns.
     */
    @Override
    protected Date getAgendaItemStartTime() {
        return AndroidTimeFormatter.fromSqlDate(mSubsession.getString("runningTime_from"));
    }

    @Override
    protected Date getAgendaItemEndTime() {
        return AndroidTimeFormatter.fromSqlDate(mSubsession.getString("runningTime_to"));
    }

    /**
     * Builds the title from the singular noun, the entity name and the short event name, then adds
     * two line breaks and the share URL as the body. For example, the noun "Talk" and the name
     * "Intro" fill the share_noun_format string, followed by a space and the event name.
     */
    public void onShareClick(View v) {
        String title = String.format(
        		this.getString(R.string.share_noun_format),
        		getConfig().getNoun(ENTITY_NOUN_KEY, NounType.SINGULAR),
        		getEntityName()) + " " + getConfig().getEventNameShort();
        String subject = title + "\n\n" + getShareUrl();
        ShareManager manager = new ShareManager(this, SHARE_TYPE.TEXT_PLAIN);
        manager.share(v, title, subject, getEntityKind(), getEntityId());
    }

    /**
     * Removing a subsession (fav false) is allowed only if the agenda repository permits it, and a
     * toast explains a refusal; adding defers to the base class check.
     */
    @Override
    protected boolean onCheckAllowedToChangeFavourite(boolean fav) {
        boolean canRemoveSubsessionFromAgenda;
        if (!fav) {
            AgendaItemRepository agProvider = getProvider(AgendaItemRepository.class);
            canRemoveSubsessionFromAgenda =
                    agProvider.canRemoveSubsessionFromAgenda(getEntityId()); 
            if(!canRemoveSubsessionFromAgenda) {
                String message = getString(R.string.message_cannot_remove_from_agenda,
                        getConfig().getNoun(NounKey.SUBSESSIONS, NounType.SINGULAR));
                UserNotificationManager.showToast(this, message);
            }
        } else {
            canRemoveSubsessionFromAgenda = super.onCheckAllowedToChangeFavourite(fav);
        }
        return canRemoveSubsessionFromAgenda;
    }

    /**
     * Closes the sheet and updates its favourite indicator, then shows a success toast with the
     * added or removed label that matches the new state.
     */
    @Override
    protected void onFavouriteSet(boolean isFavourite)
    {
        if (mBottomSheet != null)
        {
            mBottomSheet.collapse();
            mBottomSheet.setFavourite(isFavourite);
        }

        String addedSessionLabel = getConfig().getLabel(Label.AGENDA_SESSION_ADDED);
        String removeSessionLabel = getConfig().getLabel(Label.AGENDA_SESSION_REMOVED);

        if (!isFavourite)
        {
            //If the user has removed a session from their agenda
            addedSessionLabel = removeSessionLabel;
        }

        // A label configured as empty or null shows no toast.
        if (StringUtils.has(addedSessionLabel))
        {
            UserNotificationManager.showToast(this, addedSessionLabel, ToastType.SUCCESS);
        }
    }

    /**
     * Populate our UI elements with the queried data.
     */
    private void populateUI() {
        // The header must be set before the name, waitlist and time views are looked up through
        // getHeader.
        setHeader((ViewGroup) findViewById(R.id.header_session));
        getHeader().setVisibility(View.VISIBLE);

        // The entity name and share URL are stored here and later read by the header, the share
        // action and onCreate's bottom sheet setup.
        setEntityName(mSubsession.getString("name"));
        setShareUrl(mSubsession.getString("shareUrl"));

        mTvName = (TextView) getHeader().findViewById(R.id.session_name);
        mTvName.setText(getEntityName());
        // The waitlist label is shown only when the subsession allows waitlisting.
        boolean isWaitlistable = mSubsession.optBoolean("canWaitlist");
        UIUtils.setWaitlistLabel(getApplicationContext(), isWaitlistable, (TextView) getHeader().findViewById(R.id.waitlist_label));
        mTvDay = (TextView) getHeader().findViewById(R.id.day);
        mTvStart = (TextView) getHeader().findViewById(R.id.start);
        mTvEnd = (TextView) getHeader().findViewById(R.id.end);

        String startTime = mSubsession.getString("runningTime_from");
        String endTime = mSubsession.getString("runningTime_to");

        // Times are formatted only when both ends are present; otherwise the day, start and end
        // views keep their layout text.
        if ((null != startTime) && (null != endTime)) {
            mTvStart.setText(
                    AndroidTimeFormatter.doFormatTime(
                            getApplicationContext(),
                            startTime,
                            TimeFormatter.getDataTimeZone(),
                            getConfig().getSetup().getManageTimeFormat()
                    )
            );
            // Only the end time is wrapped in schedule_end_formatter; the start time is shown as
            // plain formatted text.
            mTvEnd.setText(
                    getString(
                            R.string.schedule_end_formatter,
                            AndroidTimeFormatter.doFormatTime(
                                    getApplicationContext(),
                                    endTime,
                                    TimeFormatter.getDataTimeZone(),
                                    getConfig().getSetup().getManageTimeFormat()
                            )
                    )
            );
            // The day label is derived from the start time alone, formatted in the app's current
            // locale.
            Locale locale = AlleRioApplication.getLocaleManager().getCurrentLocaleObject();
            mTvDay.setText(
                    TimeFormatter.formatDayFromSqlite(
                            startTime,
                            locale
                    )
            );
        }

        // Sharing is enabled or disabled according to the schedule widget's configuration.
        setupCommonUi(getConfig(), getConfig().getWidgets().getScheduleCfg().enableSharing(), mSubsession);

        setupTabs();
    }

    /**
     * Builds the pages in a fixed order, Info, Speakers and Downloads, each added to a new
     * ViewPagerAdapter under its title before the pager and tab strip are bound.
     */
    protected void setupTabs() {
        mViewAdapter = new ViewPagerAdapter();
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        DetailsViewHelper helper = new DetailsViewHelper(this);
        SessionDetailsViewHelper sessionHelper = new SessionDetailsViewHelper(this);
        
        View v = sessionHelper.addSubSessionDetailsView(
        		mSubsession, this.getString(R.string.info), mInfoMergeAdapter);
        mViewAdapter.addView(v, this.getString(R.string.info));

        // Key speakers are added to the shared merge adapter before regular speakers, so they
        // appear first in the single speakers list.
        SessionHelper.addSpeakerListSection(mSpeakersKey,
                this.getConfig().getNoun(NounKey.KEYSPEAKERS, NounType.PLURAL),
                mSpeakerMergeAdapter, this, this.getConfig());

        SessionHelper.addSpeakerListSection(mSpeakers,
                this.getConfig().getNoun(NounKey.SPEAKERS, NounType.PLURAL),
                mSpeakerMergeAdapter, this, this.getConfig());

        v = helper.createListView(mSpeakerMergeAdapter,
                this.getConfig().getNoun(NounKey.SPEAKERS, NounType.PLURAL));
        mViewAdapter.addView(v,
                this.getConfig().getNoun(NounKey.SPEAKERS, NounType.PLURAL));
        
        v = helper.addDownloadableList(mDownloadables, this
                .getString(R.string.downloads), mDownloadableMergeAdapter);
        mViewAdapter.addView(v, this.getString(R.string.downloads));
       
        // The adapter must be set on the pager before the tab strip is bound to it, and
        // notifyDataSetChanged then redraws the tabs from the new pages.
        mViewPager.setAdapter(mViewAdapter);
        mIndicator.setViewPager(getViewPager());
		mIndicator.notifyDataSetChanged();
		// The adapter decides whether the tab strip is worth showing; when it says no, the strip
		// is removed from the layout.
		if(mViewAdapter.shouldHideIndicator()) {
			mIndicator.setVisibility(View.GONE);
		}
    }
}
