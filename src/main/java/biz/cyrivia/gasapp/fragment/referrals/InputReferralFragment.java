/*
 * Lets the user enter a referral code, or receive one pre-filled from the ARG_CODE argument, and
 * checks it with the server before handing it back to the fragment that opened this screen.
 * Pressing validate runs verifyReferrer on a new worker thread, then posts the result through a
 * Handler made in onCreateView so the checks and dialogs run on the main thread. A verified code
 * and referrer name are passed to the target fragment's onActivityResult, and the screen then
 * closes with a back press. Any empty input or failed lookup shows an error dialog and leaves the
 * screen open.
 */
package biz.cyrivia.gasapp.fragment.referrals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.referrals.LookupDetails;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.referrals.ReferralLookupResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class InputReferralFragment extends Fragment implements InstabugSpannableFragment
{
    public static final String BACKSTACK_TAG = "_registerStepOneFragment";
    /**
     * Argument key holding a code to pre-fill; onCreateView reads it when arguments exist.
     */
    public static final String ARG_CODE = "_refcodearg";

    private MainActivity mainActivity;

    private Handler handler;

    private EditText etReferralCode;
    /**
     * Set only after a successful lookup, then sent back to the target fragment as the "name"
     * extra.
     */
    private String name;
    /**
     * Holds the pre-filled argument at first, then the server's version of the code once a lookup
     * succeeds.
     */
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_input_referral, container, false);

        mainActivity = (MainActivity) getActivity();

        etReferralCode = view.findViewById(R.id.etReferralCode);


        view.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mainActivity.onBackPressed();
            }
        });

        if (getArguments() != null)
        {
            code = getArguments().getString(ARG_CODE);
            etReferralCode.setText(code);
        }

        view.findViewById(R.id.btnValidate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                doValidation();
            }
        });

        // Created on the main thread, so posts from the worker thread run there; it exists before
        // the view is returned, so before any validate click.
        handler = new Handler();

        return view;
    }

    private void doValidation()
    {
        // An empty field never reaches the network and only shows a prompt dialog.
        if(etReferralCode.getText().length() > 0)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Blocking server call, which is why it runs on this worker thread rather than
                    // the main thread.
                    final ReferralLookupResponse response = mainActivity.getConnectionHelper().verifyReferrer(etReferralCode.getText().toString());

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The lookup may finish after the fragment has left its activity;
                            // results are then dropped, because both outcome paths need the
                            // activity and the child fragment manager.
                            if (!isAdded()) return;
                            if(response == null || !response.isSuccess())
                            {
                                refFail();
                                return;
                            }

                            LookupDetails details = response.getLookupDetails();

                            if(details == null)
                            {
                                refFail();
                                return;
                            }

                            // A lookup counts as valid only when the response is successful and
                            // has details with both code and name set; every other case gives the
                            // same "not found" dialog.
                            if(details.getCode() == null || details.getName() == null)
                            {
                                refFail();
                                return;
                            }

                            code = details.getCode();
                            name = details.getName();
                            refSuccess();
                        }
                    });
                }
            }).start();
        }
        else
        {
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage("Please enter a referral code.")
                    .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
        }
    }

    private void refSuccess()
    {
        // The target must match request code 1092 and read the "code" and "name" extras; the
        // result is delivered before the back press removes this screen.
        getTargetFragment().onActivityResult(1092, Activity.RESULT_OK, new Intent().putExtra("code", code).putExtra("name", name));
        mainActivity.onBackPressed();
    }

    private void refFail()
    {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage("Referral code not found, please try again.")
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.referrals.InputReferralFragment";
    }
}
