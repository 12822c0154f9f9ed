/*
 * Shows a contact form and, when the create button is pressed, checks the fields in order (name,
 * address, number, email) before building a MECARD string from them. The first empty or invalid
 * field stops the flow with a toast. On success the string goes to ScanResult under the extras
 * check="generate" and generate_string, and the host activity is finished, so back from ScanResult
 * does not return to the form.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class ContactGenerator extends Fragment {

    EditText contact_fullName,contact_address,contact_number,contact_email;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_generator,container,false);
        // findView must fill the fields before the click listener can fire, because setUp reads
        // them.
        findView(view);
        view.findViewById(R.id.create_button).setOnClickListener((create_button)->{
            setUp();
        });
        return view;
    }

    private void findView(View v){
        contact_fullName = v.findViewById(R.id.contact_fullName);
        contact_address = v.findViewById(R.id.contact_address);
        contact_number = v.findViewById(R.id.contact_number);
        contact_email = v.findViewById(R.id.contact_mail);
    }
    private void setUp(){
        String fullName,number,email,address;
        fullName = contact_fullName.getText().toString().trim();
        address = contact_address.getText().toString().trim();
        number = contact_number.getText().toString().trim();
        // Unlike the other fields, the email is not trimmed, so surrounding spaces end up in the
        // generated string.
        email = contact_email.getText().toString();
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
        Matcher matcher = pattern.matcher(email);
        if(fullName.isEmpty()){
            Toast.makeText(getActivity(), "Type Full Name", Toast.LENGTH_SHORT).show();
        } else if (address.isEmpty()){
            Toast.makeText(getActivity(), "Type Address", Toast.LENGTH_SHORT).show();
        } else if (number.isEmpty()){
            Toast.makeText(getActivity(), "Type Number", Toast.LENGTH_SHORT).show();
        } else if (!matcher.find()){
            Toast.makeText(getActivity(), "Type Valid Email", Toast.LENGTH_SHORT).show();
        } else {
            String generateString = "MECARD:N:"+fullName+";TEL:"+number+";EMAIL:"+email+";ADR:"+address+";";
            Intent intent = new Intent(getActivity(), ScanResult.class);
            intent.putExtra("check","generate");
            intent.putExtra("generate_string",generateString);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
