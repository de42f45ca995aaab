/*
 * Shows the third section of the oil warning advice notice form: whether warning labels were
 * affixed, the recipient's name and status, and a signature and date for both the recipient and
 * the technician. onCreateView finds the views, wires the tap handlers, and then fills the text
 * fields and radio group from the rows stored for formId. A signature goes through SignatureDialog
 * into a PNG in the cache directory, and its content URI lands in signatureImages. A picked date
 * lands in fieldDates as epoch milliseconds. saveForm gathers the text fields, the radio choice
 * and both maps into FormData rows and hands them to the activity's database, both on Next and on
 * every pause.
 */
package biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice;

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
import android.widget.RadioGroup;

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

public class OFTECWarningAdviceSectionThree extends Fragment implements InstabugSpannableFragment {

    /**
     * Holds the recipient name and status fields in that order; saveForm and restoreForm pair
     * index i with fieldKeys[i + 1].
     */
    private AppCompatEditText[] editTexts;
    private AppCompatImageView ivRecipientSignature;
    private AppCompatImageView ivTechnicianSignature;
    private AppCompatTextView tvRecipientDate;
    private AppCompatTextView tvTechnicianDate;
    private RadioGroup rgWarningLabels;

    /**
     * Stays 0 when the fragment has no arguments; every row saved or read is tagged with it.
     */
    private int formId;
    /**
     * Order matters here: index 0 is the warning labels radio group, and indices 1 and 2 match
     * editTexts by position. The signature and date keys are passed as literals by the click
     * handlers rather than read from this array.
     */
    private final String[] fieldKeys = {
            "owan_warning_labels_affixed",
            "owan_recipient_name",
            "owan_recipient_status",
            "owan_recipient_signature",
            "owan_recipient_date",
            "owan_technician_signature",
            "owan_technician_date"
    };

