/*
 * Shows a decoded phone number, optionally with an SMS body, and offers dial, save-contact and
 * send-message actions. The isMessage flag set at construction decides whether zxingCheckResult
 * reads an SMSParsedResult or a TelParsedResult. Either way it fills the telephone and message
 * fields and calls callMessageIntent. That method fills the views, reports a title, result and
 * type label to the host activity through titleInterface, and then wires the three action rows.
 * onCreateView runs all of this inside a try block, so failures go to commonIntent.exception().
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class TelephoneScan extends Fragment {

    titleInterface titleInterfaceObj;
    String null_msg = "", telephone = "", message = "", title = "";
    ParsedResult parsedResult;
    CommonIntent commonIntent;
    boolean isMessage;

    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public TelephoneScan() {
    }

    /**
     * isMessage must match the result's actual type, because zxingCheckResult casts based on it.
     */
    public TelephoneScan(ParsedResult parsedResult, boolean isMessage) {
        this.parsedResult = parsedResult;
        this.isMessage = isMessage;
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate =  layoutInflater.inflate(R.layout.fragment_telephone_result, viewGroup, false);
        commonIntent = new CommonIntent(getActivity());
        try {
            zxingCheckResult(inflate);
        }catch (Exception e ){
            commonIntent.exception();
        }
        return inflate;
    }

    private void zxingCheckResult(View view){

        if (isMessage){
            SMSParsedResult smsParsedResult = (SMSParsedResult)parsedResult;
            // Only the first number is used; an empty number list throws, and the exception lands
            // in the catch of onCreateView.
            telephone = smsParsedResult.getNumbers()[0];
            // A code with no message keeps message at "".
            if (smsParsedResult.getBody() != null)
                message = smsParsedResult.getBody();
        }else{
            TelParsedResult telParsedResult = (TelParsedResult)parsedResult;
            telephone = telParsedResult.getNumber();
        }

        callMessageIntent(view);
    }

    public void callMessageIntent(View view) {

        // title stays "" when the number is null.
        if (telephone!=null){
            EditText telephone_textview = view.findViewById(R.id.telephone_textview);
            telephone_textview.setText(telephone);
            title = telephone;
        }


        if (message!=null && !message.isEmpty()) {

            EditText message_textview = view.findViewById(R.id.message_textview);
            View message_layout = view.findViewById(R.id.intent_message);
            viewVisibility(message_layout);
            message_textview.setText(message);
        }

        // Example: number 123 with body Hi reports title "123 Hi", result "123\nHi" and type
        // "Message"; a plain call code reports "123" for both and type "Telephone".
        if (isMessage)
            titleInterfaceObj.dataPass(title+" "+message, telephone + "\n" +message,"Message" );
        else
            titleInterfaceObj.dataPass(title,telephone,"Telephone" );

        view.findViewById(R.id.call_layout).setOnClickListener(view1 -> commonIntent.dialAction(telephone));

        view.findViewById(R.id.save_contact_layout).setOnClickListener(view1 -> commonIntent.singleContactSave(telephone));

        view.findViewById(R.id.send_message_layout).setOnClickListener(view1 -> {
            try {
                // The number is URI-encoded into an smsto: address and the body goes in the
                // sms_body extra, so the message opens prefilled; the try block also covers the
                // case where no app handles the intent.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(telephone)));
                sendIntent.putExtra("sms_body", message);
                getActivity().startActivity(sendIntent);
            } catch (Exception e) {
                commonIntent.exception();
            }
        });
    }

    private void viewVisibility(View v){
        v.setVisibility(View.VISIBLE);
    }

    public interface titleInterface{
        void dataPass(String title,String result,String barcode_type);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        Activity a = (Activity) context;
        try {
            titleInterfaceObj = (titleInterface) a;
        } catch (Exception ignored) {

        }
    }
}
