/*
 * Runs an eleven-page plant commissioning and servicing record form as a swipeable wizard. Each
 * page is built by PlantCommissioningServicingRecordDynamicFragment from the form id, a 1-based
 * page number and the appliance count. When a new form is first opened, engineer details, customer
 * details and per-appliance data are pre-filled. Advancing past the last page submits the form
 * over the network, downloads the resulting PDF with a progress dialog and then opens it. The
 * single dialog field is reused across the submit and download stages, and networkInFlight stops a
 * second submission while one is pending.
 */
package biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class PlantCommissioningServicingRecordFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Number of wizard pages. ViewPager positions run 0 to 10 and are shown as steps 1 to 11; it
     * is also the progress bar maximum.
     */
    private final int PAGE_COUNT = 11;

    private int formId;
    private String customerId;
    private AppCompatTextView tvTitle, tvCustomerName, tvPageCount;
    private ProgressBar pbProgress;
    private ViewPager viewPager;
    private PCSRAdapter adapter;
    private MainActivity.OnBackPressedListener backPressedListener;
    /**
     * Set while a submission request is pending, so repeated taps on the last page cannot start a
     * second upload; both submission callbacks clear it.
     */
    private boolean networkInFlight = false;
    /**
     * Kept in the saved state so that recreating the fragment, for example on rotation, does not
     * run the auto-fill again and overwrite entries.
     */
    private boolean firstRun = true;
    /**
     * Holds whichever progress dialog is showing, either the submit spinner or the PDF download
     * bar, so the next stage can dismiss it first.
     */
    private ExplodingProgressDialog dialog;
    /**
     * Count of customer appliances found during auto-fill, passed to every page. It stays 0 (or
     * its restored value) when auto-fill is skipped.
     */
    private int applianceNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = view.findViewById(R.id.tv_form_title);
        tvCustomerName = view.findViewById(R.id.tv_customer_name);

        tvPageCount = view.findViewById(R.id.page_count);
        pbProgress = view.findViewById(R.id.form_prog_bar);
        viewPager = view.findViewById(R.id.pager);

        // Obtain form data id and customer id from arguments.
        if (getArguments() != null) {
            // The current field values are the defaults, so a missing argument key leaves formId
            // at 0 and customerId at null.
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        // Restores the auto-fill flag and appliance count saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
            applianceNo = savedInstanceState.getInt("applianceNo", applianceNo);
        }

        pbProgress.setMax(PAGE_COUNT);

        final String title = getString(R.string.commercial_plant_commissioning_record);
        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);
        // Toolbar navigation steps back one page, and only leaves the form from the first page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPage = viewPager.getCurrentItem();
                if (currentPage > 0) {
                    viewPager.setCurrentItem(currentPage - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        View btSaveForm = toolbar.findViewById(R.id.bt_close);
        btSaveForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Move this form to saved forms.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                // When no form record is found, the screen is left at once without the "saved"
                // notice.
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    // Make a splash notification to let user know progress was saved.
                    final AlertDialog alertDialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    alertDialog.show();

                    // The notice stays up for one second before the form is closed. The isAdded
                    // check covers the fragment being detached during that delay.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            alertDialog.dismiss();
                            // Tries to pop back to "formFragment" first; if that call returns
                            // false, it falls back to "_formOptionsFragment".
                            if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                } else {
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        });

        tvTitle.setText(title);

        // Auto-fill runs only on the first creation of a form that is not being edited. Clearing
        // firstRun here, and saving it, keeps later recreations from filling the fields again.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        // The adapter is created after auto-fill, so the pages receive the appliance count that
        // autoFillFields has just computed.
        adapter = new PCSRAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based position to a 1-based step. For example, position 10
                // becomes step 11 and fills the bar to PAGE_COUNT.
                position += 1;
                pbProgress.setProgress(position);
                updateStepHeading(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the heading for the first page.
        updateStepHeading(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is installed on resume and cleared on pause, so hardware back only reaches
        // this fragment while it is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Change customer name
        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) requireActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Persists the two values that onCreateView restores, which stops auto-fill from repeating
        // and keeps the appliance count after recreation.
        outState.putBoolean("firstRun", firstRun);
        outState.putInt("applianceNo", applianceNo);
    }

    private void autoFillFields() {
        // Maps a source to a target form field name. The first entries use autofill key names as
        // sources. The customer and appliance entries use the actual values as keys, so equal
        // values share one entry and the later put replaces the earlier target field.
        ArrayMap<String, String> fieldsToFill = new ArrayMap<>();
        fieldsToFill.put("autofill_phone_gas_safe_no", "pcsr_engineer_gas_safe_register_no");
        fieldsToFill.put("autofill_your_name", "pcsr_engineer_name");
        fieldsToFill.put("autofill_gas_safe_licence_no", "pcsr_engineer_gsr_licence_number");

        fieldsToFill.put("autofill_business_name", "pcsr_engineer_business_name");
        fieldsToFill.put("autofill_business_address_1", "pcsr_engineer_address_1");
        fieldsToFill.put("autofill_business_address_2", "pcsr_engineer_address_2");
        fieldsToFill.put("autofill_business_address_city", "pcsr_engineer_address_town");
        fieldsToFill.put("autofill_business_address_county", "pcsr_engineer_address_county");
        fieldsToFill.put("autofill_business_address_postcode", "pcsr_engineer_address_postcode");

        fieldsToFill.put("autofill_phone_primary", "pcsr_engineer_telephone");
        fieldsToFill.put("autofill_signature", "pcsr_declaration_engineer_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            // Map customer data to form fields.
            fieldsToFill.put(customer.getName(), "pcsr_customer_owner_name");
            fieldsToFill.put(customer.getAddress1(), "pcsr_customer_address_1");
            fieldsToFill.put(customer.getAddress2(), "pcsr_customer_address_2");
            fieldsToFill.put(customer.getTown(), "pcsr_customer_address_town");
            fieldsToFill.put(customer.getCounty(), "pcsr_customer_address_county");
            fieldsToFill.put(customer.getPostcode(), "pcsr_customer_address_postcode");
            fieldsToFill.put(customer.getTelephone(), "pcsr_customer_telephone");

            // Appliances are numbered in list order. With three appliances, fields
            // pcsr_appliance_1_* through pcsr_appliance_3_* are filled and applianceNo ends at 3.
            ArrayList<FormAppliance> appliances = ((MainActivity) requireActivity()).getDatabase().getFormAppliances(customer.getGuid());

            FormAppliance applianceData;
            for (int i = 0; i < appliances.size(); i++) {
                applianceNo = i + 1;
                applianceData = appliances.get(i);
                FormApplianceData data = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(applianceData.getId(), getString(R.string.text_tag_appliance_location));
                // An appliance without a stored value for a tag simply leaves that field unfilled;
                // the same applies to each tag below.
                if (data != null) {
                    fieldsToFill.put(data.getValue(), "pcsr_appliance_" + applianceNo + "_location");
                }

                data = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(applianceData.getId(), getString(R.string.text_tag_appliance_type));
                if (data != null) {
                    fieldsToFill.put(data.getValue(), "pcsr_appliance_" + applianceNo + "_type");
                }

                data = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(applianceData.getId(), getString(R.string.text_tag_appliance_make));
                if (data != null) {
                    fieldsToFill.put(data.getValue(), "pcsr_appliance_" + applianceNo + "_manufacturer");
                }

                data = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(applianceData.getId(), getString(R.string.text_tag_appliance_model));
                if (data != null) {
                    fieldsToFill.put(data.getValue(), "pcsr_appliance_" + applianceNo + "_model");
                }

                data = ((MainActivity) requireActivity()).getDatabase().getFormApplianceData(applianceData.getId(), getString(R.string.text_tag_appliance_serial));
                if (data != null) {
                    fieldsToFill.put(data.getValue(), "pcsr_appliance_" + applianceNo + "_serial_number");
                }
            }
        }

        // Called even when the customer is missing, passing a null customer, so the engineer
        // autofill entries are still applied.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, fieldsToFill, customer);
    }

    private void updateStepHeading(int step) {
        // The heading combines the step number, the total page count and the page label that the
        // dynamic fragment gives for that step.
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT, PlantCommissioningServicingRecordDynamicFragment.getStepLabel(step)));
    }

    /**
     * From the last position (PAGE_COUNT - 1 = 10) this submits instead of advancing; from any
     * other page it moves forward one page.
     */
    public void moveToNext() {
        int currentPosition = viewPager.getCurrentItem();

        if (currentPosition == PAGE_COUNT - 1) {
            submitForm();
        } else {
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }

    private void submitForm() {
        // Ignores the call while an earlier submission is pending.
        if (networkInFlight) {
            return;
        }
        networkInFlight = true;

        // Closes any leftover dialog before replacing the reference, so no earlier dialog stays on
        // screen.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Shows an indeterminate spinner for the upload.
        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.generic_please_wait));
        dialog.setIndeterminate(true);
        dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork((MainActivity) getActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(biz.cyrivia.gasapp.data.forms.Form form, int formServerId) {
                // The flag is cleared before the isAdded check, so a later retry is possible even
                // if the fragment was detached when the reply came.
                networkInFlight = false;

                if (isAdded()) {
                    dialog.dismiss();
                    Log.d("PCSR-FORM", "Submitted! ID: " + formServerId);

                    // The server id of the submitted form is used as the PDF id to download.
                    downloadPDF(formServerId);
                }
            }

            @Override
            public void onSubmissionError(final biz.cyrivia.gasapp.data.forms.Form form, String error) {
                networkInFlight = false;

                if (isAdded()) {
                    dialog.dismiss();
                    showError(error, form);
                }
            }
        });
    }

    /**
     * Downloads the PDF for a submitted form. The callbacks swap the spinner for a determinate
     * bar, update it with percentages, and then either open the file or show an error.
     */
    private void downloadPDF(final int pdfId) {

        if (!isAdded()) {
            return;
        }

        FormUtil.downloadFormPDF((MainActivity) requireActivity(), pdfId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A horizontal, determinate dialog with a range of 0 to 100, so the percentage
                // from onProgressUpdate can be set directly.
                dialog = ExplodingProgressDialog.newInstance();
                dialog.setMessage(getString(R.string.form_downloading_wait));
                dialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgress(0);
                dialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
            }

            @Override
            public void onProgressUpdate(int percentage) {

                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.setProgress(percentage);
                }
            }

            @Override
            public void onDownloadComplete(String savePath) {
                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                // Opens the downloaded file, identified by the local form id and the saved path.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, savePath);
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }

                // Download errors only offer OK; the form stays on its last page.
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(errorMessage)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Offers two choices after a failed submission. "Save" marks the form as saved and returns to
     * the form screen. "Retry" calls submitForm again, which works because the error callback has
     * already cleared networkInFlight.
     */
    private void showError(String error, final biz.cyrivia.gasapp.data.forms.Form form) {

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a form object, the save choice only closes the dialog.
                        if (form != null) {
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitForm();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    @NonNull
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord.PlantCommissioningServicingRecordFormFragment";
    }

    /**
     * Mirrors the toolbar navigation: it moves back one page, or from the first page hands the
     * back press to the activity through its boolean overload.
     */
    private void onBackPressedInternal() {
        if (!isAdded()) {
            return;
        }

        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition > 0) {
            viewPager.setCurrentItem(currentPosition - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    /**
     * Supplies a fresh dynamic page fragment for each wizard position, with PAGE_COUNT pages in
     * total.
     */
    private class PCSRAdapter extends SmartFragmentStatePagerAdapter
    {
        public PCSRAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Passes the 1-based page number and the appliance count as they stand when the page
            // is created.
            return PlantCommissioningServicingRecordDynamicFragment.newInstance(formId, position + 1, applianceNo);
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }
    }
}
