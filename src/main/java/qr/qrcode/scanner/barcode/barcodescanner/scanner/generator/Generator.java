/*
 * Reads the "position" extra, titles the screen with that entry of generator_array_list, and
 * places the matching form in generator_container. Positions 2 and 3 share TelephoneGenerator, and
 * a boolean tells them apart. Any other index that the array accepts, including a missing extra,
 * gets the text form. Back starts the list screen again and closes this one.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.ContactGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.EmailGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.EventGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.TelephoneGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.TextGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.WIFIGenerator;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment.WebsiteGenerator;

/**
 * Shows the form of the kind picked in SelectGeneratorList. The "position" extra indexes
 * generator_array_list, and the forms themselves open ScanResult and finish this screen.
 */
public class Generator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generator);
        // A missing extra reads as 0, the text form. The same index picks both the title and the
        // form, so the array order and the switch cases must stay in step.
        int position = getIntent().getIntExtra("position", 0);

        ImageView back_button = findViewById(R.id.back_button);
        TextView title = findViewById(R.id.title);
        // An index outside the array's bounds throws here, before the switch is reached.
        title.setText(getResources().getStringArray(R.array.generator_array_list)[position]);
        // The header button goes through onBackPressed, so it and the system back key leave the
        // same way.
        back_button.setOnClickListener(v -> onBackPressed());

        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new WIFIGenerator();
                break;
            case 2:
                // true gives the message variant; GenerateTest expects it to produce
                // "smsto:555:hi" where false produces "tel:555".
                fragment = new TelephoneGenerator(false);
                break;
            case 3:
                fragment = new TelephoneGenerator(true);
                break;
            case 4:
                fragment = new EmailGenerator();
                break;
            case 5:
                fragment = new ContactGenerator();
                break;
            case 6:
                fragment = new EventGenerator();
                break;
            case 7:
                fragment = new WebsiteGenerator();
                break;
            default:
                fragment = new TextGenerator();
        }
        // A rebuilt screen gets its form back from the saved state, with what was typed in it.
        if (savedInstanceState == null) {
            // On recreation the fragment built by the switch is dropped. Adding it again would
            // stack a second form on the restored one; GenerateTest checks there is exactly one.
            getSupportFragmentManager().beginTransaction().add(R.id.generator_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // SelectGeneratorList finished itself when it opened this screen, so it is started again.
        startActivity(new Intent(getApplicationContext(), SelectGeneratorList.class));
        // Finishing takes this form off the back stack, so back from the list does not come here
        // again.
        finish();
    }
}
