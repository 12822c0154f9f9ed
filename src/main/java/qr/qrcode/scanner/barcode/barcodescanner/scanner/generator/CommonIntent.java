/*
 * Builds intents for dialling, sending mail, opening a web page, a map search, a web search and a
 * new contact, and starts each one from the activity given to the constructor. Every action goes
 * through start. start catches any exception thrown by startActivity and calls exception, which
 * shows a short toast in place of the new screen.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanHelp;

/**
 * The actions of the result fragments. Each starts another app from the given activity, and an
 * intent that no app handles ends in exception() instead of a crash.
 */
public class CommonIntent {

    /**
     * This is the screen that launches every intent and shows the toast. It is held for the whole
     * life of this object.
     */
    Activity activity;

    public CommonIntent(Activity activity) {
        this.activity = activity;
    }

    public void dialAction(String number) {
        // Uri.fromParts encodes the number as the scheme-specific part, so a '#' in it is escaped
        // and not read as a fragment. ACTION_DIAL only fills in the dialler and places no call.
        start(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public void emailAction(String address, String subject, String body) {
        // ACTION_SENDTO with a mailto URI narrows the handlers to mail apps. The subject and body
        // travel as extras, not inside the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(intent);
    }

    /**
     * An address without a scheme, such as "www.example.com", is opened over http.
     */
    public void websiteAction(String url) {
        // The check runs only once. If the text is still rejected after the prefix is added, it is
        // opened anyway, and any failure ends in the toast from start.
        if (!ScanHelp.isValid(url)) {
            url = "http://" + url;
        }
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void locationAction(String address) {
        // The 0,0 coordinates leave the map app to search for the q text. Uri.encode escapes
        // spaces and commas, so a multi-part address stays inside that one query.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    public void searchAction(String text) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, text);
        start(intent);
    }

    public void singleContactSave(String number) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // With the raw-contacts type, the contacts app opens its insert screen with the phone
        // field filled in. The contact is stored only if the user confirms there.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(intent);
    }

    public void exception() {
        Toast.makeText(activity, "Something wrong!", Toast.LENGTH_SHORT).show();
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            exception();
        }
    }
}
