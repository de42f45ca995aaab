package biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord;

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
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Fragment for dynamically building a Non Domestic Liquid Fuel Single Combustion Appliance Service and Inspection Record Form
 */
public class NonDomLFSCApplianceServiceInspectionRecordFormFragment extends Fragment implements InstabugSpannableFragment {
    private ViewPager viewPager;
    private ProgressBar pbProgress;

    private AppCompatTextView tvTitle, tvCustomerName, tvPageCount;

    private NDASIRAdapter adapter;

    private final int PAGE_COUNT = 9;

    private int formId;
    private String customerId;

    private MainActivity.OnBackPressedListener backPressedListener;

    private ExplodingProgressDialog dialog;
    private boolean networkInFlight = false, firstRun = true;

    /**
     * Default constructor
     */
    public NonDomLFSCApplianceServiceInspectionRecordFormFragment() {
        // Required empty public constructor
    }

    /**
     * Inflate the fragment layout and assign variables
     *
     * @param inflater           Layout inflater
     * @param container          View group to attach the fragment
     * @param savedInstanceState Saved instance state for the fragment
     * @return The Inflated view to show
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = view.findViewById(R.id.tv_form_title);
        tvCustomerName = view.findViewById(R.id.tv_customer_name);
        tvPageCount = view.findViewById(R.id.page_count);
        pbProgress = view.findViewById(R.id.form_prog_bar);
        viewPager = view.findViewById(R.id.pager);

        if (getArguments() != null) {
            // Without these keys the fields keep their current values: 0 for formId and null for
            // customerId on a new instance.
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        // The flag is restored so a recreated fragment does not run the auto-fill a second time.
        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        // One progress unit per page, so the last page fills the bar.
        pbProgress.setMax(PAGE_COUNT);

        String title = getString(R.string.oil_fired_single_combustion_inspection);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button steps back one page. The activity handles it
                // only from the first page.
                int currentPosition = viewPager.getCurrentItem();
                if (currentPosition > 0) {
                    viewPager.setCurrentItem(currentPosition - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        toolbar.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Save form status
                Form f = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                // With no stored form there is nothing to mark as saved, so the user goes straight
                // back.
                if (f != null) {
                    f.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(f);

                    final AlertDialog saveDialog = new AlertDialog.Builder(requireActivity()).setTitle("Form Saved").setMessage("Form progress saved").setCancelable(false).create();
                    saveDialog.show();

                    // The non-cancelable "saved" dialog stays up for one second, then the user is
                    // taken back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            saveDialog.dismiss();

                            // Go back to Forms list
                            if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                } else {
                    // Go back to Forms list
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        });

        tvTitle.setText(title);
        adapter = new NDASIRAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page position is 0-based and the progress and heading are 1-based. Position
                // 0 shows step 1 of 9.
                pbProgress.setProgress(position + 1);
                updateStepHeading(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // ViewPager does not fire onPageSelected for the page shown at start, so the heading for
        // step 1 is set here.
        updateStepHeading(1);

        // Auto-fill runs once per fragment. The field keeps its value while only the view is
        // rebuilt, so returning from the back stack does not refill.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return view;
    }

    /**
     * Register the back-press listener and show the customer name when the fragment is resumed
     */
    @Override
    public void onResume() {
        super.onResume();

        // The listener is set on resume and cleared on pause, so back presses reach this form only
        // while it is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };

        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // The name is re-read on every resume so changes to the customer made elsewhere appear. If
        // no customer is found, the old text stays.
        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }


