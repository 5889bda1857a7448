/*
 * Shows a list of image URLs full screen in a Gallery, starting at an index passed in the
 * launching intent, with caption, "n/total" position text and a transparent action bar laid over
 * it. Touching the gallery or selecting an item makes the overlays visible and replaces the shared
 * mFadeTimer with a new Timer that, after FADE_OUT_DELAY, posts the fade-out back to the UI
 * thread. Item selection flows from the selection listener, which reads the position tag of the
 * item view into mSelectedItem and passes it through a Handler that updates the texts. Share and
 * view clicks use mSelectedItem as the index into the URL list. onCreate must create mFadeTimer
 * before the listeners can fire, and it populates the gallery last.
 */
package com.allerio.android.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.adapters.base.FullScreenCarouselAdapter;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.utils.intents.IntentFactory;
import com.allerio.android.utils.intents.ShareManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FullScreenCarousel extends GenieBaseActivity {

    /**
     * Intent extra keys: EXTRA_PHOTO carries an ArrayList<String> of URLs and EXTRA_PHOTO_POSITION
     * the zero-based start index.
     */
    public static final String EXTRA_PHOTO = "photo";
    public static final String EXTRA_PHOTO_POSITION = "photo_number";
    public static final String EXTRA_PHOTOSET_DESCRIPTION_1 = "photoset_desc_1";
    public static final String EXTRA_PHOTOSET_DESCRIPTION_2 = "photoset_desc_2";
    public static final String EXTRA_HIDE_VIEW_ORIGINAL     = "extra_hide_view_original";
    public static final String PHOTOSET_ID_EXTRA = "photoset_id";

    /**
     * Milliseconds the overlays stay visible after the latest touch or selection.
     */
    private static final int FADE_OUT_DELAY = 2000;

    private TextView mTvPhotoDesc1;
    private TextView mTvPhotoDesc2;
    private TextView mTvPhotoPosition;
    private Animation mFadeOut;
    private Timer mFadeTimer;
    private Gallery mGallery;
    private FullScreenCarouselAdapter mAdapter;
    private int mPhotoPosition;
    private String mDescription1;
    private String mDescription2;
    private ArrayList<String> mImageUrls;
    /**
     * Zero-based index taken from the selected view's tag; stays null until a view carrying that
     * tag is selected, and is used by share and view clicks to pick a URL.
     */
    private Integer mSelectedItem;
    private boolean mHideViewOriginalButton;

    private final Handler galleryItemSelectedHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            final Bundle b = msg.getData();

            if (b != null) {
                // The tag is zero-based, so 1 is added for display: tag 2 in a gallery of 5 gives
                // "3/5". A bundle without the key yields 0 and shows "1/5".
                final String pos = String.valueOf(b.getInt(getString(R.string.tag_image_position)) + 1);
                final String posText = pos + "/" + mGallery.getCount();

                setTextView(mTvPhotoDesc1, mDescription1);
                setTextView(mTvPhotoDesc2, mDescription2);
                mTvPhotoPosition.setText(posText);

                changeVisibility(true);

                // A cancelled Timer cannot be scheduled again, so a new one is made; cancelling
                // drops the pending fade, so the overlays hide 2 seconds after the most recent
                // event, not the first.
                mFadeTimer.cancel();
                mFadeTimer = new Timer();
                mFadeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TimerMethod();
                    }
                }, FADE_OUT_DELAY);
            }
        }
    };

    private final Runnable Timer_Tick = new Runnable() {
        public void run() {
            changeVisibility(false);
        }
    };

    /**
     * Showing takes effect at once; hiding starts the fade animation first and then sets both bars
     * INVISIBLE, so they end hidden when the fade finishes.
     */
    private void changeVisibility(final boolean beVisble){

        final View upper = findViewById(R.id.gallery_top_info_linearlayout);
        final View lower = findViewById(R.id.gallery_bottom_info_linearlayout);

        if (beVisble) {
            upper.setVisibility(View.VISIBLE);
            lower.setVisibility(View.VISIBLE);
            getActionbarCommon().setVisibility(true);
            getActionbarCommon().setBackgroundToTransparent();
        } else {
            upper.startAnimation(mFadeOut);
            lower.startAnimation(mFadeOut);

            upper.setVisibility(View.INVISIBLE);
            lower.setVisibility(View.INVISIBLE);
            getActionbar().setVisibility(View.INVISIBLE, mFadeOut);
        }
    }

    /**
     * Each call reads the list from the extras again; with no extras it returns whatever
     * mImageUrls already holds, which is null on the first call.
     */
    public ArrayList<String> getUrls() {
        final Intent intent = getIntent();
        final Bundle b = intent.getExtras();

        if (b != null) {
            mImageUrls = b.getStringArrayList(EXTRA_PHOTO);
        }

        return mImageUrls;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_photo_carousel);

        mGallery = (Gallery) findViewById(R.id.flicker_gallery_view);
        mTvPhotoDesc1 = (TextView) findViewById(R.id.caption_title);
        mTvPhotoDesc2 = (TextView) findViewById(R.id.caption_date);
        mTvPhotoPosition = (TextView) findViewById(R.id.caption_position);

        mFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        final Bundle b = getIntent().getExtras();
        // Extras are read without a null check, so the launching intent must carry them; a missing
        // position gives 0 and missing descriptions give null, which setTextView hides.
        mHideViewOriginalButton = b.getBoolean(EXTRA_HIDE_VIEW_ORIGINAL, false);
        mPhotoPosition  = b.getInt(EXTRA_PHOTO_POSITION);
        mDescription1   = b.getString(EXTRA_PHOTOSET_DESCRIPTION_1);
        mDescription2   = b.getString(EXTRA_PHOTOSET_DESCRIPTION_2);

        getActionbar().showAction(GenieActionbar.ACTION.SHARE, true);
        // ProductDetailsActivity passes true for EXTRA_HIDE_VIEW_ORIGINAL, so the View action is
        // hidden when the carousel is opened from there.
        getActionbar().showAction(GenieActionbar.ACTION.VIEW, !mHideViewOriginalButton);

        getActionbarCommon().setBackgroundToTransparent();
        getActionbar().bringToFront();

        getActionbarCommon().setTitle("");

        mFadeTimer = new Timer();

        mImageUrls = getUrls();

        mGallery.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                if (view != null) {
                    changeVisibility(true);

                    mFadeTimer.cancel();
                    mFadeTimer = new Timer();
                    mFadeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            TimerMethod();
                        }
                    }, FADE_OUT_DELAY);
                }
                // Returning false leaves the touch to the Gallery, so scrolling still works while
                // the overlays are refreshed.
                return false;
            }
        });

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view,
                    final int position, final long id) {

                if (view != null) {
                    final Message msg = Message.obtain();
                    final Bundle b = new Bundle();

                    // The index comes from the tag the adapter set on the item view, not from the
                    // position argument; without a tag, mSelectedItem becomes null and the handler
                    // receives an empty bundle.
                    final Integer pos = (Integer)view.getTag(R.string.tag_image_position);

                    mSelectedItem = pos;

                    if (pos != null) {
                        b.putInt(getString(R.string.tag_image_position), pos);
                    }
                    msg.setData(b);
                    galleryItemSelectedHandler.sendMessage(msg);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        populateGallery();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mImageUrls;
    }

    @SuppressWarnings("deprecation")
    public void onShareClick(final View v) {
        final String title = String.format(getString(R.string.flickr_share), getString(R.string.app_name));
        // The subject is the title, a blank line, then the URL of the selected image.
        final String subject = title + "\n\n" + mImageUrls.get(mSelectedItem);

        final ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        manager.share(v, title, subject);
    }

    public void onViewClick(@SuppressWarnings("unused") final View v) {
        navigateTo(new IntentFactory(this).getViewIntent(mImageUrls.get(mSelectedItem)));
    }

    private void populateGallery() {
        mAdapter = new FullScreenCarouselAdapter(mImageUrls, ImageView.ScaleType.FIT_CENTER, this);

        mGallery.setAdapter(mAdapter);
        // Passing false jumps straight to the start index, and that selection triggers the
        // listener, which fills in the caption and position texts.
        mGallery.setSelection(mPhotoPosition, false);
    }

    // Timer callbacks run off the UI thread, so hand the fade-out back to it
    private void TimerMethod()
    {
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Null or empty text clears the view and sets it GONE so it takes no space; any other text is
     * shown.
     */
    private static void setTextView(final TextView tv, final String text) {
        if (text != null && text.length() > 0) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }
}
