/*
 * Shows a user's business invoice details, either read-only with links to related settings screens
 * or, when the ALLOW_EDIT argument is true, as an editable form with a save button. onCreateView
 * wires the controls and then starts the load. When online, the details are fetched from the
 * server and written into the local database before being read back. When offline, they are read
 * straight from the database. Both paths end in setupView filling the fields. Saving sends the
 * form to the server on a worker thread and, only after a successful response, posts back to the
 * UI thread to update the held BusinessDetails and the database.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.invoice.BusinessDetails;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.settings.PaymentDetailsResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Shows the business details and links to the related invoice settings
 * Allows user to edit their business details
 * Edits are sent to the network first and stored in the database once the server accepts them
 */
public class BusinessDetailsFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Passed as the tag to MainActivity.navigate for every screen opened from here.
     */
    public static final String BACKSTACK_TAG = "_businessDetailsFragment";
    /**
     * Argument key read in onCreateView; a true value shows the editable panel and sets the edit
     * title on the toolbar.
     */
    public static final String ALLOW_EDIT = "_iseditingshouldbeallowed";
    private Toolbar tbToolbar;
    private SwitchCompat swVat;
    private EditText etCompanyNumber, etVatNumber, etWWW, etEmail, etCIS;
    private Button btnSave;
    /**
     * Defaults to false, so a fragment created without arguments shows the read-only panel.
     */
    private Boolean allowEdit = false;
    private MainActivity mainActivity;
    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted from the worker
     * threads run on the UI thread where the views and the database are used.
     */
    private Handler handler;

    /**
     * Last loaded or saved details; stays null until a database read returns a value, in which
     * case saveBusinessDetails builds a new object instead of updating this one.
     */
    private BusinessDetails businessDetails;
    private Database database;

    /**
     * Read once from the logged-in user and sent with each network request made here.
     */
    private int userId;

    public BusinessDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_business_details, container, false);

        //Initialising Controls
        swVat = view.findViewById(R.id.swVat);
        etCompanyNumber = view.findViewById(R.id.etCompanyNumber);
        etVatNumber = view.findViewById(R.id.etVatNumber);
        etWWW = view.findViewById(R.id.etWWW);
        etEmail = view.findViewById(R.id.etEmail);
        etCIS = view.findViewById(R.id.etCIS);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        btnSave = view.findViewById(R.id.btnSave);

        //Initialising main activity and database
        mainActivity = (MainActivity) getActivity();
        // The fragment is expected to be hosted by MainActivity; the cast fails otherwise, and the
        // database and connection helper both come from it.
        database = mainActivity.getDatabase();

        //Initialising Handler for UI thread
        handler = new Handler();

        //Retrieving the User Id of the logged in User
        userId = AuthenticationManager.getUser(getContext()).getId();

        // Reading whether editing is allowed
        if (this.getArguments() != null) {
            // A missing key also yields false.
            this.allowEdit = this.getArguments().getBoolean(ALLOW_EDIT, false);
        }

        // Initiating controls with their action
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });
        view.findViewById(R.id.llLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new FormPictureFragment(), BACKSTACK_TAG);
            }
        });
        view.findViewById(R.id.llInvoiceDeetz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invoice details row opens another instance of this same fragment with
                // ALLOW_EDIT set, so the same layout is shown in its editable form.
                BusinessDetailsFragment businessDetailsFragment = new BusinessDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean(ALLOW_EDIT, true);
                businessDetailsFragment.setArguments(bundle);
                mainActivity.navigate(businessDetailsFragment, BACKSTACK_TAG);
            }
        });
        view.findViewById(R.id.llYourDeetz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new AutoFillFragment(), BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.llPaymentDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.navigate(new PaymentDetailsFragment(), BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.llLatePayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.navigate(new LatePaymentTermsFragment(), BACKSTACK_TAG);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBusinessDetails();
            }
        });

        //Getting business details from Network when available, otherwise from Database
        if (mainActivity.getConnectionHelper().isNetworkAvailable(getContext())) {
            // Online, the server copy replaces the database copy before it is shown, and the
            // fields are filled only once that succeeds, so a failed fetch leaves them as
            // inflated.
            getPaymentDetailsFromNetwork();
        } else {
            // Offline, the locally cached copy is shown at once.
            getBusinessDetailsFromDatabase();
        }

        //Showing either the editable or the read-only details
        if (allowEdit) {
            // Editable mode also changes the toolbar title; read-only mode keeps the layout's own
            // title.
            view.findViewById(R.id.editableDetialsLL).setVisibility(View.VISIBLE);
            view.findViewById(R.id.nonEditableDetialsLL).setVisibility(View.GONE);
            tbToolbar.setTitle(R.string.business_invoice_details);
        } else {
            view.findViewById(R.id.editableDetialsLL).setVisibility(View.GONE);
            view.findViewById(R.id.nonEditableDetialsLL).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This function updates business details
     */

    private void updateBusinessDetails() {
        // Values are read here on the UI thread and captured as finals, so the worker and the
        // posted runnable use this snapshot even if the user edits the fields while the request
        // runs.
        final boolean vat = swVat.isChecked();
        final String companyNumber = String.valueOf(etCompanyNumber.getText());
        final String vatnumber = String.valueOf(etVatNumber.getText());
        final String www = String.valueOf(etWWW.getText());
        final String email = String.valueOf(etEmail.getText());
        final String cis = String.valueOf(etCIS.getText());
        // Making a call to update business details using the network
        Thread updateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, which is why it runs on its own thread; the result is
                // handed back through the handler.
                final BaseResponse response = mainActivity.getConnectionHelper().updateBusinessDetails(userId, vat, companyNumber, vatnumber, www, email, cis);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response produces no message and no local save; a failed response
                        // shows a generic error and also leaves the database unchanged.
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The local copy is written only after the server accepted the
                                // edit, so the database follows what the server holds.
                                saveBusinessDetails(companyNumber, vatnumber, vat, www, email, cis);
                                // getView is null if the fragment's view was destroyed while the
                                // request was in flight.
                                if (getView() != null) {
                                    Snackbar.make(getView(), "Business details successfully saved", Snackbar.LENGTH_SHORT).show();
                                }

                            } else if (getView() != null) {
                                Snackbar.make(getView(), "Something went wrong", Snackbar.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
            }
        });
        updateThread.start();
    }

    /**
     * This function fetches business details from the network
     */

    private void getPaymentDetailsFromNetwork() {
        // Making a call to get data from the network to update to Database
        Thread getThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The response data is passed to database.updateBusinessDetails, so this call is
                // what supplies the business details shown here.
                final PaymentDetailsResponse response = mainActivity.getConnectionHelper().getPaymentDetails(userId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            // The screen is refreshed from the database rather than from the
                            // response, and only when the database reports that the update
                            // succeeded.
                            if (database.updateBusinessDetails(response.getData())) {
                                getBusinessDetailsFromDatabase();
                            }
                        }
                    }
                });
            }
        });
        getThread.start();
    }

    /**
     * This function fetches business details model from database
     */

    private void getBusinessDetailsFromDatabase() {
        // Overwrites the held details; a null result leaves the fields untouched.
        businessDetails = database.getBusinessDetails();
        if (businessDetails != null) {
            setupView();
        }
    }

    /**
     * This function setup data in edit text fields and switch button
     */
    private void setupView() {
        // Guards against results posted through the handler after the fragment was detached from
        // its activity.
        if (!isAdded()) {
            return;
        }
        //Setting the default VAT switch and the text fields
        swVat.setChecked(businessDetails.isDefaultVAT());
        Log.d("Business_details", "isDefaultVat: "+businessDetails.isDefaultVAT());
        // Null values are skipped, so a field keeps whatever text it already had instead of being
        // cleared.
        if (businessDetails.getCompanyNumber() != null) {
            etCompanyNumber.setText(businessDetails.getCompanyNumber());
        }
        if (businessDetails.getVatNumber() != null) {
            etVatNumber.setText(businessDetails.getVatNumber());
        }
        if (businessDetails.getWebsiteURL() != null) {
            etWWW.setText(businessDetails.getWebsiteURL());
        }
        if (businessDetails.getBusinessEmail() != null) {
            etEmail.setText(businessDetails.getBusinessEmail());
        }
        if (businessDetails.getCisNumber() != null) {
            etCIS.setText(businessDetails.getCisNumber());
        }
    }

    /**
     * This function saves business details
     *
     * @param companyNumber
     * @param vatNumber
     * @param defaultVat
     * @param web
     * @param email
     * @param cis
     */

    private void saveBusinessDetails(String companyNumber, String vatNumber, boolean defaultVat, String web, String email, String cis) {
        // Updates the loaded object when there is one, otherwise builds a new one; the constructor
        // takes the VAT flag first, unlike this method's parameter order.
        if (businessDetails != null) {
            businessDetails.setCompanyNumber(companyNumber);
            businessDetails.setVatNumber(vatNumber);
            businessDetails.setDefaultVAT(defaultVat);
            businessDetails.setWebsiteURL(web);
            businessDetails.setBusinessEmail(email);
            businessDetails.setCisNumber(cis);
        } else {
            businessDetails = new BusinessDetails(defaultVat, companyNumber, vatNumber, web, email, cis);
        }
        // Runs on the UI thread, from the handler post in updateBusinessDetails.
        database.updateBusinessDetails(businessDetails);
    }

    @Override
    public String getInstabugName() {
        // Fixed name reported through the InstabugSpannableFragment interface; it matches this
        // class's fully qualified name and must be changed by hand if the class moves.
        return "biz.cyrivia.gasapp.fragment.settings.BusinessDetailsFragment";
    }
}
