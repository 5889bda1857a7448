/*
 * Base for activities that show the other party of a meeting. It fills a details-block view with
 * that party's data, opens the party's details screen, and sets up the bottom action bar from the
 * meeting's status. Visitor data is downloaded, and exhibitor data is read from the local
 * database, inside PopulateDetailsBlockTask off the UI thread. Its onPostExecute then hands the
 * result to Wrapper, which binds name, company and photo on the UI thread. mCurrentState decides
 * whether setupBottomBar shows a single send button or the status-based actions.
 */
package com.allerio.android.activities.networking.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.AlleRioApplication;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.MeetingV2DetailsHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.DbHelper;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.features.ExhibitorFeatures;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.net.container.gson.entities.VisitorGroupGsonModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public abstract class MeetingV2BaseActivity extends GenieBaseActivity {

    /**
     * View states read by setupBottomBar; STATE_CANCELLING replaces the status-based buttons with
     * one send button.
     */
    protected final static int STATE_VIEWING = 0;
    protected final static int STATE_CANCELLING = 1;
    /**
     * Tags put on custom button 3, which carries the send, cancel or decline action, so a click on
     * that single button can tell which action it currently holds.
     */
    protected final static String BUTTON_TAG_SEND = "tag_send";
    protected final static String BUTTON_TAG_CANCEL = "tag_cancel";
    protected final static String BUTTON_TAG_DECLINE = "tag_decline";

    /**
     * Holds STATE_VIEWING or STATE_CANCELLING; as an int field it starts at 0, which is
     * STATE_VIEWING.
     */
    protected int mCurrentState;

    /**
     * Binds one entity row (name, company, photo, favourite star) inside a given view; each child
     * view is looked up on first use and cached, so repeated getter calls cost one findViewById
     * each.
     */
    private static class Wrapper {

        private TextView name = null;
        private TextView company = null;
        private ImageView photo = null;
        private View row = null;
        private ImageView favStar = null;

        public Wrapper(final View row){
            this.row = row;
        }

        public TextView getCompany() {
            if (company == null) {
                company = (TextView) row.findViewById(R.id.type);
            }
            return company;
        }

        public ImageView getFavouriteStar(){
            if (favStar == null){
                favStar = (ImageView) row.findViewById(R.id.favourite_star);
            }
            return favStar;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) row.findViewById(R.id.name);
            }
            return name;
        }

        public ImageView getPhoto() {
            if (photo == null) {
                photo = (ImageView) row.findViewById(R.id.photo);
            }
            return photo;
        }

        /**
         * JSONObject.optString yields "" for a missing key and the text "null" for an explicit
         * JSON null; both become "" here so the word null never reaches the screen.
         */
        private String optString(JSONObject o, String key) {
            String value = o.optString(key);
            if (value == null || value.equals("null")) {
                value = "";
            }
            return value;
        }

        /**
         * Exhibitor rows show the name, an empty company line and the logo, falling back to the
         * configured default thumbnail when the cursor has no logoUrl.
         */
        public void populateExhibitor(Context context, EasyCursor cursor){
            ExhibitorFeatures features = DataStoreSingleton.getInstance(context).getConfig(context, false).getFeatureConfig().getExhibitorsFeatures();

            getName().setText(cursor.optString("name"));
            getCompany().setText("");

            final String imageUrl = cursor.optString("logoUrl");
            // The placeholder is set first so a reused view does not keep the previous image while
            // the new one loads, or when neither URL is present.
            getPhoto().setImageResource(R.drawable.image_placeholder);

            final String defaultThumbnail = features.getDefaultThumbnailUrl();

            if(StringUtils.has(imageUrl)){
                ImageLoader.getInstance().displayImage(imageUrl, getPhoto());
            } else if(StringUtils.has(defaultThumbnail)){
                ImageLoader.getInstance().displayImage(defaultThumbnail, getPhoto());
            }
            // The cursor is closed once its values are read, so the caller hands over ownership
            // and must not use it afterwards.
            DbHelper.close(cursor);
        }

        /**
         * A null visitor hides the whole row instead of showing empty fields.
         */
        public void populateVisitor(Context context, JSONObject visitorObject){
            NetworkingFeatures netFeatures = DataStoreSingleton.getInstance(context).getConfig(context, false).getFeatureConfig().getNetworkingFeatures();

            if (visitorObject != null) {
                boolean mugshotRestricted = false;
                boolean companyRestricted = false;

                //If there is a viewing restriction between our visitor group
                //and the target's visitor group, disable that feature
                VisitorGroupGsonModel myVisitorGroup =
                        VisitorLoginManager.instance().getVisitorRecord().getVisitorGroup();
                JSONObject targetVisitorGroup = visitorObject.optJSONObject("visitorGroup");

                // Group restrictions apply only when both groups are known; if either is missing,
                // mugshot and company stay subject only to the per-field visibility checks below.
                if(myVisitorGroup != null && targetVisitorGroup != null){

                    List<VisitorGroupRepository.ViewingRestrictions> restrictions =
                            AlleRioApplication.getObjectGraph().get(VisitorGroupRepository.class)
                                    .getViewingRestrictions(myVisitorGroup.getName(), targetVisitorGroup.optString("name"));

                    mugshotRestricted = restrictions.contains(VisitorGroupRepository.ViewingRestrictions.MugShot);
                    companyRestricted = restrictions.contains(VisitorGroupRepository.ViewingRestrictions.CompanyName);
                }

                // Missing parts become empty strings and only the ends are trimmed, e.g. title "",
                // firstNames "Ana", lastNames "Silva" gives " Ana Silva" and then "Ana Silva"; an
                // empty middle part leaves a double space inside.
                final String name =
                        optString(visitorObject, "title") + " " +
                                optString(visitorObject, "firstNames") + " " +
                                optString(visitorObject, "lastNames");
                getName().setText(name.trim());
                getFavouriteStar().setVisibility(View.GONE);

                // The company is shown only when no group restriction applies and the field is
                // visible for this profile under the networking features.
                if(!companyRestricted && PersonContactUtils.isFieldVisible("companyName", visitorObject, netFeatures)){
                    getCompany().setText(optString(visitorObject, "companyName"));
                } else {
                    getCompany().setText("");
                }

                if(netFeatures.showThumbnail()){
                    getPhoto().setVisibility(View.VISIBLE);
                    // Version 0 uses the profile placeholder and has no default-thumbnail
                    // fallback; any other version falls back from the mugshot to the configured
                    // default thumbnail.
                    if(netFeatures.getVersion() == 0){

                        getPhoto().setImageResource(R.drawable.profile_placeholder);

                        if(PersonContactUtils.isFieldVisible("mugShotUrl", visitorObject, netFeatures) && !mugshotRestricted){
                            String value = optString(visitorObject, "mugShotUrl");
                            if(StringUtils.has(value)){
                                ImageLoader.getInstance().displayImage(value, getPhoto());
                            } else {
                                // Cancelling any pending load for this ImageView keeps an earlier
                                // request from replacing the placeholder later.
                                ImageLoader.getInstance().cancelDisplayTask(getPhoto());
                            }
                        }
                    } else {
                        getPhoto().setImageResource(R.drawable.image_placeholder);
                        // Stays null when the mugshot is hidden or restricted, which passes the
                        // choice on to the default thumbnail.
                        String value=null;
                        String defaultThumbnail = netFeatures.getDefaultThumbnailUrl();
                        if(PersonContactUtils.isFieldVisible("mugShotUrl", visitorObject, netFeatures) && !mugshotRestricted){
                            value = optString(visitorObject, "mugShotUrl");
                        }

                        if(StringUtils.has(value)){
                            ImageLoader.getInstance().displayImage(value, getPhoto());
                        } else if(StringUtils.has(defaultThumbnail)){
                            ImageLoader.getInstance().displayImage(defaultThumbnail, getPhoto());
                        } else{
                            ImageLoader.getInstance().cancelDisplayTask(getPhoto());
                        }
                    }
                } else {
                    getPhoto().setVisibility(View.GONE);
                }

            } else {
                try {
                    row.setVisibility(View.GONE);
                } catch (Exception e) {
                    //Ignore, there was no row view set.
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Meeting type 0 opens the visitor's details and needs a connection, while type 1 opens the
     * exhibitor's details without a check; disable_interaction is added only for visitors when
     * interactable is false.
     */
    protected void openDetailsActivity(MeetingV2DetailsHelper helper, boolean interactable){
        Bundle b = new Bundle();
        NavigationIntent navResult = null;

        switch (helper.getMeetingType()){
            case 0:
                if (!isConnected()) {
                    UserNotificationManager.showToastNoNetwork(this);
                    return;
                }
                if(!interactable){
                    b.putBoolean("disable_interaction", true);
                }
                navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.VISITOR, helper.getToVisitorId(), b);
                break;

            case 1:
                navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.EXHIBITOR, helper.getToExhibitorId(), b);
                break;
        }

        navigateTo(navResult);
    }

    /**
     * The profile travels as a JSON string under visitor_json with id -1, and interaction is
     * always disabled; offline, only a toast is shown.
     */
    protected void openVisitorDetailsActivity(JSONObject profile) {
        if (isConnected()) {
            if (profile != null) {
                Bundle b = new Bundle();
                b.putBoolean("disable_interaction", true);
                b.putString("visitor_json", profile.toString());
                final NavigationIntent navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.VISITOR, -1, b);
                navigateTo(navResult);
            }
        } else {
            UserNotificationManager.showToastNoNetwork(this);
        }
    }

    /**
     * Populates the given View with the details of the meeting's other party.
     * Visitors are fetched from the network, exhibitors from the local database.
     */
    protected void populateEntityDetailsBlock(MeetingV2DetailsHelper helper, View view){

        // Type 0 loads by visitor id and type 1 by exhibitor id; any other type starts no task and
        // leaves the view as it is.
        if (helper.getMeetingType() == 0){
            AsyncTaskUtils.execute(new PopulateDetailsBlockTask(this, "visitors", helper.getToVisitorId(), getConfig(), view));
        } else if (helper.getMeetingType() == 1){
            AsyncTaskUtils.execute(new PopulateDetailsBlockTask(this, "exhibitors", helper.getToExhibitorId(), getConfig(), view));
        }
    }

    /**
     * Populates the given View with the exhibitor's details from the local database.
     * Does nothing if the id is not positive.
     */
    protected void populateExhibitorDetailsBlock(long exhibitorId, View exhibitorBlockView){

        if(exhibitorId > 0){
            AsyncTaskUtils.execute(new PopulateDetailsBlockTask(this, "exhibitors", exhibitorId, getConfig(), exhibitorBlockView));
        }
    }

    /**
     * Populates the given View with the supplied visitor profile.
     */
    protected void populateVisitorDetailsBlock(JSONObject visitorObject, View visitorBlockView) {
        // Runs on the calling thread with no download, so the caller must already hold the
        // profile; a null profile hides the block.
        new Wrapper(visitorBlockView).populateVisitor(this, visitorObject);
    }

    /**
     * Results are held in mCursor or mJSONObject between doInBackground and onPostExecute;
     * mEntityType picks both the data source and the Wrapper method.
     */
    @SuppressWarnings("unused")
    private class PopulateDetailsBlockTask extends AsyncTask<Void, Integer, Boolean>{

        private final Context mContext;
        private final View mVisitorBlockview;
        private final long mEntityId;
        private final String mEntityType;
        private EasyCursor mCursor;
        private JSONObject mJSONObject;

        /**
         * Pass in an exhibitor or visitor ID and your own View objects.
         * This will use them to populate the exhibitor or visitor block if
         * it is possible to find them locally or from an API endpoint
         *
         * Pass in the entity type, either "exhibitors" or "visitors"
         */
        @SuppressWarnings("deprecation")
        public PopulateDetailsBlockTask(Context context, String entityType, long id, AppConfig config, View mBlockView) {
            mContext = context;
            mVisitorBlockview = mBlockView;
            mEntityId = id;
            mEntityType = entityType;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Stays false for an unknown entity type or when offline, so onPostExecute binds
            // nothing.
            Boolean b = false;

            if("exhibitors".equals(mEntityType)){
                mCursor = getDatabase().getExhibitorsDb().getExhibitorDetails(mEntityId);

                // An empty cursor is closed right away; a non-empty one stays open until
                // Wrapper.populateExhibitor closes it after binding.
                if(DbHelper.has(mCursor)){
                    b = true;
                } else{
                    DbHelper.close(mCursor);
                    b = false;
                }

            } else if("visitors".equals(mEntityType)){

                //Visitor info is downloaded from the API
                NetworkDownloader network = new NetworkDownloader(mContext);

                if(isConnected()){
                    final NetworkResultJsonContent result = network.getEntity(GenieEntity.VISITOR, mEntityId);

                    if(result != null && result.isSuccesful()){
                        // The raw org.json object is kept because the Wrapper reads fields such as
                        // firstNames and visitorGroup directly from it.
                        mJSONObject = ((GenieJsonObject)result.getJsonObject()).getRawObject();
                        b = true;
                    } else {
                        b = false;
                    }
                }
            }

            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Binding happens only on true, so on failure the view keeps whatever it showed
            // before.
            if(result != null && mVisitorBlockview != null){
                if(result){
                    if("exhibitors".equals(mEntityType)){
                        new Wrapper(mVisitorBlockview).populateExhibitor(mContext, mCursor);
                    } else if("visitors".equals(mEntityType)){
                        new Wrapper(mVisitorBlockview).populateVisitor(mContext, mJSONObject);
                    }
                }
            }
        }
    }

    /**
     * Shows the bar only when at least one button is set, so a null status or a meeting that is
     * not cancelable leaves it hidden.
     */
    protected void setupBottomBar(MeetingV2DetailsHelper helper){
        boolean displayBar = false;

        Integer status = helper.getMeetingStatus();

        if((status != null) && helper.isMeetingCancelable()){

            // Status 2 or 5 counts as confirmed and 0 as pending; outside the cancelling state,
            // any other status shows no buttons.
            final boolean isConfirmed = status == 2 || status == 5;
            final boolean isPending = status == 0;

            final boolean hasApproved = helper.isUserInTheApprovedList();

            //SHOW/HIDE YOUR RELEVANT BUTTONS
            if(mCurrentState == STATE_CANCELLING){

                displayBar = true;

                //Reset state
                getBottomActionbar().displayCustomButton1(false);
                getBottomActionbar().displayCustomButton2(false);

                //Show the SEND button
                getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_accept, getString(R.string.send));
                getBottomActionbar().displayCustomButton3(true);
                // The tag tells the shared button-3 handler that this click means send.
                getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE, BUTTON_TAG_SEND);

            } else {

                //Reset state
                getBottomActionbar().displayCustomButton1(false);
                getBottomActionbar().displayCustomButton2(false);
                getBottomActionbar().displayCustomButton3(false);

                //IS CONFIRMED OR PENDING
                if(isConfirmed || isPending){
                    // Rearrange is offered on button 2 for both confirmed and pending meetings.
                    getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_edit, getString(R.string.meeting_action_rearange));
                    getBottomActionbar().displayCustomButton2(true);
                    displayBar = true;
                }


                //IS CONFIRMED, OR PENDING AND ALREADY APPROVED BY ME
                if(isConfirmed || (hasApproved && isPending)){
                    // Button 3 becomes cancel here and decline in the next block, and their
                    // conditions never overlap. For example, status 0 with no approval shows
                    // accept, rearrange and decline, while status 2 shows rearrange and cancel.
                    getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_discard, getString(R.string.meeting_action_cancel));
                    getBottomActionbar().displayCustomButton3(true);
                    getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE, BUTTON_TAG_CANCEL);
                    displayBar = true;
                }

                //IF I HAVE NOT APPROVED THIS, AND IT'S STILL PENDING, I CAN ACCEPT/DECLINE
                if((!hasApproved && isPending)){
                    getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept, getString(R.string.meeting_action_accept));
                    getBottomActionbar().displayCustomButton1(true);

                    getBottomActionbar().setupCustomButton3(R.drawable.ic_action_light_cancel, getString(R.string.meeting_action_decline));
                    getBottomActionbar().displayCustomButton3(true);
                    getBottomActionbar().setCustomButtonTag(GenieBottomActionbar.CUSTOM_BUTTON.THREE, BUTTON_TAG_DECLINE);
                    displayBar = true;
                }
            }
        }

        Log.debug("MEETING: Settting bottombar visibility to "+displayBar + " for status "+helper.getMeetingStatus());
        // Visibility is set on every call, so a status change that removes all buttons also hides
        // the bar.
        getBottomActionbar().setVisibility(displayBar);
    }
}
