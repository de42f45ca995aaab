/*
 * Hosts a six-page form in a ViewPager. It reads the form id, old form id, customer id and edit
 * flag from its arguments and hands them to an inner FragmentPagerAdapter, which builds each page
 * with its own argument Bundle. A progress bar and a page label follow the selected page. Back
 * navigation, from the toolbar arrow or from the activity's back listener while resumed, moves to
 * the previous page and only leaves the form from page one. The close button marks the stored form
 * as saved before leaving, and child pages move the pager on through onFormButtonClick and relabel
 * it through setToolbarTitle.
 */
package biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards;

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
import biz.cyrivia.gasapp.fragment.forms.shared.SharedSignOffFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class NotToCurrentStandardsFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {

    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment";

    /**
     * Sets the adapter's count, the progress bar maximum and the "x of N" label, so adding a page
     * means changing this and adding a case to getItem.
     */
    private static final int PAGE_COUNT = 6;

    private ViewPager mPager;
    private NTCSPagerAdapter mAdapter;
    private Toolbar mToolbar;
    private MainActivity mainActivity;

    private TextView tvCustomerName;
    private TextView pageCount;

    private String customerId;
    /**
     * Stays -1 when the arguments carry no "_formId" or "_oldFormId", and is then passed as -1 to
     * every page.
     */
    private int formId = -1;
    private int oldFormId = -1;
    private String originTag = "formFragment";
    private boolean isEdit;
    /**
     * Read by the adapter only at the moment it builds the appliance page, so it has an effect
     * only if it is set before that page is first created.
     */
    private String siteCustomerId;

    private MainActivity.OnBackPressedListener backPressedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
        mainActivity = (MainActivity) getActivity();

        // Each key falls back to the field's current value, so absent arguments leave formId and
        // oldFormId at -1, customerId null and isEdit false.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
            isEdit = getArguments().getBoolean("_isEdit", isEdit);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        pageCount = layout.findViewById(R.id.page_count);
        tvCustomerName = layout.findViewById(R.id.tv_customer_name);

        // The label starts at page 1 of 6 with a fixed "Form ID" heading, and later headings come
        // only from setToolbarTitle.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));

        TextView tvFormTitle = layout.findViewById(R.id.tv_form_title);
        tvFormTitle.setText(R.string.form_default_title_ntcs);

        mToolbar = layout.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow goes back one page, and from the first page (position 0) it passes the
                // press to the activity's own back handling.
                int currentItem = mPager.getCurrentItem();
                if (currentItem > 0) {
                    mPager.setCurrentItem(currentItem - 1);
                } else {
                    //noinspection ConstantConditions
                    getActivity().onBackPressed();
                }
            }
        });

        mToolbar.setTitle(R.string.form_default_title_ntcs);

        View btClose = layout.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the stored form, marks it saved and writes it back before closing. If no
                // form exists for formId, it closes at once without a dialog.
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

                    // The confirmation stays up for 1000 ms. Then the page-stepping back listener
                    // from onResume is unregistered before onBackPressed(true) is asked to leave.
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

        final ProgressBar progBar = layout.findViewById(R.id.form_prog_bar);
        // The maximum is PAGE_COUNT and onPageSelected sets position + 1, so the last page
        // (position 5) fills the bar at 6 of 6.
        progBar.setMax(PAGE_COUNT);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = layout.findViewById(R.id.pager);
        // The adapter gets copies of the ids and the flag as read above, so later changes to these
        // fields do not reach pages that are built afterwards.
        mAdapter = new NTCSPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId, isEdit);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                progBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and cleared in onPause, so it is active only while this
        // fragment is in the foreground. It moves back one page, and from the first page calls
        // onBackPressed(true).
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int currentItem = mPager.getCurrentItem();
                if (currentItem > 0) {
                    mPager.setCurrentItem(currentItem - 1);
                } else {
                    mainActivity.onBackPressed(true);
                }
            }
        };
        mainActivity.setOnBackPressedListener(backPressedListener);

        // The customer name is refreshed on every resume. With no matching customer, the label
        // keeps whatever text it already had.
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

    @Override
    public void onFormButtonClick(View view) {
        // Only btnNext moves the pager, one page forward. Any other view id is ignored.
        int currentItem = mPager.getCurrentItem();
        int id = view.getId();
        if (id == R.id.btnNext) {
            mPager.setCurrentItem(currentItem + 1);
        }
    }

    public void setToolbarTitle(String title) {
        // The page number comes from the current pager position: called while position 2 is
        // showing, it gives page 3 of 6 with the given title.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    @SuppressWarnings("unused")
    public void setSiteCustomerId(String siteCustomerId) {
        this.siteCustomerId = siteCustomerId;
    }

    @Override
    public String getInstabugName() {
        // TAG is the full class name and serves as this screen's Instabug name.
        return TAG;
    }

    /**
     * A non-static inner class, so getItem reads the outer siteCustomerId when a page is built,
     * while the other ids are copied at construction. FragmentPagerAdapter keeps the fragments it
     * has made in the child FragmentManager and calls getItem only for positions it does not
     * already hold.
     */
    public class NTCSPagerAdapter extends FragmentPagerAdapter {

        private int formId;
        private int oldFormId;
        private String customerId;
        private boolean isEdit;

        public NTCSPagerAdapter(FragmentManager fragmentManager, int formId, int oldFormId, String customerId, boolean isEdit) {
            super(fragmentManager);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
            this.isEdit = isEdit;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Shared by positions 0 and 5. It carries only the form id, old form id and customer
            // id, not isEdit.
            Bundle extras = new Bundle();
            extras.putInt("_formId", formId);
            extras.putInt("_oldFormId", oldFormId);
            extras.putString("_customerId", customerId);

            switch (position) {
                case 0:
                    fragment = new SharedFormIDFragment();
                    fragment.setArguments(extras);
                    break;
                case 1:
                    // Address pages keep the Bundle that newInstance already filled with its own
                    // arguments and add the same three ids to it, so both sets reach the page.
                    fragment = SharedAddressDetailsFragment.newInstance("cald_", null, false);
                    Bundle calDetails = fragment.getArguments();
                    calDetails.putInt("_formId", formId);
                    calDetails.putInt("_oldFormId", oldFormId);
                    calDetails.putString("_customerId", customerId);
                    fragment.setArguments(calDetails);
                    break;
                case 2:
                    fragment = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);
                    Bundle siteDetails = fragment.getArguments();
                    siteDetails.putInt("_formId", formId);
                    siteDetails.putInt("_oldFormId", oldFormId);
                    siteDetails.putString("_customerId", customerId);
                    fragment.setArguments(siteDetails);
                    break;
                case 3:
                    fragment = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                    Bundle businessDetails = fragment.getArguments();
                    businessDetails.putInt("_formId", formId);
                    businessDetails.putInt("_oldFormId", oldFormId);
                    businessDetails.putString("_customerId", customerId);
                    fragment.setArguments(businessDetails);
                    break;
                case 4:
                    fragment = new SharedApplianceFragment();
                    Bundle applianceDetails = new Bundle();
                    // Only the appliance page gets the form type and isEdit. "_SITE_CUSTOMER_ID"
                    // is added only when setSiteCustomerId gave a non-null value.
                    applianceDetails.putInt("_FORM_TYPE", Form.FORM_TYPE_NTCS);
                    applianceDetails.putInt("_formId", formId);
                    applianceDetails.putInt("_oldFormId", oldFormId);
                    applianceDetails.putString("_customerId", customerId);
                    if (siteCustomerId != null) {
                        applianceDetails.putString("_SITE_CUSTOMER_ID", siteCustomerId);
                    }
                    applianceDetails.putBoolean("_isEdit", isEdit);
                    fragment.setArguments(applianceDetails);
                    break;
                case 5:
                    fragment = new SharedSignOffFragment();
                    fragment.setArguments(extras);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
