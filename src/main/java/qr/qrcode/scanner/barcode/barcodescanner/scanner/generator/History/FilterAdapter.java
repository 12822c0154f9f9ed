/*
 * A horizontal list of history filters, shown either as categories with icons (mode 1) or as date
 * ranges with a one-letter badge (mode 2), both taken from string-array resources. A tap calls
 * History.filterHistoryLoad with the row's label and shows History's result banner. It then
 * records the tapped row so every row is rebound with only that one highlighted.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.mainViewHolder> {
    /**
     * This must be 1 or 2. Any other value leaves filter_list null, and getItemCount would then
     * fail.
     */
    int category_or_date_value;
    History history;
    String[] filter_list;
    int[] filter_icon_list;
    String[] filter_category_list;
    String[] filter_date_list;
    /**
     * -1 means no row is highlighted, and it is replaced by the tapped position on each click.
     */
    private int currentPosition = -1;
    FilterAdapter(History history, int category_or_date_value) {
        this.history=history;
        this.category_or_date_value=category_or_date_value;
        arrayList();
        if (category_or_date_value==1){
            filter_list=filter_category_list;
        }else if (category_or_date_value==2){
            filter_list=filter_date_list;
        }
    }

    private void arrayList() {
        // Icons are indexed by the same position as the category list, so this array must have an
        // entry for every category row.
        filter_icon_list=new int[]{R.drawable.text_icon,R.drawable.wifi,R.drawable.call_icon,R.drawable.message_icon, R.drawable.email_icon,R.drawable.save_contact,R.drawable.event_icon,R.drawable.web_browser};
        filter_category_list=history.getResources().getStringArray(R.array.generator_array_list);
        filter_date_list=history.getResources().getStringArray(R.array.date_array_list);
    }

    @Override
    public mainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(history).inflate(R.layout.filter_flow_layout,parent,false);
        return new mainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final mainViewHolder holder, final int position) {
        if (category_or_date_value==1){
            holder.filter_text_icon.setVisibility(View.GONE);
            holder.filter_icon.setVisibility(View.VISIBLE);
            holder.filter_icon.setColorFilter(Color.WHITE);
            // The icon is tinted white to stand out on the row.
            holder.filter_icon.setImageResource(filter_icon_list[position]);
        }else {
            holder.filter_icon.setVisibility(View.GONE);
            holder.filter_text_icon.setVisibility(View.VISIBLE);
            // In date mode the badge is the first character of the trimmed label, so every date
            // entry must contain a non-blank character.
            holder.filter_text_icon.setText(String.valueOf(filter_list[position].trim().charAt(0)));
        }
        holder.filter_title.setText(filter_list[position]);

        // Views are recycled, so both branches reset the background and text colour, or a reused
        // row would keep an old highlight.
        if (currentPosition == position) {
            holder.filter_layout.setBackground( history.getResources().getDrawable(R.drawable.round_gradient_background));
            holder.filter_title.setTextColor(Color.WHITE);
        } else {
            holder.filter_layout.setBackgroundColor(history.getResources().getColor(R.color.white));
            holder.filter_title.setTextColor(history.getResources().getColor(R.color.text_color));
        }
        holder.filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label string itself is passed to History as the filter key, so it must match
                // whatever filterHistoryLoad expects.
                history.filterHistoryLoad(filter_list[holder.getAdapterPosition()]);
                history.filter_result_layout.setVisibility(View.VISIBLE);
                history.filter_result_text.setText(filter_list[holder.getAdapterPosition()]);
                currentPosition = position;
                // A full refresh is needed because the highlight moves from the old row to the new
                // one, and both must be rebound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filter_list.length;
    }

    public class mainViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout filter_layout;
        ImageView filter_icon;
        TextView filter_text_icon,filter_title;

        public mainViewHolder(View itemView) {
            super(itemView);
            filter_layout = itemView.findViewById(R.id.filter_layout);
            filter_icon = itemView.findViewById(R.id.filter_icon);
            filter_text_icon = itemView.findViewById(R.id.filter_text_icon);
            filter_title = itemView.findViewById(R.id.filter_title);
        }
    }
}
