/*
 * Base for entity detail screens: it keeps the shown entity's id, name, logo, share URL and its
 * favourite, bookmark and note state, and drives the bottom action bar from that state. Subclasses
 * set the id and name, then call one of the setupCommonUi overloads (cursor form or entity form).
 * These read per-entity messages and the permission group, work out from the feature config which
 * actions are allowed, and show or hide the favourite and note buttons. Favouriting passes a
 * visitor security check, a subclass hook and an ACL check, may show confirmation and session
 * clash dialogs, and then hands off to FavouriteManager, whose listener updates the stored state.
 * A local receiver, registered in onCreate and unregistered in onDestroy, lets subclasses reload
 * once the survey live sync reports success.
 */
package com.allerio.android.activities.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.allerio.android.R;
import com.allerio.android.activities.activitystream.activities.ActivityStreamPostActivity;
import com.allerio.android.activities.notes.NoteEditActivity;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.activities.products.FullScreenCarousel;
import com.allerio.android.adapters.base.EntityAdaptorUtils;
import com.allerio.android.adapters.fragment.ViewConfigurationPagerAdapter;
import com.allerio.android.container.CursorEntityWrapper;
import com.allerio.android.fragments.activitystream.ActivityStreamHostFragment;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.OpenMapLocationTask;
import com.allerio.android.utils.constants.IfDefs;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.bl.favourites.FavouriteManager;
import com.ixnelio.android.bl.favourites.FavouriteUpdatedListener;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.ActionsAllowed;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.db.datastore.acl.AclPermissionGroup;
import com.ixnelio.android.db.datastore.acl.PermissionGroupAction;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.repository.AgendaItemRepository;
import com.ixnelio.android.repository.SessionRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Session;
import com.ixnelio.common.db.model.Subsession;
import com.ixnelio.common.db.model.interfaces.Bookmarkable;
import com.ixnelio.common.db.model.interfaces.Favouritable;
import com.ixnelio.common.db.model.interfaces.Notable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * This base activity is to enable more code reuse.
 *
 * This Activity should be overriden by every activity that represents a basic
 * object (one per EntityKind).
 *
 * These activities are generic TOC of their respecting EntityKind.
 *
 */
public abstract class GenieEntityDetailsActivity extends GenieViewPagerActivity implements AdapterView.OnItemClickListener {



    /**
     * These constants are static, so a subclass field with the same name hides this one rather
     * than overriding it; the code below reads the kind and noun only through getEntityKind() and
     * getEntityNounKey().
     */
    public static final String ENTITY_KIND = "YOU FORGOT TO OVERRIDE";
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.NONE;
    private static final String PLACEHOLDER = "YOU FORGOT TO OVERRIDE";

    /**
     * Stays -1 until a subclass calls setEntityId; every database lookup, note lookup and
     * favourite or bookmark call below uses this value.
     */
    private long mCurrentEntityId = -1;
    private String mCurrentEntityName;
    private String mCurrentShareUrl;
    /**
     * Favourite and bookmark state share one action bar toggle, which is lit when either of the
     * two is true.
     */
    private boolean mIsFavourite;
    /**
     * The availability flags are filled in by setupCommonUi from the feature config for this
     * entity kind; they decide only whether buttons are shown, not whether an action passes the
     * ACL.
     */
    private boolean mFavouriteActionAvailable;
    private boolean mFavouriteDeletable;
    private boolean mIsBookmarked;
    private boolean mBookmarkActionAvailable;

    private boolean mHasNote;
    private boolean mNoteActionAvailable;
    private String mLogoUrl;

    /**
     * Set only by the cursor and entity setupCommonUi overloads; while it is false, onViewMapClick
     * shows an explanatory alert instead of opening a map.
     */
    private boolean mInteractiveMapsPresent = false;

    /**
     * These are optional per-entity texts: a non-empty add message asks for OK/Cancel confirmation
     * before adding, and a non-empty remove message asks for Remove/Cancel confirmation before
     * removing.
     */
    private String mAddToFavouritesMessage;
    private String mRemoveFromFavouritesMessage;

    /**
     * Looked up by id when the entity is set up; it is checked by the ACL before favouriting or
     * bookmarking, and it supplies the custom failure message when present.
     */
    protected AclPermissionGroup mPermissionGroup;

