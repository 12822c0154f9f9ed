/*
 * Displays a decoded address-book result as a set of optional rows and reports it to the host
 * activity. onCreateView inflates the layout and builds the CommonIntent helper. value then copies
 * into fields the first name, phone, email, URL, address and geo entry, plus the organization,
 * title and note. contactIntent shows a row for each non-empty field, wires that row's action
 * button and appends a labeled line to a text summary. The summary goes to the host through
 * titleInterface, so onAttach must have captured the host before onCreateView runs.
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

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class ContactScan extends Fragment {

    titleInterface titleInterfaceObj;
    CommonIntent commonIntent;
    ParsedResult parsedResult;
    /**
     * Fields start as "" to mark a part as absent: value overwrites name through location only
     * when the source array has at least one entry, and contactIntent skips the empty ones.
     */
    String null_msg = "", name = "", phone = "", email = "", website = "", address = "", location = "", org = "", jobTitle = "", notes = "";

    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public ContactScan() {
    }

    /**
     * Keeps the decoded result for onCreateView; value casts it to AddressBookParsedResult, so any
     * other result type fails there with a ClassCastException.
     */
    public ContactScan(ParsedResult parsedResult) {
        this.parsedResult = parsedResult;
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_contact_result, viewGroup, false);
        // getActivity() is only usable once the fragment is attached, so the helper is built here,
        // before value wires click actions to it.
        commonIntent = new CommonIntent(getActivity());
        value(inflate);
        return inflate;
    }


    private void value(View view) {

        // Only the first entry of each list is shown; a contact with two phone numbers displays
        // and summarises just phone_no[0].
        AddressBookParsedResult addressBookParsedResult = (AddressBookParsedResult)parsedResult;
        String[] names = addressBookParsedResult.getNames();
        String[] phone_no = addressBookParsedResult.getPhoneNumbers();
        String[] emails = addressBookParsedResult.getEmails();
        String[] urls = addressBookParsedResult.getURLs();
        String[] addresses = addressBookParsedResult.getAddresses();
        String[] geo = addressBookParsedResult.getGeo();
        // These three come straight from the getters with no guard and may be null, which is why
        // contactIntent tests them for null as well as empty.
        org = addressBookParsedResult.getOrg();
        jobTitle = addressBookParsedResult.getTitle();
        notes = addressBookParsedResult.getNote();


        // Each guard checks for a null or zero-length array before reading index 0, leaving the
        // field at "" otherwise.
        if (addressBookParsedResult.getNames() != null && addressBookParsedResult.getNames().length > 0)
            name = names[0];
        if (addressBookParsedResult.getPhoneNumbers() != null && addressBookParsedResult.getPhoneNumbers().length > 0)
            phone = phone_no[0];
        if (addressBookParsedResult.getEmails() != null && addressBookParsedResult.getEmails().length > 0)
            email = emails[0];
        if (addressBookParsedResult.getURLs() != null && addressBookParsedResult.getURLs().length > 0) {
            website = urls[0];
        }

        if (addressBookParsedResult.getAddresses() != null && addressBookParsedResult.getAddresses().length > 0) {
            address = addresses[0];
        }

        if (addressBookParsedResult.getGeo() != null && addressBookParsedResult.getGeo().length > 0) {
            location = geo[0];
        }

        contactIntent(view);
    }

    public void contactIntent(View view) {

        // Collects one "Label:value\n" line per shown part, in display order; a name X and phone 1
        // give "Name:X\nPhone:1\n".
        StringBuilder builder=new StringBuilder();
        if (!name.isEmpty()){
            EditText name_textview = view.findViewById(R.id.name_textview);
            View name_layout = view.findViewById(R.id.contact_name);
            // A row is made visible only for a part that is present; absent parts leave their row
            // as the layout defines it.
            viewVisibility(name_layout);
            name_textview.setText(name);
            builder.append("Name:").append(name).append("\n");

        }
        if (!phone.isEmpty()){
            EditText telephone_textview = view.findViewById(R.id.telephone_textview);
            View telephone_layout = view.findViewById(R.id.contact_telephone);
            viewVisibility(telephone_layout);
            telephone_textview.setText(phone);
            builder.append("Phone:").append(phone).append("\n");
            // Tapping the phone icon hands the number to CommonIntent.dialAction.
            view.findViewById(R.id.telephone_imageview).setOnClickListener(view1 -> commonIntent.dialAction(phone));
        }

        if (!email.isEmpty()){
            EditText mail_textview = view.findViewById(R.id.mail_textview);
            View mail_layout = view.findViewById(R.id.contact_mail);
            viewVisibility(mail_layout);
            mail_textview.setText(email);
            builder.append("Email:").append(email).append("\n");
            view.findViewById(R.id.email_imageview).setOnClickListener(view1 -> commonIntent.emailAction(email,"",""));
        }

        if (!website.isEmpty()){
            EditText website_textview = view.findViewById(R.id.website_textview);
            View website_layout = view.findViewById(R.id.contact_website);
            viewVisibility(website_layout);
            website_textview.setText(website);
            builder.append("Url:").append(website).append("\n");
            // Here the listener sits on the text field itself, so tapping the URL text opens it
            // through websiteAction.
            view.findViewById(R.id.website_textview).setOnClickListener(view1 -> commonIntent.websiteAction(website));
        }

        if (!address.isEmpty()){
            EditText address_textview = view.findViewById(R.id.address_textview);
            View address_layout = view.findViewById(R.id.contact_address);
            viewVisibility(address_layout);
            address_textview.setText(address);
            builder.append("Address:").append(address).append("\n");
            view.findViewById(R.id.address_imageview).setOnClickListener(view1 -> commonIntent.locationAction(address));
        }

        // The geo entry is shown and summarised but gets no click action.
        if (!location.isEmpty()){
            EditText location_textview = view.findViewById(R.id.location_textview);
            View location_layout = view.findViewById(R.id.contact_location);
            viewVisibility(location_layout);
            location_textview.setText(location);
            builder.append("Location:").append(location).append("\n");
        }

        if (org!=null && !org.isEmpty()){
            EditText org_textview = view.findViewById(R.id.org_textview);
            View org_layout = view.findViewById(R.id.contact_org);
            viewVisibility(org_layout);
            org_textview.setText(org);
            builder.append("Organization:").append(org).append("\n");
            view.findViewById(R.id.org_imageview).setOnClickListener(view1 -> commonIntent.searchAction(org));
        }

        if (jobTitle!=null && !jobTitle.isEmpty()){
            EditText jobTitle_textview = view.findViewById(R.id.jobTitle_textview);
            View jobTitle_layout = view.findViewById(R.id.contact_jobTitle);
            viewVisibility(jobTitle_layout);
            jobTitle_textview.setText(jobTitle);
            builder.append("Job Title:").append(jobTitle).append("\n");
        }

        if (notes!=null && !notes.isEmpty()){
            EditText notes_textview = view.findViewById(R.id.notes_textview);
            View notes_layout = view.findViewById(R.id.contact_notes);
            viewVisibility(notes_layout);
            notes_textview.setText(notes);
            builder.append("Notes:").append(notes).append("\n");
        }

        // Title and result receive the same summary; a contact with no parts sends two empty
        // strings. titleInterfaceObj must already be set by onAttach.
        titleInterfaceObj.dataPass(builder.toString(),builder.toString(),"Contact" );

    }

    private void viewVisibility(View v){
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Contract the host activity implements to receive the display title, the full result text and
     * a type label such as "Contact".
     */
    public interface titleInterface{
        void dataPass(String title,String result,String barcode_type);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity and then to titleInterface; if the host does not
        // implement the interface, the ClassCastException is swallowed and titleInterfaceObj stays
        // null.
        Activity a = (Activity) context;
        try {
            titleInterfaceObj = (titleInterface) a;
        } catch (Exception ignored) {

        }
    }
}
