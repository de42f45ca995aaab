/*
 * Shows a screen offering three ways to start an invoice (new, copy or from a quote) and passes
 * the customer context it was opened with on to the chosen screen. onCreateView reads the
 * arguments once into fields. Each click handler then builds a fresh Bundle from those fields and
 * navigates through the host activity, always under this fragment's BACKSTACK_TAG.
 */
package biz.cyrivia.gasapp.fragment.invoices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class InvoiceSelectionFragment extends Fragment implements InstabugSpannableFragment {
    public static final String BACKSTACK_TAG = "_invoiceSelectionFragment";

    public static final String ARG_FIRST_NAME = "_firstName";
    public static final String ARG_SURNAME = "_surname";

    private Toolbar tbToolbar;
    private MainActivity mainActivity;

    private String customerId;
    private String firstName, surname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_invoice_selection, container, false);

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();

        tbToolbar = view.findViewById(R.id.tbToolbar);

        // With no arguments, customerId, firstName and surname all stay null and are forwarded as
        // null by the handlers below.
        if (getArguments() != null) {
            customerId = getArguments().getString("_customerId");
            firstName = getArguments().getString(ARG_FIRST_NAME, null);
            surname = getArguments().getString(ARG_SURNAME, null);
        }

        tbToolbar.setTitle(getString(R.string.create_invoice));
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is delegated to the activity's own back handling instead of
                // popping this fragment directly.
                mainActivity.onBackPressed();
            }
        });

        view.findViewById(R.id.llNewInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("_customerId", customerId);
                NewInvoiceFragment fragment = new NewInvoiceFragment();
                fragment.setArguments(args);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.llCopyInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Unlike the other two paths, the customer id goes under "_ARG_COPY_INVOICE"
                // rather than "_customerId", so CustomerFragment must read that key.
                args.putString("_ARG_COPY_INVOICE", customerId);
                CustomerFragment fragment = new CustomerFragment();
                fragment.setArguments(args);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.llQuoteInvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Only the quote path forwards the names, plus a flag that opens the archived
                // quotes list for picking a quote for an invoice.
                args.putBoolean("_forInvoice", true);
                args.putString("_customerId", customerId);
                args.putString(ARG_FIRST_NAME, firstName);
                args.putString(ARG_SURNAME, surname);
                ArchivedQuotesFragment fragment = new ArchivedQuotesFragment();
                fragment.setArguments(args);
                mainActivity.navigate(fragment, BACKSTACK_TAG);
            }
        });

        return view;
    }

    @Override
    public String getInstabugName() {
        // A fixed string literal, so renaming or moving the class leaves the reported name
        // unchanged.
        return "biz.cyrivia.gasapp.fragment.invoices.InvoiceSelectionFragment";
    }
}
