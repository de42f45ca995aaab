/*
 * Drives an eleven-step oil firing servicing and commissioning report as a ViewPager of page
 * fragments, each built from the form id and a 1-based step number. The user moves through steps
 * with the toolbar arrow, the activity back listener (registered while resumed) or moveToNext. On
 * the last step, moveToNext submits the form, then downloads its PDF and opens it. Progress
 * dialogs are swapped at each stage. On the first creation of a new form, stored profile, customer
 * and appliance values are copied into the form's fields.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport;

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

public class OilFiringServicingCommissioningReportFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Number of steps. It is the progress bar maximum, the adapter count and the limit for the
     * last-page check in moveToNext.
     */
    public static final int PAGE_COUNT = 11;

    private AppCompatTextView tvTitle, tvCustomerName, tvPageCount;
    private ProgressBar pbProgress;
    private ViewPager viewPager;
    private OFSCRAdapter adapter;

    /**
     * Database id of the form being filled in, read from the "_formId" argument and passed to
     * every page fragment and FormUtil call.
     */
    private int formId;
    /**
     * Stays -1 when the "_oldFormId" argument is absent.
     */
    private int oldFormId = -1;
    private String customerId;

    /**
     * True until auto-fill has run once. It is saved in onSaveInstanceState and restored here, so
     * a recreated fragment does not auto-fill again.
     */
    private boolean firstRun = true;
    /**
     * Set when a submission starts and cleared only by the error callback. A second tap cannot
     * start a parallel upload, and after success no resubmission is possible.
     */
    private boolean networkInFlight;

    private MainActivity.OnBackPressedListener backPressedListener;
    private ExplodingProgressDialog progressDialog;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(li, container, savedInstanceState);

        View rootView = li.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = rootView.findViewById(R.id.tv_form_title);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        tvPageCount = rootView.findViewById(R.id.page_count);
        pbProgress = rootView.findViewById(R.id.form_prog_bar);
        viewPager = rootView.findViewById(R.id.pager);

        handler = new Handler();

        Bundle args = getArguments();
        if (args != null) {
            // Each lookup uses the field's current value as its default, so a missing argument
            // leaves the field unchanged.
            formId = args.getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = args.getString("_customerId", customerId);
        }

        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        // Progress counts 1-based steps, so the last page (index 10) fills the bar at 11 of 11.
        pbProgress.setMax(PAGE_COUNT);
        final String title = getString(R.string.oil_firing_servicing_commissioning_report_title);

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow steps back one page, and leaves the form only from the first page.
                int pos = viewPager.getCurrentItem();
                if (pos > 0) {
                    viewPager.setCurrentItem(--pos);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        toolbar.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close keeps the form as a draft. It marks the stored form saved before leaving,
                // or just leaves if the form is not found.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog alertDialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();

                    alertDialog.show();


                    // After 1000 ms the confirmation closes and the fragment pops the back stack.
                    // The isAdded check skips this if the fragment was detached during the delay,
                    // since getActivity would no longer be usable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            alertDialog.dismiss();
                            // popBackStack returns false when the "formFragment" entry cannot be
                            // popped, and the code then falls back to the "_formOptionsFragment"
                            // entry.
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


        // The child fragment manager owns the page fragments, so they follow this fragment's
        // lifecycle.
        adapter = new OFSCRAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based and steps are 1-based. Selecting index 3 shows
                // step 4 and sets progress to 4.
                position += 1;
                pbProgress.setProgress(position);
                updateStepHeading(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the initial page, so step 1 is shown here.
        updateStepHeading(1);

        // Auto-fill runs only for a new form on its first creation. Editing an existing form keeps
        // its stored values.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The back listener is set on every resume and cleared in onPause, so the activity routes
        // back presses here only while this fragment is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // The customer name is read again on each resume, so it reflects changes made while the
        // fragment was paused.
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
    public void onSaveInstanceState(Bundle outState) {
        // Only firstRun is persisted. The form id and customer id come back from the fragment
        // arguments.
        outState.putBoolean("firstRun", firstRun);
    }

    private void updateStepHeading(int step) {
        // Fills the page_number string with the current step, the total, and that step's label.
        // For step 4 it gets 4, 11 and getStepLabel(4).
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT,
                OilFiringServicingCommissioningReportDynamicFragment.getStepLabel(step)));
    }

    private void autoFillFields() {
        // Each key is a source, either an autofill_ preference key or a literal customer or
        // appliance value. Each value is the target field name. An ArrayMap keeps one entry per
        // key, so when two sources have the same text, only the target from the later put remains.
        ArrayMap<String, String> autoFillFields = new ArrayMap<>();
        autoFillFields.put("autofill_your_name", "ofscr_technician_name");
        autoFillFields.put("autofill_technician_license", "ofscr_technician_oftec_reg_no");
        autoFillFields.put("autofill_oftec_license", "ofscr_company_oftec_reg_no");
        autoFillFields.put("autofill_business_name", "ofscr_company_name");
        autoFillFields.put("autofill_business_address_1", "ofscr_company_address_1");
        autoFillFields.put("autofill_business_address_2", "ofscr_company_address_2");
        autoFillFields.put("autofill_business_address_city", "ofscr_company_address_town");
        autoFillFields.put("autofill_business_address_county", "ofscr_company_address_county");
        autoFillFields.put("autofill_business_address_postcode", "ofscr_company_address_postcode");
        autoFillFields.put("autofill_phone_primary", "ofscr_company_telephone");
        autoFillFields.put("autofill_signature", "ofscr_technician_signature");

        // Customer and appliance values are added only when the customer exists. Otherwise only
        // the profile keys are passed, along with a null customer.
        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            autoFillFields.put(customer.getName(), "ofscr_agent_name");
            autoFillFields.put(customer.getAddress1(), "ofscr_agent_address_1");
            autoFillFields.put(customer.getAddress2(), "ofscr_agent_address_2");
            autoFillFields.put(customer.getTown(), "ofscr_agent_address_town");
            autoFillFields.put(customer.getCounty(), "ofscr_agent_address_county");
            autoFillFields.put(customer.getPostcode(), "ofscr_agent_address_postcode");

            // For every appliance of the customer, the make, model and serial values that exist
            // are each mapped to the matching appliance-details field. Appliances lacking a value
            // are skipped.
            ArrayList<FormAppliance> applianceList = ((MainActivity) requireActivity()).getDatabase().getFormAppliances(customer.getGuid());
            for (int i=0; i<applianceList.size(); i++) {

                final FormAppliance formAppliance = applianceList.get(i);
                FormApplianceData formApplianceData = ((MainActivity) requireActivity()).getDatabase()
                        .getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_make));
                if (formApplianceData != null) {
                    autoFillFields.put(formApplianceData.getValue(), "ofscr_appliance_details_make");
                }

                formApplianceData = ((MainActivity) requireActivity()).getDatabase()
                        .getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_model));
                if (formApplianceData != null) {
                    autoFillFields.put(formApplianceData.getValue(), "ofscr_appliance_details_model");
                }

                formApplianceData = ((MainActivity) requireActivity()).getDatabase()
                        .getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_serial));
                if (formApplianceData != null) {
                    autoFillFields.put(formApplianceData.getValue(), "ofscr_appliance_details_serial_no");
                }
            }
        }

        // FormUtil writes the collected values into this form's fields.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, autoFillFields, customer);
    }

    /**
     * Called from outside this class to advance a step. On the last index (PAGE_COUNT - 1 = 10) it
     * submits the form instead of paging.
     */
    public void moveToNext() {
        int pos = viewPager.getCurrentItem();
        if (pos == PAGE_COUNT -1) {
            submitFormOverNetwork();
        } else {
            viewPager.setCurrentItem(++pos);
        }
    }

    private void submitFormOverNetwork() {

        if (networkInFlight)
            return;

        ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

        networkInFlight = true;

        // Any earlier dialog is dismissed first, so only one progress dialog is shown at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ExplodingProgressDialog();
        progressDialog.setMessage(getString(R.string.generic_upload_wait));
        progressDialog.setCancelable(false);
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled, so the user cannot leave the form mid-upload.
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork((MainActivity) requireActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, int networkFormId) {
                // The callback can arrive after the fragment is detached. Returning early avoids
                // touching the activity or the child fragment manager.
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The server's id for the form, not the local formId, selects which PDF to
                // download.
                downloadPDF(networkFormId);
            }

            @Override
            public void onSubmissionError(Form form, String error) {
                // allow the retry option to submit again
                networkInFlight = false;

                // networkInFlight is reset before this check, so a later retry is possible even if
                // the fragment was detached.
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                showError(error, form);
            }
        });
    }

    /**
     * Reports download progress through a horizontal dialog, then opens the saved file. Each
     * callback except onStart stops if the fragment is no longer added.
     */
    private void downloadPDF(final int networkFormId) {

        if (!isAdded()) {
            return;
        }

        FormUtil.downloadFormPDF((MainActivity) requireActivity(), networkFormId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The spinner from submission is replaced with a determinate 0–100 bar, which
                // onProgressUpdate advances.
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

                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onDownloadComplete(String path) {
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The PDF is opened for the local formId, using the path returned by the download.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, path);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Shown only after the progress dialog is gone. The form is not resubmitted here,
                // because networkInFlight is still set from the successful upload.
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(error)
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
     * Offers two ways out after a failed upload: keep the form as a saved draft and leave, or try
     * again at once.
     */
    private void showError(String error, final Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // With a null form nothing is saved and the user stays on the form, and
                        // the dialog only closes.
                        if (form != null) {
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }

                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The retry gets past the networkInFlight guard because the error callback
                        // cleared the flag before this dialog was shown.
                        submitFormOverNetwork();
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Hardware back mirrors the toolbar arrow. It goes back one page, and on the first page it
     * passes the press to the activity's onBackPressed(true) overload.
     */
    private void onBackPressedInternal() {
        if (!isAdded())
            return;

        int pos = viewPager.getCurrentItem();
        if (pos > 0) {
            viewPager.setCurrentItem(pos - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    /**
     * Creates each page on demand. SmartFragmentStatePagerAdapter extends the state-saving pager
     * adapter, so pages far from the current one can be destroyed and rebuilt from their saved
     * state.
     */
    private class OFSCRAdapter extends SmartFragmentStatePagerAdapter {

        public OFSCRAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Converts the 0-based pager position to the 1-based step number that the page
            // fragment and getStepLabel use.
            return OilFiringServicingCommissioningReportDynamicFragment.newInstance(formId, ++position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public String getInstabugName() {
        // The fully qualified class name is the label this fragment reports through the Instabug
        // APM interface.
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportFormFragment";
    }
}
