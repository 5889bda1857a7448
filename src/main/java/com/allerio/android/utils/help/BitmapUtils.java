/*
 * Stateless static helpers that turn files and content URIs into bitmaps of bounded size, and that
 * produce new bitmaps with a text band, rounded corners or a fade-in. Both decode paths work in
 * two passes: a bounds-only decode fills outWidth and outHeight, a sample size is chosen from
 * them, and then the real decode runs. The drawing helpers create or copy a bitmap and leave the
 * input untouched, except scaleDownBitmapToMaxDimension, which may hand the input back.
 */
package com.allerio.android.utils.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling and decorating of bitmaps.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Draws the text in a band across the top of a mutable copy of the bitmap.
     */
    public static Bitmap addTextLineOnBitmap(final Bitmap bm, final String text, final Typeface typeface, final float textSize,
            final int textColour, final int backgroundColour) {
        // The copy is mutable and ARGB_8888, which a Canvas needs; a Canvas built on an immutable
        // input bitmap would throw.
        final Bitmap result = bm.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setColor(backgroundColour);
        // The band is 1.25 times the text size tall, so a textSize of 20 fills y from 0 to 25, and
        // the baseline at y=20 leaves room below it for descenders.
        canvas.drawRect(0, 0, result.getWidth(), textSize * 1.25f, paint);
        paint.setColor(textColour);
        canvas.drawText(text, 2, textSize, paint);
        return result;
    }

    /**
     * The largest power of two that keeps the decoded image at least as big as the requested size.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        int inSampleSize = 1;
        // Doubling goes on only while both halved dimensions still reach the request. For a
        // 4000x3000 image and a 1000x750 request, 2 gives 2000x1500, 4 gives 1000x750 and 8 would
        // give 500x375, so 4 is returned.
        while ((options.outHeight / (inSampleSize * 2)) >= reqHeight && (options.outWidth / (inSampleSize * 2)) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Null when the file is missing or not an image. With useOptions the image is sampled down
     * until it has at most maxPixels pixels.
     */
    public static Bitmap decodeImage(final File f, final boolean useOptions, final int maxPixels) {
        if (f == null || !f.exists()) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (useOptions) {
            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
            // allocates no pixels, so its null return is ignored.
            options.inJustDecodeBounds = true;
            decodeFile(f, options);
            int scale = 1;
            // The long cast keeps the pixel product from overflowing int. With maxPixels 1,000,000
            // and a 4000x3000 file, scale 1 gives 12,000,000, 2 gives 3,000,000 and 4 gives
            // 750,000, so 4 is used. A maxPixels of 0 or less keeps the scale at 1.
            while (maxPixels > 0 && ((long) options.outWidth / scale) * (options.outHeight / scale) > maxPixels) {
                scale *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
        }
        return decodeFile(f, options);
    }

    /**
     * FileNotFoundException is an IOException, so a file removed after the exists check also
     * yields null.
     */
    private static Bitmap decodeFile(final File f, final BitmapFactory.Options options) {
        try {
            final InputStream is = new FileInputStream(f);
            try {
                return BitmapFactory.decodeStream(is, null, options);
            } finally {
                // Closing in finally releases the file even when decoding throws. An IOException
                // from close is caught below, and the method then returns null in place of the
                // decoded bitmap.
                is.close();
            }
        } catch (final IOException e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromUri(final Context context, final Uri uri, final int reqWidth, final int reqHeight)
            throws FileNotFoundException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each pass opens a fresh stream from the resolver, because the first pass has already
        // consumed the stream it read.
        decodeStream(context, uri, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeStream(context, uri, options);
    }

    private static Bitmap decodeStream(final Context context, final Uri uri, final BitmapFactory.Options options)
            throws FileNotFoundException {
        // openInputStream throws FileNotFoundException when the URI cannot be opened, and this
        // propagates out of decodeSampledBitmapFromUri.
        final InputStream is = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                // Close failures are ignored, so a bitmap that decoded is still returned.
                is.close();
            } catch (final IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * "widthxheight" of the bitmap the view shows, or "none" when it shows no bitmap.
     */
    public static String getBitmapDimensionsAsString(final ImageView imageView) {
        final Drawable d = imageView.getDrawable();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            final Bitmap b = ((BitmapDrawable) d).getBitmap();
            return b.getWidth() + "x" + b.getHeight();
        }
        return "none";
    }

    /**
     * Draws an opaque rounded rectangle first, then draws the bitmap with SRC_IN, so only source
     * pixels inside the rounded shape survive and the corners stay transparent.
     */
    public static Bitmap getRoundedCornerBitmap(final Bitmap bitmap, final int cornerRadius) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Keeps the aspect ratio; a bitmap already within the limit is returned as it is.
     */
    public static Bitmap scaleDownBitmapToMaxDimension(final Bitmap bitmap, final int maxDimension) {
        // For a 2000x1000 bitmap with maxDimension 500, the ratio is 0.25 and the result is
        // 500x250. At 500x300 or smaller, the same object is returned rather than a copy.
        final int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largest <= maxDimension) {
            return bitmap;
        }
        final float ratio = (float) maxDimension / largest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Fades from what the view shows (or from transparent) to the bitmap.
     */
    public static void setImageDrawableWithFade(final ImageView imageView, final Bitmap bitmap, final int duration) {
        final Drawable current = imageView.getDrawable();
        // A transparent layer stands in when the view shows nothing, so the TransitionDrawable
        // always has two layers. startTransition then fades from layer 0 to layer 1 over duration
        // milliseconds.
        final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                current != null ? current : new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(td);
        td.startTransition(duration);
    }
}
