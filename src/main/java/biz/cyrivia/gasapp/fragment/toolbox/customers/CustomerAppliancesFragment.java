package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.CustomerAppliance;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class CustomerAppliancesFragment extends Fragment implements InstabugSpannableFragment {
	public static final String BACKSTACK_TAG = "_CustomerAppliancesFragment";
	private Activity mainActivity;
	private LinearLayout llAppliances;
	private Database database;
	private String customerId;

	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mainActivity = getActivity();
		database = ((MainActivity)mainActivity).getDatabase();

		if (getArguments() != null) {
			// Defaults to an empty string, which getAppliances treats as "no customer" and lists
			// nothing.
			customerId = getArguments().getString("_customerId", "");
		}

		View v = inflater.inflate(R.layout.fragment_customer_appliances, container, false);
		setUserVisibleHint(false);

		llAppliances = v.findViewById(R.id.llAppliances);
		v.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// -1 opens the details screen for a new appliance.
				moveToDetails(-1);
			}
		});
		((Toolbar) v.findViewById(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});

		return v;
	}

	public void onResume() {
		super.onResume();
		Log.d("CUSTOMER", "Getting appliances...");
		// Reloads on every resume, so changes made in AddApplianceFragment show when the user
		// comes back.
		getAppliances();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every pause marks the form data as changed, whether or not anything was edited.
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.edit()
				.putBoolean("_formDataChanged", true)
				.apply();
	}

	/**
	 * Removes all appliance item views from the ll_appliances layout container
	 * and adds them again from the local database, thus reflecting any changes made to the appliances.
	 */
	private void getAppliances() {

		// Clearing first keeps repeated resumes from adding duplicate rows.
		llAppliances.removeAllViews();

		if (!customerId.isEmpty()) {
			ArrayList<FormAppliance> appliances = database.getFormAppliances(customerId);
			for (int i = 0; i < appliances.size(); i++) {
				FormAppliance app = appliances.get(i);
				llAppliances.addView(generateApplianceItem(app.getId(), app.getName()));
			}
		}
	}

	/**
	 * Changes to AddApplianceFragment, whose layout lets the user enter the details of a single
	 * appliance item.
	 * @param applianceId The form_appliance_id of an appliance, if one is selected to be edited. Pass -1 for new appliance.
	 */
	private void moveToDetails(int applianceId) {
		Bundle bundle = new Bundle();
		bundle.putString("_customerId", customerId);
		// The id is only put in for an existing appliance. Left out, AddApplianceFragment keeps -1
		// and creates a new one.
		if (applianceId >= 0) bundle.putInt("_applianceId", applianceId);

		Fragment fragment = new AddApplianceFragment();
		fragment.setArguments(bundle);

		((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
	}

	/**
	 * Generates an appliance item view showing its position in the list and the given title.
	 * @param formApplianceId The id of the appliance object to generate the view for.
	 * @param title The title shown for the appliance.
	 * @return A view of the appliance, the details of which are described in the R.layout.listitem_form_appliance_item layout.
	 */
	private View generateApplianceItem(final int formApplianceId, String title) {
		// Row numbers come from the child count at the time each row is made. After a removal, the
		// other rows keep their numbers until the next reload.
		final View v = getActivity().getLayoutInflater()
				.inflate(R.layout.listitem_form_appliance_item, llAppliances, false);

		((TextView) v.findViewById(R.id.tvCount)).setText(
				String.valueOf(llAppliances.getChildCount() + 1)
		);
		((TextView) v.findViewById(R.id.tvTitle)).setText(title);
		v.findViewById(R.id.ibDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				new ExplodingAlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.form_dlgsr_remove_appliance))
						.setMessage(getString(R.string.form_dlgsr_remove_appliance_description))
						.setPositive(getString(R.string.generic_remove), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								TransitionManager.beginDelayedTransition(llAppliances);
								// Removes the parent of the delete button, which is the row view
								// only when ibDelete sits directly under the row's root.
								llAppliances.removeView((View) v.getParent());

								// The row leaves the screen either way; the stored appliance is
								// removed only while the fragment is still attached.
								if (isAdded()) {
									database.removeFormAppliance(formApplianceId);
									// The server is not told to delete the appliance. The whole
									// customer, with the appliances it keeps, is submitted again.
									removeApplianceOnServer();
								}
							}
						})
						.setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}).build()
						.show(getChildFragmentManager(), "_REMOVEPROMPT");
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				moveToDetails(formApplianceId);
			}
		});

		return v;
	}

	/**
	 * Runs off the main thread because it uses the network. With no connection it sends nothing.
	 */
	private void removeApplianceOnServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (ConnectionHelper.isNetworkAvailable(mainActivity)) {
					Customer customer = database.getCustomer(customerId);
					// Each kept appliance goes with its details, under the keys the customer editor sends.
					int[][] tags = {{R.string.text_tag_appliance_location, R.string.text_tag_lgsr_appliance_location},
							{R.string.text_tag_appliance_type, R.string.text_tag_lgsr_appliance_type},
							{R.string.text_tag_appliance_make, R.string.text_tag_lgsr_appliance_make},
							{R.string.text_tag_appliance_model, R.string.text_tag_lgsr_appliance_model},
							{R.string.text_tag_appliance_serial, R.string.text_tag_appliance_serial},
							{R.string.text_tag_appliance_flue_type, R.string.text_tag_appliance_flue_type}};
					for (FormAppliance app : database.getFormAppliances(customerId)) {
						CustomerAppliance appliance = new CustomerAppliance(app.getName());
						for (int[] tag : tags) {
							appliance.addItem(new FormApplianceData(app.getId(), mainActivity.getString(tag[1]),
									database.getFormApplianceData(app.getId(), mainActivity.getString(tag[0]), "")));
						}
						customer.addAppliance(appliance);
					}
					((MainActivity)mainActivity).getConnectionHelper().submitCustomer(customer);
				}
			}
		}).start();
	}

	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerAppliancesFragment";
	}
}
