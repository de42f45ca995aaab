/*
 * Entry screen for one form type that offers to start a new form or open the saved ones. The
 * arguments supply the toolbar title and the type id. "New" creates a database row for that type
 * and, when the returned id is positive, opens the matching editor with that id under "_formId".
 * "Load" opens FormListFragment with the type and title, under the keys that fragment reads. When
 * this screen is nested in another fragment, the toolbar shows no back arrow.
 */
package biz.cyrivia.gasapp.fragment.forms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.letterhead.LetterheadFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FormPromptFragment extends Fragment implements InstabugSpannableFragment
{
	public static final String BACKSTACK_TAG = "_formPromptFragment";

	/**
	 * Stays -1 when the "_type_formId" argument is missing; no case in the New handler matches -1.
	 */
	private int formTypeId = -1;

	private String title = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_form_prompt, container, false);

		if (getArguments() != null)
		{
			title = getArguments().getString("_title", "");
			// The caller's key here is "_type_formId", not the "_formTypeId" that FormListFragment
			// reads.
			formTypeId = getArguments().getInt("_type_formId", formTypeId);
		}

		Toolbar tbToolbar = v.findViewById(R.id.tbToolbar);
		tbToolbar.setTitle(title);
		// A back handler is set only when this fragment is not nested in another fragment.
		if (getParentFragment() == null)
		{
			tbToolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getActivity().onBackPressed();
				}
			});
		}
		else
		{
			// Nested in another fragment, so the icon is removed and no back handler is set.
			tbToolbar.setNavigationIcon(null);
		}

		v.findViewById(R.id.llNew).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Form form = new Form(formTypeId);

				// createForm's long row id is narrowed to int, and zero or less counts as failure.
				int formId = (int)((MainActivity) getActivity()).getDatabase().createForm(form);

				if (formId > 0)
				{
					Bundle bundle = new Bundle();
					bundle.putInt("_formId", formId);

					Fragment fragment;
					// Picks the editor for the type; whichever is chosen gets the same bundle
					// holding only the new id.
					switch (formTypeId)
					{
						case Form.FORM_TYPE_JOBSHEET:
							fragment = new JobsheetFragment();
							break;
						case Form.FORM_LETTERHEAD:
							fragment = new LetterheadFragment();
							break;
						case Form.FORM_TYPE_DLGSR:
							fragment = new DLGSRFragment();
							break;
						case Form.FORM_TYPE_GWAN:
							fragment = new GasWarningFragment();
							break;
						case Form.FORM_TYPE_GIR:
							fragment = new GIRFragment();
							break;
						case Form.FORM_TYPE_LILGSR:
							fragment = new LeisureIndustryLGSRFragment();
							break;
						case Form.FORM_TYPE_LRA:
							fragment = new LegionellaRiskAssessmentFragment();
							break;
						case Form.FORM_TYPE_NTCS:
							fragment = new NotToCurrentStandardsFragment();
							break;
						case Form.FORM_TYPE_MSR:
							fragment = new MaintenanceServiceRecord();
							break;
						case Form.FORM_TYPE_HOT:
							fragment = new HotWaterCylinderFragment();
							break;
						case Form.FORM_POWERFLUSHING:
							fragment = new PowerFlushingFragment();
							break;
						case Form.FORM_SYSTEM_FLUSHING:
							fragment = new SystemFlushingFragment();
							break;
						default:
							// Unknown type: return without navigating; the row created above stays
							// in the database.
							return;
					}
					
					fragment.setArguments(bundle);
					((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
				}
				else
				{
					Log.e("DATABASE", "Could not create Form!");
				}
			}
		});

		v.findViewById(R.id.llLoad).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				// These keys equal FormListFragment's ARG_TYPE_ID and ARG_TITLE, so the list opens
				// on the same type and title.
				bundle.putInt("_formTypeId", formTypeId);
				bundle.putString("_title", title);

				FormListFragment fragment = new FormListFragment();
				fragment.setArguments(bundle);

				((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
			}
		});

		return v;
	}

	@Override
	public String getInstabugName()
	{
		// Fixed name reported to Instabug for this screen.
		return "biz.cyrivia.gasapp.fragment.forms.FormPromptFragment";
	}
}
