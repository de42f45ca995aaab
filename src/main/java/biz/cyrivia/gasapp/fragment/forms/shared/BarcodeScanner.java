package biz.cyrivia.gasapp.fragment.forms.shared;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.databinding.FragmentBarcodeScannerBinding;

/**
 * The serial number scanner, started for a result by the appliance screens. Stand-in for the
 * camera scan: there is no camera here, so the serial is typed into a field in the scanner's
 * frame, and Done returns it as the scan's result, RESULT_OK with the String extra "_serial_no".
 * Back returns RESULT_CANCELED. What the callers do with the value is theirs.
 */
public class BarcodeScanner extends AppCompatActivity {

    private static final String EXTRA_SERIAL_NO = "_serial_no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentBarcodeScannerBinding binding = FragmentBarcodeScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EditText etSerial = new EditText(this);
        etSerial.setHint(R.string.barcode_scanner_type_serial);
        etSerial.setSingleLine(true);
        etSerial.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        etSerial.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etSerial.setOnEditorActionListener((v, actionId, event) -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SERIAL_NO, v.getText().toString()));
            finish();
            return true;
        });
        binding.contentFrame.addView(etSerial);
    }
}
