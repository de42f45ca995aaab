/*
 * Shows the user's referral code and point balance, with actions to share the code, open the
 * points shop and read the terms. Values are shown at once from the cached "_refcode" and
 * "_refPoints" preferences. A worker thread then asks the server for fresh details and posts them
 * through a main-thread Handler, which updates both the cache and the views. The refresh runs on
 * every view creation and again on each resume for users who are not free users. A resume for such
 * a user also shows a one-time explainer dialog, recorded under SHOWN_REFERRALS_MSG.
 */
package biz.cyrivia.gasapp.fragment.referrals;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.referrals.ReferralDetails;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.json.referrals.ReferralDetailsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

public class ReferralsFragment extends BaseNavFragment
{
    public static final String BACKSTACK_TAG = "_ReferralsFragment";
    /**
     * Preference key whose mere presence marks the explainer dialog as already shown; only
     * contains() is checked, not the stored boolean.
     */
    public static final String SHOWN_REFERRALS_MSG = "SHOWN_REFERRALS_MSG";

    ConnectionHelper conHelper;

    MainActivity mainActivity;

    private Handler handler;

    /**
     * Re-read from AuthenticationManager on each resume, and only consulted there.
     */
    private boolean isFreeUser = false;

    private TextView tvCode, tvPoints;

    /**
     * Appended to the share link; it stays empty until the cache or the server supplies a code, so
     * sharing earlier sends the link with no code.
     */
    private String savedCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_referrals, container, false);

        tvPoints = view.findViewById(R.id.tvPoints);
        tvCode = view.findViewById(R.id.tvCode);

        // Must exist before updatePointsAndCode below, whose worker thread posts its result to it.
        handler = new Handler();

        view.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shareCode();
            }
        });

        view.findViewById(R.id.llSpend).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openShop();
            }
        });

        view.findViewById(R.id.tvTnCs).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                viewTnCs();
            }
        });

        // Assigned before updatePointsAndCode, which uses it to open the shared preferences.
        mainActivity = (MainActivity)getActivity();
        conHelper = mainActivity.getConnectionHelper();

        updatePointsAndCode();

        return view;
    }

    private void viewTnCs()
    {
        // Opens the server's terms page in a WebViewerFragment, titled with the settings terms
        // string.
        String url = ((MainActivity)getActivity()).getConnectionHelper().getTermsConditionsPath();
        ((MainActivity)getActivity()).navigate(WebViewerFragment.newInstance(url, getString(R.string.settings_terms_title)), BACKSTACK_TAG);
    }

    private void openShop()
    {
        ShopFragment fragment = new ShopFragment();
        ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
    }

    private void shareCode()
    {
        // Plain-text ACTION_SEND through a chooser, so the user picks the app; the message text
        // ends with the current savedCode.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Gas App Uk");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I thought you'd like to check out Gas App Uk, its a great app for gas engineers with manuals, forms, break time and much more. Use this link to give it a try https://portal.example/download/index/" + savedCode);
        startActivity(Intent.createChooser(sharingIntent, "Share Gas App Uk"));
    }

    private void updatePointsAndCode()
    {
        // Cached values fill the views first, so the screen shows the last known code and points
        // without waiting for the network.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        final String pntStr = sp.getString("_refPoints", null);
        final String codeStr = sp.getString("_refcode", null);

        // Points are cached as a string and shown with a suffix, e.g. "250" becomes "250 Points";
        // a missing key leaves the layout's own text.
        if(pntStr != null) tvPoints.setText(pntStr + " Points");
        if(codeStr != null)
        {
            tvCode.setText("" + codeStr);
            savedCode = codeStr;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final ReferralDetailsResponse response = ((MainActivity)getActivity()).getConnectionHelper().getReferralDetails();

                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A failed or empty response keeps the cached values on screen and shows
                        // no error.
                        if(response == null || !response.isSuccess()) return;

                        ReferralDetails details = response.getReferralDetails();

                        if(details == null) return;
                        // Code and points are applied separately, so a response with points but no
                        // code still updates the points and keeps the old code.
                        if(details.getCode() != null)
                        {
                            sp.edit().putString("_refcode", details.getCode()).apply();
                            tvCode.setText("" + details.getCode());
                            savedCode = details.getCode();
                        }

                        if(details.getPoints() != null)
                        {
                            sp.edit().putString("_refPoints", details.getPoints()).apply();
                            tvPoints.setText(details.getPoints() + " Points");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getPageTitle() {
        return "Points Store";
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isFreeUser = AuthenticationManager.isFreeUser(getActivity());

        if(!isFreeUser)
        {
            updatePointsAndCode();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Because the flag is written before the dialog is shown, the dialog appears only once
            // for these preferences, however it is closed.
            if (!preferences.contains(SHOWN_REFERRALS_MSG))
            {
                preferences.edit().putBoolean(SHOWN_REFERRALS_MSG, true).apply();

                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.referralscheme))
                        .setMessage("Refer people, earn points. Each referral that joins Gas App is worth 100 points!")
                        .setNegative("Got it 👍", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.referrals.ReferralsFragment";
    }
}
