/*
 * Lets the user create or edit a customer, keeps the form in the local database, and then uploads
 * that customer with its appliances to the server. onCreateView reads the arguments and wires the
 * buttons, then restoreState fills the fields from the database row for customerId. Saving
 * (saveState or forceSaveState) validates both names, then inserts a new row or updates the
 * existing one. submitCustomer reloads that row and its appliances from the database, sends it on
 * a worker thread, and posts the result back through handler. If the customer has notes,
 * updateNotes sends them next and takes over the navigation. Postcode lookups also run on a worker
 * thread, and parseAddressString splits the chosen address into the form fields.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.CustomerAppliance;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ContactSelectionDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.invoices.InvoiceSelectionFragment;
import biz.cyrivia.gasapp.fragment.office.NewQuoteFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is responsible for adding a new Customer and sending it to the server.
 */
public class AddCustomerFragment extends Fragment implements InstabugSpannableFragment {

	/**
	 * Back stack name passed to every mainActivity.navigate call in this fragment.
	 */
	public static final String BACKSTACK_TAG = "_addCustomer";
	/**
	 * When true, a successful upload opens InvoiceSelectionFragment for this customer, but only if
	 * customerId is set.
	 */
	public static final String ARG_SHOW_INVOICE = "_showInvoice";
	/**
	 * When true and the invoice case does not apply, a successful upload opens NewQuoteFragment
	 * instead of going back.
	 */
	public static final String ARG_GO_TO_QUOTE = "_goToQuote";
	/**
	 * When true, each successful saveState reports the customer id to listener.
	 */
	public static final String ARG_FROM_EVENT = "_argFromEvent";

	/**
	 * Set true by showProgressDialog and false when either upload callback finishes.
	 */
	private boolean isShowingDialog = false;
	/**
	 * Text for the progress dialog; submitCustomer assigns it before calling showProgressDialog,
	 * which reads it.
	 */
	private String dialogMessage = null;

	private MainActivity mainActivity;
	private Database database;
	/**
	 * Created in onCreateView on the main thread, so the Runnables that worker threads post to it
	 * run on the UI thread where views and dialogs may be touched.
	 */
	private Handler handler;
	/**
	 * The one progress dialog; showProgressDialog dismisses any earlier one before replacing it,
	 * and the upload callbacks dismiss it.
	 */
	private ProgressDialog dialog;

	private EditText etFirstName, etSurname, etAddress1, etAddress2, etTown, etCounty, etPostCode, etPhone, etEmail;
	private SwitchCompat swSendReminders;
	private Button btSave;
	private Button btAddAppliance, btPostcodeLookup;

	/**
	 * Null for a brand-new customer until the first successful save creates a Customer and stores
	 * its guid here; after that every save updates that database row instead of inserting another.
	 */
	private String customerId;
	private boolean isFromEvent = false;
	/**
	 * Only decides the toolbar, title and appliance button texts; whether a save inserts or
	 * updates depends on customerId alone.
	 */
	private boolean addNewCustomer = true;
	private boolean showInvoice = false;
	private boolean showQuote = false;

