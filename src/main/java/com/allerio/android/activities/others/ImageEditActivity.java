/*
 * Lets the user crop, rotate and flip an image, then saves the crop as a PNG and reports RESULT_OK
 * or RESULT_CANCELED to the caller. onCreate only asks for storage-write permission through the
 * base class; once it is granted, doStuff reads the input path or URI, output path, fixed-ratio
 * flag and maximum size from the intent. It decodes a bitmap sampled down toward the screen size
 * and sets up the crop view and bottom bar. Rotate and flip run one at a time on an AsyncTask
 * whose result replaces and recycles mBitmap on the UI thread. onSave crops, optionally scales and
 * writes the file.
 */
package com.allerio.android.activities.others;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.edmodo.cropper.CropImageView;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieBaseActivity;
import com.allerio.android.utils.Log;
import com.allerio.android.utils.help.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageEditActivity extends GenieBaseActivity {

    /**
     * Bundle keys under which the aspect ratio is saved and restored across recreation.
     */
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    /**
     * Flip types understood by flipImage; any other value makes it return null.
     */
    private static final int FLIP_VERTICAL = 1;
    private static final int FLIP_HORIZONTAL = 2;
    /**
     * Used for both axes, so the default ratio is 10:10, a square.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    public static final String FIXED_ASPECT_RATIO_KEY = "FIXED_ASPECT_RATIO_KEY";
    public static final String INPUT_FILE_PATH_KEY = "INPUT_FILE_PATH_KEY";
    public static final String MAX_OUTPUT_SIZE_KEY = "MAX_OUTPUT_SIZE_KEY";
    public static final String OUTPUT_FILE_PATH_KEY = "OUTPUT_FILE_PATH_KEY";
    public static final String INPUT_FILE_URI_KEY = "INPUT_FILE_URI_KEY";

    /**
     * Guideline modes for CropImageView.setGuidelines; doStuff passes GUIDELINES_ON.
     */
    protected static final int GUIDELINES_OFF = 0;
    protected static final int GUIDELINES_ON_TOUCH = 1;
    protected static final int GUIDELINES_ON = 2;

    private String mInputFilePath;
    /**
     * When both a path and a URI arrive, the path wins, because doStuff decodes from the URI only
     * when the path is null.
     */
    private Uri mInputFileUri = null;
    private String mOutputFilePath;
    private Bitmap mBitmap;
    private CropImageView mCropImageView;

    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    /**
     * -1 means the cropped image is saved at its own size; any other value caps its larger
     * dimension in onSave.
     */
    private int mMaxOutputSize = -1; // desired output image width/height
    /**
     * The single rotate or flip task in flight; starting a new action or destroying the activity
     * cancels it first.
     */
    private AsyncTask<Integer, Void, Bitmap> mImageProcessingTask;
    private FileOutputStream mOutStream;

    /**
     * The ordinal of a value is passed as the first AsyncTask parameter and compared in
     * doInBackground.
     */
    private enum ImageActions {
        FLIP,
        ROTATE
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);
        bundle.putInt(ASPECT_RATIO_X,
                mAspectRatioX);
        bundle.putInt(ASPECT_RATIO_Y,
                mAspectRatioY);

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {

        super.onRestoreInstanceState(bundle);
        // onSaveInstanceState always writes both keys, so these reads get the saved values rather
        // than getInt's default of 0.
        mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
        mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so these two
        // lines cannot swap.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_edit);

        getActionbarCommon().setTitle(R.string.image_editor);

        doCheckPermissionsOnResume(false);
        // No views are set up here; doStuff runs only after the base class grants permission and
        // calls doActionAfterGettingPermissions.
        checkPermissionAndDoAction();
    }

    /**
     * When the intent has no input path or URI, the crop view and buttons are still set up, but
     * with no image. The parameter is used only in that case, since the intent extra replaces it
     * otherwise.
     */
    private void doStuff(boolean useFixedAspectRatio) {
        // Get intent information for user preferences
        boolean fixAspectRatio = useFixedAspectRatio;
        final Intent startIntent = getIntent();
        if (startIntent != null &&
                (startIntent.hasExtra(INPUT_FILE_PATH_KEY) || startIntent.hasExtra(INPUT_FILE_URI_KEY))) {


            mInputFilePath = startIntent.getStringExtra(INPUT_FILE_PATH_KEY);
            mInputFileUri = startIntent.getParcelableExtra(INPUT_FILE_URI_KEY);

            mOutputFilePath = startIntent.getStringExtra(OUTPUT_FILE_PATH_KEY);
            // The extra defaults to false and replaces the parameter whenever input extras are
            // present.
            fixAspectRatio = startIntent.getBooleanExtra(FIXED_ASPECT_RATIO_KEY, false);
            mMaxOutputSize = startIntent.getIntExtra(MAX_OUTPUT_SIZE_KEY, -1);


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            final Display defaultDisplay = getWindowManager().getDefaultDisplay();
            final int screenWidth = defaultDisplay.getWidth();
            final int screenHeight = defaultDisplay.getHeight();
            Log.info("^ Screen Width: " + Integer.toString(screenWidth));
            Log.info("^ Screen Height: " + Integer.toString(screenHeight));

            try {
                if (mInputFilePath != null) {

                    // First pass: with inJustDecodeBounds set, decodeFile returns null and only
                    // fills the image size into options. calculateInSampleSize then picks a
                    // reduction from that size and the screen size. For example, a sample size of
                    // 2 decodes a 4000x3000 file as 2000x1500.
                    options.inJustDecodeBounds = true;
                    mBitmap = BitmapFactory.decodeFile(mInputFilePath, options);
                    // Calculate inSampleSize
                    int inSampleSize = BitmapUtils.calculateInSampleSize(options, screenWidth, screenHeight);
                    options.inSampleSize = inSampleSize;
                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    // Second pass: the real decode with the sample size applied;
                    // inJustDecodeBounds must be reset first or this would again return null.
                    mBitmap = BitmapFactory.decodeFile(mInputFilePath, options);

                } else {
                    mBitmap = BitmapUtils.decodeSampledBitmapFromUri(this, mInputFileUri, screenWidth, screenHeight);
                }
                // mBitmap can be null if decoding fails, so its size is logged only when present.
                if (mBitmap != null) {
                    Log.info("^ Pic Width: " + Integer.toString(mBitmap.getWidth()));
                    Log.info("^ Pic Height: " + Integer.toString(mBitmap.getHeight()));
                }

            } catch (FileNotFoundException e) {
                // finish() does not return, so the rest of doStuff still runs on the closing
                // activity.
                finish();
            }
        }

        getActionbarCommon().setVisibility(true);
        getBottomActionbar().setVisibility(true);
        getBottomActionbar().setupCustomButton1(R.drawable.ic_action_light_accept,
                getString(R.string.profile_save));
        getBottomActionbar().setupCustomButton2(R.drawable.ic_action_light_cancel,
                getString(R.string.alert_dialog_cancel));

        getBottomActionbar().displayCustomButton1(true);
        getBottomActionbar().displayCustomButton2(true);

        mCropImageView = (CropImageView) findViewById(R.id.CropImageView);

        // The drawing cache enabled here is released in onDestroy.
        mCropImageView.setDrawingCacheEnabled(true);


        if (mBitmap != null) {
            mCropImageView.setImageBitmap(mBitmap);
        }

        mCropImageView.setGuidelines(GUIDELINES_ON);
        mCropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (fixAspectRatio) {
            mCropImageView.setFixedAspectRatio(true);
            // DEFAULT IS SQUARE
            mCropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        }
    }

    /**
     * The bottom bar's first and second custom buttons map to save and discard.
     */
    public void onCustomButton1Click(View v) {
        onSave(v);
    }

    public void onCustomButton2Click(View v) {
        onDiscard(v);
    }

    /**
     * With no output path nothing happens and the activity stays open. Otherwise any failure while
     * writing, including a file with no parent directory, ends with RESULT_CANCELED.
     */
    public void onSave(View v) {
        if (mOutputFilePath != null) {
            Bitmap newBmp = mCropImageView.getCroppedImage();
            if (mMaxOutputSize != -1) {
                newBmp = BitmapUtils.scaleDownBitmapToMaxDimension(newBmp, mMaxOutputSize);
            }

            File file = new File(mOutputFilePath);

            try {
                file.getParentFile().mkdirs();
                mOutStream = new FileOutputStream(file);
                // For PNG, Android ignores the quality value, so 100 has no effect on the lossless
                // output.
                newBmp.compress(Bitmap.CompressFormat.PNG, 100, mOutStream);
                mOutStream.flush();
                mOutStream.close();

                setResult(RESULT_OK);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    public void onDiscard(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.debug("^ ImageEdit: Destroyng resources.. clearing memory");
        if (mCropImageView != null) {
            mCropImageView.destroyDrawingCache();
        }
        // The task is cancelled before the bitmap is recycled, so a cancelled task's onPostExecute
        // cannot touch it afterwards.
        if (mImageProcessingTask != null) {
            mImageProcessingTask.cancel(true);
        }
        // recover system memory
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;

        super.onDestroy();
    }

    public void onRotateLeft(View v) {
        if (mImageProcessingTask != null) {
            mImageProcessingTask.cancel(true);
        }

        // Android rotation is clockwise for positive degrees, so -90 turns the image a quarter
        // turn counter-clockwise.
        mImageProcessingTask = new ImageProcessRotateBackground().execute(ImageActions.ROTATE.ordinal(), -90);
    }

    public void onRotateRight(View v) {
        if (mImageProcessingTask != null) {
            mImageProcessingTask.cancel(true);
        }
        mImageProcessingTask = new ImageProcessRotateBackground().execute(ImageActions.ROTATE.ordinal(), 90);
    }

    public void onFlip(View v) {
        if (mImageProcessingTask != null) {
            mImageProcessingTask.cancel(true);
        }

        // doInBackground does not read the 90 for a flip; only rotation uses the second parameter.
        mImageProcessingTask = new ImageProcessRotateBackground().execute(ImageActions.FLIP.ordinal(), 90);
    }

    /**
     * Returns a new rotated, filtered copy and leaves mBitmap untouched; a 90-degree turn of a
     * 2000x1500 bitmap yields 1500x2000.
     */
    private Bitmap rotateImage(int degrees) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    /*
     * flips an image either vertically or horizontally
     * src the source image
     * type the flip type: horizontal or vertical
     * return flipped image
     */
    public Bitmap flipImage(Bitmap src, int type) {
        // create new matrix for transformation
        final Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizontal
        else if (type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            // The task passes only the two known types, so this null return does not occur through
            // it.
            return null;
        }
        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Reads mBitmap on a background thread and swaps in the result on the UI thread; the old
     * bitmap is recycled only after the new one exists.
     */
    class ImageProcessRotateBackground extends AsyncTask<Integer, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap res = null;
            if (params[0] == ImageActions.FLIP.ordinal()) {

                int flipStyle = FLIP_HORIZONTAL;
                // A landscape image flips vertically and a portrait or square one flips
                // horizontally; for example, 2000x1500 gets FLIP_VERTICAL.
                if (mBitmap.getHeight() < mBitmap.getWidth()) {
                    flipStyle = FLIP_VERTICAL;
                }

                res = flipImage(mBitmap, flipStyle);
            } else {
                res = rotateImage(params[1]);
            }
            return res;
        }

        /**
         * AsyncTask skips this step for cancelled tasks, so a superseded result never replaces or
         * recycles the current bitmap.
         */
        @Override
        protected void onPostExecute(Bitmap result) {

            // old reference destroyed
            mBitmap.recycle();
            // set new reference
            mBitmap = result;
            mCropImageView.setImageBitmap(mBitmap);
        }

    }

    @Override
    protected String getRequiredMainPermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    protected String[] getRequiredAllPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected String getPermissionNotGrantedTitle() {
        return getString(R.string.android_m_permission_notgranted_storage_title);
    }

    @Override
    protected String getPermissionNotGrantedDetail() {
        return getString(R.string.android_m_permission_notgranted_storage_request_detail);
    }

    @Override
    protected String getPermissionRequestTitle() {
        return getString(R.string.android_m_permission_rationale_storage_title);
    }

    @Override
    protected String getPermissionRequestDetail() {
        return getString(R.string.android_m_permission_rationale_storage_request_detail);
    }

    @Override
    protected void doActionAfterGettingPermissions() {
        // Passing false means a fixed aspect ratio applies only when the intent asks for it.
        doStuff(false);
    }

    @Override
    protected void doActionAfterRejectingPermissions() {
        super.doActionAfterRejectingPermissions();

        Log.debug(getClass().getSimpleName() + ": the permission was not accepted. Closing the activity.");
        // Sets the base-class flag before closing, since the screen cannot work without storage
        // permission.
        mAskForPermissionAgain = true;
        finish();
    }

    @Override
    protected int getRequestPermissionCode() {
        return 124;
    }

}
