/*
 * Shows the result of a scanned or generated code, stores it in history and offers favourite,
 * rename, copy, share and image save. The "check" extra picks the source: camera and image results
 * come from static fields of ScanCode, while history and generate entries carry only text, which
 * is encoded into a QR bitmap. check then obtains a zxing Result, parses it and puts one detail
 * fragment into fragment_container. That fragment calls dataPass back with a title, formatted text
 * and category, which inserts the history row and refreshes the header. update_id, finalTitle and
 * status survive recreation through the saved instance state.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.text.SimpleDateFormat;
import java.util.Date;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.SettingStore;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ResultSave;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanCode;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.ContactScan;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.EmailScan;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.EventScan;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.TelephoneScan;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.TextScan;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.WebsiteScan;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment.WifiScan;

public class ScanResult extends AppCompatActivity implements View.OnClickListener,
        ContactScan.titleInterface,
        TelephoneScan.titleInterface,
        WebsiteScan.titleInterface,
        EventScan.titleInterface,
        WifiScan.titleInterface,
        EmailScan.titleInterface,
        TextScan.titleInterface {

    ImageView back_button, history_icon, history_favourite, history_edit, scan_image, result_controls,
            generate_save, generate_share;
    TextView history_title, history_date;
    LinearLayout copy_layout, share_layout, history_edit_favourite;
    LinearLayout result_layout;
    Fragment fragment = null;
    DatabaseSQLite databaseSQLite;
    ResultSave resultSave;
    ScanHelp scanHelp;
    SettingStore store;

    /**
     * Raw decoded or passed-in text of the code; fragment choice, encoding and the inserted row
     * all use it.
     */
    String full_content = "";
    String title = "nothing";
    String category_name = "";
    String status = "false";
    /**
     * update_id stays null until a row is inserted or passed in from history; while it is
     * non-null, insertCodeIntoDatabase inserts nothing. checkIntentValue holds the "check" extra.
     */
    String update_id, checkIntentValue;
    String date = "demo";
    String finalTitle = "nothing";
    /**
     * Formatted text from the fragment via dataPass; copy and share send this rather than
     * full_content, and it is null until dataPass has run.
     */
    String fullFormat;
    int category_icon;
    Bitmap bitmap_image;
    /**
     * Read and flipped by ScanHelp.resultControl; true means the result panel is collapsed.
     */
    boolean isGenerate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan_result);

        // Order matters: views and store are bound in findView before checkIntent sets images.
        // checkIntent fills full_content and the bitmap before generalHandle decodes them.
        scanHelp = new ScanHelp(this);
        findView();
        checkIntent();
        // Runs after checkIntent, so the saved values override those a history intent supplied and
        // a title edited before recreation is kept.
        if (savedInstanceState != null) {
            // A rebuilt screen goes on with the row it already saved and its title and status.
            update_id = savedInstanceState.getString("update_id");
            finalTitle = savedInstanceState.getString("title");
            status = savedInstanceState.getString("status");
        }
        generalHandle();
        scanHelp.setHistorySection();



    }


    private void checkIntent() {
        //Get a date and month
        // Same pattern HistoryHelp uses for its "Today" lookup. The history date column is filled
        // from this.
        date = new SimpleDateFormat("MMMM dd, yyyy").format(new Date());
        title = full_content;

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is read and checkIntentValue stays null, so the first matches
        // call in check throws and generalHandle shows its toast.
        if (extras != null) {
            checkIntentValue = extras.getString("check");
            if (checkIntentValue.matches("camara")) {
                cameraResultApply();
            } else if (checkIntentValue.matches("image")) {
                // A failure while reading ScanCode's image result is ignored, leaving full_content
                // empty.
                try {
                    imageResultApply();
                } catch (Exception e) {

                }
            } else if (checkIntentValue.matches("history")) {
                // A history entry brings its stored row id, title, favourite status and date, so
                // no new row is inserted for it.
                full_content = extras.getString("full_code");
                update_id = extras.getString("update_id");
                finalTitle = extras.getString("title");
                status = extras.getString("status");
                date = extras.getString("date");
                generateHistoryResultApply();
            } else if (checkIntentValue.matches("generate")) {
                // The panel toggle is only shown for generated codes; since isGenerate starts
                // false, this one call sets it true and collapses the panel with the down icon.
                result_controls.setVisibility(View.VISIBLE);
                scanHelp.resultControl();
                full_content = extras.getString("generate_string");
                generateHistoryResultApply();
            }
        }
    }


    private void generalHandle() {
        // Any exception from decoding, parsing or placing a fragment ends here as a single toast,
        // so the screen still opens with its header.
        try {
            check();
        } catch (Exception e) {
            Toast.makeText(ScanResult.this, "Something wrong!", Toast.LENGTH_SHORT).show();
        }
    }


    private void check() {
        Result result = null;
        // Camera and image results reuse the Result that ScanCode already decoded; history and
        // generate have only text, so the bitmap made from it is decoded again to get a Result for
        // ResultParser.
        if (checkIntentValue.matches("camara")) {
            result = ScanCode.barcodeResult.getResult();
        } else if (checkIntentValue.matches("image")) {
            result = ScanCode.result;
        } else {
            // decode the generated code image again
            try {
                // One ARGB int per pixel with the row stride equal to the width, as getPixels and
                // RGBLuminanceSource expect; a width-by-height bitmap fills width times height
                // entries.
                int[] imageData = new int[bitmap_image.getHeight() * bitmap_image.getWidth()];
                bitmap_image.getPixels(imageData, 0, bitmap_image.getWidth(), 0, 0, bitmap_image.getWidth(), bitmap_image.getHeight());
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap_image.getWidth(), bitmap_image.getHeight(), imageData);

                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                MultiFormatReader reader = new MultiFormatReader();
                // With a null bitmap or no readable code the empty catch leaves result null, so
                // parsing below fails and generalHandle shows its toast.
                result = reader.decode(binaryBitmap);
            } catch (Exception e) {


            }
        }
        // Email content is matched on the raw text before any parsing and goes straight to
        // EmailScan. The prefixes are case-sensitive: "mailto" only in lower case, "MAILTO:" and
        // "MATMSG:TO" only in upper case.
        if (full_content.startsWith("mailto") || full_content.startsWith("MAILTO:") || full_content.startsWith("MATMSG:TO")) {
            fragment = new EmailScan(full_content);
            try {
                // commitNow runs the transaction at once rather than queuing it; any failure is
                // dropped and the container stays as it was.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
            } catch (Exception e) {
            }

        } else {
            // Each case puts exactly one fragment in fragment_container, in place of any that the
            // system restored. TEL and SMS share TelephoneScan, with true marking SMS. Other parsed
            // types fall through to TextScan with the raw content.
            ParsedResult parsedResult = ResultParser.parseResult(result);
            ParsedResultType type = parsedResult.getType();
            switch (type) {
                case WIFI:
                    fragment = new WifiScan(parsedResult);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case ADDRESSBOOK:
                    fragment = new ContactScan(parsedResult);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case TEL:
                    fragment = new TelephoneScan(parsedResult, false);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case SMS:
                    fragment = new TelephoneScan(parsedResult, true);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case CALENDAR:
                    fragment = new EventScan(parsedResult);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case URI:
                    fragment = new WebsiteScan(parsedResult);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                default:
                    // Gets the raw full_content rather than the parsed result.
                    fragment = new TextScan(full_content);
                    try {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
                        break;
                    } catch (Exception e) {
                        break;
                    }


            }
        }
    }


    private void findView() {

        back_button = findViewById(R.id.back_button);
        history_icon = findViewById(R.id.history_icon);
        history_title = findViewById(R.id.history_title);
        history_date = findViewById(R.id.history_date);
        history_edit = findViewById(R.id.history_edit);
        history_favourite = findViewById(R.id.history_favourite);
        history_edit_favourite = findViewById(R.id.history_edit_favourite);
        copy_layout = findViewById(R.id.copy_layout);
        share_layout = findViewById(R.id.share_layout);
        scan_image = findViewById(R.id.scan_image);
        result_controls = findViewById(R.id.result_controls);
        result_layout = findViewById(R.id.result_layout);
        generate_save = findViewById(R.id.generate_save);
        generate_share = findViewById(R.id.generate_share);


        // store is read by insertCodeIntoDatabase and dataPass, so it must be created before any
        // fragment calls back.
        databaseSQLite = new DatabaseSQLite(this);
        resultSave = new ResultSave(this);
        store = new SettingStore(this);


        // Every listener goes to onClick, which dispatches by view id.
        back_button.setOnClickListener(this);
        history_edit.setOnClickListener(this);
        history_favourite.setOnClickListener(this);
        copy_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        result_controls.setOnClickListener(this);
        generate_save.setOnClickListener(this);
        generate_share.setOnClickListener(this);
    }


    // get image result data
    private void imageResultApply() {
        // Both values come from static fields of ScanCode, which must already hold the selected
        // image's result when this screen starts.
        full_content = ScanCode.result.getText();
        scan_image.setImageBitmap(ScanCode.selectedImage);
    }


    // get camera scan result data
    private void cameraResultApply() {
        // Likewise for a camera scan: the text and the bitmap come from ScanCode.barcodeResult.
        full_content = ScanCode.barcodeResult.getText();
        scan_image.setImageBitmap(ScanCode.barcodeResult.getBitmap());
    }


    // get data from history and generate
    private void generateHistoryResultApply() {
        // Encodes the text as a QR code at size 1000; if encoding fails, bitmap_image stays null
        // and the image view stays empty.
        QRGEncoder qrgEncoder = new QRGEncoder(full_content, null, "TEXT_TYPE", 1000);
        try {
            bitmap_image = qrgEncoder.getBitmap();
            scan_image.setImageBitmap(bitmap_image);

        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.history_favourite) {
            scanHelp.update_favourite();
        } else if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.history_edit) {
            scanHelp.update_title();
        } else if (id == R.id.copy_layout) {
            // copy and share pass fullFormat, so before a fragment has called dataPass they pass
            // null.
            scanHelp.copy(fullFormat);
        } else if (id == R.id.share_layout) {
            scanHelp.share(fullFormat);
        } else if (id == R.id.result_controls) {
            scanHelp.resultControl();
        } else if (id == R.id.generate_save) {
            permissionCheck(scan_image, false);
        } else if (id == R.id.generate_share) {
            permissionCheck(scan_image, true);
        }
    }


    private void permissionCheck(ImageView view, boolean share) {

        // Save and share both need the permission named by ResultSave; without it they only
        // request it, and nothing retries the action after the user grants it, so the user must
        // tap again.
        int PermissionStatus = ContextCompat.checkSelfPermission(getApplicationContext(), ResultSave.getPermissionString());

        if (PermissionStatus == PackageManager.PERMISSION_GRANTED) {
            resultSave.imageSave(view, share);
        } else {
            resultSave.requestStoragePermission(ScanResult.this);
        }

    }


    @Override
    public void onBackPressed() {
        // Goes back to History when opened from history, otherwise to ScanCode, and finishes so
        // this screen is not left beneath the new one.
        Intent intent = new Intent(getApplicationContext(), getIntent().getStringExtra("check").matches("history") ? History.class : ScanCode.class);
        startActivity(intent);
        finish();
    }


    /**
     * Picks the category icon, then inserts a new history row unless the screen was opened from
     * history or has saved its row before it was rebuilt.
     */
    private void insertCodeIntoDatabase() {

        //Get a date and month
        String currentMonth = (String) DateFormat.format("MMMM", new Date());
        // The icon defaults to flash for any category name not listed; names must match exactly,
        // so "wifi" in lower case would also get flash. currentMonth, just the full month name,
        // goes to the month column, while date keeps the full date.
        category_icon = R.drawable.flash;

        if (category_name.matches("Text")) {
            category_icon = R.drawable.text_icon;
        } else if (category_name.matches("WIFI")) {
            category_icon = R.drawable.wifi;
        } else if (category_name.matches("Telephone")) {
            category_icon = R.drawable.call_icon;
        } else if (category_name.matches("Message")) {
            category_icon = R.drawable.message_icon;
        } else if (category_name.matches("Email")) {
            category_icon = R.drawable.email_icon;
        } else if (category_name.matches("Contact")) {
            category_icon = R.drawable.save_contact;
        } else if (category_name.matches("Event")) {
            category_icon = R.drawable.event_icon;
        } else if (category_name.matches("Website")) {
            category_icon = R.drawable.web_browser;
        }

        // With history off nothing is stored and the edit and favourite row is hidden, because
        // both actions update a row by update_id.
        if (store.getHistory()) {
            if (!(checkIntentValue).matches("history") && update_id == null) {
                // Only the generate entry is stored as "generate"; camera and image entries are
                // stored as "scan".
                String scan_or_generate = getIntent().getStringExtra("check").matches("generate") ? "generate" : "scan";
                update_id = String.valueOf(databaseSQLite.insertCode(full_content, title, category_name, String.valueOf(category_icon), scan_or_generate, currentMonth, date));
                // The header then shows the fragment's title for the newly inserted row.
                finalTitle = title;
            }
        } else {
            history_edit_favourite.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in onCreate.
        outState.putString("update_id", update_id);
        outState.putString("title", finalTitle);
        outState.putString("status", status);
    }


    /**
     * Shared callback of all seven fragment interfaces. Fields are set before the insert because
     * insertCodeIntoDatabase reads title and category_name, and the header is redrawn afterwards
     * to pick up the new icon and title.
     */
    @Override
    public void dataPass(String title, String fullFormat, String category) {

        this.title = title;
        this.fullFormat = fullFormat;
        category_name = category;
        insertCodeIntoDatabase();
        scanHelp.setHistorySection();
        // Copies automatically when the setting is on. The fragment calls this once its view
        // exists, so the formatted text is set by then.
        if (store.getCopy()) {
            scanHelp.copy(fullFormat);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with at least one result is handled, and only a denial reacts, with
        // a toast; a grant does not restart the save.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "Go to app setting and give storage Permission", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
