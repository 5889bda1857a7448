package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieListActivity;
import com.allerio.android.adapters.newsandsocial.YouTubeVideoAdapter;
import com.allerio.android.ui.help.UIUtils;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.youtube.YouTube;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of videos by a particular user and/or with a particular tag, as specified in the widget
 */
public class YouTubeListActivity extends GenieListActivity implements AdapterView.OnItemClickListener {
	/**
	 * Upper limit on the number of videos requested in one fetch.
	 */
	private final int	MAX_RESULTS = 50;
	
	private List<Map<String, Object>> mData;
	private SimpleAdapter mAdapter;

	private String mUserName;
	private String mTagFilter;
	
	/**
	 * Create a list of objects describing the videos in the list, which can be used to populate a list.
	 * 
	 * @param vids The collection of videos to display
	 * @return The generated list.
	 */
	private List<Map<String, Object>> getListData(YouTube.VideoList vids) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(int i = 0; i < vids.getCount(); ++i) {
			//record-able data mappings
			YouTube.BasicVideoEntry vid = vids.get(i);
			Map<String, Object> datai = new HashMap<String, Object>();
			datai.put("id", i);
			datai.put("title", vid.getTitle());
			datai.put("thumb", vid.getThumbnailLarge());
			
			datai.put("date", vid.getDate());
			//keep track of the original video item anyway
			datai.put("object", vid);
			
			
			
			data.add(datai);
		}
		
		return data;
	}
	
	/**
	 * After a configuration change the rows kept by onRetainCustomNonConfigurationInstance are
	 * reused instead of fetching again.
	 */
	private void getVideos() {
		final Object data = getLastCustomNonConfigurationInstance();
		if(data == null){
			//video from a user - may or may not have tags(s)
			showIndicator(true, false);
			AsyncTaskUtils.execute(new GetVideosTask());
		} 
		else {
			// The retained object is always mData, so this cast matches what
			// onRetainCustomNonConfigurationInstance returns.
			mData = (List<Map<String, Object>>) data;
			populateList();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
            setContentView(UIUtils.getAppropriateLayout(UIUtils.Layout.GENERIC_LIST, this));
            //make sure that the blank notice is not displayed
            findViewById(android.R.id.empty).setVisibility(View.GONE);
            
            //find out what we're supposed to be looking for:
            mUserName = getWidgetConfig().getYouTube().getUser();
            mTagFilter = getWidgetConfig().getYouTube().getTag();
            // An empty tag is treated as no tag filter at all.
            if(mTagFilter != null && mTagFilter.equals("")) {
                mTagFilter = null;
            }
            
            if(mUserName != null) {
                mUserName = mUserName.trim();
            }
            if(mTagFilter != null) {
                mTagFilter = mTagFilter.trim();
            }
            // Runs of spaces collapse to one so the comma replacement below gives no empty tags:
            // "a   b" becomes "a b" and then "a,b".
            while(mTagFilter !=null && mTagFilter.contains("  ")) {
                mTagFilter = mTagFilter.replaceAll("  ", " ");
            }
            
            if(mTagFilter != null) {
                mTagFilter = mTagFilter.replace(" ", ",");
            }
            
            getActionbarCommon().setTitle(getWidgetConfig().getYouTube().getTitle());

            getVideos();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		//get packaged video details from the list and index
		Intent intent = new Intent(this, YouTubeDetailsActivity.class);
		intent.putExtra(YouTubeDetailsActivity.VIDEO_ID_EXTRA, ((YouTube.BasicVideoEntry) mData.get(position).get("object")).getVideoId());
		
		startActivityCarefully(intent);

	}
	
	@Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mData;
    }

	/**
	 * Rebuild the list from the set of data which should be set in the member variable
	 */
	private void populateList() {
        // The "duration" key is bound here, but getListData never puts it into the row maps.
        mAdapter = new YouTubeVideoAdapter(
                this,
                mData,
                R.layout.list_item_video,
                new String[] {"title", "thumb", "duration", "date" },
                new int[] { R.id.title, R.id.video, R.id.duration, R.id.date }, getConfig()
                        .getNamespace());

		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(this);
	}
	
	
	private class GetVideosTask extends AsyncTask<Void, Void, YouTube.VideoList> {

        @Override
        protected YouTube.VideoList doInBackground(Void... params) {
            YouTube yt = getProvider(YouTube.class);
            
            
            return yt.getVideos(mUserName, mTagFilter, MAX_RESULTS, null, false);
        }

        @Override
        protected void onPostExecute(YouTube.VideoList result) {
            // A null or empty result shows the empty notice; the no-network toast is added only
            // when offline.
            if(result == null || !result.hasVideos()) {
                if(!isConnected()){
                    UserNotificationManager.showToastNoNetwork(YouTubeListActivity.this);
                }
                //couldn't connect or no data
                findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            }
            else {
                mData = getListData(result);
                populateList();
            }
            // The progress indicator is hidden on both paths.
            showIndicator(false, false);
        }
	    
	}
}
