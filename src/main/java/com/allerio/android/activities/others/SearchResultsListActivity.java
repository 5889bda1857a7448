/*
 * Runs a search from a search intent and lists the results. doSearchQuery reads the query and a
 * target code, then takes one of two paths. For local targets it queries database tables into
 * cursors and stacks each non-empty result set, under its own header, in one MergeAdapter. For the
 * two visitor targets it starts a background network task, and onSearchVisitorResponse later shows
 * the returned JSON array. The cursors, the network adapter and the raw network array are kept in
 * fields so that click handling, onResume, onDestroy and configuration changes can reach them
 * after the search has run.
 */
package com.allerio.android.activities.others;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.commonsware.cwac.merge.MergeAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.entity.AdapterManager;
import com.allerio.android.adapters.entity.MultiEventAdapter;
import com.allerio.android.adapters.entity.VisitorEndlessAdapter;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.ui.help.UIUtils.Layout;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.help.MultiEventHelper;
import com.allerio.android.utils.intents.GenieIntentFactory;
import com.allerio.android.utils.intents.Navigation;
import com.allerio.android.utils.intents.NavigationIntent;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.managers.UserNotificationManager.ToastType;
import com.ixnelio.android.db.QuerySettings.ExhibitorLocationDisplayMode;
import com.ixnelio.android.db.access.GenieConnectDatabase;
import com.ixnelio.android.db.config.AppConfig;
import com.ixnelio.android.db.config.misc.Noun.NounKey;
import com.ixnelio.android.db.config.misc.Noun.NounType;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.platform.json.GenieJsonArray;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultJsonContent;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.alt236.easycursor.EasyCursor;

public class SearchResultsListActivity extends GenieListActivity implements OnItemClickListener {

    /**
     * Key read from the SearchManager.APP_DATA bundle to pick which of the TARGET_ codes below is
     * searched.
     */
    public static final String SEARCH_TARGET_EXTRA = "search_target";
    /**
     * TARGET_GLOBAL queries exhibitors, sessions, speakers, products, POIs and notes together; app
     * references are searched only under TARGET_APPS.
     */
    public static final int TARGET_GLOBAL = 0;
    public static final int TARGET_EXHIBITORS = 1;
    public static final int TARGET_SPEAKERS = 2;
    public static final int TARGET_SESSIONS = 3;
    public static final int TARGET_VISITORS = 4;
    public static final int TARGET_PRODUCTS = 5;
    public static final int TARGET_APPS = 6;
    public static final int TARGET_POI = 7;
    public static final int TARGET_VISITORS_RECOMMENDED = 8;
    public static final int TARGET_NOTES = 9;
    
    /**
     * A shorter query only raises a toast; the search still runs. Both visitor targets skip the
     * check.
     */
    public static final int MINIMUM_QUERY_STRING_LENGTH = 2;
    
    private String mQueryString;
    /**
     * Not reset between searches, so a new search intent without app data reuses the previous
     * target.
     */
    private int mTarget = TARGET_GLOBAL;

    private TextView mTvHeader;
    private TextView mTvEmpty;
    /**
     * Set only by onSearchVisitorResponse; onItemClick reads visitor rows from it and onResume
     * refreshes it.
     */
    private ListAdapter mNetworkAdapter;
    /**
     * Raw array from the last successful network response; returned to the framework so it
     * survives a configuration change.
     */
    private JSONArray mNetworkData;
    private MergeAdapter mMergeAdapter;
    /**
     * Reassigned on each search, and switched to another database for the apps target.
     */
    private GenieConnectDatabase mDb;

    /**
     * Each cursor is assigned only when its target is searched, so unsearched ones stay null; all
     * are passed to close in onDestroy.
     */
    private EasyCursor mCursorExhibitors;
    private EasyCursor mCursorSessions;
    private EasyCursor mCursorSpeakers;
    private EasyCursor mCursorProducts;
    private EasyCursor mCursorApps;
    private EasyCursor mCursorPois;
    private EasyCursor mCursorNotes;

