/*
 * Runs an eight-page oil storage risk assessment form in a ViewPager, with a toolbar, a progress
 * bar and a page label that follow the current page. The arguments supply the form and customer
 * ids. On first creation of a new form, fields are pre-filled from autofill keys and the customer
 * record. moveToNext advances one page at a time; stepping past the last page uploads the form,
 * then downloads its PDF and opens it. Upload errors offer save-and-leave or retry. Back presses,
 * from the toolbar or from the activity listener set in onResume and cleared in onPause, step back
 * one page before leaving the form.
 */
package biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment;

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

public class OilStorageRiskAssessmentFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Drives the progress bar maximum, the adapter's page count, the page label total and the
     * point at which moveToNext submits instead of advancing.
     */
    private final int PAGE_COUNT = 8;

    private ViewPager viewPager;
    private OilStorageRiskAssessmentAdapter formAdapter;
    private TextView tvPageCount;
    private ProgressBar pbProgress;
    private TextView tvCustomerName;
    /**
     * Stays -1 when the arguments lack "_formId" or there are no arguments; every database lookup
     * and the child pages use this id.
     */
    private int formId = -1;
    private String customerId = null;
    private String originTag = null;

    private Handler handler;

    // Do not persist this.
    private boolean networkInFlight = false;
    /**
     * A single slot shared by the upload spinner and the PDF download bar; each new dialog
     * dismisses the one already held, so at most one is shown.
     */
    private ExplodingProgressDialog progressDialog;
    private MainActivity.OnBackPressedListener backPressedListener;
    /**
     * Saved in onSaveInstanceState so that recreating the view after a configuration change does
     * not run the autofill a second time.
     */
    private boolean firstRun = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        tvCustomerName = view.findViewById(R.id.tv_customer_name);
        tvPageCount = view.findViewById(R.id.page_count);
        pbProgress = view.findViewById(R.id.form_prog_bar);
        viewPager = view.findViewById(R.id.pager);

        // Each value falls back to the field's current default when its key is missing, so formId
        // stays -1 and customerId stays null.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
            originTag= requireArguments().getString("_originTag", originTag);
        }

        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        handler = new Handler(requireContext().getMainLooper());
        String title = getString(R.string.oil_storage_risk_assessment);
        TextView titleTextView = view.findViewById(R.id.tv_form_title);
        titleTextView.setText(title);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OilStorageRiskAssessmentFormFragment.this.onBackPressedInternal();
            }
        });

        View closeButton = toolbar.findViewById(R.id.bt_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button marks an existing form as saved and shows a non-cancelable
                // notice for one second before leaving; with no form it leaves at once.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity)requireActivity()).getDatabase().updateForm(form);
                    AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached during the one-second delay, and
                            // getActivity would then be unusable.
                            if(!isAdded()) return;
                            dialog.dismiss();
                            // Pops back to "formFragment" if it is on the back stack, otherwise
                            // falls back to "_formOptionsFragment".
                            if (! ((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                } else {
                    if (! ((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }

            }
        });
        toolbar.setTitle(title);


        pbProgress.setMax(PAGE_COUNT);

        formAdapter = new OilStorageRiskAssessmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(formAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so the label is 1-based: while on the
                // third page, position 2 gives "3 of 8" with the step label for step 3.
                int labelPosition = position + 1;
                OilStorageRiskAssessmentFormFragment.this.pbProgress.setProgress(labelPosition);
                OilStorageRiskAssessmentFormFragment.this.tvPageCount.setText(
                        getString(
                                R.string.page_number,
                                labelPosition,
                                PAGE_COUNT,
                                OilStorageRiskAssessmentDynamicFragment.getStepLabel(labelPosition)
                        )
                );
            }

            @Override
            public void onPageSelected(int position) {
                // Only the bar is updated here; the label is rewritten by onPageScrolled and by
                // setProgressTitle.
                OilStorageRiskAssessmentFormFragment.this.pbProgress.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Autofill runs only on the first creation and only for a new form, not when "_isEdit" is
        // set, so existing answers are not overwritten.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and removed on pause, so only the visible form handles the
        // activity's back events.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                OilStorageRiskAssessmentFormFragment.this.onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Re-read on each resume, so the name shown follows any change made to the customer while
        // this form was paused.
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
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Walks back one page at a time; only on the first page does the press go to the activity,
     * which leaves the form.
     */
    private void onBackPressedInternal() {
        if (!isAdded()) return;

        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }


    /**
     * With PAGE_COUNT 8, the last page has index 7, so nextPage 8 triggers submission; from index
     * 3, nextPage 4 is shown and its title cleared.
     */
    public void moveToNext() {
        int nextPage = viewPager.getCurrentItem() + 1;
        if (nextPage >= PAGE_COUNT) {
            // We have completed the form
            submitFormOverNetwork();
        } else {
            viewPager.setCurrentItem(nextPage);
            setProgressTitle("");
        }
    }

    /**
     * The 1-based number comes from the pager's current item, so a call made just after
     * setCurrentItem shows the new page.
     */
    public void setProgressTitle(String title) {
        tvPageCount.setText(getString(R.string.page_number, viewPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }


    /**
     * Keys are source values: the autofill keys or the customer's own field values. Values are the
     * form field names they fill. If two customer fields hold equal values, they share one key and
     * the later put decides its target field.
     */
    private void autoFillFields() {
        ArrayMap<String, String> fillFields = new ArrayMap<>();
        fillFields.put("autofill_your_name", "osra_technician_name");
        fillFields.put("autofill_oftec_license", "osra_oftec_reg_no");
        fillFields.put("autofill_technician_license", "osra_technician_oftec_reg_no");
        fillFields.put("autofill_business_name", "osra_company_name");
        fillFields.put("autofill_phone_primary", "osra_telephone");
        fillFields.put("autofill_signature", "osra_technician_signature");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            fillFields.put(customer.getName(), "osra_owner");
            fillFields.put(customer.getAddress1(), "osra_owner_address_1");
            fillFields.put(customer.getAddress2(), "osra_owner_address_2");
            fillFields.put(customer.getTown(), "osra_owner_address_town");
            fillFields.put(customer.getCounty(), "osra_owner_address_county");
            fillFields.put(customer.getPostcode(), "osra_owner_address_postcode");
        }

        // customer may be null here, in which case only the autofill keys are in the map.
        FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, fillFields, customer);
    }


    private void submitFormOverNetwork() {
        // Blocks repeat submissions while an upload is running. The flag is cleared only on error,
        // so after a successful upload further calls do nothing.
        if (networkInFlight) return;
        ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

        networkInFlight = true;
        // Any earlier dialog, for example from a previous attempt, is dismissed before a new
        // spinner takes the slot.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ExplodingProgressDialog();
        progressDialog.setMessage(getString(R.string.generic_upload_wait));
        progressDialog.setCancelable(false);
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");
        FormUtil.submitFormOverNetwork((MainActivity) requireActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, int submissionId) {
                // On success networkInFlight stays true; the flow continues with the PDF download
                // for the returned submission id.
                if(!isAdded()) return;

                if(progressDialog != null) progressDialog.dismiss();
                downloadPDF(submissionId);
            }

            @Override
            public void onSubmissionError(Form form, String message) {
                // Reset before the isAdded check so the flag is cleared even if the fragment has
                // been detached, which lets a later retry go ahead.
                networkInFlight = false;
                if(!isAdded()) return;

                if(progressDialog != null) progressDialog.dismiss();
                showError(message, form);
            }
        });
    }

    /**
     * Download progress replaces the upload spinner with a 0–100 bar. On completion the form's PDF
     * is opened; on failure an error dialog is shown and the user stays on the form.
     */
    private void downloadPDF(int submissionId) {
        if(!isAdded()) return;

        FormUtil.downloadFormPDF((MainActivity) requireActivity(), submissionId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                if(!isAdded()) return;

                // Replaces the upload spinner with a determinate bar; setMax(100) means progress
                // values are treated as percentages.
                if(progressDialog != null) progressDialog.dismiss();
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
                if(!isAdded()) return;

                if(progressDialog != null) progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadComplete(String path) {
                if(!isAdded()) return;

                if(progressDialog != null) progressDialog.dismiss();
                // Hands both the form id and the downloaded file path to the navigation helper.
                FormUtil.navigateToPDF((MainActivity) requireActivity(), formId, path);
            }

            @Override
            public void onError(String error) {
                if(!isAdded()) return;

                if(progressDialog != null) progressDialog.dismiss();
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(error)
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
     * The positive button saves the form for later and leaves to "formFragment"; the negative
     * button retries at once, which works because the error callback cleared networkInFlight.
     */
    private void showError(String message, Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null form nothing is saved and the user stays on the form; the
                        // dialog just closes.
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
                        submitFormOverNetwork();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds one page per position. The two storage capacity steps get dedicated section
     * fragments; every other step is a dynamic fragment built from its step number.
     */
    private class OilStorageRiskAssessmentAdapter extends SmartFragmentStatePagerAdapter {

        public OilStorageRiskAssessmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Only the dedicated section fragments receive this bundle; dynamic fragments get
            // their arguments from newInstance.
            Bundle bundle = new Bundle();
            bundle.putInt("_formId", formId);
            bundle.putString("_customerId", customerId);

            Log.d("OSRA-FORM","Current viewpager position: "+position);

            // Steps are 1-based while pager positions are 0-based, so position 0 maps to step 1.
            switch (position + 1) {
                case OilStorageRiskAssessmentDynamicFragment.STEP_STORAGE_CAPACITY_1:
                    // section 2
                    fragment = new OSRASectionTwo();
                    break;
                case OilStorageRiskAssessmentDynamicFragment.STEP_STORAGE_CAPACITY_2:
                    // section 3
                    fragment = new OSRASectionThree();
                    break;
                // A null fragment marks a step with no dedicated section, which is then served by
                // the dynamic fragment below.
                default:
                    fragment = null;
                    break;
            }

            if (fragment == null) {
                fragment = OilStorageRiskAssessmentDynamicFragment.newInstance(formId, position + 1);
            } else {
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match PAGE_COUNT so that moveToNext's end-of-form check lines up with the last
            // page the pager can show.
            return PAGE_COUNT;
        }

    }

    @Override
    public String getInstabugName() {
        // A fixed string, so the name Instabug reports for this fragment does not change if the
        // class is renamed.
        return "biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentFormFragment";
    }

}
