/*
 * Builds every DAO of one database session in the constructor, so the session is complete before
 * any caller can use it. Each of the 58 blocks runs the same three steps in a fixed pattern: fetch
 * the config stored under a DAO class, give the copy an identity scope of the caller's type, and
 * register a new DAO built on that copy and this session under its entity class. The caller's map
 * is only read, never written, so one map can seed any number of sessions.
 */
package com.ixnelio.android.db.access.gen.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ixnelio.common.db.model.ActivityStreamComment;
import com.ixnelio.common.db.model.ActivityStreamPost;
import com.ixnelio.common.db.model.AdBanner;
import com.ixnelio.common.db.model.AdCampaign;
import com.ixnelio.common.db.model.AgendaItem;
import com.ixnelio.common.db.model.App;
import com.ixnelio.common.db.model.AppRef;
import com.ixnelio.common.db.model.AppRefCategory;
import com.ixnelio.common.db.model.Article;
import com.ixnelio.common.db.model.ArticleGroup;
import com.ixnelio.common.db.model.Category;
import com.ixnelio.common.db.model.Country;
import com.ixnelio.common.db.model.DataVersion;
import com.ixnelio.common.db.model.Downloadable;
import com.ixnelio.common.db.model.EventDay;
import com.ixnelio.common.db.model.Exhibitor;
import com.ixnelio.common.db.model.ExhibitorType;
import com.ixnelio.common.db.model.FavouriteActivityStreamPost;
import com.ixnelio.common.db.model.FavouriteDownloadable;
import com.ixnelio.common.db.model.FavouriteExhibitor;
import com.ixnelio.common.db.model.FavouritePoi;
import com.ixnelio.common.db.model.FavouriteProduct;
import com.ixnelio.common.db.model.FavouriteSession;
import com.ixnelio.common.db.model.FavouriteSpeaker;
import com.ixnelio.common.db.model.FavouriteSubSession;
import com.ixnelio.common.db.model.FavouriteVisitor;
import com.ixnelio.common.db.model.Game;
import com.ixnelio.common.db.model.GenieMap;
import com.ixnelio.common.db.model.Hotspot;
import com.ixnelio.common.db.model.InAppAction;
import com.ixnelio.common.db.model.InfoPage;
import com.ixnelio.common.db.model.Location;
import com.ixnelio.common.db.model.MapFacility;
import com.ixnelio.common.db.model.MapZone;
import com.ixnelio.common.db.model.Meeting;
import com.ixnelio.common.db.model.MeetingLocation;
import com.ixnelio.common.db.model.Message;
import com.ixnelio.common.db.model.Note;
import com.ixnelio.common.db.model.PermissionGroup;
import com.ixnelio.common.db.model.PlayerGame;
import com.ixnelio.common.db.model.Poi;
import com.ixnelio.common.db.model.PoiCategory;
import com.ixnelio.common.db.model.Product;
import com.ixnelio.common.db.model.ProductCategory;
import com.ixnelio.common.db.model.QrCodeCustom;
import com.ixnelio.common.db.model.ScheduleItem;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.SessionCategory;
import com.ixnelio.common.db.model.Speaker;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.Survey;
import com.ixnelio.common.db.model.Tag;
import com.ixnelio.common.db.model.TagsV2;
import com.ixnelio.common.db.model.Track;
import com.ixnelio.common.db.model.Trophy;
import com.ixnelio.common.db.model.Visitor;
import com.ixnelio.common.db.model.VisitorGroup;
import com.ixnelio.common.db.model.Visitorsurvey;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per registered table, each with its own copy of the master's DaoConfig; look them up
 * with getDao(entityClass).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The map must hold a config for every DAO class named below: get returns null for a missing
     * key, the following clone call then throws NullPointerException and no session is built. The
     * same scope type is applied to every DAO.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session before any DAO is registered against it.
        super(db);

        // Only the clone gets an identity scope, so the config in the map stays untouched and a
        // second session built from the same map gets its own scope rather than sharing this one.
        DaoConfig visitorGroupDaoConfig = daoConfigMap.get(VisitorGroupDao.class).clone();
        // Runs before the DAO is constructed, because the DAO takes its settings from the config
        // object passed to it.
        visitorGroupDaoConfig.initIdentityScope(type);
        // The DAO is stored under the entity class, not the DAO class, and receives this session,
        // which may not have finished its own construction yet.
        registerDao(VisitorGroup.class, new VisitorGroupDao(visitorGroupDaoConfig, this));

        // The lookup key is the DAO class and the registration key the entity class, so each block
        // must pair them correctly; a mismatched pair would register a DAO under another entity's
        // class.
        DaoConfig visitorDaoConfig = daoConfigMap.get(VisitorDao.class).clone();
        visitorDaoConfig.initIdentityScope(type);
        // Each block uses its own local config variable, so no config object is shared between two
        // DAOs.
        registerDao(Visitor.class, new VisitorDao(visitorDaoConfig, this));

        DaoConfig noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);
        registerDao(Note.class, new NoteDao(noteDaoConfig, this));

        DaoConfig meetingDaoConfig = daoConfigMap.get(MeetingDao.class).clone();
        meetingDaoConfig.initIdentityScope(type);
        registerDao(Meeting.class, new MeetingDao(meetingDaoConfig, this));

        DaoConfig meetingLocationDaoConfig = daoConfigMap.get(MeetingLocationDao.class).clone();
        meetingLocationDaoConfig.initIdentityScope(type);
        registerDao(MeetingLocation.class, new MeetingLocationDao(meetingLocationDaoConfig, this));

        DaoConfig favouriteVisitorDaoConfig = daoConfigMap.get(FavouriteVisitorDao.class).clone();
        favouriteVisitorDaoConfig.initIdentityScope(type);
        registerDao(FavouriteVisitor.class, new FavouriteVisitorDao(favouriteVisitorDaoConfig, this));

        DaoConfig favouriteSpeakerDaoConfig = daoConfigMap.get(FavouriteSpeakerDao.class).clone();
        favouriteSpeakerDaoConfig.initIdentityScope(type);
        registerDao(FavouriteSpeaker.class, new FavouriteSpeakerDao(favouriteSpeakerDaoConfig, this));

        DaoConfig favouriteProductDaoConfig = daoConfigMap.get(FavouriteProductDao.class).clone();
        favouriteProductDaoConfig.initIdentityScope(type);
        registerDao(FavouriteProduct.class, new FavouriteProductDao(favouriteProductDaoConfig, this));

        DaoConfig favouritePoiDaoConfig = daoConfigMap.get(FavouritePoiDao.class).clone();
        favouritePoiDaoConfig.initIdentityScope(type);
        registerDao(FavouritePoi.class, new FavouritePoiDao(favouritePoiDaoConfig, this));

        DaoConfig favouriteExhibitorDaoConfig = daoConfigMap.get(FavouriteExhibitorDao.class).clone();
        favouriteExhibitorDaoConfig.initIdentityScope(type);
        registerDao(FavouriteExhibitor.class, new FavouriteExhibitorDao(favouriteExhibitorDaoConfig, this));

        DaoConfig favouriteDownloadableDaoConfig = daoConfigMap.get(FavouriteDownloadableDao.class).clone();
        favouriteDownloadableDaoConfig.initIdentityScope(type);
        // The favourite entities each have their own DAO and config, separate from the DAO of the
        // entity they share a name with, such as Downloadable further down.
        registerDao(FavouriteDownloadable.class, new FavouriteDownloadableDao(favouriteDownloadableDaoConfig, this));

        DaoConfig favouriteActivityStreamPostDaoConfig = daoConfigMap.get(FavouriteActivityStreamPostDao.class).clone();
        favouriteActivityStreamPostDaoConfig.initIdentityScope(type);
        registerDao(FavouriteActivityStreamPost.class, new FavouriteActivityStreamPostDao(favouriteActivityStreamPostDaoConfig, this));

        DaoConfig favouriteSubSessionDaoConfig = daoConfigMap.get(FavouriteSubSessionDao.class).clone();
        favouriteSubSessionDaoConfig.initIdentityScope(type);
        registerDao(FavouriteSubSession.class, new FavouriteSubSessionDao(favouriteSubSessionDaoConfig, this));

        DaoConfig favouriteSessionDaoConfig = daoConfigMap.get(FavouriteSessionDao.class).clone();
        favouriteSessionDaoConfig.initIdentityScope(type);
        registerDao(FavouriteSession.class, new FavouriteSessionDao(favouriteSessionDaoConfig, this));

        DaoConfig agendaItemDaoConfig = daoConfigMap.get(AgendaItemDao.class).clone();
        agendaItemDaoConfig.initIdentityScope(type);
        registerDao(AgendaItem.class, new AgendaItemDao(agendaItemDaoConfig, this));

        DaoConfig trophyDaoConfig = daoConfigMap.get(TrophyDao.class).clone();
        trophyDaoConfig.initIdentityScope(type);
        registerDao(Trophy.class, new TrophyDao(trophyDaoConfig, this));

        DaoConfig trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(type);
        registerDao(Track.class, new TrackDao(trackDaoConfig, this));

        DaoConfig tagsV2DaoConfig = daoConfigMap.get(TagsV2Dao.class).clone();
        tagsV2DaoConfig.initIdentityScope(type);
        // TagsV2 and Tag are distinct classes, so they get two separate configs, DAOs and registry
        // entries.
        registerDao(TagsV2.class, new TagsV2Dao(tagsV2DaoConfig, this));

        DaoConfig tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);
        registerDao(Tag.class, new TagDao(tagDaoConfig, this));

        DaoConfig subsessionDaoConfig = daoConfigMap.get(SubsessionDao.class).clone();
        subsessionDaoConfig.initIdentityScope(type);
        // Subsession and FavouriteSubSession are likewise separate entries with separate configs.
        registerDao(Subsession.class, new SubsessionDao(subsessionDaoConfig, this));

        DaoConfig speakerDaoConfig = daoConfigMap.get(SpeakerDao.class).clone();
        speakerDaoConfig.initIdentityScope(type);
        registerDao(Speaker.class, new SpeakerDao(speakerDaoConfig, this));

        DaoConfig sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);
        registerDao(Session.class, new SessionDao(sessionDaoConfig, this));

        DaoConfig sessionCategoryDaoConfig = daoConfigMap.get(SessionCategoryDao.class).clone();
        sessionCategoryDaoConfig.initIdentityScope(type);
        registerDao(SessionCategory.class, new SessionCategoryDao(sessionCategoryDaoConfig, this));

        DaoConfig scheduleItemDaoConfig = daoConfigMap.get(ScheduleItemDao.class).clone();
        scheduleItemDaoConfig.initIdentityScope(type);
        registerDao(ScheduleItem.class, new ScheduleItemDao(scheduleItemDaoConfig, this));

        DaoConfig qrCodeCustomDaoConfig = daoConfigMap.get(QrCodeCustomDao.class).clone();
        qrCodeCustomDaoConfig.initIdentityScope(type);
        registerDao(QrCodeCustom.class, new QrCodeCustomDao(qrCodeCustomDaoConfig, this));

        DaoConfig productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);
        registerDao(Product.class, new ProductDao(productDaoConfig, this));

        DaoConfig productCategoryDaoConfig = daoConfigMap.get(ProductCategoryDao.class).clone();
        productCategoryDaoConfig.initIdentityScope(type);
        registerDao(ProductCategory.class, new ProductCategoryDao(productCategoryDaoConfig, this));

        DaoConfig poiCategoryDaoConfig = daoConfigMap.get(PoiCategoryDao.class).clone();
        poiCategoryDaoConfig.initIdentityScope(type);
        registerDao(PoiCategory.class, new PoiCategoryDao(poiCategoryDaoConfig, this));

        DaoConfig poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);
        registerDao(Poi.class, new PoiDao(poiDaoConfig, this));

        DaoConfig playerGameDaoConfig = daoConfigMap.get(PlayerGameDao.class).clone();
        playerGameDaoConfig.initIdentityScope(type);
        registerDao(PlayerGame.class, new PlayerGameDao(playerGameDaoConfig, this));

        DaoConfig permissionGroupDaoConfig = daoConfigMap.get(PermissionGroupDao.class).clone();
        permissionGroupDaoConfig.initIdentityScope(type);
        registerDao(PermissionGroup.class, new PermissionGroupDao(permissionGroupDaoConfig, this));

        DaoConfig messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        registerDao(Message.class, new MessageDao(messageDaoConfig, this));

        DaoConfig mapZoneDaoConfig = daoConfigMap.get(MapZoneDao.class).clone();
        mapZoneDaoConfig.initIdentityScope(type);
        registerDao(MapZone.class, new MapZoneDao(mapZoneDaoConfig, this));

        DaoConfig genieMapDaoConfig = daoConfigMap.get(GenieMapDao.class).clone();
        genieMapDaoConfig.initIdentityScope(type);
        registerDao(GenieMap.class, new GenieMapDao(genieMapDaoConfig, this));

        DaoConfig mapFacilityDaoConfig = daoConfigMap.get(MapFacilityDao.class).clone();
        mapFacilityDaoConfig.initIdentityScope(type);
        registerDao(MapFacility.class, new MapFacilityDao(mapFacilityDaoConfig, this));

        DaoConfig locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);
        registerDao(Location.class, new LocationDao(locationDaoConfig, this));

        DaoConfig infoPageDaoConfig = daoConfigMap.get(InfoPageDao.class).clone();
        infoPageDaoConfig.initIdentityScope(type);
        registerDao(InfoPage.class, new InfoPageDao(infoPageDaoConfig, this));

        DaoConfig inAppActionDaoConfig = daoConfigMap.get(InAppActionDao.class).clone();
        inAppActionDaoConfig.initIdentityScope(type);
        registerDao(InAppAction.class, new InAppActionDao(inAppActionDaoConfig, this));

        DaoConfig hotspotDaoConfig = daoConfigMap.get(HotspotDao.class).clone();
        hotspotDaoConfig.initIdentityScope(type);
        registerDao(Hotspot.class, new HotspotDao(hotspotDaoConfig, this));

        DaoConfig gameDaoConfig = daoConfigMap.get(GameDao.class).clone();
        gameDaoConfig.initIdentityScope(type);
        registerDao(Game.class, new GameDao(gameDaoConfig, this));

        DaoConfig exhibitorTypeDaoConfig = daoConfigMap.get(ExhibitorTypeDao.class).clone();
        exhibitorTypeDaoConfig.initIdentityScope(type);
        registerDao(ExhibitorType.class, new ExhibitorTypeDao(exhibitorTypeDaoConfig, this));

        DaoConfig exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);
        registerDao(Exhibitor.class, new ExhibitorDao(exhibitorDaoConfig, this));

        DaoConfig eventDayDaoConfig = daoConfigMap.get(EventDayDao.class).clone();
        eventDayDaoConfig.initIdentityScope(type);
        registerDao(EventDay.class, new EventDayDao(eventDayDaoConfig, this));

        DaoConfig downloadableDaoConfig = daoConfigMap.get(DownloadableDao.class).clone();
        downloadableDaoConfig.initIdentityScope(type);
        registerDao(Downloadable.class, new DownloadableDao(downloadableDaoConfig, this));

        DaoConfig dataVersionDaoConfig = daoConfigMap.get(DataVersionDao.class).clone();
        dataVersionDaoConfig.initIdentityScope(type);
        registerDao(DataVersion.class, new DataVersionDao(dataVersionDaoConfig, this));

        DaoConfig countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);
        registerDao(Country.class, new CountryDao(countryDaoConfig, this));

        DaoConfig categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);
        registerDao(Category.class, new CategoryDao(categoryDaoConfig, this));

        DaoConfig articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);
        registerDao(Article.class, new ArticleDao(articleDaoConfig, this));

        DaoConfig articleGroupDaoConfig = daoConfigMap.get(ArticleGroupDao.class).clone();
        articleGroupDaoConfig.initIdentityScope(type);
        registerDao(ArticleGroup.class, new ArticleGroupDao(articleGroupDaoConfig, this));

        DaoConfig appRefDaoConfig = daoConfigMap.get(AppRefDao.class).clone();
        appRefDaoConfig.initIdentityScope(type);
        registerDao(AppRef.class, new AppRefDao(appRefDaoConfig, this));

        DaoConfig appRefCategoryDaoConfig = daoConfigMap.get(AppRefCategoryDao.class).clone();
        appRefCategoryDaoConfig.initIdentityScope(type);
        registerDao(AppRefCategory.class, new AppRefCategoryDao(appRefCategoryDaoConfig, this));

        DaoConfig appDaoConfig = daoConfigMap.get(AppDao.class).clone();
        appDaoConfig.initIdentityScope(type);
        // AppDao is built through its two-argument constructor, so it holds this session; its key
        // handling is described in that class.
        registerDao(App.class, new AppDao(appDaoConfig, this));

        DaoConfig adCampaignDaoConfig = daoConfigMap.get(AdCampaignDao.class).clone();
        adCampaignDaoConfig.initIdentityScope(type);
        registerDao(AdCampaign.class, new AdCampaignDao(adCampaignDaoConfig, this));

        DaoConfig adBannerDaoConfig = daoConfigMap.get(AdBannerDao.class).clone();
        adBannerDaoConfig.initIdentityScope(type);
        registerDao(AdBanner.class, new AdBannerDao(adBannerDaoConfig, this));

        DaoConfig activityStreamPostDaoConfig = daoConfigMap.get(ActivityStreamPostDao.class).clone();
        activityStreamPostDaoConfig.initIdentityScope(type);
        registerDao(ActivityStreamPost.class, new ActivityStreamPostDao(activityStreamPostDaoConfig, this));

        DaoConfig activityStreamCommentDaoConfig = daoConfigMap.get(ActivityStreamCommentDao.class).clone();
        activityStreamCommentDaoConfig.initIdentityScope(type);
        registerDao(ActivityStreamComment.class, new ActivityStreamCommentDao(activityStreamCommentDaoConfig, this));

        DaoConfig surveyDaoConfig = daoConfigMap.get(SurveyDao.class).clone();
        surveyDaoConfig.initIdentityScope(type);
        // Survey and Visitorsurvey are distinct classes, each with its own DAO class key in the
        // map.
        registerDao(Survey.class, new SurveyDao(surveyDaoConfig, this));

        DaoConfig visitorsurveyDaoConfig = daoConfigMap.get(VisitorsurveyDao.class).clone();
        visitorsurveyDaoConfig.initIdentityScope(type);
        // Last registration; once the constructor returns, every DAO above exists and shares this
        // session's database.
        registerDao(Visitorsurvey.class, new VisitorsurveyDao(visitorsurveyDaoConfig, this));
    }
}
