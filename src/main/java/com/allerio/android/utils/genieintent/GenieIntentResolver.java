/*
 * Turns a GenieIntent into a GenieIntentResult. resolveIntent first rejects null or invalid
 * intents, then rejects intents whose namespace differs from the configured one, and only then
 * dispatches on the action to a private handler. The bookmark and favourite handlers check the
 * feature configuration's allowed actions for the entity before writing through the database's
 * Udm, and return ACCEPTED or REJECTED with a user-facing message. The view handler skips the
 * permission check and carries an intent built by GenieIntentFactory. Config and database are
 * looked up through DataStoreSingleton on every call, not held in this class.
 */
package com.allerio.android.utils.genieintent;

import android.content.Context;

import com.allerio.android.R;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.ActionsAllowed;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.common.db.entityfactory.GenieEntity;

public class GenieIntentResolver {

    /**
     * Checks SESSIONS_FAVOURITING_ENABLED for the entity, then asks Udm to bookmark it. Once the
     * check passes, the result is ACCEPTED with the favourite-added message whatever bookmark
     * returns; only the analytics call depends on COMPLETED_SUCCESFULLY.
     */
    private static GenieIntentResult actionAddBookmarkEntity(final Context context, final GenieIntent genieIntent) {
        Log.debug("^ GENIEINTENTRESOLVER: action Add Bookmark ");

        final boolean allowActionForEntity = isActionAllowed(context, genieIntent.getEntity(),
                ActionsAllowed.Action.SESSIONS_FAVOURITING_ENABLED);

        final GenieIntentResult result;
        if (allowActionForEntity) {
            final Udm.FavouriteResult success = getDB(context).getUdm().bookmark(context, genieIntent.getEntity().getEntityName(),
                    genieIntent.getEntityId(), genieIntent.getNamespace(), Udm.FavouriteAction.BOOKMARK);

            if (success == Udm.FavouriteResult.COMPLETED_SUCCESFULLY) {
                Analytics.notifyBookmarkSession(context, true, genieIntent.getEntityId());
            }

            result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.ACCEPTED, context
                    .getString(R.string.message_favourite_added));
        } else {
            result = new GenieIntentResult(
                    genieIntent,
                    GenieIntentResult.GenieIntentResultStatus.REJECTED,
                    context.getString(R.string.message_adding_and_removing_from_favourites_via_a_genieintent_is_not_allowed));
        }

