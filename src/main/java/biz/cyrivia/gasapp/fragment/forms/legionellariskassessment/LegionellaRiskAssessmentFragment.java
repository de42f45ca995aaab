/*
 * Runs a nine-page legionella risk assessment form inside a ViewPager and passes the form id, old
 * form id and customer id from its own arguments to every page. The nested adapter builds each
 * page on request, and pages 1 to 3 reuse the shared address fragment with different key prefixes.
 * Back navigation steps back one page before leaving the form. This applies to the toolbar arrow,
 * and to a listener registered on the host MainActivity between onResume and onPause. The close
 * button marks the stored form as saved, shows a brief dialog and leaves. onFormButtonClick
 * advances the pager, and setToolbarTitle rewrites the page header.
 */
package biz.cyrivia.gasapp.fragment.forms.legionellariskassessment;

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

public class LegionellaRiskAssessmentFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {

    private static final String TAG = LegionellaRiskAssessmentFragment.class.getName();

    /**
     * Must equal the number of cases in the adapter's getItem, positions 0 to 8; it also sets the
     * progress bar maximum and the header's total.
     */
    private static final int PAGE_COUNT = 9;

    private int formId;
    /**
     * Set to -1 when the argument is absent, but stays at the field default 0 if there are no
     * arguments at all.
     */
    private int oldFormId;
    private String customerId;

    private String originTag = "formFragment";


    private LegionellaRiskPagerAdapter mAdapter;
    private ViewPager mPager;

    private TextView pageCount;
    private TextView tvCustomerName;
    private Toolbar mToolbar;

