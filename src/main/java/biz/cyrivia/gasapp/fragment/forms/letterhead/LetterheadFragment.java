/*
 * Hosts the letterhead form as a ViewPager of PAGE_COUNT pages, whose only page is
 * LetterheadDetailsFragment. Around it sit a toolbar, a page counter, a progress bar, the customer
 * name and a close button. The form and customer ids come from the fragment arguments and go to
 * LetterheadPagerAdapter, which copies them into each page's arguments. Back navigation steps to
 * the previous page and leaves the form from the first page; it comes either from the toolbar
 * arrow or from the back listener that is registered with MainActivity in onResume and removed in
 * onPause.
 */
package biz.cyrivia.gasapp.fragment.forms.letterhead;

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
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class LetterheadFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
    /**
     * Returned by getInstabugName as this screen's name.
     */
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.letterhead.LetterheadFragment";
    /**
     * Sets the page counter total, the progress bar maximum and the adapter's page count together.
     */
    private static final int PAGE_COUNT = 1;

    private MainActivity mainActivity;
    private ViewPager mPager;
    private LetterheadPagerAdapter mAdapter;

    private int formId, oldFormId;
    private String customerId;
    private TextView pageCount, tvCustomerName;
    private Toolbar mToolbar;
    private MainActivity.OnBackPressedListener backPressedListener;
    private String originTag = "formFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
        mainActivity = (MainActivity) getActivity();

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            // Defaults to -1 when absent. The adapter always passes it on, so the page reads -1
            // and does not treat the form as a copy.
            oldFormId = getArguments().getInt("_oldFormId", -1);
            // With no "_customerId" argument, the field's current value (null on first creation)
            // is kept.
            customerId = getArguments().getString("_customerId", customerId);
            originTag = getArguments().getString("_originTag", "formFragment");
        }
        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        // The counter is filled with page 1, PAGE_COUNT and the label "Letterhead".
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Letterhead"));

        TextView tvTitle = rootView.findViewById(R.id.tv_form_title);
        tvTitle.setText(R.string.letterhead);

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow follows the same rule as the registered back listener: it goes
                // to the previous page, or leaves the screen from the first page.
                int position = mPager.getCurrentItem();
                if (position > 0) {
                    mPager.setCurrentItem(position - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        mToolbar.setTitle(R.string.letterhead);

        // Saves the form, briefly confirms it, then leaves the form
        rootView.findViewById(R.id.bt_close).setOnClickListener(v -> {
            // Marks the form as saved and shows a non-cancelable confirmation for 1000 ms before
            // leaving. Without a form the screen is left at once.
            Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
            if (form != null) {
                form.setIsSaved(true);
                ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                AlertDialog dialog = new AlertDialog
                        .Builder(requireActivity())
                        .setTitle("Form Saved")
                        .setMessage("Form progress saved")
                        .setCancelable(false)
                        .create();
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The listener from onResume is cleared before going back, so the exit
                        // does not pass through the pager's page-stepping logic.
                        mainActivity.setOnBackPressedListener(null);
                        mainActivity.onBackPressed(true);
                    }
                }, 1000);
            } else {
                mainActivity.setOnBackPressedListener(null);
                mainActivity.onBackPressed(true);
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        progBar.setMax(PAGE_COUNT);

        mPager = rootView.findViewById(R.id.pager);
        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the activity.
        mAdapter = new LetterheadPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based, so page index 0 shows progress 1 of PAGE_COUNT.
                progBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return rootView;
    }

    @Override
    public void onFormButtonClick(View view) {
        int position = mPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.btnNext:
                // ViewPager clamps indexes past the last page, so with a single page this stays on
                // page 0.
                mPager.setCurrentItem(position + 1);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new listener is installed on every resume, and onPause clears it, so back presses
        // reach this pager only while it is in the foreground.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int position = mPager.getCurrentItem();
                if (position > 0) {
                    mPager.setCurrentItem(position - 1);
                } else {
                    mainActivity.onBackPressed(true);
                }
            }
        };

        mainActivity.setOnBackPressedListener(backPressedListener);

        Customer customer = mainActivity.getDatabase().getCustomer(customerId);
        // When no customer matches the id, the name view keeps its layout text.
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mainActivity.setOnBackPressedListener(null);
    }

    public void setToolbarTitle(String title) {
        // Page numbers shown to the user are 1-based: current item 0 shows as 1 of PAGE_COUNT.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    public static class LetterheadPagerAdapter extends FragmentPagerAdapter {
        private int formId, oldFormId;
        private String customerId;

        public LetterheadPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
            super(fm);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
        }

        @Override
        public Fragment getItem(int pos) {
            // Positions other than 0 return null; with a count of one, only position 0 is
            // requested.
            Fragment fragment = null;

            Bundle args = new Bundle();
            args.putInt("_formId", formId);
            args.putInt("_oldFormId", oldFormId);
            args.putString("_customerId", customerId);

            switch (pos) {
                case 0:
                    fragment = new LetterheadDetailsFragment();
                    fragment.setArguments(args);
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    public static <T> T getListener(Fragment fragment, Class<T> clazz) {
        // Returns the parent fragment if it implements clazz, otherwise the activity if it does,
        // otherwise null, so the parent fragment takes precedence.
        return clazz.isInstance(fragment.getParentFragment()) ? clazz.cast(fragment.getParentFragment()) :
                clazz.isInstance(fragment.getActivity()) ? clazz.cast(fragment.getActivity()) : null;
    }

    @Override
    public String getInstabugName() {
        return TAG;
    }


}
