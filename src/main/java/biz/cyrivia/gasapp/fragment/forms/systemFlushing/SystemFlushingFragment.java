/*
 * Hosts the eight-page system flushing certificate in a ViewPager and passes formId, oldFormId and
 * customerId to every page through its adapter. Child pages call back into this fragment:
 * onFormButtonClick advances the pager and setToolbarTitle rewrites the page counter. Back presses
 * from the toolbar and from the activity listener registered in onResume both step back one page,
 * or leave the form from the first page. The close button marks the stored form as saved, shows a
 * dialog for one second and then leaves. getListener lets a page find its callback on its parent
 * fragment or its activity.
 */
package biz.cyrivia.gasapp.fragment.forms.systemFlushing;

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

public class SystemFlushingFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment";
    /**
     * Sets the adapter's page count, the progress bar maximum and the total in the page counter.
     */
    private static final int PAGE_COUNT = 8;

    private SystemFlushPagerAdapter mAdapter;
    private MainActivity mainActivity;
    private ViewPager mPager;
    private Toolbar mToolbar;
    private TextView pageCount;
    private TextView tvCustomerName;

    private int formId;
    private int oldFormId;
    private String customerId;
    private String originTag = "formFragment";

    private MainActivity.OnBackPressedListener backPressedListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        mainActivity = (MainActivity) getActivity();

        if(getArguments() != null){
            formId = getArguments().getInt("_formId");
            // Set to -1 when no earlier form id is passed.
            oldFormId = getArguments().getInt("_oldFormId", -1);
            // The default is the field's current value, which is null on first creation.
            customerId = getArguments().getString("_customerId", customerId);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);

        // The first counter reads page 1 labelled "Form ID", matching page 0, the
        // SharedFormIDFragment.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));
        ((TextView)rootView.findViewById(R.id.tv_form_title)).setText(R.string.system_flushing_certificate);

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one page, or on the first page hands the back press to the activity.
                int currentItem = mPager.getCurrentItem();
                if (currentItem > 0) {
                    mPager.setCurrentItem(currentItem - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        mToolbar.setTitle(R.string.system_flushing_certificate);

        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);

                if(form != null) {
                    form.setIsSaved(true);
                    (((MainActivity) requireActivity()).getDatabase()).updateForm(form);
                    final AlertDialog saveDialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    saveDialog.show();

                    // The Handler is created on the thread running the click, so the delayed task
                    // also runs there. After 1000 ms it closes the dialog, removes the back
                    // listener so it no longer intercepts, and leaves.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveDialog.dismiss();
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.onBackPressed(true);
                        }
                    }, 1000);
                } else{
                    // With no stored form there is nothing to mark as saved, so the form closes at
                    // once.
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        // Progress is position + 1, so the last page (position 7) fills the bar.
        progBar.setMax(PAGE_COUNT);

        mPager = rootView.findViewById(R.id.pager);
        // Using the child fragment manager makes each page's getParentFragment return this
        // fragment, which the pages rely on for setToolbarTitle and getListener.
        mAdapter = new SystemFlushPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, position 5 (test results) gives progress 6 of 8.
                progBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }


    @Override
    public void onFormButtonClick(View v) {
        int currentItem = mPager.getCurrentItem();
        // Only the Next button is handled. On the last page, position 7, ViewPager clamps 8 back
        // to 7, so the page does not change.
        if (v.getId() == R.id.btnNext) {
            mPager.setCurrentItem(currentItem + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new listener is registered on each resume and cleared in onPause, so back presses are
        // intercepted only while this form is in the foreground.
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

        Customer customer = mainActivity.getDatabase().getCustomer(customerId);
        // If no customer is found, the name view keeps its layout text.
        if(customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mainActivity.setOnBackPressedListener(null);
    }

    public void setToolbarTitle(String title) {
        // For example, at pager position 5 with title "X", the string resource gets the values 6,
        // 8 and "X".
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    public static <T> T getListener(Fragment fragment, Class<T> listener) {
        // The parent fragment is checked before the activity. isInstance(null) is false, so a page
        // with no parent falls through to the activity check, and null is returned when neither
        // implements the type.
        if (listener.isInstance(fragment.getParentFragment())) {
            return listener.cast(fragment.getParentFragment());
        } else if (listener.isInstance(fragment.getActivity())) {
            return listener.cast(fragment.getActivity());
        } else {
            return null;
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment";
    }
    public static class SystemFlushPagerAdapter extends FragmentPagerAdapter {
        private int formId;
        private int oldFormId;
        private String customerId;

        public SystemFlushPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
            super(fm);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
        }

        /**
         * FragmentPagerAdapter calls this only when a page's fragment is not already in the
         * manager, so each call builds a new fragment with a new arguments bundle.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            Bundle bundle = new Bundle();
            bundle.putInt("_formId", formId);
            bundle.putInt("_oldFormId", oldFormId);
            bundle.putString("_customerId", customerId);

            // Positions outside 0 to 7 would leave f null. getCount keeps the pager within that
            // range.
            switch (position) {
                case 0:
                    f = new SharedFormIDFragment();
                    f.setArguments(bundle);
                    break;
                case 1:
                    // For positions 1 to 3, newInstance supplies its own arguments bundle. The
                    // three ids are added to that bundle rather than replacing it, so the
                    // newInstance settings are kept.
                    f = SharedAddressDetailsFragment.newInstance("cald_", null, false);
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
                    f = new SystemFlushSiteDetailsFragment();
                    f.setArguments(bundle);
                    break;
                case 5:
                    f = new SystemFlushTestResultsFragment();
                    f.setArguments(bundle);
                    break;
                case 6:
                    f = new SystemFlushInhibitorFragment();
                    f.setArguments(bundle);
                    break;
                case 7:
                    f = new SharedSignOffFragment();
                    f.setArguments(bundle);
                    break;
            }

            return f;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
