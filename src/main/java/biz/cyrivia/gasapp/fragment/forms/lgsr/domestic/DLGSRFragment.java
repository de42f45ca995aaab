/*
 * Runs the domestic LGSR form as a nine-page swipe wizard inside a ViewPager, showing a progress
 * bar, a page label and the customer's name. onCreateView reads the form and customer ids from the
 * fragment arguments, then builds the inner adapter. The adapter creates each page fragment on
 * demand and hands it those ids. The toolbar arrow and the activity back press both step back one
 * page, and leave the form only from the first page. The close button marks the stored form as
 * saved, then leaves after a short confirmation dialog. The back listener is registered in
 * onResume and cleared in onPause, so the activity only routes back presses here while the
 * fragment is resumed.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr.domestic;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.fragment.forms.lgsr.LGSRApplianceDefectsFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedAddressDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedApplianceFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedFormIDFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedSignOffFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Page fragments report their buttons through onFormButtonClick, and getInstabugName supplies the
 * fragment's name to Instabug.
 */
public class DLGSRFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {

    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment";
    /**
     * Sets the progress bar maximum, the "of N" part of the page label and the adapter's page
     * count, so it must stay equal to the cases in getItem. A position past 8 falls to the default
     * branch and gets null.
     */
    private static final int PAGE_COUNT = 9;
    private MainActivity.OnBackPressedListener backPressedListener;
    private TextView pageCount;
    private TextView tvCustomerName;

    MainActivity mainActivity;
    Database database;

    private ViewPager mPager;
    private DLGSRPagerAdapter mAdapter;
    private Toolbar mToolbar;

