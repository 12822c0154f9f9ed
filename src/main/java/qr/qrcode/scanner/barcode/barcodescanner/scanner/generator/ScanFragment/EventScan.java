/*
 * Shows a decoded calendar event and reports it to the host activity. onCreateView builds the
 * CommonIntent helper and calls zxingCheckResult inside a try block, so a wrong result type or a
 * view failure goes to commonIntent.exception(). zxingCheckResult copies the summary, start and
 * end timestamps, location, organizer and description from the CalendarParsedResult into fields.
 * eventIntent then reveals a row for each present part, formats the timestamps as dates and
 * attaches search and map actions. It also builds the labeled summary sent through titleInterface.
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

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.sql.Date;
import java.text.SimpleDateFormat;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.CommonIntent;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;

public class EventScan extends Fragment {

    titleInterface titleInterfaceObj;
    /**
     * title starts as "" so eventIntent can tell whether the event name has set it.
     */
    String name, description,organizer,location,title = "";
    ParsedResult parsedResult;
    /**
     * Timestamps in milliseconds, as java.util.Date expects; the boxed values are unboxed by the
     * "> 0" tests in eventIntent.
     */
    Long eventStart,eventEnd;
    CommonIntent commonIntent;

    /**
     * The system uses this one when it rebuilds the screen. ScanResult then puts a new one, built
     * from its intent, in its place.
     */
    public EventScan() {
    }

    public EventScan(ParsedResult parsedResult) {
        this.parsedResult = parsedResult;
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_event_result, viewGroup, false);
        commonIntent = new CommonIntent(getActivity());
        try{
            zxingCheckResult(inflate);
        }catch (Exception e){
            commonIntent.exception();
        }
        return inflate;
    }

    private void zxingCheckResult(View view){
        // The cast fails for any other result type, and the exception reaches the catch in
        // onCreateView.
        CalendarParsedResult calendarParsedResult = (CalendarParsedResult)parsedResult;
        name = calendarParsedResult.getSummary();
        eventStart = calendarParsedResult.getStartTimestamp();
        eventEnd = calendarParsedResult.getEndTimestamp();
        location = calendarParsedResult.getLocation();
        organizer = calendarParsedResult.getOrganizer();
        description = calendarParsedResult.getDescription();
        eventIntent(view);
    }

    private void eventIntent(View view){
        StringBuilder builder = new StringBuilder();
        if (name!=null && !name.isEmpty()){
            EditText event_name_textview = view.findViewById(R.id.event_name_textview);
            View event_name_layout = view.findViewById(R.id.event_name);
            viewVisibility(event_name_layout);
            event_name_textview.setText(name);
            // The event name becomes the title when present.
            title = name;
            builder.append("Event Name:").append(name).append("\n");
        }

        // A timestamp that is zero or negative counts as absent, and its row and summary line are
        // skipped.
        if (eventStart>0){
            EditText event_start_textview = view.findViewById(R.id.event_start_textview);
            View event_start_layout = view.findViewById(R.id.event_start);
            viewVisibility(event_start_layout);
            Date date = new Date(eventStart);
            // The pattern gives the full month name, a two-digit day, a comma, a four-digit year
            // and 12-hour time with an AM/PM marker, using the default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
            String parsedDate = simpleDateFormat.format(date);
            event_start_textview.setText(parsedDate);
            builder.append("Event start date:").append(parsedDate).append("\n");
        }

        if (eventEnd>0){
            EditText event_end_textview = view.findViewById(R.id.event_end_textview);
            View event_end_layout = view.findViewById(R.id.event_end);
            viewVisibility(event_end_layout);
            Date date = new Date(eventEnd);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
            String parsedDate = simpleDateFormat.format(date);
            event_end_textview.setText(parsedDate);
            builder.append("Event end date:").append(parsedDate).append("\n");
        }

        if (organizer!=null && !organizer.isEmpty()){
            EditText event_organizer_textview = view.findViewById(R.id.event_organizer_textview);
            View event_organizer_layout = view.findViewById(R.id.event_organizer);
            viewVisibility(event_organizer_layout);
            event_organizer_textview.setText(organizer);
            builder.append("Event organizer:").append(organizer).append("\n");
            // Tapping the organizer icon runs a search for the organizer text.
            view.findViewById(R.id.org_imageview).setOnClickListener(view1 -> commonIntent.searchAction(organizer));
        }

        if (location!=null && !location.isEmpty()){
            EditText event_location_textview = view.findViewById(R.id.event_location_textview);
            View event_location_layout = view.findViewById(R.id.event_location);
            viewVisibility(event_location_layout);
            event_location_textview.setText(location);
            builder.append("Event location:").append(location).append("\n");
            // The location icon passes the location text to locationAction.
            view.findViewById(R.id.location_imageview).setOnClickListener(view1 -> commonIntent.locationAction(location));
        }

        if (description!=null && !description.isEmpty()){
            EditText event_description_textview = view.findViewById(R.id.event_description_textview);
            View event_description_layout = view.findViewById(R.id.event_description);
            viewVisibility(event_description_layout);
            event_description_textview.setText(description);
            // Unlike the other parts, the description is appended with no label.
            builder.append(description).append("\n");
        }

        // Without a name, the whole summary becomes the title; an event with only a location X is
        // titled "Event location:X\n".
        if (title.isEmpty())
            title = builder.toString();
        // Requires titleInterfaceObj to have been set in onAttach.
        titleInterfaceObj.dataPass(title,builder.toString(),"Event" );
    }

    private void viewVisibility(View v){
        v.setVisibility(View.VISIBLE);
    }

    public interface titleInterface{
        void dataPass(String title,String result,String barcode_type);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement titleInterface, the ClassCastException is
        // swallowed and titleInterfaceObj stays null.
        Activity a = (Activity) context;
        try {
            titleInterfaceObj = (titleInterface) a;
        } catch (Exception ignored) {

        }
    }
}
