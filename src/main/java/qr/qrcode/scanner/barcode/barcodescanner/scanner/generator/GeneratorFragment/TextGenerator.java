/*
 * Takes free text and, if it is not blank after trimming, passes the trimmed text as the code
 * content to ScanResult, then finishes the host activity.
 */
package qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.GeneratorFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.R;
import qr.qrcode.scanner.barcode.barcodescanner.scanner.generator.Scan.ScanResult;

public class TextGenerator extends Fragment {

    EditText generate_text;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_generator, container, false);
        generate_text = view.findViewById(R.id.generate_text);
        view.findViewById(R.id.generate_button).setOnClickListener((generate_button) -> {
            generateSetUp();
        });
        return view;
    }

    private void generateSetUp(){
        String text = generate_text.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty and shows the toast.
        if (text.isEmpty()){
            Toast.makeText(getActivity(), "Type QR Content", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), ScanResult.class);
            intent.putExtra("check","generate");
            // Unlike the other forms, no prefix is added, so ScanResult gets exactly what was
            // typed, minus the outer whitespace.
            intent.putExtra("generate_string",text);
            startActivity(intent);
            // Finishing the host activity removes the form, so back from ScanResult skips it.
            getActivity().finish();
        }
    }
}
