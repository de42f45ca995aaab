/*
 * Runs a multi-page non-domestic gas inspection form in a ViewPager whose pages are dynamic
 * fragments built from the form id, a 1-based page number and the appliance count. On a first,
 * non-edit open it gathers engineer setting keys plus customer and appliance values into a map and
 * hands them to FormUtil to prefill the stored form. The toolbar, the close button and the
 * activity back hook all step back one page before leaving the screen. Advancing past the last
 * page submits the form over the network, then downloads its PDF with a progress dialog and opens
 * it. The dialog field and the networkInFlight flag are shared by the submit, retry and download
 * callbacks.
 */
package biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord;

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
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class GasNonDomInspectionRecordFormFragment extends Fragment implements InstabugSpannableFragment
{
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvCustomerName;
    private AppCompatTextView tvPageCount;

    private NDIRAdapter adapter;
    private ViewPager viewPager;
    private ProgressBar pbProgress;
    /**
     * Fixed number of pages, used as the progress bar maximum, the adapter count and the last-page
     * test in moveToNext (index 10 submits).
     */
    private final int PAGE_COUNT = 11;
    private String customerId;
    private int formId;
    /**
     * Blocks a second submission while one is pending; both submission callbacks clear it before
     * their isAdded check, so a retry is still possible after the view is gone.
     */
    private boolean networkInFlight = false;
    /**
     * Kept in the saved instance state so autofill runs once and is not repeated when the fragment
     * is recreated.
     */
    private boolean firstRun = true;
    private MainActivity.OnBackPressedListener backPressedListener;
    private ExplodingProgressDialog dialog;
    /**
     * Set by autofill to the customer's appliance count and passed to every page; stays 0 when
     * autofill is skipped, unless a saved state restores it.
     */
    private int applianceNo = 0;


    public GasNonDomInspectionRecordFormFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_form_view_pager, container,false);

        tvTitle = v.findViewById(R.id.tv_form_title);
        tvCustomerName = v.findViewById(R.id.tv_customer_name);
        tvPageCount = v.findViewById(R.id.page_count);
        pbProgress = v.findViewById(R.id.form_prog_bar);
        viewPager = v.findViewById(R.id.pager);

        if (getArguments() != null) {
            // The current field values serve as defaults, so a missing key leaves formId at 0 and
            // customerId null.
            formId = requireArguments().getInt("_formId", formId);
            customerId = requireArguments().getString("_customerId", customerId);
        }

        if(null != savedInstanceState) {
            firstRun = savedInstanceState.getBoolean("firstRun");
            applianceNo = savedInstanceState.getInt("applianceNo", applianceNo);
        }

        pbProgress.setMax(PAGE_COUNT);

        String header = getString(R.string.commercial_non_domestic_inspection);

        Toolbar tb = v.findViewById(R.id.tbToolbar);

        tb.setTitle(header);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On any page after the first this only moves back one page; on the first page it
                // hands control to the activity's back handling.
                int index = viewPager.getCurrentItem();

                if (index > 0) {
                    viewPager.setCurrentItem(index - 1);
                    return;
                }

                getActivity().onBackPressed();
            }
        });

        tb.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an existing form is marked saved; when the lookup returns null the screen
                // is closed without saving.
                Form form = ((MainActivity)requireActivity()).getDatabase().getForm(formId,true);

                if (form != null) {

                    form.setIsSaved(true);

                    ((MainActivity)requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog infoDialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false).create();
                    infoDialog.show();

                    // Shows the confirmation for 1000 ms, then closes the screen; the isAdded
                    // check stops the delayed work if the fragment was removed in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            infoDialog.dismiss();
                            // popBackStack reports whether it popped, and only when "formFragment"
                            // is not popped does it fall back to "_formOptionsFragment".
                            if(((MainActivity)getActivity()).popBackStack("formFragment")) return;
                            ((MainActivity)getActivity()).popBackStack("_formOptionsFragment");
                        }
                    },1000);

                    return;
                }

                if(((MainActivity)getActivity()).popBackStack("formFragment")) return;
                ((MainActivity)getActivity()).popBackStack("_formOptionsFragment");
            }
        });

        tvTitle.setText(header);

        // Prefills only for a new form; an edited form keeps its stored values, and clearing
        // firstRun stops a repeat after rotation.
        if (firstRun && !getArguments().getBoolean("_isEdit")) {
            autoFillFields();
            firstRun = false;
        }

        // The child fragment manager nests the page fragments under this fragment.
        adapter = new NDIRAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager index is 0-based while steps are 1-based, so selecting index 3 sets
                // progress 4 and the heading for step 4 of 11.
                pbProgress.setProgress(i + 1);
                updateStepHeading(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Sets the heading for step 1 before any page change has been reported.
        updateStepHeading(1);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is set on resume and cleared on pause, so the activity routes back presses
        // here only while this fragment is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                onBackPressedInternal();
            }
        };
        ((MainActivity)requireActivity()).setOnBackPressedListener(backPressedListener);

        // Reloaded on every resume, so the shown name follows edits made elsewhere.
        Customer customer = ((MainActivity)requireActivity()).getDatabase().getCustomer(customerId);

        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity)requireActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("firstRun",firstRun);
        outState.putInt("applianceNo",applianceNo);
    }

    private void autoFillFields() {

        // The first entries map an autofill setting key to a form field name; the customer and
        // appliance entries instead use the actual value as the key. Because keys are unique, two
        // entries with identical text replace each other, and only the later field name is kept.
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("autofill_phone_gas_safe_no","ndir_engineer_gas_safe_register_no");
        map.put("autofill_your_name","ndir_engineer_name");
        map.put("autofill_gas_safe_licence_no","ndir_engineer_gsr_licence_number");
        map.put("autofill_business_name","ndir_engineer_business_name");
        map.put("autofill_business_address_1","ndir_engineer_address_1");
        map.put("autofill_business_address_2","ndir_engineer_address_2");
        map.put("autofill_business_address_city","ndir_engineer_address_town");
        map.put("autofill_business_address_county","ndir_engineer_address_county");
        map.put("autofill_business_address_postcode","ndir_engineer_address_postcode");
        map.put("autofill_phone_primary","ndir_engineer_telephone");
        map.put("autofill_signature","ndir_declaration_engineer_signature");

        Customer customer = ((MainActivity)requireActivity()).getDatabase().getCustomer(customerId);

        if (customer != null) {
            map.put(customer.getName(), "ndir_customer_owner_name");

            map.put(customer.getAddress1(), "ndir_customer_address_1");
            map.put(customer.getAddress2(), "ndir_customer_address_2");
            map.put(customer.getTown(), "ndir_customer_address_town");
            map.put(customer.getCounty(), "ndir_customer_address_county");
            map.put(customer.getPostcode(), "ndir_customer_address_postcode");

            map.put(customer.getTelephone(), "ndir_customer_telephone");

            ArrayList<FormAppliance> appliances = ((MainActivity)requireActivity()).getDatabase().getFormAppliances(customer.getGuid());

            for (int i = 0; i < appliances.size(); i++) {

                FormAppliance appliance = appliances.get(i);
                // After the loop this equals the number of appliances; with two appliances the
                // fields ndir_appliance_1_* and ndir_appliance_2_* are filled and applianceNo is
                // 2.
                applianceNo = i + 1;

                FormApplianceData fad = ((MainActivity)requireActivity()).getDatabase().getFormApplianceData(appliance.getId(), getString(R.string.text_tag_appliance_location));

                // A tag with no stored data for this appliance is skipped, and the matching form
                // field is left untouched.
                if (fad != null) {
                    map.put(fad.getValue(), "ndir_appliance_" + applianceNo + "_location");
                }

                fad = ((MainActivity)requireActivity()).getDatabase().getFormApplianceData(appliance.getId(),  getString(R.string.text_tag_appliance_type));

                if (fad != null) {
                    map.put(fad.getValue(), "ndir_appliance_" + applianceNo + "_type");
                }

                fad = ((MainActivity)requireActivity()).getDatabase().getFormApplianceData(appliance.getId(),  getString(R.string.text_tag_appliance_make));

                if (fad != null) {
                    map.put(fad.getValue(), "ndir_appliance_" + applianceNo + "_make");
                }

                fad = ((MainActivity)requireActivity()).getDatabase().getFormApplianceData(appliance.getId(),  getString(R.string.text_tag_appliance_model));

                if (fad != null) {
                    map.put(fad.getValue(), "ndir_appliance_" + applianceNo + "_model");
                }

                fad = ((MainActivity)requireActivity()).getDatabase().getFormApplianceData(appliance.getId(),  getString(R.string.text_tag_appliance_serial));

                if (fad != null) {
                    map.put(fad.getValue(), "ndir_appliance_" + applianceNo + "_serial_number");
                }
            }
        }

        // Runs even when no customer is found, in which case only the engineer entries are in the
        // map.
        FormUtil.populateAutoCompleteFields((MainActivity)getActivity(), formId, map, customer);
    }

    private void updateStepHeading(int step) {
        // The label comes from the page fragment class, and the string resource combines the step,
        // the total page count and that label.
        String heading = GasNonDomInspectionRecordDynamicFragment.getStepLabel(step);
        tvPageCount.setText(getString(R.string.page_number,step,PAGE_COUNT,heading));
    }

    /**
     * On the last page this submits instead of moving, so the final page's next action ends the
     * form.
     */
    public void moveToNext() {
        int index = viewPager.getCurrentItem();

        if (index == PAGE_COUNT-1) {
            submitForm();
            return;
        }

        viewPager.setCurrentItem(index + 1);
    }

    private void submitForm() {

        if (networkInFlight) return;

        networkInFlight = true;

        // Any earlier dialog is dismissed first so that only one progress dialog is ever shown.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.generic_please_wait));
        dialog.setIndeterminate(true);
        dialog.show(getChildFragmentManager(),"_PROGRESS_DIALOG");

        // On success, the id returned by the submission callback identifies the server copy whose
        // PDF is then downloaded; on failure, the error and form go to showError.
        FormUtil.submitFormOverNetwork((MainActivity) getActivity(), formId, new FormUtil.FormSubmissionCallback() {
            @Override
            public void onFormSubmitted(Form form, int id) {
                networkInFlight = false;

                if(!isAdded()) return;

                dialog.dismiss();

                Log.d("NDIR-FORM","Submitted! ID: "+id);

                downloadPDF(id);
            }

            @Override
            public void onSubmissionError(Form form, String error) {
                networkInFlight = false;

                if(!isAdded()) return;

                dialog.dismiss();

                showError(error, form);
            }
        });
    }

    private void downloadPDF(int ID) {

        if (!isAdded()) return;

        FormUtil.downloadFormPDF((MainActivity)requireActivity(), ID, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {

                // Replaces the indeterminate submit dialog with a horizontal dialog that runs from
                // 0 to 100 as progress is reported.
                if(dialog != null) {
                    dialog.dismiss();
                }

                dialog = ExplodingProgressDialog.newInstance();
                dialog.setMessage(getString(R.string.form_downloading_wait));
                dialog.setType(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgress(0);
                dialog.show(getChildFragmentManager(),"_PDF_DOWNLOAD_PROGRESS");
            }

            @Override
            public void onProgressUpdate(int progress) {

                if (!isAdded()) return;

                if (dialog != null) {
                    dialog.setProgress(progress);
                }
            }

            @Override
            public void onDownloadComplete(String path) {
                if (!isAdded()) return;

                if(dialog != null) {
                    dialog.dismiss();
                }
                // Opens the downloaded file from its local path, together with the form id.
                FormUtil.navigateToPDF((MainActivity)requireActivity(),formId,path);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;

                if(dialog != null) {
                    dialog.dismiss();
                }

                // A download error only informs the user; the form has already been submitted at
                // this point.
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

    private void showError(String error,Form form) {

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.generic_error)
                .setMessage(error)
                .setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Saving offline marks the form saved, persists it and leaves the screen;
                        // with a null form the dialog just closes.
                        if(form != null) {
                            form.setIsSaved(true);

                            ((MainActivity)requireActivity()).getDatabase().updateForm(form);

                            ((MainActivity)requireActivity()).popBackStack("formFragment");
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The retry can run because the failed submission already cleared
                        // networkInFlight.
                        submitForm();
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Called through the activity's back listener; on the first page it passes true to the
     * activity's own onBackPressed.
     */
    private void onBackPressedInternal() {

        if (!isAdded()) return;

        int index = viewPager.getCurrentItem();

        if (index > 0) {
            viewPager.setCurrentItem(index - 1);
        }
        else {
            ((MainActivity)requireActivity()).onBackPressed(true);
        }
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed fully qualified name so that Instabug spans for this screen are labelled
        // the same way every time.
        return "biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord.GasNonDomInspectionRecordFormFragment";
    }

    /**
     * Supplies one page fragment for each of the PAGE_COUNT positions.
     */
    private class NDIRAdapter extends SmartFragmentStatePagerAdapter {

        public NDIRAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // The pre-increment turns the 0-based position into a 1-based page number, so position
            // 0 becomes page 1; applianceNo is read when each page is created.
            return GasNonDomInspectionRecordDynamicFragment.newInstance(formId, ++i, applianceNo);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
