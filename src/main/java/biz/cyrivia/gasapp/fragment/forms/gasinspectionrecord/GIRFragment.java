/*
 * Runs the gas inspection record as a seven-page wizard in a ViewPager. It reads the form id, old
 * form id, customer id and edit flag from its arguments, and the adapter copies them into each
 * page it builds. The toolbar arrow and the activity's back press both step back one page, and
 * leave the form only from the first page. The close button marks the stored form as saved, shows
 * a one-second dialog, then leaves. Child pages call onFormButtonClick to move forward and
 * setToolbarTitle to relabel the page counter; setSiteCustomerId must run before the appliance
 * page is first built for its value to reach that page.
 */
package biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedAddressDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedApplianceFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedFormIDFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class GIRFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {

    /**
     * Sets both the adapter's page count and the progress bar maximum, so it must match the number
     * of cases in getItem.
     */
    private static final int PAGE_COUNT = 7;

    /**
     * Inner, not static, so getItem can read the outer siteCustomerId at the moment a page is
     * built rather than when the adapter is made.
     */
    public class GIRPagerAdapter extends FragmentPagerAdapter {
        private int formId;
        private int oldFormId;
        private boolean isEdit;
        private String customerId;

        public GIRPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId, boolean isEdit) {
            super(fm);

            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
            this.isEdit = isEdit;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page for a position; FragmentPagerAdapter calls this only when the
            // FragmentManager does not already hold that page, so arguments are fixed at first
            // creation. Any position outside 0 to 6 returns null.
            Fragment result = null;
            // Shared base arguments used by the form ID, inspection and sign-off pages.
            Bundle args = new Bundle();
            args.putInt("_formId", formId);
            args.putInt("_oldFormId", oldFormId);
            args.putString("_customerId", customerId);

            switch(position) {
                case 0:
                    result = new SharedFormIDFragment();
                    result.setArguments(args);
                    break;
                case 1:
                    // The three address pages share one fragment class and differ only in the key
                    // prefix, an optional second prefix and a flag. The ids are added into the
                    // bundle that newInstance already filled, so its own arguments are kept.
                    result = SharedAddressDetailsFragment.newInstance("landlord_", null, false);
                    Bundle sharedArgs = result.getArguments();
                    sharedArgs.putInt("_formId", formId);
                    sharedArgs.putInt("_oldFormId", oldFormId);
                    sharedArgs.putString("_customerId", customerId);
                    result.setArguments(sharedArgs);
                    break;
                case 2:
                    // Same as the landlord page but with "landlord_" passed as the second prefix.
                    result = SharedAddressDetailsFragment.newInstance("site_details_", "landlord_", false);
                    sharedArgs = result.getArguments();
                    sharedArgs.putInt("_formId", formId);
                    sharedArgs.putInt("_oldFormId", oldFormId);
                    sharedArgs.putString("_customerId", customerId);
                    result.setArguments(sharedArgs);
                    break;
                case 3:
                    result = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                    sharedArgs = result.getArguments();
                    sharedArgs.putInt("_formId", formId);
                    sharedArgs.putInt("_oldFormId", oldFormId);
                    sharedArgs.putString("_customerId", customerId);
                    result.setArguments(sharedArgs);
                    break;
                case 4:
                    result = new SharedApplianceFragment();
                    // A fresh bundle, so the appliance page gets only the keys written here and
                    // not the base bundle above.
                    args = new Bundle();
                    args.putInt("_FORM_TYPE", Form.FORM_TYPE_GIR);
                    args.putInt("_formId", formId);
                    args.putInt("_oldFormId", oldFormId);
                    args.putString("_customerId", customerId);
                    // The site customer key is left out entirely when nothing was set, rather than
                    // stored as null.
                    if (siteCustomerId != null) {
                        args.putString("_SITE_CUSTOMER_ID", siteCustomerId);
                    }
                    args.putBoolean("_isEdit", isEdit);

                    result.setArguments(args);
                    break;
                case 5:
                    result = new GIRInspectionFragment();
                    result.setArguments(args);
                    break;
                case 6:
                    result = new GIRSignOffFragment();
                    result.setArguments(args);
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Pager state shared by the toolbar, close button, back listener and setToolbarTitle.
     */
    private GIRPagerAdapter mAdapter;
    private ViewPager mPager;
    private Toolbar mToolbar;
    private TextView pageCount;
    private TextView tvCustomerName;
    private MainActivity mainActivity;
    private String customerId;
    /**
     * Set from outside through setSiteCustomerId and read lazily by the adapter when it builds
     * page 4.
     */
    private String siteCustomerId;

    private MainActivity.OnBackPressedListener backPressedListener;

    /**
     * -1 is the value kept when no form id argument is passed.
     */
    private int formId = -1;
    private int oldFormId = -1;
    private boolean isEdit = false;

    private String originTag = "formFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        mainActivity = (MainActivity) getActivity();

        // Each read falls back to the field's current default, so a missing key leaves -1, null or
        // false.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
            isEdit = getArguments().getBoolean("_isEdit", isEdit);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page, or hands the press to the activity when already on the first
                // page.
                if (mPager.getCurrentItem() > 0) {
                    mPager.setCurrentItem(mPager.getCurrentItem()-1);
                } else getActivity().onBackPressed();
            }
        });
        mToolbar.setTitle(R.string.form_default_title_gir);
        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the stored form by id; with no match, for example formId still -1 and
                // no such row, the code skips saving and the dialog and leaves at once.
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
                    // Dismisses the dialog after 1000 ms and then leaves. The back listener is
                    // cleared first so this fragment has nothing registered on the activity as it
                    // goes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveDialog.dismiss();
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.onBackPressed(true);
                        }
                    }, 1000);
                } else {
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        // With a maximum of 7 and progress set to position+1, the bar is full on the last page:
        // index 6 gives 7/7.
        progBar.setMax(PAGE_COUNT);

        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        // The counter starts as page 1 of 7 labelled "Form ID"; pages later replace the label
        // through setToolbarTitle.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));
        TextView title = rootView.findViewById(R.id.tv_form_title);
        title.setText(R.string.form_default_title_gir);

        mPager = rootView.findViewById(R.id.pager);
        // The adapter uses the child fragment manager, so the pages are children of this fragment
        // and can reach it through getParentFragment.
        mAdapter = new GIRPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId, isEdit);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                progBar.setProgress(position+1);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });

        return rootView;
    }

    @Override
    public void onFormButtonClick(View v) {
        // Only the Next button id moves the pager forward by one; any other view id is ignored.
        int position = mPager.getCurrentItem();
         if(v.getId() == R.id.btnNext) mPager.setCurrentItem(position+1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume and cleared in onPause, so the activity routes back presses
        // here only while this fragment is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int position = mPager.getCurrentItem();
                if (position > 0) {
                    mPager.setCurrentItem(position-1);
                } else {
                    mainActivity.onBackPressed(true);
                }
            }
        };
        mainActivity.setOnBackPressedListener(backPressedListener);

        // The customer name is refreshed on every resume; if there is no matching customer, the
        // label keeps its previous text.
        Customer customer = mainActivity.getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mainActivity.setOnBackPressedListener(null);
    }

    /**
     * Uses the pager's current index, so a page calling this while it is not the current item
     * still gets the current item's number. For example, on index 5 it shows page 6 of 7.
     */
    public void setToolbarTitle(String title) {
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    public void setSiteCustomerId(String siteCustomerId) {
        this.siteCustomerId = siteCustomerId;
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment";
    }
}
