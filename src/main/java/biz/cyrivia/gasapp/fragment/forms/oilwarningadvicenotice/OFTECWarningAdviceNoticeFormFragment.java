/*
 * Runs a seven-page form inside a ViewPager whose adapter builds one child fragment per step, and
 * keeps a progress bar and a "page X of 7" label in step with the pager. Child pages call
 * moveToNext; past the last page, it uploads the form through FormUtil, then downloads the
 * returned PDF and opens it, swapping progress dialogs between the stages. Back steps to the
 * previous page before leaving, and the close button marks any stored form as saved and pops the
 * back stack. On the first creation of a form not opened for editing, technician, company and
 * customer fields are autofilled. It reads _formId, _customerId, _originTag and _isEdit from its
 * arguments.
 */
package biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class OFTECWarningAdviceNoticeFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Sets the adapter's page count, the progress bar's maximum and the total in the page label;
     * moveToNext treats reaching it as the end of the form.
     */
    private final int PAGE_COUNT = 7;

    private ViewPager viewPager;
    private AppCompatTextView tvCustomer;
    private AppCompatTextView tvPageCount;
    private ProgressBar pbProgress;

    private Handler handler;

    private MainActivity.OnBackPressedListener backPressedListener;

    private OFTECWarningNoticeAdapter adapter;
    /**
     * Stays -1 until the arguments supply an id.
     */
    private int formId = -1;
    private String customerId = null, originTag = null;

    private ExplodingProgressDialog progressDialog;
    /**
     * Set when an upload starts and cleared only in onSubmissionError, so further moveToNext calls
     * from the last page start no second upload.
     */
    private boolean networkInFlight = false;
    /**
     * Saved in onSaveInstanceState and read back on recreation, so autofill runs once per new form
     * and not again after a rotation.
     */
    private boolean firstRun = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
        viewPager = root.findViewById(R.id.pager);
        tvCustomer = root.findViewById(R.id.tv_customer_name);
        tvPageCount = root.findViewById(R.id.page_count);
        pbProgress = root.findViewById(R.id.form_prog_bar);

        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId");
            customerId = requireArguments().getString("_customerId");
        }

        // Uses the values already read as defaults, and also picks up _originTag.
        if (getArguments() != null) {
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
            originTag = requireArguments().getString("_originTag", originTag);
        }

        if (savedInstanceState != null) {
            firstRun = savedInstanceState.getBoolean("firstRun");
        }

        handler = new Handler(requireContext().getMainLooper());

        String title = getString(R.string.oil_firing_warning_advice);

        ((TextView) root.findViewById(R.id.tv_form_title)).setText(title);

        Toolbar toolbar = root.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedInternal();
            }
        });

        View.OnClickListener closeButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Form f = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (f != null) {
                    f.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(f);
                    // The dialog cannot be cancelled; the delayed runnable below dismisses it
                    // after 1000 ms and then leaves the form.
                    final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been removed during the one-second delay, and
                            // getActivity would then be null.
                            if (!isAdded()) return;
                            dialog.dismiss();
                            // Pops back to the "formFragment" entry; if popBackStack reports
                            // false, it falls back to "_formOptionsFragment".
                            if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000);
                } else {
                    // No stored form, so it leaves at once without the saved message.
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        };

        toolbar.findViewById(R.id.bt_close).setOnClickListener(closeButtonClickListener);

        toolbar.setTitle(title);

        pbProgress.setMax(PAGE_COUNT);

        // Pages are added through the child fragment manager, so each page's getParentFragment
        // returns this fragment, which is how a page reaches moveToNext.
        adapter = new OFTECWarningNoticeAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is zero-based, so the first page shows progress 1 and the label "1 of
                // 7" with the step label for step 1.
                pbProgress.setProgress(position + 1);
                tvPageCount.setText(getString(R.string.page_number, (position + 1), PAGE_COUNT, CD14DynamicFragment.getStepLabel(position + 1)));
            }

            @Override
            public void onPageSelected(int position) {
                // Only the bar is set here; the label comes from onPageScrolled or
                // setProgressTitle.
                pbProgress.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Autofill runs only when firstRun is still true and _isEdit is false; firstRun is then
        // cleared so the step is not repeated.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume and cleared in onPause, so the activity sends back presses here only while
        // this fragment is resumed.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Reloaded on each resume so the header shows the stored customer's current name.
        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomer.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) requireActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Steps back one page; on the first page it hands the back press to the activity with
     * onBackPressed(true).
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
     * Example: from the last page (index 6), nextItem is 7, which is not below PAGE_COUNT, so the
     * form is submitted; from index 2 the pager moves to index 3 and the subtitle is cleared.
     */
    public void moveToNext() {
        int nextItem = viewPager.getCurrentItem() + 1;
        if (nextItem >= PAGE_COUNT) {
            submitFormOverNetwork();
        } else {
            viewPager.setCurrentItem(nextItem);
            setProgressTitle("");
        }
    }

    public void setProgressTitle(String pageSubtitle) {
        // Shows the 1-based page number, the total and the given subtitle.
        tvPageCount.setText(getString(R.string.page_number, viewPager.getCurrentItem() + 1, PAGE_COUNT, pageSubtitle));
    }

    private class OFTECWarningNoticeAdapter extends SmartFragmentStatePagerAdapter {

        /**
         * Pages are built on demand through getItem, each tied to formId.
         */
        public OFTECWarningNoticeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle extras = new Bundle();
            extras.putInt("_formId", formId);
            extras.putString("_customerId", customerId);

            Fragment dynamicFragment = null;
            int displayNumber = position + 1;

            // Switches on the 1-based step number; only STEP_ASPECTS gets
            // OFTECWarningAdviceSectionTwo, and every other step comes from
            // CD14DynamicFragment.newInstance.
            switch (displayNumber) {
                case CD14DynamicFragment.STEP_ASPECTS:
                    dynamicFragment = new OFTECWarningAdviceSectionTwo();
                    break;
            }

            // Only the custom page gets the extras bundle; newInstance is given formId and the
            // step number directly.
            if (dynamicFragment == null) {
                dynamicFragment = CD14DynamicFragment.newInstance(formId, displayNumber);
            } else {
                dynamicFragment.setArguments(extras);
            }

            return dynamicFragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }


    private void autoFillFields() {
        // Each value is a form field key; the first eight entries use autofill_ keys, while the
        // customer entries use the customer's own values as keys, so two equal customer values
        // share one entry and the later put replaces the earlier.
        ArrayMap<String, String> autoFillFields = new ArrayMap<>();

        autoFillFields.put("autofill_your_name", "owan_technician_name");
        autoFillFields.put("autofill_technician_license", "owan_technician_oftec_reg_no");
        autoFillFields.put("autofill_oftec_license", "owan_company_oftec_reg_no");
        autoFillFields.put("autofill_business_address_1", "owan_company_address_1");
        autoFillFields.put("autofill_business_address_2", "owan_company_address_2");
        autoFillFields.put("autofill_business_address_city", "owan_company_address_town");
        autoFillFields.put("autofill_business_address_county", "owan_company_address_county");
        autoFillFields.put("autofill_business_address_postcode", "owan_company_address_postcode");

        Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
        if (customer != null) {
            autoFillFields.put(customer.getName(), "owan_customer_name");
            autoFillFields.put(customer.getAddress1(), "owan_customer_address_1");
            autoFillFields.put(customer.getAddress2(), "owan_customer_address_2");
            autoFillFields.put(customer.getTown(), "owan_customer_address_town");
            autoFillFields.put(customer.getCounty(), "owan_customer_address_county");
            autoFillFields.put(customer.getPostcode(), "owan_customer_address_postcode");
        }

        // The customer passed in may be null when none is stored under customerId.
        FormUtil.populateAutoCompleteFields(((MainActivity) getActivity()), formId, autoFillFields, customer);
    }

    private void submitFormOverNetwork() {
        // Prevents a second upload while one is running.
        if (networkInFlight) {
            return;
        }

        ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

        // Set before the dialog and request so a repeated call during setup also returns early.
        networkInFlight = true;

        // Dismisses any earlier dialog so only one progress dialog is shown at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ExplodingProgressDialog();
        progressDialog.setMessage(getString(R.string.generic_upload_wait));
        progressDialog.setCancelable(false);
        progressDialog.setType(ProgressDialog.STYLE_SPINNER);
        // Shown through the child fragment manager under its own tag, with a spinner and no
        // cancel.
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork(((MainActivity) requireActivity()), formId,
                new FormUtil.FormSubmissionCallback() {
                    @Override
                    public void onFormSubmitted(Form form, int pdfId) {
                        // The callback can arrive after the fragment has been removed, when
                        // requireActivity would throw.
                        if (!isAdded()) return;

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The upload returns the id of a PDF, which is then fetched; onStart of
                        // the download replaces the dialog field.
                        downloadPDF(pdfId);
                    }

                    @Override
                    public void onSubmissionError(Form form, String error) {
                        // Allow the submission to be retried
                        networkInFlight = false;

                        if (!isAdded()) return;

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Lets the user either keep the form stored locally or retry the upload.
                        showError(error, form);
                    }
                });
    }

    private void downloadPDF(int pdfId) {
        if (!isAdded()) return;

        // The download callbacks reuse the same progressDialog field, so each stage replaces the
        // previous stage's dialog.
        FormUtil.downloadFormPDF(((MainActivity) requireActivity()), pdfId, new FormUtil.FormPDFDownloadCallback() {

            @Override
            public void onStart() {
                // Replaces any earlier dialog with a horizontal bar running from 0 to 100.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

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
                if (!isAdded()) return;

                if (progressDialog != null) {
                    // The bar's maximum is 100, so progress values are shown against that scale.
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onDownloadComplete(String pdfPath) {
                if (!isAdded()) return;

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Opens the PDF downloaded to pdfPath for this form.
                FormUtil.navigateToPDF(((MainActivity) requireActivity()), formId, pdfPath);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Unlike upload errors, a download error offers no retry; the dialog only
                // dismisses.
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
     * Both dialog buttons act on the form passed back by the upload callback.
     */
    private void showError(String error, final Form form) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no form, the button only dismisses the dialog and the user stays on
                        // the form.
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
                        // networkInFlight was already cleared in onSubmissionError, so this retry
                        // passes the guard in submitFormOverNetwork.
                        submitFormOverNetwork();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public String getInstabugName() {
        // Fixed name under which Instabug reports this fragment's spans.
        return "biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceNoticeFormFragment";
    }
}
