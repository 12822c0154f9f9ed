/*
 * Collects an event title, a location, a description and start and end dates, then builds a VEVENT
 * text block for ScanResult. Tapping either date label opens a DatePickerDialog through eventDate.
 * Its callback shows a readable date on the label and stores a compact yyyyMMdd string in
 * eventStartDate or eventEndDate. checkValidation tests the labels for empty text but writes the
 * stored strings into DTSTART and DTEND. The title and both dates are required; the location and
 * the description may be empty.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment;

import android.app.DatePickerDialog;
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
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class EventGenerator extends Fragment {

    EditText title, location, description;
    TextView start, end;
    /**
     * One Calendar is taken when the fragment is created and never changed, so every picker opens
     * on that day, not on a date picked earlier.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * eventEndDate starts as "". The create button asks for an end date before it writes DTEND.
     */
    String formatDate ,finalDay,finalMonth,finalDate ="",eventStartDate,eventEndDate ="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_generator,container,false);
        title = view.findViewById(R.id.title);
        location = view.findViewById(R.id.location);
        start = view.findViewById(R.id.start);
        end = view.findViewById(R.id.end);
        description = view.findViewById(R.id.description);
        view.findViewById(R.id.start).setOnClickListener((start)->{
            eventDate(1);
        });
        view.findViewById(R.id.end).setOnClickListener((end)->{
            eventDate(2);
        });
        view.findViewById(R.id.create_button).setOnClickListener((create_button)->{
            checkValidation();
        });
        return view;
    }

    private void checkValidation(){
        FragmentActivity activity = getActivity();
        String t,l,des;
        t = title.getText().toString();
        l = location.getText().toString();
        des = description.getText().toString();
        if(t.isEmpty()){
            Toast.makeText(activity, "Please enter event title", Toast.LENGTH_SHORT).show();
        } else if (start.getText().toString().isEmpty()){
            Toast.makeText(activity, "Please select event start date", Toast.LENGTH_SHORT).show();
        } else if (end.getText().toString().isEmpty()){
            Toast.makeText(activity, "Please select event end date", Toast.LENGTH_SHORT).show();
        } else {
            // The dates are date-only values with no time part; for a start picked as day 5 of the
            // third month, DTSTART holds the year followed by 0305.
            String eventString ="BEGIN:VEVENT\n" +
                    "SUMMARY:"+t+"\n" +
                    "DTSTART:"+eventStartDate+"\n" +
                    "DTEND:"+eventEndDate+"\n" +
                    "LOCATION:"+l+"\n" +
                    "DESCRIPTION:"+des+"\n" +
                    "END:VEVENT";
            Intent intent = new Intent(getActivity(), ScanResult.class);
            intent.putExtra("check","generate");
            intent.putExtra("generate_string",eventString);
            startActivity(intent);
            getActivity().finish();
        }
    }

    // eventsDate 1 sets the start date, any other value the end date
    private void eventDate(int eventsDate){
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on the stored calendar's day, and m arrives zero-based, hence the +1
        // below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (datePicker, y, m, d)-> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(y, m, d);
            // The MMMM dd,yyyy pattern uses the default locale, so month names on the label follow
            // the device language; this text is only shown and never goes into the VEVENT.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
            formatDate = dateFormat.format(newDate.getTime());
            // Both parts are padded to two digits: m = 2 with d = 5 gives finalMonth "03" and
            // finalDay "05", so every finalDate has eight characters for a four-digit year.
            finalMonth = ((m + 1) < 10)? "0"+(m+1):String.valueOf(m+1);
            finalDay = (d < 10)? "0"+d:String.valueOf(d);
            // String.valueOf(y) makes this a string join rather than an integer sum; finalDate is
            // shared by both pickers, but each branch copies it out at once.
            finalDate = String.valueOf(y)+finalMonth+finalDay;
            if(eventsDate == 1) {
                start.setText(formatDate);
                eventStartDate = finalDate;
            } else {
                end.setText(formatDate);
                eventEndDate = finalDate;
            }
        }, year, month, day);
        datePickerDialog.show();
    }

}
