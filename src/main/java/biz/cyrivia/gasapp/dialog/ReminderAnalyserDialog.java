/*
 * Collects an analyser's make, model and serial number in a bottom sheet. Values passed as
 * arguments prefill the three text fields. The Bluetooth button opens a BTAnalyserInputDialog in
 * device-info mode, and its callbacks write what it reads into those same fields. Done passes the
 * field texts to the listener, with an empty string for any null text, and closes the sheet;
 * Cancel closes it without calling the listener.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import biz.cyrivia.gasapp.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ReminderAnalyserDialog extends BottomSheetDialogFragment implements InstabugSpannableFragment {

    /**
     * Argument keys for prefill values; a missing key leaves its field as inflated.
     */
    public static final String ARG_MAKE  = "_argMake";
    public static final String ARG_MODEL = "_argModel";
    public static final String ARG_SERIAL = "_argSerial";

    private AppCompatEditText etMake, etModel, etSerial;
    private AppCompatButton btnBluetooth, btnDone, btnCancel;

    /**
     * These hold the argument values only long enough to fill the text fields; Done reads the
     * fields, so any user edits win.
     */
    private String make, model, serial;

    private OnAnalyserAddedListener listener;
    public abstract static class OnAnalyserAddedListener {
        public abstract void onAnalyserAdded(String make, String model, String serial);
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.ReminderAnalyserDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_reminder_analyser, container, false);

        etMake = rootView.findViewById(R.id.etMake);
        etModel = rootView.findViewById(R.id.etModel);
        etSerial = rootView.findViewById(R.id.etSerial);
        btnBluetooth = rootView.findViewById(R.id.btnBluetooth);
        btnDone = rootView.findViewById(R.id.btnDone);
        btnCancel = rootView.findViewById(R.id.btnCancel);

        if(getArguments() != null) {
            make = getArguments().getString(ARG_MAKE);
            model = getArguments().getString(ARG_MODEL);
            serial = getArguments().getString(ARG_SERIAL);
        }

        // Null checks keep an absent argument from replacing whatever the layout already shows.
        if(make != null) etMake.setText(make);
        if(model != null) etModel.setText(model);
        if(serial != null) etSerial.setText(serial);

        btnBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // report device info (make, model, serial)
                args.putInt("_outputMode", BTAnalyserInputDialog.OUTPUT_MODE_DEVICE_INFO);

                // Created with the plain constructor, so the output mode reaches the Bluetooth
                // dialog only through the "_outputMode" argument set above.
                BTAnalyserInputDialog dialog = new BTAnalyserInputDialog();
                dialog.setArguments(args);
                dialog.setOnBTAnalyserInputSubmittedListener(new BTAnalyserInputDialog.OnBTAnalyserInputSubmittedListener() {
                    @Override
                    public void onBTAnalyserInputSubmitted(double output) {
                        // In device-info mode numeric readings are only logged and never reach the
                        // text fields.
                        Log.d("DEBUG", "Analyser output: " + output);
                    }

                    @Override
                    public void onBTAnalyserDeviceInfoUpdated(int field, String info) {
                        // The base implementation runs first, because the listener is an abstract
                        // class that may do its own handling.
                        super.onBTAnalyserDeviceInfoUpdated(field, info);
                        // DEVICE_INFO_FIELD_MAKE, _MODEL and _SERIAL fill make, model and serial.
                        // Other fields are ignored. A null value leaves the text box unchanged but
                        // is still logged.
                        switch (field) {
                            case BTAnalyserInputDialog.DEVICE_INFO_FIELD_MAKE:
                                if (info != null) {
                                    etMake.setText(info);
                                }
                                Log.d("DEBUG", "Make: " + info);
                                break;
                            case BTAnalyserInputDialog.DEVICE_INFO_FIELD_MODEL:
                                if (info != null) {
                                    etModel.setText(info);
                                }
                                Log.d("DEBUG", "Model: " + info);
                                break;
                            case BTAnalyserInputDialog.DEVICE_INFO_FIELD_SERIAL:
                                if (info != null) {
                                    etSerial.setText(info);
                                }
                                Log.d("DEBUG", "Serial: " + info);
                                break;
                        }
                    }
                });

                // Shown through the parent fragment manager, so the Bluetooth dialog is a sibling
                // of this sheet rather than its child; its callbacks still write into this sheet's
                // views held in the fields above.
                dialog.show(getParentFragmentManager(), "_BT_DEBUG");
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A null Editable becomes an empty string, so the listener never receives
                    // null; untouched fields pass their prefilled values.
                    String _make = etMake.getText() != null ? String.valueOf(etMake.getText()) : "";
                    String _model = etModel.getText() != null ? String.valueOf(etModel.getText()) : "";
                    String _serial = etSerial.getText() != null ? String.valueOf(etSerial.getText()) : "";

                    listener.onAnalyserAdded(_make, _model, _serial);
                }
                // Runs even when no listener is set, so Done always closes the sheet.
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * Stored only in a field, so it has to be set again after the fragment is recreated.
     */
    public void setListener(OnAnalyserAddedListener listener) {
        this.listener = listener;
    }
}