    /**
     * Listens for the "LSS_BROADCAST" action and reacts only when the extras report success for
     * the "visitorsurveys" entity; other entities and failed syncs are ignored.
     */
    protected final BroadcastReceiver mUpdatedLiveSyncSurveys = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String entityName = intent.getExtras().getString("LSS_ENTITY_KEY");
            boolean done = intent.getExtras().getBoolean("LSS_RESULT_KEY", false);

            if (done){
                if ("visitorsurveys".equals(entityName)){
                    // Clears the wait flag and calls the reload hook on the UI thread, so subclass
                    // overrides may update views.
                    GenieEntityDetailsActivity.this.runOnUiThread(new Runnable() {
                         @Override
                        public void run() {
                             mWaitForSurveysEventFromLSS = false;
                             doReloadAfterSurveysSynced();
                        }
                    });
                }
            }
        }
    };
    /**
     * Subclasses set this to request a survey sync; while it stays true, each onResume asks
     * ServiceManager for a live sync. It is cleared only by a successful survey broadcast.
     */
    protected boolean mWaitForSurveysEventFromLSS = false;
    private ViewGroup mHeader;
    protected ViewConfigurationPagerAdapter mViewAdapter;

    /**
     * The subclass supplies both values: the noun key names the entity in permission messages, and
     * the kind string selects the GenieEntity, the database queries and the note lookup.
     */
    public abstract Noun.NounKey getEntityNounKey();
    public abstract String getEntityKind();


    /**
     * Hook run after the survey sync succeeds; the default does nothing.
     */
    protected void doReloadAfterSurveysSynced(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdatedLiveSyncSurveys);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWaitForSurveysEventFromLSS){
            // Each resume requests the sync again for as long as the survey event is still
            // awaited.
            ServiceManager.doSyncLiveData(this, "visitorsurveys");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LSS_BROADCAST");
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdatedLiveSyncSurveys, intentFilter);
    }

    /**
     * The requested visibility holds unless neither the favourite action nor the bookmark action
     * is allowed. For example, with isFav true, favourites disabled and bookmarks enabled, the
     * button is still shown. Its checked state reflects favourite or bookmark.
     */
    protected void displayFavButtonIfApplicable(final boolean isFav){
        boolean isVisible = isFav;
        if (!isFavouriteActionAvailable() && !isBookmarkActionAvailable()){
            //item cannot be favourited, so ensure it's hidden
            isVisible = false;
        }

        getBottomActionbar().showActionFavourite(isVisible, 
                                                 (mIsFavourite || mIsBookmarked ) ? true : false);
    }
    
    /**
     * When the note action is not allowed, the button appears only if a note already exists.
     * Example: isVisible true, notes disabled, mHasNote false gives hidden; the same call with
     * mHasNote true gives shown.
     */
    protected void displayNoteButtonIfApplicable(final boolean isVisible){
        boolean toShow = isVisible;
        if (!isNoteActionAvailable()){
            //an existing note is still shown even when the note action is not available
            toShow = mHasNote ? isVisible : false;
        }
        
        getBottomActionbar().showActionNote(toShow, mHasNote);

    }


    /**
     * @return the entityId
     */
    public long getEntityId() {
        return mCurrentEntityId;
    }

    /**
     * @return the name of the Item.  If showing entity ids is enabled, this will be the ID + name
     */
    public String getEntityName() {
        // With the debug flag for entity ids on, the id is joined to the name, so screens and note
        // arguments get the combined text.
        return IfDefs.isShowEntityIdsEnabled() ? EntityAdaptorUtils.joinIdAndName(mCurrentEntityId, mCurrentEntityName, true) : mCurrentEntityName;
    }

    /**
     * @return the hasNote
     */
    public boolean getHasNote() {
        return mHasNote;
    }

    /**
     * @return the header view
     */
    protected ViewGroup getHeader() {
        return mHeader;
    }

    /**
     * @return the isFavourite
     */
    public boolean getIsFavourite() {
        return mIsFavourite;
    }

    public boolean getIsBookmarked() {
    	return mIsBookmarked;
    }

    
    public String getLogoUrl() { 
            return mLogoUrl; 
            } 
    
    protected AclPermissionGroup getmPermissionGroup() {
        return mPermissionGroup;
    }
    
    /**
     * @return the mShareUrl
     */
    public String getShareUrl() { 
            return mCurrentShareUrl; 
            }

    /**
     * Rejects a null cursor, one with no rows or no columns, or one positioned past its last row.
     * It then shows a "nothing found" toast, logs the kind and id, and returns false so the caller
     * can stop.
     */
    protected boolean isCursorValid(final Cursor c) {
        if (c == null || c.getCount() < 1 || c.getColumnCount() < 1 || c.isAfterLast()) {
            UserNotificationManager.showToast(this, R.string.sorry_nothing_found,
                    UserNotificationManager.ToastType.FAILURE);
            Log.warn("^ ENTITY: Was asked to open invalid " + getEntityKind() + ": "
                    + getEntityId());
            return false;
        }
        return true;
    }

    
    protected boolean isFavouriteActionAvailable(){
        return mFavouriteActionAvailable;
    }
    
    protected boolean isBookmarkActionAvailable() {
    	return mBookmarkActionAvailable;
    }
    
    protected boolean isFavouriteDeletable(){
        return mFavouriteDeletable;
    }
    
    protected boolean isNoteActionAvailable(){
        return mNoteActionAvailable;
    }
    

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        // Results from the note editor update mHasNote and the action bar. Any other result code
        // leaves the note state alone, and this request code is never passed to super.
        if (requestCode == NoteEditActivity.ACTION_EDIT_NOTE) {
            Log.debug("^ ENTITY: onActivityResult(" + requestCode + "," + resultCode + ")");
            switch (resultCode) {
                case NoteEditActivity.RESULT_NOTE_SAVED:
                    mHasNote = true;
                    getBottomActionbar().toggleNote(mHasNote);
                    break;
                case NoteEditActivity.RESULT_NOTE_DISCARDED:
                    mHasNote = false;
                    getBottomActionbar().toggleNote(mHasNote);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 344 && resultCode == RESULT_OK) {
            ActivityStreamHostFragment activityStreamFragment = findActivityStreamFragment();
            if (activityStreamFragment != null) {
                activityStreamFragment.refresh();
            }
        }
         else {
             super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the first attached fragment that is an activity stream host, or null when there is
     * none.
     */
    private ActivityStreamHostFragment findActivityStreamFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof ActivityStreamHostFragment) {
                return (ActivityStreamHostFragment) f;
            }
        }
        return null;
    }

    /**
     * Visitors who are not signed in are sent to login for a result. Otherwise the entity's row is
     * fetched by matching getEntityKind() against eight kind strings, each with its own database
     * query, and wrapped for the post screen.
     */
    public void onActivityStreamPost(View view) {
        if (!VisitorLoginManager.instance().isVisitorAuthenticated()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_home", false);
            startActivityForResult(intent, LoginActivity.LOGIN_REQUEST_ACTIVITY);
        } else {
            // intent
            Intent intent = new Intent(this, ActivityStreamPostActivity.class);
            // build entity wrapper
            EasyCursor cursor = null;
            GenieEntity enitityType = null;
            if (getEntityKind() == "exhibitors") {
                enitityType = GenieEntity.EXHIBITOR;
                cursor = getDatabase().getExhibitorsDb().getExhibitorDetails(getEntityId());
            } else if (getEntityKind() == "visitors") {
                enitityType = GenieEntity.VISITOR;
                cursor = getDatabase().getVisitorsDb().getVisitors(getEntityId(), null, false, -1);
            }
            else if (getEntityKind() == "products") {
                enitityType = GenieEntity.PRODUCT;
                cursor = getDatabase().getProductsDb().getById(getEntityId());
            }
            else if (getEntityKind() == "poi") {
                enitityType = GenieEntity.POI;
                cursor = getDatabase().getPoisDb().getById(getEntityId());
            } else if (getEntityKind() == "downloadables") {
                enitityType = GenieEntity.DOWNLOADABLE;
                cursor = getDatabase().getDownloadablesDb().getDownloadable(getEntityId());
            } else if (getEntityKind() == "sessions") {
                enitityType = GenieEntity.SESSION;
                cursor = getDatabase().getSessionsDb().getSession(getEntityId());
            } else if (getEntityKind() == "subsessions") {
                enitityType = GenieEntity.SUBSESSION;
                cursor = getDatabase().getSubSessions().getById(getEntityId());
            } else if (getEntityKind() == "speakers") {
                enitityType = GenieEntity.SPEAKER;
                cursor = getDatabase().getSpeakersDb().getById(getEntityId());
                        
            }
            // The post screen opens only when a kind matched and its row exists; otherwise the
            // click has no effect.
            if (cursor != null && cursor.getCount() > 0 && enitityType != null) {
                CursorEntityWrapper entityWrapper = new CursorEntityWrapper(this, enitityType, cursor);
                intent.putExtra("ENTITY_EXTRA", entityWrapper);
                startActivityForResult(intent, 344);
            }
        }
    }
    
    /**
     * Wrapper to setFavourite(), toggling the current favourite state.
     * @param target
     */
    public void onFavouriteClick(final View target) {
        // Toggles against the stored state, through the overload chain that prompts for login and
        // checks ADD_TO_FAVOURITE.
        setFavourite(!mIsFavourite);
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Navigation.onEntityItemClick(this, parent, view, position, id);
    }

    /**
     * Click handler for mugshots in the portrait header
     * @param view
     */
    public void onMugshotClick(final View view) {
           // Opens the logo full screen with the entity name as the caption; showFullScreenImage
           // does nothing if no logo URL was set.
           showFullScreenImage(getLogoUrl(), getEntityName(), "");
    }

    /**
     * Called when note button clicked
     *
     * @param v
     */
    public void onNoteClick(final View v) {
        // Looks up any existing note for this kind and id, then opens the note screen with the
        // entity's name, logo, kind, id and flags. The result comes back to onActivityResult under
        // ACTION_EDIT_NOTE and updates mHasNote.
        final Bundle args = new Bundle();

        // Find out if a note already exists for this entity id.
        final long id = getDataStore().getDB().getNotes().getNoteId(getEntityKind(), getEntityId());
        args.putString("NOTE_ASSOC_ENTITY_NAME", getEntityName());
        args.putString("NOTE_ASSOC_ENTITY_IMAGEURL", getLogoUrl());
        args.putString("NOTE_ASSOC_ENTITY_TYPE", getEntityKind());
        args.putLong("NOTE_ASSOC_ENTITY_ID", getEntityId());
        args.putBoolean("NOTE_ASSOC_ENTITY_IS_FAV", mIsFavourite);
        args.putBoolean("NOTE_ASSOC_ENTITY_HAS_NOTE", mHasNote);

        final NavigationIntent navIntent = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.NOTE, id, args);

        startActivityForResult(navIntent.getIntent(), NoteEditActivity.ACTION_EDIT_NOTE);
    }

    /**
     * Takes the user to the map with the given location as the centre of view
     * @param v view containing tag of location search term
     */
    public void onViewMapClick(final View v) {
        if (mInteractiveMapsPresent) {
            // The view's tag is cast to String and used as the map location search term.
            AsyncTaskUtils.execute(new OpenMapLocationTask(this, (String) v.getTag()));
        } else {
            new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
                    .setTitle(getConfig().getNoun(Noun.NounKey.FLOORPLANS, Noun.NounType.PLURAL)).setMessage(R.string.maps_uninimplemented_msg)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            // don't need to do anything but dismiss in order to continue
                        }
                    }).create().show();
        }
    }

    /**
     * @param entityId the entityId to set
     */
    protected void setEntityId(final long entityId) {
        mCurrentEntityId = entityId;
    }

    /**
     * @param entityName the entityName to set
     */
    protected void setEntityName(final String entityName) {
        mCurrentEntityName = entityName;
    }

    /**
     * Called to favourite the item in the database
     * @param fav true to favourite item
     **/
    public void setFavourite(final boolean fav) {
        // Defaults to showing the login prompt.
        setFavourite(fav, true);
    }

    /**
     * Called to favourite the item, displays login prompt if show login prompt is true
     * 
     * @param fav true to favourite item
     * @param showLoginPrompt
     **/
    public void setFavourite(final boolean fav, final boolean showLoginPrompt) {
        // Defaults to checking the ADD_TO_FAVOURITE permission.
        setFavourite(fav, showLoginPrompt, PermissionGroupAction.ADD_TO_FAVOURITE);
    }
    
    /**
     * Passes three gates in order: the visitor favourite security check, which may show a login
     * prompt, then the subclass hook, then the ACL check against mPermissionGroup. When the ACL
     * check fails, the group's own failure message is shown, or a generated one naming the entity
     * noun.
     */
    public void setFavourite(final boolean fav, final boolean showLoginPrompt, final PermissionGroupAction permissionGroupAction) {

        // only proceed if the visitor passes the favourite security check
        final VisitorLoginManager vlm = VisitorLoginManager.instance();
        if (vlm.doCheckFavouriteSecurity(this, GenieEntity.fromString(getEntityKind()), showLoginPrompt)) {
            // if something else tested true, THEN do permision group check
            if (onCheckAllowedToChangeFavourite(fav)) {
                final Acl acl = Acl.getInstance();
                
                // The permission action passed in is checked whether fav is true or false, so
                // removal is gated by the same action as adding.
                boolean isAllowed = acl.canPerformAction(vlm.getVisitorRecord(), permissionGroupAction , mPermissionGroup);
                String message = null;
                if (!isAllowed) {
                    if (StringUtils.has(mPermissionGroup.getPermissionFailureMessage())) {
                        message = mPermissionGroup.getPermissionFailureMessage();
                    } else {
                        message = getString(R.string.msg_no_permissions_to_favourite, getConfig().getNoun(getEntityNounKey(), Noun.NounType.SINGULAR));
                    }
                    UserNotificationManager.createDialogueOk(this, message).show();
                } else {
                    final FavouriteManager favManager = getProvider(FavouriteManager.class);

                    final FavouriteUpdatedListener listener = new FavouriteUpdatedListener() {
                        @Override
                        public void favouritingFinished(final boolean result) {
                            // Once the manager reports completion, the requested state fav is
                            // stored and the shared toggle is refreshed; on failure nothing
                            // changes.
                            mIsFavourite = fav;
                            getBottomActionbar().toggleFavourite( mIsFavourite || mIsBookmarked );
                            onFavouriteSet(fav);
                        }

                        @Override
                        public void favouritingFailed() {
                            // Do nothing.
                        }
                    };

                    // Adding may first need the add confirmation and then goes through the clash
                    // check. Removing skips the clash check and may need only the remove
                    // confirmation.
                    if (fav) {
                        if (StringUtils.has(mAddToFavouritesMessage)) {
                            // show confirmation dialog with message to ensure they want to add item to favourites
                            AlertDialog.Builder dialogAddFavouritesMessage = new AlertDialog.Builder(this);
                            dialogAddFavouritesMessage.setMessage(mAddToFavouritesMessage);
                            dialogAddFavouritesMessage.setPositiveButton(getString(android.R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogAddFavouritesMessage, int whichButton) {
                                            checkForClashesAndFavourite(favManager, listener);
                                        }
                                    });
                            dialogAddFavouritesMessage.setNegativeButton(getString(android.R.string.cancel), null);
                            dialogAddFavouritesMessage.create().show();
                        } else {
                            checkForClashesAndFavourite(favManager, listener);
                        }
                    } else {
                        if (isUseRemoveConfirmationDialog()){
                            getRemoveMessageFromFavouriteDialog(
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            // Runs only when the user confirms the removal dialog;
                                            // cancelling leaves the favourite in place.
                                            setFavourite(favManager, fav, listener);   
                                        }
                                    }, null).show();
                        }else{
                            //just do it
                            setFavourite(favManager, fav, listener);
                        }
                        
                        
                    } 
                } //end user has permission
            } //end can change
        }
    }

    /**
     * Will then check to see if allowed to add this agenda item to My Program - if item is clashing and not allowed
     * to do so then will display dialog informing user of this action
     * If no clash or allowed to clash then will add item to My Program
     * If session clashing is allowed then will display user dialog confirming this action.
     * 
     * 
     */
    private void checkForClashesAndFavourite(FavouriteManager favManager, FavouriteUpdatedListener updatedListener) {
     
        // With the conflict notice feature off, the item is favourited straight away. Otherwise a
        // blocking clash stops the add with an OK dialog when clashing sessions are not allowed.
        // Any other clash asks for confirmation, and no clash adds directly. It always passes true
        // because only the add path calls it.
        if (isToCheckClashing()) {
            final AgendaItemRepository.AgendaClashCheckResult clashResult = checkClashOfSessions();
            // a blocking clash cannot be scheduled when clashing sessions are not allowed
            if (!getConfig().getFeatureConfig().getMyEventFeatures().isAllowClashingSessions()) {
                if (clashResult == AgendaItemRepository.AgendaClashCheckResult.BlockingClash) {

                    UserNotificationManager.createDialogueOk(this, getString(R.string.favourite_failed_blocking_clash)).show();
                    return;
                }
            }

            if (clashResult != AgendaItemRepository.AgendaClashCheckResult.NoClash) {
                String clashingSessionsAlertMessage = getConfig().getLabel(Label.AGENDA_CLASHING_SESSIONS_ALERT);
                if (clashingSessionsAlertMessage == null) {
                    // Used when the config has no label for the clash alert.
                    clashingSessionsAlertMessage = "This event will clash with another. do you still want to schedule it ?";
                }

                AlertDialog dialogClashingConfirmation = UserNotificationManager.createDialogueYesNoCustom(this, "",
                        clashingSessionsAlertMessage, R.string.alert_dialog_ok, R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The analytics flag is false when the user goes ahead with a
                                // clashing item and true when they cancel.
                                Analytics.notifyAgendaClashResolved(GenieEntityDetailsActivity.this, false);
                                setFavourite(favManager, true, updatedListener);
                                
                              
                            }
                        },

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Analytics.notifyAgendaClashResolved(GenieEntityDetailsActivity.this, true);
                                Log.debug("^ ENTITY: Cancel button, wont schedule because it would clash with some other session");
                            }
                        });

                dialogClashingConfirmation.show();

            } else {
                setFavourite(favManager, true, updatedListener);
            }
        } else {
            Log.debug("^ ENTITY: is not to display the clash alert dialog, will just set as (un)favourite");
            setFavourite(favManager, true, updatedListener);
        } 
        
    }

    /**
     * Builds, but does not show, a Remove/Cancel dialog with the entity's remove message; the
     * caller shows it.
     */
    private AlertDialog getRemoveMessageFromFavouriteDialog(final DialogInterface.OnClickListener okListener,
                                                            final DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialogueYesNo = UserNotificationManager.createDialogueYesNoCustom(this, "",
                                                                                      mRemoveFromFavouritesMessage,
                                                                                      R.string.button_remove,
                                                                                      R.string.button_cancel,
                                        okListener,
                                        cancelListener);
        return dialogueYesNo;
    }

    /**
     * Returns NoClash without querying when both times are null, which is the default for entities
     * that are not agenda items. If only one time is null, both are still passed to the
     * repository.
     */
    private AgendaItemRepository.AgendaClashCheckResult checkClashOfSessions() {
        final Date startTime = getAgendaItemStartTime();
        final Date endTime = getAgendaItemEndTime();

        if (startTime == null && endTime == null) {
            return AgendaItemRepository.AgendaClashCheckResult.NoClash;
        }

        final AgendaItemRepository repository = getProvider(AgendaItemRepository.class);
        return repository.hasAgendaClash(startTime, endTime);
    }

    /**
     * Subclasses for scheduled items override these two methods so that clash checking has real
     * times to compare.
     */
    protected Date getAgendaItemStartTime() {
        return null;
    }

    protected Date getAgendaItemEndTime() {
        return null;
    }
    
    /**
     * Bookmarking checks the same ADD_TO_FAVOURITE permission as favouriting, but it has no
     * visitor security check, no subclass hook and no confirmation dialogs.
     */
    public void onBookmarkClick() {
    	
    	boolean isAllowed = Acl.getInstance().canPerformAction(VisitorLoginManager.instance().getVisitorRecord(), 
    												  PermissionGroupAction.ADD_TO_FAVOURITE, 
    												  mPermissionGroup);
        String message = null;
        if (!isAllowed) {
            if (StringUtils.has(mPermissionGroup.getPermissionFailureMessage())) {
                message = mPermissionGroup.getPermissionFailureMessage();
            } else {
                message = getString(R.string.msg_no_permissions_to_bookmark, getConfig().getNoun(getEntityNounKey(), Noun.NounType.SINGULAR));
            }
            UserNotificationManager.createDialogueOk(this, message).show();
        } else {
            final FavouriteManager favManager = getProvider(FavouriteManager.class);
    	
	    	final FavouriteUpdatedListener listener = new FavouriteUpdatedListener() {
	            @Override
	            public void favouritingFinished(final boolean result) {
	                Log.debug("^ ENTITY: Bookmark Finished result = " + result );
	                // Unlike favouriting, the stored bookmark state is the result reported by the
	                // manager, not the requested value.
	                mIsBookmarked = result;
	                getBottomActionbar().toggleFavourite( mIsFavourite || mIsBookmarked );
                    onBookmarSet(result);
	            }
	
	            @Override
	            public void favouritingFailed() {
	                // Do nothing.
	            }        	
	        };
	        // Toggles against the current bookmark state.
	        final boolean bookmark = getIsBookmarked() ? false : true;
        	onBookmarkClick(favManager, bookmark, listener);
        }
    }

    /**
     * Only "sessions" and "subsessions" map to a bookmarkable GenieEntity. Any other kind logs an
     * error and reports failure through the listener, which leaves the state unchanged.
     */
    private void onBookmarkClick(FavouriteManager favManager, boolean isBookmark, FavouriteUpdatedListener listener) {
       
  
        GenieEntity entity = null;
        if (getEntityKind().equals("sessions")) {
            entity = GenieEntity.FAV_SESSION;
        }
        if (getEntityKind().equals("subsessions")) {
            entity = GenieEntity.FAV_SUBSESSION;
        }
     
        if (entity != null) {
        	favManager.setEntityBookmarked(this, listener, entity, getEntityId(), isBookmark);
        } else {
            Log.err("^ ENTITY_DETAILS_ACTIVITY: The entity must be one of Session or subsession to bookmark");
            listener.favouritingFailed();
        }
      
    }
    
    private void setFavourite(FavouriteManager favManager, boolean fav, FavouriteUpdatedListener listener) {
        // The entity type is derived from the kind string, and the id from the current entity.
        favManager.setEntityFavourited(this, listener, GenieEntity.fromString(getEntityKind()), getEntityId(), fav);
    }

    private boolean isToCheckClashing() {
        // Reads the feature flag that turns on clash checking before adding to the agenda.
        return  getConfig().getFeatureConfig().getMyEventFeatures().isEnableScheduleConflictNotice();
    }
    
    private boolean isUseRemoveConfirmationDialog(){
       // A non-empty remove message is what turns on the remove confirmation.
       return StringUtils.has(mRemoveFromFavouritesMessage);       
    }

    /**
     * Allows concrete implementations to add additional checks as to whether the
     * favourite should or not be performed.
     * This method is called *after* any checks are made regarding visitor status
     * or favourite privileges check
     * @param fav
     * @return true if the favourite may be changed
     */
    protected boolean onCheckAllowedToChangeFavourite(final boolean fav) {
        // Runs after the visitor security check and before the ACL check; returning false drops
        // the change silently. The default allows every change.
        return true;
    }

    /**
     * Called after the favourite has been updated. Override this method if you want to do something
     * when a visitor favourites an item.
     * @param fav
     */
    protected void onFavouriteSet(final boolean fav) {
        // Override me in a sub-class if you want to do something when a visitor favourites an item
    }
    
    /**
     * Receives the bookmark result from the manager after the state and toggle have been updated.
     */
    protected void onBookmarSet(final boolean toBookmark) {
        // Override me in a sub-class if you want to do something when a visitor bookmarks an item
    }
    

    /**
     * Pass the header view for use with this activity
     *
     * @param newHeader Header to be displayed
     */
    protected void setHeader(final ViewGroup newHeader) {
        mHeader = newHeader;
    }

    /**
     * @param mLogoUrl the mLogoUrl to set
     */
    public void setLogoUrl(final String mLogoUrl) {
        this.mLogoUrl = mLogoUrl;
    }

    /**
     * define the Url of the content to be shared.  This will be figured out on sub-class and provided when ready to be shared.
     *
     * @param toShare
     */
    protected void setShareUrl(final String toShare) {
        mCurrentShareUrl = toShare;
    }

    /**
     * The share button is only ever switched on here, and only when a share URL was set beforehand
     * and sharing is enabled. The call then works out the three action-availability flags for this
     * kind, stores the state, and asks for both buttons visible, so the display rules above decide
     * the outcome.
     */
    protected void setupCommonUi(final AppConfig config, boolean enableSharing, final boolean isFavourite, final boolean hasNote,
    		final boolean isBookmarked) {
    	
        // show share button?
        if (StringUtils.has(getShareUrl()) && enableSharing) {
            getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
        }
        
        GenieEntity genieEntity = GenieEntity.fromString(getEntityKind());
        
        // Each availability flag comes from the allowed-actions config, keyed by this entity's
        // GenieEntity and one action.
        mNoteActionAvailable = getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(genieEntity,  ActionsAllowed.Action.NOTES);
        mFavouriteActionAvailable = getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(genieEntity,  ActionsAllowed.Action.FAVOURITE_STAR);
        mBookmarkActionAvailable = getFeatureConfig().getMyEventFeatures().getAllowedActions().isActionAllowed(genieEntity,  ActionsAllowed.Action.SESSIONS_FAVOURITING_ENABLED);

        // store favourite setting
        mIsFavourite = isFavourite;
        mIsBookmarked  = isBookmarked;
        mHasNote = hasNote;
        displayFavButtonIfApplicable(true);
        displayNoteButtonIfApplicable(true);
        
    }
    
    /**
     * Generic setup of the common elements to all detail views
     * which assigning values from a cursor.
     * 
     * @param config
     * @param enableSharing
     * @param c
     */
    protected void setupCommonUi(final AppConfig config, boolean enableSharing, final EasyCursor c) {
        // show share button?
        if (StringUtils.has(getShareUrl()) && enableSharing) {
            getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
        }
        
        // Interactive maps count as present when getMaps(1) returns at least one row.
        mInteractiveMapsPresent = getDatabase().getMaps().getMaps(1).getCount() > 0;
        // The messages, the permission group id and the three flags are read by column name from
        // the cursor's current row, so the caller must position it on the entity's row first.
        mAddToFavouritesMessage = c.optString("addToAgendaMessage");
        mRemoveFromFavouritesMessage = c.optString("removeFromAgendaMessage");
        mPermissionGroup = Acl.getInstance().getPermissionGroup(c.optLong("permissionGroup"));
        
        mIsFavourite = c.optBoolean("isFavourite");
        mHasNote = c.optBoolean("hasNote");
        mIsBookmarked = c.optBoolean("isBookmarked");
        // Hands the flags just read to the base overload, which stores them again and updates the
        // buttons.
        setupCommonUi(config, enableSharing, mIsFavourite, mHasNote, mIsBookmarked);
    }
    
    /**
     * Generic setup of the common elements to all detail views
     * which uses Genie Entity.
     * 
     * @param config
     * @param enableSharing
     * @param entity
     */
    protected void setupCommonUi(final AppConfig config, boolean enableSharing, EGEntity entity) {
        // show share button?
        if (StringUtils.has(getShareUrl()) && enableSharing) {
            getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
        }
        
        mInteractiveMapsPresent = getDatabase().getMaps().getMaps(1).getCount() > 0;
        // A session supplies its messages and its permission group directly. A subsession supplies
        // its own messages but takes the permission group from its parent session, loaded through
        // SessionRepository. Other entity types leave the messages and the group unchanged.
        if (entity instanceof Session) {
            Session session = (Session)entity;
            mAddToFavouritesMessage = session.addToAgendaMessage;
            mRemoveFromFavouritesMessage = session.removeFromAgendaMessage;
            mPermissionGroup = Acl.getInstance().getPermissionGroup(session.permissionGroup);
        } 
        else if (entity instanceof Subsession) {
            Subsession subsession = (Subsession) entity;
            mAddToFavouritesMessage = subsession.addToAgendaMessage;
            mRemoveFromFavouritesMessage = subsession.removeFromAgendaMessage;        	
            SessionRepository sessionRepository = getProvider(SessionRepository.class);
            Session parentSession = sessionRepository.getById(subsession.session);
        	mPermissionGroup = Acl.getInstance().getPermissionGroup(parentSession.permissionGroup);
        }
        
        // Each flag is taken from the entity only if it implements the matching interface;
        // otherwise the previous value, false at first, is kept.
        if (entity instanceof Favouritable) {
            mIsFavourite =  ((Favouritable)entity).getIsFavourite();
        }
        
        if (entity instanceof Bookmarkable) {
            mIsBookmarked =  ((Bookmarkable)entity).getIsBookmarked();
        }
        
        if (entity instanceof Notable) {
            mHasNote = ((Notable)entity).getHasNote();
        }

        setupCommonUi(config, enableSharing, mIsFavourite, mHasNote, mIsBookmarked);
    }
    
    /**
     * Straight call to entity details activity for carousel
     *
     * @param imageUrl URL of images
     * @param desc1 First line of description to be shown over images
     * @param desc2 Second line of description to be shown over images
     */
    protected void showFullScreenImage(final String imageUrl, final String desc1, final String desc2) {
    	
        // Without an image URL, nothing opens.
        if (!StringUtils.has(imageUrl))
            return;

        // Null captions become empty strings, so the carousel always receives both extras.
        String urlDesc1 = desc1 == null ? "" : desc1;
        String urlDesc2 = desc2 == null ? "" : desc2;
            
        Intent intent = new Intent(this, FullScreenCarousel.class);
        // The carousel gets a one-image list starting at index 0, with its view-original option
        // hidden.
        ArrayList<String> photoUrl = new ArrayList<String>();
        photoUrl.add(imageUrl);
        intent.putExtra("photo", photoUrl);
        intent.putExtra("photo_number", 0);
        intent.putExtra("photoset_desc_1", urlDesc1);
        intent.putExtra("photoset_desc_2", urlDesc2);
        intent.putExtra("extra_hide_view_original", true);
        startActivityCarefully(intent);
    }
}
