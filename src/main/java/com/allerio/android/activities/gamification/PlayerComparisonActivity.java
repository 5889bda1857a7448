/*
 * Shows two players' gamification scores side by side: a header filled by
 * PlayerComparisonActivityHelper and a list of comparison rows loaded through the support
 * LoaderManager. onCreate reads the logged-in visitor's credentials and the intent extras, then
 * populateUi fills the header and starts the loader, unless player 2 is the logged-in user.
 * onCreateLoader picks a global loader for "apps" and a scoped loader for any other entity name.
 * onLoadFinished writes the opponent's score into the header and hands the rows to an adapter. The
 * opponent's name and photo arrive separately through a GetEntityTask started from populateHeader.
 */
package com.allerio.android.activities.gamification;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.activities.base.GenieTabActivity;
import com.allerio.android.adapters.gamification.GamificationAdapterManager;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.asynctasks.GetEntityTask;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.ixnelio.android.db.loaders.gamification.PlayerComparisonGlobalLoader;
import com.ixnelio.android.db.loaders.gamification.PlayerComparisonRow;
import com.ixnelio.android.db.loaders.gamification.PlayerComparisonScopedLoader;
import com.ixnelio.android.net.container.LoginCredentials;
import com.ixnelio.android.net.container.gson.entities.PlayerGameGsonModel;
import com.ixnelio.android.net.container.gson.entities.VisitorGsonModel;
import com.ixnelio.android.security.VisitorLoginManager;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.net.container.NetworkResultGsonContent;

import java.util.List;

public class PlayerComparisonActivity extends GenieBaseActivity implements LoaderManager.LoaderCallbacks<List<PlayerComparisonRow>> {
	public static final String ENTITY_NAME_EXTRA = "entity_type_extra";	
	public static final String PLAYER_1_ID = "player_1_id_extra";
	public static final String PLAYER_2_ID = "player_2_id_extra";
	/**
	 * The single loader this screen uses; refreshList checks for it to choose between initLoader
	 * and restartLoader.
	 */
	public static final int LOADER_ID = 1;
	
	private String mEntityName;
	private long mEntityId;
	private long mPlayer1;
	private long mPlayer2;
	
	private LoginCredentials mLoginCredentials;
	/**
	 * True when player 2 is the logged-in user; then no loader runs and only the left side of the
	 * header is filled.
	 */
	private boolean mAmIComparingWithMyself;
	
	private ListView mListView;
	private TextView mEmptyView;
	
