/*
 * Shows the third diagnosis step of a gas warning form, where the user types a reason for the
 * chosen appliance classification. The arguments supply the form id and one of three modes, and
 * the mode sets both the heading text and the database key the reason is stored under. Saved text
 * is loaded into the field when the view is created. It is written back on pause and when the save
 * button is pressed, which then tells the parent fragment the step is done. Each save also records
 * which of the three classifications applies and marks the stored form data as changed.
 */
package biz.cyrivia.gasapp.fragment.forms.gaswarning;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class GWDiagnosisStep3Fragment extends Fragment implements InstabugSpannableFragment {

	/**
	 * Modes arrive in ARG_FORM_MODE; each one selects one reason key, one heading and which of the
	 * three is_ flags is stored as "1".
	 */
	public static final int FORM_MODE_DANGEROUS = 0;
	public static final int FORM_MODE_AT_RISK_OFF = 1;
	public static final int FORM_MODE_AT_RISK_ON = 2;

	public static final String ARG_FORM_MODE = "_formMode";

	public static final String BACKSTACK_TAG = "_gwDiagnosisStep3";

	private Button btnSave;

	// Views
	private EditText etApplianceReason;

	private LinearLayout llExtendedOptions;
	private TextView tvReasonTitle;

	private OnDiagnosisCompletedListener mCallback; // Parent fragment listener
	/**
	 * Stays -1 only when there are no arguments at all; a bundle without "_formId" gives 0 from
	 * getInt.
	 */
	private int formId = -1;

	private int formMode = FORM_MODE_DANGEROUS;
	/**
	 * Matches FORM_MODE_DANGEROUS, so a mode outside 0 to 2 keeps this key, and the heading keeps
	 * whatever text the layout gives it.
	 */
	private String formFieldKey = "dangerous_reason";


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_form_gw_step_three, container, false);

		// Starts hidden so onResume does not set the toolbar title until the parent makes this
		// page visible through setUserVisibleHint(true).
		setUserVisibleHint(false);

		// The parent fragment must implement OnDiagnosisCompletedListener, or this cast throws
		// ClassCastException.
		mCallback = (OnDiagnosisCompletedListener) getParentFragment();

		etApplianceReason = view.findViewById(R.id.etApplianceReason);
		llExtendedOptions = view.findViewById(R.id.llExtendedOptions);
		tvReasonTitle = view.findViewById(R.id.tvReasonTitle);
		btnSave = view.findViewById(R.id.btnSave);

		if (getArguments() != null) {
			formId = getArguments().getInt("_formId");
			// A missing mode key reads as 0, which is FORM_MODE_DANGEROUS.
			formMode = getArguments().getInt(ARG_FORM_MODE);
		}


		llExtendedOptions.setVisibility(View.GONE);

		if (formMode == FORM_MODE_DANGEROUS) {
			formFieldKey = "dangerous_reason";
			tvReasonTitle.setText(getString(R.string.form_gw_appliance_dangerous));

		} else if (formMode == FORM_MODE_AT_RISK_OFF) {
			formFieldKey = "at_risk_off_reason";
			tvReasonTitle.setText(getString(R.string.form_gw_appliance_at_risk_off));

		} else if (formMode == FORM_MODE_AT_RISK_ON) {
			formFieldKey = "at_risk_on_reason";
			tvReasonTitle.setText(getString(R.string.form_gw_appliance_at_risk_on));
		}


		// Event Handlers
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving before the callback means the data is already stored when the parent is
				// notified.
				saveState();

				if (mCallback != null) {
					mCallback.OnDiagnosisCompleted(v);
				}
			}
		});

		// Runs after formFieldKey is chosen above, so the field is filled from the key for the
		// current mode rather than the default.
		restoreState();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps typed text even when the user leaves without pressing save.
		saveState();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.getUserVisibleHint()) {
			((GasWarningFragment) getParentFragment()).setToolbarTitle( getString(R.string.diagnosis_details_title) );
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			((GasWarningFragment) getParentFragment()).setToolbarTitle( getString(R.string.diagnosis_details_title) );
		}
	}


	// Populate the views with saved data from the database.
	private void restoreState() {

		Database db = ((MainActivity) getActivity()).getDatabase();

		// Falls back to an empty field when nothing is stored yet for this form and key.
		etApplianceReason.setText(db.getFormData(formId, formFieldKey, ""));
	}


	// Save the current state of the views to the database.
	private void saveState() {
		Database db = ((MainActivity) getActivity()).getDatabase();

		db.addFormData(new FormData(formId, formFieldKey, etApplianceReason.getText().toString()));

		// Exactly one flag is set to "1", so saving in a new mode clears the previous mode's flag.
		// With an unknown mode, none of the three flags is written.
		if (formMode == FORM_MODE_DANGEROUS) {
			db.addFormData(new FormData(formId, "is_dangerous", "1"));
			db.addFormData(new FormData(formId, "is_at_risk_off", "0"));
			db.addFormData(new FormData(formId, "is_at_risk_on", "0"));
		} else if (formMode == FORM_MODE_AT_RISK_OFF){
			db.addFormData(new FormData(formId, "is_dangerous", "0"));
			db.addFormData(new FormData(formId, "is_at_risk_off", "1"));
			db.addFormData(new FormData(formId, "is_at_risk_on", "0"));
		} else if (formMode == FORM_MODE_AT_RISK_ON){
			db.addFormData(new FormData(formId, "is_dangerous", "0"));
			db.addFormData(new FormData(formId, "is_at_risk_off", "0"));
			db.addFormData(new FormData(formId, "is_at_risk_on", "1"));
		}

		// Store the warning form version.
		db.addFormData(new FormData(formId, "warning_form_version", "2"));

		// Set the shared preference to notify the main list that it needs to update the data.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
	}

	// The parent fragment implements this interface to be notified when the diagnosis is completed.
	public interface OnDiagnosisCompletedListener {
		void OnDiagnosisCompleted(View view);
	}

	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.forms.gaswarning.GWDiagnosisStep3Fragment";
	}
}
