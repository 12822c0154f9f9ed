/*
 * Loads saved code history for the History screen and drives some of its views. The constructor
 * does the whole load at once: it creates six empty column lists, runs one database query chosen
 * from type, category_date and category_or_date_value, and copies each row into the lists. It then
 * zips the lists by index into HistoryItem objects and shows or hides the empty-history view. The
 * filter and keyboard methods share the History activity's isShowLayout flag.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History;

import android.database.Cursor;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class HistoryHelp {

    History history;
    Cursor cursor;
    DatabaseSQLite databaseSQLite;

    String type, category_date;
    ArrayList<String> idArrayList, codeArrayList, categoryIconArrayList, titleArrayList, statusArrayList, dateArrayList;
    /**
     * Equal to 1 means category_date names a category; any other value means it is a date or a
     * month.
     */
    int category_or_date_value;
    List<HistoryItem> classArrayList;


    HistoryHelp(History history, int category_or_date_value, String type, String category_date) {
        this.history = history;
        this.category_or_date_value = category_or_date_value;
        this.type = type;
        this.category_date = category_date;
        databaseSQLite = new DatabaseSQLite(history);
        findArray();
        GET_HISTORY();
        classArray();
    }


    private void findArray() {

        idArrayList = new ArrayList<>();
        codeArrayList = new ArrayList<>();
        titleArrayList = new ArrayList<>();
        categoryIconArrayList = new ArrayList<>();
        statusArrayList = new ArrayList<>();
        dateArrayList = new ArrayList<>();
    }


    //read data from database
    public void GET_HISTORY() {

        // String.matches needs a whole-string match, so only the exact type "favourite" uses the
        // favourite queries.
        if (type.matches("favourite")) {

            // Checked in order: an empty category_date reads all rows, value 1 filters by
            // category, the exact text "Today" filters by today's date, and anything else is taken
            // as a month.
            if (category_date.isEmpty()) {
                cursor = databaseSQLite.readSingleFavourite();
            } else if (category_or_date_value == 1) {
                cursor = databaseSQLite.readFavouriteCategory(category_date);
            } else if (category_date.matches("Today")) {
                // Full month name, two-digit day and four-digit year in the default locale; only
                // rows stored in the same pattern match.
                String currentMonth = new SimpleDateFormat("MMMM dd, yyyy").format(new Date());
                cursor = databaseSQLite.readFavouriteToday(currentMonth);
            } else {
                cursor = databaseSQLite.readFavouriteMonth(category_date);
            }
        } else {
            if (category_date.isEmpty()) {
                cursor = databaseSQLite.readSingle(type);
            } else if (category_or_date_value == 1) {
                cursor = databaseSQLite.readCategory(type,category_date);
            } else if (category_date.matches("Today")) {
                String currentMonth = new SimpleDateFormat("MMMM dd, yyyy").format(new Date());
                cursor = databaseSQLite.readToday(type, currentMonth);
            } else {
                cursor = databaseSQLite.readMonth(type, category_date);
            }
        }

        // Only columns 0, 1, 2, 4, 6 and 8 are kept; each row adds one value to all six lists, so
        // index i always refers to the same row.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {

                idArrayList.add(cursor.getString(0));
                codeArrayList.add(cursor.getString(1));
                titleArrayList.add(cursor.getString(2));
                categoryIconArrayList.add(cursor.getString(4));
                statusArrayList.add(cursor.getString(6));
                dateArrayList.add(cursor.getString(8));

            }

        }
        cursor.close();
    }


    // combine the column lists into history items
    public void classArray() {

        classArrayList = new ArrayList<>();
        String id, code, title, icon, status, date;


        for (int i = 0; i < codeArrayList.size(); i++) {

            id = idArrayList.get(i);
            code = codeArrayList.get(i);
            title = titleArrayList.get(i);
            icon = categoryIconArrayList.get(i);
            status = statusArrayList.get(i);
            date = dateArrayList.get(i);


            classArrayList.add(new HistoryItem(id, code, title, icon, status, date));


        }

        emptyHistory(history.empty_history_show);

    }


    public void historyFilterLayout() {
        // The flag is true while the panel is hidden: with it true this opens the panel, sets the
        // close icon and hides the keyboard; with it false it closes the panel.
        if (history.isShowLayout) {
            history.isShowLayout = false;
            history.history_filter_control.setImageResource(R.drawable.close_icon);
            visible(history.history_filter);
            UIUtil.hideKeyboard(history);


        } else {

            history.isShowLayout = true;
            history.history_filter_control.setImageResource(R.drawable.filter_icon);
            invisible(history.history_filter);

        }
    }


    public void keyboardListener() {

        KeyboardVisibilityEvent.setEventListener(history, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {

                if (isOpen) {
                    invisible(history.controls);
                    // Forcing the flag false sends the next call down the closing branch, so an
                    // opening keyboard always hides the filter, whatever its state was.
                    history.isShowLayout = false;
                    historyFilterLayout();
                } else {
                    visible(history.controls);
                }


            }
        });

    }


    public void emptyHistory(View view) {
        if (classArrayList.isEmpty()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void invisible(View view) {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        view.setVisibility(View.GONE);
    }

}