        return result;
    }

    /**
     * Same flow as actionAddBookmarkEntity, but with UN_BOOKMARK, the favourite-removed message
     * and false passed to the analytics call.
     */
    private static GenieIntentResult actionRemoveBookmarkEntity(final Context context, final GenieIntent genieIntent) {
        Log.debug("^ GENIEINTENTRESOLVER: action Remove Bookmark ");

        final boolean allowActionForEntity = isActionAllowed(context, genieIntent.getEntity(),
                ActionsAllowed.Action.SESSIONS_FAVOURITING_ENABLED);

        final GenieIntentResult result;
        if (allowActionForEntity) {
            final Udm.FavouriteResult success = getDB(context).getUdm().bookmark(context, genieIntent.getEntity().getEntityName(),
                    genieIntent.getEntityId(), genieIntent.getNamespace(), Udm.FavouriteAction.UN_BOOKMARK);

            if (success == Udm.FavouriteResult.COMPLETED_SUCCESFULLY) {
                Analytics.notifyBookmarkSession(context, false, genieIntent.getEntityId());
            }

            result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.ACCEPTED, context
                    .getString(R.string.message_favourite_removed));
        } else {
            result = new GenieIntentResult(
                    genieIntent,
                    GenieIntentResult.GenieIntentResultStatus.REJECTED,
                    context.getString(R.string.message_adding_and_removing_from_favourites_via_a_genieintent_is_not_allowed));
        }

        return result;
    }

    /**
     * The permission depends on origin: LINK checks FAVOURITE_GENIE_INTENTS and INTERNAL checks
     * FAVOURITE_STAR. Any other origin, including UNKNOWN or a null origin from a builder, passes
     * a null action to isActionAllowed. The favorite call's outcome is not inspected, so every
     * permitted request returns ACCEPTED.
     */
    private static GenieIntentResult actionAddToFavourites(final Context context, final GenieIntent genieIntent) {
        final GenieIntentOrigin origin = genieIntent.getOrigin();

        ActionsAllowed.Action action = null;

        if (origin == GenieIntentOrigin.LINK) {
            action = ActionsAllowed.Action.FAVOURITE_GENIE_INTENTS;
        } else if (origin == GenieIntentOrigin.INTERNAL) {
            action = ActionsAllowed.Action.FAVOURITE_STAR;
        }

        final boolean allowActionForEntity = isActionAllowed(context, genieIntent.getEntity(), action);

        final GenieIntentResult result;
        if (allowActionForEntity) {
            getDB(context).getUdm().favorite(context, genieIntent.getEntity().getEntityName(), genieIntent.getEntityId(),
                    genieIntent.getNamespace(), Udm.FavouriteAction.ADD);

            result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.ACCEPTED, context
                    .getString(R.string.message_favourite_added));
        } else {
            result = new GenieIntentResult(
                    genieIntent,
                    GenieIntentResult.GenieIntentResultStatus.REJECTED,
                    context.getString(R.string.message_adding_and_removing_from_favourites_via_a_genieintent_is_not_allowed));
        }

        return result;
    }

    /**
     * Uses the same origin-to-permission mapping as actionAddToFavourites, but writes REMOVE and
     * returns the favourite-removed message.
     */
    private static GenieIntentResult actionRemoveFromFavourites(final Context context, final GenieIntent genieIntent) {
        final GenieIntentOrigin origin = genieIntent.getOrigin();

        ActionsAllowed.Action action = null;

        if (origin == GenieIntentOrigin.LINK) {
            action = ActionsAllowed.Action.FAVOURITE_GENIE_INTENTS;
        } else if (origin == GenieIntentOrigin.INTERNAL) {
            action = ActionsAllowed.Action.FAVOURITE_STAR;
        }

        final boolean allowActionForEntity = isActionAllowed(context, genieIntent.getEntity(), action);

        final GenieIntentResult result;
        if (allowActionForEntity) {
            getDB(context).getUdm().favorite(context, genieIntent.getEntity().getEntityName(), genieIntent.getEntityId(),
                    genieIntent.getNamespace(), Udm.FavouriteAction.REMOVE);

            result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.ACCEPTED, context
                    .getString(R.string.message_favourite_removed));
        } else {
            result = new GenieIntentResult(
                    genieIntent,
                    GenieIntentResult.GenieIntentResultStatus.REJECTED,
                    context.getString(R.string.message_adding_and_removing_from_favourites_via_a_genieintent_is_not_allowed));
        }

        return result;
    }

    /**
     * Runs no permission check and always returns ACCEPTED, carrying the entity details intent
     * from GenieIntentFactory with null as its last argument.
     */
    private static GenieIntentResult actionView(final Context context, final GenieIntent genieIntent) {
        return new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.ACCEPTED,
                GenieIntentFactory.getEntityDetailsIntent(context, genieIntent.getEntity(), genieIntent.getEntityId(), null));
    }

    /**
     * Like getDB, this asks DataStoreSingleton on every call, so each permission check and
     * namespace check fetches the config again through it.
     */
    private static AppConfig getConfig(final Context context) {
        return DataStoreSingleton.getInstance(context).getConfig(context, false);
    }

    private static GenieConnectDatabase getDB(final Context context) {
        return DataStoreSingleton.getInstance(context).getDB();
    }

    private static boolean isActionAllowed(final Context context, final GenieEntity entity, final ActionsAllowed.Action action) {
        // Walks from the feature config to the event features to the allowed actions; the decision
        // for an entity and action pair rests entirely with ActionsAllowed.
        return getConfig(context).getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(entity, action);
    }

    public static GenieIntentResult resolveIntent(final Context context, final GenieIntent genieIntent) {

        Log.debug("^ GENIEINTENTRESOLVER: Loading Intent: " + genieIntent);

        final GenieIntentResult result;

        // isValid guarantees a non-null entity and action, which the handlers rely on when they
        // call getEntity().getEntityName() and which the switch needs.
        if ((genieIntent != null) && genieIntent.isValid()) {
            if (validateNamespace(context, genieIntent)) {

                final GenieIntentAction action = genieIntent.getAction();

                // HTTP has no case of its own and falls to default with a warning. Both INVALID
                // results here carry no message, unlike the two rejections below.
                switch (action) {
                    case BOOKMARK:
                        result = actionAddBookmarkEntity(context, genieIntent);
                        break;
                    case UN_BOOKMARK:
                        result = actionRemoveBookmarkEntity(context, genieIntent);
                        break;
                    case FAVS_ADD:
                        result = actionAddToFavourites(context, genieIntent);
                        break;
                    case FAVS_REMOVE:
                        result = actionRemoveFromFavourites(context, genieIntent);
                        break;
                    case VIEW:
                        result = actionView(context, genieIntent);
                        break;
                    case UNKNOWN:
                        result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.INVALID);
                        break;
                    default:
                        Log.warn("^ GENIEINTENTRESOLVER: No handler for intent with action: " + action);

                        result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.INVALID);
                        break;
                }
            } else {
                Log.warn("^ GENIEINTENTRESOLVER: Invalid namespace: " + genieIntent);

                // The namespace check runs only after isValid passes, so this message applies only
                // to intents that are well-formed but target another namespace.
                result = new GenieIntentResult(
                        genieIntent,
                        GenieIntentResult.GenieIntentResultStatus.INVALID,
                        context.getString(R.string.message_unable_to_action_genieintent_as_it_refers_to_a_different_application));
            }
        } else {
            Log.warn("^ GENIEINTENTRESOLVER: Invalid Intent: " + genieIntent);

            result = new GenieIntentResult(genieIntent, GenieIntentResult.GenieIntentResultStatus.INVALID,
                    context.getString(R.string.message_unable_to_action_genieintent_as_the_payload_is_invalid));
        }

        return result;
    }

    /**
     * Requires exact equality with the configured namespace; for example, intent namespace 42
     * against config 43 logs "42/43" and returns false.
     */
    private static boolean validateNamespace(final Context context, final GenieIntent genieIntent) {
        final long thisNamespace = getConfig(context).getNamespace();
        final boolean validNamespace;

        if (thisNamespace == genieIntent.getNamespace()) {
            validNamespace = true;
        } else {
            Log.warn("^ GENIEINTENTRESOLVER: Unable to action Intent as the namespace is wrong: " + genieIntent.getNamespace()
                    + "/" + thisNamespace);

            validNamespace = false;
        }

        return validNamespace;
    }

}
