package com.allerio.android.activities.findpeople;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.fragments.entity.handlers.ListTagHandler;
import com.allerio.android.fragments.utils.DetailsViewHelper;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.help.VisitorHelper;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.MapUtils;
import com.allerio.android.utils.help.NetworkingUtils;
import com.allerio.android.utils.help.PersonContactUtils;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.caching.PSCGroups;
import com.ixnelio.android.db.caching.PersistentStringCache;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.features.NetworkingFeatures;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.misc.Noun.NounKey;
import com.ixnelio.android.db.config.misc.Noun.NounType;
import com.ixnelio.android.net.container.gson.entities.VisitorGroupGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.repository.VisitorGroupRepository;
import com.ixnelio.android.repository.VisitorGroupRepository.ViewingRestrictions;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.EGEntity;
import com.ixnelio.common.db.entityfactory.EGEntityFactory;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorDetailsActivity extends GenieEntityDetailsActivity {
    public static final String VISITOR_JSON_EXTRA = "visitor_json";
    /**
     * Flag visitor detail page should hide Start Meeting / Send Message buttons
     */
    public static final String VISITOR_IS_NON_INTERACTABLE = "disable_interaction";

    public static final String FORCE_PERSIST_VISITOR = "FORCE_PERSIST_VISITOR";

    public static final String ENTITY_KIND = "visitors";
    public static final Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.VISITORS;
    public static final GenieWidget ENTITY_WIDGET = GenieWidget.FIND_PEOPLE;
    public static final GenieWidget ENTITY_WIDGET_FAV = GenieWidget.MY_VISITORS;
    public static final GenieWidget ANALYTICS_WIDGET = GenieWidget.FIND_PEOPLE;
    public static final GenieWidget ANALYTICS_WIDGET_FAV = GenieWidget.MY_VISITORS;

    private DetailsViewHelper mDetailsHelper;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private ViewPagerAdapter mViewAdapter;
    private ImageView mPhoto;
    private MergeAdapter mInfoMergeAdapter;

    private JSONObject mVisitorObject;
    private long mVisitorId;
    private NetworkingFeatures mNetworkingFeatures;

    private boolean mHideButtons = false;
    private boolean mPersistVisitor;

    private Map<String, Set<String>> mInterestListTree;
    /**
     * Fake parent key for interests which have no parent group.
     */
    private static final String TAGS_WITH_NO_PARENT_GROUP = "      ==  ==  NO PARENT ##*";

    /**
     * Adds the contact block, with an optional header, only when populateContactDetails reports
     * something visible. An empty titleBase adds the block with no header, and a null object adds
     * nothing.
     */
    private void addContactListSection(JSONObject visitorObject, String titleBase, MergeAdapter adapter,
            List<ViewingRestrictions> restrictions) {
        if (visitorObject == null) {
            // Do not do anything if no object is supplied.
            return;
        }
        Integer titleColour = getActionbarCommon().getDetailsTitleColour();

        // Add this entity's block to the adapter (but only if it has content to display).
        View infoView = getLayoutInflater().inflate(R.layout.contact_details_block, null);
        boolean visible = PersonContactUtils.populateContactDetails(this, infoView, visitorObject,
                mNetworkingFeatures, titleColour, restrictions);
        if (visible) {
            if (titleBase.length() > 0) {
                adapter.addView(UIUtils.getListSectionHeader(titleBase, this));
            }
            adapter.addView(infoView);
        }
    }

    /**
     * Adds the organisation, biography and reason-for-attending block. Each restricted field is
     * hidden before its header is decided, and the block is left out when all three parts end up
     * hidden.
     */
    private void addInfoListSection(JSONObject visitorObject, String titleBase, MergeAdapter adapter,
            List<ViewingRestrictions> restrictions) {

        VisitorHelper vUtils = new VisitorHelper(this, mNetworkingFeatures);

        View infoBlock = getLayoutInflater().inflate(R.layout.visitor_info_block, null);

        View blockBio = infoBlock.findViewById(R.id.bio_layout);
        View blockReason = infoBlock.findViewById(R.id.reason_layout);
        TableLayout tableOrganisation = (TableLayout) infoBlock.findViewById(R.id.tableOrganisation);

        // The count starts from populateTable and is decremented for each restricted row, so it
        // can fall to zero or below; any value of 0 or less hides the organisation header.
        int numberOfVisibleRows = vUtils.populateTable(tableOrganisation, null, visitorObject, true,
                getActionbarCommon().getDetailsTitleColour());

        if (restrictions.contains(ViewingRestrictions.JobTitle)) {
            ((TableRow) infoBlock.findViewById(R.id.rowTitle)).setVisibility(View.GONE);
            numberOfVisibleRows--;
        }
        if (restrictions.contains(ViewingRestrictions.Department)) {
            ((TableRow) infoBlock.findViewById(R.id.rowDepartment)).setVisibility(View.GONE);
            numberOfVisibleRows--;
        }

        boolean isOrganisationVisible;
        if (numberOfVisibleRows > 0) {
            isOrganisationVisible = true;
        } else {
            isOrganisationVisible = false;
        }
        vUtils.toggleHeader(isOrganisationVisible, infoBlock.findViewById(R.id.header_organisation), R.string.details_label, tableOrganisation);

        if (restrictions.contains(ViewingRestrictions.FullDescription)) {
            blockBio.setVisibility(View.GONE);
        } else {
            setVisitorInfoItem((TextView) infoBlock.findViewById(R.id.bio), "fullDescription", blockBio, visitorObject,
                    mNetworkingFeatures, true);
        }
        if (restrictions.contains(ViewingRestrictions.ReasonForAttending)) {
            blockReason.setVisibility(View.GONE);
        } else {
            setVisitorInfoItem((TextView) infoBlock.findViewById(R.id.reasonForAttending), "reasonForAttending", blockReason,
                    visitorObject, mNetworkingFeatures, false);
        }
        // The header visibility follows the block's final state, which setVisitorInfoItem may have
        // set to GONE when the field is empty or not shown, not only when it is restricted.
        if (blockReason.getVisibility() == View.GONE) {
            UIUtils.setHeaderVisibility(infoBlock.findViewById(R.id.reason_header), View.GONE, this);
        } else {
            UIUtils.setHeaderText(infoBlock.findViewById(R.id.reason_header), R.string.reason_for_attending_label, this);
        }
        if (blockBio.getVisibility() == View.GONE) {
            UIUtils.setHeaderVisibility(infoBlock.findViewById(R.id.biography_header), View.GONE, this);
        } else {
            UIUtils.setHeaderText(infoBlock.findViewById(R.id.biography_header), R.string.bio_label, this);
        }

        // Only add the block if any part of it is visible
        if (isOrganisationVisible || (blockBio.getVisibility() != View.GONE)
                || (blockReason.getVisibility() != View.GONE)) {
                    adapter.addView(infoBlock);
                }
    }

    /**
     * Adds one header per interest group and one row per tag. The caller has already checked the
     * Interests restriction; this method checks the field-visibility config and whether an
     * "interests" array is present.
     */
    private void addInterestsListSection(JSONObject visitorObject, MergeAdapter adapter) {
        // hide interests section if all are false from managementFeatures
        if (PersonContactUtils.isFieldVisible("interests", visitorObject, mNetworkingFeatures)) {

            // Add views for interests if present
            JSONArray interests = visitorObject.optJSONArray("interests");
            if (interests != null) {

                // Construct a list of views
                populateInternalInterestsListTree(interests);
                if (mInterestListTree != null && mInterestListTree.size() > 0) {
                    Iterator<Map.Entry<String, Set<String>>> it = mInterestListTree.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Set<String>> pairs = it.next();
                        // The sentinel key for interests without a parent is replaced by the
                        // localised label in the header text.
                        adapter.addView(UIUtils.getListSectionHeader(pairs.getKey().replace(
                                    TAGS_WITH_NO_PARENT_GROUP, getString(R.string.visitor_tab_interests)), this));
                        for (String tagName : pairs.getValue()) {
                            adapter.addView(mDetailsHelper.getText(tagName, false));
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getEntityKind() {
        return ENTITY_KIND;
    }

    @Override
    public NounKey getEntityNounKey() {
        return ENTITY_NOUN_KEY;
    }

    /**
     * @return {@code true} if the current visitor details is shown for the current visitor.
     */
    private boolean isThisVisitorMe() {
        VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
        // If mVisitorObject lacks "id", the value -1 is compared, which only matches a logged-in
        // visitor whose id is -1. This dereferences mVisitorObject, so it must be set first.
        return (visitor != null) && (visitor.getId() == mVisitorObject.optLong("id", -1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_entity);

        // initialise view
        mViewAdapter = new ViewPagerAdapter();
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();

        // attach adapters etc
        mViewPager.setAdapter(mViewAdapter);

        mNetworkingFeatures = getConfig().getFeatureConfig().getNetworkingFeatures();

        mDetailsHelper = new DetailsViewHelper(this);

        setHeader((ViewGroup) findViewById(R.id.header_visitor));
        getHeader().setVisibility(View.VISIBLE);
        mPhoto = (ImageView) getHeader().findViewById(R.id.photo);

        getActionbarCommon().setTitle(
                getString(R.string.details_title_format,
                        getConfig().getNoun(ENTITY_NOUN_KEY, NounType.SINGULAR)));

        // hide default photo overlay
        findViewById(R.id.photo_overlay).setVisibility(View.GONE);

        // change favourite action
        getBottomActionbar().changeFavIcons(R.drawable.ic_action_blue_person,
                R.drawable.ic_action_light_add_person);

        // extract extras
        Bundle b = getIntent().getExtras();
        if (b != null) {

            String passedVisitor = b.getString(VISITOR_JSON_EXTRA);
            mVisitorId = b.getLong("entity_id");
            mHideButtons = b.getBoolean(VISITOR_IS_NON_INTERACTABLE, false);
            mPersistVisitor = b.getBoolean(FORCE_PERSIST_VISITOR, false);

            setEntityId(b.getLong("entity_id"));

            // When a visitor JSON is passed, its "id" replaces the "entity_id" extra as the entity
            // id. A parse failure leaves mVisitorObject null, so the visitor is then downloaded
            // using mVisitorId.
            if (StringUtils.has(passedVisitor)) {
                try {
                    mVisitorObject = new JSONObject(passedVisitor);
                    setEntityId(mVisitorObject.optLong("id", -1));
                } catch (Exception e) {
                    mVisitorObject = null;
                    Log.warn("^ VISITOR: Error parsing passed object: " + e.getMessage());
                }
            }
        }

        if (mHideButtons) {
            getBottomActionbar().setVisibility(false);
        }

        // if no visitor object passed from intent, then download it and display.
        if (mVisitorObject == null) {
            Log.debug("^ VISITOR: Need to download Visitor...");
            showIndicator(true, false);
            // mPersistVisitor is passed through as the task's only argument, since doInBackground
            // reads arg0[0].
            AsyncTaskUtils.execute(new GetVisitorTask(), mPersistVisitor);
        } else {
            Log.debug("^ VISITOR: Already have an object, will not re-download.");
            // otherwise, object passed ia Extra so display immediately
            updateUI(mVisitorObject);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFavouriteClick(View v) {
        super.onFavouriteClick(v);
        if (getIsFavourite()) {
            // The visitor is saved locally once it becomes a favourite, so it can be shown later
            // without a download.
            persistVisitor(mVisitorObject);
        }
    }

    @Override
    protected void onFavouriteSet(boolean isFavourite) {
        setupCommonUi(getConfig(), false, isFavourite,
                getDatabase().getNotes().getNoteId(getEntityKind().toString(), getEntityId()) != -1,
                isFavourite);
    }

    @Override
    public void onNoteClick(View v) {
        super.onNoteClick(v);
        if (getHasNote()) {
            persistVisitor(mVisitorObject);
        }
    }

    /**
     * Start a Meeting button click handler.
     * Opens the meeting compose screen.
     *
     * @param v the source view.
     */
    public void onMeetingClick(View v) {
        if (!isConnected()) {
            // No connection -> tell the user a network is required
            UserNotificationManager.showToastNetworkRequired(this);
        } else {
            // Check that the user is logged in and active on networking
            VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
            // Both compose actions require a logged-in visitor whose showMe flag is set; otherwise
            // the user is offered the enable-networking dialog.
            if ((visitor != null) && visitor.isShowMe()) {

                //put information about who to meet with into the bundle
                //so when compose screen opens it knows who we are sending message to
                Bundle b = new Bundle();
                // If the visitor object has no "id", -1 is sent as the recipient id.
                b.putLong("message_to_id", mVisitorObject.optLong("id", -1));
                b.putString("message_to_name",
                        UIUtils.optString(mVisitorObject, "firstNames") + " "
                                + UIUtils.optString(mVisitorObject, "lastNames"));
                b.putString("message_to_photo", UIUtils.optString(mVisitorObject, "mugShotUrl"));
                b.putString("message_to_company", UIUtils.optString(mVisitorObject, "companyName"));

                navigateTo(GenieIntentFactory.getMeetingComposeIntent(this,
                        mVisitorObject.optLong("id", -1), 0, b));
            } else {
                // Is either null or the user is not active -> we need to enable networking
                UserNotificationManager.createEnableNetworkingDialog(this, false).show();
            }
        }
    }

    /**
     * Send Message button click handler.
     * Opens the message compose screen.
     *
     * @param v the source view.
     */
    public void onMessageClick(View v) {
        if (!isConnected()) {
            // No connection -> tell the user a network is required
            UserNotificationManager.showToastNetworkRequired(this);
        } else {
            // Check that the user is logged in and active on networking
            VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();
            if ((visitor != null) && visitor.isShowMe()) {

                //put information about who to message to name
                //so when compose screen opens it knows who we are sending message to
                Bundle b = new Bundle();
                b.putLong("message_to_id", mVisitorObject.optLong("id", -1));
                b.putString("message_to_name",
                        UIUtils.optString(mVisitorObject, "firstNames") + " "
                                + UIUtils.optString(mVisitorObject, "lastNames"));
                b.putString("message_to_photo", UIUtils.optString(mVisitorObject, "mugShotUrl"));
                b.putString("message_to_company", UIUtils.optString(mVisitorObject, "companyName"));

                navigateTo(GenieIntentFactory.getMessageComposeIntent(this,
                        mVisitorObject.optLong("id", -1), b));
            } else {
                // Is either null or the user is not active -> we need to enable networking
                UserNotificationManager.createEnableNetworkingDialog(this, false).show();
            }

        }

    }

    /**
     * Writes the visitor to SQLite and to the string cache. The cache key is mVisitorId, taken
     * from the extra, and not the object's own "id".
     */
    private void persistVisitor(JSONObject object) {
        EGEntity entity = new EGEntityFactory().createSyncableInstance(GenieEntity.VISITOR,
                GenieJsonObject.fromRaw(object));
        entity.doSQLiteUpdates(getDatabase().getDatabaseWrapper(), null, getConfig().getNamespace());
        // Add entity to cache manager
        PersistentStringCache.getInstance(this).put(
                PSCGroups.getGroupForEntity(getConfig().getNamespace(), ENTITY_KIND),
                String.valueOf(mVisitorId), object);
    }

    /**
     * Builds parent group -> interest names for display, keyed by the upper-cased parent name.
     * Interests whose parent lookup returns nothing are filed under the no-parent key. Each set is
     * a TreeSet, so duplicate tag names collapse and tags within a
     * group come out sorted; the map is then re-sorted by key. Entries with a null or non-object
     * element, or an empty name, are skipped.
     */
    private void populateInternalInterestsListTree(JSONArray array) {
        if (array != null) {

            GenieConnectDatabase db = getDatabase();

            // Build the parent -> interests tree
            mInterestListTree = new LinkedHashMap<String, Set<String>>();

            for (int i = 0; i < array.length(); i++) {

                // Extract tag object
                JSONObject tmpObject = array.optJSONObject(i);

                // Extract tag name
                if (tmpObject != null) {
                    String tmpTag = tmpObject.optString("name", null);
                    if (StringUtils.has(tmpTag)) {
                        // Extract any parent tag name
                        String tmpParent = db.getVisitorsDb().getParentForInterest(tmpTag);
                        if (!StringUtils.has(tmpParent)) {
                            tmpParent = TAGS_WITH_NO_PARENT_GROUP;
                        }
                        if (StringUtils.has(tmpParent)) {
                            // Upper-casing merges parents that differ only by case, e.g. "Tech"
                            // and "TECH" share one header.
                            tmpParent = tmpParent.toUpperCase();

                            if (mInterestListTree.containsKey(tmpParent)) {
                                // mInterestListTree has parent: append current elem
                                mInterestListTree.get(tmpParent).add(tmpTag);
                            } else {
                                // mInterestListTree has no such parent: create it
                                SortedSet<String> newSet = new TreeSet<String>();
                                newSet.add(tmpTag);
                                mInterestListTree.put(tmpParent, newSet);
                            }
                        }
                    }
                }
            }

            // and sort resulting mInterestListTree
            mInterestListTree = MapUtils.sortByKey(mInterestListTree, true);

        }
    }

    private void setupBottomBar() {
        if (isThisVisitorMe()) {
            // hide Favourite and Create Note for logged in Visitor
            getBottomActionbar().showActionNote(false, getHasNote());
            getBottomActionbar().showActionFavourite(false, getHasNote());
            getBottomActionbar().setFullLengthTextVisibility(false);
        } else {
            getBottomActionbar().setFullLengthTextVisibility(false);
            NetworkingFeatures cfg = getConfig().getFeatureConfig().getNetworkingFeatures();
            getBottomActionbar().showAction(GenieBottomActionbar.ACTION.MEETING, cfg.isEnableMeetings());
            getBottomActionbar().showAction(GenieBottomActionbar.ACTION.MESSAGE,
                    cfg.isEnableMessages());
        }
    }

    /**
     * An empty list means no field is hidden. That happens when nobody is logged in, the logged-in
     * visitor has no group, or the viewed visitor carries no "visitorGroup" object.
     */
    private List<ViewingRestrictions> getViewingRestrictions(JSONObject visitorObject) {

        VisitorGsonModel me = VisitorLoginManager.instance().getVisitorRecord();
        VisitorGroupGsonModel myVisitorGroup = (me == null) ? null : me.getVisitorGroup();
        JSONObject viewedVisitorGroup = visitorObject.optJSONObject("visitorGroup");

        if ((myVisitorGroup == null) || (viewedVisitorGroup == null)) {
            // apply no limitations
            return new ArrayList<ViewingRestrictions>();
        }

        VisitorGroupRepository visRepo = getProvider(VisitorGroupRepository.class);
        List<ViewingRestrictions> restricions = visRepo.getViewingRestrictions(myVisitorGroup.getName(),
          viewedVisitorGroup.optString("name"));

        return restricions;
    }

    /**
     * Builds the whole details page from one visitor JSON object. It is called once from onCreate
     * or from GetVisitorTask, and each call adds another page to mViewAdapter, so calling it twice
     * would add duplicate tabs.
     */
    private void updateUI(JSONObject visitorObject) {

        List<ViewingRestrictions> restrictions = getViewingRestrictions(visitorObject);

        VisitorHelper vUtils = new VisitorHelper(this, mNetworkingFeatures);

        // Other members rely on mVisitorObject being set.
        if (mVisitorObject == null) {
            mVisitorObject = visitorObject;
        }

        vUtils.populateVisitorHeader(getHeader(), visitorObject, false, restrictions);

        // The favourite check runs against mVisitorId from the "entity_id" extra, while the note
        // check uses getEntityId, which onCreate may overwrite with the parsed object's "id".
        setupCommonUi(getConfig(), false,
                getDatabase().getVisitorsDb().isVisitorFavourited(mVisitorId),
                getDatabase().getNotes().getNoteId(getEntityKind().toString(), getEntityId()) != -1,
                getDatabase().getVisitorsDb().isVisitorFavourited(mVisitorId));

        // Display entity's name in the common ActionBar layout.
        setEntityName(NetworkingUtils.getVisitorFullName(visitorObject));

        // Array to hold all the stuff we want to show
        mInfoMergeAdapter = new MergeAdapter();

        if (!restrictions.contains(ViewingRestrictions.MugShot)) {
            setLogoUrl(NetworkingUtils.optString(visitorObject, "mugShotUrl"));

            // Check logo field is visible from management Features
            if (StringUtils.has(getLogoUrl())
                    && PersonContactUtils.isFieldVisible("mugShotUrl", visitorObject, mNetworkingFeatures)) {
                ImageLoader.getInstance().displayImage(getLogoUrl(), mPhoto);
            }
        }
        // This needs mVisitorObject set above, because isThisVisitorMe reads its "id".
        setupBottomBar();

        addInfoListSection(visitorObject, getString(R.string.info), mInfoMergeAdapter, restrictions);

        addContactListSection(visitorObject, getString(R.string.visitor_tab_contact), mInfoMergeAdapter,
                restrictions);

        if (!restrictions.contains(ViewingRestrictions.Interests)){
            addInterestsListSection(visitorObject, mInfoMergeAdapter);
        }

        // A count of zero means every section was hidden by restrictions or had no content; one
        // placeholder page is shown instead of an empty list.
        if (mInfoMergeAdapter.getCount() == 0) {
            mViewAdapter.addView(mDetailsHelper.getText(R.string.this_visitor_has_not_shared_any_information,
                    true), getString(R.string.details_label));
            // The adapter is set again after a page is added to it.
            mViewPager.setAdapter(mViewAdapter);
        } else {
            mViewAdapter.addView(
                    mDetailsHelper.createListView(mInfoMergeAdapter, getString(R.string.details_label)),
                    getString(R.string.details_label));
        }

        // Hide the indicator if nothing to show
        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        }

        // Force UI update
        mViewAdapter.notifyDataSetChanged();
        mIndicator.setViewPager(mViewPager);

    }

    /**
     * Helper function to set the TextView and TextView label and Layout (which contains the label and TextView).
     * @param tv The text fields to type your items in.
     * @param key Key you use to pull out the data.
     * @param layoutBlock The layout for the block.
     * @param visitorObject The visitor object.
     * @param networkingFeatures The features that dictate whether this information is shown or not.
     * @param containsHtmlContent Whether or not the text contains HTML that has to be set up differently.
     */
    private static void setVisitorInfoItem(TextView tv, String key,
            View layoutBlock, JSONObject visitorObject, NetworkingFeatures networkingFeatures,
            boolean containsHtmlContent) {

        boolean visible = PersonContactUtils.isFieldVisible(key, visitorObject, networkingFeatures);

        if (visible) {
            String text = NetworkingUtils.optString(visitorObject, key);

            if (StringUtils.has(text)) {
                if (!containsHtmlContent) {
                    tv.setText(text);
                } else {
                    // Newlines are turned into <br> because Html.fromHtml collapses raw line
                    // breaks. LinkMovementMethod makes the links in the rendered text clickable.
                    tv.setText(Html.fromHtml(text.replace("\n", "<br>"), null, new ListTagHandler()));
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                layoutBlock.setVisibility(View.GONE);
            }
        } else {
            layoutBlock.setVisibility(View.GONE);
        }
    }

    class GetVisitorTask extends AsyncTask<Boolean, Integer, NetworkResultJsonContent> {

        /**
         * Set from the execute argument on the background thread and read in onPostExecute;
         * AsyncTask orders that write before the callback, so no extra synchronisation is used.
         */
        private Boolean persistVisitor = false;

        @Override
        protected NetworkResultJsonContent doInBackground(Boolean... arg0) {
            Log.debug("^ VISITOR: force persist? " + arg0[0]);
            persistVisitor = arg0[0];
            Log.debug("^ VISITOR: Is fav? " + getIsFavourite());

            NetworkDownloader net = new NetworkDownloader(VisitorDetailsActivity.this);
            // This runs off the main thread and uses only mVisitorId, which is 0 when the
            // "entity_id" extra is absent.
            return net.getEntity(GenieEntity.VISITOR, mVisitorId);
        }

        @Override
        protected void onPostExecute(NetworkResultJsonContent result) {
            showIndicator(false, false);
            // A call to onPostExecute after the activity has finished will still update the views
            // or call finish.
            if (result.isSuccesful()) {
                JSONObject jsonObj = ((GenieJsonObject) result.getJsonObject()).getRawObject();

                // Persist the visitor if it is a favourite, has a note, or persisting was forced.
                if (getIsFavourite() || getHasNote() || persistVisitor) {
                    Log.debug("^ VISITOR: persisting the visitor.");
                    persistVisitor(jsonObj);
                }

                // Update the UI
                updateUI(jsonObj);
            } else {
                // A 401 response gets its own permission-denied message. In every failure case the
                // activity closes, since there is nothing to display.
                if (result.getResponseCode() == 401) {
                    UserNotificationManager.showToast(VisitorDetailsActivity.this,
                            getString(R.string.visitor_permission_denied),
                            UserNotificationManager.ToastType.FAILURE);
                } else {
                    UserNotificationManager.showToast(VisitorDetailsActivity.this,
                            UserNotificationManager.getNetworkResultError(VisitorDetailsActivity.this, result),
                            UserNotificationManager.ToastType.FAILURE);
                }
                finish();
            }
        }
    }
}
