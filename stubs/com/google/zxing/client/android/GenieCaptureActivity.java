/*
 * Stand-in for the zxing barcode scanner's capture screen as this app carried it
 * (com.google.zxing.client.android), written from its callers; not the real library. There is no
 * camera: it decodes the picture that the intent's data URI names or, without one, the image file
 * that the system property "capture.image" names, with zxing core, and answers SCAN_RESULT and
 * SCAN_RESULT_FORMAT as the scanner does. With no readable code it shows a plain prompt, and back
 * cancels.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class GenieCaptureActivity extends Activity {

    private static final String TAG = "GenieCapture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Result result = decode(getIntent());
        if (result != null) {
            final Intent answer = new Intent(getIntent().getAction());
            answer.putExtra("SCAN_RESULT", result.getText());
            answer.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
            setResult(RESULT_OK, answer);
            finish();
        } else {
            final TextView prompt = new TextView(this);
            prompt.setText("Place a barcode inside the viewfinder rectangle to scan it.");
            setContentView(prompt);
        }
    }

    private Result decode(Intent intent) {
        final String image = System.getProperty("capture.image");
        final Uri uri = intent.getData() != null ? intent.getData() : image != null ? Uri.fromFile(new File(image)) : null;
        Bitmap bitmap = null;
        try {
            if (uri != null) {
                final InputStream in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "No picture to scan: " + e);
        }
        if (bitmap == null) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if ("QR_CODE_MODE".equals(intent.getStringExtra("SCAN_MODE"))) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            Log.w(TAG, "No barcode in the picture");
            return null;
        }
    }
}
