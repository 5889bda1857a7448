/*
 * Builds a people-search screen as a tabbed view pager whose pages depend on connectivity, visitor
 * login and the visitor's profile, and turns the user's filters into a search started in
 * SearchResultsListActivity. Creation and each login or logout broadcast run populateView, which
 * either adds a single message page or calls getProfile. getProfile reuses retained profile and
 * group data or starts GetProfileTask, whose onPostExecute fills the profile, group, credit and
 * quota fields before updateUI rebuilds the pages. onCreate, the broadcast receiver, getProfile
 * and updateUI follow page changes with notifyViewAdaptorChanged so the pager and tab strip match
 * the adapter.
 */
package com.allerio.android.activities.findpeople;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieViewPagerActivity;
import com.allerio.android.activities.myprofile.MyProfileActivity;
import com.allerio.android.activities.others.SearchResultsListActivity;
import com.allerio.android.adapters.base.ViewPagerAdapter;
import com.allerio.android.adapters.entity.CategoryFilterAdapter;
import com.allerio.android.container.GenericObjectContainer;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.GenieMobileModule;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.widgets.FindPeopleConfig;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.rpc.MeetingCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.MessageCreditsRpcModel;
import com.ixnelio.android.net.container.gson.rpc.ShowMeetingQuotaDetailsRpcModel;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkNetworkingV2;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.android.platform.json.GenieJsonObject;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.utils.GenieClipboard;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;
import com.ixnelio.common.net.container.NetworkResultJsonContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

/**
 * Implements OnEditorActionListener so the keyword, last name and company fields built in
 * addKeywordSearchPage can start a search from the keyboard's action key.
 */
public class FindPeopleFragmentActivity extends GenieViewPagerActivity implements TextView.OnEditorActionListener {

    /**
     * Keys into the GenericObjectContainer written by onRetainCustomNonConfigurationInstance and
     * read back in getProfile; both sides must use these same constants.
     */
    private static final String CONTAINER_KEY_PROFILE = "profile_data";
    private static final String CONTAINER_KEY_GROUPS = "group_data";

