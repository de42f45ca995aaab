/*
 * Runs a twelve-step oil firing installation completion report as a ViewPager of pages built from
 * a step number, then submits the form and opens its PDF. moveToNext advances one page and submits
 * from the last page; the toolbar arrow and the activity back listener step back one page.
 * Submission, PDF download and the error dialogs share one progress dialog field, and a
 * networkInFlight flag blocks a second submission while one is pending. When a new, non-edit form
 * is first created, technician, business and customer details are copied into form fields. The
 * firstRun flag, saved with the instance state, stops that from running again after recreation.
 */
package biz.cyrivia.gasapp.fragment.forms.oilfiringinstallationcompletionreport;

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

public class OFICRFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Step numbers given to pages and to getStepLabel run from 1 to 12, while pager positions run
     * from 0 to 11.
     */
    private final int PAGE_COUNT = 12;

    private ViewPager viewPager;
    private OFICRAdapter adapter;

    private AppCompatTextView tvTitle, tvCustomerName, tvPageCount;
    private ProgressBar pbProgress;

    private int formId;
    private String customerId;

    /**
     * Set at the start of submitForm and cleared by either submission callback. While it is set,
     * further submitForm calls return at once.
     */
    private boolean networkInFlight = false;
    /**
     * One dialog is used for both the submit spinner and the PDF download bar, and each new dialog
     * first dismisses the previous one.
     */
    private ExplodingProgressDialog dialog;

    /**
     * Cleared after the one-time autofill and written in onSaveInstanceState, so a recreated
     * fragment does not autofill again.
     */
    private boolean firstRun = true;

    private MainActivity.OnBackPressedListener backPressedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvTitle = view.findViewById(R.id.tv_form_title);
        tvCustomerName = view.findViewById(R.id.tv_customer_name);
        tvPageCount = view.findViewById(R.id.page_count);
        pbProgress = view.findViewById(R.id.form_prog_bar);
        viewPager = view.findViewById(R.id.pager);

        // Absent keys leave formId at 0 and customerId null.
        if (getArguments() != null) {
            //noinspection ConstantConditions
            formId = getArguments().getInt("_formId", formId);
            customerId = getArguments().getString("_customerId", customerId);
        }

        // Restores firstRun after recreation; without it, the autofill below would run again.
        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        pbProgress.setMax(PAGE_COUNT);

        final String formTitle = getString(R.string.oil_firing_installation_completion_report);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setTitle(formTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewPager.getCurrentItem();
                if (currentItem > 0) {
                    viewPager.setCurrentItem(currentItem - 1);
                } else {
                    //noinspection ConstantConditions
                    getActivity().onBackPressed();
                }
            }
        });

        View btClose = toolbar.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the stored form saved, writes it back and shows a confirmation for 1000
                // ms. It then pops to "formFragment", or to "_formOptionsFragment" when that first
                // pop returns false. With no stored form, it pops at once.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog saveDialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    saveDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed run may arrive after the fragment has been detached, and
                            // then it returns without dismissing or navigating.
                            if (!isAdded()) {
                                return;
                            }
                            saveDialog.dismiss();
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

        tvTitle.setText(formTitle);

        adapter = new OFICRAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based position to the 1-based step used by the bar and the
                // heading, so position 11 gives step 12 of 12.
                position += 1;

                pbProgress.setProgress(position);
                updateStepHeading(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is added after setAdapter and is not called for the initial page, so the
        // step 1 heading is set here.
        updateStepHeading(1);

        // Autofill runs only on the first creation of a form that is not being edited.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and cleared in onPause, and it hands the press to
        // onBackPressedInternal.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // The customer name is refreshed on every resume, and it stays unchanged when no customer
        // matches customerId.
        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //noinspection ConstantConditions
        ((MainActivity) requireActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists firstRun so that a recreated fragment skips autofill once it has already run.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * The autofill fields
     */
    private void autoFillFields() {
        // Keys are sources and values are form field names. The autofill setting names come first,
        // then, when a customer exists, the customer's own values mapped to the site fields. The
        // map and the customer go to FormUtil.populateAutoCompleteFields with this form's id.
        ArrayMap<String, String> autoFields = new ArrayMap<>();
        autoFields.put("autofill_your_name", "oficr_technician_name");
        autoFields.put("autofill_technician_license", "oficr_technician_oftec_reg_no");
        autoFields.put("autofill_oftec_license", "oficr_oftec_reg_no");
        autoFields.put("autofill_business_name", "ndasir_engineer_company_name");
        autoFields.put("autofill_business_address_1", "oficr_business_address_1");
        autoFields.put("autofill_business_address_2", "oficr_business_address_2");
        autoFields.put("autofill_business_address_city", "oficr_business_town");
        autoFields.put("autofill_business_address_county", "oficr_business_county");
        autoFields.put("autofill_business_address_postcode", "oficr_business_postcode");
        autoFields.put("autofill_phone_primary", "oficr_telephone");
        autoFields.put("autofill_signature", "oficr_technician_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            autoFields.put(customer.getName(), "oficr_site_name");
            autoFields.put(customer.getAddress1(), "oficr_site_address_1");
            autoFields.put(customer.getAddress2(), "oficr_site_address_2");
            autoFields.put(customer.getTown(), "oficr_site_address_town");
            autoFields.put(customer.getCounty(), "oficr_site_address_county");
            autoFields.put(customer.getPostcode(), "oficr_site_address_postcode");
            autoFields.put(customer.getTelephone(), "oficr_site_telephone");
        }
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, autoFields, customer);
    }

    private void updateStepHeading(int step) {
        // The heading text comes from OFICRDynamicFragment for the 1-based step, so step 3 shows
        // as page 3 of 12 with that step's label.
        String heading = OFICRDynamicFragment.getStepLabel(step);
        tvPageCount.setText(getString(R.string.page_number, step, PAGE_COUNT, heading));
    }

    public void moveToNext() {
        // At position 11, the last of 12, this submits instead of moving on, so every call from
        // the final page starts a submission attempt.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == PAGE_COUNT - 1) {
            submitForm();
        } else {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    private void submitForm() {
        // Drops repeat calls, such as a second tap while the first submission is still pending.
        if (networkInFlight) {
            return;
        }
        networkInFlight = true;

        // Any dialog left from an earlier attempt or download is dismissed before the new spinner
        // takes its place.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.generic_please_wait));
        dialog.setIndeterminate(true);
        dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        // Both callbacks clear networkInFlight before checking isAdded, so the flag is reset even
        // if the fragment has gone and a later attempt can submit.
        FormUtil.submitFormOverNetwork((MainActivity) getActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, int returnFormId) {
                networkInFlight = false;
                if (!isAdded())
                    return;
                dialog.dismiss();

                Log.d("PCSR-FORM", "Submitted! ID: " + returnFormId);
                // The id returned by the server is used to fetch the PDF, and the local formId is
                // used later to open it.
                downloadPDF(returnFormId);
            }

            @Override
            public void onSubmissionError(Form form, String errorText) {
                networkInFlight = false;
                if (!isAdded())
                    return;
                dialog.dismiss();
                showError(errorText, form);
            }
        });
    }

    /**
     * Offers two choices. Saving marks the form saved, updates it and pops to "formFragment", but
     * only when a form was passed. Retrying calls submitForm at once, which goes ahead because the
     * callback has already cleared networkInFlight.
     */
    private void showError(String errorText, final Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(errorText)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (form != null) {
                            form.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                            ((MainActivity) requireActivity()).popBackStack("formFragment");
                        }
                        di.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        submitForm();
                        di.dismiss();
                    }
                })
                .show();
    }

    /**
     * submissionId is the id the server returned for the form. The PDF is opened under the local
     * formId.
     */
    private void downloadPDF(int submissionId) {
        if (!isAdded()) {
            return;
        }

        FormUtil.downloadFormPDF((MainActivity) requireActivity(), submissionId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                // Each download callback checks isAdded first because it may arrive after the
                // fragment has been removed, when requireActivity and the child FragmentManager
                // would throw.
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Replaces any dialog with a determinate horizontal bar from 0 to 100, which
                // onProgressUpdate then moves.
                dialog = ExplodingProgressDialog.newInstance();
                dialog.setMessage(getString(R.string.form_downloading_wait));
                dialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgress(0);
                dialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
            }

            @Override
            public void onProgressUpdate(int progress) {
                if (!isAdded()) {
                    return;
                }

                if (dialog != null) {
                    dialog.setProgress(progress);
                }
            }

            @Override
            public void onDownloadComplete(String filepath) {
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Opens the downloaded file under the local formId, not the submission id.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, filepath);
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A download error only shows a message. The user stays on the last page, and
                // moveToNext there submits again.
                new AlertDialog.Builder(requireContext())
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
     * Called when the back button is pressed
     */
    private void onBackPressedInternal() {
        // Does nothing once detached. Otherwise it steps back one page, or from the first page
        // calls onBackPressed(true) on the activity.
        if (!isAdded()) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    @Override
    public String getInstabugName() {
        // The full class name, as a literal, is this screen's Instabug name.
        return "biz.cyrivia.gasapp.fragment.forms.oilfiringinstallationcompletionreport.OFICRFormFragment";
    }

    /**
     * Each position gets a new OFICRDynamicFragment for step position + 1, with the outer formId
     * read at the moment the page is built.
     */
    private class OFICRAdapter extends SmartFragmentStatePagerAdapter {

        public OFICRAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return OFICRDynamicFragment.newInstance(formId, position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

}
