/*
 * Asks the user to accept new terms and to choose between receiving marketing or not, using two
 * checkboxes kept in opposite states. A terms button opens the terms page in a web viewer. Submit
 * needs one box ticked; it then sends the marketing choice on a background thread and posts the
 * result back through the handler. Success closes the screen, while failure offers retrying now or
 * leaving. The submitting flag ignores further taps while a request is running.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.json.BasicResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class NewTermsFragment extends Fragment implements InstabugSpannableFragment {

    public final static String BACKSTACK_TAG = "_newTermsAndConditions";

    private Button submitBtn;
    private CheckBox chkMarketing, chkDoNotMarket;

    private Handler handler = new Handler();

    /**
     * True from passing validation until the response is handled.
     */
    private boolean submitting = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_new_terms, container, false);

        chkDoNotMarket = rootView.findViewById(R.id.chkDoNotMarket);
        // Each box sets the other to the opposite state. Ticking one clears the other, and the
        // second listener then sets the first to the state it already has; setChecked doesn't
        // notify when the state is unchanged, so the pair settles. chkMarketing is assigned below,
        // before any tap can reach this listener.
        chkDoNotMarket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chkMarketing.setChecked(!isChecked);
            }
        });

        chkMarketing = rootView.findViewById(R.id.chkMarketing);
        chkMarketing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chkDoNotMarket.setChecked(!isChecked);
            }
        });

        rootView.findViewById(R.id.btnTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms URL comes from the connection helper and is shown under the "_TERMS"
                // tag.
                String termsUrl = ((MainActivity) getActivity()).getConnectionHelper().getTermsConditionsPath();

                ((MainActivity) getActivity()).navigate(WebViewerFragment.newInstance(termsUrl, getString(R.string.settings_terms_title)), "_TERMS");
            }
        });

        submitBtn = rootView.findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitting) submit();
            }
        });

        return rootView;
    }

    public void submit() {
        // Since the boxes are exclusive, at most one is ticked. With neither ticked, an error
        // dialog is shown and nothing is sent.
        if (!chkMarketing.isChecked() && !chkDoNotMarket.isChecked()) {
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(getString(R.string.new_terms_validation_none))
                    .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
            return;
        } else {
            // Flag and label are set before the thread starts, so a second tap in the meantime is
            // ignored.
            submitting = true;
            submitBtn.setText(R.string.new_terms_please_wait);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The marketing box alone decides the value, because the boxes are kept opposite:
                // ticked sends 1, and "do not market" ticked sends 0.
                boolean marketing = chkMarketing.isChecked();

                final BasicResponse response = ((MainActivity) getActivity()).getConnectionHelper().acceptNewTerms(marketing ? 1 : 0);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the result is handled, so Retry in the error dialog can
                        // submit again.
                        submitting = false;
                        submitBtn.setText("Submit");

                        if (response != null && response.isSuccess()) {
                            // The isAdded checks cover the fragment having been removed during the
                            // request.
                            if (isAdded()) getActivity().onBackPressed();
                        } else {
                            if (isAdded()) {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.generic_error))
                                        .setMessage(getString(R.string.new_terms_network_error))
                                        .setNegative(getString(R.string.new_terms_retry_later), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retry later leaves the screen without accepting
                                                // the terms.
                                                getActivity().onBackPressed();
                                            }
                                        })
                                        .setPositive("Retry Now", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Calls submit again, which validates again and
                                                // starts a new request.
                                                submit();
                                            }
                                        })
                                        .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
                            }
                        }
                    }
                });
            }
        }, "_TERMS_THREAD").start();

    }

    @Override
    public String getInstabugName() {
        // Returns a fixed name, equal to the fully qualified class name, for the Instabug fragment
        // interface.
        return "biz.cyrivia.gasapp.fragment.settings.NewTermsFragment";
    }
}
