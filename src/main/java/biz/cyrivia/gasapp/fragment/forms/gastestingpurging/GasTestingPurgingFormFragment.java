/*
 * Runs a nine-page gas testing and purging form in a ViewPager, where each page is a
 * GasTestingPurgingDynamicFragment built from the form id and a one-based step number. The
 * arguments supply the form and customer ids. On a first run that is not an edit, the form is
 * pre-filled from autofill settings and the customer record. moveToNext advances the pages, and on
 * the last page it submits the form, then downloads and opens its PDF; each stage replaces the one
 * progressDialog field. Toolbar navigation and the activity back button both step back one page
 * before leaving the form.
 */
package biz.cyrivia.gasapp.fragment.forms.gastestingpurging;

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
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class GasTestingPurgingFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Registered with the activity in onResume and cleared in onPause, so the activity routes back
     * presses here only while this fragment is resumed.
     */
    private MainActivity.OnBackPressedListener backPressedListener;
    private GTPAdapter adapter;
    private ViewPager viewPager;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvCustomerName;
    private AppCompatTextView tvPageCount;

    private Handler handler;
    private String customerId;
    private int formId;
    /**
     * Serves as the progress bar maximum, the adapter's page count and the total in the page
     * heading; the last page index is PAGE_COUNT - 1, which is 8.
     */
    private final int PAGE_COUNT = 9;
    /**
     * Set when a submission starts and cleared only on a submission error, so after a successful
     * submit, later calls to submitFormOverNetwork return at once.
     */
    private boolean networkInFlight = false;
    /**
     * Kept in the saved instance state so that autofill runs once per form, and not again when the
     * fragment's view is recreated.
     */
    private boolean firstRun = true;
    private ProgressBar pbProgress;
    /**
     * Shared by the submission spinner and the PDF download dialog; each stage dismisses the old
     * dialog before it creates its own.
     */
    private ExplodingProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = v.findViewById(R.id.tv_form_title);
        tvCustomerName = v.findViewById(R.id.tv_customer_name);
        tvPageCount = v.findViewById(R.id.page_count);
        pbProgress = v.findViewById(R.id.form_prog_bar);
        viewPager = v.findViewById(R.id.pager);

        handler = new Handler();

        if (savedInstanceState != null) {
            // Falls back to the current value when the key is missing, so a state saved without
            // the flag still counts as a first run.
            firstRun = savedInstanceState.getBoolean("firstRun", firstRun);
        }

        if (getArguments() != null) {
            // Missing keys leave formId and customerId at their current values.
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        pbProgress.setMax(PAGE_COUNT);
        String title = getString(R.string.commercial_gas_testing_purging);
        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = viewPager.getCurrentItem();
                // Steps back one page while any page remains before the current one; from the
                // first page it hands control to the activity's back handling.
                if (page > 0) {
                    viewPager.setCurrentItem(--page);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        View closeButton = toolbar.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the form up again at close time; if it exists, it is marked saved and
                // written back before the fragment leaves.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false).create();
                    dialog.show();

                    // Keeps the confirmation visible for 1000 ms before closing. The isAdded check
                    // stops the pop if the fragment was detached during the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded())
                                return;
                            dialog.dismiss();
                            // popBackStack reports whether it popped, and the options-screen entry
                            // is tried only when the form entry could not be popped.
                            if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                } else {
                    // With no stored form there is nothing to save, so the fragment leaves at once
                    // with no confirmation.
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        });

        tvTitle.setText(title);
        adapter = new GTPAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions start at zero and steps start at one, so position 0 shows
                // progress 1 of 9 and the heading for step 1.
                int currentPage = position + 1;
                pbProgress.setProgress(currentPage);
                updateStepHeading(currentPage);
            }
        });

        // Update step heading for initial page
        updateStepHeading(1);

        // Pre-fills only fresh forms. Clearing firstRun, which is saved in onSaveInstanceState,
        // stops the fill from running again over the user's edits after recreation.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen for the back button
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Re-read on every resume, so changes to the customer's name made elsewhere show when the
        // user returns.
        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove the back button listener
        ((MainActivity) requireActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the autofill flag; the form id and customer id are read from the arguments
        // again.
        outState.putBoolean("firstRun", firstRun);
    }

    private void autoFillFields() {
        // Each key is a source: an autofill setting key, or a customer value taken directly. Each
        // value is the form field it fills.
        ArrayMap<String, String> fields = new ArrayMap<>();
        fields.put("autofill_phone_gas_safe_no",
                "gtpf_engineer_gas_safe_register_no");
        fields.put("autofill_your_name",
                "gtpf_engineer_name");
        fields.put("autofill_gas_safe_licence_no",
                "gtpf_engineer_gsr_licence_number");
        fields.put("autofill_business_name",
                "gtpf_engineer_business_name");
        fields.put("autofill_business_address_1",
                "gtpf_engineer_address_1");
        fields.put("autofill_business_address_2",
                "gtpf_engineer_address_2");
        fields.put("autofill_business_address_city",
                "gtpf_engineer_address_town");
        fields.put("autofill_business_address_county",
                "gtpf_engineer_address_county");
        fields.put("autofill_business_address_postcode",
                "gtpf_engineer_address_postcode");
        fields.put("autofill_phone_primary",
                "gtpf_engineer_telephone");
        fields.put("autofill_signature",
                "gtpf_declaration_engineer_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            // Because customer values are used as map keys, two fields with equal values, such as
            // two empty address lines, share one entry, and only the later field name stays.
            fields.put(customer.getName(),
                    "gtpf_customer_owner_name");
            fields.put(customer.getAddress1(),
                    "gtpf_customer_address_1");
            fields.put(customer.getAddress2(),
                    "gtpf_customer_address_2");
            fields.put(customer.getTown(),
                    "gtpf_customer_address_town");
            fields.put(customer.getCounty(),
                    "gtpf_customer_address_county");
            fields.put(customer.getPostcode(),
                    "gtpf_customer_address_postcode");
            fields.put(customer.getTelephone(),
                    "gtpf_customer_telephone");
        }

        // Passes the mapping and the customer, which may be null, so FormUtil fills the fields of
        // this form id.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(),
                formId,
                fields,
                customer);
    }

    private void updateStepHeading(int step) {
        // Builds the heading from the step's label. For step 3 the page_number string is formatted
        // with 3, 9 and that label.
        String heading = GasTestingPurgingDynamicFragment.getStepLabel(step);

        // Update step page count
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT, heading));
    }

    /**
     * Move to the next page in the form. If there are no more pages, then this
     * will submit the form over network.
     */
    public void moveToNext() {
        int currentPage = viewPager.getCurrentItem();
        // On the ninth page, index 8, "next" submits the form instead of turning the page.
        if (currentPage == PAGE_COUNT - 1) {
            submitFormOverNetwork();
        } else {
            viewPager.setCurrentItem(++currentPage);
        }
    }

    private void submitFormOverNetwork() {
        // Stops a second tap on the last page from starting another submission while one is
        // running or has already succeeded.
        if (networkInFlight)
            return;

        networkInFlight = true;

        // Dismisses any dialog from an earlier attempt, so a retry started from the error dialog
        // does not stack spinners.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = ExplodingProgressDialog.newInstance();
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork((MainActivity) requireActivity(),
                formId,
                new FormUtil.FormSubmissionCallback() {
                    @Override
                    public void onFormSubmitted(Form form, int formId) {
                        // networkInFlight stays set after success. The formId passed on is the
                        // callback's parameter, which shadows the field.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        downloadPDF(formId);
                    }

                    @Override
                    public void onSubmissionError(Form form, String message) {
                        // Clearing the flag is what lets the retry button in showError submit
                        // again.
                        networkInFlight = false;
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        showError(message, form);
                    }
                });
    }

    /**
     * Attempts to download the PDF for the specified form ID
     *
     * @param formId The ID of the form to download a PDF for
     */
    private void downloadPDF(int formId) {
        // The download starts from an asynchronous callback, so the fragment may already be
        // detached and have no activity.
        if (!isAdded())
            return;

        FormUtil.downloadFormPDF((MainActivity) requireActivity(),
                formId,
                new FormUtil.FormPDFDownloadCallback() {
                    @Override
                    public void onStart() {
                        // Replaces the submission spinner with a determinate dialog from 0 to 100,
                        // shown under its own tag.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = ExplodingProgressDialog.newInstance();
                        progressDialog.setMessage(getString(R.string.form_downloading_wait));
                        progressDialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                        progressDialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        // Progress values are passed straight to a dialog whose maximum is 100.
                        if (!isAdded())
                            return;

                        if (progressDialog != null)
                            progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadComplete(String pdfPath) {
                        if (!isAdded())
                            return;

                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Opens the PDF with the fragment's own formId field, named through the
                        // outer instance, rather than the id the submission callback reported.
                        FormUtil.navigateToPDF((MainActivity) requireActivity(),
                                GasTestingPurgingFormFragment.this.formId,
                                pdfPath);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (!isAdded())
                            return;

                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // A download failure is only reported, with no retry. The form was already
                        // submitted at this point, so networkInFlight stays set.
                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.generic_error)
                                .setMessage(errorMessage)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Displays an error dialog with the specified message. Also allows the user
     * to save the form or retry the submission.
     *
     */
    private void showError(String message, final Form form) {
        // Offers two ways out of a failed submission: save the form locally and leave, or submit
        // again.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no form object there is nothing to save, so the dialog only closes
                        // and the user stays on the last page.
                        if (form != null) {
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Possible because onSubmissionError cleared networkInFlight before this
                        // dialog was shown.
                        submitFormOverNetwork();
                        dialog.dismiss();

                    }
                }).show();

    }

    private void onBackPressedInternal() {
        // Back presses can reach this listener after the fragment is detached, before onPause has
        // unregistered it.
        if (!isAdded()) {
            return;
        }

        int currentPage = viewPager.getCurrentItem();
        // Follows the same page rule as the toolbar's navigation button, but on the first page it
        // calls the activity's onBackPressed overload that takes a boolean.
        if (currentPage > 0) {
            viewPager.setCurrentItem(--currentPage);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    /**
     * Creates the page for each position with its one-based step; the position 8 page is step 9.
     */
    private class GTPAdapter extends SmartFragmentStatePagerAdapter {

        public GTPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GasTestingPurgingDynamicFragment.newInstance(formId, position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

    }

    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name as a fixed string, so the name Instabug sees does
        // not change if the class is renamed.
        return "biz.cyrivia.gasapp.fragment.forms.gastestingpurging.GasTestingPurgingFormFragment";
    }
}
