/*
 * Robolectric tests that drive the generator as a user does. Each one taps a cell in the list's
 * grid, follows the Generator screen that the tap started, fills the form, and presses its button.
 * Success cases then follow the started ScanResult and read the row it wrote. Failure cases check
 * the toast text and that nothing was started. Further tests recreate a Generator screen and press
 * back. Started intents are consumed one at a time through AppFlow, so each step reads the intent
 * of the screen it just caused.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Database.DatabaseSQLite;

/** Jobs 7 and 8: the generator list opens each form, and each form checks its fields and generates. */
@RunWith(RobolectricTestRunner.class)
public class GenerateTest {

    /** Taps the grid cell of the kind, as the user does from the generator list. */
    private Activity form(int position) throws Exception {
        // Opening the real list, not Generator directly, also tests the grid's click handler and
        // the position extra it sends.
        SelectGeneratorList list = AppFlow.open(SelectGeneratorList.class, new Intent());
        RecyclerView grid = list.findViewById(R.id.selectRecyclerView);
        // findViewHolderForAdapterPosition returns null for a cell that has not been laid out,
        // which would fail here with a NullPointerException.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity generator = AppFlow.next();
        String kind = list.getResources().getStringArray(R.array.generator_array_list)[position];
        // The title match shows that the extra carried the same index as the tapped cell.
        assertEquals(kind, ((TextView) generator.findViewById(R.id.title)).getText().toString());
        return generator;
    }

