/*
 * Drives the app's screens under Robolectric by clicking bottom-bar views and pressing Back, then
 * checks which activity comes up next. Each hop goes through tap or back. Both require the current
 * screen to finish rather than stay beneath the new one, and both hand back the activity from
 * AppFlow.next() for an instanceof check. A tapped screen is already finishing, so each further
 * hop starts from a screen freshly opened with AppFlow.open.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.Setting;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

/** Job 13: the bottom bars, the settings control of the generator list, and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Clicks the view with the given id and fails unless the screen is finishing afterwards. It
     * returns AppFlow.next(), which callers compare with the screen they expect.
     */
    private static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        assertTrue(screen.isFinishing());
        return AppFlow.next();
    }

    /**
     * Same contract as tap, with the Back key as the trigger, so a screen that stays open on Back
     * fails here.
     */
    private static Activity back(Activity screen) throws Exception {
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        return AppFlow.next();
    }

    @Test
    public void bottomBarsLinkListScannerAndHistory() throws Exception {
        SelectGeneratorList list = AppFlow.open(SelectGeneratorList.class, new Intent());
        assertTrue(tap(list, R.id.QRScan) instanceof ScanCode);
        // The list is reopened because the one tapped on the line before is already finishing.
        History history = (History) tap(AppFlow.open(SelectGeneratorList.class, new Intent()), R.id.QRHistory);
        assertTrue(tap(history, R.id.QRCreate) instanceof SelectGeneratorList);
        assertTrue(tap(AppFlow.open(History.class, new Intent()), R.id.QRScan) instanceof ScanCode);
    }

    @Test
    public void generatorListOpensSettingsThroughItsLayoutsOnClick() throws Exception {
        SelectGeneratorList list = AppFlow.open(SelectGeneratorList.class, new Intent());
        ArrayList<View> found = new ArrayList<>();
        // The control is found by its content description "Settings" rather than by id, and the
        // first match is clicked. Whichever view in the layout carries that description is
        // therefore the one under test.
        list.getWindow().getDecorView().findViewsWithText(found, "Settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        Activity setting = AppFlow.next();
        assertTrue(setting instanceof Setting);
        // The settings screen is told where it was opened from through the "activity" extra.
        assertEquals("generator", setting.getIntent().getStringExtra("activity"));
    }

    @Test
    public void backKeyLeadsToTheScanner() throws Exception {
        assertTrue(back(AppFlow.open(SelectGeneratorList.class, new Intent())) instanceof ScanCode);
        assertTrue(back(AppFlow.open(History.class, new Intent())) instanceof ScanCode);
        Activity generated = AppFlow.open(ScanResult.class, new Intent().putExtra("check", "generate").putExtra("generate_string", "hi"));
        assertTrue(back(generated) instanceof ScanCode);
        // A result opened from history gets its full set of history extras, and its on-screen back
        // button, not the Back key, leads to History.
        Activity fromHistory = AppFlow.open(ScanResult.class, new Intent().putExtra("check", "history")
                .putExtra("full_code", "hi").putExtra("update_id", "1").putExtra("title", "hi").putExtra("status", "false").putExtra("date", "x"));
        fromHistory.findViewById(R.id.back_button).performClick();
        assertTrue(AppFlow.next() instanceof History);
    }
}
