/*
 * A settings screen that shows four on/off preferences, backed by SettingStore, plus rows for
 * rating, sharing, feedback mail, an about dialog and a privacy page. onCreate creates the store
 * before switchProcess reads from it, and findView routes every row click to the single onClick
 * switch. Rating and about dialogs reuse share() and the same store link that is built from the
 * package name. Back navigation is chosen by an "activity" extra that the launching screen must
 * supply.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Help;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.History.History;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.SelectGeneratorList;

public class Setting extends AppCompatActivity implements View.OnClickListener {
    Switch sound_switch, vibrate_switch, save_switch, copy_switch;
    RelativeLayout rate_layout, recommend_layout, feedback_layout, about_layout, privacy_layout;
    ImageView back_button;
    TextView title;
    /**
     * Created in onCreate, before switchProcess, which needs it to load the saved switch states.
     */
    SettingStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        store = new SettingStore(this);
        findView();
        switchProcess();
    }

    private void findView() {
        back_button = findViewById(R.id.back_button);
        title = findViewById(R.id.title);
        sound_switch = findViewById(R.id.sound_switch);
        vibrate_switch = findViewById(R.id.vibrate_switch);
        save_switch = findViewById(R.id.save_switch);
        copy_switch = findViewById(R.id.copy_switch);
        rate_layout = findViewById(R.id.rate_layout);
        recommend_layout = findViewById(R.id.recommend_layout);
        feedback_layout = findViewById(R.id.feedback_layout);
        about_layout = findViewById(R.id.about_layout);
        privacy_layout = findViewById(R.id.privacy_layout);

        title.setText(getString(R.string.setting));
        back_button.setOnClickListener(this);
        rate_layout.setOnClickListener(this);
        recommend_layout.setOnClickListener(this);
        feedback_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        privacy_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable row is dispatched by its view id, and an id that is not listed does
        // nothing.
        switch (v.getId()){
            case R.id.back_button:
                this.onBackPressed();
                break;
            case R.id.rate_layout:
                ratingDialog();
                break;
            case R.id.recommend_layout:
                share();
                break;
            case R.id.feedback_layout: {
                // The subject is URI-encoded so that spaces and symbols in the app name survive
                // inside the mailto query. The body is left empty for the user to fill in.
                String mailto = "mailto:feedback@mail.example?" +
                        "&subject=" + Uri.encode("Feedback for " + getString(R.string.app_name)) +
                        "&body=" + Uri.encode("");
                // Build the intent
                Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                emailIntent.setData(Uri.parse(mailto));
                startActivity(emailIntent);
                break;
            }
            case R.id.about_layout:
                aboutDialog();
                break;
            case R.id.privacy_layout:
                // Opened with ACTION_VIEW, so whatever app handles web links shows the page.
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://privacy.example/privacy-policy"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a rating dialog. A rating under 4 reveals a text box for written feedback, and a
     * rating of 4 or more closes the dialog and opens the app's store page.
     */
    private void ratingDialog() {
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.rating_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // These lookups happen after setContentView, because the views exist only once the layout
        // is set on the dialog.
        final RatingBar rating_bar=dialog.findViewById(R.id.rating_bar);
        final LinearLayout rating_layout=dialog.findViewById(R.id.rating_layout);
        final EditText rating_edit_text=dialog.findViewById(R.id.rating_edit_text);
        Button rating_submit=dialog.findViewById(R.id.rating_submit);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The listener fires on every change. For example, 3.5 stars shows the feedback
                // box, and a later change to 4 closes the dialog and leaves for the store.
                if (rating_bar.getRating()<4){
                    rating_layout.setVisibility(View.VISIBLE);
                }else {
                    dialog.dismiss();
                    rating_layout.setVisibility(View.GONE);
                    Toast.makeText(Setting.this,"Thank you",Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
            }
        });
        rating_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is refused with a toast, and only non-empty
                // text is mailed.
                if (rating_edit_text.getText().toString().trim().isEmpty()){
                    Toast.makeText(Setting.this,"Please write something",Toast.LENGTH_SHORT).show();
                }else {
                    String emailBody = rating_edit_text.getText().toString().trim();
                    String mailto = "mailto:feedback@mail.example?" +
                            "&subject=" + Uri.encode(getString(R.string.app_name) + " Feedback") +
                            "&body=" + Uri.encode(emailBody);
                    // Build the intent
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                    emailIntent.setData(Uri.parse(mailto));
                    startActivity(emailIntent);
                }
            }
        });
    }

    /**
     * The about dialog offers share and rate, and each action dismisses the dialog first so it
     * does not stay over the activity that is started.
     */
    private void aboutDialog() {
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.about_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share();
            }
        });
        dialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
    }

    /**
     * Sends a plain-text message with the store link through the system chooser. Any exception
     * while starting it is caught and ignored, so the user sees nothing if no app can take it.
     */
    public void share() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String message = getString(R.string.app_name) + " download link: \n" +
                    "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(sendIntent, "share with"));
        } catch (Exception e) {

        }
    }

    /**
     * Each switch is set from the store before its listener is attached. Calling setChecked
     * afterwards would fire the listener and write the value back.
     */
    private void switchProcess() {
        sound_switch.setChecked(store.getSound());
        vibrate_switch.setChecked(store.getVibrate());
        save_switch.setChecked(store.getHistory());
        copy_switch.setChecked(store.getCopy());
        sound_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setSound(isChecked);
            }
        });
        vibrate_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setVibrate(isChecked);
            }
        });
        save_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setHistory(isChecked);
            }
        });
        copy_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                store.setCopy(isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The extra is compared against "history" and "generator", and only these two values pick
        // a destination screen. A new screen is started and this one is finished, rather than
        // popping the back stack.
        String activity=getIntent().getStringExtra("activity");
        Class sourceActivity=null;
        if (activity.matches("history")){
            sourceActivity=History.class;
        }else if (activity.matches("generator")){
            sourceActivity= SelectGeneratorList.class;
        }
        Intent intent=new Intent(getApplicationContext(),sourceActivity);
        startActivity(intent);
        finish();
    }
}
