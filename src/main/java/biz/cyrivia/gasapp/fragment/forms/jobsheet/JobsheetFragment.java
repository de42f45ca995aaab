/*
 * Hosts an eight-page jobsheet form in a ViewPager, reading the form id, old form id, customer id
 * and origin tag from its arguments when the view is created. The pager adapter builds each page
 * fragment with the same ids in its arguments. Pages look up this fragment through getListener and
 * call onFormButtonClick to move forward. The toolbar arrow and the activity back listener, which
 * is registered in onResume and cleared in onPause, step back one page or leave the form from the
 * first page. The close button marks the stored form as saved, shows a short dialog and then
 * leaves.
 */
package biz.cyrivia.gasapp.fragment.forms.jobsheet;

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

public class JobsheetFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment {
      /**
       * Returned as the Instabug name for this screen.
       */
      private static final String TAG = JobsheetFragment.class.getCanonicalName();
      /**
       * Shared by the progress bar maximum, the "page n of N" label and the adapter count, while
       * the adapter's switch handles positions 0 to 7 only, so a new page needs both a new count
       * and a new case.
       */
      private static final int PAGE_COUNT = 8;
      private ViewPager mPager;
      private int formId;
      private MainActivity mainActivity;
      /**
       * Set to -1 when the argument is missing.
       */
      private int oldFormId;
      private TextView pageCount;
      private MainActivity.OnBackPressedListener backPressedListener;
      private Toolbar mToolbar;
      private JobsheetPagerAdapter mAdapter;
      private TextView tvCustomerName;
      private String customerId;
      private String originTag = "formFragment";


      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // Inflate the layout.
            View rootView = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
            mainActivity = (MainActivity) getActivity();

