/*
 * Runs a ten-page mobile catering vehicle form in a ViewPager, where each page is a child fragment
 * built from the same form id and a one-based step number. onCreateView connects the toolbar,
 * progress bar and step heading to the pager. On a first run that is not an edit, it also
 * pre-fills fields from settings tags, the customer record and the customer's appliances. Pages
 * advance through moveToNext, which on the last page submits the form over the network, then
 * downloads the resulting PDF behind a progress dialog and opens it. Back presses and toolbar
 * navigation step back one page before leaving, while the close button saves progress and pops the
 * back stack.
 */
package biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord;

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
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class MCVTSRFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Drives three things together: the pager's page count, the progress bar maximum and the total
     * shown in the step heading.
     */
    private final int PAGE_COUNT = 10;

    private MCVTSRFormFragment.MCVTSRAdapter adapter;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvCustomerName;
    private AppCompatTextView tvPageCount;
    private ProgressBar pbProgress;
    private ViewPager viewPager;
    /**
     * Held so the listener installed in onResume can be cleared in onPause; while it is
     * registered, the activity sends back presses to onBackPressedInternal.
     */
    private MainActivity.OnBackPressedListener backPressedListener;
    /**
     * One dialog slot shared by submission and PDF download, so each stage can dismiss whatever
     * instance the previous stage left showing.
     */
    private ExplodingProgressDialog dialog;

    /**
     * Read from the "_customerId" argument and used for the customer name and autofill lookups.
     */
    private String customerId;
    /**
     * Read from the "_formId" argument; with no such key it keeps its current value, which is 0
     * for a new instance.
     */
    private int formId;

    /**
     * Stops a second submission from starting while one is pending; set before the request and
     * cleared in both result callbacks.
     */
    private boolean networkInFlight = false;
    /**
     * True until autofill has run once; it is saved with the instance state so a recreated view
     * does not autofill over entries again.
     */
    private boolean firstRun = true;

    public MCVTSRFormFragment() {
        //Empty Constructor
    }

    @Nullable
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View holder = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = holder.findViewById(R.id.tv_form_title);
        tvCustomerName = holder.findViewById(R.id.tv_customer_name);
        tvPageCount = holder.findViewById(R.id.page_count);
        pbProgress = holder.findViewById(R.id.form_prog_bar);
        viewPager = holder.findViewById(R.id.pager);

        // The current field values act as fallbacks, so a missing key leaves formId and customerId
        // unchanged.
        if(getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        if(savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        // The bar counts pages one-based, from 1 to PAGE_COUNT, matching the value set in
        // onPageSelected.
        pbProgress.setMax(PAGE_COUNT);

        final String title = getString(R.string.mobile_catering_vehicle_service_record);
        final Toolbar toolbar = holder.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the first page; only there does navigation leave the form instead
                // of moving back a page.
                int pos = viewPager.getCurrentItem();
                if(pos > 0) {
                    viewPager.setCurrentItem(pos - 1);
                }
                else {
                    getActivity().onBackPressed();
                }
            }
        });

        View btnClose = toolbar.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button only marks the form as saved when a stored form exists for
                // formId; otherwise it just leaves.
                final Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if(form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog progress = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    progress.show();
                    // The dialog stays up for 1000 ms before leaving. The isAdded check stops the
                    // delayed code from touching a detached fragment, where getActivity would be
                    // null.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAdded()) return;
                            progress.dismiss();
                            // Tries to return to the "formFragment" entry first and falls back to
                            // "_formOptionsFragment" when that pop reports false.
                            if(!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                }
                else {
                    if(!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        });

        tvTitle.setText(title);

        // Uses the child fragment manager so the page fragments are owned by this fragment and
        // restored with it.
        adapter = new MCVTSRFormFragment.MCVTSRAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Pager positions are zero-based and steps are one-based. For example, selecting
                // position 2 sets progress to 3 and the heading to step 3 of 10.
                int adj = pos + 1;
                pbProgress.setProgress(adj);
                updateStepHeading(adj);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the first heading directly, because onPageSelected does not run for the page shown
        // at startup.
        updateStepHeading(1);

        //Run auto-fill stuff on the first start
        if(firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();

            firstRun = false;
        }

        return holder;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Installed on resume and removed on pause, so back presses reach this fragment only while
        // it is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Looked up on every resume, so the header shows the latest stored customer name.
        final Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if(customer != null) {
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
        // Persists the autofill flag that onCreateView reads back from savedInstanceState.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Builds a map from a source to a target field name and hands it, with the customer, to
     * FormUtil. Sources are settings tags beginning "autofill_" or literal customer and appliance
     * values. The appliance entries need a customer, because appliances are fetched by the
     * customer's guid.
     */
    private void autoFillFields() {
        final ArrayMap<String, String> autofillData = new ArrayMap<>();

        autofillData.put("autofill_your_name", "mcvtsr_engineer_name");
        autofillData.put("autofill_phone_gas_safe_no", "mcvtsr_gas_safe_register_no");
        autofillData.put("autofill_business_name", "mcvtsr_business_name");
        autofillData.put("autofill_business_address_1", "mcvtsr_business_address_1");
        autofillData.put("autofill_business_address_2", "mcvtsr_business_address_2");
        autofillData.put("autofill_business_address_city", "mcvtsr_business_address_town");
        autofillData.put("autofill_business_address_county", "mcvtsr_business_address_county");
        autofillData.put("autofill_business_address_postcode", "mcvtsr_business_address_postcode");
        autofillData.put("autofill_phone_primary", "mcvtsr_business_telephone");
        autofillData.put("autofill_signature", "mcvtsr_engineer_signature");

        final Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if(customer != null) {
            // Customer values themselves are the keys here, so two fields holding equal values
            // share one map entry and the later put replaces its target.
            autofillData.put(customer.getName(), "mcvtsr_customer_owner_name");
            autofillData.put(customer.getAddress1(), "mcvtsr_customer_address_1");
            autofillData.put(customer.getAddress2(), "mcvtsr_customer_address_2");
            autofillData.put(customer.getTown(), "mcvtsr_customer_address_town");
            autofillData.put(customer.getCounty(), "mcvtsr_customer_address_county");
            autofillData.put(customer.getPostcode(), "mcvtsr_customer_address_postcode");
            autofillData.put(customer.getTelephone(), "mcvtsr_customer_telephone");
            final ArrayList<FormAppliance> formAppliances =
                    ((MainActivity) requireActivity()).getDatabase().getFormAppliances(customer.getGuid());

            //Appliance field names are numbered from 1
            for(int i = 0; i < formAppliances.size(); i++) {
                final FormAppliance appliance = formAppliances.get(i);
                final FormApplianceData applianceType = ((MainActivity) requireActivity()).getDatabase()
                        .getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_type));
                // A value is added only when the appliance has data stored under that tag; missing
                // data leaves the field alone.
                if(applianceType != null) {
                    autofillData.put(applianceType.getValue(), "mcvtsr_appliance_" + (i + 1) + "_type");
                }

                final FormApplianceData applianceMake = ((MainActivity) requireActivity()).getDatabase()
                        .getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_make));
                if(applianceMake != null) {
                    autofillData.put(applianceMake.getValue(), "mcvtsr_appliance_" + (i + 1) + "_manufacturer");
                }

                final FormApplianceData applianceModel = ((MainActivity) requireActivity()).getDatabase()
                        .getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_model));
                if(applianceModel != null) {
                    autofillData.put(applianceModel.getValue(), "mcvtsr_appliance_" + (i + 1) + "_model");
                }
            }
        }

        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, autofillData, customer);
    }

    private void updateStepHeading(int step) {
        // Formats the step, the total and the label for the step into the page_number string, for
        // example step 4 of 10.
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT, MCVTSRDynamicFragment.getStepLabel(step)));
    }

    /**
     * Advances one page or, on the last page (position 9 of 10), starts submission instead of
     * moving.
     */
    public void moveToNext() {
        int pos = viewPager.getCurrentItem();
        if(pos == PAGE_COUNT - 1) {
            //Submit form data now
            submitForm();
        }
        else {
            viewPager.setCurrentItem(pos + 1);
        }
    }

    private void submitForm() {
        // Ignores repeated taps while a submission is still pending.
        if(networkInFlight) {
            return;
        }

        networkInFlight = true;
        // Dismisses any dialog left from an earlier attempt before showing a new one.
        if(dialog != null) {
            dialog.dismiss();
        }

        //Create new instance of ExplodingProgressDialog
        dialog = ExplodingProgressDialog.newInstance();
        //Set the message
        dialog.setMessage(getString(R.string.generic_please_wait));
        //Set indeterminate - Is progress known or unknown?
        dialog.setIndeterminate(true);
        //Show ExplodingProgressDialog in DialogFragment
        dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");
        FormUtil.submitFormOverNetwork((MainActivity) getActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, final int serverId) {
                //Form has been submitted
                networkInFlight = false;
                if(isAdded()) {
                    dialog.dismiss();

                    Log.d("MCVTSR-FORM", "Submitted! ID: " + serverId);

                    // The server id returned by submission is what the PDF download is keyed on.
                    downloadPDF(serverId);
                }
            }

            @Override
            public void onSubmissionError(final Form form, final String message) {
                //Form has not been submitted
                networkInFlight = false;
                if(isAdded()) {
                    dialog.dismiss();
                    // The failed form is passed on so the error dialog can save it locally.
                    showError(message, form);
                }
            }
        });
    }

    /**
     * Offers two ways out of a failed submission: save the form locally and leave, or submit again
     * at once.
     */
    private void showError(String message, final Form form) {
        new AlertDialog
                .Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With no form to save, this button only closes the dialog.
                        if(form != null) {
                            //Save form here and return to main container
                            //Set the form to saved
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                            //Back to main container
                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }

                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Retry submission now simply by re-calling this method
                        submitForm();
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @SuppressWarnings("ConstantConditions")
    private void downloadPDF(final int submissionId) {
        // Submission can finish after the fragment is detached, so the download starts only while
        // it is still attached.
        if(!isAdded()) return;
        FormUtil.downloadFormPDF((MainActivity) requireActivity(), submissionId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                // Replaces the indeterminate submission dialog with a horizontal bar that runs
                // from 0 to 100.
                if(dialog != null) {
                    dialog.dismiss();
                }
                dialog = ExplodingProgressDialog.newInstance();
                dialog.setMessage(getString(R.string.form_downloading_wait));
                dialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgress(0);
                dialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
            }

            @Override
            public void onProgressUpdate(int pcnt) {
                // The percentage goes straight to the bar, whose maximum was set to 100 in
                // onStart.
                if(!isAdded()) return;
                if(dialog != null) {
                    dialog.setProgress(pcnt);
                }
            }

            @Override
            public void onDownloadComplete(final String file) {
                if(!isAdded()) return;
                if(dialog != null) {
                    dialog.dismiss();
                }
                // Opens the downloaded file using the form id together with the file returned by
                // the download.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, file);
            }

            @Override
            public void onError(String message) {
                // A failed download reports the message but keeps the user on the form; the form
                // was already submitted, so no retry is offered here.
                if(!isAdded()) return;
                if(dialog != null) {
                    dialog.dismiss();
                }
                new AlertDialog
                        .Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Matches toolbar navigation: step back one page, or at the first page pass true to the
     * activity's own back handling.
     */
    private void onBackPressedInternal() {
        if (!isAdded()) return;
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        } else {
            //Closed intentionally
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed string rather than one derived at runtime, so renaming the class does
        // not change the reported name.
        return "biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord.MCVTSRFormFragment";
    }

    /**
     * Serves one dynamic page fragment per pager position for this form.
     */
    private class MCVTSRAdapter extends SmartFragmentStatePagerAdapter {

        public MCVTSRAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {
            // Converts the zero-based page to a one-based step, so page 0 becomes step 1 and page
            // 9 becomes step 10.
            return MCVTSRDynamicFragment.newInstance(formId, page + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

}
