/*
 * Builds the Dagger 1 object graph for the Android app by binding platform services, shared
 * singletons, network clients and one greenDAO Dao per entity type. The application context, read
 * through a static accessor, is the root input, and most other bindings take it as a parameter.
 * The Datastore singleton is a hub: AppConfig and IDatabase are both derived from it on each
 * request. DAO bindings all go through one DaoProvider singleton. The two named repository
 * bindings reach back into the application's object graph, so that graph must already exist when
 * they are first resolved.
 */
package com.ixnelio.android.ioc;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.activities.others.PreferencesActivity;
import com.allerio.android.activities.others.ProoferSelectDataversionActivity;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.youtube.YouTube;
import com.allerio.android.viewconfig.ViewConfigurationFactory;
import com.ixnelio.android.bl.favourites.FavouriteManager;
import com.ixnelio.android.db.access.AndroidDaoProvider;
import com.ixnelio.android.db.access.DaoProvider;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.datastore.Datastore;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.net.OkHttpClientSingleton;
import com.ixnelio.android.net.ReachabilityManager;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkPersister;
import com.ixnelio.android.platform.AndroidNetworkSettings;
import com.ixnelio.android.platform.DatabaseWrapper;
import com.ixnelio.android.platform.json.AndroidJsonManager;
import com.ixnelio.android.repository.ActivityStreamCommentRepository;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.DownloadableRepository;
import com.ixnelio.android.repository.ExhibitorRepository;
import com.ixnelio.android.repository.FavouriteActivityStreamPostRepository;
import com.ixnelio.android.repository.FavouriteDownloadableRepository;
import com.ixnelio.android.repository.FavouriteExhibitorRepository;
import com.ixnelio.android.repository.FavouritePoiRepository;
import com.ixnelio.android.repository.FavouriteProductRepository;
import com.ixnelio.android.repository.FavouriteSessionRepository;
import com.ixnelio.android.repository.FavouriteSpeakerRepository;
import com.ixnelio.android.repository.FavouriteSubSessionRepository;
import com.ixnelio.android.repository.InfoPageRepository;
import com.ixnelio.android.repository.MeetingRepository;
import com.ixnelio.android.repository.NoteRepository;
import com.ixnelio.android.repository.PoiRepository;
import com.ixnelio.android.repository.ProductRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SpeakerRepository;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.android.repository.SurveyRepository;
import com.ixnelio.android.repository.TagsV2Repository;
import com.ixnelio.android.repository.TrackRepository;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.repository.VisitorRepository;
import com.ixnelio.android.repository.VisitorSurveysRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.UpdatesManager;
import com.ixnelio.android.services.dss.DataInitialisationProvider;
import com.ixnelio.android.services.dss.DataSyncService;
import com.ixnelio.android.services.dss.DeltaV2Provider;
import com.ixnelio.android.services.dss.NotificationHandler;
import com.ixnelio.android.services.lss.LiveSyncService;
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
import com.ixnelio.common.services.dss.DataInitialisationOperation;
import com.github.ignition.support.http.IgnitedHttp;
import com.squareup.okhttp.OkUrlFactory;

import dagger.Provides;

import de.greenrobot.dao.Dao;
import de.greenrobot.event.EventBus;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * In Dagger 1 a class can be passed to ObjectGraph.inject or get only if it appears in some
 * module's injects list. Any new repository, service or activity that is built or injected through
 * the graph must be added here, or the lookup fails. FavouriteSubSessionRepository and
 * FavouriteSessionRepository must stay listed because the provider methods further down fetch them
 * with get.
 */
@dagger.Module(
        injects = {TagsV2Repository.class, DataInitialisationOperation.class, DataInitialisationProvider.class,
                DeltaV2Provider.class, VisitorLoginManager.class, ViewConfigurationFactory.class, AppConfig.class,
                YouTube.class, NoteRepository.class, FavouriteExhibitorRepository.class, ExhibitorRepository.class,
                FavouriteSpeakerRepository.class, FavouriteActivityStreamPostRepository.class,
                FavouriteDownloadableRepository.class, SpeakerRepository.class, FavouriteProductRepository.class,
                ProductRepository.class, FavouritePoiRepository.class, FavouriteSessionRepository.class,
                FavouriteSubSessionRepository.class, PoiRepository.class, DownloadableRepository.class, SessionRepository.class,
                SubsessionRepository.class, VisitorRepository.class, VisitorGroupRepository.class, AgendaItemRepository.class,
                InfoPageRepository.class, ActivityStreamCommentRepository.class, TrackRepository.class, MeetingRepository.class,
                FavouriteManager.class, DaoProvider.class, UpdatesManager.class, UserNotificationManager.class, Datastore.class,
                EventBus.class, DataSyncService.class, LiveSyncService.class, NetworkPersister.class,
                ProoferSelectDataversionActivity.class, PreferencesActivity.class, Acl.class, SurveyRepository.class,
                VisitorSurveysRepository.class}
)
public class AndroidModule {
   // The name qualifier keeps this binding apart from any other Context. Injection sites must use
   // the same @Named("appContext") annotation to receive it.
   @Provides
   @Named("appContext")
   Context provideAppContext() {
       // This is not scoped, so the static accessor runs on every injection. It must already
       // return a context before the graph is first used.
       return AlleRioApplication.getAppContext();
   }

