/*
 * Starts the launcher activity, checks that it is ScanCode, and feeds it codes the way a camera or
 * a picked picture would. Camera scans skip the camera: frame() draws a QR image with AppFlow.qr,
 * turns it into an NV21 buffer, decodes it with ZXing and hands the result straight to the
 * screen's callback. Picture scans click the gallery control and answer its GET_CONTENT request
 * with a PNG written to a temp file. The checks then read the vibrator shadow, the beep count, the
 * next activity and the "scan" table.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.SettingStore;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

/** Jobs 1 to 3: the launcher scanner screen, camera scan and picture scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    Application app;
    /**
     * Counts MediaPlayer objects created during one test. JUnit makes a new test instance per
     * test, so it starts at 0, and the listener set in setUp adds to the current instance.
     */
    int beeps;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The device's audio decoder: every beep sound it is given plays for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A beep is counted when a player is created, not when it plays, so a screen that builds a
        // player but never starts it still counts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
    }

    private ScanCode launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the launch intent points at ScanCode before the screen is opened with it.
        assertEquals(ScanCode.class.getName(), launch.getComponent().getClassName());
        return AppFlow.open(ScanCode.class, launch);
    }

    /** A camera frame holding the code, decoded the way the scanner decodes its preview. */
    private BarcodeResult frame(String text) throws Exception {
        Bitmap qr = AppFlow.qr(text);
        int w = qr.getWidth(), h = qr.getHeight();
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes. A 100 by 100
        // image, for example, needs 15000 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma; the luma part is overwritten just below.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < w * h; i++) {
            // Pixel i sits at column i%w and row i/w; with w 100, i 250 is (50, 2). The low byte
            // is the blue channel, which serves as brightness for a black-and-white code.
            nv21[i] = (byte) (qr.getPixel(i % w, i / w) & 0xff);
        }
        // The crop is the whole frame, with no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, w, h, 0, 0, w, h, false);
        // decode throws if no code is found, which fails the test before the screen is involved.
        return new BarcodeResult(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))),
                new SourceData(nv21, w, h, ImageFormat.NV21, 0));
    }

    @Test
    public void startShowsScannerWithBottomBar() throws Exception {
        ScanCode scan = launch();
        assertTrue(scan.findViewById(R.id.barcode_scanner).isShown());
        assertTrue(scan.findViewById(R.id.QRCreate).isShown());
        assertTrue(scan.findViewById(R.id.QRHistory).isShown());
    }

    @Test
    public void cameraScanBeepsVibratesAndOpensResultSavedAsScan() throws Exception {
        new SettingStore(app).setVibrate(true);
        ScanCode scan = launch();
        // The result goes straight to the screen's callback field, as a preview frame would.
        scan.callback.barcodeResult(frame("https://example.com/page"));

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
        assertEquals(1, beeps);
        assertTrue(scan.isFinishing());
        Activity result = AppFlow.next();
        // The "check" extra records that the code came from the camera.
        assertEquals("camara", result.getIntent().getStringExtra("check"));
        assertEquals("https://example.com/page", ((TextView) result.findViewById(R.id.website_intent)).getText().toString());
        Cursor row = new DatabaseSQLite(app).readSingle("scan");
        assertTrue(row.moveToFirst());
        // In the scan table column 1 holds the full code and column 3 the kind.
        assertEquals("https://example.com/page", row.getString(1));
        assertEquals("Website", row.getString(3));
    }

    @Test
    public void cameraScanWithSoundAndVibrateOffIsSilent() throws Exception {
        new SettingStore(app).setVibrate(false);
        new SettingStore(app).setSound(false);
        launch().callback.barcodeResult(frame("hello"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, beeps);
    }

    private void pick(ScanCode scan, Bitmap picture) throws Exception {
        scan.findViewById(R.id.gallery).performClick();
        // The gallery control must start a GET_CONTENT request; this is the intent answered below.
        Intent chooser = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file URI as the picked picture, as if the user had chosen it.
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void pictureWithCodeOpensItsResult() throws Exception {
        ScanCode scan = launch();
        pick(scan, AppFlow.qr("WIFI:S:Home;T:WPA;P:abc;;"));
        Activity result = AppFlow.next();
        assertEquals("image", result.getIntent().getStringExtra("check"));
        assertEquals("Home", ((TextView) result.findViewById(R.id.name_textview)).getText().toString());
        assertEquals("abc", ((TextView) result.findViewById(R.id.pass_textView)).getText().toString());
    }

    @Test
    public void pictureWithoutCodeSaysSoAndStays() throws Exception {
        ScanCode scan = launch();
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        pick(scan, blank);
        assertEquals("No code found in this picture", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        // A null here means the screen started no activity for a picture without a code.
        assertNull(AppFlow.started());
    }

    @Test
    public void bottomBarOpensGeneratorListAndHistory() throws Exception {
        ScanCode scan = launch();
        scan.findViewById(R.id.QRCreate).performClick();
        assertTrue(AppFlow.next() instanceof SelectGeneratorList);
        // A fresh launch is needed because the first scanner is finishing after its tap.
        scan = launch();
        scan.findViewById(R.id.QRHistory).performClick();
        assertTrue(AppFlow.next() instanceof History);
        assertTrue(scan.isFinishing());
    }
}
