/*
 * Finance landing screen that switches between a subscriber layout and a sign-up layout based on
 * the _finance_status string in the default shared preferences. Its buttons lead to quote
 * creation, archived quotes, contact details, a satisfaction note web page, or an external browser
 * page. updateScreen holds the display rules: approved shows the subscriber layout with an
 * optional renewal date, expired shows the renewal texts, and any other value shows the
 * more-information texts. It runs when the view is built, on every resume, and once more 3333 ms
 * after a resume that found the status expired.
 */
package biz.cyrivia.gasapp.fragment.finance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import java.util.Date;

public class FinanceFragment extends BaseNavFragment {

    public static final String BACKSTACK_TAG = "_finance";

    /**
     * Set in onCreateView before updateScreen runs, because updateScreen reads preferences through
     * it.
     */
    MainActivity mainActivity;
    private TextView tvMore;
    private TextView tvRenew;
    private TextView tvNewInfo;
    private TextView tvRenewInfo;
    /**
     * Refreshed on each resume from AuthenticationManager.isFreeUser.
     */
    private boolean  isFreeUser = false;
    private LinearLayout noSubLL;
    private LinearLayout finSubLL;
    private TextView tvSubDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Construct the view
        View rootView = inflater.inflate(R.layout.fragment_finance, container, false);
        mainActivity = (MainActivity) getActivity();

        tvMore = rootView.findViewById(R.id.tvMore);
        tvRenew = rootView.findViewById(R.id.tvRenew);
        tvNewInfo = rootView.findViewById(R.id.tvNewInfo);
        tvRenewInfo = rootView.findViewById(R.id.tvRenewInfo);
        noSubLL = rootView.findViewById(R.id.llNoSub);
        finSubLL = rootView.findViewById(R.id.llFinanceSub);
        tvSubDesc = rootView.findViewById(R.id.tvSubDescr);


        // Must come after the findViewById calls above, since updateScreen changes the visibility
        // and text of those views.
        this.updateScreen();


        // Set the on-click listeners
        rootView.findViewById(R.id.llMore).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onMoreInfo();
            }
        });

        rootView.findViewById(R.id.llNewQuoteBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNewQuote();
            }
        });


        rootView.findViewById(R.id.llArchivedQuotesBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onArchivedQuotes();
            }
        });


        rootView.findViewById(R.id.llContacts).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onContactFinance();
            }
        });

        rootView.findViewById(R.id.llSatNotes).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                satisfactionNoteTapped();
            }
        });

        return rootView;
    }

    @Override
    public String getPageTitle() {
        return "Quotes";
    }

    /**
     * Opens the satisfaction note page at the connection helper's URL inside the app, in a
     * WebViewerFragment titled with the finance_boiler string. It is pushed with this fragment's
     * own back-stack tag.
     */
    public void satisfactionNoteTapped() {


        ConnectionHelper   connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();


        String url = connectionHelper.getSatisfactionPath();


        WebViewerFragment webViewerFragment = WebViewerFragment.newInstance(url, getString(R.string.finance_boiler) );
        ((MainActivity) getActivity()).navigate( webViewerFragment, FinanceFragment.BACKSTACK_TAG );


    }

    /**
     * Picks the external page by status. Expired goes to the portal login page. Any other value
     * goes to the finance information page, including a missing key, which is read as the empty
     * string. The URL is then opened with ACTION_VIEW in whatever app handles it.
     */
    private void onMoreInfo() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String url =  prefs.getString("_finance_status", "");
        if (url != null) {
            if (url.equalsIgnoreCase("expired")) {
                url = "https://portal.example/portal/login";
            } else {
                url = "http://www.vendor.example/finance/";
            }
        } else {
            url = "http://www.vendor.example/finance/";
        }

        Intent callBrowser = new Intent(Intent.ACTION_VIEW);
        callBrowser.setData( Uri.parse( url));
        startActivity( callBrowser );


    }


    private void onNewQuote() {
        ((MainActivity) getActivity()).navigate(new FinanceWorkDescrFragment(), "_financeWorkDescrFragment");
    }

    private void onArchivedQuotes() {
        ((MainActivity) getActivity()).navigate(new ArchivedQuotesFragment(), "_archivedQuotesFragment");
    }

    private void onContactFinance() {
        ((MainActivity) getActivity()).navigate(new FinanceContactPageFragment(), FinanceContactPageFragment.BACKSTACK_TAG);
    }

    /**
     * Reads the status again on every call instead of caching it, so each call shows the latest
     * stored value. Comparisons ignore case, so Approved and APPROVED both count as approved.
     */
    private void updateScreen() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        String url = prefs.getString("_finance_status", "");
        if (url != null) {
            if (url.equalsIgnoreCase("approved")) {
                // hide the sign-up layout, show the subscriber layout
                noSubLL.setVisibility(View.GONE);
                finSubLL.setVisibility(View.VISIBLE);


                tvSubDesc.setText("Your Subscription is active.");

                // The end date is stored as an int count of seconds since the Unix epoch. A value
                // of 0, which is also the default when the key is absent, or a negative value
                // leaves the date line out.
                int status_end = prefs.getInt("_finance_end_date", 0);
                if (status_end > 0) {
                    // The cast to long happens before the multiply. For example, 1,700,000,000
                    // seconds times 1000 would overflow an int, but as a long it gives
                    // 1,700,000,000,000 milliseconds for Date.
                    Date status_end_date = new Date((long) status_end * 1000);
                    // Formatted as a two-digit day, two-digit month and four-digit year, separated
                    // by slashes.
                    String date = DateFormat.format("dd/MM/yyyy", status_end_date).toString();
                    tvSubDesc.setText(tvSubDesc.getText() + "\n\nScheme renewal date: " + date);
                }
                tvSubDesc.setText(tvSubDesc.getText() + "\n\nCreate instant quotes here for all your customers, this will generate an email to your customer with the quote together with a link for the finance should they choose to use it.");

            } else {

                noSubLL.setVisibility(View.VISIBLE);
                finSubLL.setVisibility(View.GONE);

                // Inside the sign-up layout, expired shows the renewal views and hides the
                // new-subscriber ones; any other non-approved value does the opposite.
                if (url.equalsIgnoreCase("expired")) {
                    tvRenew.setVisibility(View.VISIBLE);
                    tvRenewInfo.setVisibility(View.VISIBLE);
                    tvMore.setVisibility(View.GONE);
                    tvNewInfo.setVisibility(View.GONE);

                } else {
                    tvRenew.setVisibility(View.GONE);
                    tvRenewInfo.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                    tvNewInfo.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Only reached if getString returns null. An absent key gives the empty string, which
            // takes the branch above and ends with the same visibility.
            noSubLL.setVisibility(View.VISIBLE);
            finSubLL.setVisibility(View.GONE);

            tvRenew.setVisibility(View.GONE);
            tvRenewInfo.setVisibility(View.GONE);
            tvMore.setVisibility(View.VISIBLE);
            tvNewInfo.setVisibility(View.VISIBLE);
        }

    }

    //lifecycle methods
    @Override
    public void onResume() {
        super.onResume();
        isFreeUser = AuthenticationManager.isFreeUser(getActivity());

        this.updateScreen();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String url = prefs.getString("_finance_status", "");
        // Only an expired status schedules a second refresh 3333 ms later. If the stored status
        // changes within that time, the change appears without leaving the screen.
        if (url != null && (url.equalsIgnoreCase("expired"))){
            // A new Handler is created on the UI thread on each resume, so the delayed
            // updateScreen runs where views may be changed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateScreen();
                }
            }, 3333);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.finance.FinanceFragment";
    }
}
