/*
 * Robolectric tests for the Setting screen, which they reach through the settings button on the
 * history screen. They cover the four switches and their stored values, and the rating dialog,
 * which sends low ratings to a mail draft and high ratings to the store page. They also cover the
 * share, feedback, privacy and about rows, and the return by back to whichever screen opened
 * settings.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.AppFlow;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.SelectGeneratorList;

/** Jobs 11 and 12: the settings switches and rows, and back to the screen that opened them. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Prefix of the store page link; each assertion appends the package name to it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static Setting openFromHistory() throws Exception {
        History history = AppFlow.open(History.class, new Intent());
        history.findViewById(R.id.setting_button).performClick();
        // Following History's real button means whatever extra History puts on the intent is used,
        // just as in the app.
        return (Setting) AppFlow.next();
    }

    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns the intent that the tap started, or null when it started nothing.
        return AppFlow.started();
    }

    @Test
    public void switchesShowDefaultsAndStoreChanges() throws Exception {
        Setting setting = openFromHistory();
        int[] ids = {R.id.sound_switch, R.id.vibrate_switch, R.id.save_switch, R.id.copy_switch};
        // Follows the order of ids: sound on, vibrate off, history saving on, copy off.
        boolean[] defaults = {true, false, true, false};
        for (int i = 0; i < ids.length; i++) {
            Switch toggle = setting.findViewById(ids[i]);
            assertEquals(defaults[i], toggle.isChecked());
            // One click flips each switch, so every stored value is checked below against the
            // opposite of its default.
            toggle.performClick();
        }
        SettingStore store = new SettingStore(setting);
        assertFalse(store.getSound());
        assertTrue(store.getVibrate());
        assertFalse(store.getHistory());
        assertTrue(store.getCopy());
        // A freshly opened Setting screen reads the stored value, so the copy switch now shows on.
        assertTrue(((Switch) openFromHistory().findViewById(R.id.copy_switch)).isChecked());
    }

    @Test
    public void ratingAsksLowRatersForMailAndSendsHighRatersToTheStore() throws Exception {
        Setting setting = openFromHistory();
        setting.findViewById(R.id.rate_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(2);
        // A rating of 2 reveals the feedback area, not the store link.
        assertTrue(dialog.findViewById(R.id.rating_layout).isShown());
        dialog.findViewById(R.id.rating_submit).performClick();
        // Submitting an empty feedback box is refused with a toast, and no mail is started.
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.rating_edit_text)).setText(" Needs dark mode ");
        dialog.findViewById(R.id.rating_submit).performClick();
        Intent mail = AppFlow.started();
        assertEquals("mailto", mail.getData().getScheme());
        // The typed text, trimmed and URI-encoded, ends the mailto data as its body parameter.
        assertTrue(mail.getDataString().endsWith("&body=" + Uri.encode("Needs dark mode")));

        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // Setting a high rating by itself closes the dialog and opens the store page; no submit
        // press is needed.
        assertFalse(dialog.isShowing());
        assertEquals(STORE + setting.getPackageName(), AppFlow.started().getDataString());
    }

    @Test
    public void shareFeedbackAboutAndPrivacyRows() throws Exception {
        Setting setting = openFromHistory();
        // The recommend row starts a chooser. Its EXTRA_INTENT holds the inner send intent, whose
        // text must contain the store link.
        Intent share = tap(setting, R.id.recommend_layout).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + setting.getPackageName()));
        assertTrue(tap(setting, R.id.feedback_layout).getDataString().startsWith("mailto:"));
        // The privacy row opens a fixed policy link as its data.
        assertEquals("https://privacy.example/privacy-policy", tap(setting, R.id.privacy_layout).getDataString());

        setting.findViewById(R.id.about_layout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.rate).performClick();
        // The about dialog's rate button closes the dialog before opening the store page.
        assertFalse(about.isShowing());
        assertEquals(STORE + setting.getPackageName(), AppFlow.started().getDataString());
        setting.findViewById(R.id.about_layout).performClick();
        // About is opened again because the rate press above closed it.
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, AppFlow.started().getAction());
    }

    @Test
    public void backReturnsToTheScreenThatOpenedSettings() throws Exception {
        Setting fromHistory = openFromHistory();
        fromHistory.findViewById(R.id.back_button).performClick();
        assertTrue(fromHistory.isFinishing());
        assertTrue(AppFlow.next() instanceof History);

        // The "generator" value of the "activity" extra marks settings as opened from the
        // generator list. Calling onBackPressed directly tests the system back path.
        Setting fromList = AppFlow.open(Setting.class, new Intent().putExtra("activity", "generator"));
        fromList.onBackPressed();
        assertTrue(AppFlow.next() instanceof SelectGeneratorList);
    }
}
