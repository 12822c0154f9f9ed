/*
 * A fragment that finds the first web address in the text typed into its field and hands it to
 * ScanResult as a "generate" request. onCreateView inflates the layout, findView binds the input
 * field and the create button, and a click on the button runs generateSetUp. generateSetUp either
 * shows a toast when no address is found, or starts ScanResult with the address and closes the
 * host activity.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class WebsiteGenerator extends Fragment {
    EditText website_url;
    TextView create_button;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website_generator, container, false);
        // The views must be bound before the click listener is attached, because the listener body
        // reads website_url.
        findView(view);

        create_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateSetUp();
            }
        });

        return view;
    }

    private void findView(View view) {
        website_url = view.findViewById(R.id.website_url);
        create_button = view.findViewById(R.id.create_button);
    }

    private void generateSetUp() {
        final Activity activity = getActivity();
        final String website = website_url.getText().toString();
        String valid_url="";
        String regex1="\\(?\\b(https://|http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
        Matcher matcher=Pattern.compile(regex1).matcher(website);
        if (matcher.find()){
            valid_url=matcher.group();
            if (valid_url.startsWith("(") && valid_url.endsWith(")")){
                valid_url=valid_url.substring(1,valid_url.length()-1);
            }
        }
        if (valid_url.isEmpty()){
            Toast.makeText(activity, "Type Valid Url", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent=new Intent(activity,ScanResult.class);
            intent.putExtra("check","generate");
            // The matched URL is sent, without the text around it.
            intent.putExtra("generate_string",valid_url);
            startActivity(intent);
            // The host activity is closed, so going back from ScanResult does not return to this
            // form.
            activity.finish();
        }
    }
}
