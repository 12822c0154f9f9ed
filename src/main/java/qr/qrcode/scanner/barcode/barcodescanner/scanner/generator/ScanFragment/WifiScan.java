/*
 * Shows a scanned Wi-Fi network. onCreateView casts the held ParsedResult to a WifiParsedResult
 * and copies its SSID, password, encryption and hidden flag into fields. wifiIntent then makes
 * visible only the rows whose values are present and builds a multi-line text from them. That text
 * and a chosen title go to the host activity through titleInterface, which onAttach cast from the
 * activity. The password row gets a copy-to-clipboard button, and tapping the layout opens the
 * system Wi-Fi picker.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class WifiScan extends Fragment {
    /**
     * hidden starts as "" and is set to "Yes" or "No" before wifiIntent reads it.
     */
    String name, hidden = "", password, encryption, title;

    ParsedResult parsedResult;
    titleInterface titleInterfaceObj;
    CommonIntent commonIntent;


    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public WifiScan() {
    }

    public WifiScan(ParsedResult parsedResultParam) {
        parsedResult = parsedResultParam;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_result, container, false);

        commonIntent = new CommonIntent(getActivity());
        try {
            zxingCheckResult(view);

        } catch (Exception e) {
            commonIntent.exception();

        }

        return view;
    }

    private void zxingCheckResult(View view) {

        WifiParsedResult wifiParsedResult = (WifiParsedResult) parsedResult;
        name = wifiParsedResult.getSsid();
        password = wifiParsedResult.getPassword();
        encryption = wifiParsedResult.getNetworkEncryption();
        // The flag is stored as text so it can be shown directly.
        if (wifiParsedResult.isHidden()) {
            hidden = "Yes";
        } else {
            hidden = "No";
        }
        wifiIntent(view);


    }

    public void wifiIntent(View view) {
        // Example: SSID "Home", password "abc", encryption "WPA" and not hidden give "Network
        // Name:Home\nNetwork Password:abc\nSecurity:WPA\n" and the title "Home".
        StringBuilder stringBuilder = new StringBuilder("");

        if (name != null && !name.isEmpty()) {
            TextView textView = view.findViewById(R.id.name_textview);
            viewVisibility(view.findViewById(R.id.intent_wifi_name));
            textView.setText(name);
            stringBuilder.append("Network Name:").append(name).append("\n");
        }
        if (password != null && !password.isEmpty()) {
            TextView textView = view.findViewById(R.id.pass_textView);
            viewVisibility(view.findViewById(R.id.intent_wifi_password));
            textView.setText(password);
            stringBuilder.append("Network Password:").append(password).append("\n");
            view.findViewById(R.id.copy_imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The click reads the password field as it is when tapped and puts it on the
                    // clipboard as plain text.
                    ClipData clipData = ClipData.newPlainText("key", password);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(), "Password Copied", Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (encryption != null && !encryption.isEmpty()) {
            TextView textView = view.findViewById(R.id.encryption_textview);
            viewVisibility(view.findViewById(R.id.intent_wifi_encryption));
            textView.setText(encryption);
            stringBuilder.append("Security:").append(encryption).append("\n");
        }


        // matches("No") needs the whole string to equal "No". This row therefore shows for "Yes",
        // and also for "" if hidden was never set.
        if (!hidden.matches("No")) {
            TextView textView = view.findViewById(R.id.hidden_textView);
            viewVisibility(view.findViewById(R.id.intent_wifi_hidden));
            textView.setText(hidden);
            stringBuilder.append("Hidden:").append(hidden);
        }


        // The title prefers the network name. Only null is checked here, so an empty SSID still
        // becomes an empty title instead of falling back.
        if (name != null) {
            title = name;
        } else if (password != null) {

            title = "Password:" + password;

        } else {
            // This is reached only when both name and password are null. The title is then the
            // built text, which may be empty or hold only the security and hidden lines.
            title = stringBuilder.toString();
        }

        titleInterfaceObj.dataPass(title, stringBuilder.toString(), "WIFI");
        view.findViewById(R.id.wifi_layout).setOnClickListener(v -> {
            // If no activity handles this action, or the fragment has left its activity, the
            // exception is swallowed and the tap does nothing.
            try {
                getActivity().startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));

            } catch (Exception e) {

            }
        });
    }


    private void viewVisibility(View view) {
        view.setVisibility(View.VISIBLE);
    }


    /**
     * The host activity must implement this to receive the title, combined text and "WIFI" type.
     */
    public interface titleInterface {
        void dataPass(String title, String allData, String type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        try {
            titleInterfaceObj = (titleInterface) activity;
        } catch (Exception e) {
            commonIntent.exception();
        }
    }


}