    /**
     * The arguments alternate between a view id and its text. An odd count throws on the missing
     * last text.
     */
    private static void type(Activity form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            // Inside the form: the header's own title has the same id as the event form's title.
            View field = form.findViewById(R.id.generator_container).findViewById((Integer) idsAndTexts[i]);
            ((EditText) field).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static void pickDate(Activity form, int id, int day) {
        // Clicking the date field opens a DatePickerDialog, which is then fetched as the latest
        // dialog.
        form.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so it is one less than the month digits in the
        // expected DTSTART and DTEND values.
        dialog.updateDate(2026, 11, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted to the main looper, such as the dismissal,
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachFormGeneratesItsCodeShownAndSavedAsGenerate() throws Exception {
        // Each row holds the grid position, the exact string the form must produce, and the kind
        // label stored in column 3 of the database row.
        Object[][] cases = {
                {0, "hello world", "Text"},
                {1, "WIFI:S:Home;T:WPA;P:abc;;", "WIFI"},
                {2, "tel:555", "Telephone"},
                {3, "smsto:555:hi", "Message"},
                {4, "MATMSG:TO:a@b.com;SUB:Hi;BODY:Yo;;", "Email"},
                {5, "MECARD:N:Ann;TEL:555;EMAIL:ann@x.com;ADR:Main St;", "Contact"},
                {6, "BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261220\nDTEND:20261221\nLOCATION:Hall\nDESCRIPTION:Fun\nEND:VEVENT", "Event"},
                {7, "www.example.com", "Website"},
        };
        for (Object[] c : cases) {
            Activity form = form((Integer) c[0]);
            // Every form but the text form uses create_button; the text form uses generate_button.
            int create = R.id.create_button;
            switch ((Integer) c[0]) {
                case 0:
                    // The padding around the text shows that the form trims its input: the
                    // expected string is "hello world".
                    type(form, R.id.generate_text, "  hello world ");
                    create = R.id.generate_button;
                    break;
                case 1:
                    type(form, R.id.network_name, "Home", R.id.network_password, "abc");
                    break;
                case 2:
                    type(form, R.id.telephone_number, "555");
                    break;
                case 3:
                    type(form, R.id.telephone_number, "555", R.id.message_text, "hi");
                    break;
                case 4:
                    type(form, R.id.mail_name, "a@b.com", R.id.e_mail_subject, "Hi", R.id.e_mail_body, "Yo");
                    break;
                case 5:
                    type(form, R.id.contact_fullName, "Ann", R.id.contact_address, "Main St", R.id.contact_number, "555", R.id.contact_mail, "ann@x.com");
                    break;
                case 6:
                    type(form, R.id.title, "Party", R.id.location, "Hall", R.id.description, "Fun");
                    pickDate(form, R.id.start, 20);
                    pickDate(form, R.id.end, 21);
                    break;
                default:
                    type(form, R.id.website_url, "www.example.com");
            }
            form.findViewById(create).performClick();
            // A valid form finishes itself after starting ScanResult.
            assertTrue(form.isFinishing());

            Activity result = AppFlow.next();
            assertEquals("generate", result.getIntent().getStringExtra("check"));
            assertEquals(c[1], result.getIntent().getStringExtra("generate_string"));
            // Rows from earlier cases stay in the database during the loop, so this assumes
            // readSingle returns the row just written first.
            Cursor row = new DatabaseSQLite(result).readSingle("generate");
            assertTrue(row.moveToFirst());
            assertEquals(c[1], row.getString(1));
            assertEquals("the kind shown for " + c[1], c[2], row.getString(3));
        }
    }

    @Test
    public void formsWithAMissingOrBadFieldSayWhichAndStay() throws Exception {
        // Each row holds the grid position, the ids and texts to type, the button to press, and
        // the toast expected. Case 2 types nothing at all. Case 5 fills every contact field but
        // gives a mail address with no '@'.
        Object[][] cases = {
                {0, new Object[]{R.id.generate_text, "   "}, R.id.generate_button, "Type QR Content"},
                {1, new Object[]{R.id.network_name, "Home"}, R.id.create_button, "Type Network Password"},
                {2, new Object[]{}, R.id.create_button, "Type Telephone Number"},
                {3, new Object[]{R.id.telephone_number, "555"}, R.id.create_button, "Type Your Message"},
                {4, new Object[]{R.id.mail_name, "not-an-address"}, R.id.create_button, "Type Valid Email Address"},
                {5, new Object[]{R.id.contact_fullName, "Ann", R.id.contact_address, "Main St", R.id.contact_number, "5", R.id.contact_mail, "ann"}, R.id.create_button, "Type Valid Email"},
                {6, new Object[]{R.id.title, "Party"}, R.id.create_button, "Please select event start date"},
                {7, new Object[]{R.id.website_url, "example"}, R.id.create_button, "Type Valid Url"},
        };
        for (Object[] c : cases) {
            Activity form = form((Integer) c[0]);
            type(form, (Object[]) c[1]);
            form.findViewById((Integer) c[2]).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // started returning null shows that no screen was started, so the form stayed open.
            assertNull(AppFlow.started());
        }
        // The end-date check needs a start date picked first, so it runs apart from the table.
        Activity event = form(6);
        type(event, R.id.title, "Party");
        pickDate(event, R.id.start, 20);
        event.findViewById(R.id.create_button).performClick();
        assertEquals("Please select event end date", ShadowToast.getTextOfLatestToast());
        assertNull(AppFlow.started());
    }

    @Test
    public void aRecreatedFormKeepsItsKindAndWhatWasTyped() throws Exception {
        // setup runs create, start and resume. Position 3 is the message form.
        ActivityController<Generator> controller = Robolectric.buildActivity(Generator.class, new Intent().putExtra("position", 3)).setup();
        type(controller.get(), R.id.telephone_number, "555");
        // recreate destroys the activity and rebuilds it with saved state, which makes onCreate
        // skip adding a form.
        Generator form = controller.recreate().get();
        assertEquals(1, form.getSupportFragmentManager().getFragments().size());
        // The message field being shown proves the restored fragment kept its true flag, not just
        // the typed number.
        assertTrue(form.findViewById(R.id.message_text).isShown());
        assertEquals("555", ((EditText) form.findViewById(R.id.telephone_number)).getText().toString());
    }

    @Test
    public void backFromAFormReturnsToTheList() throws Exception {
        Activity form = form(1);
        // The header back button goes through onBackPressed.
        form.findViewById(R.id.back_button).performClick();
        assertTrue(form.isFinishing());
        assertTrue(AppFlow.next() instanceof SelectGeneratorList);
    }
}
