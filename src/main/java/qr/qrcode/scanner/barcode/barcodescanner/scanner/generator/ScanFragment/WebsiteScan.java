/*
 * Shows a scanned web address. onCreateView inflates the layout, casts the held ParsedResult to a
 * URI result and puts its URI in an edit field. It makes the layout open that address through
 * CommonIntent and passes it to the host activity through titleInterface. The fragment lifecycle
 * runs onAttach, which sets titleInterfaceObj, before onCreateView, which uses it.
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

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class WebsiteScan extends Fragment {
    String url = "";
    ParsedResult parsedResult;
    titleInterface titleInterfaceObj;
    CommonIntent commonIntent;

    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public WebsiteScan() {
    }

    public WebsiteScan(ParsedResult parsedResultParam) {
        parsedResult = parsedResultParam;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_website_result, container, false);
        commonIntent = new CommonIntent(getActivity());
        // If the result is not a URI result, or is null, zxingCheckResult throws. The catch hands
        // this to commonIntent.exception(), and the inflated view is still returned without the
        // address.
        try {
            zxingCheckResult(view);
        } catch (Exception e) {
            commonIntent.exception();
        }
        return view;
    }

    private void zxingCheckResult(View view) {
        URIParsedResult uriParsedResult = (URIParsedResult) parsedResult;
        url = uriParsedResult.getURI();
        websiteIntent(view);

    }

    public void websiteIntent(View view) {
        EditText editText = view.findViewById(R.id.website_intent);
        editText.setText(url);
        view.findViewById(R.id.website_layout).setOnClickListener(v -> commonIntent.websiteAction(url));
        // The URL goes out as both the title and the full data, with the type label "Website".
        titleInterfaceObj.dataPass(url, url, "Website");
    }

    /**
     * The host activity must implement this to receive the title, full text and type. onAttach
     * casts the activity to it.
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
