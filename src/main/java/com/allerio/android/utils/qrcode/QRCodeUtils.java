/*
 * Turns text into a barcode bitmap in two steps: zxing's MultiFormatWriter encodes it into a
 * BitMatrix, which is then copied cell by cell into an ARGB_8888 bitmap. The format argument picks
 * the barcode type, so formats other than QR go through the same path.
 */
package com.allerio.android.utils.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws barcodes (QR codes) into bitmaps with zxing.
 */
public class QRCodeUtils {
    /**
     * Opaque ARGB colours: the top byte 0xFF is full alpha, so the bitmap has no transparent
     * pixels.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Encodes the contents as a black on white bitmap of the given size. Contents with characters
     * outside Latin-1 are encoded as UTF-8.
     */
    public static Bitmap encodeAsBitmap(final String contents, final BarcodeFormat format, final int width,
            final int height) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < contents.length(); i++) {
            // One char above 0xFF is enough to switch to UTF-8, as with "€" (U+20AC). Pure Latin-1
            // text passes null hints and keeps the writer's default character set.
            if (contents.charAt(i) > 0xFF) {
                hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        // The matrix size can differ from the requested width and height, so the bitmap is sized
        // from the matrix, not from the arguments.
        final BitMatrix result = new MultiFormatWriter().encode(contents, format, width, height, hints);
        final int matrixWidth = result.getWidth();
        final int matrixHeight = result.getHeight();
        final int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            final int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                // Row-major fill puts pixel (x, y) at y*matrixWidth + x, which is the layout
                // setPixels reads with a stride of matrixWidth.
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}
