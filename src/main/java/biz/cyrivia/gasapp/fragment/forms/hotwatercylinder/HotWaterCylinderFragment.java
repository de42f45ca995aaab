/*
 * Hosts the hot water cylinder form as a nine-page ViewPager: shared form id and address pages,
 * then the controls, system, cylinder and completion pages, then sign-off. Each page receives the
 * same formId, oldFormId and customerId through its arguments and reads and writes its own rows.
 * Pages report back through this fragment: Next calls onFormButtonClick to advance, and becoming
 * visible calls setToolbarTitle to update the page counter. Back presses and the toolbar arrow
 * step back a page, leaving the form from the first one. The close button marks the form saved
 * before leaving. The back listener is installed in onResume and removed in onPause, so it routes
 * back presses only while this fragment is resumed.
 */
package biz.cyrivia.gasapp.fragment.forms.hotwatercylinder;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HotWaterCylinderFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment";

    private HotWaterCylinderPagerAdapter mAdapter;
    private ViewPager mPager;
    /**
     * Sets the number of pages; getCount, the progress bar maximum and the page counter text all
     * use it, and getItem handles positions 0 to 8.
     */
    private static final int PAGE_COUNT = 9;
    private TextView pageCount, tvCustomerName;

    private String customerId;
    private int oldFormId;
    private int formId;

    private Toolbar mToolbar;
    private MainActivity.OnBackPressedListener backPressedListener;

    private String originTag = "formFragment";
    private MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        mainActivity = (MainActivity) getActivity();

        if(getArguments() != null) {
            // No default is given, so a missing _formId reads as 0.
            formId = getArguments().getInt("_formId");
            // -1 marks no source form; the pages only enter copy mode for a positive id.
            oldFormId = getArguments().getInt("_oldFormId", -1);
            customerId = getArguments().getString("_customerId", this.customerId);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        pageCount = root.findViewById(R.id.page_count);
        tvCustomerName = root.findViewById(R.id.tv_customer_name);

        // Until a page reports its title, the counter shows page 1 of 9 labelled "Form ID".
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));

        TextView tvFormTitle = root.findViewById(R.id.tv_form_title);
        tvFormTitle.setText(R.string.forms_hot_water);

        mToolbar = root.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow walks back one page, e.g. from index 3 to 2, and only leaves the form
                // from the first page.
                int current = mPager.getCurrentItem();

                if(current > 0) {
                    mPager.setCurrentItem(current - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        mToolbar.setTitle(R.string.forms_hot_water);

        root.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An existing form is flagged as saved and stored before leaving; with no form
                // found, the fragment leaves at once without the dialog.
                Form f = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (f != null) {
                    f.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(f);

                    final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();

                    // The dialog cannot be cancelled, so it stays up for one second. After that
                    // the listener is cleared and the activity goes back. Clearing first keeps
                    // this fragment's listener from turning that back press into a page step.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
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

        ProgressBar progressBar = root.findViewById(R.id.form_prog_bar);
        progressBar.setMax(PAGE_COUNT);

        //  Instantiate a ViewPager and a PagerAdapter.
        mPager = root.findViewById(R.id.pager);
        // Uses the child fragment manager, so the page fragments are children of this one; that is
        // what lets them reach it through getParentFragment.
        mAdapter = new HotWaterCylinderPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Progress counts pages from one; e.g. index 6, the cylinder page, fills 7 of 9.
                progressBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return root;
    }

    @Override
    public void onFormButtonClick(View view) {
        int current = mPager.getCurrentItem();
        // Only the btnNext id advances; a target past the last index is kept within the adapter's
        // count by ViewPager.
        if (view.getId() == R.id.btnNext) {
            mPager.setCurrentItem(current + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh listener is built on every resume and handed to the activity. It steps back a
        // page or, on the first page, asks the activity to go back.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int current = mPager.getCurrentItem();

                if (current > 0) {
                    mPager.setCurrentItem(current - 1);
                } else {
                    mainActivity.onBackPressed(true);
                }
            }
        };

        mainActivity.setOnBackPressedListener(backPressedListener);

        // The customer name is reloaded on each resume; a missing customer leaves the label
        // unchanged.
        Customer customer = mainActivity.getDatabase().getCustomer(customerId);

        if(customer != null) {
            tvCustomerName.setText(customer.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the listener here stops back presses from reaching this pager once it is
        // paused.
        mainActivity.setOnBackPressedListener(null);
    }

    public void setToolbarTitle(String title) {
        // Called by the pages with their own title; the number comes from the pager's current
        // index, e.g. index 5 gives page 6 of 9 with the system title.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment";
    }

    public static class HotWaterCylinderPagerAdapter extends FragmentPagerAdapter {

        private int formId;
        private int oldFormId;

        private String customerId;

        /**
         * The single-argument FragmentPagerAdapter constructor keeps visited pages in the child
         * manager and sets their user visible hint, which the pages rely on to set the header
         * title.
         */
        public HotWaterCylinderPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
            super(fm);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            // The same three ids go to every page, so all pages read and write one form.
            Bundle args = new Bundle();
            args.putInt("_formId", this.formId);
            args.putInt("_oldFormId", this.oldFormId);
            args.putString("_customerId", this.customerId);

            switch (position) {

                case 0:
                    fragment = new SharedFormIDFragment();
                    fragment.setArguments(args);
                    break;

                case 1:
                    // newInstance builds its own arguments, so the ids are added to that bundle
                    // instead of the one made above.
                    fragment = SharedAddressDetailsFragment.newInstance("cald_", null, false);

                    args = fragment.getArguments();
                    args.putInt("_formId", this.formId);
                    args.putInt("_oldFormId", this.oldFormId);
                    args.putString("_customerId", this.customerId);
                    fragment.setArguments(args);

                    break;

                case 2:
                    fragment = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);

                    args = fragment.getArguments();
                    args.putInt("_formId", this.formId);
                    args.putInt("_oldFormId", this.oldFormId);
                    args.putString("_customerId", this.customerId);
                    fragment.setArguments(args);

                    break;

                case 3:
                    fragment = SharedAddressDetailsFragment.newInstance("business_details_", null, true);

                    args = fragment.getArguments();
                    args.putInt("_formId", this.formId);
                    args.putInt("_oldFormId", this.oldFormId);
                    args.putString("_customerId", this.customerId);
                    fragment.setArguments(args);

                    break;

                case 4:
                    fragment = new HotControlsFragment();
                    fragment.setArguments(args);
                    break;

                case 5:
                    fragment = new HotSytemFragment();
                    fragment.setArguments(args);
                    break;

                case 6:
                    fragment = new HotCylinderFragment();
                    fragment.setArguments(args);
                    break;

                case 7:
                    fragment = new HotCompletionFragment();
                    fragment.setArguments(args);
                    break;

                case 8:
                    fragment = new SharedSignOffFragment();
                    fragment.setArguments(args);
                    break;

                // Not reached through the pager, since getCount limits positions to 0–8; any other
                // position returns null.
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
}
