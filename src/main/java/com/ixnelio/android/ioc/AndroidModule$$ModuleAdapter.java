/*
 * Registers the objects AndroidModule supplies with a Dagger 1 object graph: the named application
 * Context, an event bus, notification services, default preferences, a Datastore, AppConfig,
 * network and JSON helpers, a DaoProvider with one greenDAO Dao per model type, two named
 * favourite repositories and an Acl. getBindings hands the graph one ProvidesBinding per key.
 * During linking, each binding's attach asks the Linker for the keys its module method needs, and
 * getDependencies reports those edges for validation. At run time, get resolves those bindings and
 * calls the matching AndroidModule method. Six keys are flagged singleton, so the graph runs their
 * module methods once and caches the result; the others run on every request.
 */
package com.ixnelio.android.ioc;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.DaoProvider;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.repository.FavouriteSessionRepository;
import com.ixnelio.android.repository.FavouriteSubSessionRepository;
import com.ixnelio.common.db.model.ActivityStreamComment;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.Downloadable;
import com.ixnelio.common.db.model.Exhibitor;
import com.ixnelio.common.db.model.FavouriteActivityStreamPost;
import com.ixnelio.common.db.model.FavouriteDownloadable;
import com.ixnelio.common.db.model.FavouriteExhibitor;
import com.ixnelio.common.db.model.FavouritePoi;
import com.ixnelio.common.db.model.FavouriteProduct;
import com.ixnelio.common.db.model.FavouriteSession;
import com.ixnelio.common.db.model.FavouriteSpeaker;
import com.ixnelio.common.db.model.FavouriteSubSession;
import com.ixnelio.common.db.model.InfoPage;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.Note;
import com.ixnelio.common.db.model.Poi;
import com.ixnelio.common.db.model.Product;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Speaker;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Survey;
import com.ixnelio.common.db.model.TagsV2;
import com.ixnelio.common.db.model.Track;
import com.ixnelio.common.db.model.Visitor;
import com.ixnelio.common.db.model.VisitorGroup;
import com.ixnelio.common.db.model.Visitorsurvey;
import com.ixnelio.common.net.OkUrlFactoryWrapper;
import com.ixnelio.common.platform.INetworkSettings;
import com.ixnelio.common.platform.INotificationHandler;
import com.ixnelio.common.platform.db.IDatabase;
import com.ixnelio.common.platform.json.IJsonManager;
import com.github.ignition.support.http.IgnitedHttp;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.dao.Dao;
import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AndroidModule}.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  private static final String[] INJECTS = { "members/com.ixnelio.android.repository.TagsV2Repository", "members/com.ixnelio.common.services.dss.DataInitialisationOperation", "members/com.ixnelio.android.services.dss.DataInitialisationProvider", "members/com.ixnelio.android.services.dss.DeltaV2Provider", "members/com.ixnelio.android.security.VisitorLoginManager", "members/com.allerio.android.viewconfig.ViewConfigurationFactory", "members/com.ixnelio.android.db.config.AppConfig", "members/com.allerio.android.utils.social.youtube.YouTube", "members/com.ixnelio.android.repository.NoteRepository", "members/com.ixnelio.android.repository.FavouriteExhibitorRepository", "members/com.ixnelio.android.repository.ExhibitorRepository", "members/com.ixnelio.android.repository.FavouriteSpeakerRepository", "members/com.ixnelio.android.repository.FavouriteActivityStreamPostRepository", "members/com.ixnelio.android.repository.FavouriteDownloadableRepository", "members/com.ixnelio.android.repository.SpeakerRepository", "members/com.ixnelio.android.repository.FavouriteProductRepository", "members/com.ixnelio.android.repository.ProductRepository", "members/com.ixnelio.android.repository.FavouritePoiRepository", "members/com.ixnelio.android.repository.FavouriteSessionRepository", "members/com.ixnelio.android.repository.FavouriteSubSessionRepository", "members/com.ixnelio.android.repository.PoiRepository", "members/com.ixnelio.android.repository.DownloadableRepository", "members/com.ixnelio.android.repository.SessionRepository", "members/com.ixnelio.android.repository.SubsessionRepository", "members/com.ixnelio.android.repository.VisitorRepository", "members/com.ixnelio.android.repository.VisitorGroupRepository", "members/com.ixnelio.android.repository.AgendaItemRepository", "members/com.ixnelio.android.repository.InfoPageRepository", "members/com.ixnelio.android.repository.ActivityStreamCommentRepository", "members/com.ixnelio.android.repository.TrackRepository", "members/com.ixnelio.android.repository.MeetingRepository", "members/com.ixnelio.android.bl.favourites.FavouriteManager", "com.ixnelio.android.db.access.DaoProvider", "members/com.ixnelio.android.services.UpdatesManager", "members/com.allerio.android.utils.managers.UserNotificationManager", "members/com.ixnelio.android.db.datastore.Datastore", "members/de.greenrobot.event.EventBus", "members/com.ixnelio.android.services.dss.DataSyncService", "members/com.ixnelio.android.services.lss.LiveSyncService", "members/com.ixnelio.android.net.providers.NetworkPersister", "members/com.allerio.android.activities.others.ProoferSelectDataversionActivity", "members/com.allerio.android.activities.others.PreferencesActivity", "members/com.ixnelio.android.db.datastore.acl.Acl", "members/com.ixnelio.android.repository.SurveyRepository", "members/com.ixnelio.android.repository.VisitorSurveysRepository" };
  /**
   * Empty, so the graph's injectStatics sets no static fields on behalf of this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * Passes the manifest to ModuleAdapter. With overrides false, these bindings may not replace
   * bindings under the same keys. With complete true, the missing-binding check is turned on. With
   * library false, the module is marked as non-library, which each adapter repeats through
   * setLibrary(false).
   */
  public AndroidModule$$ModuleAdapter() {
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  /**
   * The framework calls this only when it must build the module itself rather than being handed an
   * instance, so AndroidModule has to keep a no-argument constructor.
   */
  @Override
  public AndroidModule newModule() {
    return new AndroidModule();
  }

  /**
   * Registers one adapter per provides method under a key string that must equal the key the
   * adapter passes to its own ProvidesBinding constructor. Other bindings look their dependencies
   * up by these strings, so a typo in either copy leaves that dependency unresolved. Qualified
   * keys carry the annotation as a prefix, which keeps the appContext Context and the defaultPrefs
   * SharedPreferences apart from any unqualified Context or SharedPreferences. Each adapter is
   * given the same module instance, so any state the module's methods keep is shared by every
   * binding.
   */
  @Override
  public void getBindings(BindingsGroup bindings, AndroidModule module) {
    // Most chains start at this key. Acl, DaoProvider, IgnitedHttp, IDatabase, INetworkSettings,
    // INotificationHandler, Datastore, AppConfig, the default preferences, NotificationManager and
    // UserNotificationManager all request it in their attach methods.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=appContext)/android.content.Context", new ProvideAppContextProvidesAdapter(module));
    // Singleton key. Datastore, UserNotificationManager and INotificationHandler all receive the
    // same EventBus, so events posted by one reach subscribers registered through the others.
    bindings.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.allerio.android.utils.managers.UserNotificationManager", new ProvideUserNotificationManagerProvidesAdapter(module));
    // Named defaultPrefs. Only the Datastore adapter requests it, so injecting an unqualified
    // SharedPreferences elsewhere would not match this binding.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences", new ProvideDefaultSharedPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.android.db.config.AppConfig", new ProvideAppConfigProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.android.net.ReachabilityManager", new ProvideReachabilityManagerProvidesAdapter(module));
    // Singleton Datastore. AppConfig and IDatabase both request it, so both receive the single
    // cached instance.
    bindings.contributeProvidesBinding("com.ixnelio.android.db.datastore.Datastore", new ProvideDataStoreProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.common.platform.INotificationHandler", new ProvideNotificationHandlerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.common.platform.json.IJsonManager", new ProvideJsonManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.common.platform.INetworkSettings", new ProvideNetworkSettingsProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.common.platform.db.IDatabase", new ProvideDatabaseProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.ixnelio.common.net.OkUrlFactoryWrapper", new ProvideOkUrlFactoryWrapperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.github.ignition.support.http.IgnitedHttp", new ProvideIgnitedHttpProvidesAdapter(module));
    // Singleton hub for data access. Every Dao binding below requests this key, so one DaoProvider
    // per graph serves all of them.
    bindings.contributeProvidesBinding("com.ixnelio.android.db.access.DaoProvider", new ProvideDaoProviderProvidesAdapter(module));
    // Each Dao key spells out the full generic type, including the id type Long. An injection
    // point declaring another id type forms a different key and finds no binding.
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Note, java.lang.Long>", new ProvideNoteDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteExhibitor, java.lang.Long>", new ProvideFavouriteExhibitorDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Exhibitor, java.lang.Long>", new ProvideExhibitorDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSpeaker, java.lang.Long>", new ProvideFavouriteSpeakerDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Speaker, java.lang.Long>", new ProvideSpeakerDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouritePoi, java.lang.Long>", new ProvideFavouritePoiDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSession, java.lang.Long>", new ProvideFavouriteSessionDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSubSession, java.lang.Long>", new ProvideFavouriteSubSessionDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Poi, java.lang.Long>", new ProvidePoiDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Downloadable, java.lang.Long>", new ProvideDownloadableDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Session, java.lang.Long>", new ProvideSessionDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Subsession, java.lang.Long>", new ProvideSubsessionDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteProduct, java.lang.Long>", new ProvideFavouriteProductDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteActivityStreamPost, java.lang.Long>", new ProvideFavouriteActivityStreamPostDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Product, java.lang.Long>", new ProvideProductDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.ActivityStreamComment, java.lang.Long>", new ProvideActivityStreamCommentDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.AgendaItem, java.lang.Long>", new ProvideAgendaItemDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Meeting, java.lang.Long>", new ProvideMeetingDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Track, java.lang.Long>", new ProvideTrackDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteDownloadable, java.lang.Long>", new ProvideFavouriteDownloadableDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.InfoPage, java.lang.Long>", new ProvideInfoPageeDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Visitor, java.lang.Long>", new ProvideVisitorDaoProvidesAdapter(module));
    // The only Dao keyed with java.lang.String ids. A request for Dao<VisitorGroup, Long> would
    // not match this key.
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.VisitorGroup, java.lang.String>", new ProvideVisitorGroupDaoProvidesAdapter(module));
    // The repositories are bound only under the subsessionRepository and sessionRepository
    // qualifiers. Injection points must carry the same @Named value to receive them.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=subsessionRepository)/com.ixnelio.android.repository.FavouriteSubSessionRepository", new ProvideSubSessionRepositoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=sessionRepository)/com.ixnelio.android.repository.FavouriteSessionRepository", new ProvideSessionRepositoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Survey, java.lang.Long>", new ProvideSurveysDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Visitorsurvey, java.lang.Long>", new ProvideVisitorSurveysDaoProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.TagsV2, java.lang.Long>", new ProvideTagsV2DaoProvidesAdapter(module));
    // Registered last, but linking looks keys up by name, so this order does not decide which
    // dependency is resolved first.
    bindings.contributeProvidesBinding("com.ixnelio.android.db.datastore.acl.Acl", new ProvideAclProvidesAdapter(module));
  }

  /**
   * Supplies the Acl by passing the appContext Context to provideAcl. The singleton flag is false,
   * so the module method runs on every request, and whether callers share an Acl is decided inside
   * that method.
   */
  public static final class ProvideAclProvidesAdapter extends ProvidesBinding<Acl> implements Provider<Acl> {
    /**
     * Module whose provides method get calls; every adapter created in getBindings holds the same
     * instance.
     */
    private final AndroidModule module;
    /**
     * Null until attach runs. get dereferences it, so the graph must attach and link this binding
     * before any get.
     */
    private Binding<Context> appContext;

    public ProvideAclProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.android.db.datastore.acl.Acl", false, "com.ixnelio.android.ioc.AndroidModule", "provideAcl");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The Linker returns the binding for the key, possibly not yet linked, and links it before
      // this binding is used. The unchecked cast relies on the key naming a Context.
      // AndroidModule.class is passed as the requester, so a missing binding is reported against
      // this module.
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Context edge so validation and cycle detection see it. The members-injection
      // set is left untouched because this binding only calls a provides method.
      getBindings.add(appContext);
    }

    @Override
    public Acl get() {
      // Resolves the Context first and then calls provideAcl. A missing Context binding would
      // already have failed during linking rather than here.
      return module.provideAcl(appContext.get());
    }
  }

  /**
   * Supplies the TagsV2 Dao by handing the shared DaoProvider to provideTagsV2Dao. Not a
   * singleton, so the module method runs for each injection of this Dao.
   */
  public static final class ProvideTagsV2DaoProvidesAdapter extends ProvidesBinding<Dao<TagsV2, Long>> implements Provider<Dao<TagsV2, Long>> {
    private final AndroidModule module;
    /**
     * Binding for the DaoProvider singleton, filled in by attach.
     */
    private Binding<DaoProvider> provider;

    public ProvideTagsV2DaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.TagsV2, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideTagsV2Dao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Each Dao adapter requests this same key, which is why all DAOs in a graph are built from
      // one DaoProvider.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // With DaoProvider in turn depending on appContext, validation sees the chain from this Dao
      // to DaoProvider to Context.
      getBindings.add(provider);
    }

    @Override
    public Dao<TagsV2, Long> get() {
      // Example: two injections of this Dao call provideTagsV2Dao twice. The DaoProvider binding
      // is singleton, though, so provideDaoProvider runs only on the first of them, and both calls
      // receive that cached instance.
      return module.provideTagsV2Dao(provider.get());
    }
  }

  /**
   * Supplies the Visitorsurvey Dao through provideVisitorSurveysDao. The key's type name
   * Visitorsurvey must keep that exact spelling to match injection points.
   */
  public static final class ProvideVisitorSurveysDaoProvidesAdapter extends ProvidesBinding<Dao<Visitorsurvey, Long>> implements Provider<Dao<Visitorsurvey, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideVisitorSurveysDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Visitorsurvey, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideVisitorSurveysDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Same DaoProvider key as every other Dao adapter; the module method receives the singleton
      // instance.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Visitorsurvey, Long> get() {
      // Not cached here, so each request reaches provideVisitorSurveysDao again.
      return module.provideVisitorSurveysDao(provider.get());
    }
  }

  /**
   * Supplies the Survey Dao through provideSurveysDao, keyed by Long ids.
   */
  public static final class ProvideSurveysDaoProvidesAdapter extends ProvidesBinding<Dao<Survey, Long>> implements Provider<Dao<Survey, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideSurveysDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Survey, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideSurveysDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Linking fails for this binding if the DaoProvider key is absent, because the module is
      // marked complete.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Survey, Long> get() {
      // The DaoProvider is resolved on every call, but its binding returns the same cached object
      // each time.
      return module.provideSurveysDao(provider.get());
    }
  }

  public static final class ProvideSessionRepositoryProvidesAdapter extends ProvidesBinding<FavouriteSessionRepository> implements Provider<FavouriteSessionRepository> {
    private final AndroidModule module;

    public ProvideSessionRepositoryProvidesAdapter(AndroidModule module) {
      // The qualifier is part of the key string. Removing it here but not in getBindings, or the
      // reverse, breaks the match between registration and lookup.
      super("@javax.inject.Named(value=sessionRepository)/com.ixnelio.android.repository.FavouriteSessionRepository", false, "com.ixnelio.android.ioc.AndroidModule", "provideSessionRepository");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public FavouriteSessionRepository get() {
      // The singleton flag is false, so provideSessionRepository runs on each request, and any
      // sharing of one repository instance is decided inside that method.
      return module.provideSessionRepository();
    }
  }

  /**
   * Supplies the FavouriteSubSessionRepository under the lowercase qualifier value
   * subsessionRepository, built by provideSubSessionRepository without any dependencies.
   */
  public static final class ProvideSubSessionRepositoryProvidesAdapter extends ProvidesBinding<FavouriteSubSessionRepository> implements Provider<FavouriteSubSessionRepository> {
    private final AndroidModule module;

    public ProvideSubSessionRepositoryProvidesAdapter(AndroidModule module) {
      // The @Named value is compared as an exact string, so "subSessionRepository" with a capital
      // S would be a different key.
      super("@javax.inject.Named(value=subsessionRepository)/com.ixnelio.android.repository.FavouriteSubSessionRepository", false, "com.ixnelio.android.ioc.AndroidModule", "provideSubSessionRepository");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public FavouriteSubSessionRepository get() {
      // Runs the module method on every request, because no singleton caching applies to this key.
      return module.provideSubSessionRepository();
    }
  }

  /**
   * Supplies the VisitorGroup Dao, whose key uses String rather than Long as the id type.
   */
  public static final class ProvideVisitorGroupDaoProvidesAdapter extends ProvidesBinding<Dao<VisitorGroup, String>> implements Provider<Dao<VisitorGroup, String>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideVisitorGroupDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.VisitorGroup, java.lang.String>", false, "com.ixnelio.android.ioc.AndroidModule", "provideVisitorGroupDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Takes the same DaoProvider as the Long-keyed DAOs, so every Dao in the graph comes from
      // one provider whatever its id type.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<VisitorGroup, String> get() {
      // The declared return type Dao<VisitorGroup, String> must agree with
      // provideVisitorGroupDao's signature for the adapter to compile.
      return module.provideVisitorGroupDao(provider.get());
    }
  }

  /**
   * Supplies the Visitor Dao by passing the shared DaoProvider to provideVisitorDao.
   */
  public static final class ProvideVisitorDaoProvidesAdapter extends ProvidesBinding<Dao<Visitor, Long>> implements Provider<Dao<Visitor, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideVisitorDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Visitor, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideVisitorDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the provision key, not a members/ key, so the DaoProvider is built by
      // provideDaoProvider.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Visitor, Long> get() {
      // Resolved again on each request; only the DaoProvider argument is cached.
      return module.provideVisitorDao(provider.get());
    }
  }

  /**
   * Supplies the InfoPage Dao by calling the module method provideInfoPageeDao, whose name is
   * spelled as shown here and in the constructor's method-name argument.
   */
  public static final class ProvideInfoPageeDaoProvidesAdapter extends ProvidesBinding<Dao<InfoPage, Long>> implements Provider<Dao<InfoPage, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideInfoPageeDaoProvidesAdapter(AndroidModule module) {
      // The last argument names the module method and is used for reporting only; get calls
      // provideInfoPageeDao directly.
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.InfoPage, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideInfoPageeDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<InfoPage, Long> get() {
      // Each call yields whatever provideInfoPageeDao returns for the cached DaoProvider.
      return module.provideInfoPageeDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteDownloadable Dao from the shared DaoProvider through
   * provideFavouriteDownloadableDao.
   */
  public static final class ProvideFavouriteDownloadableDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteDownloadable, Long>> implements Provider<Dao<FavouriteDownloadable, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteDownloadableDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteDownloadable, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteDownloadableDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The linker may hand back a binding that is not yet linked; it is linked before get can
      // run.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteDownloadable, Long> get() {
      // Not a singleton, so one module call runs per injection of this Dao.
      return module.provideFavouriteDownloadableDao(provider.get());
    }
  }

  /**
   * Supplies the Track Dao through provideTrackDao, keyed by Long ids.
   */
  public static final class ProvideTrackDaoProvidesAdapter extends ProvidesBinding<Dao<Track, Long>> implements Provider<Dao<Track, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideTrackDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Track, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideTrackDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Depends only on DaoProvider; the Context reaches this Dao indirectly through
      // provideDaoProvider.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Track, Long> get() {
      // The DaoProvider's single instance is passed each time.
      return module.provideTrackDao(provider.get());
    }
  }

  /**
   * Supplies the Meeting Dao by handing the shared DaoProvider to provideMeetingDao.
   */
  public static final class ProvideMeetingDaoProvidesAdapter extends ProvidesBinding<Dao<Meeting, Long>> implements Provider<Dao<Meeting, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideMeetingDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Meeting, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideMeetingDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The unchecked cast assumes the DaoProvider key maps to a DaoProvider binding, which the
      // registration in getBindings ensures.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Meeting, Long> get() {
      // Runs provideMeetingDao per request.
      return module.provideMeetingDao(provider.get());
    }
  }

  /**
   * Supplies the AgendaItem Dao through provideAgendaItemDao.
   */
  public static final class ProvideAgendaItemDaoProvidesAdapter extends ProvidesBinding<Dao<AgendaItem, Long>> implements Provider<Dao<AgendaItem, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideAgendaItemDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.AgendaItem, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideAgendaItemDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Same request as in every other Dao adapter; a change to the DaoProvider key has to be
      // repeated in each of them.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<AgendaItem, Long> get() {
      // The module method runs on every request, with the cached DaoProvider.
      return module.provideAgendaItemDao(provider.get());
    }
  }

  /**
   * Supplies the ActivityStreamComment Dao through provideActivityStreamCommentDao.
   */
  public static final class ProvideActivityStreamCommentDaoProvidesAdapter extends ProvidesBinding<Dao<ActivityStreamComment, Long>> implements Provider<Dao<ActivityStreamComment, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideActivityStreamCommentDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.ActivityStreamComment, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideActivityStreamCommentDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requires the DaoProvider binding to exist when the graph links.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<ActivityStreamComment, Long> get() {
      // The result is not cached; each injection calls the module again.
      return module.provideActivityStreamCommentDao(provider.get());
    }
  }

  /**
   * Supplies the Product Dao by handing the shared DaoProvider to provideProductDao.
   */
  public static final class ProvideProductDaoProvidesAdapter extends ProvidesBinding<Dao<Product, Long>> implements Provider<Dao<Product, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideProductDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Product, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideProductDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Links to the DaoProvider singleton shared with the FavouriteProduct Dao and every other
      // Dao.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Product, Long> get() {
      // Calls provideProductDao per request.
      return module.provideProductDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteActivityStreamPost Dao through provideFavouriteActivityStreamPostDao.
   */
  public static final class ProvideFavouriteActivityStreamPostDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteActivityStreamPost, Long>> implements Provider<Dao<FavouriteActivityStreamPost, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteActivityStreamPostDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteActivityStreamPost, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteActivityStreamPostDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The DaoProvider edge is the only dependency of this binding.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteActivityStreamPost, Long> get() {
      // The module method runs per request, with the DaoProvider singleton as its argument.
      return module.provideFavouriteActivityStreamPostDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteProduct Dao through provideFavouriteProductDao.
   */
  public static final class ProvideFavouriteProductDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteProduct, Long>> implements Provider<Dao<FavouriteProduct, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteProductDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteProduct, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteProductDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the same DaoProvider instance that the Product Dao uses.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteProduct, Long> get() {
      // Not cached, so each injection triggers a fresh module call.
      return module.provideFavouriteProductDao(provider.get());
    }
  }

  /**
   * Supplies the Subsession Dao. The model type name is Subsession, unlike FavouriteSubSession and
   * the repository named FavouriteSubSessionRepository.
   */
  public static final class ProvideSubsessionDaoProvidesAdapter extends ProvidesBinding<Dao<Subsession, Long>> implements Provider<Dao<Subsession, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideSubsessionDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Subsession, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideSubsessionDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The DaoProvider is resolved through the linker, like every other Dao adapter.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Subsession, Long> get() {
      // Each request runs provideSubsessionDao.
      return module.provideSubsessionDao(provider.get());
    }
  }

  /**
   * Supplies the Session Dao by handing the shared DaoProvider to provideSessionDao.
   */
  public static final class ProvideSessionDaoProvidesAdapter extends ProvidesBinding<Dao<Session, Long>> implements Provider<Dao<Session, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideSessionDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Session, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideSessionDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Depends on the DaoProvider key only.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Session, Long> get() {
      // The module call is repeated for each injection of this Dao.
      return module.provideSessionDao(provider.get());
    }
  }

  /**
   * Supplies the Downloadable Dao through provideDownloadableDao.
   */
  public static final class ProvideDownloadableDaoProvidesAdapter extends ProvidesBinding<Dao<Downloadable, Long>> implements Provider<Dao<Downloadable, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideDownloadableDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Downloadable, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideDownloadableDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the shared DaoProvider key, used by the FavouriteDownloadable Dao as well.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Downloadable, Long> get() {
      // Runs per request with the cached DaoProvider.
      return module.provideDownloadableDao(provider.get());
    }
  }

  /**
   * Supplies the Poi Dao through providePoiDao, keyed by Long ids.
   */
  public static final class ProvidePoiDaoProvidesAdapter extends ProvidesBinding<Dao<Poi, Long>> implements Provider<Dao<Poi, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvidePoiDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Poi, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "providePoiDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Linked to the DaoProvider singleton.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Poi, Long> get() {
      // The module method runs on each request.
      return module.providePoiDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteSubSession Dao through provideFavouriteSubSessionDao. This is a Dao
   * binding, distinct from the named FavouriteSubSessionRepository key.
   */
  public static final class ProvideFavouriteSubSessionDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteSubSession, Long>> implements Provider<Dao<FavouriteSubSession, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteSubSessionDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSubSession, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteSubSessionDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the DaoProvider; the FavouriteSubSession and Subsession DAOs therefore come from
      // the same provider.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteSubSession, Long> get() {
      // The module call repeats per request.
      return module.provideFavouriteSubSessionDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteSession Dao through provideFavouriteSessionDao, separate from the named
   * session repository binding.
   */
  public static final class ProvideFavouriteSessionDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteSession, Long>> implements Provider<Dao<FavouriteSession, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteSessionDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSession, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteSessionDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Links to the single DaoProvider.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteSession, Long> get() {
      // Each injection reaches provideFavouriteSessionDao.
      return module.provideFavouriteSessionDao(provider.get());
    }
  }

  /**
   * Supplies the FavouritePoi Dao through provideFavouritePoiDao.
   */
  public static final class ProvideFavouritePoiDaoProvidesAdapter extends ProvidesBinding<Dao<FavouritePoi, Long>> implements Provider<Dao<FavouritePoi, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouritePoiDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouritePoi, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouritePoiDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the DaoProvider key shared with the Poi Dao.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouritePoi, Long> get() {
      // Runs the module method per request.
      return module.provideFavouritePoiDao(provider.get());
    }
  }

  /**
   * Supplies the Speaker Dao by handing the shared DaoProvider to provideSpeakerDao.
   */
  public static final class ProvideSpeakerDaoProvidesAdapter extends ProvidesBinding<Dao<Speaker, Long>> implements Provider<Dao<Speaker, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideSpeakerDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Speaker, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideSpeakerDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The DaoProvider is the only dependency.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Speaker, Long> get() {
      // Not a singleton, so the module is called on each request.
      return module.provideSpeakerDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteSpeaker Dao through provideFavouriteSpeakerDao.
   */
  public static final class ProvideFavouriteSpeakerDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteSpeaker, Long>> implements Provider<Dao<FavouriteSpeaker, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteSpeakerDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteSpeaker, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteSpeakerDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the same DaoProvider as the Speaker Dao.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteSpeaker, Long> get() {
      // Each request invokes provideFavouriteSpeakerDao.
      return module.provideFavouriteSpeakerDao(provider.get());
    }
  }

  /**
   * Supplies the Exhibitor Dao through provideExhibitorDao.
   */
  public static final class ProvideExhibitorDaoProvidesAdapter extends ProvidesBinding<Dao<Exhibitor, Long>> implements Provider<Dao<Exhibitor, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideExhibitorDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Exhibitor, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideExhibitorDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Links to the DaoProvider singleton.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Exhibitor, Long> get() {
      // The module call repeats for every injection.
      return module.provideExhibitorDao(provider.get());
    }
  }

  /**
   * Supplies the FavouriteExhibitor Dao through provideFavouriteExhibitorDao.
   */
  public static final class ProvideFavouriteExhibitorDaoProvidesAdapter extends ProvidesBinding<Dao<FavouriteExhibitor, Long>> implements Provider<Dao<FavouriteExhibitor, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideFavouriteExhibitorDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.FavouriteExhibitor, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideFavouriteExhibitorDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the DaoProvider key, shared with the Exhibitor Dao.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<FavouriteExhibitor, Long> get() {
      // Runs provideFavouriteExhibitorDao per request.
      return module.provideFavouriteExhibitorDao(provider.get());
    }
  }

  /**
   * Supplies the Note Dao through provideNoteDao, the first Dao registered in getBindings.
   */
  public static final class ProvideNoteDaoProvidesAdapter extends ProvidesBinding<Dao<Note, Long>> implements Provider<Dao<Note, Long>> {
    private final AndroidModule module;
    private Binding<DaoProvider> provider;

    public ProvideNoteDaoProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Note, java.lang.Long>", false, "com.ixnelio.android.ioc.AndroidModule", "provideNoteDao");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Linked to the DaoProvider singleton, like every other Dao.
      provider = (Binding<DaoProvider>) linker.requestBinding("com.ixnelio.android.db.access.DaoProvider", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(provider);
    }

    @Override
    public Dao<Note, Long> get() {
      // Each injection of the Note Dao calls the module method again.
      return module.provideNoteDao(provider.get());
    }
  }

  /**
   * Builds the DaoProvider that every Dao binding depends on, by passing the appContext Context to
   * provideDaoProvider.
   */
  public static final class ProvideDaoProviderProvidesAdapter extends ProvidesBinding<DaoProvider> implements Provider<DaoProvider> {
    private final AndroidModule module;
    private Binding<Context> appContext;

    public ProvideDaoProviderProvidesAdapter(AndroidModule module) {
      // The true argument is the singleton flag. The graph wraps this binding so
      // provideDaoProvider runs once and later requests get the cached instance. With false, each
      // Dao request would build a new DaoProvider from the Context.
      super("com.ixnelio.android.db.access.DaoProvider", true, "com.ixnelio.android.ioc.AndroidModule", "provideDaoProvider");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The only dependency of the DaoProvider. Because the Context binding itself is not
      // singleton, provideAppContext runs when the DaoProvider is first built.
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    @Override
    public DaoProvider get() {
      // Runs at most once per graph, on the first request for the DaoProvider or for any Dao.
      return module.provideDaoProvider(appContext.get());
    }
  }

  /**
   * Supplies IgnitedHttp by passing the appContext Context to provideIgnitedHttp. Not a singleton,
   * so each injection triggers a module call.
   */
  public static final class ProvideIgnitedHttpProvidesAdapter extends ProvidesBinding<IgnitedHttp> implements Provider<IgnitedHttp> {
    private final AndroidModule module;
    private Binding<Context> appContext;

    public ProvideIgnitedHttpProvidesAdapter(AndroidModule module) {
      super("com.github.ignition.support.http.IgnitedHttp", false, "com.ixnelio.android.ioc.AndroidModule", "provideIgnitedHttp");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Context is the only dependency of the HTTP helper.
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    @Override
    public IgnitedHttp get() {
      // Whether repeated calls share a client is decided inside provideIgnitedHttp.
      return module.provideIgnitedHttp(appContext.get());
    }
  }

  /**
   * Supplies OkUrlFactoryWrapper from a module method with no parameters. Like the other
   * dependency-free adapters, it overrides neither attach nor getDependencies.
   */
  public static final class ProvideOkUrlFactoryWrapperProvidesAdapter extends ProvidesBinding<OkUrlFactoryWrapper> implements Provider<OkUrlFactoryWrapper> {
    private final AndroidModule module;

    public ProvideOkUrlFactoryWrapperProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.common.net.OkUrlFactoryWrapper", false, "com.ixnelio.android.ioc.AndroidModule", "provideOkUrlFactoryWrapper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public OkUrlFactoryWrapper get() {
      // Invoked on every request, since the key is not singleton.
      return module.provideOkUrlFactoryWrapper();
    }
  }

  /**
   * Supplies IDatabase from the appContext Context and the singleton Datastore through
   * provideDatabase.
   */
  public static final class ProvideDatabaseProvidesAdapter extends ProvidesBinding<IDatabase> implements Provider<IDatabase> {
    private final AndroidModule module;
    private Binding<Context> appContext;
    private Binding<Datastore> datastore;

    public ProvideDatabaseProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.common.platform.db.IDatabase", false, "com.ixnelio.android.ioc.AndroidModule", "provideDatabase");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // The two requests can run in either order; both bindings are linked before get is allowed.
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
      datastore = (Binding<Datastore>) linker.requestBinding("com.ixnelio.android.db.datastore.Datastore", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
      // Both edges are reported, so a cycle through the Datastore would be detected during
      // validation.
      getBindings.add(datastore);
    }

    @Override
    public IDatabase get() {
      // Arguments follow provideDatabase's parameter order, Context then Datastore. The Datastore
      // argument is the graph's cached instance, while the database is produced anew by each call.
      return module.provideDatabase(appContext.get(), datastore.get());
    }
  }

  /**
   * Supplies INetworkSettings from the appContext Context through provideNetworkSettings, on every
   * request.
   */
  public static final class ProvideNetworkSettingsProvidesAdapter extends ProvidesBinding<INetworkSettings> implements Provider<INetworkSettings> {
    private final AndroidModule module;
    private Binding<Context> appContext;

    public ProvideNetworkSettingsProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.common.platform.INetworkSettings", false, "com.ixnelio.android.ioc.AndroidModule", "provideNetworkSettings");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Context is the only input to the network settings.
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    @Override
    public INetworkSettings get() {
      // No caching at this level; each injection calls provideNetworkSettings.
      return module.provideNetworkSettings(appContext.get());
    }
  }

  /**
   * Supplies IJsonManager from the dependency-free provideJsonManager, called on each request.
   */
  public static final class ProvideJsonManagerProvidesAdapter extends ProvidesBinding<IJsonManager> implements Provider<IJsonManager> {
    private final AndroidModule module;

    public ProvideJsonManagerProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.common.platform.json.IJsonManager", false, "com.ixnelio.android.ioc.AndroidModule", "provideJsonManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public IJsonManager get() {
      // The module alone decides whether the same manager is returned each time.
      return module.provideJsonManager();
    }
  }

  /**
   * Supplies INotificationHandler from four dependencies: the singleton UserNotificationManager,
   * the Context, an AppConfig and the singleton EventBus. The handler itself is not cached, so
   * provideNotificationHandler runs per request.
   */
  public static final class ProvideNotificationHandlerProvidesAdapter extends ProvidesBinding<INotificationHandler> implements Provider<INotificationHandler> {
    private final AndroidModule module;
    private Binding<UserNotificationManager> manager;
    private Binding<Context> appContext;
    /**
     * AppConfig is not a singleton key, so the instance received here comes from a separate
     * provideAppConfig call from the one made for UserNotificationManager.
     */
    private Binding<AppConfig> appConfig;
    private Binding<EventBus> eventBus;

    public ProvideNotificationHandlerProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.common.platform.INotificationHandler", false, "com.ixnelio.android.ioc.AndroidModule", "provideNotificationHandler");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // UserNotificationManager in turn requests Context, NotificationManager, AppConfig and
      // EventBus, so linking this binding pulls in most of the module's non-Dao keys.
      manager = (Binding<UserNotificationManager>) linker.requestBinding("com.allerio.android.utils.managers.UserNotificationManager", AndroidModule.class, getClass().getClassLoader());
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.ixnelio.android.db.config.AppConfig", AndroidModule.class, getClass().getClassLoader());
      eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports all four edges. The chain to UserNotificationManager, then AppConfig, then
      // Datastore, then preferences, then Context contains no cycle back to this key.
      getBindings.add(manager);
      getBindings.add(appContext);
      getBindings.add(appConfig);
      getBindings.add(eventBus);
    }

    @Override
    public INotificationHandler get() {
      // Example of a first request: manager.get builds UserNotificationManager, which calls
      // provideAppConfig and so creates the Datastore singleton. appConfig.get then calls
      // provideAppConfig a second time, while the Datastore and EventBus it sees are the same
      // cached objects.
      return module.provideNotificationHandler(manager.get(), appContext.get(), appConfig.get(), eventBus.get());
    }
  }

  /**
   * Builds the Datastore from the Context, the defaultPrefs preferences and the EventBus.
   * Singleton, so provideDataStore runs once per graph, and AppConfig and IDatabase always see the
   * same store.
   */
  public static final class ProvideDataStoreProvidesAdapter extends ProvidesBinding<Datastore> implements Provider<Datastore> {
    private final AndroidModule module;
    private Binding<Context> appContext;
    private Binding<SharedPreferences> preferences;
    private Binding<EventBus> eventBus;

    public ProvideDataStoreProvidesAdapter(AndroidModule module) {
      // The true argument makes the graph cache the Datastore after its first construction.
      super("com.ixnelio.android.db.datastore.Datastore", true, "com.ixnelio.android.ioc.AndroidModule", "provideDataStore");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
      // Requests the qualified preferences key; an unqualified SharedPreferences key would not
      // reach ProvideDefaultSharedPreferencesProvidesAdapter.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences", AndroidModule.class, getClass().getClassLoader());
      eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
      getBindings.add(preferences);
      // Validation sees edges to Context, preferences and EventBus; none of them depends back on
      // the Datastore.
      getBindings.add(eventBus);
    }

    @Override
    public Datastore get() {
      // Called at most once per graph; the preferences and EventBus passed in are their own cached
      // singletons.
      return module.provideDataStore(appContext.get(), preferences.get(), eventBus.get());
    }
  }

  /**
   * Supplies ReachabilityManager from the dependency-free provideReachabilityManager, on every
   * request.
   */
  public static final class ProvideReachabilityManagerProvidesAdapter extends ProvidesBinding<ReachabilityManager> implements Provider<ReachabilityManager> {
    private final AndroidModule module;

    public ProvideReachabilityManagerProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.android.net.ReachabilityManager", false, "com.ixnelio.android.ioc.AndroidModule", "provideReachabilityManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ReachabilityManager get() {
      // Not cached, so any sharing of a single manager happens inside the module method.
      return module.provideReachabilityManager();
    }
  }

  /**
   * Supplies AppConfig from the Context and the Datastore singleton. The singleton flag is false,
   * so each request runs provideAppConfig, and bindings that depend on AppConfig receive separate
   * results.
   */
  public static final class ProvideAppConfigProvidesAdapter extends ProvidesBinding<AppConfig> implements Provider<AppConfig> {
    private final AndroidModule module;
    private Binding<Context> appContext;
    private Binding<Datastore> datastore;

    public ProvideAppConfigProvidesAdapter(AndroidModule module) {
      super("com.ixnelio.android.db.config.AppConfig", false, "com.ixnelio.android.ioc.AndroidModule", "provideAppConfig");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
      // The Datastore is requested by its provision key, so the cached singleton is passed rather
      // than a freshly injected object.
      datastore = (Binding<Datastore>) linker.requestBinding("com.ixnelio.android.db.datastore.Datastore", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
      // These edges chain AppConfig to the Datastore and on to the preferences and Context.
      getBindings.add(datastore);
    }

    @Override
    public AppConfig get() {
      // Example: UserNotificationManager and INotificationHandler each trigger one call here, so
      // two AppConfig results are produced from the same Context and Datastore.
      return module.provideAppConfig(appContext.get(), datastore.get());
    }
  }

  /**
   * Supplies the defaultPrefs SharedPreferences from the Context. Singleton, so
   * provideDefaultSharedPreferences runs once per graph.
   */
  public static final class ProvideDefaultSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final AndroidModule module;
    /**
     * Holds the appContext binding under the name context; it is the same key the other adapters
     * call appContext.
     */
    private Binding<Context> context;

    public ProvideDefaultSharedPreferencesProvidesAdapter(AndroidModule module) {
      super("@javax.inject.Named(value=defaultPrefs)/android.content.SharedPreferences", true, "com.ixnelio.android.ioc.AndroidModule", "provideDefaultSharedPreferences");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public SharedPreferences get() {
      // Runs at most once; later requests, including the Datastore's, receive the cached
      // preferences.
      return module.provideDefaultSharedPreferences(context.get());
    }
  }

  /**
   * Builds the UserNotificationManager from the Context, the system NotificationManager, an
   * AppConfig and the EventBus. Singleton, so the AppConfig captured on first construction stays
   * with it for the life of the graph.
   */
  public static final class ProvideUserNotificationManagerProvidesAdapter extends ProvidesBinding<UserNotificationManager> implements Provider<UserNotificationManager> {
    private final AndroidModule module;
    private Binding<Context> context;
    private Binding<NotificationManager> notificationManager;
    private Binding<AppConfig> appConfig;
    private Binding<EventBus> eventBus;

    public ProvideUserNotificationManagerProvidesAdapter(AndroidModule module) {
      // The true argument caches the manager; INotificationHandler and any members-injected class
      // receive the same one.
      super("com.allerio.android.utils.managers.UserNotificationManager", true, "com.ixnelio.android.ioc.AndroidModule", "provideUserNotificationManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
      notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", AndroidModule.class, getClass().getClassLoader());
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.ixnelio.android.db.config.AppConfig", AndroidModule.class, getClass().getClassLoader());
      // All four keys are bound in this module; NotificationManager and EventBus are themselves
      // singletons.
      eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(notificationManager);
      getBindings.add(appConfig);
      // Reports the four edges; none of these dependencies leads back to UserNotificationManager.
      getBindings.add(eventBus);
    }

    @Override
    public UserNotificationManager get() {
      // Runs only on the first request; the arguments keep provideUserNotificationManager's
      // parameter order.
      return module.provideUserNotificationManager(context.get(), notificationManager.get(), appConfig.get(), eventBus.get());
    }
  }

  /**
   * Supplies the platform NotificationManager from the Context through provideNotificationManager.
   * Cached as a singleton after its first use.
   */
  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final AndroidModule module;
    private Binding<Context> appContext;

    public ProvideNotificationManagerProvidesAdapter(AndroidModule module) {
      super("android.app.NotificationManager", true, "com.ixnelio.android.ioc.AndroidModule", "provideNotificationManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Context is the only dependency of the system notification service.
      appContext = (Binding<Context>) linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    @Override
    public NotificationManager get() {
      // Called once per graph; UserNotificationManager is its only requester among these bindings.
      return module.provideNotificationManager(appContext.get());
    }
  }

  /**
   * Supplies the EventBus from the dependency-free provideEventBus. The singleton flag makes the
   * graph cache the first result, so Datastore, UserNotificationManager and INotificationHandler
   * share one bus.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> implements Provider<EventBus> {
    private final AndroidModule module;

    public ProvideEventBusProvidesAdapter(AndroidModule module) {
      super("de.greenrobot.event.EventBus", true, "com.ixnelio.android.ioc.AndroidModule", "provideEventBus");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public EventBus get() {
      // Runs once per graph, on the first request for the bus.
      return module.provideEventBus();
    }
  }

  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      // The singleton flag is false, so provideAppContext runs again for each binding that
      // resolves a Context. Whether they all see the same object depends on that method's return
      // value.
      super("@javax.inject.Named(value=appContext)/android.content.Context", false, "com.ixnelio.android.ioc.AndroidModule", "provideAppContext");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Context get() {
      // Called each time a dependent binding's get resolves its Context, which for singleton
      // dependents happens only during their first construction.
      return module.provideAppContext();
    }
  }
}
