/*
 * Loads one static map image from the image_url extra on a background task and shows it in a
 * zoomable, pannable view, with a progress indicator while it loads.
 */
package com.allerio.android.activities.mapping;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.utils.asynctasks.GetBitmapTask;
import com.allerio.android.utils.help.AsyncTaskUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Non-Interactive maps will be shown in this activity
 */
public class FloorplanImageActivity extends GenieBaseActivity {
	public static final String IMAGE_URL_EXTRA = "image_url";
	
	private PhotoViewAttacher mAttacher;
    private SubsamplingScaleImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageview);
		
		final Bundle b = getIntent().getExtras();
		final String imageUrl = b.getString(IMAGE_URL_EXTRA);
		
		mImageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
		showIndicator(true, false);
		
		AsyncTaskUtils.execute(new GetBitmapTask(this, getConfig().getNamespace(), true) {

			@Override
			protected void onPostExecute(Bitmap result) {
				// The indicator is cleared whatever the result; a null bitmap leaves the view
				// empty.
				showIndicator(false, false);
				if (result != null) {
                    // Zoom and pan limits are set before setImage, so they are in place when the
                    // bitmap first appears.
                    mImageView.setPanEnabled(true);
                    mImageView.setMaxScale(20f);
                    mImageView.setMinimumDpi(80);
                    mImageView.setPanLimit(3);
                    mImageView.setImage(ImageSource.cachedBitmap(result));
				}
			}
		}, new String[] {imageUrl});
	}
}
