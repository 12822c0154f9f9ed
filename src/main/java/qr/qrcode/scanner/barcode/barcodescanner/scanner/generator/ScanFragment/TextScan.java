/*
 * Shows scanned plain text and offers a web search for it through CommonIntent. It also reports a
 * shortened title along with the full text to the host activity through titleInterface.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.ScanFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class TextScan extends Fragment {

    titleInterface titleInterfaceObj;
    CommonIntent commonIntent;
    String full_content, title ="";

    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public TextScan() {
    }

    /**
     * The text must not be null: textIntent reads its length without a check, and onCreateView has
     * no try block.
     */
    public TextScan(String full_content) {
        this.full_content = full_content;
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_text_result, viewGroup, false);
        commonIntent = new CommonIntent(getActivity());
        textIntent(inflate);
        return inflate;
    }

    public void textIntent(View view){
        TextView result_textview = view.findViewById(R.id.default_textview);
        result_textview.setText(full_content);
        view.findViewById(R.id.search_layout).setOnClickListener(view1 -> commonIntent.searchAction(full_content));

        // Titles are capped at 30 characters; a 45-character text is titled with its first 30, and
        // shorter text is used whole.
        if (full_content.length()>30)
            title = full_content.substring(0,30);
        else
            title = full_content;

        titleInterfaceObj.dataPass(title, full_content, "Text");
    }

    public interface titleInterface{
        void dataPass(String title,String result,String barcode_type);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        Activity a = (Activity) context;
        try {
            // If the host does not implement titleInterface, the cast failure is swallowed and
            // titleInterfaceObj stays null.
            titleInterfaceObj = (titleInterface) a;
        } catch (Exception ignored) {

        }
    }
}