	/**
	 * Called again when the view is recreated, for example on returning from the appliances
	 * screen, so the argument reads below must keep any state that an earlier save in this
	 * instance built up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate view
		View view = inflater.inflate(R.layout.fragment_add_customer, container, false);

		mainActivity = (MainActivity) getActivity();
		database = mainActivity.getDatabase();
		handler = new Handler();

		if (getArguments() != null) {
			// The argument is read only while customerId is null, so an id created by an earlier
			// save is not overwritten by the argument's value when the view is rebuilt.
			if (customerId == null) {
				customerId = getArguments().getString("_customerId", null);
			}
			// Check if this is a new customer or editing
			addNewCustomer = getArguments().getBoolean("_newCustomer", addNewCustomer);
			// Each flag uses its current value as the default, so a key missing from the Bundle
			// leaves the flag unchanged.
			showInvoice = getArguments().getBoolean(ARG_SHOW_INVOICE, showInvoice);
			showQuote = getArguments().getBoolean(ARG_GO_TO_QUOTE, showQuote);
			isFromEvent = getArguments().getBoolean(ARG_FROM_EVENT, false);
		}

		// Get reference to fields
		etFirstName = view.findViewById(R.id.etCustomerFirstName);
		etSurname = view.findViewById(R.id.etCustomerSurname);
		etAddress1 = view.findViewById(R.id.etAddress1);
		etAddress2 = view.findViewById(R.id.etAddress2);
		etTown = view.findViewById(R.id.etAddressCity);
		etCounty = view.findViewById(R.id.etAddressCounty);
		etPostCode = view.findViewById(R.id.etPostcode);
		etPhone = view.findViewById(R.id.etPhone);
		etEmail = view.findViewById(R.id.etEmail);
		btPostcodeLookup = view.findViewById(R.id.btAddressLookup);
		swSendReminders = view.findViewById(R.id.swSendReminders);

		// Save button
		btSave = view.findViewById(R.id.btnSave);
		// The save first writes the form to the database, because submitCustomer builds the upload
		// from the stored row and not from the fields.
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// False means a name failed validation; nothing is written and nothing is
				// uploaded.
				if (saveState()) { // Success!
					submitCustomer();
				} else { // Fail
					// TODO: Better to mark invalid fields as red rather than this notice?
					new ExplodingAlertDialog.Builder(requireContext())
							.setTitle("Error")
							.setMessage("Please enter customer first name and surname before continuing")
							.setPositive("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.build()
							.show(getChildFragmentManager(), "ERROR_DIALOG");
				}
			}
		});

		view.findViewById(R.id.btAddressLookup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// doPostcodeLookup sets the tag to 1 and the posted result resets it to 0, so
				// while a lookup is running a second tap only shows a wait notice and no second
				// thread starts.
				if (btPostcodeLookup.getTag() != null && (int) btPostcodeLookup.getTag() == 1) {
					new ExplodingAlertDialog.Builder(getActivity())
							.setTitle("Searching...")
							.setMessage("Please wait, searching for address.")
							.setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.build()
							.show(getChildFragmentManager(), "_ALERTDIALOG");
					return;
				}

				final String postcode = etPostCode.getText().toString();

				// A postcode already in the form is searched at once; otherwise a dialog asks for
				// one.
				if (!postcode.isEmpty()) {
					doPostcodeLookup(postcode);
				} else {
					@SuppressLint("InflateParams") final View dialogView = getLayoutInflater()
							.inflate(R.layout.dialogitem_postcode_lookup, null);

					final EditText etPostcodeInput = dialogView.findViewById(R.id.et_postcode);

					new AlertDialog.Builder(mainActivity, R.style.DialogTheme)
							.setTitle(R.string.customer_postcode_lookup_title)
							.setMessage(R.string.customer_postcode_lookup_message)
							.setView(dialogView)
							.setPositiveButton(R.string.generic_submit, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// With empty input no lookup starts; the builder's button
									// still closes the dialog.
									if (!etPostcodeInput.getText().toString().isEmpty()) {
										doPostcodeLookup(etPostcodeInput.getText().toString());
										dialog.dismiss();
									}
								}
							})
							.setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.create()
							.show();
				}
			}
		});

		// Add appliance button
		btAddAppliance = view.findViewById(R.id.btnAddAppliance);
		// Uses forceSaveState so that the customer row and customerId exist before the appliances
		// screen opens, since that screen receives only the id.
		btAddAppliance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (forceSaveState()) { // Success!
					// Creates args
					Bundle args = new Bundle();
					// The id is set here because forceSaveState just returned true, which means it
					// either existed already or was just created.
					args.putString("_customerId", customerId); // Our customer ID

					// Creates fragment
					Fragment fragment = new CustomerAppliancesFragment();
					fragment.setArguments(args);

					// Navigates to it
					mainActivity.navigate(fragment, BACKSTACK_TAG);
				} else { // Fail
					// TODO: Better to mark invalid fields as red rather than this notice?
					new ExplodingAlertDialog.Builder(requireContext())
							.setTitle("Error")
							.setMessage("Please enter customer first name and surname before continuing")
							.setPositive("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.build()
							.show(getChildFragmentManager(), "ERROR_DIALOG");
				}
			}
		});

		// Back button
		Toolbar toolbar = view.findViewById(R.id.tbToolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// Editing existing customer?
		if (!addNewCustomer) {
			// Editing only changes these labels; the save logic is the same as for a new customer.
			toolbar.setTitle(R.string.toolbox_edit_customer);
			((TextView) view.findViewById(R.id.tv_info_title)).setText(R.string.edit_customer_details_title);
			btAddAppliance.setText("Customer Appliances");
		}

		view.findViewById(R.id.btnFromContact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity mainActivity = (MainActivity) getActivity();

				// The contact picker opens only after the permission callback reports a grant.
				mainActivity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
						"Gas app would like to have create a new in-app Contact based on Contacts stored on your device.",
						new MainActivity.OnPermissionRequestListener() {
							@Override
							public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
								// Only the first result is checked, which is enough because a
								// single permission is requested.
								if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
									final ContactSelectionDialog dialog = new ContactSelectionDialog();
									dialog.setOnContactSelectedListener(new ContactSelectionDialog.OnContactSelectedListener() {
										@Override
										public void onContactSelected(String name, String email, String phone, String altPhone, String address1, String address2, String town, String county, String postcode) {
											// The name is split on single spaces: the first token
											// becomes the first name and the remaining tokens,
											// joined with single spaces, become the surname. For
											// example, "Ann Marie Smith" gives first name "Ann"
											// and surname "Marie Smith". A one-word name sets only
											// the first name and leaves the surname field as it
											// was.
											String[] firstAndSurname = name.split(" ");

											if (firstAndSurname.length > 0) {
												etFirstName.setText(firstAndSurname[0]);
											}

											if (firstAndSurname.length > 1) {
												StringBuilder builder = new StringBuilder();

												for (int i = 1; i < firstAndSurname.length; i++) {
													builder.append(firstAndSurname[i]);

													if (i < firstAndSurname.length - 1) {
														builder.append(" ");
													}
												}

												etSurname.setText(builder.toString());
											}

											etPhone.setText(phone);
											// The alternative number replaces the main one when
											// the main one is null or shorter than three
											// characters; for example, phone "12" is swapped for
											// altPhone.
											if (phone == null || phone.length() < 3) {
												etPhone.setText(altPhone);
											}
											etEmail.setText(email);

											etAddress1.setText(address1);
											etAddress2.setText(address2);

											etTown.setText(town);
											etCounty.setText(county);

											etPostCode.setText(postcode);

											dialog.dismiss();
										}
									});

									dialog.show(getChildFragmentManager(), "_BREAKTIMEEDITDIALOG");
								} else {
									// Permission denied, offer to open the app settings
									final ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
											.setTitle(getString(R.string.permission_denied))
											.setMessage(getString(R.string.permission_storage_failure))
											.setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													((MainActivity) getActivity()).launchAppSettingsIntent();
													dialog.dismiss();
												}
											})
											.setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											}).build();
									// show can throw IllegalStateException once the fragment's
									// state is saved, which can happen because this callback
									// arrives after the permission prompt; the exception is only
									// logged.
									try {
										dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
									} catch (IllegalStateException ignored) {
										ignored.printStackTrace();
									}
								}
							}
						}
				);
			}
		});

		// Restores saved data from DB
		restoreState();

		return view;
	}

	/**
	 * Marks the button as busy, then fetches the addresses for the postcode off the main thread
	 * and shows them on the main thread.
	 */
	private void doPostcodeLookup(final String postcode) {
		btPostcodeLookup.setText("Please wait...");
		btPostcodeLookup.setTag(1);

		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> addresses = new ArrayList<>();

				// Blocking network call on the worker thread. A null or unsuccessful response
				// leaves the list empty, and the user then sees the "Not Found" dialog.
				AddressLookupResponse addressLookup = mainActivity.getConnectionHelper().doPostcodeLookup(postcode);

				if (addressLookup != null && addressLookup.isSuccess()) {
					addresses.addAll(addressLookup.getData().getAddresses());
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						// The button text and tag are reset before the activity check, so the
						// lookup button works again even when the rest of the UI update is
						// skipped.
						FragmentActivity activity = getActivity();
						btPostcodeLookup.setText("Lookup Address");
						btPostcodeLookup.setTag(0);
						// The result arrives after a network call, so skip other UI work if the
						// activity is gone or finishing. Also skip it if the child fragment
						// manager has saved state, because showing a dialog fragment then would
						// throw.
						if (activity == null || activity.isFinishing() || getChildFragmentManager().isStateSaved()) {
							return;
						}

						// Writes back the searched postcode, so a code typed into the prompt
						// dialog also ends up in the form.
						etPostCode.setText(postcode);

						// The array is final so the item click listener can turn the chosen index
						// back into its address string.
						final String[] addressesArray = addresses.toArray(new String[addresses.size()]);

						if (addressesArray.length == 0) {
							new ExplodingAlertDialog.Builder(getActivity())
									.setTitle("Not Found")
									.setMessage("No matching addresses found.")
									.setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.build()
									.show(getChildFragmentManager(), "_ALERTDIALOG");
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
							builder.setTitle("Addresses")
									.setItems(addressesArray, new DialogInterface.OnClickListener() {
										// Choosing an entry fills the address fields through
										// parseAddressString; the postcode was already set above.
										public void onClick(DialogInterface dialog, int which) {
											// The 'which' argument contains the index position of the selected item
											parseAddressString(addressesArray[which]);
										}
									});
							builder.create().show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Attempts to upload the customer account to the server.
	 */
	private void submitCustomer() {
		// Stays null unless a check fails; a non-null message stops the upload before any progress
		// dialog appears.
		String errorMessage = null;

		if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
			errorMessage = "You require an internet connection to save customer information. Please check " +
					"your connection and try again.";
		}

		if (errorMessage != null) {
			new ExplodingAlertDialog.Builder(getActivity())
					.setTitle("Couldn't save customer")
					.setMessage(errorMessage)
					.setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.build()
					.show(getChildFragmentManager(), "_ALERTDIALOG");
			return;
		}

		// Must be set before showProgressDialog, which reads it into the new dialog.
		dialogMessage = "Please wait, saving customer details";
		showProgressDialog();

		// Reads the customer back from the database, so the form must have been saved first; the
		// save button always runs saveState before calling this method.
		final Customer customerDetails = prepareCustomerDetails();

		if (customerDetails == null) {
			// TODO: This should never happen really...
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking upload on the worker thread; the result is handled only in the Runnable
				// posted to handler.
				final BasicResponse response = mainActivity.getConnectionHelper().submitCustomer(customerDetails);

				handler.post(new Runnable() {
					@Override
					public void run() {

                        // When the customer was saved and has notes, updateNotes takes over
                        // closing the progress dialog, navigation and error reporting. This
                        // branch then does none of that itself.
                        if(response != null && response.isSuccess() && customerDetails.getNotes() != null && !customerDetails.getNotes().isEmpty()){
                            // Passes the customerId field, which after a successful save is the
                            // same id the customer was loaded with.
                            updateNotes(customerId, customerDetails.getNotes());

                        }else{
                            isShowingDialog = false;

                            if (dialog != null && dialog.isShowing()) {
                                try {
                                    dialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    Log.e("DialogDismiss", "Attempted to dismiss a dialog not attached to window manager.", e);
                                }
                            }

                            // Stays "Unknown error" only when the response is null; a failed
                            // response replaces it with the server's error, and success clears it.
                            String errorMessage = "Unknown error";

                            if (response != null) {
                                if (response.isSuccess()) {
                                    errorMessage = null;

                                    // The invoice screen needs an id, so this branch also checks
                                    // customerId; the quote branch below does not check it.
                                    if (showInvoice && customerId != null) { // Go to invoice fragment
                                        Bundle args = new Bundle();
                                        args.putString("_customerId", customerId);

                                        InvoiceSelectionFragment invoiceSelectionFragment = new InvoiceSelectionFragment();
                                        invoiceSelectionFragment.setArguments(args);

                                        mainActivity.navigate(invoiceSelectionFragment, BACKSTACK_TAG);
                                    } else if (showQuote ) {
                                        Bundle args = new Bundle();
                                        args.putString("_customerId", customerId);

                                        NewQuoteFragment newQuoteFragment = new NewQuoteFragment();
                                        newQuoteFragment.setArguments(args);

                                        mainActivity.navigate(newQuoteFragment, BACKSTACK_TAG);
                                    } else { // Back to previous
                                        // With neither flag set, the previous screen is restored.
                                        mainActivity.onBackPressed();
                                    }
                                } else {
                                    errorMessage = response.getError();
                                }
                            }

                            if (errorMessage != null) {
                                // The callback can arrive after the fragment has been detached,
                                // when getString and getChildFragmentManager would throw, so the
                                // error is shown only while the fragment is added.
                                if (isAdded()) {
                                    ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity())
                                            .setTitle("Error")
                                            .setMessage(errorMessage)
                                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        dialog.dismiss();
                                                    } catch (IllegalStateException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                            .build();
                                    try {
                                        alertDialog.show(getChildFragmentManager(), "_ALERTDIALOG");
                                    } catch (IllegalStateException ignored) {
                                        ignored.printStackTrace();
                                    }
                                }
                            }
                        }

					}
				});
			}
		}).
				start();
	}

    /**
     * Second network request, made after a successful customer upload when notes exist. Its result
     * alone decides the closing of the progress dialog, the navigation or the error dialog, in the
     * same way as the non-notes branch of submitCustomer.
     */
    private void updateNotes(String customerId, String notes) {
        // The parameters are copied into final locals that the worker and posted Runnables
        // capture.
        final String customerId_ = customerId;
        final String notes_ = notes;
        new Thread(new Runnable() {
            public void run() {
                final BaseResponse response = mainActivity.getConnectionHelper().updateCustomerNotes(customerId_, notes_);

                handler.post(new Runnable() {
                    public void run() {
                        // The progress dialog from submitCustomer is still open at this point,
                        // because the branch that called this method did not dismiss it.
                        isShowingDialog = false;

                        if (dialog != null && dialog.isShowing()){
                            // If this dialog is still showing, close it
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                Log.e("DialogDismiss", "Attempted to dismiss a dialog not attached to window manager.", e);
                            }
                        }

                        String errorMessage = "Unknown error";

                        if (response != null) {
                            if (response.isSuccess()) {
                                errorMessage = null;

                                // The same destination order as in submitCustomer: invoice (needs
                                // an id), then quote, then back.
                                if (showInvoice && customerId_ != null) { // Go to invoice fragment
                                    Bundle args = new Bundle();
                                    args.putString("_customerId", customerId_);

                                    InvoiceSelectionFragment invoiceSelectionFragment = new InvoiceSelectionFragment();
                                    invoiceSelectionFragment.setArguments(args);

                                    mainActivity.navigate(invoiceSelectionFragment, BACKSTACK_TAG);
                                } else if (showQuote ) {
                                    Bundle args = new Bundle();
                                    args.putString("_customerId", customerId_);

                                    NewQuoteFragment newQuoteFragment = new NewQuoteFragment();
                                    newQuoteFragment.setArguments(args);

                                    mainActivity.navigate(newQuoteFragment, BACKSTACK_TAG);
                                } else { // Back to previous
                                    mainActivity.onBackPressed();
                                }
                            } else {
                                errorMessage = response.getError();
                            }
                        }


                        // An error from the notes request is reported even though the customer
                        // itself was saved on the server.
                        if (errorMessage != null) {
                            if (isAdded()) {
                                ExplodingAlertDialog alertDialog = new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(errorMessage)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build();

                                try {
                                    alertDialog.show(getChildFragmentManager(), "_ALERTDIALOG");
                                } catch (IllegalStateException ignored) {
                                    ignored.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

	/**
	 * Creates and shows <tt>ProgressDialog</tt>.
	 */
	private void showProgressDialog() {
		// The previous dialog is dismissed first, so only one progress dialog is on screen at a
		// time.
		if (dialog != null) {
			// Kill any currently active
			dialog.dismiss();
		}

		// Displays progress dialog
		isShowingDialog = true;
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(dialogMessage);
		// Not cancelable, so the dialog closes only when the upload callbacks dismiss it.
		dialog.setCancelable(false); // Don't allow user to improperly cancel save
		dialog.show();
	}

	/**
	 * Loads the saved customer from the DB and attaches its appliances.
	 *
	 * @return Finished customer details object. May be null.
	 */
	private Customer prepareCustomerDetails() {
		// Grab this customer (always a current customer at this point)
		Customer customerDetails = database.getCustomer(customerId);

		// Shouldn't happen really...
		if (customerDetails == null)
			return null;

		// Prepare appliances
		ArrayList<CustomerAppliance> customerAppliances = new ArrayList<>();
		// Each stored appliance of this customer becomes one CustomerAppliance with six values.
		List<FormAppliance> formAppliances = database.getFormAppliances(customerId);

		for (FormAppliance formAppliance : formAppliances) {
			CustomerAppliance customerAppliance = new CustomerAppliance(formAppliance.getName());

			// Location, type, make and model are read under one tag and stored under the matching
			// text_tag_lgsr tag, while serial and flue type use the same tag for both; a missing
			// value becomes "".
			String currentApplianceLocation = database.getFormApplianceData(formAppliance.getId(),
					getString(R.string.text_tag_appliance_location), "");
			customerAppliance.addItem(new FormApplianceData(formAppliance.getId(), getString(R.string.text_tag_lgsr_appliance_location), currentApplianceLocation));

			// TYPE
			String currentApplianceType = database.getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_type), "");
			customerAppliance.addItem(new FormApplianceData(formAppliance.getId(), getString(R.string.text_tag_lgsr_appliance_type), currentApplianceType));

			// Make
			String currentApplianceMake = database.getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_make), "");
			customerAppliance.addItem(new FormApplianceData(formAppliance.getId(), getString(R.string.text_tag_lgsr_appliance_make), currentApplianceMake));

			// Model
			String currentApplianceModel = database.getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_model), "");
			customerAppliance.addItem(new FormApplianceData(formAppliance.getId(), getString(R.string.text_tag_lgsr_appliance_model), currentApplianceModel));

			// Serial
			String currentApplianceSerial = database.getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_serial), "");
			customerAppliance.addItem(new FormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_serial), currentApplianceSerial));

			// Flue type
			String currentFlueType = database.getFormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_flue_type), "");
			customerAppliance.addItem(new FormApplianceData(formAppliance.getId(), getString(R.string.text_tag_appliance_flue_type), currentFlueType));

			customerAppliances.add(customerAppliance);
		}

		// Replaces the appliance list on the loaded object before it is returned for upload.
		customerDetails.setAppliances(customerAppliances);

		return customerDetails;
	}

	/**
	 * Directly parses address components into appropriate input fields.
	 *
	 * @param addressString comma separated address
	 */
	private void parseAddressString(String addressString) {
		String[] addressComponents = addressString.split(",");
		// With more than three comma-separated parts, the third-from-last part is prepended to the
		// second-from-last, so both end up in the town field. With "a,b,c,d,e": address 1 is "a",
		// address 2 is "b", town is "c ,d" and county is "e". The postcode field is not touched
		// here.
		if (addressComponents.length < 2) {
			// Fewer than two parts are padded to two, so the indexes below stay in range. With
			// "Flat 1", address 1 and town become "Flat 1" and address 2 and county become "".
			// With "a,b", town repeats "a" and county repeats "b"; with "a,b,c", town is "b" and
			// county is "c".
			addressComponents = new String[] { addressComponents.length == 1 ? addressComponents[0] : "", "" };
		}
		String countyString = addressComponents.length > 3 ? addressComponents[addressComponents.length - 3] : null;

		if (countyString != null) { //Garbage data protection
			// A third-from-last part of one character or less is not merged and is simply dropped
			// from the fields.
			if (countyString.length() > 1) {
				addressComponents[addressComponents.length - 2] = countyString + " ," + addressComponents[addressComponents.length - 2];
			}
		}

		etAddress1.setText(addressComponents[0].trim());
		etAddress2.setText(addressComponents[1].trim());
		etTown.setText(addressComponents[addressComponents.length - 2].trim());
		etCounty.setText(addressComponents[addressComponents.length - 1].trim());
	}

	/**
	 * Saves the current input data.
	 */
	@Override
	public void onPause() {
		// Stores the form whenever the screen leaves the foreground; if a name is too short,
		// nothing is saved and nothing signals it.
		super.onPause();
		saveState();
	}

	/**
	 * Saves the current input data.
	 *
	 * @return Success or failure of the save.
	 */
	private boolean saveState() {
		// Reads every field before the check, so one snapshot is used for both the validation and
		// the write.
		String customerFirstName = etFirstName.getText().toString();
		String customerSurname = etSurname.getText().toString();
		String customerAddress1 = etAddress1.getText().toString();
		String customerAddress2 = etAddress2.getText().toString();
		String customerTown = etTown.getText().toString();
		String customerCounty = etCounty.getText().toString();
		String customerPostCode = etPostCode.getText().toString();
		String customerPhone = etPhone.getText().toString();
		String customerEmail = etEmail.getText().toString();
		boolean sendReminders = swSendReminders.isChecked();

		// If a first name or surname is missing, we can't/won't save
		if (customerFirstName.isEmpty() || customerFirstName.length() < 2
				|| customerSurname.isEmpty() || customerSurname.length() < 2) {
			// Both names need at least two characters; for example, first name "A" fails and
			// nothing is written.
			return false;
		}

		// If we don't have an id, this is a new account
		if (customerId == null) {
			// A new Customer creates its own guid, which becomes customerId.
			Customer customer = new Customer(customerFirstName, customerSurname, customerAddress1, customerAddress2, customerTown,
					customerCounty, customerPostCode, customerPhone, "", customerEmail, sendReminders);

			// customerId is set before the insert, so every later save, including the one in
			// onPause, updates this row instead of inserting a duplicate.
			customerId = customer.getGuid();
			database.insertCustomer(customer);
		} else { // An id exists, update existing customer
			Customer customer = database.getCustomer(customerId);

			// Should never happen really...
			if (customer != null) {
				// First name and surname are stored as one string joined by a single space, and
				// restoreState later reads them back through getFirstname and getSurname.
				customer.setName(customerFirstName + " " + customerSurname);
				customer.setAddress(customerAddress1, customerAddress2, customerTown, customerCounty, customerPostCode);
				customer.setTelephone(customerPhone);
				// Appliances are handled separately

				customer.setEmail(customerEmail);
				customer.setSendReminders(sendReminders);

				// A missing row is skipped without an error, but the method still returns true.
				database.updateCustomer(customer);
			}
		}

		// Runs on every successful save while isFromEvent is set, including saves from onPause, so
		// the listener may receive the same id more than once.
		if (isFromEvent && listener != null) {
			listener.onCustomerCreated(customerId);
		}

		return true;
	}

	/**
	 * The same validation and insert-or-update as saveState, but it never notifies listener; it is
	 * used before opening the appliances screen.
	 */
	private boolean forceSaveState() {
		String customerFirstName = etFirstName.getText().toString();
		String customerSurname = etSurname.getText().toString();
		String customerAddress1 = etAddress1.getText().toString();
		String customerAddress2 = etAddress2.getText().toString();
		String customerTown = etTown.getText().toString();
		String customerCounty = etCounty.getText().toString();
		String customerPostCode = etPostCode.getText().toString();
		String customerPhone = etPhone.getText().toString();
		String customerEmail = etEmail.getText().toString();
		boolean sendReminders = swSendReminders.isChecked();

		// If a first name or surname is missing, we can't/won't save
		if (customerFirstName.isEmpty() || customerFirstName.length() < 2
				|| customerSurname.isEmpty() || customerSurname.length() < 2) {
			return false;
		}

		// If we don't have an id, this is a new account
		if (customerId == null) {
			Customer customer = new Customer(customerFirstName, customerSurname, customerAddress1, customerAddress2, customerTown,
					customerCounty, customerPostCode, customerPhone, "", customerEmail, sendReminders);

			customerId = customer.getGuid();
			database.insertCustomer(customer);
		} else { // An id exists, update existing customer
			Customer customer = database.getCustomer(customerId);

			// Should never happen really...
			if (customer != null) {
				customer.setName(customerFirstName + " " + customerSurname);
				customer.setAddress(customerAddress1, customerAddress2, customerTown, customerCounty, customerPostCode);
				customer.setTelephone(customerPhone);
				// Appliances are handled separately

				customer.setEmail(customerEmail);
				customer.setSendReminders(sendReminders);

				database.updateCustomer(customer);
			}
		}

		return true;
	}

	/**
	 * Attempts to grab the previously saved state from the database.
	 */
	private void restoreState() {
		// Nothing is filled for a new customer or for an id with no database row, so the fields
		// keep whatever they already show.
		if (customerId == null) {
			return;
		}
		Customer customer = database.getCustomer(customerId);
		if (customer == null) {
			return;
		}

		etFirstName.setText(customer.getFirstname());
		etSurname.setText(customer.getSurname());
		etPhone.setText(customer.getTelephone());
		etEmail.setText(customer.getEmail());

		etAddress1.setText(customer.getAddress().get(0));
		etAddress2.setText(customer.getAddress().get(1));
		etTown.setText(customer.getAddress().get(2));
		etCounty.setText(customer.getAddress().get(3));
		etPostCode.setText(customer.getAddress().get(4));
		// The reminder flag is stored as an int, and only 1 turns the switch on.
		swSendReminders.setChecked(customer.getSendReminders() == 1);
	}

	/**
	 * Set from outside through setListener; saveState calls it only when isFromEvent is true and
	 * it is non-null.
	 */
	private OnCustomerCreatedListener listener;

	public void setListener(OnCustomerCreatedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the id of the customer that saveState just stored.
	 */
	public abstract static class OnCustomerCreatedListener {
		public abstract void onCustomerCreated(String customerId);
	}

	@Override
	public String getInstabugName() {
		// Returns a constant string equal to this class's fully qualified name.
		return "biz.cyrivia.gasapp.fragment.toolbox.customers.AddCustomerFragment";
	}
}
