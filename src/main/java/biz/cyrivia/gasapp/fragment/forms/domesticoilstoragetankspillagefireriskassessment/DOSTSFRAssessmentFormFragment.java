/*
 * Runs a six-page form in a ViewPager, where each page is a child fragment built for the same form
 * id and a 1-based step number. onCreateView wires up the toolbar back and close buttons, the
 * progress bar, the step heading and, for a new form on first creation, autofill. Calling
 * moveToNext on the last page submits the form over the network, then downloads its PDF and opens
 * it; the single dialog field is reused across these stages. Back presses come from the activity
 * only between onResume and onPause.
 */
package biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment;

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
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class DOSTSFRAssessmentFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Drives the progress bar maximum, the adapter page count and the total in the heading;
     * moveToNext hard-codes index 5 as the last page, so that case must stay at PAGE_COUNT - 1 if
     * this changes.
     */
    private final int PAGE_COUNT = 6;

    // Refs
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvCustomerName;
    private AppCompatTextView tvPageCount;
    private ProgressBar pbProgress;
    private ViewPager viewPager;
    private DOSTSFRAAdapter adapter;
    /**
     * Shared by the submission and PDF download stages; each stage dismisses whatever dialog is
     * still showing before replacing it.
     */
    private ExplodingProgressDialog dialog;

    /**
     * Blocks a second submit while one is pending; both submission callbacks clear it, even when
     * the fragment is no longer added.
     */
    private boolean networkInFlight = false;

    // Values
    private int formId;
    private String customerId;

    private MainActivity.OnBackPressedListener backPressedListener;

    /**
     * Saved in onSaveInstanceState and restored in onCreateView, so autofill runs once and not
     * again when the fragment is recreated.
     */
    private boolean firstRun = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View viewHierarchy = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = viewHierarchy.findViewById(R.id.tv_form_title);
        tvCustomerName = viewHierarchy.findViewById(R.id.tv_customer_name);
        tvPageCount = viewHierarchy.findViewById(R.id.page_count);
        pbProgress = viewHierarchy.findViewById(R.id.form_prog_bar);
        viewPager = viewHierarchy.findViewById(R.id.pager);

        if(getArguments() != null) {
            // The current field values are the fallbacks, so a missing argument leaves formId at 0
            // and customerId at null.
            this.formId = requireArguments().getInt("_formId", formId);
            this.customerId = requireArguments().getString("_customerId", customerId);
        }

        if(savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        pbProgress.setMax(PAGE_COUNT);


        final String TITLE = getString(R.string.domestic_oil_storage_tank_spillage_fire_risk_assessment);

        Toolbar toolbar = viewHierarchy.findViewById(R.id.tbToolbar);
        toolbar.setTitle(TITLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page and leaves the form only from the first page, matching
                // onBackPressedInternal.
                int currentItem = viewPager.getCurrentItem();
                if(currentItem > 0) {
                    viewPager.setCurrentItem(currentItem - 1);
                }
                else {
                    getActivity().onBackPressed();
                }
            }
        });
        toolbar.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close marks the stored form as saved and persists it, shows a confirmation for
                // one second, then pops the back stack; if no form row exists it pops straight
                // away.
                final Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if(form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can fire after the fragment is removed, so it
                            // stops there rather than reach a null activity.
                            if(!isAdded()) return;
                            dialog.dismiss();
                            // Tries the "formFragment" entry first; if popBackStack reports false,
                            // it falls back to "_formOptionsFragment".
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

        tvTitle.setText(TITLE);

        adapter = new DOSTSFRAAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int position) {
                // The pager position starts at 0 while progress and heading start at 1; for
                // example, position 2 sets progress 3 and the heading for step 3 of 6.
                int forUi = position + 1;
                pbProgress.setProgress(forUi);
                updateStepHeading(forUi);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The page listener does not fire for the initial page, so the heading for step 1 is set
        // here directly.
        updateStepHeading(1);

        // Autofill runs only when _isEdit is false or absent and this is the first creation, so an
        // existing form is not prefilled.
        if(firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return viewHierarchy;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and cleared in onPause, so the activity forwards back presses here
        // only while this fragment is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Set customer name
        final Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        // The customer name is looked up again on every resume; if no customer is found, the
        // previous text stays.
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
        outState.putBoolean("firstRun", firstRun);
    }

    private void autoFillFields() {
        // Each key is a source for a value and each value is a form field name; the fixed keys
        // name autofill settings, while the customer entries use the customer's own field value as
        // the key. Because keys are unique, two customer fields with equal values, for example two
        // empty ones, leave one entry, and the later field name replaces the earlier.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("autofill_your_name", "otfra_technician_name");
        map.put("autofill_technician_license", "otfra_technician_oftec_reg_no");
        map.put("autofill_oftec_license", "otfra_oftec_reg_no");
        map.put("autofill_business_name", "otfra_company_name");
        map.put("autofill_business_address_1", "otfra_business_address_1");
        map.put("autofill_business_address_2", "otfra_business_address_2");
        map.put("autofill_business_address_city", "otfra_business_address_town");
        map.put("autofill_business_address_county", "otfra_business_address_county");
        map.put("autofill_business_address_postcode", "otfra_business_address_postcode");
        map.put("autofill_phone_primary", "otfra_telephone");
        map.put("autofill_signature", "otfra_technician_signature");
        final Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if(customer != null) {
            map.put(customer.getName(), "otfra_site_name");
            map.put(customer.getAddress1(), "otfra_site_address_1");
            map.put(customer.getAddress2(), "otfra_site_address_2");
            map.put(customer.getTown(), "otfra_site_address_town");
            map.put(customer.getCounty(), "otfra_site_address_county");
            map.put(customer.getPostcode(), "otfra_site_address_postcode");
            map.put(customer.getTelephone(), "otfra_site_telephone");
        }
        // The customer is passed along even when null, in which case the map holds only the eleven
        // autofill setting keys.
        FormUtil.populateAutoCompleteFields(((MainActivity) getActivity()), formId, map, customer);
    }

    private void updateStepHeading(int step) {
        // Formats the page_number string with the step, the total of six and the label that the
        // page fragment class gives for that step.
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT, DOSTSFRAssessmentDynamicFragment.getStepLabel(step)));
    }

    public void moveToNext() {
        // Index 5 is the sixth and last page, so Next submits there instead of moving on.
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem) {
            case 5: submitForm(); break;
            default: viewPager.setCurrentItem(currentItem + 1);
        }
    }

    private void submitForm() {
        if(networkInFlight) return;
        networkInFlight = true;

        // Any dialog left from an earlier attempt is dismissed before the indeterminate wait
        // dialog replaces it.
        if(dialog != null) dialog.dismiss();
        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.generic_please_wait));
        dialog.setIndeterminate(true);
        dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork(((MainActivity) getActivity()), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form f, int submittedId) {
                // The flag is cleared before the isAdded check, so a retry is possible even if the
                // callback arrives after detachment.
                networkInFlight = false;
                if (isAdded()) {
                    dialog.dismiss();
                    Log.d("PCSR-FORM", "Submitted! ID: " + submittedId);
                    // On success the wait dialog closes and the PDF for the id returned by the
                    // server is fetched at once.
                    downloadPDF(submittedId);
                }
            }

            @Override
            public void onSubmissionError(Form f, String errorMessage) {
                networkInFlight = false;
                if(isAdded()) {
                    dialog.dismiss();
                    showError(errorMessage, f);
                }
            }
        });
    }

    /**
     * Offers two choices after a failed submit: keep the form locally and leave, or retry at once.
     * Retry works because both callbacks have already cleared networkInFlight.
     */
    private void showError(@Nullable String message, final @Nullable Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no form object, saving cannot happen, so the dialog only closes and
                        // the user stays on the form.
                        if(form != null) {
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

    /**
     * Replaces any open dialog with a horizontal 0 to 100 progress dialog at download start,
     * updates it with each percent reported, and on completion or error dismisses it before
     * opening the file or showing the message.
     */
    private void downloadPDF(final int submittedId) {
        if(!isAdded()) return;

        FormUtil.downloadFormPDF(((MainActivity) requireActivity()), submittedId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                // Start progress dialog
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
            public void onProgressUpdate(int percent) {
                if(!isAdded()) return;
                if(dialog != null) {
                    // Percent goes straight to the dialog, whose maximum was set to 100 in
                    // onStart.
                    dialog.setProgress(percent);
                }
            }

            @Override
            public void onDownloadComplete(String filePath) {
                if(!isAdded()) return;
                // Dismiss progress dialog
                if(dialog != null) {
                    dialog.dismiss();
                }
                // Opens the downloaded file together with the local formId, not the id returned by
                // the server.
                FormUtil.navigateToPDF(((MainActivity) requireActivity()), formId, filePath);
            }

            @Override
            public void onError(String message) {
                if(!isAdded()) return;
                // Dismiss progress dialog
                if(dialog != null) {
                    dialog.dismiss();
                }
                // An error shows a single OK dialog; the form stays on its last page, so Next can
                // submit again.
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(message)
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
     * Handles back presses forwarded by the activity: it pages back, and on the first page it
     * hands control back through onBackPressed(true). The isAdded check covers a forward arriving
     * after detachment.
     */
    private void onBackPressedInternal() {
        if(!isAdded()) return;

        int currentItem = viewPager.getCurrentItem();
        if(currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        }
        else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    /**
     * Builds page fragments from position + 1, so each page gets the same 1-based step used by the
     * heading and progress bar.
     */
    private class DOSTSFRAAdapter extends SmartFragmentStatePagerAdapter {

        public DOSTSFRAAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DOSTSFRAssessmentDynamicFragment.newInstance(formId, position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed full class name as the Instabug screen name.
        return "biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentFormFragment";
    }
}
