/*
 * Turns an entity reference into a NavigationIntent: either an Intent for the entity's detail,
 * compose or comparison screen, or a toast message when the entity cannot be opened. The main path
 * starts from a deeplink or an entity type plus id and checks ACL permission for the entity itself
 * and, for subsessions, for the parent session. A switch then picks the detail activity and copies
 * the caller's extras, with "entity_id" and the secure flag added, into the Intent. Unless
 * suppressed, a successful open is reported to analytics. The class keeps no state: every method
 * is static and reads the ACL, login and config singletons on each call.
 */
package com.allerio.android.utils.intents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.downloads.DownloadableDetailsActivity;
import com.allerio.android.activities.exhibitors.ExhibitorDetailsActivity;
import com.allerio.android.activities.findpeople.VisitorDetailsActivity;
import com.allerio.android.activities.gamification.GameDetailsActivity;
import com.allerio.android.activities.gamification.PlayerComparisonActivity;
import com.allerio.android.activities.gamification.TrophyDetailsActivity;
import com.allerio.android.activities.infopages.InfoPageActivity;
import com.allerio.android.activities.mapping.FacilityDetailsActivity;
import com.allerio.android.activities.mapping.ZoneDetailsActivity;
import com.allerio.android.activities.networking.v2.MakeUnavailableActivity;
import com.allerio.android.activities.networking.v2.MeetingAvailability2Activity;
import com.allerio.android.activities.networking.v2.MeetingDetailsV2Activity;
import com.allerio.android.activities.networking.v2.MessageComposeV2Activity;
import com.allerio.android.activities.networking.v2.MessageDetailsV2Activity;
import com.allerio.android.activities.newsandsocial.ArticleDetailsActivity;
import com.allerio.android.activities.notes.NoteEditActivity;
import com.allerio.android.activities.poi.PoiDetailsActivity;
import com.allerio.android.activities.products.ProductDetailsActivity;
import com.allerio.android.activities.sessions.SessionDetailsActivity;
import com.allerio.android.activities.sessions.SubSessionDetailsActivity;
import com.allerio.android.activities.speakers.SpeakerDetailsActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.genieintent.Deeplink;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.AppLaunchConfig;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Subsession;

import org.json.JSONObject;

public class GenieIntentFactory {

   /**
    * Writes the id under "entity_id" and the flag under "is_secure" into the given bundle,
    * changing it in place. For INFOPAGE the "is_secure" key is never written, so the activity sees
    * only what the bundle already held under that key.
    */
   private static void addIdandSecurity(final GenieEntity entity, final Bundle bundle, final long id, final boolean isSecure) {
      bundle.putLong("entity_id", id);
      // info pages get no security flag
      if (entity != GenieEntity.INFOPAGE) {
         bundle.putBoolean("is_secure", isSecure);
      }
   }

   /**
    * Maps the deeplink's entity name through GenieEntity.fromString and delegates with analytics
    * on. A null deeplink returns null, not a toast NavigationIntent, so callers must check for
    * null.
    */
   public static NavigationIntent getEntityDetailsIntent(final Context context, final Deeplink deeplink, final Bundle extras) {
      if (deeplink == null) {
         return null;
      } else {
         final GenieEntity entity = GenieEntity.fromString(deeplink.getEntityName());
         final long entityId = deeplink.getEntityId();
         return GenieIntentFactory.getEntityDetailsIntent(context, entity, entityId, extras);
      } 
   }

   /**
    * Convenience overload that always reports the open to analytics.
    */
   public static NavigationIntent getEntityDetailsIntent(final Context context, final GenieEntity entity, final long entityId, final Bundle extras) {
      return getEntityDetailsIntent(context, entity, entityId, extras, true);
   }

