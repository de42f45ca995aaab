/*
 * Runs a ten-step inspection form as a ViewPager of NDLFSSIRDynamicFragment pages, each built for
 * the same formId and a 1-based step number. The toolbar arrow and the activity back hook move
 * back one page, or leave the form when on the first page; the close button marks the stored form
 * as saved and pops the back stack. A new form that is not being edited is autofilled once from
 * settings keys and customer details. moveToNext on the last page submits the form, then downloads
 * and opens its PDF, and on failure offers to save or retry. networkInFlight blocks double
 * submission, and one progressDialog field is shared by the upload and download steps.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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

/**
 * Hosts the pager and owns the submit, download and error flow for the whole form; pages reach the
 * flow through moveToNext.
 */
public class NDLFSSIRFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Kept in a field while resumed; onResume registers it with MainActivity and onPause clears
     * it, so back presses reach this form only while it is in front.
     */
    private MainActivity.OnBackPressedListener backPressedListener;
    /**
     * Used for the pager page count, the progress bar maximum and the heading total; index
     * PAGE_COUNT - 1 (9) is the page that submits.
     */
    private final int PAGE_COUNT = 10;
    /**
     * Stays 0 if the "_formId" argument is absent, because the field's own value is the fallback.
     */
    private int formId;
    private String customerId;

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvCustomerName;
    private AppCompatTextView tvPageCount;
    private ProgressBar pbProgress;
    private ViewPager viewPager;

    private SSIRAdapter adapter;
    private ExplodingProgressDialog progressDialog;
    /**
     * Set when an upload starts and cleared in both submission callbacks, even after detach, so a
     * later retry is not blocked.
     */
    private boolean networkInFlight;
    private Handler handler;

    /**
     * Saved in onSaveInstanceState and restored in onCreateView, so a recreated view does not
     * autofill again over entered data.
     */
    private boolean firstRun = true;

    public NDLFSSIRFormFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = v.findViewById(R.id.tv_form_title);
        tvCustomerName = v.findViewById(R.id.tv_customer_name);
        tvPageCount = v.findViewById(R.id.page_count);
        pbProgress = v.findViewById(R.id.form_prog_bar);
        viewPager = v.findViewById(R.id.pager);
        handler = new Handler();

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun", firstRun);
        }

        pbProgress.setMax(PAGE_COUNT);
        String title = getString(R.string.oil_storage_supply_inspection);

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);

        // Steps back a page while one exists; on page 0 the activity's back handling takes over.
        toolbar.setNavigationOnClickListener(view -> {
            int item = viewPager.getCurrentItem();
            if (item > 0) {
                viewPager.setCurrentItem(item - 1);
            } else {
                getActivity().onBackPressed();
            }
        });

        View closeButton = toolbar.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(view -> {
            Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

            // With no stored form there is nothing to mark saved, so the form is left at once
            // without the confirmation dialog.
            if (form != null) {
                form.setIsSaved(true);
                ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                final AlertDialog alertDialog = new AlertDialog.Builder(requireActivity())
                        .setTitle("Form Saved")
                        .setMessage("Form progress saved")
                        .setCancelable(false)
                        .create();

                alertDialog.show();

                // After 1000 ms the dialog is dismissed and the stack popped to "formFragment",
                // falling back to "_formOptionsFragment" when that pop returns false; the isAdded
                // check skips this if the fragment has already gone.
                new Handler().postDelayed(() -> {
                    if (!isAdded()) return;
                    alertDialog.dismiss();
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }, 1000);
            } else {
                if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                    ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                }
            }
        });

        tvTitle.setText(title);
        adapter = new SSIRAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions are 0-based and steps 1-based: position 9 gives step 10, which
                // fills the progress bar set to max 10.
                int step = position + 1;
                pbProgress.setProgress(step);
                updateStepHeading(step);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fills the heading for the first page before any page-change event has run.
        updateStepHeading(1);

        // Autofill runs only on the first creation and only when "_isEdit" is false, so an edited
        // form keeps its stored values.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Read again on every resume, so the header shows the current customer name; with no match
        // the label keeps its old text.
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
        // Only firstRun is carried across recreation; formId and customerId come back from the
        // arguments.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Builds text such as step 3 of 10 from the page_number string, adding the label that
     * NDLFSSIRDynamicFragment gives for that step.
     */
    private void updateStepHeading(int step) {
        tvPageCount.setText(
                getString(R.string.page_number,
                        step,
                        PAGE_COUNT,
                        NDLFSSIRDynamicFragment.getStepLabel(step))
        );
    }

    /**
     * Builds a map from source key to form field name and passes it, with the customer, to
     * FormUtil.populateAutoCompleteFields.
     */
    private void autoFillFields() {
        // Maps autofill setting keys (or customer values) to the form field names they fill
        ArrayMap<String, String> fieldMap = new ArrayMap<>();

        fieldMap.put("autofill_your_name", "ssir_engineer_name");
        fieldMap.put("autofill_technician_license", "ssir_engineer_reg_no");
        fieldMap.put("autofill_business_name", "ssir_engineer_company_name");
        fieldMap.put("autofill_business_address_1", "ssir_engineer_address_1");
        fieldMap.put("autofill_business_address_2", "ssir_engineer_address_2");
        fieldMap.put("autofill_business_address_city", "ssir_engineer_address_town");
        fieldMap.put("autofill_business_address_county", "ssir_engineer_address_county");
        fieldMap.put("autofill_business_address_postcode", "ssir_engineer_address_postcode");
        fieldMap.put("autofill_phone_primary", "ssir_engineer_telephone");
        fieldMap.put("autofill_signature", "ssir_engineer_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            // Customer values are used as map keys, so equal values share one entry: if town and
            // county hold the same text, the county put replaces the town mapping and only the
            // county field name remains.
            fieldMap.put(customer.getName(), "ssir_customer_owner_name");
            fieldMap.put(customer.getAddress1(), "ssir_customer_address_1");
            fieldMap.put(customer.getAddress2(), "ssir_customer_address_2");
            fieldMap.put(customer.getTown(), "ssir_customer_address_town");
            fieldMap.put(customer.getCounty(), "ssir_customer_address_county");
            fieldMap.put(customer.getPostcode(), "ssir_customer_address_postcode");
            fieldMap.put(customer.getTelephone(), "ssir_customer_telephone");
        }

        // customer may be null here, in which case only the settings-key entries are in the map.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, fieldMap, customer);
    }

    /**
     * On the last page (index 9) this submits instead of advancing; on any earlier page it moves
     * forward one page.
     */
    public void moveToNext() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == PAGE_COUNT - 1) {
            submitFormOverNetwork();
        } else {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    private void submitFormOverNetwork() {
        // Ignores repeated taps while an upload is running.
        if (networkInFlight) return;

        ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

        networkInFlight = true;

        // Dismisses any earlier dialog before replacing it, so the field always refers to the one
        // on screen.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new ExplodingProgressDialog();
        progressDialog.setMessage(getString(R.string.generic_upload_wait));
        progressDialog.setCancelable(false);
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork((MainActivity) requireActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, int submissionId) {
                // The flag is cleared before the isAdded check, so a detached fragment cannot stay
                // locked.
                networkInFlight = false;
                if (!isAdded()) return;
                if (progressDialog != null) progressDialog.dismiss();
                // The id returned by the server is passed on to fetch that submission's PDF.
                downloadPDF(submissionId);
            }

            @Override
            public void onSubmissionError(Form form, String errorMessage) {
                networkInFlight = false;
                if (!isAdded()) return;
                if (progressDialog != null) progressDialog.dismiss();
                showError(errorMessage, form);
            }
        });
    }

    /**
     * Chains after a successful submission; each callback below swaps or updates the shared
     * progressDialog.
     */
    private void downloadPDF(int submissionId) {
        if (!isAdded()) return;

        FormUtil.downloadFormPDF((MainActivity) requireActivity(), submissionId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                // Swaps the upload spinner for a horizontal bar running from 0 to 100.
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = ExplodingProgressDialog.newInstance();
                progressDialog.setMessage(getString(R.string.form_downloading_wait));
                progressDialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                progressDialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
            }

            @Override
            public void onProgressUpdate(int percentProgress) {
                if (!isAdded()) return;

                if (progressDialog != null) {
                    // percentProgress is shown against the max of 100 set in onStart.
                    progressDialog.setProgress(percentProgress);
                }
            }

            @Override
            public void onDownloadComplete(String path) {
                if (!isAdded()) return;
                if (progressDialog != null) progressDialog.dismiss();
                // The PDF is opened under the local formId, not the submission id.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, path);
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) return;
                if (progressDialog != null) progressDialog.dismiss();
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
     * Offers two ways on after a failed upload: keep the form saved locally and leave, or try the
     * upload again.
     */
    private void showError(String errorMessage, final Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null form, choosing save only closes the dialog and leaves the
                        // user on the form.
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
                        // The retry can start because networkInFlight was cleared in the error
                        // callback before this dialog was shown.
                        submitFormOverNetwork();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Mirrors the toolbar arrow, but on page 0 calls MainActivity.onBackPressed(true) instead of
     * the plain activity back.
     */
    private void onBackPressedInternal() {
        if (!isAdded()) return;
        int item = viewPager.getCurrentItem();
        if (item > 0) {
            viewPager.setCurrentItem(item - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed name string rather than one derived from the class at runtime.
        return "biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection.NDLFSSIRFormFragment";
    }

    /**
     * Supplies one page fragment for each of the PAGE_COUNT positions.
     */
    private class SSIRAdapter extends SmartFragmentStatePagerAdapter {
        public SSIRAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Adds 1 so each page gets the same 1-based step number that the heading and progress
            // bar use.
            return NDLFSSIRDynamicFragment.newInstance(formId, position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
