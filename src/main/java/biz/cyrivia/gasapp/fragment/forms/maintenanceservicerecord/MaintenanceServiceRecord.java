/*
 * Hosts the nine-page maintenance service record form in a ViewPager and passes formId, oldFormId
 * and customerId from its own arguments to every page. Pages report Next through
 * onFormButtonClick, which advances the pager. The toolbar's navigation and the back key move back
 * one page, or leave the form from the first page. Pages call setToolbarTitle when they become
 * visible, and the header then shows the page number and title while a progress bar follows the
 * selected page. The close button marks the stored form as saved, shows a dialog for one second,
 * then leaves.
 */
package biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord;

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
import biz.cyrivia.gasapp.fragment.forms.shared.SharedFormIDFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedSignOffFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class MaintenanceServiceRecord extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
    /**
     * Must match the cases in MSRPagerAdapter.getItem, which covers positions 0 to 8 and returns
     * null for any other.
     */
    private static final int PAGE_COUNT = 9;
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord";

    private ViewPager mPager;
    private MSRPagerAdapter mAdapter;
    private Toolbar mToolbar;
    private MainActivity.OnBackPressedListener backPressedListener;
    /**
     * oldFormId falls back to -1 when its argument is absent, and formId falls back to getInt's
     * default of 0.
     */
    private int formId, oldFormId;
    private TextView pageCount;
    private TextView tvCustomerName;
    private String customerId;
    //used to indicate what screen the MSR was opened from.
    private String originTag = "formFragment";
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
        mainActivity = (MainActivity) getActivity();

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId", -1);
            customerId = getArguments().getString("_customerId", customerId);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);

        // Shows "page 1 of 9" until a page supplies its own title.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));

        TextView tvFormTitle = rootView.findViewById(R.id.tv_form_title);
        tvFormTitle.setText(R.string.form_default_title_msr);

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the first page the activity's normal back handling is used.
                int currentPage = mPager.getCurrentItem();

                if (currentPage > 0) mPager.setCurrentItem(currentPage - 1);
                else getActivity().onBackPressed();
            }
        });

        mToolbar.setTitle(R.string.form_default_title_msr);

        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

                if (form != null) {
                    // The form is flagged as saved before being written back to the database.
                    form.setIsSaved(true);

                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();

                    dialog.show();

                    // Dismisses the dialog after 1000 ms. The back listener is cleared before
                    // going back so the pager's own back handling does not step through pages
                    // instead of closing the form.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();

                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.onBackPressed(true);
                        }
                    }, 1000);
                } else {
                    // With no stored form there is nothing to mark, so the form is left
                    // immediately without a dialog.
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        // With a maximum of 9 the bar shows position plus one, so the safety page at index 6 shows
        // 7 of 9.
        progBar.setMax(PAGE_COUNT);

        mPager = rootView.findViewById(R.id.pager);
        // The child fragment manager nests the pages in this fragment, which is what lets them
        // reach it through getParentFragment.
        mAdapter = new MSRPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int i) {
                progBar.setProgress(i+1);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered in onResume and removed in onPause, so back presses are taken over only while
        // the form is active.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int currentPage = mPager.getCurrentItem();

                if (currentPage > 0) mPager.setCurrentItem(currentPage - 1);
                else ((MainActivity)getActivity()).onBackPressed(true);
            }
        };

        ((MainActivity) getActivity()).setOnBackPressedListener(backPressedListener);

        // The customer name is looked up again on every resume.
        Customer customer = mainActivity.getDatabase().getCustomer(customerId);

        if(customer != null)
            tvCustomerName.setText(customer.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onFormButtonClick(View view) {
        // Only the Next button moves the pager, and ViewPager clamps the index, so Next on the
        // last page keeps that page.
        int currentPage = mPager.getCurrentItem();

        if (view.getId() == R.id.btnNext) {
            mPager.setCurrentItem(currentPage + 1);
        }
    }

    public void setToolbarTitle(String title) {
        // Uses the pager's current position, for example index 6 gives page 7 of 9 followed by the
        // title.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    /**
     * A static nested class, so it holds its own copies of the ids instead of a reference to the
     * hosting fragment.
     */
    public static class MSRPagerAdapter extends FragmentPagerAdapter {
        private int formId, oldFormId;
        private String customerId;

        public MSRPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
            super(fm);

            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // The shared argument bundle is used as is by the pages that are not address pages.
            Bundle bundle = new Bundle();
            bundle.putInt("_formId", formId);
            bundle.putInt("_oldFormId", oldFormId);
            bundle.putString("_customerId", customerId);

            switch (position) {
                case 0://page one
                    f = new SharedFormIDFragment();
                    f.setArguments(bundle);
                    break;
                case 1:
                    f = SharedAddressDetailsFragment.newInstance("cald_", null, false);

                    // Address pages keep the bundle built by newInstance, which holds their prefix
                    // arguments, and add the three ids to it instead of replacing it.
                    bundle = f.getArguments();

                    bundle.putInt("_formId", formId);
                    bundle.putInt("_oldFormId", oldFormId);
                    bundle.putString("_customerId", customerId);

                    f.setArguments(bundle);

                    break;
                case 2:
                    f = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);

                    bundle = f.getArguments();

                    bundle.putInt("_formId", formId);
                    bundle.putInt("_oldFormId", oldFormId);
                    bundle.putString("_customerId", customerId);

                    f.setArguments(bundle);

                    break;
                case 3:
                    f = SharedAddressDetailsFragment.newInstance("business_details_", null, true);

                    bundle = f.getArguments();

                    bundle.putInt("_formId", formId);
                    bundle.putInt("_oldFormId", oldFormId);
                    bundle.putString("_customerId", customerId);

                    f.setArguments(bundle);

                    break;
                case 4:
                    f = new MSRApplianceDetailsFragment();
                    f.setArguments(bundle);

                    break;
                case 5:
                    f = new MSRECGAFragment();
                    f.setArguments(bundle);

                    break;
                case 6:
                    f = new MSRSafetyFragment();
                    f.setArguments(bundle);

                    break;
                case 7:
                    f = new MSRApplianceTestsFragment();
                    f.setArguments(bundle);

                    break;
                case 8:
                    f = new SharedSignOffFragment();
                    f.setArguments(bundle);

                    break;
            }

            return f;
        }

        @Override
        public int getCount() {
            // Ties the page count to the same constant used in the header and progress bar.
            return PAGE_COUNT;
        }
    }

    @Override
    public String getInstabugName() {
        // Returns the TAG constant, the class's fully qualified name.
        return TAG;
    }
}
