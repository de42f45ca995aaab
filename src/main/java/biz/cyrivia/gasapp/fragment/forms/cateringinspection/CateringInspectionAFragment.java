/*
 * Presents a catering inspection certificate as an eleven-page ViewPager whose pages the nested
 * adapter builds from fixed fragments: a form ID page, three address-detail pages, six section
 * fragments and a sign-off page. Each page gets the form ID, previous form ID and customer ID
 * through its arguments. Child pages move forward through onFormButtonClick, while the toolbar
 * arrow and the activity back listener, held only between onResume and onPause, step back one page
 * before leaving. The static getListener helper lets a child find a parent fragment or activity of
 * a given type.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedAddressDetailsFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedFormIDFragment;
import biz.cyrivia.gasapp.fragment.forms.shared.SharedSignOffFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.instabug.apm.fragment.InstabugSpannableFragment;

@Deprecated
public class CateringInspectionAFragment extends Fragment implements OnFormButtonClickListener, InstabugSpannableFragment
{
  private static final String TAG = "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAFragment";
  /**
   * Must match the adapter's getItem cases, positions 0 to 10; any other position yields a null
   * page.
   */
  private static final int PAGE_COUNT = 11;
  private TextView pageCount;
  private CateringInspectionAAdapter mAdapter;
  private ViewPager mPager;
  private MainActivity mainActivity;
  /**
   * oldFormId is -1 when the arguments do not supply one.
   */
  private int formId, oldFormId;
  /**
   * originTag defaults to "formFragment" when the arguments do not supply one.
   */
  private String customerId, originTag = "formFragment";
  private TextView tvCustomerName;
  private MainActivity.OnBackPressedListener backPressedListener;
  private Toolbar mToolbar;

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
    // Cached here; the close button, the back listener, onResume and onPause all use it.
    mainActivity = (MainActivity) getActivity();
    if(getArguments() != null)
    {
      formId = getArguments().getInt("_formId");
      oldFormId = getArguments().getInt("_oldFormId", -1);
      customerId = getArguments().getString("_customerId", customerId);
      originTag = getArguments().getString("_originTag", "formFragment");
    }

    pageCount = view.findViewById(R.id.page_count);
    tvCustomerName = view.findViewById(R.id.tv_customer_name);
    // The label starts on page 1; later pages change it only through setToolbarTitle, not through
    // the page listener.
    pageCount.setText(getString(R.string.page_number, 1, PAGE_COUNT, "Form ID"));

    TextView title = view.findViewById(R.id.tv_form_title);
    title.setText(R.string.system_flushing_certificate);

    mToolbar = view.findViewById(R.id.tbToolbar);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        int position = mPager.getCurrentItem();
        if(position > 0)
        {
          mPager.setCurrentItem(position - 1);
        }
        else
        {
          // Call the activity to close
          getActivity().onBackPressed();
        }
      }
    });
    mToolbar.setTitle(R.string.cci);
    view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        mainActivity.setOnBackPressedListener(null);
        mainActivity.onBackPressed(true);
      }
    });

    final ProgressBar progBar = view.findViewById(R.id.form_prog_bar);
    // Progress runs from 1 to 11 because onPageSelected adds one to the zero-based position.
    progBar.setMax(PAGE_COUNT);

    mPager = view.findViewById(R.id.pager);
    // The IDs are copied into the adapter at creation so every page's arguments carry them.
    mAdapter = new CateringInspectionAAdapter(getChildFragmentManager(), formId, oldFormId, customerId);
    mPager.setAdapter(mAdapter);
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
      }

      @Override
      public void onPageSelected(int position)
      {
        progBar.setProgress(position + 1);
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {
      }
    });

    return view;
  }

  @Override
  public void onFormButtonClick(View v)
  {
    int position = mPager.getCurrentItem();
    int id = v.getId();
    // Either button id advances one page; on the last page ViewPager clamps the index to the final
    // page, so nothing moves.
    if(id == R.id.btnNext || id == R.id.btn)
    {
      mPager.setCurrentItem(position + 1);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    backPressedListener = new MainActivity.OnBackPressedListener()
    {
      @Override
      public void onBackPressed()
      {
        // Back presses are ignored while mPager is null.
        if(mPager != null)
        {
          int position = mPager.getCurrentItem();
          if(position > 0)
          {
            mPager.setCurrentItem(position - 1);
          }
          else
          {
            mainActivity.onBackPressed(true);
          }
        }
      }
    };
    mainActivity.setOnBackPressedListener(backPressedListener);

    // The customer name is refreshed from the database on each resume and left unchanged if no
    // customer is found.
    Customer customer = mainActivity.getDatabase().getCustomer(customerId);
    if(customer != null)
    {
      tvCustomerName.setText(customer.getName());
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Remove the listener from the activity
    mainActivity.setOnBackPressedListener(null);
  }

  public void setToolbarTitle(String title)
  {
    // The page number comes from the pager's current position: at position 4 the label shows page
    // 5 of 11 with the given title.
    pageCount.setText(getString(R.string.page_number, mPager.getCurrentItem() + 1, PAGE_COUNT, title));
  }

  @SuppressWarnings("unchecked")
  public static <T> T getListener(Fragment fragment, Class<T> c)
  {
    // Prefers the parent fragment over the activity and returns null when neither is an instance
    // of c; each cast follows a matching isInstance check.
    boolean isParent = c.isInstance(fragment.getParentFragment());
    T listener = null;
    if(isParent)
      listener = (T) fragment.getParentFragment();
    else if(c.isInstance(fragment.getActivity()))
      listener = (T) fragment.getActivity();
    return listener;
  }

  @Override
  public String getInstabugName()
  {
    return TAG;
  }

  /**
   * FragmentPagerAdapter keeps created pages in the fragment manager, so getItem runs only for a
   * page not created before.
   */
  public static class CateringInspectionAAdapter extends FragmentPagerAdapter
  {
    private int formId, oldFormId;
    private String customerId;

    public CateringInspectionAAdapter(FragmentManager fm, int formId, int oldFormId, String customerId)
    {
      super(fm);
      this.formId = formId;
      this.oldFormId = oldFormId;
      this.customerId = customerId;
    }

    @Override
    public Fragment getItem(int position)
    {
      Fragment f = null;
      // Shared arguments for the pages created directly; pages built by newInstance get the same
      // keys added to their own bundle instead.
      Bundle bundle = new Bundle();
      bundle.putInt("_formId", formId);
      bundle.putInt("_oldFormId", oldFormId);
      bundle.putString("_customerId", customerId);
      switch(position)
      {
        case 0:
          f = new SharedFormIDFragment();
          f.setArguments(bundle);
          break;
        case 1:
          f = SharedAddressDetailsFragment.newInstance("cald_", null, false);
          // Reuses the bundle newInstance created so whatever it stored is kept, then adds the
          // shared IDs.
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
          f = new CateringInspectionAGasInstallationFragment();
          f.setArguments(bundle);
          break;
        case 5:
          f = new CateringInspectionAPipeworkFragment();
          f.setArguments(bundle);
          break;
        case 6:
          f = new CateringInspectionASafetyFragment();
          f.setArguments(bundle);
          break;
        case 7:
          f = new CateringInspectionAVentilationFragment();
          f.setArguments(bundle);
          break;
        case 8:
          f = new CateringInspectionAVentilationRiskAnalysisFragment();
          f.setArguments(bundle);
          break;
        case 9:
          f = new CateringInspectionBFragment();
          f.setArguments(bundle);
          break;
        case 10:
          f = new SharedSignOffFragment();
          f.setArguments(bundle);
          break;
      }
      // Null for any position outside 0 to 10.
      return f;
    }

    @Override
    public int getCount()
    {
      return PAGE_COUNT;
    }
  }

}
