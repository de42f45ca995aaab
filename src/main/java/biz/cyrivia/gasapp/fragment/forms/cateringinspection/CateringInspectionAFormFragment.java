/*
 * Hosts a ten-page catering inspection form in a ViewPager whose pages are dynamic form fragments
 * numbered 1 to 10, keeping the progress bar and page label in step with the selected page.
 * moveToNext advances the pager and, on the last page, submits the form over the network. A
 * successful submission downloads the PDF for the returned ID behind a progress dialog and then
 * opens it, while a failure offers an offline save or a retry. The toolbar arrow and the activity
 * back listener, which is held only between onResume and onPause, step back one page before
 * leaving the form. A new, non-edit form is autofilled once, with firstRun kept in the saved state
 * so recreation does not repeat it.
 */
package biz.cyrivia.gasapp.fragment.forms.cateringinspection;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.SmartFragmentStatePagerAdapter;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class CateringInspectionAFormFragment extends Fragment implements InstabugSpannableFragment
{

  /**
   * Number of pager pages, also used as the progress bar maximum and the total in the page label;
   * moveToNext treats index PAGE_COUNT - 1 as the last page.
   */
  private final int PAGE_COUNT = 10;
  private CateringInspectionAdapter adapter;
  private int formId;
  private String customerId;
  private ViewPager viewPager;
  private AppCompatTextView tvTitle;
  private AppCompatTextView tvCustomerName;
  private AppCompatTextView tvPageCount;
  private ProgressBar pbProgress;
  /**
   * The progress dialog currently shown; each new one dismisses the previous one first, so this
   * field tracks at most one.
   */
  private ExplodingProgressDialog dialog;
  private MainActivity.OnBackPressedListener backPressedListener;
  /**
   * Set while a submission is pending so repeated taps on the last page do not start a second
   * upload; both submission callbacks clear it.
   */
  private boolean networkInFlight = false;
  /**
   * True until autofill has run; restored from the saved state so a recreated fragment does not
   * autofill again.
   */
  private boolean firstRun = true;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    View root = inflater.inflate(R.layout.fragment_form_view_pager, container, false);
    tvTitle = root.findViewById(R.id.tv_form_title);
    tvCustomerName = root.findViewById(R.id.tv_customer_name);
    tvPageCount = root.findViewById(R.id.page_count);
    pbProgress = root.findViewById(R.id.form_prog_bar);
    viewPager = root.findViewById(R.id.pager);

    if(getArguments() != null)
    {
      // Falls back to the current field values, so a missing key leaves formId at 0 and customerId
      // null.
      formId = requireArguments().getInt("_formId", formId);
      customerId = requireArguments().getString("_customerId", customerId);
    }

    if(savedInstanceState != null)
    {
      firstRun = savedInstanceState.getBoolean("firstRun", firstRun);
    }

    pbProgress.setMax(PAGE_COUNT);
    final String title = getString(R.string.commercial_catering_a);
    Toolbar toolbar = root.findViewById(R.id.tbToolbar);
    toolbar.setTitle(title);
    toolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Steps back one page; only on the first page does the toolbar arrow leave through the
        // activity.
        int position = viewPager.getCurrentItem();
        if(position > 0)
        {
          viewPager.setCurrentItem(position - 1);
        }
        else
        {
          getActivity().onBackPressed();
        }
      }
    });
    toolbar.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Marks the stored form as saved so partial progress is kept, then shows a non-cancelable
        // notice for one second before closing; with no stored form it closes at once.
        Form form = ((MainActivity) requireActivity()).getDatabase().getForm(formId, true);
        if(form != null)
        {
          form.setIsSaved(true); // This form was saved mid-way through a user filling
          ((MainActivity) requireActivity()).getDatabase().updateForm(form);
          final AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setTitle("Form Saved").setMessage("Form progress saved").setCancelable(false).create();
          dialog.show();
          new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              // The fragment may have been removed during the one-second delay; without this check
              // getActivity() could be null below.
              if(!isAdded()) return;
              dialog.dismiss();
              // Tries the "formFragment" back stack entry first and falls back to
              // "_formOptionsFragment" when that pop returns false.
              if(!((MainActivity) getActivity()).popBackStack("formFragment"))
              {
                ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
              }
            }
          }, 1000);
        }
        else
        {
          if(!((MainActivity) getActivity()).popBackStack("formFragment"))
          {
            ((MainActivity) getActivity()).popBackStack("_formOptionsFragment");
          }
        }
      }
    });

    tvTitle.setText(title);
    adapter = new CateringInspectionAdapter(getChildFragmentManager());
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {

      }

      @Override
      public void onPageSelected(int position)
      {
        // ViewPager positions are zero-based while progress and labels are one-based: selecting
        // position 3 shows progress 4 and page 4 of 10.
        position++;
        pbProgress.setProgress(position);
        updateStepHeading(position);
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {

      }
    });

    // The page listener only fires on a change, so the label for the first page is set here.
    updateStepHeading(1);

    // Autofill only runs for a new form on its first creation; the arguments must be present here
    // because edit mode is read from them.
    if(firstRun && !getArguments().getBoolean("_isEdit"))
    {
      autoFillFields();
      firstRun = false;
    }

    return root;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Registered on resume and cleared on pause, so the activity routes back presses here only
    // while this fragment is resumed.
    backPressedListener = new MainActivity.OnBackPressedListener()
    {
      @Override
      public void onBackPressed()
      {
        onBackPressedInternal();
      }
    };
    ((MainActivity) requireActivity()).setOnBackPressedListener(backPressedListener);
    // The customer name is refreshed from the database on each resume and left unchanged if no
    // customer is found.
    Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
    if(customer != null)
    {
      tvCustomerName.setText(customer.getName());
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    ((MainActivity) requireActivity()).setOnBackPressedListener(null);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState)
  {
    // Only firstRun is saved; onCreateView reads it back to avoid a second autofill.
    outState.putBoolean("firstRun", firstRun);
  }

  private void autoFillFields()
  {
    // Maps each autofill source key to the form field it fills; the customer block below uses the
    // customer's own values as keys instead.
    ArrayMap<String, String> fields = new ArrayMap<>();
    fields.put("autofill_phone_gas_safe_no", "ci_a_engineer_gas_safe_register_no");
    fields.put("autofill_your_name", "ci_a_engineer_name");
    fields.put("autofill_gas_safe_licence_no", "ci_a_engineer_gsr_licence_number");
    fields.put("autofill_business_name", "ci_a_engineer_business_name");
    fields.put("autofill_business_address_1", "ci_a_engineer_address_1");
    fields.put("autofill_business_address_2", "ci_a_engineer_address_2");
    fields.put("autofill_business_address_city", "ci_a_engineer_address_town");
    fields.put("autofill_business_address_county", "ci_a_engineer_address_county");
    fields.put("autofill_business_address_postcode", "ci_a_engineer_address_postcode");
    fields.put("autofill_phone_primary", "ci_a_engineer_telephone");
    fields.put("autofill_signature", "ci_a_declaration_engineer_signature");

    Customer customer = ((MainActivity) requireActivity()).getDatabase().getCustomer(customerId);
    if(customer != null)
    {
      // Customer entries are added only when the customer record is found.
      fields.put(customer.getName(), "ci_a_landlord_agent_name");
      fields.put(customer.getAddress1(), "ci_a_landlord_agent_address_1");
      fields.put(customer.getAddress2(), "ci_a_landlord_agent_address_2");
      fields.put(customer.getTown(), "ci_a_landlord_agent_address_town");
      fields.put(customer.getCounty(), "ci_a_landlord_agent_address_county");
      fields.put(customer.getPostcode(), "ci_a_landlord_agent_address_postcode");
      fields.put(customer.getTelephone(), "ci_a_landlord_agent_telephone");
    }

    // The customer is passed along with the map and may be null.
    FormUtil.populateAutoCompleteFields((MainActivity) getActivity(), formId, fields, customer);
  }

  private void updateStepHeading(int pageNum)
  {
    // Fills R.string.page_number with the one-based page, the total of 10 and that page's step
    // label from the dynamic page class.
    tvPageCount.setText(getString(R.string.page_number, pageNum, PAGE_COUNT, CateringInspectionADynamicFormFragment.getStepLabel(pageNum)));
  }

  public void moveToNext()
  {
    int position = viewPager.getCurrentItem();
    if(position == PAGE_COUNT - 1)
    {
      // This is the last page of the form, so try to submit this form
      submitForm();
    }
    else
    {
      // move to the next page
      viewPager.setCurrentItem(position + 1);
    }
  }

  private void submitForm()
  {
    // Calls made while a submission is pending are ignored.
    if(networkInFlight) return;
    networkInFlight = true;
    // Dismisses any dialog left from an earlier attempt before showing the indeterminate wait
    // dialog.
    if(dialog != null) dialog.dismiss();
    dialog = ExplodingProgressDialog.newInstance();
    dialog.setMessage(getString(R.string.generic_please_wait));
    dialog.setIndeterminate(true);
    dialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");
    FormUtil.submitFormOverNetwork((MainActivity) getActivity(), formId, new FormUtil.FormSubmissionCallback()
    {
      @Override
      public void onFormSubmitted(Form form, int formIdFromAPI)
      {
        // Cleared before the isAdded check so a later attempt is possible even if the fragment was
        // detached meanwhile.
        networkInFlight = false;
        if(isAdded())
        {
          dialog.dismiss();
          Log.d("CATERING-INSPECTION-FORM", "Submitted! ID: " + formIdFromAPI);
          // The PDF is fetched with the ID returned by the server, not the local formId.
          downloadPDF(formIdFromAPI);
        }
      }

      @Override
      public void onSubmissionError(Form form, String reason)
      {
        networkInFlight = false;
        if(isAdded())
        {
          dialog.dismiss();
          showError(reason, form);
        }
      }
    });
  }

  /**
   * The parameter is the server-side form ID and shadows the field, so the local ID is reached
   * through CateringInspectionAFormFragment.this.formId below.
   */
  private void downloadPDF(final int formId)
  {
    // Returns early if the fragment was detached between submission and this call.
    if(!isAdded()) return;
    FormUtil.downloadFormPDF((MainActivity) requireActivity(), formId, new FormUtil.FormPDFDownloadCallback()
    {
      @Override
      public void onStart()
      {
        // Replaces the indeterminate submission dialog with a determinate 0 to 100 dialog that
        // onProgressUpdate advances.
        if(dialog != null) dialog.dismiss();
        dialog = ExplodingProgressDialog.newInstance();
        dialog.setMessage(getString(R.string.form_downloading_wait));
        dialog.setType(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.show(getChildFragmentManager(), "_PDF_DOWNLOAD_PROGRESS");
      }

      @Override
      public void onProgressUpdate(int percent)
      {
        // Progress updates that arrive after the fragment is detached are dropped.
        if(!isAdded()) return;
        if(dialog != null) dialog.setProgress(percent);
      }

      @Override
      public void onDownloadComplete(String filePath)
      {
        if(!isAdded()) return;
        if(dialog != null) dialog.dismiss();
        // Opens the downloaded file with the local form ID, not the server ID passed to
        // downloadPDF.
        FormUtil.navigateToPDF((MainActivity) requireActivity(), CateringInspectionAFormFragment.this.formId, filePath);
      }

      @Override
      public void onError(String reason)
      {
        if(!isAdded()) return;
        if(dialog != null) dialog.dismiss();
        new AlertDialog.Builder(requireContext()).setTitle(R.string.generic_error).setMessage(reason).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        }).show();
      }
    });
  }

  private void showError(String message, final Form form)
  {
    // Offers two recovery paths: save the form locally and leave, or retry the upload right away.
    new AlertDialog.Builder(requireContext()).setTitle(R.string.generic_error).setMessage(message).setPositiveButton(R.string.no_network_save_form, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Save the form (offline mode) and return to the previous screen
        if(form != null)
        {
          form.setIsSaved(true); // This form was submitted offline
          ((MainActivity) requireActivity()).getDatabase().updateForm(form);
          ((MainActivity) requireActivity()).popBackStack("formFragment");
        }
        dialog.dismiss();
      }
    }).setNegativeButton(R.string.no_network_retry_now, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // networkInFlight was cleared in onSubmissionError, so this retry is not ignored.
        submitForm();
        dialog.dismiss();
      }
    }).show();
  }

  private void onBackPressedInternal()
  {
    // Back presses that reach a detached fragment are ignored.
    if(!isAdded()) return;

    // Same page-by-page stepping as the toolbar arrow, but on the first page it leaves through
    // onBackPressed(true).
    int position = viewPager.getCurrentItem();
    if(position > 0)
    {
      viewPager.setCurrentItem(position - 1);
    }
    else
    {
      ((MainActivity) requireActivity()).onBackPressed(true);
    }
  }

  @Override
  public String getInstabugName()
  {
    // Fixed name this fragment reports through the monitoring interface it implements.
    return "biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAFormFragment";
  }

  /**
   * Builds pages through the child fragment manager, so they belong to this fragment rather than
   * the activity.
   */
  private class CateringInspectionAdapter extends SmartFragmentStatePagerAdapter
  {

    public CateringInspectionAdapter(@NonNull FragmentManager fm)
    {
      super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
      // Pager positions 0 to 9 become page numbers 1 to 10 for the dynamic form page.
      return CateringInspectionADynamicFormFragment.newInstance(formId, position + 1);
    }

    @Override
    public int getCount()
    {
      return PAGE_COUNT;
    }
  }
}