   /**
    * Returns null only for a null entity; every other path returns a NavigationIntent. That is an
    * Intent wrapper on success, TOAST_FAILURE for an entity with no switch case, or TOAST_INFO
    * when permission is denied. The notifyAnalytics flag also gates the debug log line below.
    */
   public static NavigationIntent getEntityDetailsIntent(final Context context, final GenieEntity entity, final long entityId, final Bundle extras, final boolean notifyAnalytics) {

      if (entity == null) {
         return null;
      } else {
         // A non-null caller bundle is reused, not copied, so the keys added below stay in the
         // caller's bundle afterwards.
         final Bundle       finalExtras         = extras == null ? new Bundle() : extras;

         if (notifyAnalytics) {
            Log.debug("^ INTENTFACTORY: Opening " + entity + " with id " + entityId);
         }

         // The permission group is looked up for this specific entity id, so restrictions can
         // differ between items of the same type.
         final AclPermissionGroup   pGroup   = Acl.getInstance().getPermissionGroupForEntity(context, entity, entityId);
         final VisitorGsonModel visitor    = VisitorLoginManager.instance().getVisitorRecord();

         // Config is loaded before the permission branch because both paths use it: the success
         // path reads the secure flag and the denial path reads display nouns.
         final AppConfig config = DataStoreSingleton.getInstance(context).getConfig(context, false);

         // Visitor details are refused without consulting the ACL when nobody is logged in. The
         // denial path checks this same condition again to choose the login-required message.
         boolean      permissionsAllow = (entity == GenieEntity.VISITOR && visitor == null)
                                                ? false
                                                : Acl.getInstance().canPerformAction(visitor, PermissionGroupAction.OPEN, pGroup);
         
         // Warn about exceptional case - subsession is locked, because its session is locked.
         boolean      parentPermissionsAllow  = true;
         AclPermissionGroup sessionParentPermissionGroup = null;
         // A subsession opens only if its parent session is also openable. The repository lookup
         // by entityId supplies the parent session id used for the second ACL check. For every
         // other entity parentPermissionsAllow stays true, so only the entity's own check decides.
         if (entity == GenieEntity.SUBSESSION) {
            //FIXME Replace with an injected version
            final SubsessionRepository subsessionRepo = AlleRioApplication.getObjectGraph().get(SubsessionRepository.class);
            final Subsession subsession = subsessionRepo.getById(entityId);
            sessionParentPermissionGroup = 
                  Acl.getInstance().getPermissionGroupForEntity(context, GenieEntity.SESSION, subsession.session);
            parentPermissionsAllow = Acl.getInstance().canPerformAction(visitor, PermissionGroupAction.OPEN, sessionParentPermissionGroup);
            if (!parentPermissionsAllow) {
               Log.warn("^ ACL: Blocked opening of " + entity + "/" + entityId + ", because of parents' permission");
            }
         }
         
         // Both checks must pass. For example, a subsession whose own group allows OPEN but whose
         // session's group does not goes to the else branch, where the session group's failure
         // message takes precedence.
         if (permissionsAllow && parentPermissionsAllow) {
            
            Intent intent = null;
            NavigationIntent navIntent;
            
            // The secure flag comes from widget config keyed by entity type, so all items of one
            // type share it regardless of id.
            final boolean   isSecure  = config.getWidgets().isEntitySecure(entity);
            
            // -1 means no override; only the VISITOR case can set it, and analytics uses it only
            // when it is positive.
            long idOverrideForAnalytics = -1;

            // Each case pairs the entity with its activity. It must call addIdandSecurity before
            // putExtras, because putExtras copies the bundle's current contents into the Intent
            // and later writes to finalExtras would not reach it.
            switch (entity) {

               case ARTICLE:
                  intent = new Intent(context, ArticleDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case GAME:
                  intent = new Intent(context, GameDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case SESSION:
                  intent = new Intent(context, SessionDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case SUBSESSION:
                  intent = new Intent(context, SubSessionDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case SPEAKER:
                  intent = new Intent(context, SpeakerDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case MEETING:
                  intent = new Intent(context, MeetingDetailsV2Activity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case EXHIBITOR:
                  intent = new Intent(context, ExhibitorDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case INFOPAGE:
                  
                  intent = new Intent(context, InfoPageActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case MESSAGE:
                  intent = new Intent(context, MessageDetailsV2Activity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case POI:
                  intent = new Intent(context, PoiDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case PRODUCT:
                  intent = new Intent(context, ProductDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case VISITOR:
                  intent = new Intent(context, VisitorDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);

                  // A visitor can be opened from JSON under "visitor_json" with a negative id. For
                  // example, entityId -1 with JSON {"id":42} gives an override of 42 for
                  // analytics, while the Intent still carries entity_id -1.
                  if( entityId < 0 ) {
                      // If there's no id, we'll extract one from json and use it to record analytics
                      idOverrideForAnalytics = getIdFromJson(finalExtras.getString("visitor_json"));
                  }

                  navIntent = new NavigationIntent(intent);
                  break;

               case NOTE:
                  intent = new Intent(context, NoteEditActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case DOWNLOADABLE:
                  intent = new Intent(context, DownloadableDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;

               case TROPHY:
                  intent = new Intent(context, TrophyDetailsActivity.class);
                  addIdandSecurity(entity, finalExtras, entityId, isSecure);
                  intent.putExtras(finalExtras);
                  navIntent = new NavigationIntent(intent);
                  break;
                  
                case AGENDAITEM:
                    // Only agenda items whose "TYPE" extra is "adhoc" get an Intent, which opens
                    // MakeUnavailableActivity. Any other type wraps a null Intent, so the
                    // analytics block below does nothing and no extras are added.
                    String type = finalExtras.getString("TYPE");
                    if ("adhoc".equals(type)) {
                    	intent = new Intent(context, MakeUnavailableActivity.class);
                    	addIdandSecurity(entity, finalExtras, entityId, isSecure);
                    	intent.putExtras(finalExtras);
                    }
                    navIntent = new NavigationIntent(intent);
                    break;
                    	
                    
                case MAPZONE:
                	intent = new Intent(context, ZoneDetailsActivity.class);
                	addIdandSecurity(entity, finalExtras, entityId, isSecure);
                	intent.putExtras(finalExtras);
                	navIntent = new NavigationIntent(intent);
                	break;
                case MAPFACILITY:
                	intent = new Intent(context, FacilityDetailsActivity.class);
                	addIdandSecurity(entity, finalExtras, entityId, isSecure);
                	intent.putExtras(finalExtras);
                	navIntent = new NavigationIntent(intent);
                	break;

               // Entity types without a case return a failure toast straight away, before the
               // analytics block runs.
               default:
                  String message1 = "Unknown Details page for entity: " + entity;
                  return new NavigationIntent(message1, NavigationIntent.NotificationStyle.TOAST_FAILURE);
            }

             // Do not fire if intent is null or we don't want to notify
            if (navIntent.getIntent() != null && notifyAnalytics) {
               // The override applies only when the real id is negative and the parsed id is
               // positive. For example, entityId -1 with JSON lacking "id" gives an override of 0,
               // so analytics receives -1.
               if( entityId < 0 && idOverrideForAnalytics > 0 ) {
                  Analytics.notifyEntityDetailsOpen(context, entity.getEntityName(), idOverrideForAnalytics);
               }else {
                  Analytics.notifyEntityDetailsOpen(context, entity.getEntityName(), entityId);
               }
            }

            return navIntent;

         } else {
            // Denial path: no Intent is built, and the caller gets an informational toast message
            // instead.
            Log.warn("^ ACL: Blocked opening of " + entity + "/" + entityId);
            
            // The entity is named in the message with the config's singular noun where one exists.
            // Sessions and subsessions share the sessions noun, info pages use the literal "page",
            // and other types fall back to the raw entity name.
            final Noun.NounType t = Noun.NounType.SINGULAR;
            String entityName = null;
            
            if (entity == GenieEntity.SESSION || entity == GenieEntity.SUBSESSION) {
               entityName = config.getNoun(Noun.NounKey.SESSIONS, t);
            } else if (entity == GenieEntity.DOWNLOADABLE) {
                entityName = config.getNoun(Noun.NounKey.DOWNLOADABLES, t);
            } else if (entity == GenieEntity.VISITOR) {
                entityName = config.getNoun(Noun.NounKey.VISITORS, t);
            } else if (entity == GenieEntity.INFOPAGE) {
               entityName = "page";
            } else {
               entityName = entity.getEntityName();
            }
            
            String message1;
            
            // Messages are chosen in this priority order: a login prompt for an anonymous visitor
            // lookup, then the parent session group's custom failure text, then the entity group's
            // custom text, and finally the generic no-permission string with the noun.
            if (entity == GenieEntity.VISITOR && visitor == null) {
               message1 = context.getString(R.string.you_need_to_be_logged_in_to_display_xxx_information, entityName);
            } else if (!parentPermissionsAllow && 
                      sessionParentPermissionGroup != null && 
                      StringUtils.has(sessionParentPermissionGroup.getPermissionFailureMessage())) {
              // This branch is reachable only for subsessions, because
              // sessionParentPermissionGroup is set only in the SUBSESSION block.
              message1 = sessionParentPermissionGroup.getPermissionFailureMessage();
            } else if (pGroup != null && StringUtils.has(pGroup.getPermissionFailureMessage())) {
               message1 = pGroup.getPermissionFailureMessage();
            } else {
               message1 = context.getString(R.string.msg_no_permissions_to_view, entityName);
            }
            // Denials use TOAST_INFO, while an unsupported entity uses TOAST_FAILURE, so callers
            // can tell the two results apart by style.
            return new NavigationIntent(message1, NavigationIntent.NotificationStyle.TOAST_INFO);
         }
      }
   }

    /**
     * Reads the "id" member of a JSON object string. It returns -1 when the string fails
     * StringUtils.has or when parsing throws, since any exception is swallowed. A JSON object that
     * parses but has no numeric "id" yields 0 from optLong, not -1.
     */
    private static final long getIdFromJson( final String json ) {
        long result = -1;
        if( StringUtils.has(json) ) {

        try {
                JSONObject js = new JSONObject(json);
                result = js.optLong("id");

        }
        catch( Exception e ) {
            //swallow
        }
        }

        return result;
    }

    /**
     * Creates a new AppLaunchIntentFactory on every call and delegates to it, so nothing carries
     * over between launches.
     */
    public static NavigationIntent getIntent(final Context context, final AppLaunchConfig appLaunchConfig) {
      // FIXME replace with an injected version
      final AppLaunchIntentFactory objectFactory = new AppLaunchIntentFactory();
      return objectFactory.getIntent(context, appLaunchConfig);
   }

   /**
    * Opens the meeting availability screen with "message_to_id" and "meeting_type" added to the
    * extras. If meetingToId is zero or negative, the wrapped Intent is null and the extras are
    * left untouched. A non-null caller bundle is changed in place.
    */
   public static NavigationIntent getMeetingComposeIntent(final Context context, final long meetingToId, final int meetingType, Bundle e) {
      Intent i = null;
      final Bundle extras = e == null ? new Bundle() : e;
      if (meetingToId > 0) {
         i = new Intent(context, MeetingAvailability2Activity.class);
         extras.putLong("message_to_id", meetingToId);
         extras.putInt("meeting_type", meetingType);
         i.putExtras(extras);
      }
      return new NavigationIntent(i);
   }

   /**
    * Works like the meeting compose factory but adds only "message_to_id". A non-positive
    * otherVisitorId yields a NavigationIntent wrapping null, and a non-null caller bundle is
    * changed in place.
    */
   public static NavigationIntent getMessageComposeIntent(final Context context, final long otherVisitorId, Bundle extras) {
      Intent i = null;
      if(extras == null){
         extras = new Bundle();
      }
      if (otherVisitorId > 0) {
         i = new Intent(context, MessageComposeV2Activity.class);
         extras.putLong("message_to_id", otherVisitorId);
         i.putExtras(extras);
      }
      return new NavigationIntent(i);
   }


   /**
    * Unlike the detail path, this runs no ACL check, no analytics and no null-id guard, and always
    * builds an Intent. The gamification context name goes under "entity_type_extra" and the header
    * under "window_title", next to the entity and both player ids.
    */
   public static NavigationIntent getPlayerComparisorIntent(
         final Context context,
         String pageHeader,
         String gamificationContextName,
         final long entityId,
         final long player1Id, 
         final long player2Id) {

      Intent intent = null;

      intent = new Intent(context, PlayerComparisonActivity.class);
      intent.putExtra("entity_type_extra", gamificationContextName);
      intent.putExtra("window_title", pageHeader);
      intent.putExtra( "entity_id", entityId );
      intent.putExtra( "player_1_id_extra", player1Id );
      intent.putExtra( "player_2_id_extra", player2Id );

      NavigationIntent navIntent = new NavigationIntent(intent);
      return navIntent;
   }

   
}
