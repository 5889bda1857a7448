/*
 * Shows a single session by the id in the "entity_id" extra: a header with its name, day, start
 * and end times and waitlist label; a tab pager whose pages come from a view configuration and a
 * fragment factory; and a bottom sheet offering attend and bookmark actions. The fragments get
 * their data through getData, which returns the loaded Session or builds cursor loaders for
 * speakers, chairs and exhibitors by loader identifier. Favourite and bookmark changes go through
 * base-class methods, and the overrides here add ACL checks, an agenda-removal check, bottom sheet
 * updates and toasts. onCreate must load mSession and mScheduleConfig before populateUI, which
 * creates the feedback manager that onFeedbackClick uses.
 */
package com.allerio.android.activities.sessions;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.loaderex.acl.AbstractCursorLoader;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.fragment.ViewConfigurationPagerAdapter;
import com.allerio.android.fragments.base.FragmentDataProvider;
import com.allerio.android.fragments.factory.EntityDetailsFragmentFactory;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.dateutils.AndroidTimeFormatter;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.managers.feedback.FeedbackManager;
import com.allerio.android.viewconfig.SessionDetailViewConfiguration;
import com.allerio.android.viewconfig.ViewConfigurationFactory;
import com.allerio.android.viewconfig.base.LoaderIdentifiers;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.ScheduleConfig;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Speaker;
import com.ixnelio.common.utils.date.TimeFormatter;

import java.util.Date;

public class SessionDetailsActivity extends GenieEntityDetailsActivity implements FragmentDataProvider{

    /**
     * Returned by getEntityKind and passed to the share manager.
     */
    public static final String ENTITY_KIND = "sessions";

    /**
     * Noun used for the screen title and the share text.
     */
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.SESSIONS;

	/** The name of the folder that contains assets related to this entity. */
	public static final String ASSETS_FOLDER = "sessions/";

	public static final GenieWidget ENTITY_WIDGET = GenieWidget.SCHEDULE;
	public static final GenieWidget ENTITY_WIDGET_FAV = 
			GenieWidget.MY_AGENDA;

	public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.SCHEDULE;
	public static final GenieWidget ANALYTICS_WIDGET_FAV = 
			GenieWidget.MY_AGENDA;

	private PagerSlidingTabStrip mIndicator;
	private ViewPager mViewPager;

	private Session mSession;
	/**
	 * Stays -1 unless the session has a lead chair; the chair loader queries by this id.
	 */
	private long mLeadChairId = -1;

	/**
	 * Read once in onCreate; populateUI uses it to set the waitlist label.
	 */
	private boolean mIsWaitlisted;

	/**
	 * Assigned only when the session is found; populateUI reads its sharing flag.
	 */
	private ScheduleConfig mScheduleConfig;

	/**
	 * Created in populateUI, so it is null until populateUI has run.
	 */
	private FeedbackManager mFeedbackManager;

	private EntityDetailsFragmentFactory mFragmentFactory;

	private SessionDetailViewConfiguration mViewConfig;

	private TextView mTvName;

	private TextView mTvday;

	private TextView mTvstart;

	private TextView mTvend;

	/**
	 * Built after populateUI in onCreate, which is why the favourite and bookmark callbacks check
	 * it for null.
	 */
	private BottomSheet mBottomSheet;

	private TextView mWaitlistLabel;

	@Override
	public String getEntityKind() {
		return ENTITY_KIND;
	}

	@Override
	public Noun.NounKey getEntityNounKey() {
		return ENTITY_NOUN_KEY;
	}

