/*
 * Shows a paged, pull-to-refresh list of activity stream posts fetched from the server and
 * filtered by a display mode, which comes from the fragment arguments or from setDisplayMode later
 * on. Each fetch goes through syncPosts, is parsed, has its favourite flags set from the locally
 * stored favourite ids, and is persisted before it reaches the list. A full refresh runs
 * GetNewPostsArrayAsyncTask from offset zero, and the EndlessAdapter then appends further pages as
 * the user scrolls; both advance the shared offset. Three lists hold all loaded posts, the
 * favourited ones and the visitor's own, and the card adapter shows whichever list the mode
 * selects. A local live sync broadcast re-reads the favourites and re-flags the loaded posts.
 */
package com.allerio.android.fragments.activitystream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.allerio.android.R;
import com.allerio.android.activities.activitystream.ActivityStreamAdapterCallback;
import com.allerio.android.activities.activitystream.ActivityStreamHost;
import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity;
import com.allerio.android.activities.activitystream.activities.ActivitystreamActivity.DISPLAY_MODES;
import com.allerio.android.activities.base.GenieAbcActivity;
import com.allerio.android.activities.base.GenieActivityStaticMethods;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.others.LoginActivity;
import com.allerio.android.adapters.newsandsocial.CardArrayAdapter;
import com.allerio.android.fragments.base.GenieBaseListFragment;
import com.allerio.android.fragments.base.ReplacableFragment;
import com.allerio.android.ui.RefreshableListView;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.ixnelio.android.bl.favourites.FavouriteManager;
import com.ixnelio.android.bl.favourites.FavouriteUpdatedListener;
import com.ixnelio.android.db.config.misc.Label;
import com.ixnelio.android.net.analytics.geniemobile.Analytics;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.net.providers.NetworkBase;
import com.ixnelio.android.net.providers.NetworkDownloader;
import com.ixnelio.android.net.providers.NetworkUtils;
import com.ixnelio.android.repository.FavouriteActivityStreamPostRepository;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.android.services.ServiceManager;
import com.ixnelio.android.services.lss.LiveSyncServiceStaticMethods;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.ActivityStreamPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.HeaderViewListener;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Acts as the host-facing callback for card clicks, as the pull-to-refresh listener and as a
 * replaceable fragment; the RefreshableListView callbacks are kept as no-ops.
 */
