/*
 * One form serves two modes, chosen by a boolean in the fragment arguments: a plain telephone
 * link, or an SMS with a message. onCreateView reads the flag before findView, which shows the
 * message field only in message mode. The create button then builds either a tel: or an smsto:
 * string for ScanResult and finishes the host activity.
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

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class TelephoneGenerator extends Fragment {

    /**
     * Set from the arguments in onCreateView; until then it is false.
     */
    boolean isMessage;
    EditText telephone_number,message_text;
    TextView create_button;

    /**
     * The system uses this one when it rebuilds the form; the flag then comes from the arguments.
     */
    public TelephoneGenerator() {
    }

    /**
     * The flag is kept in the arguments, so a rebuilt form keeps its mode.
     */
    public TelephoneGenerator(boolean isMessage) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isMessage", isMessage);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_telephone_generator,container,false);
        // requireArguments throws IllegalStateException when the fragment was built with the
        // no-argument constructor and no arguments were supplied.
        isMessage = requireArguments().getBoolean("isMessage");
        // The flag must be read before findView, because findView uses it to show the message
        // field.
        findView(view);
        create_button.setOnClickListener((create_button)->{
            generateSetUp();
        });
        return view;
    }
    private void findView(View v){
        telephone_number = v.findViewById(R.id.telephone_number);
        message_text = v.findViewById(R.id.message_text);
        create_button = v.findViewById(R.id.create_button);
        // Only VISIBLE is set here; in telephone mode the field's hidden state comes from the
        // layout's default.
        if(isMessage){message_text.setVisibility(View.VISIBLE);}
    }
    private void generateSetUp(){
        Activity activity = getActivity();
        String number,msg,genStr;
        number = telephone_number.getText().toString();
        msg = message_text.getText().toString();
        if(number.isEmpty()){
            Toast.makeText(activity, "Type Telephone Number", Toast.LENGTH_SHORT).show();
        } else if (isMessage&&msg.isEmpty()) {
            Toast.makeText(activity, "Type Your Message", Toast.LENGTH_SHORT).show();
        } else {
            // Example: number 555 and message Hi give smsto:555:Hi, or tel:555 in telephone mode;
            // the number is neither trimmed nor checked for digits.
            genStr = (!isMessage)? "tel:"+number:"smsto:"+number+":"+msg;
            Intent intent = new Intent(activity, ScanResult.class);
            intent.putExtra("check","generate");
            intent.putExtra("generate_string",genStr);
            startActivity(intent);
            activity.finish();
        }
    }
}
