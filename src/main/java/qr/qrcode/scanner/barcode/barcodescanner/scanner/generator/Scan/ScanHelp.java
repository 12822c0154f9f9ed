/*
 * Carries out the actions of the ScanResult screen on behalf of that activity. It reads and writes
 * the activity's fields directly, such as status, finalTitle and update_id, and keeps the header
 * views, the database row and those fields in step. It also offers clipboard copy, a share
 * chooser, a URL check and a toggle for the result panel.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URL;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class ScanHelp {

    ScanResult scanClass;


    public ScanHelp(ScanResult scanClass) {
        this.scanClass = scanClass;
    }

    // Set History data
    public void setHistorySection() {

        scanClass.history_icon.setImageResource(scanClass.category_icon);
        scanClass.history_title.setText(scanClass.finalTitle);
        scanClass.history_date.setText(scanClass.date);

        // Only the exact string "true" shows the favourite icon; any other value shows the
        // unfavourite one.
        if (scanClass.status.matches("true")) {
            scanClass.history_favourite.setImageResource(R.drawable.favourite_icon);
        } else {
            scanClass.history_favourite.setImageResource(R.drawable.unfavourite_icon);
        }
    }



    // Favourite update
    public void update_favourite() {
        // Flips the stored string between "true" and "false"; any other value leaves it unchanged,
        // but the database update below still writes the current value to the row update_id.
        if (scanClass.status.matches("true")) {
            scanClass.history_favourite.setImageResource(R.drawable.unfavourite_icon);
            scanClass.status = "false";
        } else if (scanClass.status.matches("false")) {
            scanClass.history_favourite.setImageResource(R.drawable.favourite_icon);
            scanClass.status = "true";
        }

        scanClass.databaseSQLite.updateData(scanClass.update_id, scanClass.status);

    }

    public void update_title() {

        final Dialog dialog = new Dialog(scanClass);
        dialog.setContentView(R.layout.history_title_update_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText text = dialog.findViewById(R.id.title_edit_text);
        Button done = dialog.findViewById(R.id.title_update);
        Button close = dialog.findViewById(R.id.close);

        text.setText(scanClass.finalTitle);
        // Not cancelable, so the dialog only closes through Done with a non-empty title or through
        // Close.
        dialog.setCancelable(false);

        done.setOnClickListener(view -> {

            if (!text.getText().toString().trim().isEmpty()) {

                // The trimmed text goes to the field, the database row and the header alike; for
                // example "  Shop  " is saved as "Shop".
                scanClass.finalTitle = text.getText().toString().trim();
                scanClass.databaseSQLite.updateTitle(scanClass.update_id, scanClass.finalTitle);
                scanClass.history_title.setText(scanClass.finalTitle);
                dialog.dismiss();

            } else {
                Toast.makeText(scanClass, "Please enter title", Toast.LENGTH_SHORT).show();
            }

        });

        close.setOnClickListener(view -> dialog.dismiss());

    }

    public void copy(String content) {

        ClipboardManager clipboard = (ClipboardManager) scanClass.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("key", content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(scanClass, "Copied", Toast.LENGTH_SHORT).show();

    }


    public void share(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        scanClass.startActivity(Intent.createChooser(shareIntent, "Send to"));
    }




    /**
     * Returns true only when both the URL constructor and toURI accept the string; a string
     * without a scheme, such as a bare host name, throws and gives false.
     */
    public static boolean isValid(String url) {
        try {
            URL obj = new URL(url);
            obj.toURI();
            return true;
        } catch (Exception e) {

            return false;
        }
    }



    public void resultControl() {

        // isGenerate true means the panel is collapsed: a call then expands it with the up icon
        // and clears the flag; otherwise it collapses it with the down icon and sets the flag.
        if (scanClass.isGenerate) {
            scanClass.isGenerate = false;
            scanClass.result_layout.setVisibility(View.VISIBLE);
            scanClass.result_controls.setImageResource(R.drawable.up_icon);

        } else {
            scanClass.isGenerate = true;
            scanClass.result_layout.setVisibility(View.GONE);
            scanClass.result_controls.setImageResource(R.drawable.down_icon);
        }

    }

}
