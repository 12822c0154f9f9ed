/*
 * Shows the saved history of scanned, generated and favourite codes as a list. It adds search, a
 * category or date filter panel, swipe actions and a multi-select delete mode. A HistoryHelp built
 * from the current tab type, filter mode and filter text supplies classArrayList, and that same
 * list object is handed to a HistoryAdapter, so removals and search results applied through either
 * one show in both; switching tab or filter rebuilds the pair. Selection state lives in this
 * activity, the adapter reads it on every bind, and row taps call back into startSelection and
 * check. Deletes and favourite changes are written to DatabaseSQLite and applied to the in-memory
 * lists in the same step.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.TextGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.Setting;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanCode;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.SelectGeneratorList;

/**
 * Serves as the one click listener for the bottom navigation, the tabs, the filter panel, search
 * and the selection toolbar; onClick dispatches on the view id.
 */
public class History extends AppCompatActivity implements View.OnClickListener {

    ImageView setting_button, close_select_history, select_all_history, delete_history, clean_search, history_filter_control,
            empty_history_show;
    LinearLayout select_type, create_history, scan_history, controls, favourite_history, history_filter_category,
            history_filter_date;
    View create_view, scan_view, favourite_view, category_view, data_view;
    TextView count_history, filter_result_text;
    RelativeLayout select_list;
    EditText search_history;

    RecyclerView filter_recyclerView, history_recyclerView;
    CardView history_filter, filter_result_layout;

