/*
 * Shows a finance quote for the price, deposit and rate card passed in the arguments, then lets
 * the user continue to the application or go back to change the details. onCreateView copies the
 * five argument strings into fields and then starts getFinanceCalcDetails. Both that method and
 * onNext run a blocking ConnectionHelper call on a new thread and post the result to a Handler
 * made on the UI thread, so views are only touched there. Each posted step first checks isAdded
 * and drops the result if the fragment is no longer attached. A null response or null quote data
 * opens an error dialog through showError.
 */
package biz.cyrivia.gasapp.fragment.finance;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.finance.FinanceQuoteData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.finance.FinanceQuoteResonse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class FinanceCalcFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Tag a caller can use when putting this fragment on the back stack; nothing inside this class
     * reads it.
     */
    public static final String BACKSTACK_TAG = "_financeCalcFragment";

    /**
     * Keys under which the caller supplies the quote inputs as strings; onCreateView reads each
     * one with an empty-string default.
     */
    public static final String ARG_DescriptionOfWork = "_finance_descowork";
    public static final String ARG_TotalPrice = "_finance_totprice";
    public static final String ARG_CustomerEmail = "_finance_custemail";
    public static final String ARG_RateCard = "_finance_carID";
    public static final String ARG_Deposit = "_finance_depos";


    /**
     * Both are set in onCreateView before the first fetch starts, and both are read from the
     * worker threads.
     */
    MainActivity	mainActivity;
    ConnectionHelper conHelper;
    /**
     * Created on the thread running onCreateView, which is the UI thread, so runnables posted from
     * the worker threads run where views may be updated.
     */
    private Handler  handler;
    private TextView tvQuote;

    /**
     * Quote inputs copied from the arguments. They stay null when no arguments bundle was set, and
     * are passed unchanged to the ConnectionHelper calls.
     */
    private String description;
    private String price;
    private String email;
    private String rateID;
    private String deposit;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );

        View rootView = inflater.inflate( R.layout.fragment_finance_calc, container, false );

        tvQuote = rootView.findViewById(R.id.tvQuoteDetails);

        Toolbar toolbar = rootView.findViewById( R.id.tbToolbar );
        toolbar.setTitle(R.string.finance_quote_details);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        rootView.findViewById(R.id.llFinanceNext).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNext();
            }
        });

        rootView.findViewById(R.id.llFinanceChange).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onChange();
            }
        });

        // The handler and connection helper must exist before getFinanceCalcDetails runs, because
        // its worker thread uses both of them.
        handler = new Handler();
        mainActivity = (MainActivity) getActivity();
        conHelper = mainActivity.getConnectionHelper();

        // If the bundle is present but a key is missing, that field gets the empty string rather
        // than null.
        if (getArguments() != null)
        {
            description = getArguments().getString(ARG_DescriptionOfWork, "");
            price = getArguments().getString(ARG_TotalPrice, "");
            email = getArguments().getString(ARG_CustomerEmail, "");
            rateID = getArguments().getString(ARG_RateCard, "");
            deposit = getArguments().getString(ARG_Deposit, "");
        }

        // Each call of onCreateView starts a new quote request with the current inputs.
        this.getFinanceCalcDetails();


        return rootView;
    }

    /**
     * Fetches the quote off the UI thread and renders it as a bulleted list in tvQuote, or shows
     * an error when the response or its data is null.
     */
    private void getFinanceCalcDetails()
    {
        Thread conThread = new Thread( new Runnable() {
            public void run() {

                // This network call blocks, which is why it runs on the worker thread and not
                // inside the posted runnable.
                final FinanceQuoteResonse response = conHelper.getFinanceCalc(price, deposit, rateID);
                handler.post( new Runnable() {
                    public void run() {

						// The response can arrive after the user has left. showError calls
						// getString and getChildFragmentManager, and both need an attached
						// fragment.
						if (!isAdded()){
							//if activity killed break out of method
							return;
						}

                        if (response != null) {

                            FinanceQuoteData fd =  response.getData();

                            if (fd != null) {
                                // The text is cleared first so the product-name line can be left
                                // out; when the name is null, the text starts with the newline
                                // that comes before the price line.
                                tvQuote.setText("");
                                if (fd.getRateCardProductName() !=null) {
                                    tvQuote.setText("• " + fd.getRateCardProductName());
                                }
                                // Each line from here appends to the current text by reading it
                                // back with getText and setting the joined result.
                                tvQuote.setText(tvQuote.getText() + "\n• Price: £" + ":" + fd.priceString() + "\n• Deposit: £" + fd.depositString() + "\n");
                                tvQuote.setText(tvQuote.getText() + "• Loan value: £" + fd.loanString() + "\n");
                                tvQuote.setText(tvQuote.getText() + "• Term (in months): " + fd.termString() + "\n");
                                tvQuote.setText(tvQuote.getText() + "• Customer admin fee: £" + fd.feeString() + "\n");
                                tvQuote.setText(tvQuote.getText() + "• Monthly payment: £" + fd.monthlyString() + "\n");
                                tvQuote.setText(tvQuote.getText() + "• Monthly interest rate: " + fd.monthlyInterestString() + "\n");
                                tvQuote.setText(tvQuote.getText() + "• APR: " + fd.APRString() + "%\n");
                                tvQuote.setText(tvQuote.getText() + "• Total interest payable: £" + fd.totalInterestString() + "\n");

                                tvQuote.setText(tvQuote.getText() + "\n\nIf the customer is happy with this quote, please tap 'Continue Application' and hand your device to your customer as they must fill in the rest of the details themselves.");
                                tvQuote.setText(tvQuote.getText() + " \n\nIf you would like to change the loan term, deposit etc. please tap 'Change Details'.");

                            } else {
                                showError("Sorry, there was an error fetching the finance quote.  Please check the values entered and try again.");
                            }

                        } else {
                            showError("Sorry, there was an error fetching the finance quote.  Please check the values entered and try again.");
                        }

                    }
                } );
            }
        } );

        conThread.start();


    }




    /**
     * Requests the application page for the current inputs plus the description and email. A
     * non-null string opens FinanceApplicationFragment, with the content passed under the key
     * _finance_pageContents.
     */
    private void onNext() {

        Thread conThread = new Thread( new Runnable() {
            public void run() {
                final String response = conHelper.getFinanceReqPage(price, deposit, rateID, description, email );
                handler.post( new Runnable() {
                    public void run() {

						// This is the same guard as in getFinanceCalcDetails; without it,
						// getActivity could be null when the cast and navigate call run.
						if (!isAdded()){
							//if activity killed break out of method
							return;
						}

                        if ( response != null ) {

                            Bundle bundle = new Bundle();
                            bundle.putString("_finance_pageContents", response );

                            FinanceApplicationFragment financeApplicationFragment = new FinanceApplicationFragment();
                            financeApplicationFragment.setArguments( bundle );

                            ((MainActivity)getActivity()).navigate(financeApplicationFragment, "_financeApplicationFragment");

                        } else {
                            showError("Sorry, there was an error fetching the finance application details.  Please check the values entered and try again.");
                        }

                    }
                } );
            }
        } );

        conThread.start();

    }

    /**
     * Goes back through the activity's back handling, just like the toolbar arrow.
     */
    private void onChange ()
    {
        this.getActivity().onBackPressed();
    }



    /**
     * Must run on the UI thread while the fragment is attached; both callers reach it only from
     * posted runnables after the isAdded check. The dialog is held by the child fragment manager
     * under the tag _ERROR_DIALOG.
     */
    private void showError( String errorMessage )
    {
        ExplodingAlertDialog errorDialog = new ExplodingAlertDialog.Builder( getActivity() )
                .setTitle( getString( R.string.generic_error ) )
                .setMessage( errorMessage )
                .build();

        errorDialog.show( getChildFragmentManager(), "_ERROR_DIALOG" );
    }

	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.finance.FinanceCalcFragment";
	}
}