public class ActivityStreamOnlineListFragment extends GenieBaseListFragment implements ActivityStreamAdapterCallback,
		RefreshableListView.onListRefreshListener, RefreshableListView.onListLoadMoreListener,
		OnRefreshListener, HeaderViewListener, ReplacableFragment {

	public static final String TAG = "ActivityStreamListFragment";
	
	public static final String EXTRA_ENTITYTYPE = "EXTRA_ENTITYTYPE";	//serializable GenieEntity
	public static final String EXTRA_ENTITYID = "EXTRA_ENTITYID"; 	//long
	public static final String EXTRA_MODE = "EXTRA_MODE"; 	//serializable DISPLAY_MODES

	//Amount of posts per request
	private static final int JSON_REQUEST_LIMIT = 20;
	
	/**
	 * All loaded posts in server order. favPostsArray and myPostsArray hold the same post objects
	 * filtered by favourite flag and by author, so a flag set on a post shows in every list that
	 * holds it. All three are created in onActivityCreated and must exist before any refresh
	 * clears them.
	 */
	private ArrayList<ActivityStreamPost> postsArray;
	private ArrayList<ActivityStreamPost> myPostsArray;
	private ArrayList<ActivityStreamPost> favPostsArray;

	/**
	 * Card adapter whose backing list is swapped by setDisplayMode; endlessAdapter wraps it, and
	 * the wrapper is what the list view actually uses.
	 */
	private CardArrayAdapter mAdapter;
	private NetworkDownloader mDownloader;
	private EndlessAdapter endlessAdapter;
	private View spinnerPanel;
	private View mainPanel;
	private PullToRefreshLayout mPullToRefreshLayout;
	
	// allows the fragment to receive refresh broadcasts
	private final BroadcastReceiver mLssReceiver = new BroadcastReceiver() {

		// Only a live sync that included favourite posts matters here. The cached favourite ids
		// are dropped so the next lookup reads the database again, and every loaded post is
		// re-flagged. In FAV mode a full refresh follows, because re-flagging alone does not
		// change favPostsArray.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.allerio.android.LIVE_SYNC_COMPLETED")) {
				if (intent.getStringArrayListExtra("com.allerio.android.EXTRA_ENTITIES_TO_SYNC").contains(
						"favouriteActivityStreamPosts")) {
					forceRefreshFavouritePostsFromDb();
					if (postsArray != null) {
						updateFavouritePosts(postsArray);
						mAdapter.notifyDataSetChanged();
					}
					if (myPostsArray != null) {
						updateFavouritePosts(myPostsArray);
						mAdapter.notifyDataSetChanged();
					}
					if (mode == DISPLAY_MODES.FAV) {
						startPullToRefreshLiveSync(false);
					}
				}
			}
		}
	};
	
	/**
	 * Selected display mode; defaults to ALL when the arguments carry no EXTRA_MODE.
	 */
	private DISPLAY_MODES mode;
	/**
	 * Id of the logged-in visitor, used to pick posts into myPostsArray; -1 means no visitor is
	 * known, and refreshVisitorId never sets it back to -1.
	 */
	private long authorVisitorId = -1;
	/**
	 * Number of posts loaded since the last full refresh, sent as the offset of the next page
	 * request; startPullToRefreshLiveSync resets it to zero.
	 */
	private int offset = 0;
	/**
	 * Lazily loaded favourite post ids; null means the repository must be read again on next use.
	 */
	private List<Long> mFavouritePosts;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.info("^ ActivityStreamOnlineListFragment onActivityCreated() ");
		postsArray = new ArrayList<ActivityStreamPost>();
		myPostsArray = new ArrayList<ActivityStreamPost>();
		favPostsArray = new ArrayList<ActivityStreamPost>();
		if(getArguments() != null && getArguments().containsKey(EXTRA_MODE)) {
			mode = (DISPLAY_MODES) getArguments().getSerializable(EXTRA_MODE);
		} else {
			mode = DISPLAY_MODES.ALL;
		}
		// Actively register the receiver for broadcasts
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.allerio.android.LIVE_SYNC_COMPLETED");
		
		// Paired with the unregister call in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLssReceiver,
			      intentFilter);
				
		
		ServiceManager.doSyncLiveData(getActivity(), "favouriteActivityStreamPosts");
				
		mAdapter = new CardArrayAdapter(getActivity(), -1, -1, postsArray, this);
		// EndlessAdapter runs cacheInBackground off the UI thread and then calls appendCachedData.
		// The boolean that cacheInBackground returns tells it whether to keep the pending row and
		// ask for more.
		endlessAdapter = new EndlessAdapter(mAdapter) {
			// Never changed, so paging requests always pass false to syncPosts, while a full
			// refresh passes true.
			boolean deleteOthers = false;
			// Page fetched by cacheInBackground and handed over to appendCachedData.
			ArrayList<ActivityStreamPost> newPosts = null;
			
			@Override
			protected void appendCachedData() {
				postsArray.addAll(newPosts);
				//Fill our favs and my posts arrays
				for(ActivityStreamPost newPost : newPosts) {
					if(newPost.getIsFavourite()) {
						favPostsArray.add(newPost);
					}
					// authorVisitorId stays -1 until refreshVisitorId finds a visitor, and a post
					// only lands in myPostsArray when its author id equals this value. getAuthorId
					// also gives -1 for a post with no visitor author, so while no visitor is known
					// no post lands there.
					if(authorVisitorId != -1 && newPost.getAuthorId() == authorVisitorId) {
						myPostsArray.add(newPost);
					}
				}
				mAdapter.notifyDataSetChanged();
				offset += newPosts.size();	
			}
			
			@Override
			protected boolean cacheInBackground() {
				//Do the normal loads for all posts
				int jsonLimit = JSON_REQUEST_LIMIT;
				if(mode == DISPLAY_MODES.FAV || mode == DISPLAY_MODES.MINE) {
					//Request more posts at once for fav and mine
					jsonLimit *= JSON_REQUEST_LIMIT;
				}
				
				newPosts = LiveSyncServiceStaticMethods.parsePostsFromJSON(syncPosts(jsonLimit, offset, deleteOthers));
				
				updateFavouritePosts(newPosts);
				
				// Checked before the page itself, so with no favourites stored paging stops even
				// if the server returned posts.
				if(mode == DISPLAY_MODES.FAV && getFavouritePostIds().size() == 0) {
					String label = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
					if(StringUtils.has(label)) {						
						setupEmptyViewForNoFavs(label, (TextView)getListView().getEmptyView());
					} else {						
						setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_fav_activity_stream_posts, (TextView)getListView().getEmptyView());
					}
					return false;
				} else if(newPosts == null || newPosts.size() == 0) {
					//Nothing was returned
					Log.info("^ ActivityStreamOnlineListFragment cacheInBackground false no posts");
					if(mode == DISPLAY_MODES.FAV) {
						String label = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
						if(StringUtils.has(label)) {							
							setupEmptyViewForNoFavs(label, (TextView)getListView().getEmptyView());
						} else {							
							setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_fav_activity_stream_posts, (TextView)getListView().getEmptyView());
						}
					}else if(mode == DISPLAY_MODES.MINE) {
						setEmptyText((TextView)getListView().getEmptyView(),
								getString(R.string.message_you_have_not_created_any_activity_stream_posts));
						return false;
					}
					else {
						setEmptyText((TextView)getListView().getEmptyView(),
								getString(R.string.message_activity_stream_no_posts));
					}
					return false;
				} else {
					//Persist this
					try {
						// A failed persist is only printed; the page is still shown and paging
						// continues.
						LiveSyncServiceStaticMethods.persistActivityStreamPosts(GenieActivityStaticMethods.getDataStore(getActivity()).getDB().getWritableDatabase(), getActivity(), newPosts, false, getConfig().getNamespace());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.info("^ ActivityStreamOnlineListFragment cacheInBackground true");
					return true;
				}
			}
			
			//	load a more prominent pending row
			@Override
			protected View getPendingView(ViewGroup parent) {
				View row = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_item_endless, null);
				return(row);
			}
		};
		getListView().setAdapter(endlessAdapter);
		getListView().setFastScrollEnabled(true);
		
		if (getWidgetConfig().getActivityStream() != null && getWidgetConfig().getActivityStream().isSponsorDisplayed() && getActivity() instanceof ActivitystreamActivity) {
			((ActivitystreamActivity) getActivity()).showAdvert();
		}
		
		// Initial load: shows the spinner and fetches the first page from offset zero.
		startPullToRefreshLiveSync(true);
	}
	
	/**
	 * Both click callbacks pass the position straight to the host, which opens the details screen.
	 */
	@Override
	public void onClickAuthor(int cursorPosition) { 
		getHostParent().openActivityStreamDetailsActivity(cursorPosition);
	}
	
	@Override
	public void onClickCard(long cursorPosition) { 
		getHostParent().openActivityStreamDetailsActivity(cursorPosition);
	}
	
	/**
	 * Uses the parent fragment as host when it implements ActivityStreamHost; otherwise it casts
	 * the activity, which then must implement it.
	 */
	private ActivityStreamHost getHostParent() {
		if (getParentFragment() == null || !(getParentFragment() instanceof ActivityStreamHost)) {
			return (ActivityStreamHost) getActivity();
		}
		return (ActivityStreamHost) getParentFragment();
	}
	
	@Override
	public void onClickFavourite(boolean currentState, long id) {
		for(ActivityStreamPost post : postsArray) {
			if(post.id != id) {
				continue;
			}
			
			if(!VisitorLoginManager.instance().isVisitorAuthenticated()) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("is_home", false);
				startActivityForResult(intent, 5001);
			}
			else {				
				setFavourite(post.id, !currentState);
			}
			break;
		}
	}
	
	/**
	 * Redefines the syncPosts command so that when Activity Stream is opened from a specific entity, this will display only
	 * posts linked to that entity.
	 */
	private JSONArray syncPosts(int jsonLimit, int jsonOffset, boolean deleteOthers) {
		JSONArray array;
		
		// In ENTITY mode the entity type and id come from the arguments, and false is sent no
		// matter what deleteOthers holds. Other modes pass deleteOthers through along with the
		// config's hideEntityRelatedPosts setting.
		if(mode == DISPLAY_MODES.ENTITY) {		
			GenieEntity entityType = (GenieEntity) getArguments().getSerializable(EXTRA_ENTITYTYPE);
			long entityId = getArguments().getLong(EXTRA_ENTITYID);
			array = LiveSyncServiceStaticMethods.doActivityStreamPostSync(getActivity(), getDownloader(), 
					jsonLimit, jsonOffset, false, getConfig().getNamespace(), entityType, entityId);
		} else {
			array = LiveSyncServiceStaticMethods.doActivityStreamPostSync(getActivity(), getDownloader(), 
					jsonLimit, jsonOffset, deleteOthers, getConfig().getNamespace(), getConfig().getWidgets().getActivityStream().hideEntityRelatedPosts());
		}
		return array;
	}
	
	/**
	 * Synchronized because syncPosts calls it from background threads, both the refresh task and
	 * the EndlessAdapter; the downloader is created once and then reused.
	 */
	public synchronized NetworkDownloader getDownloader() {
		if (mDownloader == null) {
			mDownloader = new NetworkDownloader(getActivity()); 
		}
		return mDownloader;
	}
	
	/**
	 * true hides the main panel behind the spinner; false shows the list again.
	 */
	private void showSpinner(boolean shouldFlipToSpinner) {
		mainPanel.setVisibility(shouldFlipToSpinner ? View.GONE : View.VISIBLE);
		spinnerPanel.setVisibility(shouldFlipToSpinner ? View.VISIBLE : View.GONE);
	}
	
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stream_main, container, false);
		spinnerPanel = rootView.findViewById(R.id.spinnerPanel);
		mainPanel = rootView.findViewById(R.id.mainPanel);
        return rootView;
    }
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLssReceiver);
		super.onDestroy();
	}
	
	/**
	 * Called when a full refresh fails or is cancelled. It stops the refresh indicator, shows a
	 * server-error toast when connected or an offline toast otherwise, and asks the host to switch
	 * to offline mode. Any exception, such as getString failing once the fragment is detached, is
	 * swallowed.
	 */
	private void onInitialLiveSyncFail() {
		try {
			mPullToRefreshLayout.setRefreshComplete();
			if (NetworkUtils.isConnected(getActivity())) {
				UserNotificationManager.showToast(getActivity(), getString(R.string.webview_error_title_we_were_unable_to_access_the_server), UserNotificationManager.ToastType.FAILURE);
			} else {
				UserNotificationManager.showToast(getActivity(), getString(R.string.webview_error_title_you_are_currently_offline), UserNotificationManager.ToastType.FAILURE);
			}
			getHostParent().switchToOffline();
		} catch(Exception e) {
			//Ignore
		}
		
	}

	@Override
	public void onRefreshStarted(View view) {
		startPullToRefreshLiveSync(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onShare(long id) { 
		long namespace;
		if(getActivity() instanceof GenieAbcActivity) {
			namespace = ((GenieAbcActivity)getActivity()).getConfig().getNamespace();
		} else if(getActivity() instanceof GenieBaseActivity) {
			namespace = ((GenieBaseActivity)getActivity()).getConfig().getNamespace();
		} else {
			Log.err("^ ACTIVITYSTREAMLISTFRAGMENT onShare: the activity is not of type GenieAbcActivity nor GenieBaseActivity");
			namespace = 0;
		}
		
		Log.debug("^ ACTIVITYSTREAMLISTFRAGMENT onShare: " + id);
		String shareString = String.format("%s/genieintents;appid=%s;action=view;entitynamespace=activitystreamposts;entityId=%s", 
				NetworkBase.getRestServer(getActivity()), 
				Long.toString(namespace), 
				Long.toString(id));
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
	    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
	    Analytics.notifyShare(getActivity(), GenieEntity.ACTIVITYSTREAMPOST.getEntityName(), id);
	}

	@Override
	public void onStateChanged(View view, int state) {
		Log.info("^ ACTIVITYSTREAMLISTFRAGMENT onStateChanged");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
		// We need to create a PullToRefreshLayout manually
		super.onViewCreated(view, savedInstanceState);
		ViewGroup viewGroup = (ViewGroup) view;
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
		mPullToRefreshLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.light_gray));
	
		// We can now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity())
				// We need to insert the PullToRefreshLayout into the
				// Fragment's ViewGroup
				.insertLayoutInto(viewGroup)
				// We need to mark the ListView and its Empty View as pullable
				// This is because they are not direct children of the
				// ViewGroup
				.theseChildrenArePullable(getListView(), getListView().getEmptyView())
				// We can now complete the setup via the Options
				.listener(this).setup(mPullToRefreshLayout);
		mPullToRefreshLayout.setHeaderViewListener(this);
		
		//Setup empty view
		TextView emptyView = new TextView(this.getActivity());
		((ViewGroup)this.getListView().getParent()).addView(emptyView);
		// Placeholder text; the load paths and setDisplayMode replace it when a mode has nothing
		// to show.
		emptyView.setText("It's empty!");
		emptyView.setPadding(15, 0, 15, 0);
		emptyView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
		params.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(params);
		this.getListView().setEmptyView(emptyView);
		
		refreshVisitorId();
	}
	
	@Override
	public void Refresh(RefreshableListView v) {
	}

	@Override
	public void LoadMore(RefreshableListView v) {
	}
	
	@Override
	public void reloadData() {
		mFavouritePosts = null;
	}
	
	/**
	 * Refreshes the list of favourited posts.
	 */
	private void forceRefreshFavouritePostsFromDb() {
		mFavouritePosts = null;
	}
	
	
	/**
	 * Returns a cached list of favourite post Ids.
	 */
	private List<Long> getFavouritePostIds() {
		// The repository is read at most once until reloadData or forceRefreshFavouritePostsFromDb
		// clears the cache.
		if (mFavouritePosts == null) {
			FavouriteActivityStreamPostRepository repo = getProvider(FavouriteActivityStreamPostRepository.class);
			mFavouritePosts = repo.getFavouritedPostIds();
		}
		return mFavouritePosts;
	}
	
	/**
	 * Updates the supplied list of posts, checking for them being favourite ones.
	 */
	private void updateFavouritePosts(List<ActivityStreamPost> posts) {
		// Sets each post's flag from membership in the cached id list, so a post no longer in the
		// favourites is cleared as well as new ones being set.
		List<Long> favPosts = getFavouritePostIds();
		
		for (ActivityStreamPost post : posts) {
			if (favPosts.contains(post.id)) {
				post.setIsFavourite(true);
			} else {
				post.setIsFavourite(false);
			}
		}
	}
	
	/**
	 * Does nothing when the mode is unchanged. Otherwise it points the card adapter at the list
	 * for the new mode, sets that mode's empty text and notifies the wrapping endless adapter. No
	 * fetch is started, so FAV and MINE show only what is already loaded.
	 */
	public void setDisplayMode(DISPLAY_MODES newMode) {
		if(mode != newMode) {
			mode = newMode;
			switch (mode) {
			case ALL:
			case ENTITY:
				mAdapter.updateData(postsArray);
				break;
			case FAV:
				{
					String label = getConfig().getLabel(Label.NO_FAVOURITES_AVAILABLE);
					if(StringUtils.has(label)) {						
						setupEmptyViewForNoFavs(label, (TextView)getListView().getEmptyView());
					} else {						
						setupEmptyViewForNoFavs(R.string.message_you_have_not_added_any_fav_activity_stream_posts, (TextView)getListView().getEmptyView());
					}
				}
				mAdapter.updateData(favPostsArray);
				break;
			case MINE:
				((TextView)getListView().getEmptyView()).setText(
						getString(R.string.message_you_have_not_created_any_activity_stream_posts));
				mAdapter.updateData(myPostsArray);
				break;
			default:
				break;
			}
			endlessAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets up an empty view when there are not activity stream posts to display
	 * @param strId The empty label
	 * @param view The empty view which should display the empty label
	 */
	protected View setupEmptyViewForNoFavs(int strId, TextView view) {
		return setupEmptyViewForNoFavs(getString(strId), view);
	}
	
	/**
	 * Sets up an empty view when there are no favourited activity stream posts to display
	 * @param emptyText The empty label
	 * @param emptyView The empty view which should display the empty label
	 */
	protected View setupEmptyViewForNoFavs(String emptyText, TextView emptyView) {
		setEmptyText(emptyView, StringUtils.addDrawableSpans(getActivity(), emptyText));
		return emptyView;
	}
	
	/**
	 * Sets the empty view's text on the UI thread, since the EndlessAdapter's cacheInBackground
	 * calls this off it. On the UI thread the text is set at once.
	 */
	private void setEmptyText(final TextView emptyView, final CharSequence text) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				emptyView.setText(text);
			}
		});
	}
	
	/**
	 * Triggers a pulltorefresh livesync
	 * @param isInitialLoad True if on the initial load of the screen.  Displays the spinning icon
	 */
	public void startPullToRefreshLiveSync(boolean isInitialLoad) {
		offset = 0;
		if(isInitialLoad) {
			showSpinner(true);
		}
		
		//Empty the array to get ready for new posts
		postsArray.clear();
		myPostsArray.clear();
		favPostsArray.clear();
		mAdapter.notifyDataSetChanged();
		
		//Download the posts
		AsyncTaskUtils.execute(new GetNewPostsArrayAsyncTask(), new LiveSyncServiceStaticMethods.GetPostsJSONRequestParams(JSON_REQUEST_LIMIT, offset, false));
	}
	
	/**
	 * Downloads in the background for a pull to refresh update.
	 */
	class GetNewPostsArrayAsyncTask extends AsyncTask<LiveSyncServiceStaticMethods.GetPostsJSONRequestParams, Void, ArrayList<ActivityStreamPost>> {

		/**
		 * Returns null for any failure, whether a null server reply, a thrown exception or a
		 * failed persist, and onPostExecute treats null as a failed refresh. An empty reply gives
		 * an empty list, which counts as success and leaves the list empty.
		 */
		@Override
		protected ArrayList<ActivityStreamPost> doInBackground(
				LiveSyncServiceStaticMethods.GetPostsJSONRequestParams... params) {
			try {
				// A full refresh always asks syncPosts for deleteOthers = true.
				JSONArray result = syncPosts(params[0].getJsonRequestLimit(), params[0].getJsonOffset(), true);
				if(result != null) {
					if (result.length() > 0) {
						ArrayList<ActivityStreamPost> list = LiveSyncServiceStaticMethods.parsePostsFromJSON(result);
						updateFavouritePosts(list);
						try {
							LiveSyncServiceStaticMethods.persistActivityStreamPosts(
									GenieActivityStaticMethods.getDataStore(getActivity()).getDB().getWritableDatabase(), 
									getActivity(), list, params[0].deleteOtherOnPersist(), getConfig().getNamespace());
							return list;
						} catch (Exception e) {
							Log.warn("^ ActivityStreamOnlineListFragment persistActivityStreamPosts failed");
							e.printStackTrace();
							return null;
						}
					} else {
						return new ArrayList<ActivityStreamPost>();
					}
				} else {
					Log.warn("^ ActivityStreamOnlineListFragment GetPosts returned null");
				}
			} catch (Exception e) {
				Log.err("^ ActivityStreamOnlineListFragment GetPosts returned null");
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			onInitialLiveSyncFail();
		}

		@Override
		protected void onPostExecute(ArrayList<ActivityStreamPost> result) {
			if (result == null) {
				onInitialLiveSyncFail();
			} else {
				//Update our arrays
				postsArray.clear();
				myPostsArray.clear();
				favPostsArray.clear();
				postsArray.addAll(result);
				for(ActivityStreamPost resultItem : result) {
					if(resultItem.getIsFavourite()) {
						favPostsArray.add(resultItem);
					}
					if(authorVisitorId != -1 && resultItem.getAuthorId() == authorVisitorId) {
						myPostsArray.add(resultItem);
					}
				}
				offset += postsArray.size();
				
				mAdapter.notifyDataSetChanged();
				
				showSpinner(false);
			}
			
			mPullToRefreshLayout.setRefreshComplete();
		}
	}
	
	/**
	 * Refreshes the logged in visitor's ID.
	 **/
	public void refreshVisitorId() {
		// Keeps the previous id when no visitor record is found; posts already loaded are not
		// re-sorted into myPostsArray until the next load.
		VisitorGsonModel visitor = VisitorLoginManager.instance().getVisitorRecord();

		if(visitor != null) {			
			authorVisitorId = visitor.getId();
		}
		Log.info("^ ActivityStreamOnlineListFragment visitorId: "+authorVisitorId);
	}
	
	private void setFavourite(final Long postId, boolean shouldFav) {
		// Asks FavouriteManager to change the favourite state. When it finishes, the matching post
		// in postsArray and favPostsArray is updated with the state reported back, which may
		// differ from the one requested. A failure only shows the offline toast and leaves the
		// post unchanged.
		FavouriteManager favManager = getProvider(FavouriteManager.class);
		favManager.setEntityFavourited(getActivity(), new FavouriteUpdatedListener() {
			
			@Override
			public void favouritingFinished(boolean isFavourited) { 
				ActivityStreamPost favoritedPost = null;
				// The loop does not stop at the first match, so the last post with this id is the
				// one updated.
				for(ActivityStreamPost post : postsArray) {
					if(postId.equals(post.id)) {
						favoritedPost = post;
					}
				}
				if(favoritedPost != null) {
					if(isFavourited) {
						favPostsArray.add(favoritedPost);
					} else {
						favPostsArray.remove(favoritedPost);
					}
					favoritedPost.setIsFavourite(isFavourited);
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void favouritingFailed() {
				UserNotificationManager.showToast(getActivity(), getString(R.string.webview_error_title_you_are_currently_offline), UserNotificationManager.ToastType.FAILURE);
			}
		}, GenieEntity.ACTIVITYSTREAMPOST, postId, shouldFav);
	}
}
