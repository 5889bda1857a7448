/*
 * Adds or removes favourites and bookmarks for entities and reports the outcome through a
 * FavouriteUpdatedListener. When the config requires it and a visitor is logged in, the change is
 * first validated on the server by an async task, whose onPostExecute continues the flow.
 * Otherwise the local step runs at once, posting the change as an internal GenieIntent. Adding a
 * session or subsession favourite first removes clashing agenda items. That removal may
 * unfavourite other sessions through the same path, with clash checking switched off. The injected
 * repositories and config are the only state kept between calls.
 */
package com.ixnelio.android.bl.favourites;

import android.support.v4.app.FragmentActivity;

import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.MeetingsV2AcceptCancelMeetingTask;
import com.allerio.android.utils.asynctasks.ValidateFavouritingOnServerTask;
import com.allerio.android.utils.genieintent.GenieIntent;
import com.allerio.android.utils.genieintent.GenieIntentAction;
import com.allerio.android.utils.genieintent.GenieIntentOrigin;
import com.allerio.android.utils.genieintent.GenieIntentResolver;
import com.allerio.android.utils.genieintent.GenieIntentResult;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.Udm;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.ActionsAllowed;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.repository.SubsessionRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;

import javax.inject.Inject;

import uk.co.alt236.easycursor.EasyCursor;

public class FavouriteManager {

    private SessionRepository    mSessionRepository;
    private SubsessionRepository mSubsessionRepository;
    private AgendaItemRepository mAgendaItemRepository;
    private AppConfig            mConfig;

    @Inject
    public FavouriteManager(SessionRepository sessionRepo, SubsessionRepository subsessionRepo,
            AgendaItemRepository agendaItemRepository, AppConfig config) {
        mConfig = config;

        mSessionRepository = sessionRepo;
        mSubsessionRepository = subsessionRepo;
        mAgendaItemRepository = agendaItemRepository;
    }

    public void setEntityFavourited(final FragmentActivity activity,
            final FavouriteUpdatedListener listener, final GenieEntity entityType,
            final Long entityId, final boolean shouldFavourite) {
        // The public entry always checks for clashes; only the internal unfavouriting of clashing
        // items passes false.
        setEntityFavourited(activity, listener, entityType, entityId, shouldFavourite, true);
    }

    private void setEntityFavourited(final FragmentActivity activity,
            final FavouriteUpdatedListener listener, final GenieEntity entityType,
            final Long entityId, final boolean shouldFavourite, final boolean checkForClashes) {

        // Server validation happens only when the config allows server-validated favouriting for
        // this entity type and a visitor has credentials; otherwise the change is committed
        // locally straight away.
        if (mConfig.getFeatureConfig().getMyEventFeatures().getAllowedActions()
                .isActionAllowed(entityType, ActionsAllowed.Action.FAVOURITE_SERVER_VALIDATED)
                && VisitorLoginManager.instance().getVisitorCredentials() != null) {

            if (NetworkUtils.isConnected(activity)) {
                // entityId is unboxed here, so a null ID throws NullPointerException on this path.
                AsyncTaskUtils.execute(new ValidateFavouritingOnServerTask(activity, entityType,
                        entityId.longValue(),
                        shouldFavourite ? Udm.FavouriteAction.ADD : Udm.FavouriteAction.REMOVE) {

                    @Override
                    protected void onCancelled() {
                        // A cancelled task reports failure, so the caller is not left waiting for
                        // a callback.
                        listener.favouritingFailed();
                    }

                    @Override
                    public void onPostExecute(final FavouritingOnServerResult result) {
                        super.onPostExecute(result);
                        if (result.isSuccessful()) {
                            // The local commit runs only after the server accepted the change, and
                            // it keeps the original clash-check flag.
                            favStep2Commit(activity, listener, entityType, entityId,
                                    shouldFavourite, checkForClashes);
                        } else {
                            listener.favouritingFailed();
                        }
                    }

                });
            } else {
                // When offline with validation required, a dialog is shown and the listener
                // receives neither callback.
                UserNotificationManager.showDialogNetworkRequiredForValidation(activity);
            }
        } else {
            favStep2Commit(activity, listener, entityType, entityId, shouldFavourite,
                    checkForClashes);
        }
    }

    public void setEntityBookmarked(final FragmentActivity activity,
            final FavouriteUpdatedListener listener, final GenieEntity entityType, final Long entityId,
            final boolean isBookmark) {

        // Unlike favouriting, this checks the sessions-favouriting action and also commits locally
        // without the server when guest mode is on.
        if (mConfig.getFeatureConfig().getMyEventFeatures().getAllowedActions()
                .isActionAllowed(entityType,
                        ActionsAllowed.Action.SESSIONS_FAVOURITING_ENABLED)
                && VisitorLoginManager.instance().getVisitorCredentials() != null
                && !VisitorLoginManager.instance().isGuestModeEnabled()) {

            if (NetworkUtils.isConnected(activity)) {
                /* Send off bookmarks actions */
                AsyncTaskUtils.execute(new ValidateFavouritingOnServerTask(activity, entityType,
                        entityId.longValue(),
                        isBookmark ? Udm.FavouriteAction.BOOKMARK : Udm.FavouriteAction.UN_BOOKMARK) {

                    @Override
                    protected void onCancelled() {
                        listener.favouritingFailed();
                    }

                    @Override
                    public void onPostExecute(final FavouritingOnServerResult result) {
                        super.onPostExecute(result);
                        if (result.isSuccessful()) {
                            bookmarkSession(activity, listener, entityType, entityId, isBookmark);
                        } else {
                            listener.favouritingFailed();
                        }
                    }

                });
            } else {
                UserNotificationManager.showDialogNetworkRequiredForValidation(activity);
            }
        } else {
            // Without server validation the bookmark is applied locally at once, and no clash
            // check is made for bookmarks.
            bookmarkSession(activity, listener, entityType, entityId, isBookmark);
        }
    }

