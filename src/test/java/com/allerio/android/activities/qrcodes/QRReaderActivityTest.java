/*
 * Exercises the QR features end to end by feeding a real encoded code to the capture screen. The
 * tests cover showing the visitor's own code, and scanning a visitor's deep link into the details
 * screen and then favourites. They also cover previewing a web address and a vCard and saving both
 * to the scan list, loading a vCard photo from a slow local host, and refusing another namespace's
 * code. scan writes a QR image, passes its path through a system property, runs the capture screen
 * and hands its result back to the reader. setUp reads the event's namespace, grants the camera
 * and signs out, so each test begins signed out.
 */
package com.allerio.android.activities.qrcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allerio.android.R;
import com.allerio.android.activities.findpeople.VisitorDetailsActivity;
import com.allerio.android.activities.findpeople.VisitorListActivity;
import com.allerio.android.activities.networking.Screens;
import com.allerio.android.testing.AppRun;
import com.allerio.android.testing.TestEvent;
import com.allerio.android.utils.qrcode.QRCodeUtils;
import com.allerio.android.utils.qrcode.containers.QRCodeDeepLinkV1;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.GenieCaptureActivity;
import com.google.zxing.common.HybridBinarizer;
import com.ixnelio.android.db.datastore.DataStoreSingleton;
import com.ixnelio.android.security.VisitorLoginManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** QR codes: my code, scanning a visitor's code (kept as a favourite visitor), a web address and a contact card, and my scans. */
@RunWith(RobolectricTestRunner.class)
public class QRReaderActivityTest {

    /**
     * mScreens is built on this run; it starts the screens of each test, and tearDown closes them
     * all.
     */
    private final AppRun mRun = new AppRun();
    private final Screens mScreens = new Screens(mRun);
    /**
     * The loaded event's namespace. Deep links built with it belong to this event, and a link
     * built with this value plus one belongs to another event.
     */
    private long mNamespace;

    @Before
    public void setUp() {
        TestEvent.load();
        // Read after the event loads, so the value matches the namespace the reader compares
        // scanned codes against.
        mNamespace = DataStoreSingleton.getInstance(RuntimeEnvironment.getApplication()).getConfig(RuntimeEnvironment.getApplication(), false).getNamespace();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        VisitorLoginManager.instance().signOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mScreens.closeAll();
    }

