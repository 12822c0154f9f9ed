/*
 * The launcher screen. It runs the camera preview, which decodes one code and then hands it on,
 * and it decodes a picture picked from a gallery app with ZXing. Both paths store the code in a
 * static field, start ScanResult with a "check" extra naming the path, and finish. The bottom-bar
 * buttons likewise replace this screen with the generator list, the history or a fresh copy of
 * itself. Camera permission is asked for in onCreate, and the preview resumes only while it is
 * granted.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.InputStream;
import java.util.List;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.SettingStore;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

/**
 * The launcher: scans with the camera, or decodes a picked picture. A found code is kept in the
 * static fields below, which ScanResult reads for the checks "camara" and "image".
 */
public class ScanCode extends AppCompatActivity implements View.OnClickListener {

    /**
     * Lets onActivityResult recognise the gallery pick. It differs from request code 2, used below
     * for the camera, and from 1, used by ResultSave.
     */
    static final int PICK_IMAGE = 3;

    /**
     * These fields are static, so they outlive this activity when it finishes. They are only
     * overwritten, never cleared, so an earlier scan's value stays until the next one replaces it.
     */
    public static BarcodeResult barcodeResult;
    public static Result result;
    /**
     * Set only on the gallery path, together with result and after a successful decode.
     */
    public static Bitmap selectedImage;

    DecoratedBarcodeView barcode_scanner;
    BeepManager beepManager;
    SettingStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        selectView();
        findView();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Closing the permission dialog resumes the activity, so onResume sees a fresh grant
            // and starts the preview.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    private void findView() {
        store = new SettingStore(this);
        beepManager = new BeepManager(this);
        barcode_scanner = findViewById(R.id.barcode_scanner);
        // The callback field is initialised before onCreate runs, so it is set here. decodeSingle
        // stops after the first decoded frame, so one scan gives one callback and one start of
        // ScanResult.
        barcode_scanner.decodeSingle(callback);
        findViewById(R.id.gallery).setOnClickListener(this);
    }

    private void selectView() {
        findViewById(R.id.QRCreate).setOnClickListener(this);
        findViewById(R.id.QRScan).setOnClickListener(this);
        findViewById(R.id.QRHistory).setOnClickListener(this);
        ImageView scanIcon = findViewById(R.id.scanIcon);
        scanIcon.setColorFilter(Color.WHITE);
        scanIcon.setBackgroundResource(R.drawable.gradient_background);
    }

    /**
     * Beeps and vibrates as the settings say, then hands the decoded frame to ScanResult.
     */
    BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult scanned) {
            // The settings are read at every scan, so a change made in settings applies to the
            // next scan with no restart.
            beepManager.setBeepEnabled(store.getSound());
            beepManager.setVibrateEnabled(store.getVibrate());
            beepManager.playBeepSoundAndVibrate();
            barcodeResult = scanned;
            // This string must match exactly the one ScanResult compares against for the camera
            // path.
            openResult("camara");
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
            return;
        }
        // QRScan leaves the target as ScanCode itself, so tapping it starts a fresh copy of this
        // screen and finishes the current one.
        Class activity = ScanCode.class;
        if (id == R.id.QRCreate) {
            activity = SelectGeneratorList.class;
        } else if (id == R.id.QRHistory) {
            activity = History.class;
        }
        startActivity(new Intent(getApplicationContext(), activity));
        // Each bottom-bar tap replaces this screen, so the back stack does not grow as the user
        // moves between screens.
        finish();
    }

    /**
     * Decodes the picked picture the way ScanResult decodes a rebuilt code. A picture without a
     * code leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request, returns with no toast.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data that is not an image. The next line then throws,
            // and the catch shows the same toast.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // One ARGB int per pixel, row by row with a stride equal to the width. A 300 by 300
            // picture fills 90,000 entries.
            int[] imageData = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(imageData, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), imageData);
            // decode throws when no code is found. The catch turns that into the toast and leaves
            // this screen open. HybridBinarizer thresholds in local blocks, which copes with
            // uneven light in photos.
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            selectedImage = bitmap;
            openResult("image");
        } catch (Exception e) {
            Toast.makeText(this, "No code found in this picture", Toast.LENGTH_SHORT).show();
        }
    }

    private void openResult(String check) {
        Intent intent = new Intent(getApplicationContext(), ScanResult.class);
        intent.putExtra("check", check);
        startActivity(intent);
        // Finishing here leaves ScanResult on top without this camera screen below it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission the preview stays stopped. The check runs again at every resume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcode_scanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the camera whenever the screen leaves the foreground, including while
        // the gallery picker is shown.
        barcode_scanner.pause();
    }
}
