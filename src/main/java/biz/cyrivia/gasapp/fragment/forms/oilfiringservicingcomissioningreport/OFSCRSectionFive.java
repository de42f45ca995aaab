/*
 * Collects the sign-off section of the report: the recipient's name and status in two text fields,
 * plus a signature image and a date for both the recipient and the technician. Tapping a signature
 * image opens SignatureDialog, and tapping a date label opens a DatePickerDialog. Their results
 * are kept in two maps keyed by field key until Next calls saveForm, which turns text, signatures
 * and dates into FormData rows for formId, hands them to the database and then asks the parent
 * report fragment to advance. restoreForm runs as the view is built and fills the widgets from
 * rows already stored for the same formId.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.util.DateUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class OFSCRSectionFive extends Fragment implements InstabugSpannableFragment {

    private int formId;

    /**
     * Keys 0 and 1 pair by index with editTexts in saveForm. The four signature and date keys are
     * written only through signatureImages and fieldDates, while restoreForm matches all six by
     * name.
     */
    private final String[] fieldKeys = {
            "ofscr_recipient_name", "ofscr_recipient_status", "ofscr_recipient_signature", "ofscr_recipient_date",
            "ofscr_technician_signature", "ofscr_technician_date",
    };

    private AppCompatEditText[] editTexts;

    /**
     * Maps a signature key to the content URI string of its PNG. Only promptForSignature fills it,
     * so it holds only signatures captured since this fragment instance was created.
     */
    private ArrayMap<String, String> signatureImages = new ArrayMap<>();
    /**
     * Maps a date key to the epoch milliseconds of the picked day. saveForm stores the number as a
     * decimal string, and restoreForm parses it back with Long.parseLong.
     */
    private ArrayMap<String, Long> fieldDates = new ArrayMap<>();

    private AppCompatTextView tvRecipientDate, tvTechnicianDate;
    private AppCompatImageView ivRecipientSignature, ivTechnicianSignature;

    public OFSCRSectionFive() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_ofscr_section_five, container, false);

        // Without arguments formId stays 0, so both save and restore then work on form id 0.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
        }

        // The order must match fieldKeys: index 0 is the recipient name and index 1 is the status.
        editTexts = new AppCompatEditText[] {
                view.findViewById(R.id.etRecipientName), view.findViewById(R.id.etRecipientStatus)
        };

        tvRecipientDate = view.findViewById(R.id.tvRecipientDate);
        ivRecipientSignature = view.findViewById(R.id.ivRecipientSignature);

        tvTechnicianDate = view.findViewById(R.id.tvTechnicianDate);
        ivTechnicianSignature = view.findViewById(R.id.ivTechnicianSignature);

        ivRecipientSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForSignature("ofscr_recipient_signature", ivRecipientSignature);
            }
        });

        tvRecipientDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForDate("ofscr_recipient_date", tvRecipientDate);
            }
        });

        ivTechnicianSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForSignature("ofscr_technician_signature", ivTechnicianSignature);
            }
        });

        tvTechnicianDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForDate("ofscr_technician_date", tvTechnicianDate);
            }
        });

        // Saving comes before moveToNext so the rows are in the database before the parent changes
        // section. If the parent is any other type, the rows are still saved but nothing moves on.
        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveForm();

                if (getParentFragment() != null && getParentFragment() instanceof OilFiringServicingCommissioningReportFragment) {
                    ((OilFiringServicingCommissioningReportFragment) getParentFragment()).moveToNext();
                }
            }
        });

        // Called last because it writes into the views looked up above.
        restoreForm();
        return view;
    }

    /**
     * Each key writes to its own cache file named key plus ".png", for example
     * ofscr_recipient_signature.png. A new signature for the same person therefore overwrites the
     * earlier file and map entry.
     */
    private void promptForSignature(final String key, final AppCompatImageView imageView) {
        SignatureDialog signatureDialog = new SignatureDialog();
        signatureDialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
            @Override
            public void onSignatureSubmitted(Dialog dialog, Bitmap bitmap) {
                // The callback can arrive after the fragment is detached, when requireContext
                // would throw IllegalStateException, so it returns early.
                if (!isAdded()) return;
                try {
                    String basePath = requireContext().getCacheDir().getAbsolutePath() + "/";
                    String imageName = key + ".png";

                    // The dialog is dismissed and the map updated only when the write reports
                    // success. On a false result or an exception the dialog stays open and nothing
                    // is recorded.
                    if (FileHelper.writeImageToDisk(requireContext(), basePath, imageName, bitmap, Bitmap.CompressFormat.PNG, false)) {
                        // getUriForFile throws IllegalArgumentException when the authority or path
                        // does not match a declared provider; the catch below then prints the
                        // trace.
                        Uri uri = FileProvider.getUriForFile(requireContext(), "biz.cyrivia.gasappuk", new File(basePath + imageName));
                        dialog.dismiss();
                        signatureImages.put(key, uri.toString());
                        Glide.with(requireContext()).load(uri).into(imageView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        signatureDialog.show(getChildFragmentManager(), "_DIALOG_SIGNATURE");
    }

    private void promptForDate(final String key, final AppCompatTextView textView) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext());
        dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is zero-based, like Calendar.MONTH, so it is set
                // without adjustment; a pick of the third month arrives as 2 and is set as 2. Only
                // year, month and day are set after stripTimeFromCalendar, so the other fields
                // keep whatever that helper leaves.
                Calendar calendar = Calendar.getInstance();
                DateUtil.stripTimeFromCalendar(calendar);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The date is shown at once but reaches the database only when saveForm runs.
                fieldDates.put(key, calendar.getTimeInMillis());
                textView.setText(DateUtil.displayFormat.format(calendar.getTime()));
            }
        });
        dialog.show();
    }

    /**
     * Builds one batch tagged with formId: two text rows from the edit fields, one TYPE_FILE row
     * per captured signature and one plain row per picked date. The batch goes to the database in
     * a single addFormData call.
     */
    private void saveForm() {
        ArrayList<FormData> formData = new ArrayList<>();

        // Iterates over editTexts rather than fieldKeys, so only the first two keys are used here.
        for (int i = 0; i < editTexts.length; i++) {
            AppCompatEditText editText = editTexts[i];
            String key = fieldKeys[i];
            formData.add(new FormData(formId, key, editText.getText().toString()));
        }

        for (String key : signatureImages.keySet()) {
            // Signature rows use the four-argument constructor with FormData.TYPE_FILE; the value
            // is the content URI string.
            formData.add(new FormData(formId, key, signatureImages.get(key), FormData.TYPE_FILE));
        }

        // String.valueOf turns the Long millisecond count into the decimal text that restoreForm
        // later parses.
        for (String key : fieldDates.keySet()) {
            formData.add(new FormData(formId, key, String.valueOf(fieldDates.get(key))));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(formData);
    }

    /**
     * For each key, the last matching row in savedData wins because the inner loop does not stop
     * at the first match. Keys with no row are skipped and leave the widget as inflated.
     */
    private void restoreForm() {
        FormData[] savedData = ((MainActivity) getActivity()).getDatabase().getFormData(formId);

        for (String key : fieldKeys) {
            String value = null;

            for (FormData formData : savedData) {
                if (key.equals(formData.getKey())) value = formData.getValue();
            }

            if (value == null) continue;

            switch (key) {
                case "ofscr_recipient_name":
                    editTexts[0].setText(value);
                    break;
                case "ofscr_recipient_status":
                    editTexts[1].setText(value);
                    break;
                case "ofscr_recipient_signature":
                    // The saved URI string is loaded straight into the image, but it is not put
                    // back into signatureImages or fieldDates. saveForm therefore writes signature
                    // and date rows only for values picked again on this screen.
                    Glide.with(requireContext()).load(value).into(ivRecipientSignature);
                    break;
                case "ofscr_recipient_date":
                    // The stored value must be a decimal millisecond count; any other text makes
                    // Long.parseLong throw NumberFormatException here.
                    tvRecipientDate.setText(DateUtil.displayFormat.format(new Date(Long.parseLong(value))));
                    break;
                case "ofscr_technician_signature":
                    Glide.with(requireContext()).load(value).into(ivTechnicianSignature);
                    break;
                case "ofscr_technician_date":
                    tvTechnicianDate.setText(DateUtil.displayFormat.format(new Date(Long.parseLong(value))));
                    break;
            }
        }
    }

    /**
     * Returns the fully qualified class name as a literal, so moving or renaming the class does
     * not change the reported name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OFSCRSectionFive";
    }
}
