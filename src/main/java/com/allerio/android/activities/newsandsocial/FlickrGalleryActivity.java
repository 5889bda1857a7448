/*
 * Shows a grid of Flickr thumbnails, either from the photoset named in the extras or, without one,
 * from the configured Flickr user's public photos. onCreate sets up the grid and calls getPhotos.
 * getPhotos reuses a list retained across a configuration change, or otherwise runs
 * GetPhotoListTask in the background. The task's result goes to populateGrid, which stores it in
 * data so onRetainCustomNonConfigurationInstance can hand it back after the next recreation.
 * Tapping a cell opens FlickrPhotoActivity with the cell position and the photoset id.
 */
package com.allerio.android.activities.newsandsocial;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.newsandsocial.FlickrAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.help.AsyncTaskUtils;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.flickr.Flickr;
import com.ixnelio.android.net.providers.NetworkUtils;

public class FlickrGalleryActivity extends GenieBaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Maximum number of photos requested in one call to getPublicPhotos.
     */
    private static final int PHOTO_COUNT = 100;
    public static final String PHOTOSET_ID_EXTRA = "photoset_id";
    private String userId;
    private String photosetId;
    private GridView mGrid;
    private Flickr.PhotoList data;
    private FlickrAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        mGrid = (GridView) findViewById(R.id.grid_gallery);
        mGrid.setOnItemClickListener(this);

        final Bundle bundle = getIntent().getExtras();
        // A null photoset id makes GetPhotoListTask load the user's public photos instead.
        photosetId = bundle.getString(PHOTOSET_ID_EXTRA);
        userId = getWidgetConfig().getFlickr().getUser();
        getActionbarCommon().setTitle(bundle.getString("window_title"));
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        getPhotos();
    }
    
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns the loaded list so a recreated activity can show it without a new request.
        // Before the first load this is null, which makes getPhotos fetch again.
        return data;
    }

    private void getPhotos() {
        final Object resoredData = getLastCustomNonConfigurationInstance();
        if(resoredData == null){
            getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, true);
            //No need to regenerate the data each time the screen turns!
            AsyncTaskUtils.execute(new GetPhotoListTask(), 1);
        } else {
            populateGrid((Flickr.PhotoList) resoredData);
        }
    }

    private void populateGrid(final Flickr.PhotoList photos){
        // data is kept in step with the displayed list so the retained instance matches the grid.
        data = photos;
        adapter = new FlickrAdapter(data, this, FlickrAdapter.AdapterType.PICTURES_GRIDVIEW_THUMBS);
        mGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Intent intent = new Intent(this, FlickrPhotoActivity.class);
        // The grid position and the photoset id are passed on so the photo screen can open that
        // same photo.
        intent.putExtra("photo_number", position);
        intent.putExtra(PHOTOSET_ID_EXTRA, photosetId);
        startActivityCarefully(intent);
    }

    class GetPhotoListTask extends AsyncTask<Integer, Void, Flickr.PhotoList>{

        @Override
        protected Flickr.PhotoList doInBackground(final Integer... params) {
            final Flickr.PhotoList photos;
            if(photosetId != null){
                photos = Flickr.get().getPublicPhotos(photosetId, PHOTO_COUNT, params[0], FlickrGalleryActivity.this, false);
            } else {
                final Flickr.User user = new Flickr.User(userId);
                photos = Flickr.get().getPublicPhotos(user, PHOTO_COUNT, params[0], FlickrGalleryActivity.this, false);
            }
            return photos;
        }

        @Override
        protected void onPostExecute(final Flickr.PhotoList result){
            // A non-empty list fills the grid. An empty list shows a "no photos" toast when online
            // and a no-network toast when offline. A null result shows nothing. The loading
            // indicator is hidden in every case.
            if ((result != null) && result.hasPhotos()) {
                populateGrid(result);
            } else if ((result != null) && (result.hasPhotos() == false)) {
                if (NetworkUtils.isConnected(FlickrGalleryActivity.this)){
                    UserNotificationManager.showToast(FlickrGalleryActivity.this, R.string.msg_no_photos);
                } else{
                    UserNotificationManager.showToastNoNetwork(FlickrGalleryActivity.this);
                }
            }
            getActionbar().showAction(GenieActionbar.ACTION.INDICATOR_LEFT, false);
        }
    }
}