    /**
     * Each add*Section helper adds a header and then the rows only when the cursor has at least
     * one row, so a result type with no matches leaves no trace in the list.
     */
    private void addAppsListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            ListAdapter adapter = new MultiEventAdapter(this, c, getConfig().getNamespace());
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }
    
    private void addExhibitorListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            // Exhibitor rows show their location on a single line.
            ListAdapter adapter = AdapterManager.getExhibitorListAdapter(this, getConfig(), c, ExhibitorLocationDisplayMode.SingleLineLocation);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }

    private void addPoiListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            ListAdapter adapter = AdapterManager.getAdapter(this, GenieEntity.POI, getConfig(), c, null);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }

    private void addProductListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            ListAdapter adapter = AdapterManager.getAdapter(this, GenieEntity.PRODUCT, getConfig(), c, null);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }

    private void addSessionListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            ListAdapter adapter = AdapterManager.getSessionListAdapter(this, getConfig(), c, true, true);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }

    private void addSpeakerListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            ListAdapter adapter = AdapterManager.getAdapter(this, GenieEntity.SPEAKER, getConfig(), c, null);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }

    private void addNotesListSection(EasyCursor c, String label, MergeAdapter mergeAdapter){
        if (c.getCount() > 0) {
            ListAdapter adapter = AdapterManager.getAdapter(this, GenieEntity.NOTE, getConfig(), c, null);
            mergeAdapter.addView(UIUtils.getListSectionHeader(label, this));
            mergeAdapter.addAdapter(adapter);
        }
    }

    /**
     * Builds a section header. For 3 session rows it gives "3 " plus the plural sessions noun plus
     * the search_matching string formatted with the query; counts of 0 or 1 use the singular noun.
     * A null cursor gives an empty string.
     */
    private String createLabel(AppConfig cfg, Cursor c, NounKey key, String queryString) {
        final StringBuilder sb = new StringBuilder();
        final String s;

        if (c == null) {
            s = "";
        } else {
            sb.append(c.getCount());
            sb.append(' ');

            if (c.getCount() > 1) {
                sb.append(cfg.getNoun(key, NounType.PLURAL));
            } else {
                sb.append(cfg.getNoun(key, NounType.SINGULAR));
            }

            sb.append(String.format(getString(R.string.search_matching), queryString));
            s = sb.toString();
        }

        return s;
    }
    
    private void doSearchQuery(Intent queryIntent) {
        // The query string must be present, since its length is read below.
        mQueryString = queryIntent.getStringExtra(SearchManager.QUERY);
        final Bundle appData = queryIntent.getBundleExtra(SearchManager.APP_DATA);
        
        if (appData != null) {
            mTarget = appData.getInt(SEARCH_TARGET_EXTRA);
        }
        
        
        if (mQueryString.length() < MINIMUM_QUERY_STRING_LENGTH && mTarget != TARGET_VISITORS && mTarget != TARGET_VISITORS_RECOMMENDED) {
            UserNotificationManager.showToast(this, getString(R.string.search_invalid), ToastType.SUCCESS);
        }
        
        
        // Default empty-list text; the visitor branches replace it with their own messages.
        mTvEmpty.setText(String.format(getString(R.string.search_none), mQueryString));

        // A fresh MergeAdapter for each search so sections from an earlier query are not carried
        // over.
        mMergeAdapter = new MergeAdapter();

        mDb = getDatabase();

        // Visitor targets are served from the network, not from the local database.
        if (mTarget == TARGET_VISITORS) {
            mTvEmpty.setText(getString(R.string.search_no_result));
            getNetworkResults(mQueryString, TARGET_VISITORS);
        } else if (mTarget == TARGET_VISITORS_RECOMMENDED) { 
            getActionbarCommon().setTitle(getString(R.string.title_recommendations));
            mTvEmpty.setText(getString(R.string.find_people_no_recommended));
            getNetworkResults(mQueryString, TARGET_VISITORS_RECOMMENDED);
        } else {
            final AppConfig cfg = getConfig();
            
            // Each block runs for TARGET_GLOBAL or for its own target. Its label is built even
            // when the helper then adds nothing.
            if (mTarget == TARGET_GLOBAL || mTarget == TARGET_EXHIBITORS) {
                mCursorExhibitors = mDb.getExhibitorsDb().search(mQueryString);
                addExhibitorListSection(mCursorExhibitors, createLabel(cfg, mCursorExhibitors, NounKey.EXHIBITORS, mQueryString), mMergeAdapter);
            }
            if (mTarget == TARGET_GLOBAL || mTarget == TARGET_SESSIONS) {
                mCursorSessions = mDb.getSchedule().search(mQueryString);
                addSessionListSection(mCursorSessions, createLabel(cfg, mCursorSessions, NounKey.SESSIONS, mQueryString), mMergeAdapter);
            }
            if (mTarget == TARGET_GLOBAL || mTarget == TARGET_SPEAKERS) {
                mCursorSpeakers = mDb.getSpeakersDb().search(mQueryString);
                addSpeakerListSection(mCursorSpeakers, createLabel(cfg, mCursorSpeakers, NounKey.SPEAKERS, mQueryString), mMergeAdapter);
            }
            if (mTarget == TARGET_GLOBAL || mTarget == TARGET_PRODUCTS) {
                mCursorProducts = mDb.getProductsDb().search(mQueryString);
                addProductListSection(mCursorProducts, createLabel(cfg, mCursorProducts, NounKey.PRODUCTS, mQueryString), mMergeAdapter);
            }
            if (mTarget == TARGET_GLOBAL || mTarget == TARGET_POI) {
                mCursorPois = mDb.getPoisDb().search(mQueryString);
                addPoiListSection(mCursorPois, createLabel(cfg, mCursorPois, NounKey.POIS, mQueryString), mMergeAdapter);
            }
            
            if (mTarget == TARGET_GLOBAL || mTarget == TARGET_NOTES) {
                mCursorNotes = mDb.getNotes().search(mQueryString);
                addNotesListSection(mCursorNotes, createLabel(cfg, mCursorNotes, NounKey.NOTES, mQueryString), mMergeAdapter);
            }
            
            // The apps section is the only one added in this branch, so its header sits at list
            // position 0; onItemClick depends on that.
            if(mTarget == TARGET_APPS) {
                mDb = getDataStore().getDB(0);//0 namespace to work with MultiEvent Appref db
                mCursorApps = mDb.getApprefs().search(mQueryString);
                addAppsListSection(mCursorApps, createLabel(cfg, mCursorApps, NounKey.MULTIEVENT, mQueryString), mMergeAdapter);
            }
            
            // Stops the list from scrolling to the bottom when its data changes, then installs the
            // merged sections and routes clicks here.
            getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            getListView().setAdapter(mMergeAdapter);
            getListView().setOnItemClickListener(this);
        }
    }
    
    
    /**
     * A retained array from before a configuration change is shown at once without a new request,
     * whichever visitor target asked for it. Passing -1 offsets gives a plain adapter with no
     * paging and no count header.
     */
    private void getNetworkResults(String queryString, int target) {
        Object restoredData = getLastCustomNonConfigurationInstance();
        
        if (restoredData == null) {
            showIndicator(true, false);
            // Hidden while loading so the empty message does not flash before results arrive.
            mTvEmpty.setVisibility(View.INVISIBLE);

            if (target == TARGET_VISITORS) {
                AsyncTaskUtils.execute(new SearchVisitorsTask(), queryString);
            } else if (target == TARGET_VISITORS_RECOMMENDED) {
                AsyncTaskUtils.execute(new GetRecommendedVisitorsTask());
            }
        } else {
            mNetworkData = (JSONArray) restoredData;
            onSearchVisitorResponse(mNetworkData, -1, -1);
        }
    }
    
    /**
     * The views are looked up before doSearchQuery because it writes to mTvEmpty. Intents with any
     * action other than ACTION_SEARCH leave the list empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(UIUtils.getAppropriateLayout(Layout.GENERIC_LIST, this));

        getActionbarCommon().setTitle(getString(R.string.search_results));

        mTvHeader = (TextView) findViewById(R.id.list_header);
        mTvEmpty = (TextView) findViewById(android.R.id.empty);

        getListView().setFastScrollEnabled(true);

        final Intent queryIntent = getIntent();
        final String queryAction = queryIntent.getAction();

        if (Intent.ACTION_SEARCH.equals(queryAction)) {
            doSearchQuery(queryIntent);
        }
    }

    /**
     * Only the network adapter is refreshed, through whichever of the two adapter types it is; the
     * local cursor sections are left as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mNetworkAdapter != null) {
            if (mNetworkAdapter instanceof EndlessAdapter) {
                ((EndlessAdapter) mNetworkAdapter).notifyDataSetChanged(); 
            } else if (mNetworkAdapter instanceof ArrayAdapter<?>) {
                ((ArrayAdapter<?>) mNetworkAdapter).notifyDataSetChanged();
            }
        }
    }

    /**
     * Cursors are closed before the base class is torn down.
     */
    @Override
    protected void onDestroy() {
        close(mCursorExhibitors);
        close(mCursorSessions);
        close(mCursorSpeakers);
        close(mCursorProducts);
        close(mCursorApps);
        close(mCursorPois);
        close(mCursorNotes);

        super.onDestroy();
    }

    /**
     * The click is dispatched on the id of the row view rather than on the list position, because
     * the merged list mixes row types.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        if(v.getId() == R.id.app_row) {
            // Subtracts 1 for the section header at position 0. For example, the first app row is
            // list position 1, which maps to cursor row 0.
            mCursorApps.moveToPosition(position - 1);
            MultiEventHelper helper = new MultiEventHelper(this);
            helper.tryToChangeEvent(mCursorApps);
        } else if (v.getId() == R.id.visitor_row) {
            final Bundle args = new Bundle();
            // The visitor row's JSONObject is turned into a string and passed to the detail screen
            // under "visitor_json", together with the row id.
            final String[] visitorArray = new String[] { ((JSONObject) mNetworkAdapter.getItem(position)).toString() };

            if (visitorArray.length > 0) {
                args.putString("visitor_json", visitorArray[0]);
                final NavigationIntent navResult = GenieIntentFactory.getEntityDetailsIntent(this, GenieEntity.VISITOR, id, args);
                navigateTo(navResult);
            }
        } else {
            // All local entity rows fall through to the shared navigation handler.
            Navigation.onEntityItemClick(this, parent, v, position, id);
        }
    }

    /**
     * Lets the activity re-run a search without being recreated. The previous target is kept
     * unless the new intent supplies app data.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        Intent queryIntent = getIntent();
        final String queryAction = queryIntent.getAction();
        
        if (Intent.ACTION_SEARCH.equals(queryAction)) {
            doSearchQuery(queryIntent);
        }
    }

    /**
     * Null when no network search has finished, which makes getNetworkResults fetch again after
     * recreation.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mNetworkData;
    }

    /**
     * initialOffset of 0 or more wraps the visitor adapter in a VisitorEndlessAdapter that starts
     * at that offset with the current query, so further pages can load. -1 installs the plain
     * adapter.
     */
    private void onSearchVisitorResponse(JSONArray data, int initialOffset, long maxResults) {
        if (data.length() > 0) {
            ListAdapter adapter = AdapterManager.getVisitorListAdapter(this, getConfig(), data);

            getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

            if (initialOffset >= 0) {
                ListAdapter endless = new VisitorEndlessAdapter(this, adapter, initialOffset, mQueryString);
                mNetworkAdapter = endless;
                getListView().setAdapter(mNetworkAdapter);
            } else {
                mNetworkAdapter = adapter;
                getListView().setAdapter(mNetworkAdapter);
            }

            getListView().setOnItemClickListener(this);

            // With maxResults 25 the header reads "25 " plus the plural visitors noun; with 1 it
            // uses the singular. -1 hides nothing and leaves the header as it was.
            if (maxResults != -1) {
                final AppConfig cfg = getConfig();
                final StringBuilder sb = new StringBuilder();
                sb.append(maxResults);
                sb.append(' ');

                if (maxResults > 1) {
                    sb.append(cfg.getNoun(NounKey.VISITORS, NounType.PLURAL));
                } else {
                    sb.append(cfg.getNoun(NounKey.VISITORS, NounType.SINGULAR));
                }

                mTvHeader.setText(sb.toString());
                mTvHeader.setVisibility(View.VISIBLE);
            }
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches visitors that match the keywords, starting at offset 0, off the main thread; the
     * results are applied on the main thread.
     */
    class SearchVisitorsTask extends AsyncTask<String, Integer, NetworkResultJsonContent> {
        @Override
        protected NetworkResultJsonContent doInBackground(String... params) {
            final String keywords = params[0];

            final NetworkDownloader net = new NetworkDownloader(SearchResultsListActivity.this);
            return net.getVisitors(keywords, 0);
        }

        @Override
        protected void onPostExecute(NetworkResultJsonContent result) {
            showIndicator(false, false);
            // Shown before the result is handled, so the empty message is available on both the
            // success path and the failure path.
            mTvEmpty.setVisibility(View.VISIBLE);

            if (result.isSuccesful()) {
                // Stored before rendering so the array is retained if the device is rotated
                // afterwards.
                mNetworkData = ((GenieJsonArray) result.getJsonArray()).getRawArray();
                onSearchVisitorResponse(mNetworkData, result.getNextRangeStart(), result.getRangeMax());
            } else {
                // On failure the toast carries an error text derived from the network result, and
                // the list keeps its previous content.
                UserNotificationManager.showToast(
                        SearchResultsListActivity.this,
                        UserNotificationManager.getNetworkResultError(SearchResultsListActivity.this, result),
                        ToastType.FAILURE);
            }
        }
    }

    /**
     * Same flow as SearchVisitorsTask but with no query. It does not make the empty message
     * visible itself: on success onSearchVisitorResponse does this for an empty array, and on
     * failure it stays hidden from getNetworkResults.
     */
    class GetRecommendedVisitorsTask extends AsyncTask<Void, Integer, NetworkResultJsonContent> {
        @Override
        protected NetworkResultJsonContent doInBackground(Void... params) {
            final NetworkDownloader net = new NetworkDownloader(SearchResultsListActivity.this);
            return net.getRecommendedVisitors();
        }

        @Override
        protected void onPostExecute(NetworkResultJsonContent result) {
            showIndicator(false, false);

            if (result.isSuccesful()) {
                // Also stored in mNetworkData, so recommended results are reused after a
                // configuration change.
                mNetworkData = ((GenieJsonArray) result.getJsonArray()).getRawArray();
                onSearchVisitorResponse(mNetworkData, result.getNextRangeStart(), result.getRangeMax());
            } else {
                UserNotificationManager.showToast(
                        SearchResultsListActivity.this,
                        UserNotificationManager.getNetworkResultError(SearchResultsListActivity.this, result),
                        ToastType.FAILURE);
            }
        }
    }
}
