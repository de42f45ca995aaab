/*
 * Edits one appliance on a customer's form. onCreateView reads the customer and appliance ids from
 * the arguments and fills two spinners with code/label pairs. It picks up an appliance choice from
 * shared preferences, then calls restoreState to load stored values from the local database.
 * saveState writes the appliance row plus one data row per field, keyed by each view's tag, and
 * restoreState reads them back by the same tags, so tags and stored values must stay in step.
 * Barcode scanning goes through the camera permission and a result listener registered once with
 * MainActivity in onStart and removed in onDestroy.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment;
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance;
import biz.cyrivia.gasapp.fragment.forms.shared.BarcodeScanner;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Allows an user to edit an appliance that is part of a new customer form.
 *
 */
public class AddApplianceFragment extends Fragment implements InstabugSpannableFragment {
	private Database database;
	private String customerId;
	/**
	 * Minus one means the appliance has no database row yet; saveState replaces it with the id
	 * from createFormAppliance, so later saves update that row instead of inserting another.
	 */
	private int applianceId = -1;
	private EditText etApplianceType,
			etApplianceMake,
			etApplianceModel,
			etSerialNumber;
	Spinner spnFlueType,
			spnLocation;
	private Activity mainActivity;
	/**
	 * Holds the labels from R.array.locations; restoreState treats a stored location missing from
	 * this list as a custom entry.
	 */
	private List<String> locationList;
	private SpinnerAdapter flueAdapter, locationAdapter;
	/**
	 * Decoded from shared preferences in onCreateView and applied once in onResume, then cleared.
	 */
	private SelectAppliance appliance;
	/**
	 * Kept so onStart registers only one listener and onDestroy can remove that same instance.
	 */
	private MainActivity.OnActivityResultListener onActivityResultListener;
	private Button btSelectAppliance;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_customer_add_appliance, container, false);
		mainActivity = getActivity();
		locationList = Arrays.asList(getResources().getStringArray(R.array.locations));

		btSelectAppliance = v.findViewById(R.id.btSelectAppliance);
		etApplianceType = v.findViewById(R.id.etApplianceType);
		etApplianceMake = v.findViewById(R.id.etApplianceBrand);
		etApplianceModel = v.findViewById(R.id.etApplianceModel);
		etSerialNumber = v.findViewById(R.id.etUniqueSerialNo);
		spnFlueType = v.findViewById(R.id.spnFlueType);
		spnLocation = v.findViewById(R.id.spnAppLocation);

		// If an activity has specified that it wants to populate in this fragment, populate it.
		if (getArguments() != null) {
			// Without a customer id, saveState returns at once and nothing is stored.
			customerId = getArguments().getString("_customerId");
			applianceId = getArguments().getInt("_applianceId", applianceId);
		}

		database = ((MainActivity)mainActivity).getDatabase();

		// These tags are the keys of the stored data rows, read by both saveState and
		// restoreState.
		etApplianceType.setTag(getString(R.string.text_tag_appliance_type));
		etApplianceMake.setTag(getString(R.string.text_tag_appliance_make));
		etApplianceModel.setTag(getString(R.string.text_tag_appliance_model));
		etSerialNumber.setTag(getString(R.string.text_tag_appliance_serial));

		// In each pair, first is the code stored for the flue type and second is the label shown
		// in the spinner.
		ArrayList<Pair<String, String>> flueItems = new ArrayList<>();
		flueItems.add(new Pair<>("FL",
				"Flueless"));
		flueItems.add(new Pair<>("OF",
				"Open Flue"));
		flueItems.add(new Pair<>("RS-BF",
				"Room sealed balanced flue"));
		flueItems.add(new Pair<>("RS-FF",
				"Room sealed fan flue"));
		flueAdapter = new SpinnerAdapter(flueItems);
		spnFlueType.setAdapter(flueAdapter);
		spnFlueType.setTag("flue_type");

		ArrayList<Pair<String, String>> locations = new ArrayList<>();
		locations.add(new Pair<>("K",
				getString(R.string.location_kitchen)));
		locations.add(new Pair<>("U",
				getString(R.string.location_utility)));
		locations.add(new Pair<>("LR",
				getString(R.string.location_living_room)));
		locations.add(new Pair<>("G",
				getString(R.string.location_garage)));
		locations.add(new Pair<>("AC",
				getString(R.string.location_airing_cupboard)));
		locations.add(new Pair<>("UC/P",
				getString(R.string.location_under_stairs)));
		locations.add(new Pair<>("B/C",
				getString(R.string.location_basement)));
		locations.add(new Pair<>("L",
				getString(R.string.location_loft)));
		locations.add(new Pair<>("BE",
				getString(R.string.location_bedroom)));
		locations.add(new Pair<>("BA",
				getString(R.string.location_bathroom)));
		locations.add(new Pair<>("H/L",
				getString(R.string.location_hall)));
		locations.add(new Pair<>("O",
				getString(R.string.location_other)));
		// Sorted case-insensitively by label, so position 0 holds whichever label sorts first;
		// saveState treats that position as no location chosen.
		locations.sort(new Comparator<Pair<String, String>>() {
			@Override
			public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
				return lhs.second.toLowerCase().compareTo(rhs.second.toLowerCase());
			}
		});
		locationAdapter = new SpinnerAdapter(locations);
		spnLocation.setAdapter(locationAdapter);
		spnLocation.setTag(getString(R.string.text_tag_appliance_location));
		spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Pair<String, String> selectedItem = (Pair<String, String>)parent.getItemAtPosition(position);
				// The prompt opens only when the selected label reads exactly "Other".
				if (selectedItem.second.equals("Other")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
					alert.setTitle("Enter Location");

					EditText input = new EditText(getActivity());
					alert.setView(input);

					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String value = input.getText().toString();
							if (!value.isEmpty()) {
								// A custom entry gets the code "CU" and goes right after the
								// chosen item. For example, with that item at index 7, it lands at
								// 8 and becomes the selection. Its label is not "Other", so
								// selecting it opens no new prompt.
								Pair<String, String> item = new Pair<>("CU", value);
								// The adapter holds this same list, so notifyDataSetChanged is
								// enough to show the insert.
								locations.add(locations.indexOf(selectedItem) + 1, item);
								locationAdapter.notifyDataSetChanged();
								spnLocation.setSelection(locations.indexOf(item));
							}
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});

					alert.create().show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		v.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves before going back; the pause that follows saves again, and that second
				// save updates the row because applianceId is now set.
				saveState();
				mainActivity.onBackPressed();
			}
		});
		v.findViewById(R.id.scan_serial_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without camera access, the request is made with code 101, and
				// onRequestPermissionsResult starts the scanner once access is granted.
				if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					// The 101 param is just an arbitrary identifier to distinct this specific request from others.
					ActivityCompat.requestPermissions(requireActivity(),
							new String[]{Manifest.permission.CAMERA}, 101);
				} else {
					Intent intent = new Intent(getActivity(), BarcodeScanner.class);
					// The scan result comes back through the listener set in onStart, which puts
					// the "_serial_no" extra into the serial field.
					startActivityForResult(intent, 666);
				}
			}
		});
		btSelectAppliance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the type picker flagged with "_fromCustomer".
				Bundle bundle = new Bundle();
				bundle.putBoolean("_fromCustomer", true);
				ApplianceTypesFragment fragment = new ApplianceTypesFragment();
				fragment.setArguments(bundle);
				((MainActivity) mainActivity).navigate(fragment, "_knowledgeComposePostFragment");
			}
		});

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(((MainActivity) mainActivity));
		// The stored JSON is decoded and its key removed, so one choice is applied only once.
		if (preferences.getString("_SelectApplicance", null) != null) {
			appliance = new Gson().fromJson(preferences.getString("_SelectApplicance", null), SelectAppliance.class);
			preferences.edit().remove("_SelectApplicance").apply();
		}

		((Toolbar) v.findViewById(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});

		// Runs after the tags and adapters are set, because it looks values up by tag and matches
		// spinner items.
		restoreState();

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause keeps edits however the user leaves the screen.
		saveState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after restoreState, so a freshly chosen type, make and model overwrite the
		// stored ones.
		if (appliance != null) {
			etApplianceType.setText(appliance.getType());
			etApplianceMake.setText(appliance.getMake());
			etApplianceModel.setText(appliance.getModel());
			appliance = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart can run many times; this guard keeps a single registration.
		if (onActivityResultListener != null)
			return;
		onActivityResultListener = new MainActivity.OnActivityResultListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					String barcode = data.getStringExtra("_serial_no");
					etSerialNumber.setText(barcode);
				}
			}
		};
		((MainActivity)getActivity()).addOnActivityResultListener(onActivityResultListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((MainActivity)getActivity()).removeOnActivityResultListener(onActivityResultListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Check that the request is from our custom permission request.
		if (requestCode == 101) {
			// If the permissions were granted...
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Try the scanner again.
				Intent intent = new Intent(getActivity(), BarcodeScanner.class);
				startActivityForResult(intent, 666);
			} else {
				// Else show a message saying that no scanning can be performed without camera access.
				Snackbar.make(getView(), "Camera permission not granted, cannot perform barcode scan", Snackbar.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Creates an appliance data item per text field, plus the flue type and location,
	 * and inserts them in the local database.
	 */
	public void saveState() {
		if (customerId == null) return;

		String type = etApplianceType.getText().toString();
		String make = etApplianceMake.getText().toString();
		String model = etApplianceModel.getText().toString();
		String serial = etSerialNumber.getText().toString();
		Pair<String, String> loc = (Pair<String, String>) spnLocation.getSelectedItem();

		// A fully blank form, with the location still at position 0, is not stored; the flue type
		// is not part of this check.
		if (type.isEmpty() && make.isEmpty() && model.isEmpty() &&
				serial.isEmpty() && spnLocation.getSelectedItemPosition() == 0) {
			return;
		}

		// The name joins the location label and the type, for example "Kitchen Boiler".
		String name = loc.second + " " + type;

		if (applianceId < 0) {
			FormAppliance appliance = new FormAppliance(customerId, name);
			applianceId = database.createFormAppliance(appliance);
		} else {
			FormAppliance appliance = new FormAppliance(applianceId, customerId, name);
			database.updateFormAppliance(appliance);
		}

		// A negative id after the create call means the insert failed, and no data rows are
		// written.
		if (applianceId < 0) {
			Log.e("ADD APPLIANCE", "Failed to create new appliance");
			return;
		}

		// Builds six rows: the four text fields under their tags, the flue code under "flue_type"
		// and the location label under the location tag.
		ArrayList<FormApplianceData> data = new ArrayList<>();
		for (EditText et : getEditTexts()) {
			data.add(new FormApplianceData(applianceId, (String) et.getTag(), et.getText().toString()));
		}

		Pair<String, String> flueType = (Pair<String, String>) spnFlueType.getSelectedItem();
		data.add(new FormApplianceData(applianceId, (String) spnFlueType.getTag(), flueType.first));
		data.add(new FormApplianceData(applianceId, (String) spnLocation.getTag(), loc.second));

		((MainActivity) getActivity()).getDatabase().addFormApplianceData(data);

		// Sets the "_formDataChanged" flag in the default preferences after each stored save.
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.edit()
				.putBoolean("_formDataChanged", true)
				.apply();
	}

	/**
	 * Restores the data of the attached appliance data item in each field of the fragment.
	 */
	private void restoreState() {
		// With no stored appliance there is nothing to load, and the fields keep their defaults.
		if (applianceId < 0) return;

		for (EditText et : getEditTexts()) {
			String tag = (String) et.getTag();
			String data = database.getFormApplianceData(applianceId, tag, "");
			et.setText(data);
		}

		// Each pass reads the same stored flue code. The loop stops at once if none is stored, or
		// else at the item whose code matches.
		for (int i = 0; i < spnFlueType.getAdapter().getCount(); i++) {
			String tag = (String) spnFlueType.getTag();
			String data = database.getFormApplianceData(applianceId, tag, null);
			if (data == null) break;

			@SuppressWarnings("unchecked")
			Pair<String, String> pair = (Pair<String, String>) spnFlueType.getAdapter().getItem(i);
			if (pair.first.equals(data)) {
				spnFlueType.setSelection(i);
				break;
			}
		}

		// A stored label missing from locationList is re-added as a "CU" item after the "O" entry.
		// Pair.equals compares both fields, so that entry is found by value. If it were absent,
		// indexOf would give -1 and the item would go to index 0.
		String data = database.getFormApplianceData(applianceId, (String) spnLocation.getTag(), null);
		if (data != null && !locationList.contains(data)) {
			ArrayList<Pair<String, String>> locations = locationAdapter.getItems();
			Pair<String, String> locationItem = new Pair<>("CU", data);
			locations.add(locations.indexOf(new Pair<>("O", getString(R.string.location_other))) + 1, locationItem);
			// getItems returns the adapter's own list, so this assignment leaves the same list in
			// place.
			locationAdapter.items = locations;
			locationAdapter.notifyDataSetChanged();
		}

		// Locations are matched by label, since saveState stores the label rather than the code.
		for (int i = 0; i < spnLocation.getAdapter().getCount(); i++) {
			Pair<String, String> pair = (Pair<String, String>) spnLocation.getAdapter().getItem(i);
			if (pair.second.equals(data)) {
				spnLocation.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Gives the four text fields in a fixed order; saveState and restoreState both walk this
	 * array.
	 */
	public EditText[] getEditTexts() {
		return new EditText[]{
				etApplianceType,
				etApplianceMake,
				etApplianceModel,
				etSerialNumber
		};
	}

	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.toolbox.customers.AddApplianceFragment";
	}

	/**
	 * Shows the label of each code/label pair. It keeps a reference to the caller's list, so
	 * outside changes need notifyDataSetChanged.
	 */
	private class SpinnerAdapter extends BaseAdapter {
		ArrayList<Pair<String, String>> items;

		public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		public ArrayList<Pair<String, String>> getItems() {
			return items;
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the item id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v;
			// A recycled view is reused; a new row is inflated only when none is passed in.
			if (view == null) {
				v = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, viewGroup, false);
			} else {
				v = view;
			}

			((TextView) v).setText(items.get(i).second);

			return v;
		}
	}
}
