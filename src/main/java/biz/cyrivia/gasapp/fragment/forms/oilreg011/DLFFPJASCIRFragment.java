/*
 * Runs a paged, 11-step oil fired pressure jet form inside a ViewPager, with a progress bar and
 * step heading that track the page shown. On first creation for a new form, it pre-fills fields
 * from the engineer profile, the customer record and the customer's appliances. The toolbar arrow
 * and the hardware back button step back a page, or leave the form from the first page. The close
 * button marks the form saved and leaves it. Calling moveToNext on the last page uploads the form,
 * downloads the finished PDF and opens it; upload errors let the user save the form or retry.
 */
package biz.cyrivia.gasapp.fragment.forms.oilreg011;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

/**
 * Parent Fragment hosting the paged oil fired pressure jet SCIR form flow
 */
public class DLFFPJASCIRFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Total number of pages. It sets the adapter count, the progress bar maximum and the "of N"
     * figure in the heading, and it marks the last index (PAGE_COUNT - 1 = 10) where moveToNext
     * submits instead of paging.
     */
    private final int PAGE_COUNT = 11;

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvCustomerName;
    private AppCompatTextView tvPageCount;
    private ProgressBar pbProgress;
    private ViewPager viewPager;
    private SCIRAdapter adapter;

    private Handler handler;
    private ExplodingProgressDialog progressDialog;
    private MainActivity.OnBackPressedListener backPressedListener;

    /**
     * Set to false once auto-fill has run and written to the saved state bundle, so recreating the
     * view after a configuration change does not auto-fill again over the user's edits.
     */
    private boolean firstRun = true;
    private int formId;
    private String customerId;
    /**
     * Guards submitFormOverNetwork against starting a second upload while one is running. It is
     * set before the request and cleared in both submission callbacks.
     */
    private boolean networkInFlight;

    public DLFFPJASCIRFragment() {
    }

    /**
     * Finds the views, reads the form and customer ids from the arguments and restores firstRun.
     * It then wires the toolbar buttons and the pager, and auto-fills only on the first run of a
     * form that is not being edited.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Get the form layout
        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = rootView.findViewById(R.id.tv_form_title);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        tvPageCount = rootView.findViewById(R.id.page_count);
        pbProgress = rootView.findViewById(R.id.form_prog_bar);
        viewPager = rootView.findViewById(R.id.pager);
        // Handler created here on the main thread. It is kept in a field but not used elsewhere in
        // this class.
        handler = new Handler();

        // The defaults passed to getInt and getString are the current field values (0 and null on
        // a fresh instance), so a missing key leaves them unchanged.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        // The bar counts steps from 1, so a maximum of 11 shows a full bar on the last page.
        pbProgress.setMax(PAGE_COUNT);

        String formTitle = getString(R.string.oil_fired_pressure_jet);

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setTitle(formTitle);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIndex = viewPager.getCurrentItem();

                // Same rule as onBackPressedInternal. Any page after index 0 goes back one page;
                // on the first page the activity handles back instead.
                if (currentIndex > 0) {
                    int newIndex = currentIndex - 1;
                    viewPager.setCurrentItem(newIndex);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        // Close button. It saves progress and leaves the form without submitting it.
        View bClose = toolbar.findViewById(R.id.bt_close);
        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Mark the current form as saved and navigate the user back to the forms screen
                 */
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                // If the form row exists, it is flagged as saved. A non-cancelable confirmation
                // then shows for 1000 ms before the fragment leaves.
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog d = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();

                    d.show();

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached during the one-second delay, and
                            // touching the dialog or the activity then would act on a gone screen.
                            if (!isAdded()) {
                                return;
                            }

                            d.dismiss();

                            // Tries to pop back to the "formFragment" entry first. Only if that
                            // returns false does it pop to "_formOptionsFragment".
                            if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                } else {
                    // No stored form to mark as saved, so it leaves at once with the same two-step
                    // back stack fallback.
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        });

        tvTitle.setText(formTitle);

        // The child fragment manager keeps the page fragments owned by this fragment, so they are
        // restored and destroyed along with it.
        adapter = new SCIRAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are 0-based and steps are 1-based. For example, position 3 sets
                // the bar to 4 and shows step 4 of 11.
                int newPos = position + 1;
                pbProgress.setProgress(newPos);
                updateStepHeading(newPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // onPageSelected is not called for the initial page, so the heading for step 1 is set here
        // by hand.
        updateStepHeading(1);

        // If this is the first time this fragment has run, populate the form with auto fillable values
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return rootView;
    }

    /**
     * The back listener is installed on resume and removed on pause. This means the activity only
     * sends back presses here while this fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                DLFFPJASCIRFragment.this.onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);
        // The customer name is re-read on every resume, so edits made to the customer elsewhere
        // show up on return. A missing customer leaves the label as it is.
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

    /**
     * Only firstRun is stored. The ids come back from the fragment arguments, and the pager
     * restores its own page.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Supplies one page fragment per step. Each is built from the form id and a 1-based page
     * number, so position 0 becomes page 1 and position 10 becomes page 11.
     */
    private class SCIRAdapter extends SmartFragmentStatePagerAdapter {

        public SCIRAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return DLFFPJASCIRDynamicFragment.newInstance(formId, position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Formats the page_number string with the step, the total and the label that
     * DLFFPJASCIRDynamicFragment gives for that step, for example (5, 11, label).
     */
    private void updateStepHeading(int step) {
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT,
                DLFFPJASCIRDynamicFragment.getStepLabel(step)));
    }

    /**
     * Auto fill the fields for this form
     */
    private void autoFillFields() {
        // Maps a source to the form field tag it fills. For engineer details, the key is an
        // autofill_ key name. For customer and appliance details, the key is the actual value. The
        // map plus the customer are handed to FormUtil.populateAutoCompleteFields.
        ArrayMap<String, String> autofillFields = new ArrayMap<>();
        autofillFields.put("autofill_your_name", "scir_engineer_name");
        autofillFields.put("autofill_technician_license", "scir_engineer_reg_no");
        autofillFields.put("autofill_business_name", "scir_engineer_company_name");
        autofillFields.put("autofill_business_address_1", "scir_engineer_address_1");
        autofillFields.put("autofill_business_address_2", "scir_engineer_address_2");
        autofillFields.put("autofill_business_address_city", "scir_engineer_address_town");
        autofillFields.put("autofill_business_address_county", "scir_engineer_address_county");
        autofillFields.put("autofill_business_address_postcode", "scir_engineer_address_postcode");
        autofillFields.put("autofill_phone_primary", "scir_engineer_telephone");
        autofillFields.put("autofill_signature", "scir_engineer_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            // Customer values are used directly as keys. If two of them are equal, for example two
            // empty strings, the later put replaces the earlier target tag, and only that field
            // receives the value.
            autofillFields.put(customer.getName(), "scir_customer_owner_name");
            autofillFields.put(customer.getAddress1(), "scir_customer_address_1");
            autofillFields.put(customer.getAddress2(), "scir_customer_address_2");
            autofillFields.put(customer.getTown(), "scir_customer_address_town");
            autofillFields.put(customer.getCounty(), "scir_customer_address_county");
            autofillFields.put(customer.getPostcode(), "scir_customer_address_postcode");
            autofillFields.put(customer.getTelephone(), "scir_customer_telephone");
        }

        // add appliances details
        // grab one appliance at a time by looping.
        // Appliance data needs a tag to be specified in strings.xml.
        // Use consistent naming starting with text_tag_appliance_ then add a suffix for each
        // individual value, ie: make, model, serial etc..
        if (customer != null) {
            ArrayList<FormAppliance> appliances =
                    ((MainActivity) requireActivity()).getDatabase().getFormAppliances(customer.getGuid());
            // Every appliance of the customer is visited, and each of its make, model and serial
            // values is added under the same target tag. An attribute with no stored data row is
            // skipped.
            for (int i = 0; i < appliances.size(); i++) {
                FormAppliance formAppliance = appliances.get(i);
                FormApplianceData data = ((MainActivity) requireActivity()).getDatabase().
                        getFormApplianceData(formAppliance.getId(),
                                getString(R.string.text_tag_appliance_make));
                if (data != null) {
                    autofillFields.put(data.getValue(), "scir_appliance_make");
                }
                data = ((MainActivity) requireActivity()).getDatabase().
                        getFormApplianceData(formAppliance.getId(),
                                getString(R.string.text_tag_appliance_model));
                if (data != null) {
                    autofillFields.put(data.getValue(), "scir_appliance_model");
                }
                data = ((MainActivity) requireActivity()).getDatabase().
                        getFormApplianceData(formAppliance.getId(),
                                getString(R.string.text_tag_appliance_serial));
                if (data != null) {
                    autofillFields.put(data.getValue(), "scir_appliance_serial_number");
                }
            }
        }

        // Runs even when the customer is null. In that case it passes only the engineer entries
        // and a null customer.
        FormUtil.populateAutoCompleteFields(((MainActivity) getActivity()),
                formId, autofillFields, customer);
    }

    /**
     * Load the next page of the form
     */
    public void moveToNext() {

        // The last page is index 10 of 0..10. Only there does "next" upload the form; on other
        // pages it advances one page.
        int currentIndex = viewPager.getCurrentItem();
        // PAGE_COUNT - 1 is the last page because pages run 0 to PAGE_COUNT - 1 (0 to 10 for 11
        // pages).
        if (currentIndex == PAGE_COUNT - 1) {
            // we have reached the end of the form, submit over the network
            submitFormOverNetwork();
        } else {
            int newIndex = currentIndex + 1;
            viewPager.setCurrentItem(newIndex);
        }
    }

    /**
     * Upload the form over our network
     */
    private void submitFormOverNetwork() {

        // A second tap while an upload is running is ignored. The flag is reset only by one of the
        // two submission callbacks.
        if (networkInFlight)
            return;

        // Get the form we are working with
        ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
        // The flag is set before any dialog or request work. Every later call through moveToNext
        // or a retry then returns early until a callback clears it.
        networkInFlight = true;

        // Any earlier dialog, such as one left from a failed attempt, is closed before a new
        // spinner replaces the field.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ExplodingProgressDialog();
        progressDialog.setMessage(getString(R.string.generic_upload_wait));
        progressDialog.setCancelable(false);
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");
        // Exactly one callback is expected. On success it goes on to downloadPDF with the server's
        // submission id; on error it goes to showError with the form.
        FormUtil.submitFormOverNetwork(
                (MainActivity) requireActivity(),
                formId, new FormUtil.FormSubmissionCallback() {
                    @Override
                    public void onFormSubmitted(Form form, int submissionId) {
                        // The flag is cleared before the isAdded check, so a detached fragment
                        // does not block a later submission.
                        networkInFlight = false;

                        // Has the fragment been destroyed, is this a good time to be running
                        // at all...
                        if (!isAdded()) {
                            return;
                        }

                        // Hide dialog
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Submission has been a success, time to download a pdf version
                        // of the completed form. Stay on this screen.
                        downloadPDF(submissionId);
                    }

                    @Override
                    public void onSubmissionError(Form form, String errorMessage) {
                        networkInFlight = false;

                        if (!isAdded()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Show an alert about the error and allow the user to retry
                        showError(errorMessage, form);
                    }
                });
    }

    /**
     * Download PDF version of form
     *
     * @param submissionId The id the server returned for the submitted form
     */
    private void downloadPDF(final int submissionId) {
        // Has the fragment been destroyed, is this a good time to be running
        // at all...
        if (!isAdded()) {
            // If the fragment is already detached, no download is started.
            return;
        }
        FormUtil.downloadFormPDF(
                (MainActivity) requireActivity(),
                submissionId, new FormUtil.FormPDFDownloadCallback() {
                    // Swaps the upload spinner for a horizontal dialog running from 0 to 100 under
                    // a separate tag. The field then points at the new dialog, so later callbacks
                    // update and close the right one.
                    @Override
                    public void onStart() {
                        // Hide dialog
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // Display progress update
                        progressDialog = ExplodingProgressDialog.newInstance();
                        progressDialog.setMessage(getString(R.string.form_downloading_wait));
                        progressDialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                        progressDialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
                    }

                    @Override
                    public void onProgressUpdate(int percentage) {
                        /**
                         * Has the fragment been destroyed, is this a good time to be running
                         * at all...
                         */
                        if (!isAdded()) {
                            return;
                        }
                        // Update progress
                        if (progressDialog != null) {
                            // The percentage is passed straight to the dialog, whose maximum was
                            // set to 100 in onStart.
                            progressDialog.setProgress(percentage);
                        }
                    }

                    @Override
                    public void onDownloadComplete(String downloadPath) {
                        if (!isAdded()) {
                            return;
                        }
                        // Hide dialog
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Opens the downloaded file for this form. The pager stays on the last
                        // page beneath it.
                        FormUtil.navigateToPDF(
                                (MainActivity) requireActivity(), formId,
                                downloadPath);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (!isAdded()) {
                            return;
                        }

                        // On a download error the dialog is closed and a plain OK alert is shown.
                        // The submission has already succeeded, so no retry or save choice is
                        // offered here.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // error occurred, bail out
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.generic_error)
                                .setMessage(errorMessage)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        builder.show();

                    }
                });
    }

    /**
     * Show error alert.
     *
     * @param errorMessage Error message to display
     */
    private void showError(String errorMessage, final Form form) {
        // A non-network alert with two outcomes. "Save" keeps the form locally and leaves; "retry"
        // calls submitFormOverNetwork again.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.no_network_save_form,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no form object, the save button only closes the alert, and
                                // the user stays on the last page.
                                if (form != null) {
                                    form.setIsSaved(true);
                                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                                    // pop back out to the forms fragment
                                    ((MainActivity) requireActivity()).popBackStack("formFragment");
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.no_network_retry_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry is not blocked by the flag, because the error callback
                                // cleared networkInFlight before this alert was shown.
                                submitFormOverNetwork();
                                dialog.dismiss();
                            }
                        });
        builder.show();
    }

    /**
     * Handle back press in the form flow
     */
    private void onBackPressedInternal() {

        // Has the fragment been destroyed, is this a good time to be running
        // at all...
        if (!isAdded()) {
            return;
        }
        // If we are viewing any page except the first, navigate back a page. Otherwise
        // return back to the main form view.
        int currentPage = viewPager.getCurrentItem();
        // Page index above 0 goes back one page. On index 0 the activity's onBackPressed(true)
        // overload is called instead.
        if (currentPage > 0) {
            int newPage = currentPage - 1;
            viewPager.setCurrentItem(newPage);
        } else {
            (((MainActivity) requireActivity())).onBackPressed(true);
        }
    }

    /**
     * Returns the fully qualified class name as a fixed string. This is the name under which the
     * InstabugSpannableFragment interface reports this fragment.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.oilreg011.DLFFPJASCIRFragment";
    }
}
