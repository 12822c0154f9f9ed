/*
 * Builds a WIFI: network string from a network name, a password and a security type picked from a
 * spinner, then hands it to ScanResult and finishes the host activity. The name and the password
 * are both required. The security type is the text of the spinner's selected item.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class WIFIGenerator extends Fragment {

    EditText network_name,network_password;
    Spinner network_security_type;
    TextView create_button;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_generator,container,false);
        findView(view);
        create_button.setOnClickListener((create_button)->{
            generateSetUp();
        });
        return view;
    }


    private void findView(View v){
        network_name = v.findViewById(R.id.network_name);
        network_password = v.findViewById(R.id.network_password);
        network_security_type = v.findViewById(R.id.network_security_type);
        create_button = v.findViewById(R.id.create_button);
    }

    private void generateSetUp(){
        Activity activity = getActivity();
        String name,pass,type;
        name = network_name.getText().toString();
        pass = network_password.getText().toString();
        // getSelectedItem() returns null when the spinner has no items, and toString() would then
        // throw; the items come from the layout or its adapter.
        type = network_security_type.getSelectedItem().toString();
        if(name.isEmpty()){
            Toast.makeText(activity, "Type Network Name", Toast.LENGTH_SHORT).show();
        } else if (pass.isEmpty()){
            // A password is required for every type, including an open network if the spinner
            // lists one.
            Toast.makeText(activity, "Type Network Password", Toast.LENGTH_SHORT).show();
        } else {
            // Example: name Home, type WPA and password abc give WIFI:S:Home;T:WPA;P:abc;; and
            // none of the values is trimmed.
            String wifiString = "WIFI:S:"+name+";T:"+type+";P:"+pass+";;";
            Intent intent = new Intent(activity, ScanResult.class);
            intent.putExtra("check","generate");
            intent.putExtra("generate_string",wifiString);
            startActivity(intent);
            activity.finish();
        }
    }
}
