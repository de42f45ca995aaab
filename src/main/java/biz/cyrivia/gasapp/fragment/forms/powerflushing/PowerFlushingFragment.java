/*
 * Runs an eight-page power flushing checklist in a ViewPager and passes this fragment's form id,
 * previous form id and customer id to every page through the nested adapter. The toolbar arrow and
 * the activity back listener step back one page, or leave the screen from the first page. Moving
 * forward happens only when onFormButtonClick receives a view whose id is btnNext. The close
 * button marks the stored form as saved before leaving. The back listener is registered in
 * onResume and cleared in onPause, so it only acts while this screen is resumed.
 */
package biz.cyrivia.gasapp.fragment.forms.powerflushing;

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

public class PowerFlushingFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
    /**
     * Returned by getInstabugName as this screen's name.
     */
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment";

    private MainActivity mainActivity;
    private MainActivity.OnBackPressedListener backPressedListener;

    private ViewPager mPager;
    private PowerflushPagerAdapter mAdapter;
    private TextView pageCount;
    private TextView tvCustomerName;
    private Toolbar mToolbar;

    /**
     * Filled from the arguments: formId falls back to 0 when absent, because getInt defaults to 0.
     */
    private int formId;
    private int oldFormId;
    private String customerId;
    private String originTag = "formFragment";
    /**
     * Must match the cases 0 to 7 in getItem, because the adapter's count, the progress bar
     * maximum and the page label all use it.
     */
    private static final int PAGE_COUNT = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        // Assumes the host is MainActivity; any other activity throws ClassCastException here.
        mainActivity = (MainActivity) getActivity();

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            // -1 when no previous form id is passed.
            oldFormId = getArguments().getInt("_oldFormId", -1);
            // The default is the field itself, which is still null on a fresh instance, so a
            // missing id leaves customerId null.
            customerId = getArguments().getString("_customerId", customerId);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        // Starts at "page 1 of 8" for the form id page; setToolbarTitle rewrites this label later.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));

        TextView page_title = rootView.findViewById(R.id.tv_form_title);
        page_title.setText(R.string.powerflushing_checklist);

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On index 2 this moves to index 1; only on index 0 is the activity asked to go
                // back.
                int current_item = mPager.getCurrentItem();
                if (current_item > 0) {
                    mPager.setCurrentItem(current_item - 1);
                } else {
                    PowerFlushingFragment.this.getActivity().onBackPressed();
                }
            }
        });
        mToolbar.setTitle(R.string.powerflushing_checklist);

        // Handle Bottom Button Inputs
        View btnClose = rootView.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is looked up by formId; if nothing comes back, the else branch leaves
                // at once without a dialog.
                final Form form = ((MainActivity) PowerFlushingFragment.this.requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) PowerFlushingFragment.this.requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog alertDialog = new AlertDialog.Builder(PowerFlushingFragment.this.requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    alertDialog.show();

                    // Created on the UI thread, so the runnable runs there after 1000 ms. It
                    // dismisses the non-cancelable dialog, then clears the page-stepping listener
                    // before asking the activity to go back.
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.onBackPressed(true);
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                } else {
                    // The listener is cleared here too, so the page-stepping handler is not
                    // registered when the activity goes back.
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        // With a maximum of 8, onPageSelected sets pos + 1, so index 7 fills the bar.
        progBar.setMax(PAGE_COUNT);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = rootView.findViewById(R.id.pager);
        // The child fragment manager makes this fragment the parent of every page, which is what
        // getListener checks first.
        mAdapter = new PowerflushPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                progBar.setProgress(pos + 1);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        return rootView;
    }

    @Override
    public void onFormButtonClick(View view) {

        int current_item = mPager.getCurrentItem();

        if (view.getId() == R.id.btnNext) {
            // On the last page this asks for index 8; ViewPager clamps to count - 1, so the pager
            // stays on index 7.
            mPager.setCurrentItem(++current_item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume and mirrors the toolbar arrow: step back one page, or leave the
        // screen from the first page.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int current_item = mPager.getCurrentItem();

                if (current_item > 0) {
                    mPager.setCurrentItem(current_item - 1);
                } else {
                    mainActivity.onBackPressed(true);
                }
            }
        };

        mainActivity.setOnBackPressedListener(backPressedListener);

        // Show the customer's name
        final Customer customer = mainActivity.getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared so back presses are not routed to this pager while another screen is in front.
        mainActivity.setOnBackPressedListener(null);
    }

    public void setToolbarTitle(String title) {
        // The number comes from the pager's current index, so index 4 with the title "Radiators"
        // reads as page 5 of 8.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    /**
     * Static nested, so it keeps its own copies of the ids instead of reading the outer fragment's
     * fields.
     */
    public static class PowerflushPagerAdapter extends FragmentPagerAdapter {
        private int formId;
        private int oldFormId;
        private String customerId;

        public PowerflushPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
            super(fm);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int pos) {
            // Stays null only for a position outside 0 to 7, which getCount rules out.
            Fragment currentPage = null;

            // Pass the form and customer ids to the page
            Bundle args = new Bundle();
            args.putInt("_formId", formId);
            args.putInt("_oldFormId", oldFormId);
            args.putString("_customerId", customerId);

            switch (pos) {
                case 0:
                    currentPage = new SharedFormIDFragment();
                    currentPage.setArguments(args);
                    break;
                // The address pages come from newInstance with their own arguments. The ids are
                // added to that same bundle rather than replacing it, so the newInstance values
                // survive.
                case 1:
                    // This code expects getArguments to be non-null after newInstance; a null
                    // bundle would throw on putInt.
                    currentPage = SharedAddressDetailsFragment.newInstance("cald_", null, false);
                    Bundle args1 = currentPage.getArguments();
                    args1.putInt("_formId", formId);
                    args1.putInt("_oldFormId", oldFormId);
                    args1.putString("_customerId", customerId);
                    currentPage.setArguments(args1);
                    break;
                case 2:
                    currentPage = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);
                    args1 = currentPage.getArguments();
                    args1.putInt("_formId", formId);
                    args1.putInt("_oldFormId", oldFormId);
                    args1.putString("_customerId", customerId);
                    currentPage.setArguments(args1);
                    break;
                case 3:
                    currentPage = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                    args1 = currentPage.getArguments();
                    args1.putInt("_formId", formId);
                    args1.putInt("_oldFormId", oldFormId);
                    args1.putString("_customerId", customerId);
                    currentPage.setArguments(args1);
                    break;
                case 4:
                    currentPage = new PowerFlushingSystemDetailsFragment();
                    currentPage.setArguments(args);
                    break;
                case 5:
                    currentPage = new PowerFlushingTestDetails();
                    currentPage.setArguments(args);
                    break;
                case 6:
                    currentPage = new PowerFlushingRadiatorsFragment();
                    currentPage.setArguments(args);
                    break;
                case 7:
                    currentPage = new SharedSignOffFragment();
                    currentPage.setArguments(args);
                    break;
            }

            return currentPage;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getListener(Fragment me, Class<T> listenerInterface) {
        if (listenerInterface.isInstance(me.getParentFragment())) {
            return listenerInterface.cast(me.getParentFragment());
        }

        if (listenerInterface.isInstance(me.getActivity())) {
            return listenerInterface.cast(me.getActivity());
        }

        return null;
    }

    @Override
    public String getInstabugName() {
        return TAG;
    }
}