   // Scoped as a singleton so every injected component posts to and listens on the same
   // process-wide default bus. Components that call EventBus.getDefault() directly also reach that
   // same bus.
   @Provides
   @Singleton
   EventBus provideEventBus() {
      return EventBus.getDefault();
   }

   @Provides
   @Singleton
   NotificationManager provideNotificationManager(final @Named("appContext") Context context) {
      // getSystemService returns Object, so the cast is needed; the lookup uses the named
      // application context.
      return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
   }

   // As a singleton, this captures the AppConfig produced on its first creation. Later config
   // reads made through provideAppConfig are not seen by this instance.
   @Provides
   @Singleton
   UserNotificationManager provideUserNotificationManager(final @Named("appContext") Context context, final NotificationManager notificationManager, final AppConfig appConfig, final EventBus eventBus) {
       return new UserNotificationManager(context, notificationManager, appConfig, eventBus);
   }

   // Backs the Datastore singleton. Consumers must ask for it with @Named("defaultPrefs") because
   // the binding is qualified.
   @Provides @Named("defaultPrefs") @Singleton SharedPreferences provideDefaultSharedPreferences(final @Named("appContext") Context context) {
       return PreferenceManager.getDefaultSharedPreferences(context);
   }

    // Unscoped, so every injection point calls getConfig again on the shared Datastore. The false
    // argument is passed unchanged on each call.
    @Provides
    AppConfig provideAppConfig(final @Named("appContext") Context appContext, final Datastore dataStore) {
        return dataStore.getConfig(appContext, false);
    }

    // Delegates to the class's own static accessor, so the object's lifetime is controlled there
    // and not by this graph.
    @Provides
    ReachabilityManager provideReachabilityManager() {
        return ReachabilityManager.getInstance();
    }

    // This singleton is shared by provideAppConfig and provideDatabase. It receives the same bus
    // and default preferences that every other component gets.
    @Provides @Singleton
    Datastore provideDataStore(final @Named("appContext") Context appContext, final @Named("defaultPrefs") SharedPreferences prefs, final EventBus eventBus) {
        return new Datastore(appContext, prefs, eventBus);
    }

    // Of the parameters declared here, only the context and the event bus reach the
    // NotificationHandler constructor. The result is returned through the INotificationHandler
    // interface.
    @Provides
    INotificationHandler provideNotificationHandler(final UserNotificationManager userNotificationManager, final @Named("appContext") Context appContext, final AppConfig appConfig, final EventBus eventBus) {
        return new NotificationHandler(appContext, eventBus);
    }

    @Provides
    IJsonManager provideJsonManager() {
        return new AndroidJsonManager();
    }

    // A new settings object wrapping the application context is built for each injection.
    @Provides
    INetworkSettings provideNetworkSettings(final @Named("appContext") Context appContext) {
        return new AndroidNetworkSettings(appContext);
    }

    // Each injection creates a new DatabaseWrapper. The wrapper is built over the writable
    // database obtained from the singleton Datastore's DB, so all wrappers work on that
    // Datastore's database.
    @Provides
    IDatabase provideDatabase(final @Named("appContext") Context appContext, final Datastore dataStore) {
        return new DatabaseWrapper(dataStore.getDB().getWritableDatabase());
    }

    @Provides
    OkUrlFactoryWrapper provideOkUrlFactoryWrapper() {
        // A fresh OkUrlFactory is created per injection, but each one is built on the client
        // returned by OkHttpClientSingleton, so connection handling comes from that shared client.
        final OkUrlFactory okUrlFactory = new OkUrlFactory(OkHttpClientSingleton.getOkHttpClient());
        return new OkUrlFactoryWrapper(okUrlFactory);
    }

    // Delegates to NetworkDownloader's static factory with a fixed false flag, so any
    // configuration of this client belongs to that method.
    @Provides
    IgnitedHttp provideIgnitedHttp(final @Named("appContext") Context appContext) {
        return NetworkDownloader.getHttpClient(appContext, false);
    }

