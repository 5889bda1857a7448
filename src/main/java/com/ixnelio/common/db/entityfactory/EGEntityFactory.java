/*
 * Maps each GenieEntity constant that has a model class to a new instance of that class, and can
 * then fill that instance from a JSON record through its fromJSON. The two-argument
 * createSyncableInstance builds on the one-argument one, so a single switch case makes a model
 * available to both. The factory holds no state, so one injected instance can be shared. A static
 * helper renders an entity array as text.
 */
package com.ixnelio.common.db.entityfactory;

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
import com.ixnelio.common.db.model.Message;
import com.ixnelio.common.db.model.Note;
import com.ixnelio.common.db.model.PermissionGroup;
import com.ixnelio.common.db.model.PlayerGame;
import com.ixnelio.common.db.model.Poi;
import com.ixnelio.common.db.model.Product;
import com.ixnelio.common.db.model.QrCodeCustom;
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
import com.ixnelio.common.platform.json.IJsonObject;

import javax.inject.Inject;

/**
 * Creates the model instance of a GenieEntity.
 */
public class EGEntityFactory {

    /**
     * Injectable no-argument constructor; there are no fields to set up, so every instance behaves
     * the same.
     */
    @Inject
    public EGEntityFactory() {
    }

    /**
     * A new, empty instance; null for an entity without a model.
     */
    public EGEntity createSyncableInstance(GenieEntity entity) {
        // Switching on a null enum throws NullPointerException, so null input gets the same null
        // result as an entity with no model.
        if (entity == null) {
            return null;
        }
        // Each case builds a new object, so two calls never share an instance and callers may fill
        // and keep each one independently.
        switch (entity) {
            case AGENDAITEM: return new AgendaItem();
            case FAV_AS_POST: return new FavouriteActivityStreamPost();
            case FAV_DOWNLOADABLE: return new FavouriteDownloadable();
            case FAV_EXHIBITOR: return new FavouriteExhibitor();
            case FAV_POI: return new FavouritePoi();
            case FAV_PRODUCT: return new FavouriteProduct();
            case FAV_SPEAKER: return new FavouriteSpeaker();
            case FAV_VISITOR: return new FavouriteVisitor();
            case NOTE: return new Note();
            case FAV_SESSION: return new FavouriteSession();
            case FAV_SUBSESSION: return new FavouriteSubSession();
            case ADBANNER: return new AdBanner();
            case ADCAMPAIGN: return new AdCampaign();
            case ACTIVITYSTREAMPOST: return new ActivityStreamPost();
            case ACTIVITYSTREAMCOMMENT: return new ActivityStreamComment();
            case MAP: return new GenieMap();
            case LOCATION: return new Location();
            case MAPFACILITY: return new MapFacility();
            case MAPZONE: return new MapZone();
            case APP: return new App();
            case APPREF: return new AppRef();
            case APPREFCATEGORY: return new AppRefCategory();
            case ARTICLE: return new Article();
            case ARTICLE_GROUP: return new ArticleGroup();
            case PRODUCT: return new Product();
            case POI: return new Poi();
            case EXHIBITOR: return new Exhibitor();
            case EXHIBITOR_TYPE: return new ExhibitorType();
            case EVENTDAY: return new EventDay();
            case MEETING: return new Meeting();
            case SESSION: return new Session();
            case SESSION_CATEGORY: return new SessionCategory();
            case SUBSESSION: return new Subsession();
            case TRACK: return new Track();
            case GAME: return new Game();
            case PLAYERGAME: return new PlayerGame();
            case TROPHY: return new Trophy();
            case DATAVERSION: return new DataVersion();
            case DOWNLOADABLE: return new Downloadable();
            case INFOPAGE: return new InfoPage();
            case MESSAGE: return new Message();
            case PERMISSIONGROUP: return new PermissionGroup();
            case SPEAKER: return new Speaker();
            case TAG: return new Tag();
            case TAGSV2: return new TagsV2();
            case VISITOR: return new Visitor();
            case VISITORGROUP: return new VisitorGroup();
            case SURVEYS: return new Survey();
            case VISITORSURVEYS: return new Visitorsurvey();
            case INAPPACTION: return new InAppAction();
            case HOTSPOTS: return new Hotspot();
            case QRCODE_CUSTOM: return new QrCodeCustom();
            // Any constant not listed above, including one added without its own case, ends here;
            // callers must check the result for null.
            default: return null;
        }
    }

    /**
     * An instance holding the given record; null for an entity without a model.
     */
    public EGEntity createSyncableInstance(GenieEntity entity, IJsonObject json) {
        // Reuses the plain factory so the mapping from entity to class lives in one place; when it
        // gives null the json is never read and null is returned.
        final EGEntity instance = createSyncableInstance(entity);
        if (instance != null) {
            // The model fills its own fields from the record; json is passed on without a null
            // check.
            instance.fromJSON(json);
        }
        return instance;
    }

    /**
     * The entity names, comma separated.
     */
    public static String toString(GenieEntity[] entities) {
        // A null or empty array gives an empty string. Example: two entities with a null between
        // them give "A, null, B", where A and B are their entity names, because StringBuilder
        // appends a null String as the word null.
        final StringBuilder sb = new StringBuilder();
        if (entities != null) {
            for (GenieEntity entity : entities) {
                // The separator is added only once the builder has text, so the result never
                // starts with a separator and has none at the end.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(entity == null ? null : entity.getEntityName());
            }
        }
        return sb.toString();
    }
}
