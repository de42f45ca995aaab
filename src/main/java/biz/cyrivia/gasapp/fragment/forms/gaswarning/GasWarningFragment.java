/*
 * Runs the five-page gas warning form inside a ViewPager and keeps the progress bar, page label,
 * back navigation and save-and-close button in step with the current page. onCreateView reads the
 * form id, previous form id and customer id from the arguments and hands them to
 * GasWarningPagerAdapter, which copies them into the arguments of every page it builds.
 * onFormButtonClick moves forward one page, while the toolbar arrow and the activity back listener
 * move back one page and leave the form from page 0. The back listener is registered in onResume
 * and removed in onPause, so it applies only while this fragment is resumed.
 */
package biz.cyrivia.gasapp.fragment.forms.gaswarning;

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
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Fragment which hosts the pages of the gas warning form
 */
public class GasWarningFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
    /**
     * Returned by getInstabugName as this screen's Instabug name.
     */
    private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment";

    /**
     * Used as the progress bar maximum, the page label total and the adapter count, so it must
     * match the positions handled in getItem (0 to 4); any other position gives a null fragment.
     */
    private static final int PAGE_COUNT = 5;

    private Toolbar mToolbar;
    private String originTag = "formFragment";
    private ViewPager mPager;
    private MainActivity mainActivity;
    /**
     * Rebuilt on every onResume and handed to MainActivity; onPause clears it from the activity
     * again.
     */
    private MainActivity.OnBackPressedListener backPressedListener;
    private GasWarningPagerAdapter mAdapter;

    /**
     * Falls back to 0 when the argument bundle has no "_formId" entry.
     */
    private int formId;
    /**
     * Set to -1 from the arguments when no previous form is given; the pages treat only values
     * above 0 as a copy source.
     */
    private int oldFormId;
    /**
     * Stays null unless "_customerId" is passed, and it is handed to the pages either way.
     */
    private String customerId;

    private TextView pageCount;
    private TextView tvCustomerName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
        mainActivity = ((MainActivity) getActivity());

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
            oldFormId = getArguments().getInt("_oldFormId", -1);
            // The default is the current field value, which is null on a fresh instance.
            customerId = getArguments().getString("_customerId", customerId);
            originTag = getArguments().getString("_originTag", "formFragment");
        }

        final ProgressBar progBar = view.findViewById(R.id.form_prog_bar);
        // Progress runs from 1 to PAGE_COUNT because onPageSelected stores position + 1.
        progBar.setMax(PAGE_COUNT);
        pageCount = view.findViewById(R.id.page_count);
        tvCustomerName = view.findViewById(R.id.tv_customer_name);

        // Fixed label for the first page only; pages replace it later through setToolbarTitle.
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Registered Business Details"));

        TextView tvFormTitle = view.findViewById(R.id.tv_form_title);
        tvFormTitle.setText(R.string.form_default_title_warning);

        mPager = view.findViewById(R.id.pager);
        // The child fragment manager makes each page a child of this fragment, so
        // getParentFragment inside a page returns this fragment.
        mAdapter = new GasWarningPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting position 2 sets the progress to 3 out of 5.
                progBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mToolbar = view.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curItem = mPager.getCurrentItem();

                // On any page past the first, the arrow moves back one page; on page 0 it passes
                // the event to the activity's back handling.
                if (curItem > 0) {
                    mPager.setCurrentItem(curItem - 1);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        mToolbar.setTitle(R.string.form_default_title_warning);

        View btClose = view.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If a stored form exists, it is flagged as saved and written back before a
                // one-second notice and exit. If there is none, the fragment leaves at once with
                // no dialog.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);
                    // Not cancelable, so the notice stays up until the delayed task dismisses it.
                    AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    // The Handler is built on the click's thread, which is the main thread, so the
                    // dismissal and the back navigation run there 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // The back listener is removed before onBackPressed(true) is called,
                            // so the page-stepping listener no longer applies while the fragment
                            // is leaving.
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
        return view;
    }

    @Override
    public void onFormButtonClick(View view) {
        int curItem = mPager.getCurrentItem();
        // ViewPager clamps the index to the adapter range, so on the last page (index 4) this
        // leaves the pager where it is.
        mPager.setCurrentItem(curItem + 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors the toolbar arrow, except that on page 0 it calls
        // mainActivity.onBackPressed(true) directly.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int curItem = mPager.getCurrentItem();
                if (curItem > 0) {
                    mPager.setCurrentItem(curItem - 1);
                } else {
                    mainActivity.onBackPressed(true);
                }
            }
        };

        mainActivity.setOnBackPressedListener(backPressedListener);

        // Looked up on each resume so the header shows the stored customer name. When no customer
        // is found, the label keeps its current text.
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

    public void setToolbarTitle(String title) {
        // Numbers the label from the pager's current item. For example, item 3 with title "X"
        // shows page 4 of 5 titled "X".
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }

    /**
     * Builds each page on demand and gives each one the same form id, previous form id and
     * customer id.
     */
    public static class GasWarningPagerAdapter extends FragmentPagerAdapter {

        private int formId;
        private int oldFormId;
        private String customerId;

        /**
         * Creates a new Pager Adapter Object
         *
         * @param fm         FragmentManager
         * @param formId     The ID of the form being edited
         * @param oldFormId  If set, there is a previous form which is being copied into a new form.
         * @param customerId ID of the customer
         */
        public GasWarningPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
            super(fm);

            this.formId = formId;
            this.oldFormId = oldFormId;
            this.customerId = customerId;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // A new bundle on each call, so two pages never share one arguments object.
            Bundle data = new Bundle();
            data.putInt("_formId", formId);
            data.putInt("_oldFormId", oldFormId);
            data.putString("_customerId", customerId);

            switch (position) {
                case 0:
                    // The first three pages take their arguments from
                    // GWAddressDetailsFragment.newInstance. The ids are then added to that bundle,
                    // which relies on newInstance having set a non-null arguments bundle.
                    fragment = GWAddressDetailsFragment.newInstance(GWAddressDetailsFragment.MODE_CONTRACTOR, "contractor_", null);
                    fragment.getArguments().putInt("_formId", formId);
                    fragment.getArguments().putInt("_oldFormId", oldFormId);
                    fragment.getArguments().putString("_customerId", customerId);
                    break;
                case 1:
                    fragment = GWAddressDetailsFragment.newInstance(GWAddressDetailsFragment.MODE_MINIMAL, "client_", null);
                    fragment.getArguments().putInt("_formId", formId);
                    fragment.getArguments().putInt("_oldFormId", oldFormId);
                    fragment.getArguments().putString("_customerId", customerId);
                    break;
                case 2:
                    // Same as the client page but with "installation_" as the prefix and "client_"
                    // passed as the extra third argument.
                    fragment = GWAddressDetailsFragment.newInstance(GWAddressDetailsFragment.MODE_MINIMAL, "installation_", "client_");
                    fragment.getArguments().putInt("_formId", formId);
                    fragment.getArguments().putInt("_oldFormId", oldFormId);
                    fragment.getArguments().putString("_customerId", customerId);
                    break;
                case 3:
                    // The last two pages are plain constructors and receive only the shared id
                    // bundle.
                    fragment = new GWDiagnosisStep1Fragment();
                    fragment.setArguments(data);
                    break;
                case 4:
                    fragment = new GWSignOffFragment();
                    fragment.setArguments(data);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @NonNull
    @Override
    public String getInstabugName() {
        return TAG;
    }
}
