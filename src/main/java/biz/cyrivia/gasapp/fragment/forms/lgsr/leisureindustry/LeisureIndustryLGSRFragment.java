/*
 * Runs an eight-page form inside a ViewPager, with each page built as a child fragment by the
 * inner pager adapter from the form id, old form id, customer id and edit flag read from this
 * fragment's arguments. The toolbar's navigation button and the activity's back press both step
 * back one page and leave the form only from the first page. The close button marks the stored
 * form as saved, shows a short dialog, then leaves. Child pages move forward through
 * onFormButtonClick and update the page label through setToolbarTitle. The appliance page receives
 * the site customer id only if setSiteCustomerId was called before that page is created.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry;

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
import biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDefectsFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedAddressDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedApplianceFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedFormIDFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedSignOffFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class LeisureIndustryLGSRFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {

    /**
     * Returned from getInstabugName so the library can name this screen.
     */
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment";
    private MainActivity mainActivity;
    private Toolbar mToolbar;
    private MainActivity.OnBackPressedListener backPressedListener;

    /**
     * Sets the adapter's page count, the progress bar's maximum and the total shown in the page
     * label, so all three stay in step.
     */
    private static final int PAGE_COUNT = 8;
    private LeisureIndustryLGSRPagerAdapter mAdapter;
    private ViewPager mPager;

    private String originTag = "formFragment";
    /**
     * Stays -1 when the arguments carry no form id; the adapter passes it to every page unchanged.
     */
    private int formId = -1;
    private int oldFormId = -1;
    private String customerId;
    private boolean isEdit;
    private TextView pageCount;

    private TextView tvCustomerName;
    private String siteCustomerId;

    public LeisureIndustryLGSRFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        mainActivity = (MainActivity)getActivity();

        // Missing keys keep the current field values, except originTag, which falls back to
        // "formFragment".
        if(getArguments() != null){
            this.formId = getArguments().getInt("_formId", this.formId);
            this.oldFormId = getArguments().getInt("_oldFormId", this.oldFormId);
            this.customerId = getArguments().getString("_customerId", this.customerId);
            this.isEdit = getArguments().getBoolean("_isEdit", this.isEdit);
            this.originTag = getArguments().getString("_originTag", "formFragment");
        }

        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);

        // Shows "1 of 8" with the "Form ID" title until a page calls setToolbarTitle.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));
        TextView formTitle = rootView.findViewById(R.id.tv_form_title);
        formTitle.setText(R.string.forms_leisure_industry_lgsr);

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        // From page 3 this moves to page 2; on page 0 it hands over to the activity, whose back
        // press then reaches the listener set in onResume.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPage = mPager.getCurrentItem();

                if(currentPage > 0){
                    mPager.setCurrentItem(currentPage - 1);
                }else{
                    getActivity().onBackPressed();
                }

            }
        });
        mToolbar.setTitle(R.string.forms_leisure_industry_lgsr);

        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument to getForm is passed as true; a null result means there is
                // no stored form to mark.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    // The dialog can't be cancelled, so it stays up for the full 1000 ms before
                    // the delayed task closes it and leaves.
                    final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // The listener is cleared first so this back press leaves the form
                            // instead of being turned into a page step.
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.onBackPressed(true);
                        }
                    }, 1000);

                } else {
                    // With no stored form there is nothing to save, so the form is left at once
                    // without a dialog.
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        progBar.setMax(PAGE_COUNT);

        mPager = rootView.findViewById(R.id.pager);
        mAdapter = new LeisureIndustryLGSRPagerAdapter(getChildFragmentManager(), this.formId, this.oldFormId, this.customerId, this.isEdit);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // Page indexes start at 0, so selecting index 4 shows progress 5 of 8.
                progBar.setProgress(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered on each resume and cleared in onPause, so back presses are only intercepted
        // while this fragment is in front.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int currentPage = mPager.getCurrentItem();
                if(currentPage > 0){
                    mPager.setCurrentItem(currentPage - 1);
                }else{
                    mainActivity.onBackPressed(true);
                }
            }
        };
        mainActivity.setOnBackPressedListener(backPressedListener);

        // Refreshed on each resume; if no customer matches the id, the name view keeps its current
        // text.
        Customer customer = mainActivity.getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }


    }

    @Override
    public void onPause(){
        super.onPause();
        mainActivity.setOnBackPressedListener(null);
    }


    /**
     * Adapter to manage the form sections
     */
    public class LeisureIndustryLGSRPagerAdapter extends FragmentPagerAdapter {
        private int formId;
        private int oldFormId;
        private String customerId;
        private boolean isEdit;

        /**
         * The ids and flag are copied at construction, so later changes to the fragment's own
         * fields don't reach the pages; siteCustomerId is read from the outer instance instead.
         */
        public LeisureIndustryLGSRPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId, boolean isEdit) {
            super(fm);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
            this.isEdit = isEdit;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // This shared bundle of form id, old form id and customer id is used as-is by pages 0,
            // 6 and 7.
            Bundle b = new Bundle();
            b.putInt("_formId", this.formId);
            b.putInt("_oldFormId", this.oldFormId);
            b.putString("_customerId", this.customerId);

            switch(position){
                case 0:
                    f = new SharedFormIDFragment();
                    f.setArguments(b);
                    break;
                case 1:
                    // The bundle from newInstance is reused so its own values stay alongside the
                    // added ids; this needs newInstance to have set arguments.
                    f = SharedAddressDetailsFragment.newInstance("cald_", null, false);
                    b = f.getArguments();
                    b.putInt("_formId", this.formId);
                    b.putInt("_oldFormId", this.oldFormId);
                    b.putString("_customerId", this.customerId);
                    f.setArguments(b);
                    break;
                case 2:
                    f = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);
                    b = f.getArguments();
                    b.putInt("_formId", this.formId);
                    b.putInt("_oldFormId", this.oldFormId);
                    b.putString("_customerId", this.customerId);
                    f.setArguments(b);
                    break;
                case 3:
                    f = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                    b = f.getArguments();
                    b.putInt("_formId", this.formId);
                    b.putInt("_oldFormId", this.oldFormId);
                    b.putString("_customerId", this.customerId);
                    f.setArguments(b);
                    break;
                case 4:
                    f = new SharedApplianceFragment();
                    // The appliance page gets a fresh bundle that adds the form type and the edit
                    // flag, which the other pages don't receive.
                    b = new Bundle();
                    b.putInt("_FORM_TYPE", Form.FORM_TYPE_LILGSR);
                    b.putInt("_formId", this.formId);
                    b.putInt("_oldFormId", this.oldFormId);
                    b.putString("_customerId", this.customerId);
                    // The key is only written when a site customer id has been set, so the
                    // appliance page sees no key, not a null value.
                    if (siteCustomerId != null) {
                        b.putString("_SITE_CUSTOMER_ID", siteCustomerId);
                    }
                    b.putBoolean("_isEdit", this.isEdit);
                    f.setArguments(b);

                    break;
                case 5:
                    // Yields section 1 with the form ids but without the customer id.
                    f = generateApplianceDefectsFragment(true);
                    break;
                case 6:
                    f = new LILGSRFinalChecksFragment();
                    f.setArguments(b);
                    break;
                case 7:
                    f = new SharedSignOffFragment();
                    f.setArguments(b);
                    break;
                // Any position outside 0 to 7 returns null; getCount keeps the pager within that
                // range.
                default:break;
            }

            return f;
        }

        /**
         * Maps true to section 1 and false to section 2; the only caller passes true.
         */
        private Fragment generateApplianceDefectsFragment(boolean firstSide){
            Fragment f = new LGSRApplianceDefectsFragment();
            Bundle b = new Bundle();

            if(firstSide){
                b.putInt("_formsection", 1);
            }else{
                b.putInt("_formsection", 2);
            }
            b.putInt("_formId", this.formId);
            b.putInt("_oldFormId", this.oldFormId);
            f.setArguments(b);
            return f;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public void onFormButtonClick(View view) {
        // Only the next button is handled; on the last page the ViewPager keeps the index within
        // its page count.
        int currentPage = mPager.getCurrentItem();

        switch(view.getId()){
            case R.id.btnNext:
                // On page 6, for example, this moves to page 7, the last page.
                mPager.setCurrentItem(currentPage + 1);
                break;

        }
    }

    public void refresh(){
        // With FragmentPagerAdapter's default item positions, pages already created are kept, not
        // rebuilt.
        mAdapter.notifyDataSetChanged();
    }

    public void setToolbarTitle(String title) {
        // The page number comes from the pager's current index plus one, so index 2 with a given
        // title shows "3 of 8" with that title.
        pageCount.setText(getString(R.string.page_number,
                mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    public void setSiteCustomerId(String siteCustomerId) {
        // Only read when the adapter builds the appliance page, so it must be set before that page
        // is first created.
        this.siteCustomerId = siteCustomerId;
    }

    @Override
    public String getInstabugName() {
        // Gives the library the fully qualified tag so this screen's spans can be told apart from
        // other screens.
        return TAG;
    }
}
