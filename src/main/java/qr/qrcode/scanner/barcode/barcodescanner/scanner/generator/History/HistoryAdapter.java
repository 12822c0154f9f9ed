/*
 * Binds history items to rows with a title, date, tinted icon, favourite marker and a checkbox
 * column for selection mode. It reads History's selection fields on every bind and reports taps
 * back through startSelection and check; outside selection mode a tap opens ScanResult with the
 * item's details. The shown list is the caller's list object, while historyItemDuplicate is a copy
 * taken at construction that the search filter draws from. publishResults rewrites the shown list
 * in place, so the caller's list changes with it.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.historyViewHolder> implements Filterable {

    /**
     * Icon backgrounds cycle through these ten colours.
     */
    public int[] historyColor = {R.color.cat_color1, R.color.cat_color2, R.color.cat_color3, R.color.cat_color4,
            R.color.cat_color5, R.color.cat_color6, R.color.cat_color7, R.color.cat_color8, R.color.cat_color9,
            R.color.cat_color10};

    Context context;
    History history;
    /**
     * Advances on each bind, not each position, so a row's colour depends on bind order. For
     * example, the 11th bind finds color at 10 and wraps back to the first colour.
     */
    int color = 0;
    List<HistoryItem> historyItem;
    /**
     * Search snapshot, fixed at construction; items deleted elsewhere must also be removed here or
     * a cleared search shows them again.
     */
    List<HistoryItem> historyItemDuplicate;

    public HistoryAdapter(History history, Context context, List<HistoryItem> historyItem) {
        this.history = history;
        this.context = context;
        this.historyItem = historyItem;
        this.historyItemDuplicate = new ArrayList<>(historyItem);
    }

    @NonNull
    @Override
    public historyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_flow_layout, parent, false);
        return new historyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(historyViewHolder holder, int position) {
        HistoryItem currentItem = historyItem.get(position);

        holder.historyTitle.setText(currentItem.getHistory_title());
        holder.historyDate.setText(currentItem.getHistory_date());

        holder.historyIcon.setColorFilter(Color.WHITE);
        // The icon is stored as the text of a resource id; Integer.parseInt throws
        // NumberFormatException if it is not a number.
        holder.historyIcon.setImageResource(Integer.parseInt(currentItem.getHistory_icon()));

        if (history.isAllSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Checks the row that started selection once, then clears the marker so recycled rows are
        // not checked too.
        if (history.position == position) {
            holder.checkBox.setChecked(true);
            history.position = -1;
        }

        if (historyColor.length <= color) color = 0;
        holder.historyIcon.setBackgroundResource(historyColor[color]);
        color++;

        if (currentItem.getHistory_status().matches("true")) {
            holder.open_activity_icon.setImageResource(R.drawable.favourite_icon);
        } else {
            holder.open_activity_icon.setImageResource(R.drawable.unfavourite_icon);
        }

        // In selection mode the checkbox column grows to 100 pixels and the favourite icon shrinks
        // to 0. Otherwise the reverse happens and the box is unchecked.
        if (history.isActionMode) {
            Anim anim = new Anim(100, holder.checkbox_linear);
            anim.setDuration(300);
            holder.checkbox_linear.setAnimation(anim);

            Anim anim1 = new Anim(0, holder.open_activity_icon);
            anim1.setDuration(300);
            holder.open_activity_icon.setAnimation(anim1);

        } else {
            Anim anim = new Anim(0, holder.checkbox_linear);
            anim.setDuration(300);
            holder.checkbox_linear.setAnimation(anim);
            holder.checkBox.setChecked(false);

            Anim anim1 = new Anim(100, holder.open_activity_icon);
            anim1.setDuration(300);
            holder.open_activity_icon.setAnimation(anim1);
        }

        holder.history_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is the one captured at bind time. After starting selection it
                // closes the filter panel and clears isAllSelect, so the next select-all selects
                // everything.
                history.startSelection(position);
                history.inVisibleFilterLayout();
                history.isAllSelect = false;
                return true;
            }
        });

        holder.history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // In selection mode a row tap flips the box itself and then reports it through check.
            if (history.isActionMode) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }
                history.check(holder.checkBox, position);
            } else {
                Intent intent = new Intent(history, ScanResult.class);
                intent.putExtra("check", "history");
                intent.putExtra("full_code", currentItem.getHistory_code());
                intent.putExtra("update_id", currentItem.getHistory_id());
                intent.putExtra("title", currentItem.getHistory_title());
                intent.putExtra("status", currentItem.getHistory_status());
                intent.putExtra("date", currentItem.getHistory_date());

                history.startActivity(intent);
            }
            }
        });
        // A direct checkbox tap has already toggled the box, so only the report is needed.
        holder.checkBox.setOnClickListener(view -> {
            if (history.isActionMode) {
                history.check(holder.checkBox, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyItem.size();
    }

    public static class historyViewHolder extends RecyclerView.ViewHolder {
        TextView historyTitle, historyDate;
        ImageView historyIcon, open_activity_icon;
        LinearLayout checkbox_linear, history_layout;
        CheckBox checkBox;

        public historyViewHolder(View itemView) {
            super(itemView);
            history_layout = itemView.findViewById(R.id.history_layout);
            checkbox_linear = itemView.findViewById(R.id.checkbox_linear);
            checkBox = itemView.findViewById(R.id.checkbox);
            historyTitle = itemView.findViewById(R.id.history_title);
            historyDate = itemView.findViewById(R.id.history_date);
            historyIcon = itemView.findViewById(R.id.history_icon);
            open_activity_icon = itemView.findViewById(R.id.open_activity_icon);
        }
    }

    @Override
    public Filter getFilter() {
        return codeFilter;
    }

    public Filter codeFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<HistoryItem> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(historyItemDuplicate);
            } else {
                String s = charSequence.toString().toLowerCase().trim();
                for (HistoryItem item : historyItemDuplicate) {
                    if (item.getHistory_code().toLowerCase().contains(s)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the contents of the shared list in place, so History's classArrayList also
            // holds only the matches.
            historyItem.clear();
            historyItem.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Animates a view's layout width in pixels from its width at construction to the target. For
     * example, from 0 to 100 the width at interpolatedTime 0.5 is 50.
     */
    class Anim extends Animation {

        private int startWidth;
        private int width;
        private View view;

        public Anim(int newWidth, View view) {
            width = newWidth;
            this.view = view;
            startWidth = view.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newWidth = startWidth + (int) ((width - startWidth) * interpolatedTime);
            view.getLayoutParams().width = newWidth;
            view.requestLayout();
            super.applyTransformation(interpolatedTime, t);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