    private MainActivity.OnBackPressedListener backPressedListener;
    private MainActivity mainActivity;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);

        // Cached because the close handler, the back listener and onPause all call
        // MainActivity-only methods, so this fragment must be hosted by MainActivity.
        mainActivity = ((MainActivity) getActivity());

        if(this.getArguments() != null){
            formId = this.getArguments().getInt("_formId");
            oldFormId = this.getArguments().getInt("_oldFormId", -1);
            // The fallback is the field's current value, which is null on first creation, so a
            // missing argument leaves any earlier id in place.
            customerId = this.getArguments().getString("_customerId", customerId);
            originTag = this.getArguments().getString("_originTag", "formFragment");
        }

        pageCount = rootView.findViewById(R.id.page_count);
        tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
        //set initial page information
        pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT,  "Form ID"));

        TextView tvFormTitle = rootView.findViewById(R.id.tv_form_title);
        tvFormTitle.setText(R.string.form_default_title_lra);

        mToolbar = rootView.findViewById(R.id.tbToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from position 3 shows position 2; only on the first page does the
                // press leave the form through the activity.
                int position = mPager.getCurrentItem();
                if (position > 0) {
                    mPager.setCurrentItem(position - 1);
                }
                else {
                    getActivity().onBackPressed();
                }
            }
        });
        mToolbar.setTitle(R.string.form_default_title_lra);



        rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When a stored form exists, it is flagged saved and written back before the
                // dialog shows; otherwise the else branch leaves at once.
                Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                if (form != null) {
                    form.setIsSaved(true);
                    ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                    final AlertDialog saveDialog = new AlertDialog.Builder(requireActivity())
                            .setTitle("Form Saved")
                            .setMessage("Form progress saved")
                            .setCancelable(false).create();
                    saveDialog.show();
                    // The non-cancelable dialog stays up for 1000 ms. The user is then returned
                    // from the form through the same two calls as the no-form branch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveDialog.dismiss();
                            // The listener is cleared first so that the page-stepping listener set
                            // in onResume does not stay registered on the activity while the form
                            // is left.
                            mainActivity.setOnBackPressedListener(null);
                            mainActivity.onBackPressed(true);
                        }
                    }, 1000);
                }
                else {
                    mainActivity.setOnBackPressedListener(null);
                    mainActivity.onBackPressed(true);
                }
            }
        });

        final ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
        // onPageSelected stores position + 1, so the last page, position 8, fills the bar at 9 of
        // 9.
        progBar.setMax(PAGE_COUNT);



        // Instantiate a ViewPager and a PagerAdapter.
        mPager = rootView.findViewById(R.id.pager);
        // The child fragment manager is used because the pages are nested inside this fragment;
        // the ids are copied into the adapter for each page's arguments.
        mAdapter = new LegionellaRiskPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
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

        return rootView;
    }

    @Override
    public void onFormButtonClick(View v) {
        // Only the Next button is handled. On the last page, position + 1 equals PAGE_COUNT, and
        // ViewPager clamps it, so nothing moves.
        int position = mPager.getCurrentItem();
        if (v.getId() == R.id.btnNext) {
            mPager.setCurrentItem(position + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new listener is registered on every resume. It uses the same step-back rule as the
        // toolbar, but on page 0 it calls onBackPressed(true) on the activity directly.
        backPressedListener = new MainActivity.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                int position = mPager.getCurrentItem();
                if (position > 0) {
                    mPager.setCurrentItem(position - 1);
                }
                else {
                    mainActivity.onBackPressed(true);
                }
            }
        };

        mainActivity.setOnBackPressedListener(backPressedListener);

        // The lookup runs on every resume so the name reflects the stored customer; when no
        // customer matches, the label keeps its previous text.
        Customer customer = mainActivity.getDatabase().getCustomer(customerId);
        if (customer != null) {
            tvCustomerName.setText(customer.getName());
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the listener so back presses are not routed to this pager while it is paused;
        // onResume registers a fresh one.
        mainActivity.setOnBackPressedListener(null);
    }


    /**
     * Static, so it keeps only the three ids passed in its constructor rather than a reference to
     * the outer fragment.
     */
    public static class LegionellaRiskPagerAdapter extends FragmentPagerAdapter {

        private int formId;
        private int oldFormId;
        private String customerId;


        public LegionellaRiskPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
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
        public Fragment getItem(int position) {
            // Left null only for a position outside 0 to 8, which getCount never allows.
            Fragment fragment = null;
            // Each call builds a fresh Bundle, and every non-address page gets its own copy of the
            // three ids under the same keys the outer fragment reads.
            Bundle itemArgs = new Bundle();
            itemArgs.putInt("_formId", formId);
            itemArgs.putInt("_oldFormId", oldFormId);
            itemArgs.putString("_customerId", customerId);

            switch (position) {
                case 0:
                    fragment = new SharedFormIDFragment();
                    fragment.setArguments(itemArgs);
                    break;
                case 1:
                    // Address pages get their Bundle from newInstance, configured by the prefix
                    // strings and flag, and the ids are added to it. This relies on newInstance
                    // having set arguments, since a null Bundle would throw here.
                    fragment = SharedAddressDetailsFragment.newInstance("cald_", null, false);
                    Bundle addressArgs = fragment.getArguments();
                    addressArgs.putInt("_formId", formId);
                    addressArgs.putInt("_oldFormId", oldFormId);
                    addressArgs.putString("_customerId", customerId);
                    fragment.setArguments(addressArgs);
                    break;
                case 2:
                    // Same as page 1 except for the prefix arguments passed to newInstance.
                    fragment = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);
                    Bundle siteAddressArgs = fragment.getArguments();
                    siteAddressArgs.putInt("_formId", formId);
                    siteAddressArgs.putInt("_oldFormId", oldFormId);
                    siteAddressArgs.putString("_customerId", customerId);
                    fragment.setArguments(siteAddressArgs);
                    break;
                case 3:
                    // Differs from pages 1 and 2 by its prefix and by passing true as the third
                    // argument.
                    fragment = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                    Bundle businessArgs = fragment.getArguments();
                    businessArgs.putInt("_formId", formId);
                    businessArgs.putInt("_oldFormId", oldFormId);
                    businessArgs.putString("_customerId", customerId);
                    fragment.setArguments(businessArgs);
                    break;
                case 4:
                    fragment = new LRASystemFragment();
                    fragment.setArguments(itemArgs);
                    break;
                case 5:
                    fragment = new LRAColdSystemFragment();
                    fragment.setArguments(itemArgs);
                    break;
                case 6:
                    fragment = new LRAHotSystemFragment();
                    fragment.setArguments(itemArgs);
                    break;
                case 7:
                    fragment = new LRARisksFragment();
                    fragment.setArguments(itemArgs);
                    break;
                case 8:
                    fragment = new SharedSignOffFragment();
                    fragment.setArguments(itemArgs);
                    break;
            }

            return fragment;
        }

    }


    public void setToolbarTitle(String title) {
        // Uses the live pager position, so a call while position 4 is shown passes 5, 9 and the
        // given title to the page_number format.
        pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
    }


    @Override
    public String getInstabugName() {
        // Reports the fully qualified class name to Instabug as this screen's name.
        return TAG;
    }
}