            // Access the attached arguments
            Bundle args = getArguments();
            if (args != null) {
                  // Bundle.getInt returns 0 when the key is absent.
                  formId = args.getInt("_formId");
                  oldFormId = args.getInt("_oldFormId", -1);
                  customerId = args.getString("_customerId", customerId);
                  originTag = args.getString("_originTag", "formFragment");
            }
            pageCount = rootView.findViewById(R.id.page_count);
            tvCustomerName = rootView.findViewById(R.id.tv_customer_name);
            // The label starts at page 1 with the "Form ID" title to match page 0. Later pages
            // replace it through setToolbarTitle.
            pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));

            TextView tvTitle = rootView.findViewById(R.id.tv_form_title);
            tvTitle.setText(R.string.form_default_title_jobsheet);

            mToolbar = rootView.findViewById(R.id.tbToolbar);
            // The navigation arrow steps back a page, and on page 0 hands off to the activity's
            // own back handling.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        int currPage = mPager.getCurrentItem();
                        if(currPage > 0) {
                              mPager.setCurrentItem(currPage - 1);
                        } else {

                              getActivity().onBackPressed();
                        }


                  }
            });

            mToolbar.setTitle(R.string.form_default_title_jobsheet);

            rootView.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // Save the form as is.
                        Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
                        if (form != null) {
                              form.setIsSaved(true);
                              ((MainActivity) requireActivity()).getDatabase().updateForm(form);

                              // The dialog is not cancelable, so it stays up until the delayed
                              // runnable dismisses it.
                              AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                                  .setTitle("Form Saved")
                                  .setMessage("Form progress saved")
                                  .setCancelable(false)
                                  .create();

                              dialog.show();

                              // The Handler binds to the looper of the click thread and runs after
                              // 1000 ms. The dialog is dismissed before leaving, and the
                              // page-stepping back listener is cleared first so it does not catch
                              // this back press.
                              new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                          dialog.dismiss();
                                          mainActivity.setOnBackPressedListener(null);
                                          mainActivity.onBackPressed(true);
                                    }
                              }, 1000);
                        } else {

                              // No stored form to save, so the screen is left straight away
                              // without the dialog.
                              mainActivity.setOnBackPressedListener(null);
                              mainActivity.onBackPressed(true);
                        }
                  }
            });

            ProgressBar progBar = rootView.findViewById(R.id.form_prog_bar);
            // Progress only changes in onPageSelected, where position 0 shows 1 of 8 and position
            // 7 shows 8 of 8. It keeps its starting value until the first page change.
            progBar.setMax(PAGE_COUNT);

            mPager = rootView.findViewById(R.id.pager);
            // The child fragment manager makes every page a child of this fragment. That is why
            // getParentFragment() in a page returns this instance, which getListener and the page
            // casts depend on.
            mAdapter = new JobsheetPagerAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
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
            int currPage = mPager.getCurrentItem();

            if (v.getId() == R.id.btnNext) {
                  // Any other fragment inside the fragment will call this to go to the next page.
                  mPager.setCurrentItem(currPage + 1);
            }
      }

      @Override
      public void onResume() {
            super.onResume();
            // Do this so back button works within the fragment
            backPressedListener = new MainActivity.OnBackPressedListener() {
                  @Override
                  public void onBackPressed() {
                        int currPage = mPager.getCurrentItem();

                        // Go to the previous page, or leave the form on the first one.
                        if (currPage > 0) {
                              mPager.setCurrentItem(currPage - 1);
                        } else {
                              mainActivity.onBackPressed(true);
                        }
                  }
            };

            mainActivity.setOnBackPressedListener(backPressedListener);

            // The customer is looked up again on every resume, so edits made elsewhere show when
            // returning. If no customer is found, the name view keeps its previous text.
            Customer customer = mainActivity.getDatabase().getCustomer(customerId);

            if (customer != null) {
                  tvCustomerName.setText(customer.getName());
            }
      }

      @Override
      public void onPause() {
            super.onPause();
            // Unregister the backpressed listener
            mainActivity.setOnBackPressedListener(null);
      }

      /**
       * Pages call this when they become visible, and the page number comes from the pager's
       * current item. For example, item 4 with the title "Visit Details" gives page 5 of 8 with
       * that title.
       */
      public void setToolbarTitle(String title) {
            pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
      }

      /**
       * The parent fragment is checked before the activity, and null is returned when neither
       * implements the type. isInstance(null) is false, so a fragment without a parent falls
       * through to the activity check.
       */
      public static <T> T getListener(Fragment fragment, Class<T> listenerClass) {
            T listener = null;

            if (listenerClass.isInstance(fragment.getParentFragment())) {
                  listener = listenerClass.cast(fragment.getParentFragment());
            } else if (listenerClass.isInstance(fragment.getActivity())) {
                  listener = listenerClass.cast(fragment.getActivity());
            }

            return listener;
      }

      /**
       * FragmentPagerAdapter only calls getItem when no fragment for that position exists in the
       * child manager yet. A page built once keeps its original arguments.
       */
      public static class JobsheetPagerAdapter extends FragmentPagerAdapter {
            private int formId;
            private int oldFormId;
            private String customerId;

            public JobsheetPagerAdapter(FragmentManager fm, int formId, int oldFormId, String customerId) {
                  super(fm);
                  this.formId = formId;
                  this.oldFormId = oldFormId;
                  this.customerId = customerId;
            }
            @Override
            public Fragment getItem(int position) {
                  Fragment fragment = null;

                  // Every page receives the same three ids under the keys the pages read back.
                  Bundle args = new Bundle();
                  args.putInt("_formId", formId);
                  args.putInt("_oldFormId", oldFormId);
                  args.putString("_customerId", customerId);

                  switch(position) {
                        case 0:
                              // Form ID
                              fragment = new SharedFormIDFragment();
                              fragment.setArguments(args);
                              break;

                        case 1:
                              // CALD Details
                              fragment = SharedAddressDetailsFragment.newInstance("cald_", null, false);
                              args = fragment.getArguments();
                              args.putInt("_formId", formId);
                              args.putInt("_oldFormId", oldFormId);
                              args.putString("_customerId", customerId);
                              fragment.setArguments(args);
                              break;

                        case 2:
                              // Site Details
                              fragment = SharedAddressDetailsFragment.newInstance("site_details_", "cald_", false);
                              args = fragment.getArguments();
                              args.putInt("_formId", formId);
                              args.putInt("_oldFormId", oldFormId);
                              args.putString("_customerId", customerId);
                              fragment.setArguments(args);
                              break;

                        case 3:
                              fragment = SharedAddressDetailsFragment.newInstance("business_details_", null, true);
                              args = fragment.getArguments();
                              args.putInt("_formId", formId);
                              args.putInt("_oldFormId", oldFormId);
                              args.putString("_customerId", customerId);
                              fragment.setArguments(args);
                              break;

                        case 4:
                              // Visit Details
                              fragment = new JobsheetVisitDetailsFragment();
                              fragment.setArguments(args);
                              break;

                        case 5:
                              // Appliance Details
                              fragment = new JobsheetApplianceDetailsFragment();
                              fragment.setArguments(args);
                              break;

                        case 6:
                              // Extras
                              fragment = new JobsheetExtrasFragment();
                              fragment.setArguments(args);
                              break;

                        case 7:
                              // Remarks and sign off
                              fragment = new SharedSignOffFragment();
                              fragment.setArguments(args);
                              break;
                  }
                  // Returns null for any position outside 0 to 7.
                  return fragment;
            }

            @Override
            public int getCount() {
                  return PAGE_COUNT;
            }
      }

    @Override
    public String getInstabugName() {
        return TAG;
    }
}
