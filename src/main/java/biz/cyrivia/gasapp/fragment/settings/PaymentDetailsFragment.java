/*
 * Settings screen that shows and edits the user's bank payment details: bank name, account number,
 * account name, a sort code split over three fields, and payment terms. When a network is
 * available, creating the view fetches the details from the server on a background thread, writes
 * them to the local database and then fills the fields from the database; offline, it fills the
 * fields straight from the database. Saving sends the entered values to the server on a background
 * thread, and only a successful reply writes them into the cached BusinessDetails and the
 * database. Background results come back through the Handler made in onCreateView, so it must
 * exist before any request starts.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.invoice.BusinessDetails;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.settings.PaymentDetailsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Fragment for the payment details form; it reports itself to Instabug under the fixed name
 * returned at the bottom.
 */
public class PaymentDetailsFragment extends Fragment implements InstabugSpannableFragment {

    //region Static Fields
    public static final String BACKSTACK_TAG = "_paymentDetailsFragment";
    //endregion

    //region Views
    private Toolbar tbToolbar;
    /**
     * The sort code is split over three fields. They are joined with "-" when saving and split on
     * "-" when filling the form.
     */
    private EditText etBankName, etAccountNumber, etAccountName, etSortCode1, etSortCode2, etSortCode3, etPaymentTerms;
    private Button btnSave;
    //endregion

    //region Data Fields
    private int userId;
    /**
     * Made in onCreateView on the main thread, so runnables posted from worker threads run where
     * views may be touched.
     */
    private Handler handler;
    private MainActivity mainActivity;
    private Database database;
    /**
     * Details last read from the database, or null until a read finds some; save() updates this
     * object or creates it.
     */
    private BusinessDetails businessDetails;
    //endregion