    /**
     * Maps a field key to the content URI string of its signature PNG. It starts empty, so
     * saveForm only writes signatures captured since this view was created.
     */
    private ArrayMap<String, String> signatureImages = new ArrayMap<>();
    /**
     * Maps a field key to the chosen day as epoch milliseconds; promptForDate writes it and
     * saveForm stores it as a decimal string.
     */
    private ArrayMap<String, Long> fieldDates = new ArrayMap<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_oil_warning_form_section_three, container, false);

        // Check for arguments
        if (getArguments() != null) {
            Bundle bundle = requireArguments();
            formId = bundle.getInt("_formId");
        }

        editTexts = new AppCompatEditText[]{
                layout.findViewById(R.id.etRecipientName),
                layout.findViewById(R.id.etRecipientStatus)
        };

        tvRecipientDate = layout.findViewById(R.id.tvRecipientDate);
        ivRecipientSignature = layout.findViewById(R.id.ivRecipientSignature);
        tvTechnicianDate = layout.findViewById(R.id.tvTechnicianDate);
        ivTechnicianSignature = layout.findViewById(R.id.ivTechnicianSignature);
        rgWarningLabels = layout.findViewById(R.id.rgWarningLabels);

        // Set up listeners
        ivRecipientSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForSignature("owan_recipient_signature", ivRecipientSignature);
            }
        });

        tvRecipientDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForDate("owan_recipient_date", tvRecipientDate);
            }
        });

        ivTechnicianSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForSignature("owan_technician_signature", ivTechnicianSignature);
            }
        });

        tvTechnicianDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptForDate("owan_technician_date", tvTechnicianDate);
            }
        });

        layout.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves before asking the parent to advance, so the rows are stored even when the
                // parent is some other fragment and nothing moves on.
                saveForm();
                if (getParentFragment() != null && getParentFragment() instanceof OFTECWarningAdviceNoticeFormFragment) {
                    ((OFTECWarningAdviceNoticeFormFragment) getParentFragment()).moveToNext();
                }
            }
        });

        // Restore form
        restoreForm();
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the entries when the user leaves the section by any route other
        // than Next.
        saveForm();
    }

    private void promptForSignature(final String key, final AppCompatImageView view) {
        SignatureDialog dialog = new SignatureDialog();
        dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
            @Override
            public void onSignatureSubmitted(Dialog dialog, Bitmap bitmap) {
                // The callback can arrive after the fragment is detached, where requireContext
                // would throw, so it returns early.
                if (!isAdded()) {
                    return;
                }
                try {
                    String basePath = requireContext().getCacheDir().getAbsolutePath() + "/";
                    // The file name depends only on the key, so a second signature for the same
                    // field overwrites the first PNG.
                    String fileName = key + ".png";

                    boolean result = FileHelper.writeImageToDisk(
                            requireContext(),
                            basePath,
                            fileName, bitmap,
                            Bitmap.CompressFormat.PNG,
                            false
                    );
                    // On a failed write the dialog stays open and neither the map nor the image
                    // changes. The same holds if any step throws, since the catch only prints the
                    // trace.
                    if (result) {
                        File file = new File(basePath + fileName);
                        // The URI, not the file path, is what gets stored, and Glide loads the new
                        // image into the tapped view.
                        Uri imageUri = FileProvider.getUriForFile(requireContext(), "biz.cyrivia.gasappuk", file);
                        dialog.dismiss();
                        signatureImages.put(key, imageUri.toString());
                        Glide.with(requireContext()).load(imageUri).into(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "_DIALOG_SIGNATURE");
    }

    private void promptForDate(final String key, final AppCompatTextView view) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext());
        dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The time part is stripped before year, month and day are set. The picker's month
                // is zero-based like Calendar.MONTH, so 3 means April and passes through
                // unchanged.
                final Calendar calendar = Calendar.getInstance();
                DateUtil.stripTimeFromCalendar(calendar);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, dayOfMonth);
                fieldDates.put(key, calendar.getTimeInMillis());
                view.setText(DateUtil.displayFormat.format(calendar.getTime()));
            }
        });
        dialog.show();
    }

    private void saveForm() {
        ArrayList<FormData> formData = new ArrayList<>();
        for (int i = 0; i < editTexts.length; i ++) {
            AppCompatEditText editText = editTexts[i];
            // The first key belongs to the warning labels radio group
            String key = fieldKeys[i + 1];
            formData.add(new FormData(formId, key, editText.getText().toString()));
        }
        // Any selection other than rbLabelYes, including no selection, is saved as "0".
        formData.add(new FormData(
                formId, "owan_warning_labels_affixed",
                rgWarningLabels.getCheckedRadioButtonId() ==
                        R.id.rbLabelYes ? "1" : "0"));

        for (String key : signatureImages.keySet()) {
            formData.add(new FormData(formId, key, signatureImages.get(key), FormData.TYPE_FILE));
        }

        for (String key : fieldDates.keySet()) {
            formData.add(new FormData(formId, key, String.valueOf(fieldDates.get(key))));
        }

        ((MainActivity) requireActivity())
                .getDatabase()
                .addFormData(formData);
    }

    private void restoreForm() {
        // Restore from the DB
        FormData[] formData = ((MainActivity) getActivity())
                .getDatabase()
                .getFormData(formId);

        // The loop stops once i reaches editTexts.length, so with two fields it only visits keys 1
        // and 2.
        for (int i = 0; i < fieldKeys.length; i ++) {
            if (i >= editTexts.length) {
                break;
            }
            String key = fieldKeys[i + 1];
            String value = null;
            // If several rows share a key, the last one wins. A key with no row sets the field to
            // null, which empties it.
            for (FormData data : formData) {
                if (key.equals(data.getKey())) {
                    value = data.getValue();
                }
            }
            editTexts[i].setText(value);
        }
        for (FormData data : formData) {
            if (fieldKeys[0].equals(data.getKey())) {
                // Only "1" checks Yes; checking -1 clears the group, so a stored "0" leaves
                // nothing checked.
                rgWarningLabels.check("1".equals(data.getValue()) ? R.id.rbLabelYes : -1);
            }
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceSectionThree";
    }

}