    private GenieConnectDatabase mDb;
    private FindPeopleConfig mCfg;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewAdapter;
    /**
     * Module for the MY_VISITORS widget; the CONTACTS action is shown only when it exists and has
     * a valid intent, and onContactsClick opens it.
     */
    private GenieMobileModule mFavouritePeopleModule;
    /**
     * Profile JSON; updateUI may replace it with its nested "data" object, and onProfileClick
     * passes it to MyProfileActivity as a string.
     */
    private JSONObject mProfile;
    private JSONArray mGroups;
    /**
     * The three credit counts stay null until GetProfileTask succeeds, and also when the matching
     * RPC result is not valid; onProfileClick sends 0 for any null.
     */
    private Integer mMessageCredits;
    private Integer mMeetingCredits;
    private Integer mMeetingDebits;
    /**
     * Request code matched in onActivityResult to pick up the profile returned by
     * MyProfileActivity.
     */
    public static final int REQUEST_PROFILE = 2;
    /**
     * Meeting quota details serialized back to JSON with Gson in getMeetingQuotaTypeJson, or null
     * when that response was not valid.
     */
    private String  mMeetingQuotaDetailsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager_findpeople);

        // Setup
        mCfg = getWidgetConfig().getFindPeople();
        // The profile action follows the config here; getProfile hides it while downloading and
        // onPostExecute restores it.
        getActionbar().showAction(GenieActionbar.ACTION.PROFILE, mCfg.isEnableMyProfile());
        mDb = getDatabase();
        mFavouritePeopleModule = getWidgetConfig().getModule(this, GenieWidget.MY_VISITORS);
        if (mFavouritePeopleModule != null && mFavouritePeopleModule.hasValidIntent()) {
            getActionbar().showAction(GenieActionbar.ACTION.CONTACTS, true);
        }

        //UI Setup
        mViewAdapter = new ViewPagerAdapter();
        // The tab strip takes its tabs from the pager's adapter, so the adapter is set on the
        // pager before the strip is attached.
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        mViewPager.setAdapter(mViewAdapter);
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();
        getActionbarCommon().setTitle(mCfg.getTitle());

        // User Status Broadcast Filter
        IntentFilter userStatusFilter = new IntentFilter();
        // Both actions reach findPeopleReceiver, which rebuilds every page so the screen follows
        // the visitor's login state.
        userStatusFilter.addAction("com.allerio.android.USER_LOGIN");
        userStatusFilter.addAction("com.allerio.android.USER_LOGOUT");
        // Registered with the local broadcast manager, so only in-process broadcasts arrive;
        // onDestroy unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(findPeopleReceiver, userStatusFilter);


        // Populate
        populateView();
        notifyViewAdaptorChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(findPeopleReceiver);
    }

    @Override
    public boolean onSearchRequested() {
        // Passes the visitor target in the app data so a search started from the search key is
        // scoped like the one from onSearchClick.
        Bundle appData = new Bundle();
        appData.putInt("search_target", SearchResultsListActivity.TARGET_VISITORS);
        startSearch(null, false, appData, false);
        return true;
    }

    @Override
    protected void onLoginSuccess() {
        // Goes straight to getProfile, skipping the network and login checks that populateView
        // makes first.
        getProfile();
    }

    // Actionbar

    public void onContactsClick(View v) {
        openWidget(mFavouritePeopleModule);
    }

    // Bottom Actionbar

    public void onCustomButton4Click(View v) {
        if (isConnected()) {
            Intent intent = new Intent(
                    Intent.ACTION_SEARCH,
                    null,
                    this,
                    SearchResultsListActivity.class);
            intent.putExtra(SearchManager.QUERY, "");
            Bundle appData = new Bundle();
            appData.putInt("search_target", SearchResultsListActivity.TARGET_VISITORS);
            intent.putExtra(SearchManager.APP_DATA, appData);
            startActivityCarefully(intent);
        } else {
            UserNotificationManager.showToastNetworkRequired(this);
        }
    }

    /**
     * Shown by updateUI only when recommendations are enabled; same intent shape as the other
     * searches but with the recommended-visitors target.
     */
    public void onShowRecommendedPeopleClick(View v) {
        if (isConnected()) {
            Intent intent = new Intent(
                    Intent.ACTION_SEARCH,
                    null,
                    this,
                    SearchResultsListActivity.class);
            intent.putExtra(SearchManager.QUERY, "dummy_query"); // need to allow empty...
            Bundle appData = new Bundle();
            appData.putInt("search_target", SearchResultsListActivity.TARGET_VISITORS_RECOMMENDED);
            intent.putExtra(SearchManager.APP_DATA, appData);
            startActivityCarefully(intent);
        } else {
            UserNotificationManager.showToastNetworkRequired(this);
        }
    }

    /**
     * The keywords page is recognised by comparing its title with the keywords string
     * case-insensitively; every other page is treated as a list page whose rows are all unchecked.
     */
    public void onResetClick(View v) {
        int viewCount = mViewAdapter.getCount();
        if (viewCount >= 1) {
            for (int i = 0; i < viewCount; i++) {
                String pageTitle = mViewAdapter.getPageTitle(i);
                View view = (View) mViewAdapter.getItem(i);
                if (getString(R.string.find_people_page_keywords).equalsIgnoreCase(pageTitle)) {
                    // Keywords
                    ((EditText) view.findViewById(R.id.search_keyword)).setText("");
                    ((EditText) view.findViewById(R.id.search_lastname)).setText("");
                    ((EditText) view.findViewById(R.id.search_company)).setText("");
                } else {
                    // Lists
                    ListView list = ((ListView) view.findViewById(R.id.list));
                    // Uses the adapter's item count so every row is cleared, including rows
                    // scrolled out of view.
                    int listItemCount = list.getAdapter().getCount();
                    for ( int c = 0; c < listItemCount; c++ ) {
                      list.setItemChecked(c,false);
                    }
                }
            }
        }
    }

    @Override
    public void onSearchClick(View v) {
        // Without a connection no activity is started and only a network-required toast is shown.
        if (isConnected()) {
            Intent intent = new Intent(
                    Intent.ACTION_SEARCH,
                    null,
                    this,
                    SearchResultsListActivity.class);
            // The query text comes from buildQuery, so it holds whatever fields and checked items
            // the pages have at the moment of the click.
            intent.putExtra(SearchManager.QUERY, buildQuery());
            Bundle appData = new Bundle();
            appData.putInt("search_target", SearchResultsListActivity.TARGET_VISITORS);
            intent.putExtra(SearchManager.APP_DATA, appData);
            startActivityCarefully(intent);
        } else {
            UserNotificationManager.showToastNetworkRequired(this);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its actionId, runs the same search as the search button;
        // returning true consumes the event.
        onSearchClick(null);
        return true;
    }

    // Misc

    /**
     * Build the query to send to the server
     */
    public String buildQuery() {
        // A new builder is made on each call and given the config and the current page adapter.
        FindPeopleQueryBuilder queryBuilder = new FindPeopleQueryBuilder(this, mCfg, mViewAdapter);
        return queryBuilder.buildQuery();
    }

    private void getProfile() {
        // The bottom bar stays hidden until updateUI shows it, so search and reset can't be used
        // on a half-built screen.
        getBottomActionbar().setVisibility(false);
        if (mViewAdapter == null) {
            mViewAdapter = new ViewPagerAdapter();
        } else {
            // Clearing the pages and notifying right away leaves an empty, hidden pager while the
            // profile loads.
            mViewAdapter.clear();
        }

        notifyViewAdaptorChanged();
        // On a configuration change the profile and groups retained by
        // onRetainCustomNonConfigurationInstance are reused and no network request is made. Only
        // the first creation, or a recreation before the profile arrived, hits the server.
        final Object retainedObject = getLastCustomNonConfigurationInstance();

        if (retainedObject == null
                || ((GenericObjectContainer) retainedObject).get(CONTAINER_KEY_PROFILE) == null) {
            // The loading indicator turned on here is turned off in onPostExecute, which also
            // brings back the profile action.
            getActionbar().showAction(GenieActionbar.ACTION.PROFILE, false);
            showIndicator(true,false);
            GetProfileTask task = new GetProfileTask();
            // The task runs off the main thread; its result arrives in onPostExecute, which calls
            // updateUI on success or closes the activity on failure.
            AsyncTaskUtils.execute(task);
        } else {
            GenericObjectContainer objectContainer = (GenericObjectContainer) retainedObject;
            Object profileData = objectContainer.get(CONTAINER_KEY_PROFILE);
            // The retained groups may still be null. updateUI reads mProfile without a null
            // check.
            mProfile = profileData != null ? (JSONObject) profileData : null;

            Object groupData = objectContainer.get(CONTAINER_KEY_GROUPS);
            mGroups = groupData != null ? (JSONArray) groupData : null;

            // Retained data goes straight to updateUI, so no credits or quota details are fetched
            // on this path.
            updateUI();
        }

    }

    /**
     * Rebinds the adapter and hides the tab strip when the adapter asks for it.
     */
    private void notifyViewAdaptorChanged() {
        // An empty pager is not laid out: its first layout would scroll the tab strip to a tab it lacks.
        mViewPager.setVisibility(mViewAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        mViewPager.setAdapter(mViewAdapter);
        mViewAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();

        if (mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any login or logout broadcast rebuilds all pages from scratch and then rebinds the pager.
     */
    private final BroadcastReceiver findPeopleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            populateView();
            notifyViewAdaptorChanged();
        }

    };

    /**
     * Checks run in order: network first, then visitor login. For example, an offline visitor who
     * is also logged out sees only the network message, and only an online, authenticated visitor
     * reaches getProfile.
     */
    private void populateView() {
        mViewAdapter.clear();

        if (!isConnected()) {
            addNotLoggedInPage(getString(R.string.msg_requires_network));
        } else if (!VisitorLoginManager.instance().isVisitorAuthenticated()) {
            addNotLoggedInPage(getString(R.string.login_signin_visitor));
        } else {
            getProfile();
        }

    }

    private void updateUI() {
        Log.debug("^ FINDP: Updating UI");
        // Unwraps one level of "data": {"data":{"showMe":true}} becomes {"showMe":true}; an object
        // without "data" is left as is, so running updateUI again on it changes nothing.
        if (mProfile.optJSONObject("data") != null) {
            mProfile = mProfile.optJSONObject("data");
        }
        // Both flags default to false when missing, which sends a profile lacking them to the
        // message page.
        boolean showMe = mProfile.optBoolean("showMe", false);
        boolean hasSetProfile = mProfile.optBoolean("hasSetProfile", false);
        Log.debug("^ FINDP: SM: " + showMe + " PR:" + hasSetProfile);
        mViewAdapter.clear();
        // Search pages appear only when the profile is set up and visible. Pages are added in this
        // order: keywords, visitor groups, then one page per interest parent tag.
        if (hasSetProfile && showMe) {
            mViewAdapter.addView(addKeywordSearchPage(mProfile, getString(R.string.find_people_page_keywords)), getString(R.string.find_people_page_keywords));
            mViewAdapter.addView(addVisitorGroupPage(mGroups, getString(R.string.find_people_page_visitor_group)), getString(R.string.find_people_page_visitor_group));
            addInterestPages(mProfile, mViewAdapter);
            getBottomActionbar().showActionResetWithText(true);
            getBottomActionbar().showActionSearchWithText(true);

            if (mCfg.isEnableRecommendations()){
                getBottomActionbar().showAction(GenieBottomActionbar.ACTION.RECOMENDED_PEOPLE, true);
            } else {
                getBottomActionbar().setupCustomButton4(R.drawable.ic_action_light_group, getString(R.string.everyone));
                getBottomActionbar().displayCustomButton4(true);
            }
            getBottomActionbar().setVisibility(true);
        } else {
            String displayString = "";
            // hasSetProfile false shows only the update message; hasSetProfile true with showMe
            // false adds the enable message after it.
            if (!hasSetProfile) {
                displayString = getString(R.string.profile_msg_update);
            } else {
                displayString = getString(R.string.profile_msg_update) + getString(R.string.profile_msg_enable);
            }
            addNetworkingNotEnabledPage(displayString);

        }
        notifyViewAdaptorChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a profile result that is not a cancellation, the returned profile_json replaces
        // mProfile; a string that fails to parse leaves the previous profile in place.
        if (requestCode == REQUEST_PROFILE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data.getExtras().getBoolean("is_manual_edit", true)) {
                } else {
                }

            } else {
                // get profile json and cache data
                String profileFieldsJSON = data.getExtras().getString("profile_json");
                try {
                    mProfile = new JSONObject(profileFieldsJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // For any request code, an authenticated visitor triggers getProfile, which rebuilds the
        // pages from retained data or a fresh download.
        if (VisitorLoginManager.instance().isVisitorAuthenticated()) {
            getProfile();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onProfileClick(View v) {
        // Nothing opens until a profile has loaded or been restored.
        if (mProfile != null) {
            Analytics.notifyWidgetOpen(this, GenieWidget.MY_PROFILE);
            Intent profileIntent = new Intent(this, MyProfileActivity.class);

            Bundle b = new Bundle();
            b.putSerializable("profile_json", mProfile.toString());
            // Credits that never loaded are sent as 0, and the quota JSON may be sent as null.
            b.putInt("MESSAGE_CREDITS_EXTRA", (mMessageCredits == null ? 0 : mMessageCredits));
            b.putInt("MEETING_CREDITS_EXTRA", (mMeetingCredits == null ? 0 : mMeetingCredits));
            b.putInt("MEETING_DEBITS_EXTRA", (mMeetingDebits == null ? 0 : mMeetingDebits));
            b.putString("DEBIT_CREDIT_MODE", mMeetingQuotaDetailsJson);
            // Marks the edit as user-started; onActivityResult reads the same key from the
            // returned extras.
            b.putBoolean("is_manual_edit", true);
            // The bundle is handed over through the clipboard; the intent only carries its key
            GenieClipboard.getIntance().addObject("CACHED_CLIPBOARD_BUNDLE", b);
            Bundle res = new Bundle();
            res.putString("cached_bundle_key", "CACHED_CLIPBOARD_BUNDLE");
            profileIntent.putExtras(res);
            startActivityForResult(profileIntent, REQUEST_PROFILE);

        }
    }

    /**
     * @param msg - text shown above the "My Profile" button
     */
    private void addNetworkingNotEnabledPage(final String msg) {
        // Message page whose button opens the profile screen, so the visitor can complete or
        // enable a profile; the bottom bar is hidden because no search pages exist.
        View text_button_page = getLayoutInflater().inflate(R.layout.page_generic_text_and_button, null, false);

        TextView textView = (TextView) text_button_page.findViewById(R.id.text);

        textView.setText(msg);
        Button button = (Button) text_button_page.findViewById(R.id.button);
        button.setText(R.string.actionbar_buttons_my_profile);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                onProfileClick(v);

            }
        });

        // A single page with this title; a lone page has no other tab to switch to.
        mViewAdapter.addView(text_button_page, "Not Enabled");
        getBottomActionbar().setVisibility(false);
    }

    private void addNotLoggedInPage(String msg) {
        // Shows why people search is unavailable; the button reruns populateView to retry once the
        // network or login has changed.
        View text_button_page = getLayoutInflater().inflate(R.layout.page_generic_text_and_button, null, false);

        TextView textView = (TextView) text_button_page.findViewById(R.id.text);
        textView.setText(msg);

        // Lets give the user back the option.
        Button button = (Button) text_button_page.findViewById(R.id.button);
        button.setText(getString(R.string.pull_to_refresh_tap_label));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                populateView();
            }
        });

        mViewAdapter.addView(text_button_page, "Login issues");
        getBottomActionbar().setVisibility(false);
    }

    private void addInterestPages(JSONObject profile, ViewPagerAdapter viewAdapter) {
        // Adds one tab per parent tag, titled with its name. The loop reads from the cursor's
        // current position until after the last row, so it relies on getTagParents returning a
        // cursor already on its first row.
        if (mCfg.isSearchByInterest()) {

            EasyCursor parentsCur = mDb.getCategories().getTagParents();

            String curTitle;
            while (!parentsCur.isAfterLast()) {
                curTitle = parentsCur.optString("name");

                // A parent tag without children still gets a tab, with whatever addInterestsPage
                // returns for it, which is null in that case.
                viewAdapter.addView(addInterestsPage(curTitle), curTitle);

                parentsCur.moveToNext();
            }
            close(parentsCur);

        }

    }

    /**
     * ViewPage for Interests, displayed as a tab.
     * 
     * @param tag - parent tag whose children are listed
     * @return the page, or null if the tag has no children
     */
    private View addInterestsPage(String tag) {
        View page = null;
        // Returns null when the cursor is null or has no rows; the cursor is closed in both
        // branches.
        EasyCursor cur = mDb.getCategories().getTagChildren(tag);

        if (cur != null && cur.getCount() >= 1) {
            page = getLayoutInflater().inflate(R.layout.page_generic_list, null, false);
            // Search by Interest Checklist
            final ListView lvInterest = ((ListView) page.findViewById(R.id.list));
            // Multiple choice lets several interests be checked at once; onResetClick unchecks
            // them and buildQuery reads the pages.
            lvInterest.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lvInterest.setItemsCanFocus(false);
            List<String> interests = new ArrayList<String>();
            // Like addInterestPages, reads from the cursor's current position until after the last
            // row.
            while (!cur.isAfterLast()) {

                interests.add(cur.getString("name"));

                cur.moveToNext();
            }

            final CategoryFilterAdapter adapter = new CategoryFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, interests);
            lvInterest.setAdapter(adapter);

            // The list's tag is the parent tag name, which is also the title of its tab.
            lvInterest.setTag(tag);

            close(cur);
        } else {
            close(cur);
        }
        return page;

    }

    /**
     * ViewPage for Visitor Group, displayed as a tab.
     * 
     * @param groups - visitor groups
     * @param tag - tag set on the list
     * @return the page, or null if there is nothing to show
     */
    private View addVisitorGroupPage(JSONArray groups, String tag) {
        View page = null;

        // Returns null when searching by group is disabled, the groups are missing, or no group
        // has a name.
        if (mCfg.isSearchByVisitorGroup() && groups != null) {
            final int groupsLength = groups.length();
            if (groupsLength >= 1) {
                List<String> groupNames = new ArrayList<String>();

                for (int i = 0; i < groupsLength; i++) {
                    // Entries that are not objects, or whose name is missing or empty, are
                    // skipped.
                    JSONObject curObj = groups.optJSONObject(i);
                    if (curObj != null) {
                        final String name = curObj.optString("name", "");
                        if (name.length() > 0) {
                            groupNames.add(name);
                        }
                    }
                }

                if (groupNames.size() > 0) {
                    // Names are sorted alphabetically: ["Press","Exhibitor"] becomes
                    // ["Exhibitor","Press"].
                    Collections.sort(groupNames);
                    page = getLayoutInflater().inflate(R.layout.page_generic_list, null, false);

                    // Search by Visitor Group
                    final ListView lv = ((ListView) page.findViewById(R.id.list));
                    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    lv.setItemsCanFocus(false);
                    final CategoryFilterAdapter adapter = new CategoryFilterAdapter(this, android.R.layout.simple_list_item_multiple_choice, groupNames);
                    lv.setAdapter(adapter);

                    lv.setTag(tag);
                }
            }
        }
        return page;
    }

    /**
     * Returns the view for a search by keyword page.
     * 
     * @param profile
     * @param pageTitle - tag set on the page
     * @return the page, or null if no keyword search is enabled
     */
    private View addKeywordSearchPage(JSONObject profile, String pageTitle) {
        View page = null;

        // The page is built when any one of the three search modes is enabled; each disabled field
        // is hidden on its own.
        if (mCfg.isSearchByCompany() || mCfg.isSearchByKeyword() || mCfg.isSearchByLastName()) {
            page = getLayoutInflater().inflate(R.layout.page_visitor_search, null, false);

            TextView copy = ((TextView) page.findViewById(R.id.search_copy));
            final EditText etKey = ((EditText) page.findViewById(R.id.search_keyword));
            final EditText etLN = ((EditText) page.findViewById(R.id.search_lastname));
            final EditText etCo = ((EditText) page.findViewById(R.id.search_company));

            setVisibility(etKey, mCfg.isSearchByKeyword());
            setVisibility(etLN, mCfg.isSearchByLastName());
            setVisibility(etCo, mCfg.isSearchByCompany());

            copy.setText(mCfg.getFindPeopleDesc());
            // Each field reports its action key to onEditorAction, which starts the search.
            etKey.setOnEditorActionListener(this);
            etLN.setOnEditorActionListener(this);
            etCo.setOnEditorActionListener(this);

            // The page's tag is its title, the same keywords string onResetClick compares against.
            page.setTag(pageTitle);
        }
        return page;
    }

    /**
     * Shim to keep code tidy
     * 
     * @param v - target view
     * @param shouldShow
     */
    private static void setVisibility(final View v, final Boolean shouldShow) {
        if (shouldShow) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        GenericObjectContainer objectContainer = new GenericObjectContainer();
        objectContainer.add(CONTAINER_KEY_PROFILE, mProfile);
        objectContainer.add(CONTAINER_KEY_GROUPS, mGroups);

        return objectContainer;
    }

    /**
     * Fields written in doInBackground are read in onPostExecute, which AsyncTask runs on the main
     * thread after the background work ends.
     */
    class GetProfileTask extends AsyncTask<Void, Integer, Boolean> {

        private NetworkResultJsonContent profile;
        private NetworkResultJsonContent groups;
        private NetworkResultGsonContent meetingCredits;
        private NetworkResultGsonContent messageCredits;
        private NetworkResultGsonContent meetingQuotaDetails;
       

        @Override
        protected Boolean doInBackground(Void... params) {

            
            NetworkDownloader net = new NetworkDownloader(FindPeopleFragmentActivity.this);
            NetworkNetworkingV2 netMeetings = new NetworkNetworkingV2(FindPeopleFragmentActivity.this);
            // The other four requests are made only after a successful profile download; otherwise
            // they stay null and onPostExecute takes its failure branch.
            profile = net.getUserProfile();

            if (profile.isSuccesful()) {
                meetingQuotaDetails = netMeetings.getMeetingQuotaType();
                groups = net.getEntityCollection(GenieEntity.VISITORGROUP, false);
                meetingCredits = netMeetings.getRemainingMeetingCredits();
                messageCredits = netMeetings.getRemainingMessageCredits();
            }
            // Always TRUE; onPostExecute decides success from the profile result, not from this
            // value.
            return Boolean.TRUE;
        }

        /**
         * Gives null unless both the network result and its payload are valid.
         */
        private Integer calcMessageCredits() {
            Integer msgCreds = null;
            if (NetworkResultGsonContent.isValid(messageCredits)) {
                if (((MessageCreditsRpcModel) messageCredits.getPayload()).isValid()) {
                    msgCreds = (((MessageCreditsRpcModel) messageCredits.getPayload()).getData().getTotalCreditAvailable());
                }
            }

            return msgCreds;
        }

        private Integer calcMeetingCredits() {
            Integer meetingCreds = null;
            if (NetworkResultGsonContent.isValid(meetingCredits)) {
                if (((MeetingCreditsRpcModel) meetingCredits.getPayload()).isValid()) {
                    meetingCreds = (((MeetingCreditsRpcModel) meetingCredits.getPayload()).getData().getTotalCreditAvailable());
                }
            }
            return meetingCreds;
        }

        /**
         * Reads the same meeting-credits response as calcMeetingCredits, taking its debit count
         * rather than its available credits.
         */
        private Integer calcMeetingDebits() {
            Integer meetingCreds = null;
            if (NetworkResultGsonContent.isValid(meetingCredits)) {
                if (((MeetingCreditsRpcModel) meetingCredits.getPayload()).isValid()) {
                    meetingCreds = (((MeetingCreditsRpcModel) meetingCredits.getPayload()).getData().getMeetingDebits());
                }
            }
            return meetingCreds;
        }
        
        /**
         * Serializes the valid quota payload back to JSON with Gson so it can travel in the
         * profile bundle as a string.
         */
        private String getMeetingQuotaTypeJson(){
            String json = null;     
       Log.debug("^ FINDP: QUOTA: " +meetingQuotaDetails); 
            if(NetworkResultGsonContent.isValid(meetingQuotaDetails)){
                if(((ShowMeetingQuotaDetailsRpcModel) meetingQuotaDetails.getPayload()).isValid()){
                    Gson resJSON = new Gson();
                     json = resJSON.toJson(meetingQuotaDetails.getPayload(), ShowMeetingQuotaDetailsRpcModel.class);
                }
            }
            
            return json;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // Turning off the loading indicator and restoring the profile action happen on success
            // and on failure alike.
            showIndicator(false,false);
            getActionbar().showAction(GenieActionbar.ACTION.PROFILE, mCfg.isEnableMyProfile());
            if (profile.isSuccesful()) {

                JSONObject profileObj = ((GenieJsonObject) profile.getJsonObject()).getRawObject();
                mProfile = profileObj;
                mGroups = ((GenieJsonArray) groups.getJsonArray()).getRawArray();
                mMeetingCredits = calcMeetingCredits();
                mMessageCredits = calcMessageCredits();
                mMeetingDebits = calcMeetingDebits();
                mMeetingQuotaDetailsJson = getMeetingQuotaTypeJson();

                // updating visitor profile locally

                VisitorLoginManager.instance().updateVisitorProfile(profileObj);
                updateUI();

            } else {
                UserNotificationManager.showToast(FindPeopleFragmentActivity.this,
                        UserNotificationManager.getNetworkResultError(FindPeopleFragmentActivity.this, profile),
                        UserNotificationManager.ToastType.FAILURE);
                // A failed profile download leaves nothing to show, so the activity closes after
                // the error toast.
                finish();
            }
        }

    };

}