	private PlayerComparisonActivityHelper mComparisonHelper;
	private View mHeader;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_gamification_compare_players);
    	
    	mLoginCredentials = VisitorLoginManager.instance().getVisitorCredentials();
    	
    	// Header view
    	mHeader = findViewById(R.id.header_player_compare);
    	
    	// Without a visitor the screen finishes and the else branch is skipped, so the list, empty
    	// view, extras and helper are never set.
    	if (mLoginCredentials == null || mLoginCredentials.getVisitor() == null) {
    		Log.warn("^ PLAYERCOMPARE: User not logged in! - Exiting...");
    		finish();
    	} else {
        	// List view setup
    		mListView = (ListView) findViewById(android.R.id.list);    		
    		mEmptyView = (TextView) findViewById(android.R.id.empty);
    		mListView.setEmptyView(mEmptyView);
    		
    		// Pick up the extras
    		mEntityName = getIntent().getExtras().getString(ENTITY_NAME_EXTRA);
    		mEntityId = getIntent().getExtras().getLong("entity_id");
    		
    		// A missing player id reads as 0.
    		mPlayer1 = getIntent().getExtras().getLong(PLAYER_1_ID, 0);
    		mPlayer2 = getIntent().getExtras().getLong(PLAYER_2_ID, 0);

    		// Only player 2 is compared with the logged-in user id; player 1 is not checked.
    		mAmIComparingWithMyself = (mLoginCredentials.getUserId() == mPlayer2);
    		
    		// The helper must exist before populateUi, because populateHeader and onLoadFinished
    		// both call into it.
    		mComparisonHelper = new PlayerComparisonActivityHelper(mHeader, mEntityName, mEntityId);
    		
    		// Good to go
    		populateUi();
    	}
    }
	
	/**
	 * Called through initLoader or restartLoader in refreshList; while loading, the indicator is
	 * shown and the empty view shows the loading text.
	 */
	public Loader<List<PlayerComparisonRow>> onCreateLoader(int id, Bundle args) {
		showIndicator(true);

		mEmptyView.setText(getString(R.string.loading_format, ""));
		
		// "apps" gets the global loader and every other entity name gets the scoped one; both take
		// the same arguments.
		return "apps".equals(mEntityName) ? new PlayerComparisonGlobalLoader(this, getConfig().getNamespace(), mEntityName, mEntityId, mPlayer1, mPlayer2, false):
											new PlayerComparisonScopedLoader(this, getConfig().getNamespace(), mEntityName, mEntityId, mPlayer1, mPlayer2, false);
	}

	/**
	 * Detaching the adapter stops the list from showing rows of the reset loader.
	 */
	public void onLoaderReset(Loader<List<PlayerComparisonRow>> loader) {
		mListView.setAdapter(null);
	}

	public void onLoadFinished(Loader<List<PlayerComparisonRow>> loader, List<PlayerComparisonRow> data) {
		showIndicator(false);
		
		if (data.size() == 0) {
			mEmptyView.setText(R.string.no_data);
		} else {

			PlayerComparisonRow row = data.get(0);

			// The null visitor means only the right-hand score text changes, and the name and
			// photo set by the GetEntityTask stay. For example, right-side points of 10, none and
			// 5 sum to 15, which the helper uses only when the entity is "apps".
			mComparisonHelper.populateMyOpponentSide(null, calculateAppLevelScore(data), row);
		}
		// The adapter is set even for an empty result, so old rows are replaced and the empty view
		// shows no_data.
		mListView.setAdapter(GamificationAdapterManager.getPlayerComparisonAdapter(this, getConfig(), data, mEntityName));	
	}

    /**
     * The helper opens the tapped photo full screen, but only when a mugshot URL is stored for
     * that side.
     */
    public void onMugshotClick(View v) {
    	mComparisonHelper.onMugshotClick(v);
    }    
	
    /**
     * The header is cleared first. Both branches fill the left side with the visitor; only when
     * comparing with someone else is the opponent fetched, asynchronously.
     */
    public void populateHeader() {    
    	mComparisonHelper.clearHeader();
    	
    	if ((mLoginCredentials != null && mLoginCredentials.getVisitor() != null)) {
    		if (mAmIComparingWithMyself) {
    			mComparisonHelper.populateMyVisitorSide(mLoginCredentials.getVisitor());    			
    		} else {
    			mComparisonHelper.populateMyVisitorSide(mLoginCredentials.getVisitor());
    			    			
    			AsyncTaskUtils.execute(new GetEntityTask(this, GenieEntity.VISITOR, mPlayer2, VisitorGsonModel.class) {
    				@Override
    				protected void onPostExecute(NetworkResultGsonContent result) {
    					super.onPostExecute(result);
    							    					
    					// On a null or failed result, the right-hand name stays blank from
    					// clearHeader.
    					if (result != null && result.isSuccesful()) {
    						// A score of -1 and a null row make the helper set only the opponent's
    						// name and photo.
    						mComparisonHelper.populateMyOpponentSide((VisitorGsonModel) result.getPayload(),
    								-1,
    								null);
    					}
    				}
    			});
    		}
    	}     	
	}
    
    private void populateUi() {
    	populateHeader();
		refreshList();
		
		// Adverts
		showAdvert(getWidgetConfig().getGamification());
	}
    
    /**
     * Comparing with yourself shows a message in the empty view instead of loading anything.
     */
    private void refreshList() {
		if (mAmIComparingWithMyself) {
			mEmptyView.setText(R.string.gamification_you_cannot_compare_yourself_with_yourself);	
		} else {
			// The first call creates the loader; later calls restart it and drop the old data.
			// forceLoad starts the load straight away.
			if (getSupportLoaderManager().getLoader(LOADER_ID) == null) {
				getSupportLoaderManager().initLoader(LOADER_ID, null, this).forceLoad();
			} else {
				getSupportLoaderManager().restartLoader(LOADER_ID, null, this).forceLoad();
			}		
		}
	}
    
    /**
     * Inside a GenieTabActivity the parent shows the indicator; with no parent, the two-argument
     * overload is used; under any other parent nothing is shown.
     */
    protected void showIndicator(boolean value) {
		Activity parent = getParent();

		if (parent == null) {
			showIndicator(value, false);
		} else {		
			if (parent instanceof GenieTabActivity) {
				GenieTabActivity parentActivity = (GenieTabActivity) parent;					
				parentActivity.showIndicator(value);
			}
		}
	}

    /**
     * Sums the opponent's total game points across all rows; -1 when there is no data.
     */
	private static long calculateAppLevelScore(List<PlayerComparisonRow> data) {
		// The result is -1 for null or empty data; otherwise it starts at 0.
		long result = -1;
		
		if (data != null && data.size() != 0) {
			result = 0;
			for (PlayerComparisonRow row : data) {				
				PlayerGameGsonModel pg = row.getRightPlayerGameObject();
				
				if (pg == null) {
					// A row with no right-hand player game adds nothing to the sum.
					result += 0;
				} else {				
					result += pg.getTotalGamePoints();			
				}
			}
		}
		
		return result;
	}
}
