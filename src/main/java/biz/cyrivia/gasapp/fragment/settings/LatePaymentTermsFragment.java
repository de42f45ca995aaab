/*
 * Lets the user view and edit two free-text late-payment terms, one for invoices and one for
 * quotes. When the view is built, a background thread fetches the current terms through the
 * activity's connection helper and posts them to the main thread to fill the fields. Save reads
 * both fields and uploads them on another background thread, closing the screen on success. Both
 * network paths use the activity reference and main-looper handler set in onCreateView, so these
 * must be assigned before either path runs.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.settings.PaymentTermsResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class LatePaymentTermsFragment extends Fragment implements InstabugSpannableFragment {

    private Toolbar tbToolbar;

    private EditText etInvoiceTerms, etQuoteTerms;
    private Button btnSave;

    private MainActivity mainActivity;
    /**
     * Bound to the main looper so that results from the worker threads can update the EditTexts,
     * which may only be changed on the UI thread.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_late_payment_terms, container, false);

        tbToolbar = rootView.findViewById(R.id.tbToolbar);
        etInvoiceTerms = rootView.findViewById(R.id.etInvoiceTerms);
        etQuoteTerms = rootView.findViewById(R.id.etQuotesTerms);
        btnSave = rootView.findViewById(R.id.btnSave);

        // Assumes the host is MainActivity; any other host makes this cast throw.
        mainActivity = (MainActivity) getActivity();
        handler = new Handler(Looper.getMainLooper());

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is sent as an empty string rather than null, so the upload always
                // receives two strings; clearing the quote field, for example, uploads "" as the
                // quote terms.
                String invoiceTerms = etInvoiceTerms.getText() != null && etInvoiceTerms.getText().length() > 0 ? String.valueOf(etInvoiceTerms.getText()) : "";
                String quoteTerms = etQuoteTerms.getText() != null && etQuoteTerms.getText().length() > 0 ? String.valueOf(etQuoteTerms.getText()) : "";

                updateUserTerms(invoiceTerms, quoteTerms);
            }
        });

        // Called only after handler and mainActivity are assigned, because the worker thread uses
        // both.
        getUserTerms();

        return rootView;
    }

    private void getUserTerms() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PaymentTermsResponse response = mainActivity.getConnectionHelper().getLatePaymentTerms();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // A field is overwritten only when the server returns a non-empty
                            // value, so a missing or empty term leaves the field's current text in
                            // place.
                            if (response.getData().getInvoiceTerms() != null && response.getData().getInvoiceTerms().length() > 0)
                                etInvoiceTerms.setText(response.getData().getInvoiceTerms());

                            if (response.getData().getQuoteTerms() != null && response.getData().getQuoteTerms().length() > 0)
                                etQuoteTerms.setText(response.getData().getQuoteTerms());
                        }
                    }
                });
            }
        }).start();
    }

    private void updateUserTerms(final String invoiceTerms, final String quoteTerms) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = mainActivity.getConnectionHelper().uploadLatePaymentTerms(invoiceTerms, quoteTerms);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the upload ran, and getContext
                        // and getActivity would then be unusable.
                        if (!isAdded()) return;
                        // On failure nothing is shown, and the screen stays open with the user's
                        // edits.
                        if (response != null && response.isSuccess()) {
                            Toast.makeText(getContext(), "Successfully saved terms", Toast.LENGTH_SHORT).show();
                            ((MainActivity) getActivity()).onBackPressed();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed name, equal to the fully qualified class name, for the Instabug fragment
        // interface.
        return "biz.cyrivia.gasapp.fragment.settings.LatePaymentTermsFragment";
    }
}