    private void bookmarkSession(final FragmentActivity activity,
            final FavouriteUpdatedListener listener, final GenieEntity entityType, final Long entityId,
            final boolean isBookmark) {

        GenieIntent genieIntent = new GenieIntent.Builder().setEntity(entityType)
                .setEntityId(entityId).setNamespace(mConfig.getNamespace())
                .setAction(isBookmark ? GenieIntentAction.BOOKMARK : GenieIntentAction.UN_BOOKMARK)
                .setOrigin(GenieIntentOrigin.INTERNAL).build();

        GenieIntentResult res = GenieIntentResolver.resolveIntent(activity, genieIntent);
        // Only an ACCEPTED status counts as success; any other status is logged and reported as a
        // failure.
        if (res.getStatus() == GenieIntentResult.GenieIntentResultStatus.ACCEPTED) {
            listener.favouritingFinished(isBookmark);
        } else {
            Log.err("Bookmark / unBookmark AS post failed. " + res.getMessage());
            listener.favouritingFailed();
        }
    }

    private void favStep2Commit(FragmentActivity activity, FavouriteUpdatedListener listener,
            GenieEntity entityType, Long entityId, boolean fav, boolean checkForClashes) {
        // Clashes matter only when adding; removals and the internal unfavouriting of clashing
        // items skip this step.
        if (fav && checkForClashes) {
            // The favourite is not added if an undeletable clashing item remains.
            if (!removeClashingItemsIfNecessary(activity, entityType, entityId)) {
                listener.favouritingFailed();
                return;
            }
        }

        /* Send off Favourite actions */
        GenieIntent it = new GenieIntent.Builder().setEntity(entityType).setEntityId(entityId)
                .setNamespace(mConfig.getNamespace())
                .setAction(fav ? GenieIntentAction.FAVS_ADD : GenieIntentAction.FAVS_REMOVE)
                .setOrigin(GenieIntentOrigin.INTERNAL).build();

        GenieIntentResult res = GenieIntentResolver.resolveIntent(activity, it);
        if (res.getStatus() == GenieIntentResult.GenieIntentResultStatus.ACCEPTED) {
            listener.favouritingFinished(fav);
        } else {
            Log.err("Favourite / unfavourite AS post failed. " + res.getMessage());
            listener.favouritingFailed();
        }
    }

    /**
     * Removes items clashing with the given session or subsession (meetings,
     * adhoc items and favourited sessions/subsessions) so that the new
     * favourite can be added. Returns false if a clashing item cannot be
     * deleted.
     */
    public boolean removeClashingItemsIfNecessary(FragmentActivity activity,
            GenieEntity entityType, long entityId) {
        // When the config allows clashing sessions, nothing is removed and true is returned at
        // once.
        final boolean allowClashes = mConfig.getFeatureConfig().getMyEventFeatures()
                .isAllowClashingSessions();
        if (allowClashes) {
            return true;
        }

        EasyCursor clashingItems = null;
        // Each repository returns a cursor of agenda items clashing with the given ID, carrying
        // the itemTypes, id and isDeletable columns read below.
        if (entityType == GenieEntity.SESSION) {
            clashingItems = mSessionRepository.getAgendaItemsClashingWith(entityId);
        } else if (entityType == GenieEntity.SUBSESSION) {
            clashingItems = mSubsessionRepository.getAgendaItemsClashingWith(entityId);
        } else { /* No clashes for anything else */
            return true;
        }

        // Items are removed as the cursor is walked, so any items before the first undeletable one
        // are already removed when false is returned; nothing is restored.
        while (clashingItems.moveToNext()) {

            final String type = clashingItems.getString("itemTypes");
            final long id = clashingItems.getLong("id");
            final boolean isDeletable = clashingItems.getBoolean("isDeletable");

            // Can't remove, so warn & quit
            if (!isDeletable) {
                Log.warn(
                        "An item of type %s with ID %s could not be deleted in order to favourite an item because iDeletable = false",
                        type, id);
                // The cursor is closed on both exits, the early false and the final true.
                clashingItems.close();
                return false;
            }

            // Removal results are only logged, so a failed removal does not stop the new favourite
            // from being added.
            FavouriteUpdatedListener favListener = new FavouriteUpdatedListener() {

                @Override
                public void favouritingFinished(boolean isFavourited) {
                    Log.debug("^ ENTITY: favouritingFinished.. REMOVED item");
                }

                @Override
                public void favouritingFailed() {
                    Log.debug("^ ENTITY: favouritingFailed.. REMOVED item failed");
                }

            };

            // Meetings are cancelled through an async task and adhoc items are deleted directly;
            // every other type is treated as a session when it equals "session" and as a
            // subsession otherwise.
            if (type.equals("meeting")) {
                AsyncTaskUtils.execute(new MeetingsV2AcceptCancelMeetingTask(activity,
                        1, id, null, null, false));
            } else if (type.equals("adhoc")) {
                mAgendaItemRepository.deleteAdhocAgendaItem(id);
            } else { /* Sessions or Subsessions */
                // Passing false for clash checking keeps this unfavouriting from searching for
                // clashes again. It may still run server validation asynchronously, so the removal
                // can finish after this method has returned true.
                setEntityFavourited(
                        activity,
                        favListener,
                        (type.equals("session") ? GenieEntity.SESSION
                                : GenieEntity.SUBSESSION), id, false, false);
            }

        }
        clashingItems.close();
        return true;
    }

}
