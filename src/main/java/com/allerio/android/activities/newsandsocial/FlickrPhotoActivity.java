/*
 * Shows a full-screen, swipeable gallery of Flickr photos, either from one photoset or, when no
 * photoset id is given, from the configured user's public photos. onCreate reads the intent extras
 * and wires the listeners, then getPhotos finds or adds a retained TaskFragment whose
 * doInBackground loads one page and whose onPostExecute fills the gallery through populateGallery.
 * Selecting an item sends the caption, date, URLs and position tagged on its view to a Handler,
 * which updates the caption views and the URL fields used by the share and view buttons. Each
 * selection or touch shows the overlays and restarts a Timer that hides them again after
 * FADE_OUT_DELAY.
 */
package com.allerio.android.activities.newsandsocial;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.newsandsocial.FlickrAdapter;
import com.allerio.android.fragments.TaskFragment;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.UserNotificationManager;
import com.allerio.android.utils.social.flickr.Flickr;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlickrPhotoActivity extends GenieBaseActivity implements
		TaskFragment.TaskCallBacks<Integer, Flickr.PhotoList> {

	private static final String TAG = "^ " + FlickrPhotoActivity.class.getSimpleName();

	private static final String TAG_TASK_FRAGMENT = "task_fragment";

	/**
	 * Page size passed to each getPublicPhotos request.
	 */
	private static final int PHOTO_COUNT = 100;
	public static final String PHOTOSET_ID_EXTRA = "photoset_id";
	public static final String EXTRA_PHOTO_POSITION = "photo_number";
	/**
	 * Milliseconds the caption overlays and action bar stay visible after the last selection or
	 * touch before they fade.
	 */
	private static final int FADE_OUT_DELAY = 2000;
	public static final String EXTRA_PHOTO = "photo";
	private Gallery gallery;
	private FlickrAdapter adapter;
	private Flickr.PhotoList data;
	private TextView tvPhotoTitle, tvPhotoDate, tvPhotoPosition;
	/**
	 * Both URL fields are set only by the selection handler, so they stay null until the first
	 * item is selected, and onViewClick checks for that.
	 */
	private String flickerPhotoUrlMobile;
	private String flickerPhotoUrlDesktop;
	private String photosetId;
	private int photoPosition;
	private String userId;
	private Timer fadeTimer;
	private TaskFragment<Integer, Flickr.PhotoList> mTaskFragment;
	private Animation mFadeOut;

	@Override
	public Integer getTaskParams() {
		// Currently don't use the params so just return something
		return 1;
	}

	@Override
	public void onPostExecute(final Flickr.PhotoList result) {
		// A null or empty list closes the screen after a no-network toast; otherwise the gallery
		// gets a new adapter.
		if (result == null || !result.hasPhotos()) {
			UserNotificationManager.showToastNoNetwork(this);
			finish();
		} else {
			populateGallery(result);
		}
		// Jumps to the position passed in EXTRA_PHOTO_POSITION, without animation.
		gallery.setSelection(photoPosition, false);
	}

	@Override
	public Flickr.PhotoList doInBackground(final List<Integer> params) {

		final Integer pageInt = params.get(0);
		Flickr.PhotoList data = null;
		// A photoset id from the intent takes priority; without one, the photostream of the user
		// from the widget config is fetched instead.
		if (photosetId != null) {
			data = Flickr.get().getPublicPhotos(photosetId, PHOTO_COUNT,
					pageInt, this, true);
		} else {
			final Flickr.User user = new Flickr.User(userId);
			data = Flickr.get().getPublicPhotos(user, PHOTO_COUNT,
					pageInt, this, true);
		}
		return data;
	}

	/**
	 * Showing is immediate; hiding plays the platform fade-out on both overlay bars, hands
	 * mFadeOut to the action bar, and leaves all three invisible.
	 */
	private void changeVisibility(final boolean beVisible) {
		final View upper = findViewById(R.id.gallery_top_info_linearlayout);
		final View lower = findViewById(R.id.gallery_bottom_info_linearlayout);
		if (beVisible) {
			upper.setVisibility(View.VISIBLE);
			lower.setVisibility(View.VISIBLE);
			getActionbarCommon().setVisibility(true);

			getActionbarCommon().setBackgroundToTransparent();

		} else {

			upper.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			lower.startAnimation(AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out));
			upper.setVisibility(View.INVISIBLE);
			lower.setVisibility(View.INVISIBLE);
			getActionbar().setVisibility(View.INVISIBLE, mFadeOut);
		}
	}

	/**
	 * Returns the Photo parcelable stored under EXTRA_PHOTO, or null when the intent has no extras
	 * or no such entry.
	 */
	public Flickr.Photo getPhoto() {
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		Flickr.Photo photo = null;
		if (extras != null) {
			photo = extras.getParcelable(EXTRA_PHOTO);
		}
		return photo;
	}

	private void getPhotos() {
		final FragmentManager fragmentManager = getFragmentManager();
		// Looking the fragment up by TAG_TASK_FRAGMENT means a load already started before a
		// configuration change is not started a second time.
		mTaskFragment = (TaskFragment<Integer, Flickr.PhotoList>) fragmentManager
				.findFragmentByTag(TAG_TASK_FRAGMENT);

		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (mTaskFragment == null) {
			Log.debug(TAG + " starting new TaskFragment");
			// New Task so Create a new TaskFragment and start it going
			mTaskFragment = new TaskFragment<Integer, Flickr.PhotoList>();

			fragmentManager.beginTransaction()
					.add(mTaskFragment, TAG_TASK_FRAGMENT).commit();
		} else {
			Log.debug(TAG + " reusing old TaskFragment");
			// There is already a TaskFragment, so reused it but if it has
			// already run then we should populate immediately
			final Flickr.PhotoList data = (Flickr.PhotoList) mTaskFragment
					.getResult();
			// When no result is available yet, nothing is filled here and the gallery waits for
			// onPostExecute.
			if (data != null) {
				populateGallery(data);
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_photo_carousel);

		getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
		getActionbar().showAction(GenieActionbar.ACTION.VIEW, true);
		getActionbarCommon().setBackgroundToTransparent();

		getActionbar().bringToFront();
		getActionbarCommon().setTitle("");

		gallery = (Gallery) findViewById(R.id.flicker_gallery_view);
		tvPhotoTitle = (TextView) findViewById(R.id.caption_title);
		tvPhotoDate = (TextView) findViewById(R.id.caption_date);
		tvPhotoPosition = (TextView) findViewById(R.id.caption_position);

		mFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		// Assumes the intent carries extras; a missing photoset id stays null and selects the user
		// photostream, and a missing position defaults to 0.
		final Bundle b = getIntent().getExtras();
		photosetId = b.getString(PHOTOSET_ID_EXTRA);
		photoPosition = b.getInt(EXTRA_PHOTO_POSITION);
		userId = getWidgetConfig().getFlickr().getUser();

		fadeTimer = new Timer();

		gallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View view, final MotionEvent evt) {
				if (view != null) {
					changeVisibility(true);
					// A cancelled Timer cannot take new tasks, so a fresh one is created; this
					// restarts the fade countdown from zero on every touch.
					fadeTimer.cancel();
					fadeTimer = new Timer();
					fadeTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							TimerMethod();
						}

					}, FADE_OUT_DELAY);
				}
				// Returning false leaves the touch unconsumed so the gallery still scrolls and
				// flings.
				return false;
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView,
					final int position, final long id) {
				if (selectedItemView != null) {
					// Copies the caption, date, both URLs and position stored as tags on the
					// selected view into a message; the position tag must be present because it is
					// unboxed into an int.
					final Message msg = Message.obtain();
					final Bundle b = new Bundle();
					b.putString(
							getString(R.string.tag_image_caption),
							(String) selectedItemView
									.getTag(R.string.tag_image_caption));
					b.putString(getString(R.string.tag_image_date),
							(String) selectedItemView
									.getTag(R.string.tag_image_date));
					b.putString(
							getString(R.string.tag_image_flicker_url_desktop),
							(String) selectedItemView
									.getTag(R.string.tag_image_flicker_url_desktop));
					b.putString(
							getString(R.string.tag_image_flicker_url_mobile),
							(String) selectedItemView
									.getTag(R.string.tag_image_flicker_url_mobile));
					b.putInt(getString(R.string.tag_image_position),
							(Integer) selectedItemView
									.getTag(R.string.tag_image_position));

					msg.setData(b);
					galleryItemSelectedHandler.sendMessage(msg);

				}

			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {

			}

		});

		getPhotos();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return data;
	}

	public void onShareClick(final View v) {
		// The shared text is the formatted title, a blank line, then the desktop URL of the
		// currently selected photo.
		final String title = String.format(
				getString(R.string.flickr_share),
				getString(R.string.app_name));

		final String subject = title + '\n' + '\n' + flickerPhotoUrlDesktop;
		final ShareManager manager = new ShareManager(this,
				ShareManager.SHARE_TYPE.TEXT_PLAIN);
		manager.share(v, title, subject);
	}

	public void onViewClick(final View v) {
		// Opens the mobile URL of the selected photo; until a selection has set it, the user is
		// asked to wait instead.
		if (flickerPhotoUrlMobile != null && flickerPhotoUrlMobile.length() > 0) {
			navigateTo(new IntentFactory(this)
					.getViewIntent(flickerPhotoUrlMobile));
		} else {
			UserNotificationManager.showToast(this,
					getString(R.string.toast_gallery_please_wait));
		}
	}

	private void populateGallery(final Flickr.PhotoList photos) {
		Log.debug(TAG + " Populating the Photos ...");
		// Keeps the list in data, which is also handed out for non-configuration retention, and
		// builds a fresh full-size adapter on every call.
		data = photos;
		adapter = new FlickrAdapter(data, this,
				FlickrAdapter.AdapterType.PICTURES_GALLERY_FULL);
		gallery.setAdapter(adapter);
	}

	private final Handler galleryItemSelectedHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			final Bundle b = msg.getData();
			if (b != null) {
				// Positions are zero-based, so the label adds one: position 4 in a gallery of 100
				// items reads "5/100".
				String pos = String.valueOf(b.getInt(getString(R.string.tag_image_position)) + 1);
				pos = pos + '/' + gallery.getCount();
				tvPhotoTitle.setText(b.getString(getString(R.string.tag_image_caption)));
				tvPhotoDate.setText(b.getString(getString(R.string.tag_image_date)));
				tvPhotoPosition.setText(pos);
				flickerPhotoUrlMobile = b
						.getString(getString(R.string.tag_image_flicker_url_mobile));

				flickerPhotoUrlDesktop = b
						.getString(getString(R.string.tag_image_flicker_url_desktop));

				changeVisibility(true);

				// Same restart as in the touch listener, so the overlays hide FADE_OUT_DELAY ms
				// after the latest selection.
				fadeTimer.cancel();
				fadeTimer = new Timer();
				fadeTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						TimerMethod();
					}

				}, FADE_OUT_DELAY);
			}
		}
	};

	/**
	 * Timer tasks run on the Timer's own thread, so the hide step is posted to the UI thread,
	 * where views may be changed.
	 */
	private void TimerMethod() {

		this.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {

			changeVisibility(false);

		}
	};

	/**
	 * Loads and shows the photos with the same branches and result handling as doInBackground and
	 * onPostExecute above, reading the page number from its first argument.
	 */
	class GetPhotoListTask extends AsyncTask<Integer, Void, Flickr.PhotoList> {

		@Override
		protected Flickr.PhotoList doInBackground(final Integer... pageInt) {
			Flickr.PhotoList data = null;
			if (photosetId != null) {
				data = Flickr.get().getPublicPhotos(photosetId, PHOTO_COUNT,
						pageInt[0], FlickrPhotoActivity.this, true);
			} else {
				final Flickr.User user = new Flickr.User(userId);
				data = Flickr.get().getPublicPhotos(user, PHOTO_COUNT,
						pageInt[0], FlickrPhotoActivity.this, true);
			}
			return data;
		}

		@Override
		protected void onPostExecute(final Flickr.PhotoList result) {
			if (result == null || !result.hasPhotos()) {
				UserNotificationManager.showToastNoNetwork(FlickrPhotoActivity.this);
				finish();
			} else {
				populateGallery(result);
			}
			gallery.setSelection(photoPosition, false);
		}
	}

}
