/*
 * Shows the code types a user can generate as a two-column grid, with a bottom bar for switching
 * between create, scan and history. Each grid cell starts Generator and passes the cell's position
 * as the extra "position", which is all that identifies the chosen type. The icon array and the
 * generator_array_list resource must therefore keep the same order. Every navigation path here
 * starts the next screen and then finishes this one, so this screen is not kept on the back stack.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.TextGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help.Setting;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;

public class SelectGeneratorList extends AppCompatActivity implements View.OnClickListener {

    CustomAdapter customAdapter;
    RecyclerView selectRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_generator_list);
        // selectView wires up the bottom bar and findView builds the grid; neither depends on the
        // other.
        selectView();
        findView();
    }

    private void findView() {
        selectRecyclerView = findViewById(R.id.selectRecyclerView);
        selectRecyclerView.setLayoutManager(new GridLayoutManager(SelectGeneratorList.this, 2));
        customAdapter = new CustomAdapter();
        selectRecyclerView.setAdapter(customAdapter);
    }

    private void selectView(){
        LinearLayout QRCreate = findViewById(R.id.QRCreate);
        LinearLayout QRScan = findViewById(R.id.QRScan);
        LinearLayout QRHistory = findViewById(R.id.QRHistory);
        ImageView generateIcon = findViewById(R.id.generateIcon);
        QRCreate.setOnClickListener(this);
        QRScan.setOnClickListener(this);
        QRHistory.setOnClickListener(this);
        // The create tab's icon is drawn white on a gradient background, unlike the per-cell
        // icons, which are tinted with icon_color.
        generateIcon.setColorFilter(Color.WHITE);
        generateIcon.setBackgroundResource(R.drawable.gradient_background);
    }

    @Override
    public void onClick(View v) {
        // Each of the three bar ids replaces this initial value; it is used only if some other
        // view calls this activity's onClick.
        Class activity = TextGenerator.class;
        int id=v.getId();
        if (id == R.id.QRCreate) {
            // Choosing create again restarts this same screen.
            activity = SelectGeneratorList.class;

        } else if (id == R.id.QRScan) {
            activity = ScanCode.class;

        } else if (id == R.id.QRHistory) {
            activity = History.class;
        }

        Intent intent = new Intent(getApplicationContext(), activity);
        startActivity(intent);
        finish();
    }

    /**
     * It is public and takes a View, so a layout can call it; the "activity" extra with the value
     * "generator" tells Setting which screen opened it.
     */
    public void open_setting(View view){
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        intent.putExtra("activity","generator");
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() by default finishes this activity; the lines after it then open
        // ScanCode as the next screen.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ScanCode.class);
        startActivity(intent);
        finish();
    }

    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.adapterViewHolder> {

        /**
         * The eight icons are in display order; getItemCount uses the string array's length, so
         * the array resource must have at most eight entries, or binding position 8 throws
         * ArrayIndexOutOfBoundsException.
         */
        int qr_code_icon_list[] = {R.drawable.text_icon,R.drawable.wifi,R.drawable.call_icon,R.drawable.message_icon,R.drawable.email_icon,R.drawable.save_contact,R.drawable.event_icon,R.drawable.web_browser};
        /**
         * This field initializer runs when CustomAdapter is built in findView, after
         * setContentView, so getResources() is available.
         */
        String qr_code_text_list[] = getResources().getStringArray(R.array.generator_array_list);
        @NonNull
        @Override
        public CustomAdapter.adapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_flow_layout,parent,false);
            return new adapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CustomAdapter.adapterViewHolder holder, final int position) {
            holder.textView.setText(qr_code_text_list[position]);
            holder.imageView.setColorFilter(ContextCompat.getColor(SelectGeneratorList.this, R.color.icon_color));
            holder.imageView.setImageResource(qr_code_icon_list[position]);
            // The click handler captures position when the cell is bound; the list never changes,
            // so the index still points to the right type when the cell is clicked.
            holder.selectLayout.setOnClickListener((v) -> {
                Intent intent = new Intent(getApplicationContext(), Generator.class);
                intent.putExtra("position",position);
                startActivity(intent);
                finish();
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the string array alone, not from the icon array.
            return qr_code_text_list.length;
        }

        public class adapterViewHolder extends RecyclerView.ViewHolder{

            TextView textView;
            ImageView imageView;
            RelativeLayout selectLayout;
            public adapterViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.qr_code_select_text);
                imageView = itemView.findViewById(R.id.qr_code_select_icon);
                selectLayout = itemView.findViewById(R.id.select_layout);
            }
        }
    }
}