    //region Lifecycle
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_payment_details, container, false);
        // The host is assumed to be MainActivity; the database and connection helper both come
        // from it.
        this.mainActivity = (MainActivity) getActivity();
        this.database = mainActivity.getDatabase();
        this.handler = new Handler();
        // Read once per view creation and sent with both the fetch and the update request.
        this.userId = AuthenticationManager.getUser(getContext()).getId();
        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        etBankName = rootView.findViewById(R.id.etBankName);
        etAccountNumber = rootView.findViewById(R.id.etAccountNumber);
        etAccountName = rootView.findViewById(R.id.etAccountName);
        etSortCode1 = rootView.findViewById(R.id.etSortCode1);
        etSortCode2 = rootView.findViewById(R.id.etSortCode2);
        etSortCode3 = rootView.findViewById(R.id.etSortCode3);
        etPaymentTerms = rootView.findViewById(R.id.etPaymentTerms);
        btnSave = rootView.findViewById(R.id.btnSave);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePaymentDetails();
            }
        });
        mainActivity.getConnectionHelper();
        // Online, fresh server data takes precedence and then flows through the database; offline,
        // the cached copy is shown as is.
        if (ConnectionHelper.isNetworkAvailable(getContext())) {
            getPaymentDetailsFromNetwork();
        } else {
            getBusinessDetailsFromDatabase();
        }
        return rootView;
    }
    //endregion

    //region Network
    private void updatePaymentDetails() {
        // Fields holding "12", "34" and "56" give "12-34-56"; three empty fields give "--".
        final String sortCode = etSortCode1.getText() + "-" + etSortCode2.getText() + "-" + etSortCode3.getText();
        final String bankName = String.valueOf(etBankName.getText());
        final String accountNumber = String.valueOf(etAccountNumber.getText());
        final String accountName = String.valueOf(etAccountName.getText());

        // Payment terms stay -1 when the field holds no valid number
        String paymentTermsString = String.valueOf(etPaymentTerms.getText()).replaceAll(",", "").replaceAll("-", "").replaceAll(" ", "");
        int paymentTerms = -1;
        try {
            // Commas, hyphens and spaces are removed first, so "1,0 0" parses to 100 and "-30" to
            // 30; "abc", an empty field or a number too large for int throws and leaves -1.
            paymentTerms = Integer.valueOf(paymentTermsString);
        } catch (NumberFormatException e) {}
        // This is an effectively final copy for the anonymous classes below, since
        // paymentTerms is reassigned inside the try.
        final int finalPaymentTerms = paymentTerms;

        // The update request blocks, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = mainActivity.getConnectionHelper()
                        .updatePaymentDetails(userId, bankName, accountName, accountNumber, sortCode, finalPaymentTerms);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response shows no message and saves nothing.
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The local copy changes only after the server accepts the values,
                                // so the database never holds values the server rejected.
                                save(bankName, accountName, accountNumber, sortCode, finalPaymentTerms);
                                // The view may already be gone if the user left the screen while
                                // the request ran, so the snackbar is skipped then.
                                if (getView() != null) {
                                    Snackbar.make(getView(), "Payment details successfully saved", Snackbar.LENGTH_SHORT).show();
                                }
                            } else{
                                if (getView() != null) {
                                    Snackbar.make(getView(), "Something went wrong!", Snackbar.LENGTH_SHORT).show();
                                }
                                if (response.getError() != null) {
                                    Log.e("Error", response.getError());
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void getPaymentDetailsFromNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PaymentDetailsResponse response = mainActivity.getConnectionHelper().getPaymentDetails(userId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            // Server data is stored first and the form is then filled from the
                            // database, so both paths fill views the same way; if the update
                            // reports false the fields are left untouched.
                            if (database.updateBusinessDetails(response.getData())) {
                                getBusinessDetailsFromDatabase();
                            }
                        }
                    }
                });

            }
        }).start();
    }
    //endregion

    private void getBusinessDetailsFromDatabase() {
        businessDetails = database.getBusinessDetails();
        if (businessDetails != null) {
            setupView();
        }
    }

    private void setupView() {
        // This can run from a posted callback after the fragment was detached, when the views must
        // not be filled.
        if (!isAdded()) {
            return;
        }

        if (businessDetails.getBankName() != null) {
            etBankName.setText(businessDetails.getBankName());
        }

        if (businessDetails.getAccountNumber() != null) {
            etAccountNumber.setText(businessDetails.getAccountNumber());
        }

        if (businessDetails.getAccountName() != null) {
            etAccountName.setText(businessDetails.getAccountName());
        }

        if (businessDetails.getSortCode() != null) {
            // "12-34-56" fills all three fields; "123456" fills only the first; pieces after the
            // third are ignored, and String.split drops trailing empty pieces, so "12--" fills
            // only the first field.
            String[] sortCodeWhole = businessDetails.getSortCode().split("-");
            String sortCode1 = null;
            String sortCode2 = null;
            String sortCode3 = null;
            if (sortCodeWhole.length > 0) {
                sortCode1 = sortCodeWhole[0];
                if (sortCode1 != null) {
                    etSortCode1.setText(sortCode1);
                }
            }
            if (sortCodeWhole.length > 1) {
                sortCode2 = sortCodeWhole[1];
                if (sortCode2 != null ) {
                    etSortCode2.setText(sortCode2);
                }
            }
            if (sortCodeWhole.length > 2) {
                sortCode3 = sortCodeWhole[2];
                if (sortCode3 != null) {
                    etSortCode3.setText(sortCode3);
                }
            }
        }

        // Only positive terms are shown, so a stored -1 from an unparsable entry, or a zero,
        // leaves the field as it is.
        if (businessDetails.getPaymentTerms() > 0) {
            etPaymentTerms.setText(String.valueOf(businessDetails.getPaymentTerms()));
        }
    }

    /**
     * Called on the main thread after a successful update. It updates the cached details, or, if
     * none were cached, builds new ones holding only these payment values with the other
     * constructor arguments as shown.
     */
    private void save(String bankName, String accountName, String accountNumber, String sortCode, int paymentTerms) {
        if (businessDetails != null) {
            businessDetails.setBankName(bankName);
            businessDetails.setAccountNumber(accountNumber);
            businessDetails.setAccountName(accountName);
            businessDetails.setSortCode(sortCode);
            businessDetails.setPaymentTerms(paymentTerms);
        } else {
            businessDetails = new BusinessDetails(true, null, null, bankName, accountName, accountNumber, sortCode, paymentTerms, null, null, null);
        }
        database.updateBusinessDetails(businessDetails);
    }

    @Override
    public String getInstabugName() {
        // A fixed string rather than the class name at runtime, so it stays the same if the class
        // is renamed or moved.
        return "biz.cyrivia.gasapp.fragment.settings.PaymentDetailsFragment";
    }

}
