/*
 * Parses a scanned email payload into address, subject and body, shows them, and reports a title
 * and summary to the host activity. The payload can be in mailto URI form or MATMSG form.
 * onCreateView builds the CommonIntent helper and runs emailIntent inside a try block, so any
 * parsing or view failure goes to commonIntent.exception() instead of propagating. emailIntent
 * picks the format by prefix and fills the address field. It reveals the subject and body rows
 * only when they are non-empty, and wires the whole email row to emailAction with the parsed
 * parts.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class EmailScan extends Fragment {

    titleInterface titleInterfaceObj;
    CommonIntent commonIntent;
    String null_msg = "", full_content, title = "", format;


    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public EmailScan() {
    }

    /**
     * Raw scanned text; emailIntent reads it with no null check, so a null here ends in the catch
     * block of onCreateView.
     */
    public EmailScan(String full_content) {
        this.full_content = full_content;
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_email_result, viewGroup, false);
        commonIntent = new CommonIntent(getActivity());
        try {
            emailIntent(inflate);
        } catch (Exception e) {
            commonIntent.exception();
        }
        return inflate;
    }


    public void emailIntent(View view) {

        String email,sub,body;

        EditText mail_address = view.findViewById(R.id.mail_address);

        // Content matching neither prefix falls through to the last branch, which leaves all three
        // parts empty.
        if (full_content.startsWith("mailto") || full_content.startsWith("MAILTO:")) {
            if (full_content.contains("mailto:") && full_content.contains("?subject="))
                email = full_content.substring(full_content.indexOf("mailto:") + "mailto:".length(), full_content.indexOf("?subject="));
            else {
                // address after the scheme, in either letter case, up to a subject if there is one
                int prefix = full_content.indexOf("MAILTO:");
                if (prefix < 0)
                    prefix = full_content.indexOf("mailto:");
                // Both scheme spellings are seven characters, so adding "MAILTO:".length() skips
                // either one; without "?subject=" the address runs to the end of the text.
                email = full_content.substring(prefix + "MAILTO:".length(), full_content.contains("?subject=") ? full_content.indexOf("?subject=") : full_content.length());
            }

            // A subject is taken only when a body follows it, because "&body=" marks where the
            // subject ends; a subject with no body is left empty.
            if (full_content.contains("?subject=") && full_content.contains("&body="))
                sub = full_content.substring(full_content.indexOf("?subject=") + "?subject=".length(), full_content.indexOf("&body="));
            else
                sub = null_msg;

            if (full_content.contains("&body=")) {
                body = full_content.substring(full_content.indexOf("&body=") + "&body=".length());
                // Every ';' is removed from the URI body, not just trailing ones.
                body = body.replace(";", "");
            }else
                body = null_msg;
        }else if(full_content.startsWith("MATMSG:TO")) {

            if (full_content.contains("TO:") && full_content.contains(";SUB"))
                email = full_content.substring(full_content.indexOf("TO:") + "TO:".length(), full_content.indexOf(";SUB"));
            else if (full_content.contains(";"))
                // no subject: the address ends at its own ';'
                email = full_content.substring(full_content.indexOf("TO:") + "TO:".length(), full_content.indexOf(";"));
            else
                email = null_msg;


            if (full_content.contains("SUB:") && full_content.contains(";BODY"))
                sub = full_content.substring(full_content.indexOf("SUB:") + "SUB:".length(), full_content.indexOf(";BODY"));
            else
                sub = null_msg;

            // The body runs to the end of the text, so its MATMSG terminators are still attached
            // at this point.
            if (full_content.contains("BODY:"))
                body = full_content.substring(full_content.indexOf("BODY:") + "BODY:".length());
            else
                body = null_msg;
        }else{
            email=null_msg;
            sub=null_msg;
            body=null_msg;
        }

        mail_address.setText(email);

        if (!sub.isEmpty()) {
            EditText mail_sub = view.findViewById(R.id.mail_subject);
            View mail_subject_layout = view.findViewById(R.id.intent_subject_layout);
            viewVisibility(mail_subject_layout);
            mail_sub.setText(sub);
        }

        if (!body.isEmpty()) {
            EditText mail_body = view.findViewById(R.id.mail_body);
            View mail_body_layout = view.findViewById(R.id.intent_body_layout);
            viewVisibility(mail_body_layout);
            try {
                // drop up to two trailing MATMSG terminators
                if (body.endsWith(";"))
                    body = body.substring(0, body.length() - 1);

                if (body.endsWith(";"))
                    body = body.substring(0, body.length() - 1);

                mail_body.setText(body);
            } catch (Exception e) {
                mail_body.setText(body);
            }
        }

        // The lambda needs effectively final locals; body is reassigned during parsing and
        // trimming, so copies are taken after the trimming is done.
        String finalEmail = email;
        String finalSub = sub;
        String finalBody = body;
        view.findViewById(R.id.email_layout).setOnClickListener(view1 -> commonIntent.emailAction(finalEmail, finalSub, finalBody));

        // The title prefers the address, then the subject, then a fixed placeholder.
        if (!email.isEmpty())
            title = email;
        else if (!sub.isEmpty())
            title = sub;
        else
            title = "No Title :(";

        // The summary always carries all three labels, even when a part is empty.
        format = "Email Address:" + email + "\nSubject:" + sub + "\nBody:" + body;
        titleInterfaceObj.dataPass(title, format, "Email");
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
