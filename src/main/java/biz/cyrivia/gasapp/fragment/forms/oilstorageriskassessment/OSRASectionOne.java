/*
 * Builds the first page of the oil storage risk assessment: ten text fields, an assessment date
 * chosen in a date dialog, and an owner signature drawn in a dialog and saved as a PNG in the
 * cache directory. On creation the fields are filled from the rows stored for formId. Pressing
 * Next writes them back, sets a changed flag in default shared preferences, and asks the parent
 * form fragment to advance. Between those steps, the date is held in assessmentDate and the new
 * signature's file path in bitmapFilePath.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.util.DateUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class OSRASectionOne extends Fragment implements InstabugSpannableFragment {

    /**
     * Keys are positional. The first ten pair with editTexts by index, and the last two are
     * handled separately in saveForm and restoreForm. The whole array is also the key list passed
     * to getFormData.
     */
    private final String[] fieldKeys = {
            "osra_oftec_reg_no",
            "osra_company_name",
            "osra_telephone",
            "osra_owner",
            "osra_site_address_1",
            "osra_site_address_2",
            "osra_site_address_3",
            "osra_site_address_town",
            "osra_site_address_county",
            "osra_site_address_postcode",
            "osra_assessment_date",
            "osra_owner_signature"
    };

    private int formId;

    /**
     * Assessment date in epoch milliseconds. 0 means none has been picked or restored, and
     * saveForm then writes no date row.
     */
    private long assessmentDate = 0;
    /**
     * Path of the signature PNG written in this session. It stays null until a signature is saved,
     * and saveForm adds a signature row only when it is set.
     */
    private String bitmapFilePath = null;

    @SuppressWarnings("FieldCanBeLocal")
    private EditText[] editTexts;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView tvAssessmentDate;
    private AppCompatImageView ivOwnerSignature;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_osra_section_one, container, false);

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
        }

        // Carries the date across recreation. restoreForm runs later in this method and replaces
        // it when the database holds a parsable date.
        if (savedInstanceState != null) {
            assessmentDate = savedInstanceState.getLong("assessmentDate");
        }

        // The order must match fieldKeys, because saveForm and restoreForm pair the two arrays by
        // index.
        editTexts = new EditText[]{
                view.findViewById(R.id.etOFTECRegNo),
                view.findViewById(R.id.etCompanyName),
                view.findViewById(R.id.etTelephone),
                view.findViewById(R.id.etOwner),
                view.findViewById(R.id.etSiteAddress1),
                view.findViewById(R.id.etSiteAddress2),
                view.findViewById(R.id.etSiteAddress3),
                view.findViewById(R.id.etSiteAddressTown),
                view.findViewById(R.id.etSiteAddressCounty),
                view.findViewById(R.id.etSiteAddressPostcode)
        };

        tvAssessmentDate = view.findViewById(R.id.tvAssessmentDate);
        tvAssessmentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(requireContext());
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Builds the chosen day on a calendar passed through
                        // DateUtil.stripTimeFromCalendar. DatePicker's month is zero-based like
                        // Calendar's, so picking 5 March passes month 2, which is set directly.
                        Calendar c = Calendar.getInstance();
                        DateUtil.stripTimeFromCalendar(c);
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        assessmentDate = c.getTimeInMillis();
                        updateDateDisplay();
                    }
                });
                dialog.show();
            }
        });

        ivOwnerSignature = view.findViewById(R.id.ivOwnerSignature);
        ivOwnerSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignatureDialog dialog = new SignatureDialog();
                dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onSignatureSubmitted(Dialog dialog, Bitmap bitmap) {
                        // A null bitmap or a failed write yields null. The image view is reloaded
                        // only when a file path comes back, but the dialog is dismissed either
                        // way.
                        bitmapFilePath = saveSignatureBitmap(bitmap);

                        dialog.dismiss();
                        if (bitmapFilePath != null) {
                            Glide.with(requireContext())
                                    .load(bitmapFilePath)
                                    .into(ivOwnerSignature);
                        }
                    }
                });
                // Shown through the child fragment manager, so the dialog is owned by this
                // fragment.
                dialog.show(getChildFragmentManager(), "_SIGNATURE_DIALOG");
            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveForm();
                if (getParentFragment() != null && getParentFragment() instanceof OilStorageRiskAssessmentFormFragment) {
                    ((OilStorageRiskAssessmentFormFragment) getParentFragment()).moveToNext();
                }
            }
        });

        // Runs after every view is looked up, because it fills editTexts, tvAssessmentDate and
        // ivOwnerSignature.
        restoreForm();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the date under the same key that onCreateView reads back.
        outState.putLong("assessmentDate", assessmentDate);
    }

    private void saveForm() {
        ArrayList<FormData> list = new ArrayList<>();

        // Only the first editTexts.length keys are walked, so the date and signature keys never
        // receive a text value.
        for (int i = 0; i < editTexts.length; i++) {
            String value = editTexts[i].getText().toString();
            list.add(new FormData(formId, fieldKeys[i], value));
        }

        // The date row is written only after a date is picked or restored, e.g. 1709596800000
        // rather than 0.
        if (assessmentDate > 0) {
            list.add(new FormData(formId, "osra_assessment_date", String.valueOf(assessmentDate)));
        }

        if (bitmapFilePath != null) {
            // Marked as a file entry, so the value is a path, not text.
            list.add(new FormData(formId, "osra_owner_signature", bitmapFilePath, FormData.TYPE_FILE));
        }

        ((MainActivity) requireActivity()).getDatabase().addFormData(list);
        // Flags that stored form data changed; apply() writes the flag asynchronously.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
                .edit()
                .putBoolean("_formDataChanged", true)
                .apply();
    }

    @SuppressWarnings("ConstantConditions")
    private String saveSignatureBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // One file per form: for formId 7 the signature goes to
            // <cache>/form/7/osra_owner_signature.png, the same path each time that form is
            // signed.
            String workingDir = requireContext().getCacheDir().getAbsolutePath() + "/form/" + formId + "/";
            if (FileHelper.writeImageToDisk(requireContext(), workingDir, "osra_owner_signature.png", bitmap, Bitmap.CompressFormat.PNG, false)) {
                return workingDir + "osra_owner_signature.png";
            }
        }
        return null;
    }

    private void restoreForm() {
        // Requests all twelve keys at once. Keys with no row in the result leave their fields
        // untouched below.
        FormData[] data = ((MainActivity) getActivity()).getDatabase().getFormData(formId, fieldKeys);

        for (int i = 0; i < editTexts.length; i++) {
            // Stays null when no row matches, and setText(null) shows an empty field.
            String value = null;
            String key = fieldKeys[i];
            for (FormData formData : data) {
                if (key.equals(formData.getKey())) {
                    value = formData.getValue();
                    break;
                }
            }
            editTexts[i].setText(value);
        }
        // special data, e.g. timestamps
        for (FormData d : data) {
            if ("osra_assessment_date".equals(d.getKey())) {
                try {
                    // A value that is not a valid long is logged and skipped. assessmentDate keeps
                    // its earlier value and the label is not updated.
                    assessmentDate = Long.parseLong(d.getValue());
                    updateDateDisplay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("osra_owner_signature".equals(d.getKey())) {
                String filepath = d.getValue();
                // Only the image is loaded from the stored path; bitmapFilePath is set solely by a
                // new signature.
                Glide.with(requireContext()).load(filepath).into(ivOwnerSignature);
            }
        }
    }

    private void updateDateDisplay() {
        // Formats assessmentDate with DateUtil.displayFormat. It is called after a date is picked
        // and after one is restored.
        tvAssessmentDate.setText(DateUtil.displayFormat.format(new Date(assessmentDate)));
    }

    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name to Instabug as this fragment's name.
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OSRASectionOne";
    }
}
