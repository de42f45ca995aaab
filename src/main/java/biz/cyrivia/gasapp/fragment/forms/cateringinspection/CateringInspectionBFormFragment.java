/*
 * Runs a six-page form wizard in a ViewPager, where each page is a
 * CateringInspectionBDynamicFormFragment built for the same formId with a 1-based step number. The
 * form and customer ids come from the arguments, and a progress bar and step heading follow
 * whichever page is selected. moveToNext advances one page, and on the last page it submits the
 * form over the network, then downloads the resulting PDF and opens it. If submission fails, the
 * user can save the form locally or retry. Back presses reach onBackPressedInternal only while the
 * fragment is resumed. The shared dialog field always holds the progress dialog currently on
 * screen.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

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

public class CateringInspectionBFormFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Drives the adapter's page count, the progress bar maximum, the heading's total and the
     * last-page test in moveToNext.
     */
    private final int PAGE_COUNT = 6;
    private int formId;
    private String customerId;
    /**
     * Set before a submission starts and cleared in both submission callbacks, so a repeated
     * moveToNext on the last page does nothing while a request is pending.
     */
    private boolean networkInFlight = false;
    private MainActivity.OnBackPressedListener backPressedListener;
    private ViewPager viewPager;
    private AppCompatTextView tvTitle, tvCustomerName, tvPageCount;
    private ProgressBar pbProgress;
    /**
     * One slot holds the current progress dialog; each new dialog first dismisses the one stored
     * here, so submission and download never stack two dialogs.
     */
    private ExplodingProgressDialog dialog;
    private CateringInspectionAdapter adapter;
    /**
     * An instance field outlives view recreation, such as returning from the back stack, so the
     * autofill below runs at most once per fragment instance.
     */
    private boolean firstRun = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container,
                false);
        tvTitle = rootView.findViewById(R.id.tv_form_title);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        tvPageCount = rootView.findViewById(R.id.page_count);
        pbProgress = rootView.findViewById(R.id.form_prog_bar);
        viewPager = rootView.findViewById(R.id.pager);

        if (getArguments() != null) {
            // Passing the current field as the default keeps the earlier value when a key is
            // absent.
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        // The maximum equals the page count so that progress can hold the 1-based step number
        // directly.
        pbProgress.setMax(PAGE_COUNT);

        String title = getString(R.string.commercial_catering_b);

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Close loads the stored form, marks it saved and persists it, then shows a non-cancelable
        // notice for one second before leaving the form.
        toolbar.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    // auto-dismiss after 1 second
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the one-second delay, and
                            // getActivity would then return null.
                            if (!isAdded())
                                return;
                            saveDialog.dismiss();
                            // If nothing is popped for the "formFragment" entry, this falls back
                            // to the "_formOptionsFragment" entry.
                            if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                            }
                        }
                    }, 1000L);
                } else {
                    // With no stored form there is nothing to save, so the same two-step back
                    // stack fallback runs at once.
                    if (!((MainActivity) getActivity()).popBackStack("formFragment")) {
                        ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
                    }
                }
            }
        });
        tvTitle.setText(title);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new CateringInspectionAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are 0-based, so position 5 becomes step 6, giving a full bar
                // and a heading of step 6 of 6.
                position++;
                pbProgress.setProgress(position);
                updateStepHeading(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the heading for the first page before any page change is reported by the listener.
        updateStepHeading(1);

        // Autofill applies only to new forms; edits keep their stored values.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and cleared in onPause, so back presses reach this form only
        // while it is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);

        // Looked up on each resume so the name shown stays current with the database.
        Customer customer = ((MainActivity) requireActivity()).getDatabase().
                getCustomer(customerId);
        if (customer != null)
            tvCustomerName.setText(customer.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) requireActivity()).setOnBackPressedListener(null);
    }

    private void updateStepHeading(int position) {
        // The page_number string takes the step, the total and that step's label from the dynamic
        // page class.
        tvPageCount.setText(getString(R.string.page_number, position, PAGE_COUNT,
                CateringInspectionBDynamicFormFragment.getStepLabel(position)));
    }

    private void autoFillFields() {
        // Pairs the key "autofill_signature" with this form's engineer signature field tag for
        // FormUtil to fill in.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("autofill_signature", "ci_b_declaration_engineer_signature");
        FormUtil.populateAutoCompleteFields(((MainActivity) getActivity()), formId, map, null);
    }

    /**
     * Called from outside to advance; for example, index 2 moves to 3, while index 5 (the last)
     * submits instead.
     */
    public void moveToNext() {
        int position = viewPager.getCurrentItem();
        if (position == PAGE_COUNT - 1)
            submitForm();
        else
            viewPager.setCurrentItem(position + 1);
    }

    private void submitForm() {
        if (networkInFlight)
            return;

        networkInFlight = true;

        // Remove existing dialog if any of the temporary ones are showing
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.generic_please_wait));
        dialog.setIndeterminate(true);
        // An indeterminate spinner is shown because submission reports no progress.
        dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");

        FormUtil.submitFormOverNetwork(((MainActivity) getActivity()), formId,
                new FormUtil.FormSubmissionCallback() {
                    @Override
                    public void onFormSubmitted(Form submittedForm, int formId) {
                        // The flag is cleared before the isAdded check, so a later retry is not
                        // blocked even if the view went away.
                        networkInFlight = false;
                        if (!isAdded())
                            return;

                        dialog.dismiss();
                        Log.d("CATERING-INSPECTION-FORM-B", "Submitted! ID: " +
                                formId);
                        // The id passed to the callback shadows the field here; this server-side
                        // id is what the PDF download uses.
                        downloadPDF(formId);
                    }

                    @Override
                    public void onSubmissionError(Form unsubmittedForm, String message) {
                        // A failure offers to save the form locally or to retry, through
                        // showError.
                        networkInFlight = false;
                        if (!isAdded())
                            return;

                        dialog.dismiss();
                        showError(message, unsubmittedForm);
                    }
                });
    }

    private void downloadPDF(final int formServerId) {
        if (!isAdded())
            return;

        FormUtil.downloadFormPDF(((MainActivity) requireActivity()), formServerId,
                new FormUtil.FormPDFDownloadCallback() {
                    @Override
                    public void onStart() {
                        // Replaces the submission spinner with a determinate 0–100 horizontal bar
                        // for the download.
                        if (dialog != null)
                            dialog.dismiss();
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
                        if (!isAdded())
                            return;

                        if (dialog != null)
                            dialog.setProgress(progress);
                    }

                    @Override
                    public void onDownloadComplete(String localPdfPath) {
                        if (!isAdded())
                            return;

                        if (dialog != null)
                            dialog.dismiss();
                        FormUtil.navigateToPDF((MainActivity) requireActivity(),
                                formId, localPdfPath);
                    }

                    @Override
                    public void onError(String message) {
                        if (!isAdded())
                            return;

                        if (dialog != null)
                            dialog.dismiss();
                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.generic_error)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                });
    }

    /**
     * The positive button marks the form saved, persists it and pops "formFragment", but if the
     * form is null it only closes the dialog. The negative button resubmits, which goes ahead
     * because the error callback already cleared networkInFlight.
     */
    private void showError(String message, final Form unsubmittedForm) {
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(message)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (unsubmittedForm != null) {
                            unsubmittedForm.setIsSaved(true);
                            ((MainActivity) requireActivity()).getDatabase().updateForm(unsubmittedForm);
                            ((MainActivity) requireActivity()).
                                    popBackStack("formFragment");
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitForm();
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Steps back one page, for example from index 3 to 2; on the first page it hands the press to
     * the activity with onBackPressed(true).
     */
    private void onBackPressedInternal() {
        if (!isAdded())
            return;

        int index = viewPager.getCurrentItem();

        if (index > 0) {
            viewPager.setCurrentItem(index - 1);
        } else {
            ((MainActivity) requireActivity()).onBackPressed(true);
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBFormFragment";
    }

    /**
     * Maps pager positions 0–5 to step numbers 1–6 for the dynamic page fragments.
     */
    private class CateringInspectionAdapter extends SmartFragmentStatePagerAdapter {

        public CateringInspectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CateringInspectionBDynamicFormFragment.newInstance(formId, position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
