/*
 * Builds a MATMSG email string from a recipient, a subject and a body, then hands it to
 * ScanResult. Only the recipient is checked, against the same address pattern the contact form
 * uses; the subject and the body may be empty. After ScanResult starts, the host activity is
 * finished.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class EmailGenerator extends Fragment {

    EditText email_name,email_subject,email_body;
    TextView create_button;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_generator,container,false);
        findView(view);
        // create_button is the field that findView sets, so findView has to run first or this line
        // throws a NullPointerException.
        create_button.setOnClickListener((create_button)->{
            generateSetUp();
        });
        return view;
    }

    private void findView(View v){
        email_name = v.findViewById(R.id.mail_name);
        email_subject = v.findViewById(R.id.e_mail_subject);
        email_body = v.findViewById(R.id.e_mail_body);
        create_button = v.findViewById(R.id.create_button);
    }

    private void generateSetUp(){
        Activity activity = getActivity();
        String name,subject,body;
        name = email_name.getText().toString();
        subject = email_subject.getText().toString();
        body = email_body.getText().toString();
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
        Matcher matcher = pattern.matcher(name);
        if(!matcher.find()){
            Toast.makeText(activity, "Type Valid Email Address", Toast.LENGTH_SHORT).show();
        } else {
            String emailString = "MATMSG:TO:"+name+";SUB:"+subject+";BODY:"+body+";;";
            Intent intent = new Intent(activity, ScanResult.class);
            intent.putExtra("check","generate");
            intent.putExtra("generate_string",emailString);
            startActivity(intent);
            activity.finish();
        }
    }
}
