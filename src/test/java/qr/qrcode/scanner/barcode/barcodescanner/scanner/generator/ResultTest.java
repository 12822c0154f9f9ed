/*
 * Opens the result screen as a generator form would, with check set to "generate" and the code in
 * generate_string. It checks how each kind of code is split into fields, which intents the action
 * views start, and what the header controls do. Most checks read TextViews by id, tap a view and
 * take the intent it started, or read back the row the screen wrote to the "generate" table. In
 * those rows column 0 is the id used for deleting, 2 the title, 3 the kind and 6 the favourite
 * flag as "true" or "false". Settings such as auto-copy and history are stored through
 * SettingStore before the screen opens, and the checks that follow see them already applied.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.SettingStore;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

/** Jobs 4 to 6: the result screen by kind, its actions, and its header and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /** The result screen as a generator form opens it. */
    private static Activity show(String code) {
        return AppFlow.open(ScanResult.class, new Intent().putExtra("check", "generate").putExtra("generate_string", code));
    }

    private static String text(Activity screen, int id) {
        // The cast means the id must name a TextView or a subclass of it.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view and returns the intent that it started. */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Callers read the returned intent for its action, data and extras. Where a click should
        // start nothing, AppFlow.started() is checked against null instead.
        return AppFlow.started();
    }

    private static Cursor lastRow(Activity screen) {
        // The assertion fails when the screen saved nothing, so callers can read columns from the
        // returned cursor straight away.
        Cursor row = new DatabaseSQLite(screen).readSingle("generate");
        assertTrue(row.moveToFirst());
        return row;
    }

    @Test
    public void showsTextSavesItAndAutoCopiesWhenOn() {
        // Auto-copy is switched on before the screen opens, and the clipboard check below depends
        // on it.
        new SettingStore(RuntimeEnvironment.getApplication()).setCopy(true);
        Activity screen = show("hello world");
        assertEquals("hello world", text(screen, R.id.default_textview));
        assertEquals("hello world", text(screen, R.id.history_title));
        // Plain text is stored with the kind "Text".
        assertEquals("Text", lastRow(screen).getString(3));
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        // Nothing was tapped, so the clipboard holds the code only because auto-copy acted when
        // the screen opened.
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withHistoryOffNothingIsSavedAndEditFavouriteHide() {
        new SettingStore(RuntimeEnvironment.getApplication()).setHistory(false);
        Activity screen = show("tel:555");
        // With history off no row is written, and the controls that edit or favourite a row are
        // hidden as well.
        assertFalse(new DatabaseSQLite(screen).readSingle("generate").moveToFirst());
        assertFalse(shown(screen, R.id.history_edit_favourite));
    }

    @Test
    public void emailInMailtoAndMatmsgForms() {
        Activity mailto = show("mailto:a@b.com?subject=Hi there&body=See you");
        assertEquals("a@b.com", text(mailto, R.id.mail_address));
        assertEquals("Hi there", text(mailto, R.id.mail_subject));
        assertEquals("See you", text(mailto, R.id.mail_body));

        // The scheme matches in upper case too. With no query part, the subject and body rows are
        // hidden rather than left empty.
        Activity plain = show("MAILTO:x@y.com");
        assertEquals("x@y.com", text(plain, R.id.mail_address));
        assertFalse(shown(plain, R.id.intent_subject_layout));
        assertFalse(shown(plain, R.id.intent_body_layout));

        Activity matmsg = show("MATMSG:TO:a@b.com;SUB:Hi;BODY:Yo;;");
        assertEquals("a@b.com", text(matmsg, R.id.mail_address));
        assertEquals("Hi", text(matmsg, R.id.mail_subject));
        assertEquals("Yo", text(matmsg, R.id.mail_body));
        // For MATMSG the stored title is the address alone.
        assertEquals("a@b.com", lastRow(matmsg).getString(2));

        // Upper-case scheme with a subject, and MATMSG with no subject: the address stands alone.
        assertEquals("x@y.com", text(show("MAILTO:x@y.com?subject=Hi&body=Yo"), R.id.mail_address));
        assertEquals("a@b.com", text(show("MATMSG:TO:a@b.com;BODY:Yo;;"), R.id.mail_address));
    }

    @Test
    public void smsShowsItsMessageAndTelDoesNot() {
        Activity sms = show("smsto:555:hi there");
        assertEquals("555", text(sms, R.id.telephone_textview));
        assertEquals("hi there", text(sms, R.id.message_textview));
        // The history title joins number and message with one space, so smsto:555:hi there becomes
        // "555 hi there"; the message row is stored with the kind "Message".
        assertEquals("555 hi there", text(sms, R.id.history_title));
        assertEquals("Message", lastRow(sms).getString(3));
        // No message at all: the number stands alone, with no "null" after it.
        assertEquals("555 ", text(show("smsto:555"), R.id.history_title));

        // A tel: code fills the same number view but has no message row, and is stored with the
        // kind "Telephone".
        Activity tel = show("tel:555");
        assertEquals("555", text(tel, R.id.telephone_textview));
        assertFalse(shown(tel, R.id.intent_message));
        assertEquals("Telephone", lastRow(tel).getString(3));
    }

    @Test
    public void contactEventAndWifiShowOnlyTheirPresentFields() {
        Activity contact = show("MECARD:N:Ann;TEL:555;EMAIL:ann@x.com;ADR:Main St;");
        assertEquals("Ann", text(contact, R.id.name_textview));
        assertEquals("ann@x.com", text(contact, R.id.mail_textview));
        assertTrue(shown(contact, R.id.contact_address));
        assertFalse(shown(contact, R.id.contact_website));
        // The title is one labelled line per field present, each ending in a newline: N, TEL,
        // EMAIL and ADR give four lines, and no Website line appears because there is no URL.
        assertEquals("Name:Ann\nPhone:555\nEmail:ann@x.com\nAddress:Main St\n", text(contact, R.id.history_title));

        Activity event = show("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261220\nDTEND:\nLOCATION:Hall\nDESCRIPTION:Fun\nEND:VEVENT");
        assertEquals("Party", text(event, R.id.event_name_textview));
        // DTSTART 20261220 is shown as month name, day, comma and year with no space after the
        // comma. Only the start is compared, so anything after the year may vary. The empty DTEND
        // and the missing ORGANIZER are not shown.
        assertTrue(text(event, R.id.event_start_textview).startsWith("December 20,2026"));
        assertFalse(shown(event, R.id.event_organizer));
        assertEquals("Hall", text(event, R.id.event_location_textview));

        Activity wifi = show("WIFI:S:Home;T:WEP;P:pw;H:true;;");
        assertEquals("WEP", text(wifi, R.id.encryption_textview));
        // H:true is shown as "Yes".
        assertEquals("Yes", text(wifi, R.id.hidden_textView));
        wifi.findViewById(R.id.copy_imageview).performClick();
        // The copy icon copies the password alone, not the whole code.
        assertEquals("pw", wifi.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Home", lastRow(wifi).getString(2));
    }

    @Test
    public void actionsStartTheirIntentsWithTheScannedValues() {
        Activity tel = show("smsto:555:hi");
        // The three taps below share one screen, and each one's intent carries a value parsed from
        // the code: the number, the message as sms_body, and the number as the contact's phone.
        assertEquals("tel:555", tap(tel, R.id.call_layout).getDataString());
        Intent sms = tap(tel, R.id.send_message_layout);
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        Intent contact = tap(tel, R.id.save_contact_layout);
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("555", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        Intent mail = tap(show("MATMSG:TO:a@b.com;SUB:Hi;BODY:Yo;;"), R.id.email_layout);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Uri.decode is applied before comparing because the data string may be percent-encoded.
        assertEquals("mailto:a@b.com", Uri.decode(mail.getDataString()));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Yo", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("http://www.example.com", tap(show("www.example.com"), R.id.website_layout).getDataString());

        Activity card = show("MECARD:N:Ann;ORG:Acme;TEL:555;EMAIL:ann@x.com;URL:www.ann.example;ADR:Main St;");
        assertEquals("tel:555", tap(card, R.id.telephone_imageview).getDataString());
        assertEquals("mailto:ann@x.com", Uri.decode(tap(card, R.id.email_imageview).getDataString()));
        assertEquals("http://www.ann.example", tap(card, R.id.website_textview).getDataString());
        // Addresses open as a geo: query at 0,0 with the address text as q.
        assertEquals("geo:0,0?q=Main St", Uri.decode(tap(card, R.id.address_imageview).getDataString()));
        // The organisation is handed to a search through the "query" extra, and the event
        // organizer below goes the same way.
        assertEquals("Acme", tap(card, R.id.org_imageview).getStringExtra("query"));

        Activity event = show("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261220\nORGANIZER:Boss\nLOCATION:Hall\nEND:VEVENT");
        assertEquals("Boss", tap(event, R.id.org_imageview).getStringExtra("query"));
        assertEquals("geo:0,0?q=Hall", Uri.decode(tap(event, R.id.location_imageview).getDataString()));

        Intent search = tap(show("hello world"), R.id.search_layout);
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("hello world", search.getStringExtra("query"));

        Activity wifi = show("WIFI:S:Home;T:WPA;P:abc;;");
        assertEquals(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK, tap(wifi, R.id.wifi_layout).getAction());

        // On a device without a dialler the action says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves the intent. The screen must catch that and show the toast below.
        show("tel:555").findViewById(R.id.call_layout).performClick();
        assertEquals("Something wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerCopiesSharesRenamesAndTogglesFavourite() {
        Activity screen = show("WIFI:S:Home;T:WPA;P:abc;;");
        // Copy and share both use this labelled text, one line per field, rather than the raw
        // WIFI: string.
        String details = "Network Name:Home\nNetwork Password:abc\nSecurity:WPA\n";
        screen.findViewById(R.id.copy_layout).performClick();
        assertEquals(details, screen.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        Intent share = tap(screen, R.id.share_layout);
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT, so the text is read
        // from the inner intent.
        assertEquals(details, share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.history_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title_edit_text)).setText("  Home wifi ");
        // The new title is trimmed before use: "  Home wifi " becomes "Home wifi" on screen and in
        // the title column.
        dialog.findViewById(R.id.title_update).performClick();
        assertEquals("Home wifi", text(screen, R.id.history_title));
        assertEquals("Home wifi", lastRow(screen).getString(2));

        // Each click flips the stored flag, so two clicks go from "true" back to "false".
        screen.findViewById(R.id.history_favourite).performClick();
        assertEquals("true", lastRow(screen).getString(6));
        screen.findViewById(R.id.history_favourite).performClick();
        assertEquals("false", lastRow(screen).getString(6));

        // A generated code starts with its details folded away.
        assertFalse(shown(screen, R.id.result_layout));
        // Clicking the details control unfolds the result layout.
        screen.findViewById(R.id.result_controls).performClick();
        assertTrue(shown(screen, R.id.result_layout));
    }

    @Test
    public void iconControlsShowTheirWordsAndATapOnTheWordReachesTheControl() {
        Activity screen = show("hello world");
        for (String word : new String[]{"Back", "Edit", "Favourite", "Save", "Share", "Details"}) {
            assertNotNull(word, AppFlow.word(screen, word));
        }
        // Takes the word label's position in the window so the touch below lands on its centre.
        int[] at = new int[2];
        View favourite = AppFlow.word(screen, "Favourite");
        favourite.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // The events go through the decor view, not to the label directly, so they reach
            // whichever view really handles a touch at that point. That proves a tap on the word
            // works the favourite control.
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + favourite.getWidth() / 2f, at[1] + favourite.getHeight() / 2f, 0));
        }
        // The click from ACTION_UP runs as a posted message, so the main looper is drained before
        // the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", lastRow(screen).getString(6));

        // Only a generated code has the details control; where it is gone, so is its word.
        Activity fromHistory = AppFlow.open(ScanResult.class, new Intent().putExtra("check", "history")
                .putExtra("full_code", "hi").putExtra("update_id", "1").putExtra("title", "hi").putExtra("status", "false").putExtra("date", "x"));
        // Opened from history there is no details control and no "Details" word.
        assertNull(AppFlow.word(fromHistory, "Details"));
    }

    @Test
    public void aRecreatedResultScreenShowsItsCodeOnceAndSavesItOnce() {
        String[] codes = {"hello", "mailto:a@b.com", "WIFI:S:Home;T:WPA;P:abc;;", "www.example.com", "tel:555", "smsto:555:hi",
                "MECARD:N:Ann;TEL:555;;", "BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261220\nEND:VEVENT"};
        for (String code : codes) {
            // The screen is built through a controller so that it can be recreated below.
            ActivityController<ScanResult> controller = Robolectric.buildActivity(ScanResult.class,
                    new Intent().putExtra("check", "generate").putExtra("generate_string", code)).setup();
            String title = text(controller.get(), R.id.history_title);
            // recreate() destroys the activity and builds a new one with the same intent and saved
            // state.
            ScanResult screen = controller.recreate().get();
            // A second fragment here would mean the content was added again on recreation; the
            // code is the assertion message so a failure names it.
            assertEquals(code, 1, screen.getSupportFragmentManager().getFragments().size());
            assertEquals(code, title, text(screen, R.id.history_title));
            // A count of 2 would mean the code was saved again when the screen was rebuilt.
            assertEquals(code, 1, new DatabaseSQLite(screen).readSingle("generate").getCount());
            // Deletes the row by its id so the next code's count starts from zero.
            new DatabaseSQLite(screen).delete(lastRow(screen).getString(0));
        }
    }

    @Test
    public void qrImageIsSavedAndSharedOnlyWithStoragePermission() {
        Activity screen = show("hello world");
        screen.findViewById(R.id.generate_save).performClick();
        // Without storage permission the save control asks for it with request code 1.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Feeds back a denial by hand, which must end in the toast below.
        screen.onRequestPermissionsResult(1, new String[]{ResultSave.getPermissionString()}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Go to app setting and give storage Permission", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the next click saves without asking and inserts into the
        // external images collection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ResultSave.getPermissionString());
        screen.findViewById(R.id.generate_save).performClick();
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());

        Intent chooser = tap(screen, R.id.generate_share);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", send.getType());
        // The shared stream is a content URI under the same images collection, sent as image/png.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }
}