    /**
     * Remove the back-press listener when the fragment is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) requireActivity()).setOnBackPressedListener(null);
    }

    /**
     * Save whether the form has been auto-filled
     *
     * @param outState The instance state bundle to save the data to
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the auto-fill flag so it survives recreation of the fragment.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Create a map of form fields and their auto-fill values based on the stored settings values and customer data
     */
    private void autoFillFields() {
        ArrayMap<String, String> values = new ArrayMap<>();

        // Keys are the stored settings names and values are the form field names they fill.
        values.put("autofill_your_name", "ndasir_engineer_name");
        values.put("autofill_technician_license", "ndasir_engineer_gas_safe_register_no");
        values.put("autofill_business_name", "ndasir_engineer_company_name");
        values.put("autofill_business_address_1", "ndasir_engineer_address_1");
        values.put("autofill_business_address_2", "ndasir_engineer_address_2");
        values.put("autofill_business_address_city", "ndasir_engineer_address_town");
        values.put("autofill_business_address_county", "ndasir_engineer_address_county");
        values.put("autofill_business_address_postcode", "ndasir_engineer_address_postcode");
        values.put("autofill_phone_primary", "ndasir_engineer_telephone");
        values.put("autofill_signature", "ndasir_engineer_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            // Customer entries are keyed by the customer's own value, with the field name as the
            // value. The settings entries above use the opposite layout.
            values.put(customer.getName(), "ndasir_customer_owner_name");
            values.put(customer.getAddress1(), "ndasir_customer_address_1");
            values.put(customer.getAddress2(), "ndasir_customer_address_2");
            values.put(customer.getTown(), "ndasir_customer_address_town");
            values.put(customer.getCounty(), "ndasir_customer_address_county");
            values.put(customer.getPostcode(), "ndasir_customer_address_postcode");
            values.put(customer.getTelephone(), "ndasir_customer_telephone");
        }

        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, values, customer);
    }

    /**
     * Update the heading showing the current step of the form
     *
     * @param page The current position
     */
    private void updateStepHeading(int page) {
        tvPageCount.setText(getString(R.string.page_number, page, PAGE_COUNT, NonDomLFSCApplianceServiceInspectionRecordDynamicFragment.getStepLabel(page)));
    }

    /**
     * Move to the next step of the form, or submit the form if in the final step
     */
    public void moveToNext() {
        int currentPosition = viewPager.getCurrentItem();
        // Positions are 0-based, so with 9 pages the last one is position 8; pressing next there
        // submits instead of advancing.
        if (currentPosition == PAGE_COUNT - 1) {
            // Submit form
            submitForm();
        } else {
            // Move to the next step of the form
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }

    /**
     * Upload the form to the server for processing
     */
    private void submitForm() {
        // Blocks a second upload while one is pending. Both callbacks clear the flag before their
        // isAdded check, so a detached fragment never leaves it stuck.
        if (networkInFlight) return;
        networkInFlight = true;

        // Any earlier progress dialog is dismissed before the field is pointed at a new one, so no
        // dialog is left showing without a reference.
        if (dialog != null) dialog.dismiss();
        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.generic_please_wait));
        dialog.setIndeterminate(true);
        dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork((MainActivity) getActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, int id) {
                networkInFlight = false;
                // The callback can arrive after the fragment is detached; the dialog and child
                // fragment manager must not be touched then.
                if (!isAdded()) return;

                dialog.dismiss();

                Log.d("PCSR-FORM", "Submitted! ID: " + id);

                // Download PDF
                downloadPDF(id);
            }

            @Override
            public void onSubmissionError(Form form, String error) {
                networkInFlight = false;
                if (!isAdded()) return;
                dialog.dismiss();
                showError(error, form);
            }
        });
    }

    /**
     * Show an alert dialog if the form could not be uploaded for processing
     *
     * @param error The error message to display
     * @param form  The form that could not be uploaded
     */
    private void showError(String error, final Form form) {
        new AlertDialog.Builder(requireContext()).setTitle(R.string.generic_error).setMessage(error)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Mark the current form as saved so we can get to it again
                        if (form != null) {
                            // Only a non-null form is marked as saved before returning to the
                            // list. Otherwise the dialog just closes.
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying calls submitForm again. The in-flight flag was already cleared, so the
                // guard lets it through.
                submitForm();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Download the PDF representing the completed form
     *
     * @param id The ID of the form that can be downloaded
     */
    private void downloadPDF(int id) {
        if (!isAdded()) return;

        FormUtil.downloadFormPDF((MainActivity) requireActivity(), id, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                // This dialog is determinate, from 0 to 100, and is driven by percent updates.
                if (dialog != null) dialog.dismiss();
                dialog = ExplodingProgressDialog.newInstance();
                dialog.setMessage(getString(R.string.form_downloading_wait));
                dialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgress(0);
                dialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
            }

            @Override
            public void onProgressUpdate(int percent) {
                // Progress updates are ignored once the fragment is detached.
                if (!isAdded()) return;

                if (dialog != null) {
                    dialog.setProgress(percent);
                }
            }

            @Override
            public void onDownloadComplete(String path) {
                if (!isAdded()) return;
                if (dialog != null) dialog.dismiss();
                // Navigation uses the local formId, not the id returned by the server.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, path);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                if (dialog != null) dialog.dismiss();

                new AlertDialog.Builder(requireContext()).setTitle(R.string.generic_error).setMessage(error)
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
     * Handle a back-press by going to the previous page of the form, or passing the back-press
     * to the activity if on the first page of the form
     */
    private void onBackPressedInternal() {
        // A back press can arrive after the fragment is detached, when the activity and pager must
        // not be used.
        if (!isAdded()) {
            return;
        }

        // Back steps through the form pages first and leaves the form only from page 0.
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition > 0) {
            viewPager.setCurrentItem(currentPosition - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    /**
     * Adapter class for handling form page navigation and dynamic loading of form steps
     */
    private class NDASIRAdapter extends SmartFragmentStatePagerAdapter {
        /**
         * The constructor for the adapter
         *
         * @param fm The Fragment Manager
         */
        public NDASIRAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Create a new instance of the dynamic fragment to show
         *
         * @param position The position of the page in the view pager
         * @return An instance of the dynamic fragment
         */
        @Override
        public Fragment getItem(int position) {
            // Form steps are 1-based. Position 0 loads step 1 and position 8 loads step 9.
            return NonDomLFSCApplianceServiceInspectionRecordDynamicFragment.newInstance(formId, position + 1);
        }

        /**
         * Get the total number of pages to show in the view pager
         *
         * @return The total number of pages
         */
        @Override
        public int getCount() {
            // The page count must stay in step with the progress bar maximum and the last-page
            // check in moveToNext, since all three use PAGE_COUNT.
            return PAGE_COUNT;
        }
    }

    /**
     * @return The Instabug class mapping for this fragment
     */
    @NonNull
    @Override
    public String getInstabugName() {
        // This is the fully qualified class name written out as a string. It must be edited by
        // hand if the class is renamed or moved.
        return "biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord.NonDomLFSCApplianceServiceInspectionRecordFormFragment";
    }
}