	@Override
	protected void doReloadAfterSurveysSynced() {
		populateUI();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_entity);
		getActionbarCommon().setTitle(R.string.details_title_format, getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR));
		// Throws if the intent carries no extras; a missing "entity_id" reads as 0.
		setEntityId(getIntent().getExtras().getLong("entity_id"));
		Log.debug("^ SESSIONS: Opening session: "+ getEntityId());

		// Try and get an session class from the database
		mSession = getProvider(SessionRepository.class).getById(getEntityId());
		// The waitlist lookup and the view configuration run before the null check, so the
		// configuration is built even for a null session.
		mIsWaitlisted = getProvider(AgendaItemRepository.class).isSessionOnWaitList(getEntityId());
		mFragmentFactory = new EntityDetailsFragmentFactory(this, getEntityId(), GenieEntity.SESSION);
		mViewConfig = getProvider(ViewConfigurationFactory.class).createSessionDetailViewConfiguration(mSession);

		// finish() does not end onCreate. The remaining steps still run with mScheduleConfig null,
		// so the activity stream block is skipped and the bottom sheet is still built.
		if (mSession == null) {
			// We were given an id for a session we couldn't find.
			finish();
		} else {
			if (mSession.leadChair != null) {
				mLeadChairId = mSession.leadChair;
			}
			// We have an session!
            mScheduleConfig = getWidgetConfig().getScheduleCfg();
			populateUI();
		}

		// The post action is shown once for each dashboard widget of the activity stream type;
		// repeated matches just show it again.
		if (mScheduleConfig != null && mScheduleConfig.showActivityStream()) {
			for (WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()) {
				if (listItem.getType() == GenieWidget.ACTIVITYSTREAM) {
					getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST, true);
				}
			}
		}

		// The bottom sheet takes its availability and current state from the base-class getters,
		// which the overrides below narrow.
		LinearLayout bottomSheetLayout = (LinearLayout) findViewById(R.id.bottom_sheet_layout_include);
		mBottomSheet = new BottomSheet(getConfig(), bottomSheetLayout);
		mBottomSheet.setFavouriteActionAvailable(isFavouriteActionAvailable());
		mBottomSheet.setBookmarkActionAvailable(isBookmarkActionAvailable());
		mBottomSheet.setFavourite(getIsFavourite());
		mBottomSheet.setBookmarked(getIsBookmarked());
		updateFavouriteBookmarkIcons();
	}

	/**
	 * Both title buttons get fixed icons whatever the current state.
	 */
	private void updateFavouriteBookmarkIcons() {
		ImageButton notBookmarkedNorFavourite = (ImageButton) findViewById(R.id.btn_title_favourite);
		notBookmarkedNorFavourite.setImageResource(R.drawable.ic_action_add_to_agenda);
		ImageButton favouriteOrBookmarked = (ImageButton) findViewById(R.id.btn_title_unfavourite);
		favouriteOrBookmarked.setImageResource(R.drawable.ic_action_blue_agenda);
	}

	/**
	 * mWaitForSurveysEventFromLSS is a base-class flag. While it is true, further clicks are
	 * ignored; it becomes true when the feedback manager reports an override survey.
	 */
	public void onFeedbackClick(View v) {
		if (!mWaitForSurveysEventFromLSS) {
			mFeedbackManager.showFeedback();
			mWaitForSurveysEventFromLSS = mFeedbackManager.isOverrideSurvey();
		}
	}

	@Override
	protected boolean isFavouriteActionAvailable() {
		// The ACL is consulted only when a permission group exists and has no failure message. A
		// denial returns false; otherwise the base class decides.
		if (mPermissionGroup != null && !StringUtils.has(mPermissionGroup.getPermissionFailureMessage())) {
			final Acl acl = Acl.getInstance();
			final boolean isAllowed = acl.canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), 
					PermissionGroupAction.ADD_TO_SCHEDULE, mPermissionGroup);

			if (!isAllowed) {
				return false;
			}
		}
		return super.isFavouriteActionAvailable();
	}

	@Override
	protected boolean isBookmarkActionAvailable() {
		// Same rule as the favourite check, using the add-to-favourite action.
		if (mPermissionGroup != null && !StringUtils.has(mPermissionGroup.getPermissionFailureMessage())) {
			final Acl acl = Acl.getInstance();
			final boolean isAllowed = acl.canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), 
					PermissionGroupAction.ADD_TO_FAVOURITE, mPermissionGroup);

			if (!isAllowed) {
				return false;
			}
		}
		return super.isBookmarkActionAvailable();
	}

	/**
	 * Supplies the session's start and end to the base class's agenda handling.
	 */
	@Override
	protected Date getAgendaItemStartTime() {
		return mSession.runningTime_from;
	}

	@Override
	protected Date getAgendaItemEndTime() {
		return mSession.runningTime_to;
	}        

	@Override
	public void onFavouriteClick(View v) {
		// Toggles the sheet. Its listeners are set again on every expand: attend flips the
		// favourite state under the add-to-schedule permission, and bookmark runs the base-class
		// bookmark handling.
		if (!mBottomSheet.isExpanded()) {
			mBottomSheet.setAttendSessionOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					Log.debug("^ SESSIONS: Attend Sessions");
					setFavourite(!getIsFavourite(), true, PermissionGroupAction.ADD_TO_SCHEDULE);
				}
			});
			mBottomSheet.setBookmarkSessionOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.debug("^ SESSIONS: Bookmark Sessions");
					SessionDetailsActivity.super.onBookmarkClick();
				}
			});
			mBottomSheet.expand();
		} else {
			mBottomSheet.collapse();
		}
	}        

	/**
	 * Removal is checked against the agenda repository and a toast explains a refusal. Adding is
	 * left to the base class.
	 */
	@Override
	protected boolean onCheckAllowedToChangeFavourite(final boolean newFavourite) {
		final boolean success;

		if (!newFavourite) {
			success = getProvider(AgendaItemRepository.class).canRemoveSessionFromAgenda(getEntityId());
			if (!success) {
				final String message = getString(R.string.message_cannot_remove_from_agenda, getConfig().getNoun(Noun.NounKey.SESSIONS, Noun.NounType.SINGULAR));
				UserNotificationManager.showToast(this, message);
			}

		} else {
			success = super.onCheckAllowedToChangeFavourite(newFavourite);
		}

		return success;
	}

	@Override
	protected void onBookmarSet(boolean isBookmarked) {
		if (mBottomSheet != null) {
			mBottomSheet.collapse();
			mBottomSheet.setBookmarked(isBookmarked);
		}
	}

	@Override
	protected void onFavouriteSet(final boolean newFavourite) {
		if (mBottomSheet != null) {
			mBottomSheet.collapse();
			mBottomSheet.setFavourite(newFavourite);
		}

		String confirmMessage = getConfig().getLabel(Label.AGENDA_SESSION_ADDED);
		String removedMessage = getConfig().getLabel(Label.AGENDA_SESSION_REMOVED);

		if (!newFavourite) {
			confirmMessage = removedMessage;
		}

		if (StringUtils.has(confirmMessage)) { 
			UserNotificationManager.showToast(this, confirmMessage, UserNotificationManager.ToastType.SUCCESS);
		}

		if (!newFavourite) {
			mWaitlistLabel.setVisibility(View.GONE);
		}    
	}

	/**
	 * The title is the formatted noun and session name followed by the short event name. The
	 * shared text adds a blank line and the share URL.
	 */
	public void onShareClick(View v) {                
		final String entityKindLabel = getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR);
		final String eventName = getConfig().getEventNameShort();

		String title = String.format(getString(R.string.share_noun_format), entityKindLabel, getEntityName()) + " " + eventName;
		String text = title + "\n\n" + getShareUrl();

		final ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
		manager.share(v, title, text, getEntityKind(), getEntityId());
	}

	/**
	 * Binds the header views again on every call, so a reload after surveys sync rebuilds the
	 * header, the feedback manager and the tabs. It needs mSession and mScheduleConfig to be
	 * non-null.
	 */
	private void populateUI() {
		setHeader((ViewGroup) findViewById(R.id.header_session));
		getHeader().setVisibility(View.VISIBLE);

		mTvName = (TextView) getHeader().findViewById(R.id.session_name);
		mTvday = (TextView) getHeader().findViewById(R.id.day);
		mTvstart = (TextView) getHeader().findViewById(R.id.start);
		mTvend = (TextView) getHeader().findViewById(R.id.end);
		mWaitlistLabel = (TextView) getHeader().findViewById(R.id.waitlist_label);

		final Session s = mSession;
		setShareUrl(s.shareUrl);
		setEntityName(s.name);
		mTvName.setText(getEntityName());
		UIUtils.setWaitlistLabel(getApplicationContext(), mIsWaitlisted, mWaitlistLabel);               

        // Both times are formatted in the data time zone using the configured time format.
        mTvstart.setText(AndroidTimeFormatter.doFormatTime(getApplicationContext(), s.runningTime_from, TimeFormatter.getDataTimeZone(), 
                getConfig().getSetup().getManageTimeFormat()));

        final String endTime = AndroidTimeFormatter.doFormatTime(getApplicationContext(), s.runningTime_to, TimeFormatter.getDataTimeZone(), 
                getConfig().getSetup().getManageTimeFormat());
		mTvend.setText(getString(R.string.schedule_end_formatter,endTime));
		
		Log.debug(" ^ Event Session locale:   " + mViewConfig.getConfig().getLocale());
		final String title = TimeFormatter.formatDayByRegionLocale(s.runningTime_from,
				mViewConfig.getConfig().getLocale());
		mTvday.setText(title);

		mFeedbackManager = new FeedbackManager(this, getConfig(), GenieEntity.SESSION, getEntityId(), getEntityName());
		if (mFeedbackManager.isFeedbackAvailable()) {
			getBottomActionbar().showAction(GenieBottomActionbar.ACTION.FEEDBACK, true);
		}

		setupCommonUi(getConfig(), mScheduleConfig.enableSharing(), mSession);
		setupTabs();
	}
	
	/**
	 * Builds a new pager adapter on each call from the view configuration and the fragment
	 * factory.
	 */
	protected void setupTabs() {
		mViewAdapter = new ViewConfigurationPagerAdapter(getSupportFragmentManager(), mViewConfig, mFragmentFactory);
		mViewPager = getViewPager();
		mIndicator = getTabPageIndicator();

		mViewPager.setAdapter(mViewAdapter);
		mIndicator.setViewPager(getViewPager());
		mIndicator.notifyDataSetChanged();
		if (mViewAdapter.shouldHideIndicator()) {
			mIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public <T> T getData(Class<T> dataClass, int identifier) {
		final Object result;

		if (dataClass == Session.class) {
			result = mSession;
		} else if (dataClass == Loader.class) {
			switch (identifier) {
			case LoaderIdentifiers.LOADER_ID_SESSION_KEYSPEAKER:
				// Key speakers
				result = createSpeakerLoader(Speaker.SpeakerType.KEY_SPEAKER);
				break;

			case LoaderIdentifiers.LOADER_ID_SESSION_CHAIR:
				// Lead chair
				result = new AbstractCursorLoader(this) {
					@Override
					protected Cursor buildCursor() {
						// mLeadChairId is read when the cursor is built, and stays -1 when the
						// session has no lead chair.
						return getDatabase().getSpeakersDb().getById(mLeadChairId);
					}
				};
				break;

			case LoaderIdentifiers.LOADER_ID_SESSION_COCHAIR:
				// Co-chairs
				result = createSpeakerLoader(Speaker.SpeakerType.CO_CHAIR);
				break;

			case LoaderIdentifiers.LOADER_ID_SESSION_SPEAKER:
				// Speakers
				result = createSpeakerLoader(Speaker.SpeakerType.SPEAKER);
				break;

			case LoaderIdentifiers.LOADER_ID_SESSION_EXHIBITORS:
				// Exhibitors linked to this session
				result = new AbstractCursorLoader(this) {

					@Override
					protected Cursor buildCursor() {
						// Only the session id is varied; every other filter argument is passed as
						// null, false or 0.
						return getDatabase()
								.getExhibitorsDb().getExhibitorsWithSingleLineLocations(
										null,
										null,
										null,
										false,
										null,
										null,
										getEntityId(),
										false,
										false,
										false,
										0);
					}
				};
				break;

			default:
				result = null;
			}
		} else {
			result = null;
		}

		// The cast is unchecked, so a caller asking for a type that does not match the returned
		// object fails when it uses the result.
		@SuppressWarnings("unchecked")
		final T finalResult = (T) result;
		return finalResult;
	}

	/**
	 * Builds one loader per speaker type, each querying the speakers linked to this session.
	 */
	private Loader<?> createSpeakerLoader(final Speaker.SpeakerType speakerType) {
		final Loader<?> result;

		result = new AbstractCursorLoader(this) {
			@Override
			protected Cursor buildCursor() {
				return getDatabase()
						.getSpeakersDb().getSpeakersForSession(
								getEntityId(), speakerType);
			}
		};

		return result;
	}
}