    // The single DaoProvider is shared by every Dao binding below. Any caching of DAO instances is
    // up to AndroidDaoProvider, because these bindings themselves are unscoped.
    @Provides @Singleton
    DaoProvider provideDaoProvider(final @Named("appContext") Context appContext) {
        return new AndroidDaoProvider(appContext);
    }

    // Each Dao binding passes its entity class to the shared provider. The generic key type must
    // match the entity's primary key: Long here, String for VisitorGroup.
    @Provides
    Dao<Note, Long> provideNoteDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Note.class);
    }

    @Provides
    Dao<FavouriteExhibitor, Long> provideFavouriteExhibitorDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteExhibitor.class);
    }

    @Provides
    Dao<Exhibitor, Long> provideExhibitorDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Exhibitor.class);
    }

    @Provides
    Dao<FavouriteSpeaker, Long> provideFavouriteSpeakerDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteSpeaker.class);
    }

    @Provides
    Dao<Speaker, Long> provideSpeakerDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Speaker.class);
    }

    @Provides
    Dao<FavouritePoi, Long> provideFavouritePoiDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouritePoi.class);
    }

    @Provides
    Dao<FavouriteSession, Long> provideFavouriteSessionDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteSession.class);
    }

    @Provides
    Dao<FavouriteSubSession, Long> provideFavouriteSubSessionDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteSubSession.class);
    }

    @Provides
    Dao<Poi, Long> providePoiDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Poi.class);
    }

    @Provides
    Dao<Downloadable, Long> provideDownloadableDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Downloadable.class);
    }

    @Provides
    Dao<Session, Long> provideSessionDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Session.class);
    }

    @Provides
    Dao<Subsession, Long> provideSubsessionDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Subsession.class);
    }

    @Provides
    Dao<FavouriteProduct, Long> provideFavouriteProductDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteProduct.class);
    }

    @Provides
    Dao<FavouriteActivityStreamPost, Long> provideFavouriteActivityStreamPostDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteActivityStreamPost.class);
    }

    @Provides
    Dao<Product, Long> provideProductDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Product.class);
    }

    @Provides
    Dao<ActivityStreamComment, Long> provideActivityStreamCommentDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(ActivityStreamComment.class);
    }

    @Provides
    Dao<AgendaItem, Long> provideAgendaItemDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(AgendaItem.class);
    }

    @Provides
    Dao<Meeting, Long> provideMeetingDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Meeting.class);
    }

    @Provides
    Dao<Track, Long> provideTrackDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Track.class);
    }

    @Provides
    Dao<FavouriteDownloadable, Long> provideFavouriteDownloadableDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(FavouriteDownloadable.class);
    }

    @Provides
    Dao<InfoPage, Long> provideInfoPageeDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(InfoPage.class);
    }

    @Provides
    Dao<Visitor, Long> provideVisitorDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Visitor.class);
    }

    // This is the only Dao bound with a String key. Code injecting it must declare
    // Dao<VisitorGroup, String>, because a Long-keyed request would be a different, unbound key.
    @Provides
    Dao<VisitorGroup, String> provideVisitorGroupDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(VisitorGroup.class);
    }

    // Pulls the instance from the application's object graph instead of taking it as a parameter.
    // The named binding is the one consumers receive, and getObjectGraph must return a built graph
    // by the time this is resolved.
    @Provides
    @Named("subsessionRepository")
    FavouriteSubSessionRepository provideSubSessionRepository() {
        return AlleRioApplication.getObjectGraph().get(FavouriteSubSessionRepository.class);
    }

    // Works the same way as the subsession binding: it looks up the repository through the
    // application's graph at provision time, under the name "sessionRepository".
    @Provides
    @Named("sessionRepository")
    FavouriteSessionRepository provideSessionRepository() {
        return AlleRioApplication.getObjectGraph().get(FavouriteSessionRepository.class);
    }

    @Provides
    Dao<Survey, Long> provideSurveysDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Survey.class);
    }

    @Provides
    Dao<Visitorsurvey, Long> provideVisitorSurveysDao(final DaoProvider daoProvider) {
        return daoProvider.getDao(Visitorsurvey.class);
    }

    @Provides
    Dao<TagsV2, Long> provideTagsV2Dao(final DaoProvider daoProvider) {
        return daoProvider.getDao(TagsV2.class);
    }

    // A new Acl is built per injection. It combines the application context with the instance
    // returned by VisitorLoginManager's static accessor, rather than one injected from this graph.
    @Provides
    Acl provideAcl(final @Named("appContext") Context appContext) {
        return new Acl(appContext, VisitorLoginManager.instance());
    }
}