    /**
     * Keeps -1 when the arguments lack the key, so every page receives -1 as its form id.
     */
    private int formId = -1;
    private int oldFormId = -1;
    private String customerId;
    private boolean isEdit;
    /**
     * Only read when the adapter creates page 4, so it has to be set before that page is first
     * built; a fragment already created keeps its old arguments.
     */
    private String siteCustomerId;
    private String originTag = "formFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        // Has to run before the adapter is built, because the adapter copies these values once and
        // never sees later changes.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId", formId);
            oldFormId = getArguments().getInt("_oldFormId", oldFormId);
            customerId = getArguments().getString("_customerId", customerId);
            isEdit = getArguments().getBoolean("_isEdit", isEdit);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        // Progress runs from 1 to PAGE_COUNT, one step per page, so the last page fills the bar.
        progBar.setMax(PAGE_COUNT);
        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        // Shows page 1 of 9 with the "Form ID" title until a page calls setToolbarTitle.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));
        TextView tvFormTitle = rootView.findViewById(R.id.tv_form_title);
        tvFormTitle.setText(R.string.form_default_title_lgsr);
        mPager = rootView.findViewById(R.id.pager);
        mAdapter = new DLGSRPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId, isEdit);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // empty
            }

            @Override
            public void onPageSelected(int i) {
                // The listener index is zero-based, so selecting index 3 sets progress 4 of 9.
                progBar.setProgress(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // empty
            }
        });
        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back one page while not on the first page; on page 0 it passes the press
                // to the activity instead.
                int pos = mPager.getCurrentItem();
                if (pos > 0) {
                    mPager.setCurrentItem(pos - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        mToolbar.setTitle(R.string.form_default_title_lgsr);


        View btnCloseButton = rootView.findViewById(R.id.bt_close);

        btnCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the form with the flag true; if found, it marks it saved, stores it and
                // shows a non-cancelable dialog. The fragment leaves 1000 ms later.
                Form f = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (f != null) {
                    f.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(f);
                    AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task can run after the fragment has been removed, so it
                            // only dismisses the dialog and navigates while the fragment is still
                            // attached.
                            if (isAdded()) {
                                dialog.dismiss();
                                // Removes the page-stepping back listener before leaving, so the
                                // back call is not handled as a step to an earlier page.
                                mainActivity.setOnBackPressedListener(null);
                                mainActivity.onBackPressed(true);
                            }
                        }
                    }, 1000);

                } else {
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onFormButtonClick(View v) {
        // Handles only btnNext; other ids are ignored. On the last page pos + 1 is 9, which
        // ViewPager clamps to the last index, so the pager stays put.
        final int pos = mPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.btnNext:
                mPager.setCurrentItem(pos + 1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each back press steps to the previous page. On page 0 the activity closes the form with
        // onBackPressed(true).
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                final int pos = mPager.getCurrentItem();
                if (pos > 0) {
                    mPager.setCurrentItem(pos - 1);
                } else {
                    ((MainActivity) getActivity()).onBackPressed(true);
                }

            }
        };
        ((MainActivity) getActivity()).setOnBackPressedListener(backPressedListener);

        // Loaded on every resume, so an edited customer name shows on return; a missing customer
        // leaves the label unchanged.
        Customer c = mainActivity.getDatabase().getCustomer(customerId);

        if (c != null) {
            tvCustomerName.setText(c.getName());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
    }

    /**
     * FragmentPagerAdapter keeps position-unchanged pages by default, so this redraws the pager
     * without recreating the fragments already built.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public void setToolbarTitle(@NonNull String title) {
        // Adds one to the zero-based current item, so a page calling this while index 2 is shown
        // gets the label for page 3 of 9 with its title.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    public void setSiteCustomerId(String siteCustomerId) {
        this.siteCustomerId = siteCustomerId;
    }

    /**
     * Builds a new page fragment for each position the pager asks for. The arguments come from the
     * ids copied at construction plus the outer siteCustomerId.
     */
    public class DLGSRPagerAdapter extends FragmentPagerAdapter {

        private int formId;
        private int oldFormId;
        private String customerId;
        private boolean isEdit;

        public DLGSRPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId, boolean isEdit) {
            super(fm);
            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
            this.isEdit = isEdit;
        }

        @NonNull
        @Override
        public Fragment getItem(int pos) {

            // Pages 0, 7 and 8 share this plain bundle of form id, old form id and customer id.
            Bundle bundle = new Bundle();
            bundle.putInt("_formId", (formId));
            bundle.putInt("_oldFormId", (oldFormId));
            bundle.putString("_customerId", customerId);
            SharedAddressDetailsFragment sharedAddressFragment = null;
            Fragment frag = null;
            switch (pos) {

                case 0:
                    frag = new SharedFormIDFragment();
                    frag.setArguments(bundle);
                    break;
                case 1:
                    // Keeps the bundle newInstance already filled and adds the ids to it, so the
                    // prefix arguments survive. Pages 2 and 3 do the same with other prefixes.
                    sharedAddressFragment = SharedAddressDetailsFragment.newInstance("landlord_", null, false);
                    Bundle tempBundle = sharedAddressFragment.getArguments();
                    assert tempBundle != null;
                    tempBundle.putInt("_formId", formId);
                    tempBundle.putInt("_oldFormId", oldFormId);
                    tempBundle.putString("_customerId", customerId);
                    frag = sharedAddressFragment;
                    frag.setArguments(tempBundle);
                    break;
                case 2:
                    // Site details gets "landlord_" as its second argument, unlike the landlord
                    // and business pages, which pass null.
                    sharedAddressFragment = SharedAddressDetailsFragment.newInstance("site_details_", "landlord_", false);
                    tempBundle = sharedAddressFragment.getArguments();
                    assert tempBundle != null;
                    tempBundle.putInt("_formId", formId);
                    tempBundle.putInt("_oldFormId", oldFormId);
                    tempBundle.putString("_customerId", customerId);
                    frag = sharedAddressFragment;
                    frag.setArguments(tempBundle);
                    break;
                case 3:
                    sharedAddressFragment = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                    tempBundle = sharedAddressFragment.getArguments();
                    assert tempBundle != null;
                    tempBundle.putInt("_formId", formId);
                    tempBundle.putInt("_oldFormId", oldFormId);
                    tempBundle.putString("_customerId", customerId);
                    frag = sharedAddressFragment;
                    frag.setArguments(tempBundle);
                    break;
                case 4:
                    final SharedApplianceFragment fragSA = new SharedApplianceFragment();
                    Bundle fragArgs = new Bundle();
                    // Page 4 receives the form type, the edit flag and, when set, the site
                    // customer id, none of which the other pages get.
                    fragArgs.putInt("_FORM_TYPE", Form.FORM_TYPE_DLGSR);
                    fragArgs.putInt("_formId", formId);
                    fragArgs.putInt("_oldFormId", oldFormId);
                    fragArgs.putString("_customerId", customerId);
                    if (siteCustomerId != null) {
                        fragArgs.putString("_SITE_CUSTOMER_ID", siteCustomerId);
                    }
                    fragArgs.putBoolean("_isEdit", isEdit);
                    fragSA.setArguments(fragArgs);
                    frag = fragSA;
                    break;
                case 5:
                    // Pages 5 and 6 use the same defects fragment, told apart only by the section
                    // number. Their arguments carry the form ids but no customer id.
                    frag = generateDLGSRApplianceDefectsFragment(true);
                    break;
                case 6:
                    frag = generateDLGSRApplianceDefectsFragment(false);
                    break;
                case 7:
                    frag = new DLGSRFinalChecksFragment();
                    frag.setArguments(bundle);
                    break;
                case 8:
                    frag = new SharedSignOffFragment();
                    frag.setArguments(bundle);
                    break;
                default:
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        /**
         * true gives section 1 (page 5) and false gives section 2 (page 6).
         */
        private Fragment generateDLGSRApplianceDefectsFragment(boolean isLgsrPart1) {
            LGSRApplianceDefectsFragment frag = new LGSRApplianceDefectsFragment();
            Bundle args = new Bundle();
            if (isLgsrPart1) {
                args.putInt("_formsection", 1);
            } else {
                args.putInt("_formsection", 2);
            }

            args.putInt("_formId", (formId));
            args.putInt("_oldFormId", (oldFormId));
            frag.setArguments(args);

            return frag;
        }
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name held in TAG.
        return TAG;
    }
}