    DatabaseSQLite databaseSQLite;
    HistoryAdapter historyAdapter;
    HistoryHelp historyHelp;
    /**
     * Items picked in selection mode; deleteHistory deletes exactly these, and the toolbar count
     * shows their size.
     */
    List<HistoryItem> classSelectArrayList;
    CheckBox checkBox;
    /**
     * True while the selection toolbar replaces the tab bar; the adapter reads it on each bind to
     * show or hide the checkbox column.
     */
    public boolean isActionMode = false;
    public boolean isShowLayout = true;
    /**
     * Read by the adapter to pre-check every row. A long press sets it to false, so the first
     * select-all tap afterwards selects everything.
     */
    public boolean isAllSelect = true;
    /**
     * Filter mode passed to every new HistoryHelp: 1 after the category button, 2 after the date
     * button.
     */
    public int category_or_date_value = 1;
    /**
     * Row that started selection mode, so the adapter checks its box on the next bind; -1 means
     * none, and the adapter resets it to -1 once used.
     */
    public int position = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The navigation and the views must be looked up before the HistoryHelp is built and
        // historyProcess runs, because historyProcess uses search_history and the recycler view.
        // The first HistoryHelp gets type "scan", since field initialisers run before onCreate.
        selectView();
        findView();
        historyHelp = new HistoryHelp(History.this, category_or_date_value, type, "");
        historyProcess();
        historyFilter(1);
        historyHelp.keyboardListener();
    }

    private void findView() {
        setting_button = findViewById(R.id.setting_button);
        select_type = findViewById(R.id.select_type);
        select_list = findViewById(R.id.select_list);
        controls = findViewById(R.id.controls);
        create_history = findViewById(R.id.create_history);
        scan_history = findViewById(R.id.scan_history);
        favourite_history = findViewById(R.id.favourite_history);
        create_view = findViewById(R.id.create_view);
        scan_view = findViewById(R.id.scan_view);
        favourite_view = findViewById(R.id.favourite_view);
        history_filter_category = findViewById(R.id.history_filter_category);
        history_filter_date = findViewById(R.id.history_filter_date);
        category_view = findViewById(R.id.category_view);
        data_view = findViewById(R.id.data_view);
        count_history = findViewById(R.id.count_history);
        close_select_history = findViewById(R.id.close_select_history);
        select_all_history = findViewById(R.id.select_all_history);
        delete_history = findViewById(R.id.delete_history);
        search_history = findViewById(R.id.search_history);
        clean_search = findViewById(R.id.clean_search);
        history_filter_control = findViewById(R.id.history_filter_controls);
        history_filter = findViewById(R.id.history_filter);
        filter_result_layout = findViewById(R.id.filter_result_layout);
        filter_result_text = findViewById(R.id.filter_result_text);
        empty_history_show = findViewById(R.id.empty_history_show);

        history_recyclerView = findViewById(R.id.history_recyclerView);
        // A one-column grid, so the rows lay out as a plain vertical list.
        history_recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        filter_recyclerView = findViewById(R.id.filter_recyclerView);
        filter_recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        setting_button.setOnClickListener(this);
        create_history.setOnClickListener(this);
        scan_history.setOnClickListener(this);
        favourite_history.setOnClickListener(this);
        history_filter_category.setOnClickListener(this);
        history_filter_date.setOnClickListener(this);
        delete_history.setOnClickListener(this);
        close_select_history.setOnClickListener(this);
        select_all_history.setOnClickListener(this);
        clean_search.setOnClickListener(this);
        history_filter_control.setOnClickListener(this);
        filter_result_layout.setOnClickListener(this);

        databaseSQLite = new DatabaseSQLite(this);
        classSelectArrayList = new ArrayList<>();
    }

    private void historyProcess() {
        // The adapter gets historyHelp.classArrayList itself, not a copy, so search filtering
        // rewrites this same list.
        historyAdapter = new HistoryAdapter(History.this, this, historyHelp.classArrayList);
        // Attached only once; simpleCallback looks up historyHelp and historyAdapter when a swipe
        // happens, so adapters created later by historyLoad are still covered.
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(history_recyclerView);
        history_recyclerView.setAdapter(historyAdapter);
        search_history.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The lowercased, trimmed text goes to the adapter filter; an empty string brings
                // back the adapter's full snapshot.
                historyAdapter.getFilter().filter(charSequence.toString().toLowerCase().trim());
                if (!charSequence.toString().isEmpty()) {
                    historyHelp.visible(clean_search);
                } else {
                    historyHelp.invisible(clean_search);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Only the first long press enters selection mode and selects its row; a long press while
     * already in the mode changes nothing but the count. For example, long-pressing row 3 shows
     * the toolbar, selects that item and sets position to 3 so its box is checked on redraw.
     */
    public void startSelection(int position) {
        if (!isActionMode) {
            select_type.setVisibility(View.GONE);
            select_list.setVisibility(View.VISIBLE);
            isActionMode = true;

            classSelectArrayList.add(historyHelp.classArrayList.get(position));
            this.position = position;

            historyAdapter.notifyDataSetChanged();
        }
        countHistory();
    }

    /**
     * Called after the box has already been toggled, so its new state decides whether the item is
     * added or removed. Unchecking the last selected item leaves the mode through cleanSelectList,
     * for example 1 selected, unchecked, 0 selected, tab bar back.
     */
    public void check(CheckBox checkBox, int position) {
        this.checkBox = checkBox;
        if (checkBox.isChecked()) {
            classSelectArrayList.add(historyHelp.classArrayList.get(position));
        } else {
            classSelectArrayList.remove(historyHelp.classArrayList.get(position));
        }
        if (classSelectArrayList.isEmpty()) {
            cleanSelectList();
        } else {
            countHistory();
        }
    }

    /**
     * Each item is also removed from the adapter's search snapshot; otherwise clearing the search
     * would bring deleted rows back from historyItemDuplicate.
     */
    private void deleteHistory() {
        for (HistoryItem item : classSelectArrayList) {
            historyHelp.classArrayList.remove(item);
            historyAdapter.historyItemDuplicate.remove(item);
            databaseSQLite.delete(item.getHistory_id());
        }
        cleanSelectList();
    }

    /**
     * Leaves selection mode. The full refresh makes every row rebind without checkboxes, and
     * emptyHistory receives the empty-list image.
     */
    private void cleanSelectList() {
        isActionMode = false;
        select_list.setVisibility(View.GONE);
        select_type.setVisibility(View.VISIBLE);

        classSelectArrayList.clear();
        historyAdapter.notifyDataSetChanged();
        countHistory();
        historyHelp.emptyHistory(empty_history_show);
    }

    private void countHistory() {
        // Shows for example "3 Selected " when three items are picked.
        count_history.setText(classSelectArrayList.size() + " Selected ");
    }

    /**
     * Current tab: "scan", "generate" or "favourite". Swipes use it to decide what a left swipe
     * does, and the filter reset uses it to reload the same tab.
     */
    String type = "scan";

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.QRCreate || id == R.id.QRScan || id == R.id.QRHistory) {
            // Bottom navigation: opens another screen and finishes this one.
            click(view.getId());
        } else if (id == R.id.setting_button) {
            Intent intent1 = new Intent(getApplicationContext(), Setting.class);
            intent1.putExtra("activity", "history");
            startActivity(intent1);
            finish();
        } else if (view.getId() == R.id.create_history) {
            historyLoad("generate", create_view, scan_view, favourite_view);
        } else if (view.getId() == R.id.scan_history) {
            historyLoad("scan", scan_view, create_view, favourite_view);
        } else if (view.getId() == R.id.favourite_history) {
            historyLoad("favourite", favourite_view, create_view, scan_view);
        } else if (id == R.id.clean_search) {
            search_history.setText("");
        } else if (id == R.id.history_filter_controls) {
            historyHelp.historyFilterLayout();
        } else if (id == R.id.delete_history) {
            // The dialog opens only when something is selected; with nothing selected a toast is
            // shown instead.
            if (classSelectArrayList.isEmpty()) {
                Toast.makeText(this, "Please Select Items!", Toast.LENGTH_SHORT).show();
            } else {
                deleteHistoryDialog();
            }
        } else if (id == R.id.close_select_history) {
            cleanSelectList();
        } else if (id == R.id.select_all_history) {
            selectAllHistory();
        } else if (id == R.id.history_filter_category) {
            historyFilter(1);
            historyHelp.invisible(data_view);
            historyHelp.visible(category_view);
        } else if (id == R.id.history_filter_date) {
            historyFilter(2);
            historyHelp.invisible(category_view);
            historyHelp.visible(data_view);
        } else if (id == R.id.filter_result_layout) {
            // Removes the active filter. The text is cleared first because historyLoad reads
            // filter_result_text; the list is then rebuilt for the same tab with no filter, and
            // the panel is closed and refilled for the current mode.
            filter_result_text.setText("");
            if (type.matches("scan")) {
                historyLoad(type, scan_view, create_view, favourite_view);
            } else if (type.matches("generate")) {
                historyLoad(type, create_view, scan_view, favourite_view);
            } else if (type.matches("favourite")) {
                historyLoad(type, favourite_view, scan_view, create_view);
            }
            historyHelp.invisible(filter_result_layout);
            inVisibleFilterLayout();
            historyFilter(category_or_date_value);
        }
    }

    /**
     * Confirmation dialog with a transparent window background; only "yes" deletes, and both
     * buttons dismiss it.
     */
    private void deleteHistoryDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.history_delete_dilog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView size = dialog.findViewById(R.id.delete_item_size);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        size.setText("Do you want delete " + classSelectArrayList.size() + " selected item from history?");

        yes.setOnClickListener(view1 -> {
            deleteHistory();
            dialog.dismiss();
        });
        no.setOnClickListener(view1 -> dialog.dismiss());
    }

    /**
     * Toggles with isAllSelect: from true it empties the selection, from false it selects every
     * item currently in the list, which after a search is only the matching rows. For example,
     * with 5 rows shown, a first tap after a long press gives "5 Selected" and a second gives "0
     * Selected", while selection mode stays on.
     */
    private void selectAllHistory() {
        classSelectArrayList.clear();
        if (isAllSelect) {
            isAllSelect = false;
            classSelectArrayList.clear();
        } else {
            classSelectArrayList.addAll(historyHelp.classArrayList);
            isAllSelect = true;
        }
        historyAdapter.notifyDataSetChanged();
        countHistory();
    }

    /**
     * isShowLayout is set to false before historyFilterLayout is asked to toggle the filter panel.
     */
    public void inVisibleFilterLayout() {
        isShowLayout = false;
        historyHelp.historyFilterLayout();
    }

    /**
     * Switches tabs. view_type is the indicator shown for the chosen tab and view1 and view2 are
     * hidden; the current filter mode and filter text carry over into the new HistoryHelp.
     */
    private void historyLoad(String history_type, View view_type, View view1, View view2) {
        // Clearing the search first runs the old adapter's filter with empty text before it is
        // replaced.
        search_history.setText("");
        UIUtil.hideKeyboard(this);

        // A new HistoryHelp and a new adapter replace the old pair, so their lists and the search
        // snapshot start from the new load.
        historyHelp = new HistoryHelp(History.this, category_or_date_value, history_type, filter_result_text.getText().toString());
        historyAdapter = new HistoryAdapter(this, this, historyHelp.classArrayList);
        history_recyclerView.setAdapter(historyAdapter);

        this.type = history_type;
        historyHelp.visible(view_type);
        historyHelp.invisible(view1);
        historyHelp.invisible(view2);
    }

    /**
     * Reloads the current tab with the given value as the filter text passed to HistoryHelp,
     * keeping the current filter mode.
     */
    public void filterHistoryLoad(String history_type) {
        historyHelp = new HistoryHelp(History.this, category_or_date_value, type, history_type);
        historyAdapter = new HistoryAdapter(this, this, historyHelp.classArrayList);
        history_recyclerView.setAdapter(historyAdapter);
    }

    public void click(int id) {
        // From onClick the id is always one of the three checked below, so this default target is
        // replaced.
        Intent intent = new Intent(getApplicationContext(), TextGenerator.class);
        if (id == R.id.QRCreate) {
            intent = new Intent(getApplicationContext(), SelectGeneratorList.class);
        } else if (id == R.id.QRScan) {
            intent = new Intent(getApplicationContext(), ScanCode.class);
        } else if (id == R.id.QRHistory) {
            intent = new Intent(getApplicationContext(), History.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Bottom navigation: all three entries route through onClick, and the history icon is tinted
     * white on the gradient to mark this screen.
     */
    private void selectView() {
        LinearLayout QRCreate, QRScan, QRHistory;
        QRCreate = findViewById(R.id.QRCreate);
        QRScan = findViewById(R.id.QRScan);
        QRHistory = findViewById(R.id.QRHistory);
        QRCreate.setOnClickListener(this);
        QRScan.setOnClickListener(this);
        QRHistory.setOnClickListener(this);
        ImageView historyIcon = findViewById(R.id.historyIcon);

        historyIcon.setColorFilter(Color.WHITE);
        historyIcon.setBackgroundResource(R.drawable.gradient_background);
    }

    /**
     * Drag direction 0 and onMove returning false disable reordering; only left and right swipes
     * are handled.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The position indexes historyHelp.classArrayList, which is the same list the adapter
            // shows, so it matches the swiped row.
            int position = viewHolder.getAdapterPosition();
            HistoryItem history = historyHelp.classArrayList.get(position);
            // Right swipe deletes the row from the database, the search snapshot and the shown
            // list.
            if (ItemTouchHelper.RIGHT == i) {
                databaseSQLite.delete(history.getHistory_id());
                historyAdapter.historyItemDuplicate.remove(history);
                historyHelp.classArrayList.remove(position);
            } else if (ItemTouchHelper.LEFT == i) {
                // In the favourite tab a left swipe unfavourites the item and removes it from the
                // list. Elsewhere it flips status between "true" and "false" and keeps the row.
                if (type.matches("favourite")) {
                    databaseSQLite.updateData(history.getHistory_id(), "false");
                    history.setHistory_status("false");
                    historyAdapter.historyItemDuplicate.remove(history);
                    historyHelp.classArrayList.remove(position);
                } else {
                    if (history.getHistory_status().matches("true")) {
                        history.setHistory_status("false");
                        databaseSQLite.updateData(history.getHistory_id(), "false");
                    } else if (history.getHistory_status().matches("false")) {
                        history.setHistory_status("true");
                        databaseSQLite.updateData(history.getHistory_id(), "true");
                    }
                }
            }
            // The full refresh also redraws a left-swiped row that stays in the list back in
            // place, and it leaves any selection mode.
            cleanSelectList();
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            String s;
            // The left label names what the swipe will do to the row's current status.
            // A row on its way out has no position any more, and is labelled as not a favourite.
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION
                    && historyHelp.classArrayList.get(viewHolder.getAdapterPosition()).getHistory_status().matches("true")) {
                s = "Remove Favourite";
            } else {
                s = "Add Favourite";
            }
            // Paints the red delete background, icon and label for right swipes and the favourite
            // label for left swipes under the row before super moves it by dX.
            new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addSwipeRightBackgroundColor(ContextCompat.getColor(History.this, R.color.swap_right_background))
                    .addSwipeRightActionIcon(R.drawable.delete_icon)
                    .addSwipeRightLabel("Delete")
                    .setSwipeRightLabelColor(Color.WHITE)
                    .addSwipeLeftBackgroundColor(ContextCompat.getColor(History.this, R.color.swap_left_background))
                    .addSwipeLeftLabel(s)
                    .setSwipeLeftLabelColor(Color.WHITE)
                    .create()
                    .decorate();
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    private void historyFilter(int value) {
        // Stored so later HistoryHelp builds use the same mode; the filter list is rebuilt as a
        // new FilterAdapter for it.
        category_or_date_value = value;
        FilterAdapter filterAdapter = new FilterAdapter(this, value);
        filter_recyclerView.setAdapter(filterAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode. Otherwise it returns to the scanner screen and
        // finishes this one.
        if (isActionMode) {
            cleanSelectList();
        } else {
            startActivity(new Intent(getApplicationContext(), ScanCode.class));
            finish();
        }
    }
}
