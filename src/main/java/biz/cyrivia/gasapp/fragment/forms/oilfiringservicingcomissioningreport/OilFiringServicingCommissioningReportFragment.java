/*
 * Runs a six-page paged form for an oil firing servicing and commissioning report, then submits it
 * and opens the returned PDF. onCreateView wires a ViewPager to an inner adapter that builds one
 * section fragment per page, each given the same form and customer ids, and keeps a progress bar
 * and step heading in step with the current page. Pages call moveToNext to advance; moving past
 * the last page starts a network submission guarded by networkInFlight, then a PDF download, both
 * reporting through one shared progressDialog. Failures offer saving the form locally or retrying,
 * and back presses step back through pages before leaving the form.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

@Deprecated
public class OilFiringServicingCommissioningReportFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Step numbers are 1-based, so they equal ViewPager position plus one; getStepLabel and
     * updateStepHeading take these values, not positions.
     */
    public static final int STEP_ENGINEER_DETAILS = 1;
    public static final int STEP_SITE_DETAILS = 2;
    public static final int STEP_APPLIANCE_DETAILS = 3;
    public static final int STEP_CALL_SCHEDULE = 4;
    public static final int STEP_TEST_RESULTS = 5;
    public static final int STEP_RECIPIENT_SIGN_OFF = 6;

    /**
     * Sets the adapter page count, the progress bar maximum and the point where moveToNext submits
     * instead of advancing.
     */
    private final int PAGE_COUNT = 6;

    /**
     * Read from the "_formId" argument and passed on to every page, the autofill, the submission
     * and the PDF navigation.
     */
    private int formId;
    private String customerId;

    private AppCompatTextView tvCustomer;
    private ViewPager viewPager;
    private AppCompatTextView tvPageCount;
    private ProgressBar pbProgress;

    private OFSCReportAdapter adapter;
    /**
     * True from the start of a submission until it fails; a success leaves it set, so later submit
     * attempts return early.
     */
    private boolean networkInFlight = false;
    /**
     * Shared by the upload spinner and the download progress bar; each new dialog dismisses the
     * previous one first so two never stack.
     */
    private ExplodingProgressDialog progressDialog;
    private Handler handler;
    private MainActivity.OnBackPressedListener backPressedListener;

    /**
     * Kept across recreation through onSaveInstanceState so the autofill in onCreateView happens
     * only once per form session.
     */
    private boolean firstRun = true;

    public OilFiringServicingCommissioningReportFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
        viewPager = view.findViewById(R.id.pager);
        tvCustomer = view.findViewById(R.id.tv_customer_name);
        tvPageCount = view.findViewById(R.id.page_count);
        pbProgress = view.findViewById(R.id.form_prog_bar);

        if (getArguments() != null) {
            // Arguments are only read when present; without them formId stays 0 and customerId
            // null.
            formId = requireArguments().getInt("_formId");
            customerId = requireArguments().getString("_customerId");
        }

        // Restoring the saved flag here stops a rotation or activity restart from autofilling over
        // values the user already edited.
        if (savedInstanceState != null) { // Activity restart
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        handler = new Handler(requireContext().getMainLooper());

        final String title = getString(R.string.oil_firing_servicing_commissioning_report_title);

        ((TextView) view.findViewById(R.id.tv_form_title)).setText(title);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar up goes back one page, and leaves the form only from the first page.
                int position = viewPager.getCurrentItem();
                if (position > 0) {
                    viewPager.setCurrentItem(position - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        toolbar.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).popBackStack("formFragment");
            }
        });

        toolbar.setTitle(title);

        // With max 6 and progress set to position plus one, the first page shows 1 of 6 and the
        // last page a full bar.
        pbProgress.setMax(PAGE_COUNT);

        adapter = new OFSCReportAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                final int progress = position + 1;
                pbProgress.setProgress(progress);

                updateStepHeading(progress);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Update label
        updateStepHeading(1);

        if (firstRun) {
            // First time running, so auto-fill
            autoFillFields();
            // Set false, so it doesn't auto-fill again
            firstRun = false;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and cleared in onPause, so the activity sends back presses
        // here only while this fragment is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // The customer name is looked up again on each resume; when no customer matches customerId
        // the label keeps its previous text.
        Customer c = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (c != null) {
            tvCustomer.setText(c.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister back listener
        if (backPressedListener != null) {
            ((MainActivity) getActivity()).setOnBackPressedListener(null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Save run state
        outState.putBoolean("firstRun", firstRun);
    }

    private void onBackPressedInternal() {

        // Guards against a back press delivered after the fragment is detached, when the ViewPager
        // and activity may be gone.
        if (!isAdded()) {
            return;
        }

        int pos = viewPager.getCurrentItem();
        if (pos > 0) {
            viewPager.setCurrentItem(pos - 1);
        } else {
            ((MainActivity) getActivity()).onBackPressed(true);
        }
    }

    private void updateStepHeading(int progress) {
        // Formats page number, total and label; for progress 3 this passes 3, 6 and "Appliance
        // Details" into the page_number string.
        tvPageCount.setText(getString(R.string.page_number, progress, PAGE_COUNT, getStepLabel(progress)));
    }

    /**
     * Builds page fragments on demand through the child fragment manager, so pages belong to this
     * fragment's lifecycle.
     */
    private class OFSCReportAdapter extends SmartFragmentStatePagerAdapter {

        public OFSCReportAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {

            // Every page receives the same form and customer ids, which each section presumably
            // uses to load and store its own fields.
            Bundle bundle = new Bundle();
            bundle.putInt("_formId", formId);
            bundle.putString("_customerId", customerId);

            // Position 0 keeps this default; any position not matched below would also get section
            // one.
            Fragment f = new OFSCRSectionOne();

            Log.d("OFSCR-FORM", "Current viewpager position: " + position);

            switch (position) {
                case 1:
                    f = new OFSCRSectionOnePointFive();
                    break;
                case 2:
                    f = new OFSCRSectionTwo();
                    break;
                case 3:
                    f = new OFSCRSectionThree();
                    break;
                case 4:
                    f = new OFSCRSectionFour();
                    break;
                case 5:
                    f = new OFSCRSectionFive();
                    break;
            }

            f.setArguments(bundle);
            return f;
        }


        @Override
        public int getCount() {
            // Must agree with the cases in getItem; positions 0 to 5 map to the six section
            // classes.
            return PAGE_COUNT;
        }
    }

    /**
     * Takes a 1-based step, not a ViewPager position; any value outside 1 to 6, such as 0, yields
     * an empty label.
     */
    public static String getStepLabel(int progress) {
        switch (progress) {
            case STEP_ENGINEER_DETAILS: // 1
                return "Details of Engineer";
            case STEP_SITE_DETAILS: // 2
                return "Site/Customer Details";
            case STEP_APPLIANCE_DETAILS: // 3
                return "Appliance Details";
            case STEP_CALL_SCHEDULE: // 4
                return "Service Schedule";
            case STEP_TEST_RESULTS: // 5
                return "Test Results";
            case STEP_RECIPIENT_SIGN_OFF: // 6
                return "Sign Off";
        }

        return "";
    }

    private void autoFillFields() {

        // Maps each stored autofill setting key to the form field key it fills, so the engineer
        // and company details on the first page start pre-filled.
        ArrayMap<String, String> conversionMap = new ArrayMap<>();
        conversionMap.put("autofill_your_name", "ofscr_technician_name");
        conversionMap.put("autofill_technician_license", "ofscr_technician_oftec_reg_no");
        conversionMap.put("autofill_oftec_license", "ofscr_company_oftec_reg_no");
        conversionMap.put("autofill_business_name", "ofscr_company_name");
        conversionMap.put("autofill_business_address_1", "ofscr_company_address_1");
        conversionMap.put("autofill_business_address_2", "ofscr_company_address_2");
        conversionMap.put("autofill_business_address_city", "ofscr_company_address_town");
        conversionMap.put("autofill_business_address_county", "ofscr_company_address_county");
        conversionMap.put("autofill_business_address_postcode", "ofscr_company_address_postcode");
        conversionMap.put("autofill_phone_primary", "ofscr_company_telephone");
        conversionMap.put("autofill_signature", "ofscr_technician_signature");

        // The map is applied to the form identified by formId; the last argument is passed as
        // null.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, conversionMap, null);
    }

    public void moveToNext() {
        // Move to next viewpager item, if last one then submit
        int pos = viewPager.getCurrentItem();
        // On the last page, position 5 becomes 6, which reaches PAGE_COUNT and triggers submission
        // rather than paging.
        pos++;
        if (pos >= PAGE_COUNT) {
            // Last viewpager item, so submit
            submitFormOverNetwork();
        } else {
            // Not last viewpager item, so move to next
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Method to handle actually submitting the form over the network
     */
    private void submitFormOverNetwork() {

        // A second call while a submission is running, or after one succeeded, returns without
        // doing anything.
        if (networkInFlight) { // Prevent double submission
            return;
        }

        ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

        // Set UI and state
        networkInFlight = true;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ExplodingProgressDialog();
        progressDialog.setMessage(getString(R.string.generic_upload_wait));
        // Not cancelable, so the user cannot dismiss the spinner and act on the form while the
        // upload is pending.
        progressDialog.setCancelable(false);
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        // Send the form over the network
        FormUtil.submitFormOverNetwork((MainActivity) requireActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(@NonNull Form form, int submissionId) {
                // The callback may arrive after the fragment is detached, when requireActivity and
                // the child fragment manager would throw.
                if (!isAdded()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Download the PDF
                downloadPDF(submissionId);
            }

            @Override
            public void onSubmissionError(@Nullable Form form, @NonNull String message) {
                // Allow a retry after a failed submission
                networkInFlight = false;
                if (!isAdded()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The form, when given, is passed on so the error dialog can save it locally.
                showError(message, form);
            }
        });
    }

    /**
     * submissionId is the id returned by the submission callback. The PDF is opened under the
     * local formId.
     */
    private void downloadPDF(int submissionId) {
        if (!isAdded()) {
            return;
        }
        // The download is requested with the submission id, while its progress and result come
        // back through the four callback methods below.
        FormUtil.downloadFormPDF((MainActivity) requireActivity(), submissionId, new FormUtil.FormPDFDownloadCallback() {

            @Override
            public void onStart() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Replaces the upload spinner with a determinate bar from 0 to 100 that
                // onProgressUpdate moves.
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
                if (!isAdded()) {
                    return;
                }

                // Update progress
                if (progressDialog != null) {
                    // Values are treated as percentages of the max of 100 set in onStart.
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onDownloadComplete(@NonNull String result) {
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Uses the fragment's own formId, not the submission id.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, result);
            }

            @Override
            public void onError(@NonNull String result) {
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A download error only shows the message with an OK button; no retry is offered
                // for the download.
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(result)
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
     * Shown for a failed submission; it lets the user either save the form locally or try
     * submitting again.
     */
    private void showError(@NonNull String message, @Nullable final Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With no form object there is nothing to save, so the button then only
                        // closes the dialog and the user stays on the form.
                        if (form != null) {
                            // Mark as saved
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                            // Navigate home
                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry form submission
                        submitFormOverNetwork();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void setProgressTitle(@NonNull String title) {
        // Lets a page replace the step label with its own title while keeping the page number, for
        // example "2 of 6" on the second page.
        tvPageCount.setText(getString(R.string.page_number, viewPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    @Override
    public String getInstabugName() {
        // Gives Instabug a fixed name for this fragment through the library interface it
        // implements.
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportFragment";
    }
}
