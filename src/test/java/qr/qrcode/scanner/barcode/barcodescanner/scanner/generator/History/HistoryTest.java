/*
 * Robolectric tests for the History screen against its SQLite database. Rows are written either by
 * opening ScanResult in generate mode or by seeding them with insertCode. The tests then switch
 * between the scan, create and favourite tabs, search, pick category and date chips, open an
 * entry, select and delete rows, and swipe them. codes reads the list held by History's
 * historyHelp after the main looper idles, so the assertions see what the adapter was given.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.AppFlow;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

/** Jobs 9 and 10: history tabs, search, filters, opening an entry, selection, delete and swipes. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * A fresh application per test means each test starts with an empty database.
     */
    DatabaseSQLite database;
    /**
     * These are the formats the rows are seeded with: the full month name, and the day as "MMMM
     * dd, yyyy". Matching them lets the Today and month filters find the seeded rows.
     */
    String thisMonth, today;

    @Before
    public void setUp() {
        database = new DatabaseSQLite(RuntimeEnvironment.getApplication());
        thisMonth = (String) DateFormat.format("MMMM", new Date());
        today = new SimpleDateFormat("MMMM dd, yyyy").format(new Date());
    }

    /** A row as ScanResult writes it. */
    private void seed(String code, String category, String type, String month, String date, boolean favourite) {
        // The code is passed as both of the first two values. The icon is stored as the drawable
        // id in text form, and the returned row id is kept for marking a favourite.
        long id = database.insertCode(code, code, category, String.valueOf(R.drawable.text_icon), type, month, date);
        if (favourite) {
            // A favourite is marked by writing the string "true" into the row.
            database.updateData(String.valueOf(id), "true");
        }
    }

    private static List<String> codes(History history) {
        // Idling applies list updates posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> codes = new ArrayList<>();
        // Reading the helper's list, not the views, also counts rows that are scrolled out of
        // sight.
        for (HistoryItem item : history.historyHelp.classArrayList) {
            codes.add(item.getHistory_code());
        }
        return codes;
    }

    /** Types in the search box; the adapter's Filter answers on its own thread, so this waits for one row. */
    private static void search(History history, String text) throws InterruptedException {
        ((EditText) history.findViewById(R.id.search_history)).setText(text);
        // Up to 100 tries of 20 ms, about two seconds. The loop stops early only at exactly one
        // row, so a search expecting another count waits out the whole limit.
        for (int i = 0; i < 100 && codes(history).size() != 1; i++) {
            Thread.sleep(20);
        }
    }

    private static View row(History history, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.history_recyclerView);
        // history_layout is the part of a row that takes clicks and long clicks.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.history_layout);
    }

    private static void chip(History history, int tab, int position) {
        // Each tab button shows its own chips; position indexes the chips of that tab.
        history.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chips = history.findViewById(R.id.filter_recyclerView);
        chips.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tabsSearchAndOpeningAnEntry() throws Exception {
        // Opening ScanResult in generate mode writes a row of type "generate", just as it does
        // after a form.
        AppFlow.open(ScanResult.class, new Intent().putExtra("check", "generate").putExtra("generate_string", "tel:555"));
        AppFlow.open(ScanResult.class, new Intent().putExtra("check", "generate").putExtra("generate_string", "hello world"));
        seed("https://example.com", "Website", "scan", thisMonth, today, true);

        History history = AppFlow.open(History.class, new Intent());
        // The default tab shows only scan rows, so just the seeded site appears.
        assertEquals(Arrays.asList("https://example.com"), codes(history));
        history.findViewById(R.id.create_history).performClick();
        // The create tab lists the newest row first, so "hello world", written second, comes
        // before "tel:555".
        assertEquals(Arrays.asList("hello world", "tel:555"), codes(history));
        history.findViewById(R.id.favourite_history).performClick();
        // The favourite tab shows the row marked in seed, even though that row came from a scan.
        assertEquals(Arrays.asList("https://example.com"), codes(history));

        history.findViewById(R.id.create_history).performClick();
        // word returns null while no visible view shows "Clear", so the clear control appears only
        // once the search has text.
        assertNull(AppFlow.word(history, "Clear"));
        // The upper-case query still finds "hello world", so the search ignores case.
        search(history, "HELLO");
        assertEquals(Arrays.asList("hello world"), codes(history));
        assertTrue(history.findViewById(R.id.clean_search).isShown());
        assertNotNull(AppFlow.word(history, "Clear"));

        row(history, 0).performClick();
        Activity entry = AppFlow.next();
        assertEquals("hello world", ((TextView) entry.findViewById(R.id.default_textview)).getText().toString());
        assertEquals("history", entry.getIntent().getStringExtra("check"));
        // Opening an entry from history writes no new generate row.
        assertEquals(2, database.readSingle("generate").getCount());
    }

    @Test
    public void filtersByCategoryTodayAndMonthOnEachTab() {
        seed("today text", "Text", "generate", thisMonth, today, false);
        seed("WIFI:S:Old;;", "WIFI", "generate", "March", "March 03, 2025", false);
        seed("old site", "Website", "scan", "March", "March 03, 2025", true);

        History history = AppFlow.open(History.class, new Intent());
        history.findViewById(R.id.create_history).performClick();
        // The filter chips live inside controls that this click opens.
        history.findViewById(R.id.history_filter_controls).performClick();
        // Category chip 1 is WIFI in this data set; the label shown beside the result is checked
        // next.
        chip(history, R.id.history_filter_category, 1);
        assertEquals(Arrays.asList("WIFI:S:Old;;"), codes(history));
        assertEquals("WIFI", ((TextView) history.findViewById(R.id.filter_result_text)).getText().toString());
        chip(history, R.id.history_filter_date, 0);
        assertEquals(Arrays.asList("today text"), codes(history));
        // Date chip 0 is Today and chip 3 is the older seeded month; only the WIFI row is a create
        // row in that month.
        chip(history, R.id.history_filter_date, 3);
        assertEquals(Arrays.asList("WIFI:S:Old;;"), codes(history));
        // Tapping the result label clears the filter, and both create rows come back.
        history.findViewById(R.id.filter_result_layout).performClick();
        assertEquals(2, codes(history).size());

        // The favourite tab reads its own queries: any category, a category, Today and a month.
        assertEquals(1, new HistoryHelp(history, 1, "favourite", "").classArrayList.size());
        // The second argument 1 filters by the category text, and 2 by the date text. Building the
        // helper loads its list at once.
        assertEquals(1, new HistoryHelp(history, 1, "favourite", "Website").classArrayList.size());
        assertEquals(0, new HistoryHelp(history, 1, "favourite", "Text").classArrayList.size());
        // The only favourite was seeded in an older month, so Today finds nothing.
        assertEquals(0, new HistoryHelp(history, 2, "favourite", "Today").classArrayList.size());
        assertEquals(1, new HistoryHelp(history, 2, "favourite", "March").classArrayList.size());
        assertEquals(1, new HistoryHelp(history, 2, "scan", "March").classArrayList.size());
    }

    @Test
    public void selectAllAndDeleteAfterConfirmation() {
        seed("one", "Text", "scan", thisMonth, today, false);
        seed("two", "Text", "scan", thisMonth, today, false);
        seed("three", "Text", "scan", thisMonth, today, false);
        History history = AppFlow.open(History.class, new Intent());

        // A long press enters selection mode with the pressed row already selected.
        row(history, 1).performLongClick();
        assertTrue(history.findViewById(R.id.select_list).isShown());
        TextView count = history.findViewById(R.id.count_history);
        // The count text ends with a space, which the assertions match exactly.
        assertEquals("1 Selected ", count.getText().toString());
        row(history, 0).performClick();
        assertEquals("2 Selected ", count.getText().toString());
        // Select all takes every row in the list, lifting the count from 2 to 3.
        history.findViewById(R.id.select_all_history).performClick();
        assertEquals("3 Selected ", count.getText().toString());

        history.findViewById(R.id.delete_history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want delete 3 selected item from history?",
                ((TextView) dialog.findViewById(R.id.delete_item_size)).getText().toString());
        // Confirming deletes the rows from the database and the list, shows the empty view, and
        // ends selection mode.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(0, database.readSingle("scan").getCount());
        assertTrue(codes(history).isEmpty());
        assertTrue(history.findViewById(R.id.empty_history_show).isShown());
        assertFalse(history.isActionMode);
    }

    private static void swipe(History history, int position, int direction) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.history_recyclerView);
        // onSwiped is called directly in place of a drag gesture, with the holder at that place in
        // the shown list.
        history.simpleCallback.onSwiped(list.findViewHolderForAdapterPosition(position), direction);
    }

    @Test
    public void swipeRightDeletesAndLeftTogglesFavourite() throws Exception {
        seed("old", "Text", "scan", thisMonth, today, false);
        seed("new", "Text", "scan", thisMonth, today, false);
        History history = AppFlow.open(History.class, new Intent());

        // A search first, so the swiped row's place in the list differs from its place in all rows.
        search(history, "old");
        // "old" is at place 1 among all rows but place 0 after the search. The right row going
        // shows that the swipe removed the row that was shown, not the one at that index in all
        // rows.
        swipe(history, 0, ItemTouchHelper.RIGHT);
        assertTrue(codes(history).isEmpty());
        search(history, "");
        assertEquals(Arrays.asList("new"), codes(history));
        assertEquals(1, database.readSingle("scan").getCount());

        // The first left swipe marks "new" as a favourite, and the second removes the mark.
        swipe(history, 0, ItemTouchHelper.LEFT);
        assertEquals(1, database.readSingleFavourite().getCount());
        swipe(history, 0, ItemTouchHelper.LEFT);
        assertEquals(0, database.readSingleFavourite().getCount());

        swipe(history, 0, ItemTouchHelper.LEFT);
        history.findViewById(R.id.favourite_history).performClick();
        // On the favourite tab, a left swipe removes the mark and the row leaves that tab's list.
        swipe(history, 0, ItemTouchHelper.LEFT);
        assertTrue(codes(history).isEmpty());
        assertEquals(0, database.readSingleFavourite().getCount());

        // A row on its way out has no adapter position while it is drawn.
        RecyclerView list = history.findViewById(R.id.history_recyclerView);
        // The holder comes straight from createViewHolder and is not attached, so it has no
        // adapter position. dX of -10 is a leftward swipe, and the call must return without
        // throwing.
        history.simpleCallback.onChildDraw(new Canvas(), list, history.historyAdapter.createViewHolder(list, 0),
                -10, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
    }
}