    @Test
    public void showsMyCodeAndScansAVisitorsCode() throws Exception {
        final QrCodeWidgetActivity signedOut = mScreens.start(QrCodeWidgetActivity.class, new Intent());
        // Signed out, the flipper shows child 0. After signing in, a freshly started widget shows
        // child 1 with the code, so the two starts together prove the switch.
        assertEquals(0, ((ViewFlipper) signedOut.findViewById(R.id.flipper_barcode)).getDisplayedChild());

        mRun.signIn("alice@harbour.example", "harbour1");
        final QrCodeWidgetActivity widget = mScreens.start(QrCodeWidgetActivity.class, new Intent());
        assertEquals(1, ((ViewFlipper) widget.findViewById(R.id.flipper_barcode)).getDisplayedChild());
        final Bitmap mine = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // The shown bitmap is decoded back with ZXing and must equal the deep link JSON for
        // visitors entity 1.
        assertEquals(QRCodeDeepLinkV1.getEntityDeeplinkAsJson(mNamespace, "visitors", 1), decode(mine));

        final Activity reader = scan(QRCodeDeepLinkV1.getEntityDeeplinkAsJson(mNamespace, "visitors", 2));
        final Intent details = shadowOf(reader).getNextStartedActivity();
        assertEquals(VisitorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2L, details.getLongExtra("entity_id", -1));
        // Scanning a visitor code must start that visitor's details with entity_id 2 and close the
        // reader.
        assertTrue(reader.isFinishing());

        // a scanned visitor lists once kept on the device, here as a favourite
        final VisitorDetailsActivity ben = mScreens.start(VisitorDetailsActivity.class, details);
        ben.onFavouriteClick(null);
        mRun.settle();
        final VisitorListActivity favourites = mScreens.start(VisitorListActivity.class,
                new Intent().putExtra(VisitorListActivity.FILTER_FAVORITE_EXTRA, true));
        final ListView people = (ListView) favourites.findViewById(android.R.id.list);
        // Exactly one favourite is listed, the scanned visitor. Its row is built through the
        // adapter so its name can be read.
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("Mr Ben Osei", ((TextView) people.getAdapter().getView(0, null, people).findViewById(R.id.name)).getText().toString());

        final MyQRCodesActivity scans = mScreens.start(MyQRCodesActivity.class, new Intent());
        assertEquals(1, scans.getListView().getAdapter().getCount());
        // Tapping the only stored scan must reopen the reader.
        scans.getListView().performItemClick(null, 0, 0);
        assertEquals(QRReaderActivity.class.getName(), shadowOf(scans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewsAWebAddressAndAContactCard() throws Exception {
        // Each scan opens a preview dialog, and its save button stores the scan. The run is
        // settled before the next scan starts.
        scan("http://www.harbourevents.example/programme");
        final Dialog url = ShadowDialog.getLatestDialog();
        assertEquals("http://www.harbourevents.example/programme", ((TextView) url.findViewById(R.id.qrcode_url)).getText().toString());
        url.findViewById(R.id.qrcode_url_save).performClick();
        mRun.settle();

        scan("BEGIN:VCARD\nVERSION:3.0\nN:Reed;Dana\nFN:Dana Reed\nORG:Harbour Gazette\nEMAIL:dana@harbour.example\nEND:VCARD");
        final Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Dana Reed", ((TextView) card.findViewById(R.id.vcard_name)).getText().toString());
        assertEquals("Harbour Gazette", ((TextView) card.findViewById(R.id.vcard_company)).getText().toString());
        card.findViewById(R.id.vcard_save).performClick();
        mRun.settle();

        final MyQRCodesActivity scans = mScreens.start(MyQRCodesActivity.class, new Intent());
        // Two saves, one web address and one contact card, give two rows in the scan list.
        assertEquals(2, scans.getListView().getAdapter().getCount());
    }

    @Test
    public void showsAContactCardsPhotoWithoutTheScreenWaitingForItsHost() throws Exception {
        // A 12 by 12 PNG is served as the card's photo. The width of 12 is how the test tells the
        // loaded photo from whatever the view showed before.
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final CountDownLatch cardShown = new CountDownLatch(1);
        final AtomicBoolean screenWaited = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which is read back to build the vCard's photo
        // URL.
        final HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/dana.png", exchange -> {
            // The handler blocks until cardShown counts down. If scan itself waited for the photo,
            // the count-down would come only after scan returned. The await would then time out
            // after ten seconds and set screenWaited.
            try {
                // a slow host: it answers once the card shows, or after ten seconds
                screenWaited.set(!cardShown.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        host.start();
        try {
            scan("BEGIN:VCARD\nVERSION:3.0\nN:Reed;Dana\nFN:Dana Reed\nPHOTO;VALUE=URL:http://127.0.0.1:" + host.getAddress().getPort() + "/dana.png\nEND:VCARD");
            cardShown.countDown();
            assertFalse("the card waited for the photo's host", screenWaited.get());
            final ImageView photo = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.vcard_photo);
            // Polls up to 100 times, 100 ms apart, so for about ten seconds. Each pass idles the
            // main looper so the fetched photo can reach the view.
            for (int i = 0; i < 100 && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() != 12; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(12, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        } finally {
            // A stop delay of 0 closes the server at once, and the finally block runs this even
            // when an assertion failed.
            host.stop(0);
        }
    }

    @Test
    public void refusesAnotherEventsCode() throws Exception {
        // Adding one to the namespace gives a code that belongs to a different event.
        final Activity reader = scan(QRCodeDeepLinkV1.getEntityDeeplinkAsJson(mNamespace + 1, "visitors", 2));
        assertTrue(reader.isFinishing());
        // None of the started screens may be the visitor details, and afterwards no scan may be
        // stored.
        for (Intent next; (next = shadowOf(reader).getNextStartedActivity()) != null; ) {
            assertTrue(!VisitorDetailsActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        final MyQRCodesActivity scans = mScreens.start(MyQRCodesActivity.class, new Intent());
        assertEquals(0, scans.getListView().getAdapter().getCount());
    }

    /** Opens the reader with the camera pointed at a picture of the given code. */
    private Activity scan(String contents) throws Exception {
        // Each scan overwrites the same cache file.
        final File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The code is encoded at 400 by 400 pixels and saved as a lossless PNG.
            QRCodeUtils.encodeAsBitmap(contents, BarcodeFormat.QR_CODE, 400, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture's path is handed over in the capture.image system property.
        System.setProperty("capture.image", picture.getPath());
        final QRReaderActivity reader = mScreens.start(QRReaderActivity.class, new Intent());
        final Intent capture = shadowOf(reader).getNextStartedActivity();
        assertEquals(GenieCaptureActivity.class.getName(), capture.getComponent().getClassName());
        final GenieCaptureActivity camera = mScreens.start(GenieCaptureActivity.class, capture);
        // The capture screen must already be finishing after setup. Its result code and intent are
        // then passed to the reader as the camera's reply.
        assertTrue(camera.isFinishing());
        shadowOf(reader).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        mRun.settle();
        return reader;
    }

    /**
     * Reads the bitmap's ARGB pixels row by row, with a stride equal to the width, and turns them
     * into luminance. It then binarizes them and decodes with MultiFormatReader, which throws if
     * no code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
