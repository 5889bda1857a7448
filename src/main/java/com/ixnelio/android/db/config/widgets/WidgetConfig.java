/*
 * Turns the app's "widgets" JSON into one config object per widget type, then builds launchable
 * navigation modules from widget links and info pages. The constructor fills mConfigMap and
 * gathers every widget's info pages into mInfoPages. Callers then use getModules/getModule to turn
 * WidgetLink lists into GenieMobileModule entries. Each entry carries an intent, extras,
 * permission flags and the "is_secure" flag. Built modules are cached by link JSON and info page
 * intents by page id, both until clearCaches. getHomeActivityIntent picks the start screen from
 * the proofer flag, the event-selector setting and the dashboard layout.
 */
package com.ixnelio.android.db.config.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity;
import com.allerio.android.activities.dashboard.DashboardGridActivity;
import com.allerio.android.activities.dashboard.DashboardSplitBackgroundActivity;
import com.allerio.android.activities.dashboard.DashboardTabsActivity;
import com.allerio.android.activities.dashboard.DashboardTileActivity;
import com.allerio.android.activities.downloads.MyDownloadsActivity;
import com.allerio.android.activities.findpeople.FindPeopleFragmentActivity;
import com.allerio.android.activities.findpeople.VisitorListActivity;
import com.allerio.android.activities.gamification.GamificationWidgetActivity;
import com.allerio.android.activities.infopages.InfoPageActivity;
import com.allerio.android.activities.infopages.NavigationListActivity;
import com.allerio.android.activities.mapping.MapLandingActivity;
import com.allerio.android.activities.multievent.MultiEventSelectorActivity;
import com.allerio.android.activities.networking.MyInboxActivity;
import com.allerio.android.activities.newsandsocial.FlickrPhotosetListActivity;
import com.allerio.android.activities.newsandsocial.NewsBlogActivity;
import com.allerio.android.activities.newsandsocial.SocialTabsActivity;
import com.allerio.android.activities.newsandsocial.TwitterActivity;
import com.allerio.android.activities.newsandsocial.YouTubeListActivity;
import com.allerio.android.activities.notes.NotesActivity;
import com.allerio.android.activities.others.GenericEntityWidgetActivity;
import com.allerio.android.activities.others.PreferencesActivity;
import com.allerio.android.activities.others.ProoferAppSelection;
import com.allerio.android.activities.others.SurveysListActivity;
import com.allerio.android.activities.qrcodes.MyQRCodesActivity;
import com.allerio.android.activities.qrcodes.QrCodeWidgetActivity;
import com.allerio.android.activities.sessions.CalendarTabsActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.BaseConfig;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.misc.TagFilteredConfig;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.repository.InfoPageRepository;
import com.ixnelio.android.security.CmsLoginManager;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WidgetConfig extends BaseConfig {

  /**
   * Maps the lowercase type strings "grid", "tabs" and "list" to constants.
   */
  public enum IconType {
    GRID("grid"),
    TABS("tabs"),
    LIST("list");

    private final String mType;

    private IconType(final String type) {
      mType = type;
    }

    public String getType() {
      return mType;
    }

    /**
     * Matches case-insensitively, so "GRID" or "Grid" both give GRID; a null or unmatched string
     * falls through the loop and yields null.
     */
    public static IconType fromString(final String optString) {
      for (final IconType type : IconType.values()) {
        if (type.getType().equalsIgnoreCase(optString)) {
          return type;
        }
      }
      return null;
    }
  }

  /**
   * Copied from AppConfig once at construction and passed into every GenieMobileModule and into
   * DashboardConfig.
   */
  private final long mNamespace;
  private final boolean mUseEventSelectorAsDash;
  private final boolean mIsAppSecure;
  /**
   * Info pages from all widget configs, keyed by page id; null when the JSON had no "widgets"
   * object.
   */
  private final Map<Long, InfoPageConfig> mInfoPages;
  /**
   * Per page id, the intent built by getInfoModule; a null intent is stored too, so an id that
   * produced no intent keeps returning null until clearCaches.
   */
  private final Map<Long, NavigationIntent> mInfoPageIntentCache;
  /**
   * One config per widget type; every lookup getter below reads from this map and casts to the
   * subclass stored for that key.
   */
  private final Map<GenieWidget, BaseConfig> mConfigMap;
  /**
   * Built modules keyed by the widget link's JSON string, so two links with identical JSON share
   * one module; null results are cached as well.
   */
  private final Map<String, GenieMobileModule> mModuleCache;

  public WidgetConfig(final JSONObject json, final AppConfig appConfig) {
    // Registers this object itself under GenieWidget.NONE with the full JSON, and reads the three
    // app-level settings before any widget is parsed.
    super(GenieWidget.NONE, json);
    mNamespace = appConfig.getNamespace();
    mUseEventSelectorAsDash = appConfig.isUseEventSelectorAsHomescreen();
    mIsAppSecure = appConfig.isSecureApp();

    // Without a "widgets" object every map is left null, so the getters, getModule and clearCaches
    // need a config built from JSON that has one.
    final JSONObject widgets = json.optJSONObject("widgets");
    if (widgets != null) {

      // The numbers are only initial HashMap capacities; the maps grow as needed.
      mInfoPages = new HashMap<Long, InfoPageConfig>(20);
      mInfoPageIntentCache = new HashMap<Long, NavigationIntent>(20);
      mConfigMap = new HashMap<GenieWidget, BaseConfig>(30);
      mModuleCache = new HashMap<String, GenieMobileModule>();
      // Each entry's JSON is looked up by the widget's toString() name; a widget absent from the
      // JSON is still registered, with a null JSONObject handed to its config constructor.
      mConfigMap.put(GenieWidget.ACTIVITYSTREAM, new ActivityStreamConfig(optJSONObject(widgets, GenieWidget.ACTIVITYSTREAM)));
      mConfigMap.put(GenieWidget.APPLAUNCH, new AppLaunchConfig(optJSONObject(widgets, GenieWidget.APPLAUNCH)));
      mConfigMap.put(GenieWidget.DASHBOARD, new DashboardConfig(optJSONObject(widgets, GenieWidget.DASHBOARD), mNamespace));
      mConfigMap.put(GenieWidget.EXHIBITORS, new ExhibitorConfig(optJSONObject(widgets, GenieWidget.EXHIBITORS)));
      mConfigMap.put(GenieWidget.FIND_PEOPLE, new FindPeopleConfig(optJSONObject(widgets, GenieWidget.FIND_PEOPLE)));
      mConfigMap.put(GenieWidget.FLICKR, new FlickrConfig(optJSONObject(widgets, GenieWidget.FLICKR)));
      mConfigMap.put(GenieWidget.GAMIFICATION, new GamificationConfig(optJSONObject(widgets, GenieWidget.GAMIFICATION)));
      mConfigMap.put(GenieWidget.MAPPING, new MappingConfig(optJSONObject(widgets, GenieWidget.MAPPING)));
      mConfigMap.put(GenieWidget.MULTIEVENTSELECTOR, new MultiEventSelectorConfig(optJSONObject(widgets, GenieWidget.MULTIEVENTSELECTOR)));
      mConfigMap.put(GenieWidget.MY_EVENT, new MyEventConfig(optJSONObject(widgets, GenieWidget.MY_EVENT)));
      mConfigMap.put(GenieWidget.MY_INBOX, new MyInboxConfig(optJSONObject(widgets, GenieWidget.MY_INBOX)));
      mConfigMap.put(GenieWidget.NEWS, new NewsConfig(optJSONObject(widgets, GenieWidget.NEWS)));
      mConfigMap.put(GenieWidget.NEWSSOCIAL, new NewsSocialConfig(optJSONObject(widgets, GenieWidget.NEWSSOCIAL)));
      mConfigMap.put(GenieWidget.POI, new PoiConfig(optJSONObject(widgets, GenieWidget.POI)));
      mConfigMap.put(GenieWidget.PRODUCTS, new ProductConfig(optJSONObject(widgets, GenieWidget.PRODUCTS)));
      mConfigMap.put(GenieWidget.RSSFEED, new RssFeedConfig(optJSONObject(widgets, GenieWidget.RSSFEED)));
      mConfigMap.put(GenieWidget.SCHEDULE, new ScheduleConfig(optJSONObject(widgets, GenieWidget.SCHEDULE)));
      mConfigMap.put(GenieWidget.SPEAKERS, new SpeakerConfig(optJSONObject(widgets, GenieWidget.SPEAKERS)));
      mConfigMap.put(GenieWidget.TWITTER, new TwitterConfig(optJSONObject(widgets, GenieWidget.TWITTER)));
      mConfigMap.put(GenieWidget.YOUTUBE, new YouTubeConfig(optJSONObject(widgets, GenieWidget.YOUTUBE)));
      mConfigMap.put(GenieWidget.SURVEYS, new SurveysConfig(optJSONObject(widgets, GenieWidget.SURVEYS)));
      mConfigMap.put(GenieWidget.QRREADER, new QrReaderConfig(optJSONObject(widgets, GenieWidget.QRREADER)));

      // Widgets that need no dedicated subclass get a plain BaseConfig, so getters such as
      // getMyAgenda return BaseConfig rather than a typed config.
      addBaseConfig(mConfigMap, GenieWidget.MY_AGENDA, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_FAVOURITE_SESSIONS, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_DOWNLOADS, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_EXHIBITORS, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_NOTES, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_POI, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_PRODUCTS, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_QRCODES, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_SETTINGS, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_SPEAKERS, widgets);
      addBaseConfig(mConfigMap, GenieWidget.MY_VISITORS, widgets);

      // Collect info pages from all widgets
      for (final GenieWidget widgetKey : mConfigMap.keySet()) {
        // This runs only after every config is in the map; HashMap iteration order is unspecified,
        // so if two widgets declare the same page id, which one is kept is not fixed.
        mInfoPages.putAll(mConfigMap.get(widgetKey).getWidgetInfoPages());
      }

    } else {
      // Final fields must be assigned on every path, so the no-widgets case sets them all
      // explicitly to null.
      mInfoPages = null;
      mInfoPageIntentCache = null;
      mModuleCache = null;
      mConfigMap = null;
    }
  }

  /**
   * Resolves which widget's config governs an entity; isFav switches exhibitors, POI, products,
   * speakers and visitors to their "my" favourites config. A null entity or an entity not listed
   * returns null.
   */
  public BaseConfig getAppropriateConfig(final GenieEntity entity, final boolean isFav) {
    BaseConfig cfg = null;
    if (entity != null) {
      switch (entity) {
        case APPREF:
          cfg = getMultiEventSelector();
          break;
        case AGENDAITEM:
          cfg = getScheduleCfg();
          break;
        case DOWNLOADABLE:
          // Both branches read the same entry, so DOWNLOADABLE maps to the My Downloads config
          // whatever isFav is.
          cfg = (isFav ? getMyDownloads() : getMyDownloads());
          break;
        case EXHIBITOR:
          cfg = (isFav ? getMyFavouriteExhibitors() : getExhibitors());
          break;
        case FAV_DOWNLOADABLE:
          cfg = getMyDownloads();
          break;
        case FAV_EXHIBITOR:
          cfg = getMyFavouriteExhibitors();
          break;
        case FAV_POI:
          cfg = getMyFavouritePoi();
          break;
        case FAV_PRODUCT:
          cfg = getMyFavouriteProducts();
          break;
        case FAV_SPEAKER:
          cfg = getMyFavouriteSpeakers();
          break;
        case FAV_VISITOR:
          cfg = getMyFavouriteVisitors();
          break;
        case POI:
          cfg = (isFav ? getMyFavouritePoi() : getPoi());
          break;
        case PRODUCT:
          cfg = (isFav ? getMyFavouriteProducts() : getProducts());
          break;
        case SESSION:
          cfg = getScheduleCfg();
          break;
        case SPEAKER:
          cfg = (isFav ? getMyFavouriteSpeakers() : getSpeakers());
          break;
        case SUBSESSION:
          cfg = getScheduleCfg();
          break;
        case VISITOR:
          cfg = (isFav ? getMyFavouriteVisitors() : getFindPeople());
          break;
        default:
          break;
      }
    }
    return cfg;
  }

  /**
   * Returns the same config as the two-argument overload called with isFav false, e.g. SPEAKER
   * gives getSpeakers() and FAV_SPEAKER gives getMyFavouriteSpeakers().
   */
  public BaseConfig getAppropriateConfig(final GenieEntity entity) {
    BaseConfig cfg = null;
    if (entity != null) {
      switch (entity) {
        case APPREF:
          cfg = getMultiEventSelector();
          break;
        case AGENDAITEM:
          cfg = getScheduleCfg();
          break;
        case DOWNLOADABLE:
          cfg = getMyDownloads();
          break;
        case EXHIBITOR:
          cfg = getExhibitors();
          break;
        case FAV_DOWNLOADABLE:
          cfg = getMyDownloads();
          break;
        case FAV_EXHIBITOR:
          cfg = getMyFavouriteExhibitors();
          break;
        case FAV_POI:
          cfg = getMyFavouritePoi();
          break;
        case FAV_PRODUCT:
          cfg = getMyFavouriteProducts();
          break;
        case FAV_SPEAKER:
          cfg = getMyFavouriteSpeakers();
          break;
        case FAV_VISITOR:
          cfg = getMyFavouriteVisitors();
          break;
        case POI:
          cfg = getPoi();
          break;
        case PRODUCT:
          cfg = getProducts();
          break;
        case SESSION:
          cfg = getScheduleCfg();
          break;
        case SPEAKER:
          cfg = getSpeakers();
          break;
        case SUBSESSION:
          cfg = getScheduleCfg();
          break;
        case VISITOR:
          cfg = getFindPeople();
          break;
        default:
          break;
      }
    }
    return cfg;
  }

  /**
   * The typed getters cast map entries; the constructor stores each key with its matching
   * subclass, so each cast fits the object put there.
   */
  public ActivityStreamConfig getActivityStream() {
    return (ActivityStreamConfig) mConfigMap.get(GenieWidget.ACTIVITYSTREAM);
  }

  public AppLaunchConfig getAppLaunch() {
    return (AppLaunchConfig) mConfigMap.get(GenieWidget.APPLAUNCH);
  }

  public DashboardConfig getDashboard() {
    return (DashboardConfig) mConfigMap.get(GenieWidget.DASHBOARD);
  }

  public ExhibitorConfig getExhibitors() {
    return (ExhibitorConfig) mConfigMap.get(GenieWidget.EXHIBITORS);
  }

  public FindPeopleConfig getFindPeople() {
    return (FindPeopleConfig) mConfigMap.get(GenieWidget.FIND_PEOPLE);
  }

  public FlickrConfig getFlickr() {
    return (FlickrConfig) mConfigMap.get(GenieWidget.FLICKR);
  }

  public GamificationConfig getGamification() {
    return (GamificationConfig) mConfigMap.get(GenieWidget.GAMIFICATION);
  }

  /**
   * Shorthand that never asks the dashboard to open the multi-event selector.
   */
  public Intent getHomeActivityIntent(final Context context) {
    return getHomeActivityIntent(context, false);
  }

  /**
   * Decision order matters: the proofer screen wins over everything, then the dashboard, and the
   * multi-event selector is used only as the last branch. Every returned intent carries "is_home"
   * true.
   */
  public Intent getHomeActivityIntent(final Context context, final boolean openMultiEventWidget) {
    Intent ret = null;
    // Fetched on every call, so the proofer branch reflects the CMS login state at call time.
    final CmsLoginManager mLoginManager = CmsLoginManager.getCurrentCmsLoginManager(context);
    // Both conditions are needed: the proofer must be enabled in resources and the CMS user must
    // not yet be authenticated.
    if (context.getResources().getBoolean(R.bool.proofer_available)
        && !mLoginManager.isCMSUserAuthenticated()) {
      ret = new Intent(context, ProoferAppSelection.class);
      final Bundle b = new Bundle();
      b.putBoolean("is_home", true);
      ret.putExtras(b);
    } else if ((getMultiEventSelector() == null) || !mUseEventSelectorAsDash) {
      final DashboardConfig cfg = getDashboard();
      int dashboardLayout = cfg.getLayout(context, true);
      // Known layout values pick a fixed activity: 1007 tiles, 1 and 3 grid, 2 and 4 tabs, 5 split
      // background.
      switch (dashboardLayout) {
        case 1007:
          ret = new Intent(context, DashboardTileActivity.class);
          break;
        case 1: // Fall through
        case 3:
          ret = new Intent(context, DashboardGridActivity.class);
          break;
        case 2: // Fall through
        case 4:
          ret = new Intent(context, DashboardTabsActivity.class);
          break;
        case 5:
          ret = new Intent(context, DashboardSplitBackgroundActivity.class);
          break;
        default:
          // Unknown layouts: even values use tabs, odd values use the grid
          ret = (dashboardLayout % 2 == 0
              ? new Intent(context, DashboardTabsActivity.class)
              : new Intent(context, DashboardGridActivity.class));
      }
      final Bundle b = new Bundle();
      b.putBoolean("is_home", true);
      // Only the dashboard route forwards openMultiEventWidget; the proofer and selector intents
      // never carry this extra.
      b.putBoolean("open_multievent_selector", openMultiEventWidget);
      ret.putExtras(b);
    } else {
      ret = new Intent(context, MultiEventSelectorActivity.class);
      final Bundle b = new Bundle();
      b.putBoolean("is_home", true);
      ret.putExtras(b);
    }
    return ret;
  }

  /**
   * Builds the module for one info page. The repository's view permission is checked first, then
   * the intent is fetched from or built into mInfoPageIntentCache, and finally security extras are
   * applied. Returns null when viewing is not permitted or no intent could be built.
   */
  private GenieMobileModule getInfoModule(final Context context, final InfoPageConfig info, final String icon_id_set_name, final String window_title) {
    // Check if current user has permission to view this infopage
	final InfoPageRepository infoPageRepository = AlleRioApplication.getObjectGraph().get(InfoPageRepository.class);

    // This check runs before the cache lookup, so a cached intent is never returned for a page the
    // current user may not view.
    if (!infoPageRepository.hasPermissionToView(info.getId())) {
      return null;
    }

    NavigationIntent navigationIntent = null;
    Bundle infopageExtras = null;
    // containsKey rather than a null test, so a cached null intent is returned as a miss without
    // rebuilding.
    if (mInfoPageIntentCache.containsKey(info.getId())) {
      navigationIntent = mInfoPageIntentCache.get(info.getId());
    } else {
      // The "list" type builds a nested navigation list from the page's children; each child goes
      // through getInfoModule again, so a child list recurses the same way.
      if ("list".equals(info.getType())) {
        navigationIntent = getNavIntent(context, getInfopageList(context, info), info.getName());
        infopageExtras = new Bundle();
        infopageExtras.putSerializable("widget_type", GenieWidget.INFO);

        // Only list pages get the ACL OPEN check here; when it fails the module is still built,
        // but its extras tell the target screen that opening is not allowed and carry the message
        // to show.
        final AclPermissionGroup infoPagePermissionGroup = Acl.getInstance().getPermissionGroupForEntity(context, GenieEntity.INFOPAGE, info.getId());
        final boolean canOpen = Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), PermissionGroupAction.OPEN, infoPagePermissionGroup);
        if (!canOpen) {
          String errorMessage = context.getString(R.string.open_widget_permissions_failure);
          // The group's own failure message replaces the generic string resource only when the
          // group exists and its message is non-empty.
          if ((infoPagePermissionGroup != null) && StringUtils.has(infoPagePermissionGroup.getPermissionFailureMessage())) {
            errorMessage = infoPagePermissionGroup.getPermissionFailureMessage();
          }
          Log.info("^ CONFIG: visitor does not have permission to OPEN widget: " + info.getType() + " , " + errorMessage);
          if (infopageExtras == null) {
            infopageExtras = new Bundle();
          }
          infopageExtras.putBoolean("open_widget_allowed_extra", false);
          infopageExtras.putString("open_widget_allowed_permission_message_extra", errorMessage);
        }

        // The list branch attaches its extras when building; the other branches rely on the intent
        // factories for theirs.
        navigationIntent.putExtras(infopageExtras);
      } else if ("page".equals(info.getType())) {
        // The "page" type opens the INFOPAGE entity details screen for this page id.
        navigationIntent = GenieIntentFactory.getEntityDetailsIntent(context, GenieEntity.INFOPAGE, info.getId(), null, false);
      } else if ("xmlpayload".equals(info.getType())) {
        navigationIntent = InfoPageHelper.getXmlPayloadIntent(context, info);
      } else if (StringUtils.has(info.getUrl())) {
        // Any other type with a non-empty URL becomes a web page intent; if none of the branches
        // match, navigationIntent stays null and null is cached.
        navigationIntent = getInfopageRemoteURLIntent(context, info.getId(), info.getName(), info.getUrl(), info.isCanOpenNatively(), info.getNativeAppSchemaUri());
      }
      // Only the freshly built intent is cached, before the security extras below are added.
      mInfoPageIntentCache.put(info.getId(), navigationIntent);
    }

    if (navigationIntent == null) {
      return null;
    } else {
      // Security is applied on every call, cached or not, by reading back the intent's extras,
      // adding "is_secure" when the page is secure and writing them back.
      infopageExtras = navigationIntent.getExtras();
      if (infopageExtras == null) {
        infopageExtras = new Bundle();
      }
      addSecurity(context, infopageExtras, info);
      navigationIntent.putExtras(infopageExtras);

      // A null window_title, as passed from getInfopageList, falls back to the page name for the
      // window title.
      return (window_title == null
          ? new GenieMobileModule(context, mNamespace, info.getName(), navigationIntent, info.getName(), info.getIcon(), icon_id_set_name, GenieWidget.INFO)
          : new GenieMobileModule(context, mNamespace, info.getName(), navigationIntent, window_title, info.getIcon(), icon_id_set_name, GenieWidget.INFO));
    }
  }

  public InfoPageConfig getInfoPage(final long id) {
    // Returns null for an unknown id; HashMap lookup autoboxes the long id.
    return mInfoPages.get(id);
  }

  /**
   * Drops all cached intents and modules, so the next getModule or getInfoModule rebuilds them
   * with current permissions and state.
   */
  public void clearCaches() {
    mInfoPageIntentCache.clear();
    mModuleCache.clear();
  }

  /**
   * Children keep the order of the page's child id array, minus those skipped; an empty array
   * gives an empty list.
   */
  public ArrayList<GenieMobileModule> getInfopageList(final Context context, final InfoPageConfig infopage) {
    final ArrayList<GenieMobileModule> ms = new ArrayList<GenieMobileModule>();
    // Each child id is looked up in mInfoPages; an id missing from the parsed pages yields null,
    // and that child is skipped.
    for (int i = 0, l = infopage.getChildren().length; i < l; i++) {
      final InfoPageConfig config = getInfoPage(infopage.getChildren()[i]);
      final GenieMobileModule module = (config == null ? null : getInfoModule(context, config, null, null));
      if (module != null) {
        ms.add(module);
      }
    }
    return ms;
  }

  public MappingConfig getMapping() {
    return (MappingConfig) mConfigMap.get(GenieWidget.MAPPING);
  }

  /**
   * Builds the full module lists of both the dashboard and the My Event widgets on every call,
   * then scans them in order; the first module whose widget type matches wins, dashboard entries
   * first.
   */
  public GenieMobileModule getModule(final Context context, final GenieWidget widget) {
    List<GenieMobileModule> modules = getModules(context, getDashboard().getWidgets());
    modules.addAll(getModules(context, getMyEvent().getWidgets()));
    for (final GenieMobileModule module : modules) {
      if (widget == module.getWidget()) {
        return module;
      }
    }
    return null;
  }

  /**
   * Turns one widget link into a module. The link's type selects the activity, the entity names
   * and extras. Permission flags, security, entity names, widget type and title are then added.
   * The result, including null, is cached under the link's JSON.
   */
  private GenieMobileModule getModule(final Context context, final WidgetLink widget, final String icon_id_set_name) {
    final Bundle extras = new Bundle();
    final GenieWidget widgetType = widget.getType();
    NavigationIntent navigationIntent = null;
    String[] associatedEntityType = null;
    BaseConfig cfg = null;

    // checking if the widget is available on this platform
    // If no, skip the cache and the NavigationIntent; the null module gets cached below

    if (isWidgetAvailable(context, widgetType)) {
      // The cache is consulted only for available widgets, so availability is re-checked on every
      // call before a cached module can be reused.
      if (mModuleCache.containsKey(widget.getJSON())) {
        return mModuleCache.get(widget.getJSON());
      }

      // set as default - may be different for the specific widgets below.
      extras.putString("window_title", widget.getName());

      // Each case sets navigationIntent and cfg; cases that build nothing leave navigationIntent
      // null, which makes the module null further down.
      switch (widgetType) {
        case APPLAUNCH:
          // APPLAUNCH is the only case whose intent comes from the factory based on its config.
          navigationIntent = GenieIntentFactory.getIntent(context, getAppLaunch());
          cfg = getAppLaunch();
          break;
        case ACTIVITYSTREAM:
          associatedEntityType = new String[] {
            "activitystreamposts"
          };
          navigationIntent = new NavigationIntent(context, ActivitystreamActivity.class);
          cfg = getActivityStream();
          break;
        case EXHIBITORS:
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          associatedEntityType = new String[] {
            "exhibitors"
          };
          cfg = getExhibitors();
          break;
        case FIND_PEOPLE:
          navigationIntent = new NavigationIntent(context, FindPeopleFragmentActivity.class);
          cfg = getFindPeople();
          break;
        case FLICKR:
          navigationIntent = new NavigationIntent(context, FlickrPhotosetListActivity.class);
          cfg = getFlickr();
          break;
        case GAMIFICATION:
          associatedEntityType = new String[] {
            "games"
          };
          // With gamification disabled the intent stays null, so the visibility and open checks
          // still run but no module is created and null is cached.
          if (IfDefs.isGamificationEnabled()) {
            navigationIntent = new NavigationIntent(context, GamificationWidgetActivity.class);
          }
          cfg = getGamification();
          break;
        case INFO:
          // INFO returns directly and never reaches mModuleCache; info page intents are cached by
          // page id in getInfoModule instead.
          final InfoPageConfig info = getInfoPage(widget.getInfoPage());
          if (info != null) {
            return getInfoModule(context, info, icon_id_set_name, widget.getName());
          }
          // A link pointing at an unknown page id leaves cfg and the intent null, so a null module
          // is cached for this link.
          break;
        case MAPPING:
          navigationIntent = new NavigationIntent(context, MapLandingActivity.class);
          cfg = getMapping();
          break;
        case MULTIEVENTSELECTOR:
          associatedEntityType = new String[] {
            "apprefs"
          };
          navigationIntent = new NavigationIntent(context, MultiEventSelectorActivity.class);
          cfg = getMultiEventSelector();
          break;
        case MY_AGENDA:
          navigationIntent = new NavigationIntent(context, CalendarTabsActivity.class);
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.SCHEDULE);
          cfg = getMyAgenda();
          break;
        case MY_EVENT:
          // My Event's screen is a list built from its own widget links through getModules, so
          // each of those links is built and cached as well.
          navigationIntent = getNavIntent(context, getModules(context, getMyEvent().getWidgets()), widget.getName());
          extras.putSerializable("widget_type", GenieWidget.MY_EVENT);
          cfg = getMyEvent();
          break;
        case MY_INBOX:
          associatedEntityType = new String[] {
            "messages"
          };
          navigationIntent = new NavigationIntent(context, MyInboxActivity.class);
          cfg = getMyInbox();
          break;
        case MY_QRCODES:
          navigationIntent = new NavigationIntent(context, MyQRCodesActivity.class);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.QRREADER);
          cfg = getMyQRCodes();
          break;
        case MY_DOWNLOADS:
          associatedEntityType = new String[] {
            "favouritedownloadables"
          };
          navigationIntent = new NavigationIntent(context, MyDownloadsActivity.class);
          cfg = getMyDownloads();
          break;
        case MY_EXHIBITORS:
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          associatedEntityType = new String[] {
            "exhibitors",
            "favouriteExhibitors"
          };
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.EXHIBITORS);
          cfg = getMyFavouriteExhibitors();
          break;
        case MY_FAVOURITE_SESSIONS:
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          associatedEntityType = new String[] {
            "favouritesession",
            "favouritesubsession"
          };
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.MY_FAVOURITE_SESSIONS);
          cfg = getMyFavouriteSessions();
          break;
        case MY_NOTES:
          associatedEntityType = new String[] {
            "notes"
          };
          navigationIntent = new NavigationIntent(context, NotesActivity.class);
          cfg = getMyNotes();
          break;
        case MY_POI:
          associatedEntityType = new String[] {
            "poi",
            "favouritepoi"
          };
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.POI);
          cfg = getMyFavouritePoi();
          break;
        case MY_PRODUCTS:
          associatedEntityType = new String[] {
            "products",
            "favouriteproducts"
          };
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.PRODUCTS);
          cfg = getMyFavouriteProducts();
          break;
        case MY_SETTINGS:
          navigationIntent = new NavigationIntent(context, PreferencesActivity.class);
          cfg = getSettings();
          break;
        case MY_SPEAKERS:
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          associatedEntityType = new String[] {
            "speakers",
            "favouritespeakers"
          };
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.SPEAKERS);
          cfg = getMyFavouriteSpeakers();
          break;
        case MY_VISITORS:
          associatedEntityType = new String[] {
            "visitors",
            "favouritevisitors"
          };
          navigationIntent = new NavigationIntent(context, VisitorListActivity.class);
          extras.putBoolean("is_favorite", true);
          extras.putSerializable("associated_non_my_event_widget", GenieWidget.FIND_PEOPLE);
          cfg = getMyFavouriteVisitors();
          break;
        case NEWS:
          navigationIntent = new NavigationIntent(context, NewsBlogActivity.class);
          extras.putBoolean("extra_rssfeed_widget", false);
          cfg = getNews();
          break;
        case NEWSSOCIAL:
          navigationIntent = new NavigationIntent(context, SocialTabsActivity.class);
          cfg = getNewsAndSocial();
          break;
        case POI:
          associatedEntityType = new String[] {
            "poi"
          };
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          cfg = getPoi();
          break;
        case PRODUCTS:
          associatedEntityType = new String[] {
            "products"
          };
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          cfg = getProducts();
          break;
        case QRREADER:
          navigationIntent = new NavigationIntent(context, QrCodeWidgetActivity.class);
          cfg = getQRReader();
          break;
        case RSSFEED:
          navigationIntent = new NavigationIntent(context, NewsBlogActivity.class);
          extras.putBoolean("extra_rssfeed_widget", true);
          cfg = getRssFeed();
          break;
        case SCHEDULE:
          navigationIntent = new NavigationIntent(context, CalendarTabsActivity.class);
          // Only a schedule configured to default to list gets "display_mode" set to 2; otherwise
          // no display mode extra is added.
          if (getScheduleCfg().defaultToList()) {
            extras.putInt("display_mode", 2);
          }
          cfg = getScheduleCfg();
          break;
        case SPEAKERS:
          navigationIntent = new NavigationIntent(context, GenericEntityWidgetActivity.class);
          associatedEntityType = new String[] {
            "speakers"
          };
          cfg = getSpeakers();
          break;
        case SURVEYS:
          navigationIntent = new NavigationIntent(context, SurveysListActivity.class);
          // SURVEYS is read straight from the map since no typed getter exists for it.
          cfg = mConfigMap.get(GenieWidget.SURVEYS);
          break;
        case TWITTER:
          navigationIntent = new NavigationIntent(context, TwitterActivity.class);
          cfg = getTwitter();
          break;
        case YOUTUBE:
          navigationIntent = new NavigationIntent(context, YouTubeListActivity.class);
          cfg = getYouTube();
          break;
        default:
          // Unknown types leave both cfg and the intent null, which produces a cached null module.
          Log.warn("^ CONFIG: Unknown Widget: " + widgetType);
          break;
      }
    } else {
      Log.info("^ CONFIG: Widget unavailable: " + widgetType);
    }

    GenieMobileModule module = null;

    // A widget the visitor may not see yields no module at all, and that null is cached.
    if ((cfg != null) && !cfg.isVisitorAbleToSeeWidget()) {
      Log.info("^ CONFIG: visitor does not have permission to see widget: " + widgetType);
    } else {
      // A widget the visitor may see but not open is still built; the extras carry the
      // open-not-allowed flag and the message for the target screen.
      if ((cfg != null) && !cfg.isVisitorAbleToOpenWidget()) {
        String errorMessage = context.getString(R.string.open_widget_permissions_failure);
        if ((cfg.getPermissionGroup() != null) && StringUtils.has(cfg.getPermissionGroup().getPermissionFailureMessage())) {
          errorMessage = cfg.getPermissionGroup().getPermissionFailureMessage();
        }
        Log.info("^ CONFIG: visitor does not have permission to OPEN widget: " + widgetType + " , " + errorMessage);
        extras.putBoolean("open_widget_allowed_extra", false);
        extras.putString("open_widget_allowed_permission_message_extra", errorMessage);
      }
      // Extras are only finalised when there is an actual Android Intent; a NavigationIntent
      // without one produces no module.
      if ((navigationIntent != null) && (navigationIntent.getIntent() != null)) {
        addSecurity(context, extras, cfg);
        // Widgets without associated entities put a null array under this key.
        extras.putStringArray("associated_entity_name", associatedEntityType);
        extras.putSerializable("widget_type", widget.getType());

        // prefer the title from the widget config where one is available
        try {
          // getTitle is called inside the try, so any exception there, including a null cfg,
          // leaves the widget's own name as the window title.
          final String conditionalTitle = cfg.getTitle();
          extras.putString("window_title", conditionalTitle);
        } catch (final Exception ex) {
          // keep the default
        }

        navigationIntent.putExtras(extras);
        // The widget name serves both as module name and as the title passed to the module.
        module = new GenieMobileModule(context, mNamespace, widget.getName(), navigationIntent, widget.getName(), widget.getIcon(), icon_id_set_name, widgetType);
      }
    }

    // Cached after the permission checks, so later calls return this result without re-running
    // them until clearCaches.
    mModuleCache.put(widget.getJSON(), module);
    return module;
  }

  public ArrayList<GenieMobileModule> getModules(final Context context, final List<WidgetLink> widgets) {
    return getModules(context, widgets, null);
  }

  /**
   * icon_id_set_name is passed through to every module built for the list.
   */
  public ArrayList<GenieMobileModule> getModules(final Context context, final List<WidgetLink> widgets, final String icon_id_set_name) {
    final ArrayList<GenieMobileModule> ret = new ArrayList<GenieMobileModule>();
    for (final WidgetLink widget : widgets) {
      final GenieMobileModule module = getModule(context, widget, icon_id_set_name);
      if (module != null) {
        final NavigationIntent intent = module.getNavigationIntent();
        // A module is kept only if it can do something: its navigation intent holds either an
        // Android Intent or a message.
        if ((intent != null) && ((intent.getIntent() != null) || (intent.getMessage() != null))) {
          ret.add(module);
        }
      }
    }
    return ret;
  }

  public MultiEventSelectorConfig getMultiEventSelector() {
    return (MultiEventSelectorConfig) mConfigMap.get(GenieWidget.MULTIEVENTSELECTOR);
  }

  /**
   * The "my" getters for widgets registered through addBaseConfig return the plain BaseConfig
   * stored for that type.
   */
  public BaseConfig getMyAgenda() {
    return mConfigMap.get(GenieWidget.MY_AGENDA);
  }

  public BaseConfig getMyFavouriteSessions() {
    return mConfigMap.get(GenieWidget.MY_FAVOURITE_SESSIONS);
  }

  public BaseConfig getMyDownloads() {
    return mConfigMap.get(GenieWidget.MY_DOWNLOADS);
  }

  public MyEventConfig getMyEvent() {
    return (MyEventConfig) mConfigMap.get(GenieWidget.MY_EVENT);
  }

  public BaseConfig getMyFavouriteExhibitors() {
    return mConfigMap.get(GenieWidget.MY_EXHIBITORS);
  }

  public BaseConfig getMyFavouritePoi() {
    return mConfigMap.get(GenieWidget.MY_POI);
  }

  public BaseConfig getMyFavouriteProducts() {
    return mConfigMap.get(GenieWidget.MY_PRODUCTS);
  }

  public BaseConfig getMyFavouriteSpeakers() {
    return mConfigMap.get(GenieWidget.MY_SPEAKERS);
  }

  public BaseConfig getMyFavouriteVisitors() {
    return mConfigMap.get(GenieWidget.MY_VISITORS);
  }

  public MyInboxConfig getMyInbox() {
    return (MyInboxConfig) mConfigMap.get(GenieWidget.MY_INBOX);
  }

  public BaseConfig getMyNotes() {
    return mConfigMap.get(GenieWidget.MY_NOTES);
  }

  public BaseConfig getMyQRCodes() {
    return mConfigMap.get(GenieWidget.MY_QRCODES);
  }

  public NewsConfig getNews() {
    return (NewsConfig) mConfigMap.get(GenieWidget.NEWS);
  }

  public NewsSocialConfig getNewsAndSocial() {
    return (NewsSocialConfig) mConfigMap.get(GenieWidget.NEWSSOCIAL);
  }

  public PoiConfig getPoi() {
    return (PoiConfig) mConfigMap.get(GenieWidget.POI);
  }

  public ProductConfig getProducts() {
    return (ProductConfig) mConfigMap.get(GenieWidget.PRODUCTS);
  }

  public QrReaderConfig getQRReader() {
    return (QrReaderConfig) mConfigMap.get(GenieWidget.QRREADER);
  }

  public RssFeedConfig getRssFeed() {
    return (RssFeedConfig) mConfigMap.get(GenieWidget.RSSFEED);
  }

  public ScheduleConfig getScheduleCfg() {
    return (ScheduleConfig) mConfigMap.get(GenieWidget.SCHEDULE);
  }

  public BaseConfig getSettings() {
    return mConfigMap.get(GenieWidget.MY_SETTINGS);
  }

  public SpeakerConfig getSpeakers() {
    return (SpeakerConfig) mConfigMap.get(GenieWidget.SPEAKERS);
  }

  public TwitterConfig getTwitter() {
    return (TwitterConfig) mConfigMap.get(GenieWidget.TWITTER);
  }

  public YouTubeConfig getYouTube() {
    return (YouTubeConfig) mConfigMap.get(GenieWidget.YOUTUBE);
  }

  /**
   * Switching on a null entity throws NullPointerException, so the entity must be non-null; entity
   * types not listed keep the default true.
   */
  public boolean isEntitySecure(final GenieEntity entity) {
    boolean isEntitySecure = true;
    switch (entity) {
      case AGENDAITEM:
        isEntitySecure = getScheduleCfg().isSecure();
        break;
      case DOWNLOADABLE:
        isEntitySecure = getMyDownloads().isSecure();
        break;
      case EXHIBITOR:
        isEntitySecure = getExhibitors().isSecure();
        break;
      case FAV_DOWNLOADABLE:
        isEntitySecure = getMyDownloads().isSecure();
        break;
      case FAV_EXHIBITOR:
        isEntitySecure = getMyFavouriteExhibitors().isSecure();
        break;
      case FAV_POI:
        isEntitySecure = getMyFavouritePoi().isSecure();
        break;
      case FAV_PRODUCT:
        isEntitySecure = getMyFavouriteProducts().isSecure();
        break;
      case FAV_SPEAKER:
        isEntitySecure = getMyFavouriteSpeakers().isSecure();
        break;
      case FAV_VISITOR:
        isEntitySecure = getMyFavouriteVisitors().isSecure();
        break;
      case POI:
        isEntitySecure = getPoi().isSecure();
        break;
      case PRODUCT:
        isEntitySecure = getProducts().isSecure();
        break;
      case SESSION:
        isEntitySecure = getScheduleCfg().isSecure();
        break;
      case SPEAKER:
        isEntitySecure = getSpeakers().isSecure();
        break;
      case SUBSESSION:
        isEntitySecure = getScheduleCfg().isSecure();
        break;
      case VISITOR:
        isEntitySecure = getFindPeople().isSecure();
        break;
      case ARTICLE:
        isEntitySecure = getNewsAndSocial().isSecure();
        break;
      case GAME:
        isEntitySecure = getGamification().isSecure();
        break;
      case LOCATION:
        isEntitySecure = getMapping().isSecure();
        break;
      case MAP:
        isEntitySecure = getMapping().isSecure();
        break;
      case MEETING:
        isEntitySecure = getScheduleCfg().isSecure();
        break;
      case MESSAGE:
        isEntitySecure = getMyInbox().isSecure();
        break;
      case NOTE:
        isEntitySecure = getMyNotes().isSecure();
        break;
      case PLAYERGAME:
        isEntitySecure = getGamification().isSecure();
        break;
      case QRCODE_CUSTOM:
        isEntitySecure = getMyQRCodes().isSecure();
        break;
      case TROPHY:
        isEntitySecure = getGamification().isSecure();
        break;
      default:
        break;
    }
    // Returns false only when both the entity's widget and the app are not secure, e.g. an
    // EXHIBITOR with a non-secure exhibitors config in a non-secure app gives false, while the
    // same exhibitor in a secure app gives true.
    if (!isEntitySecure && !mIsAppSecure) {
      return false;
    }
    // Secure when either the entity's widget or the whole app is configured as secure
    return true;
  }

  /**
   * Builds or reuses the dashboard and My Event modules through getModule, so it shares their
   * cache and availability checks.
   */
  public boolean isWidgetPresent(final Context context, final GenieWidget widget) {
    final GenieMobileModule module = getModule(context, widget);
    return (module != null
        && module.getNavigationIntent() != null
        && module.getNavigationIntent().getIntent() != null);
  }

  /**
   * optJSONObject may return null for a widget missing from the JSON; the BaseConfig is registered
   * under that type all the same.
   */
  private final static void addBaseConfig(final Map<GenieWidget, BaseConfig> configMap, final GenieWidget type, final JSONObject widgets) {
    configMap.put(type, new BaseConfig(type, optJSONObject(widgets, type)));
  }

  /**
   * Sets "is_secure" only when true; a non-secure or null config adds nothing, so the key is
   * absent rather than false.
   */
  private static void addSecurity(final Context context, final Bundle extras, final BaseConfig cfg) {
    if ((cfg != null) && cfg.isSecure()) {
      extras.putBoolean("is_secure", true);
    }
  }

  /**
   * Same rule as the BaseConfig overload, applied to info pages.
   */
  private static void addSecurity(final Context context, final Bundle extras, final InfoPageConfig cfg) {
    if ((cfg != null) && cfg.isSecure()) {
      extras.putBoolean("is_secure", true);
    }
  }

  /**
   * Packs the remote page data into extras for the info page screen, marking the page type as
   * "web" and passing the native-open flag and custom schema URI unchanged.
   */
  private static NavigationIntent getInfopageRemoteURLIntent(final Context context, final long entityId, final String windowTitle, final String url, final boolean canOpenNatively, final String appCustomSchemaUri) {
    final NavigationIntent intent = new NavigationIntent(context, InfoPageActivity.class);

    final Bundle b = new Bundle();
    b.putLong("entity_id", entityId);
    b.putString("window_title", windowTitle);
    b.putString("remote_html", url);
    b.putString("infopage_type", "web");
    b.putBoolean("infopage_can_open_natively", canOpenNatively);
    b.putString("infopage_mobile_app_custom_schema_uri", appCustomSchemaUri);
    intent.putExtras(b);

    return intent;
  }

  /**
   * Wraps a ready-made module list as a parcelable extra for the navigation list screen, tagged
   * with the "list" info page type.
   */
  public static NavigationIntent getNavIntent(final Context context, final ArrayList<GenieMobileModule> list, final String title_text) {
    final Intent intent = new Intent(context, NavigationListActivity.class);
    final Bundle b = new Bundle();
    b.putParcelableArrayList("config", list);
    b.putString("window_title", title_text);
    b.putString("infopage_type", "list");
    intent.putExtras(b);
    return new NavigationIntent(intent);
  }

  /**
   * The assignments compile only because these four configs are TagFilteredConfig types; any other
   * entity returns null, and a null entity throws NullPointerException in the switch.
   */
  public TagFilteredConfig getTagFilterConfig(GenieEntity entityType) {
    TagFilteredConfig cfg = null;
    switch(entityType) {
      case EXHIBITOR:
        cfg = getExhibitors();
        break;
      case POI:
        cfg = getPoi();
        break;
      case PRODUCT:
        cfg = getProducts();
        break;
      case SPEAKER:
        cfg = getSpeakers();
        break;
    }
    return cfg;
  }

  
  /**
   * A null widget is reported unavailable; only the QR widgets have a device condition, every
   * other type is available.
   */
  private static boolean isWidgetAvailable(Context context, GenieWidget widget) {
    boolean res = false;
    
    if (widget != null) { 
      
      switch (widget) {
      
        case MY_POI:
        case POI:
          res = true;
          Log.debug("^ CONFIG: " + widget.toString() + " Available: " + res);
          break;
          
        case MY_QRCODES:
        case QRREADER:
          // Both QR widgets need a back camera and must not run on BlackBerry hardware; either
          // failing makes them unavailable.
          boolean hasBackCamera = AlleRioApplication.getDeviceInformation().isBackCameraPresent();
          boolean isBlackberry = AlleRioApplication.getDeviceInformation().isThisBlackberryHardware();
          
          if (hasBackCamera && !isBlackberry) {
            res = true;
          }
          Log.debug("^ CONFIG: " + widget.toString() + " Available: " + res);
          break;
        
        // No debug log for the default case, unlike POI and the QR widgets.
        default:
          res = true;
      }
    }        
    return res;
  }

  /**
   * org.json's optJSONObject returns null when the key is missing or its value is not a JSON
   * object.
   */
  private static JSONObject optJSONObject(final JSONObject widgets, final GenieWidget widget) {
    return widgets.optJSONObject(widget.toString());
  }
}
