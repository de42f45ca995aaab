/*
 * Builds and edits an invoice as one scrolling list. Each row is a ListItem subclass whose
 * getItemType also serves as the RecyclerView view type, and InvoiceAdapter binds each row by that
 * type. onCreateView gathers the invoice id, customer, edit flag and quote id from the arguments
 * and restores or loads the invoice lines; setupNewInvoiceView then rebuilds the whole items list
 * from invoice, quote and lines. Network calls run on plain threads and post their results back
 * through handler, after which the list is rebuilt or the totals recomputed. updateTotals and
 * updateTotalsWithDiscount recompute totals from the line rows, and finaliseInvoice reads the rows
 * back out to create or update the invoice on the server before opening ViewInvoiceFragment.
 */
package biz.cyrivia.gasapp.fragment.invoices;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.invoice.BusinessDetails;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.dialog.AddJobAddressDialog;
import biz.cyrivia.gasapp.dialog.InvoiceLineDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.finance.QuoteResponse;
import biz.cyrivia.gasapp.json.invoices.InvoiceResponse;
import biz.cyrivia.gasapp.json.invoices.SubmitInvoiceResponse;
import biz.cyrivia.gasapp.json.settings.PaymentDetailsResponse;
import biz.cyrivia.gasapp.util.ListItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Its state lives in the fields below and in the items list, which is the only data the adapter
 * reads; lines, invoice and quote feed each rebuild of that list.
 */
public class NewInvoiceFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Back stack tag used when navigating to the customer picker and when creating the job address
     * dialog.
     */
    public static final String BACKSTACK_TAG = "_newInvoiceFragment";

    private MainActivity mainActivity;
    private Database database;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;

    private Handler handler;

    private LinearLayoutManager layoutManager;

    /**
     * Rows shown by InvoiceAdapter, in this order: invoice number, customer, job address switch,
     * an optional address or add-address row, subheading, line rows or the empty notice, add-line
     * button, discount, totals, finalise button. updateTotals and the add-line handler find the
     * totals row and the buttons by counting back from the end, so that tail order must be kept.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Invoice lines kept in step with the InvoiceLineItem rows. updateTotals and removeInvoiceLine
     * rebuild it from items, it is saved in instance state, and it is sent to the server with the
     * invoice.
     */
    private ArrayList<InvoiceLine> lines = new ArrayList<>();
    /**
     * Quote fetched by getLinesFromQuote; stays null until that request succeeds.
     */
    private Quote quote;
    private String quoteId;
    /**
     * Set once the quote's line has been appended to lines. It is saved in instance state, so a
     * recreated fragment that fetches the quote again does not append a second copy.
     */
    private boolean quoteLineAdded;

    /**
     * Invoice number typed by the user, where an empty string means none. setupNewInvoiceView
     * resets it, restoring the stored value only when an invoice is being edited.
     */
    private String userInvoiceNumber;

    /**
     * Row kinds, returned by each ListItem's getItemType and used directly as adapter view types;
     * TYPE_INVOICE_NUMBER is declared further down with the value 0.
     */
    private final static int TYPE_ENGINEER = 0;
    private final static int TYPE_CUSTOMER = 1;
    private final static int TYPE_SUBHEADING = 2;
    private final static int TYPE_BUTTON = 3;
    private final static int TYPE_TOTALS = 4;
    private final static int TYPE_INVOICE_ITEM = 5;
    private final static int TYPE_EMPTY_ITEMS_NOTICE = 6;
    private final static int TYPE_DISCOUNT = 7;
    private final static int TYPE_JOB_ADDRESS_CHECK = 8;
    private final static int TYPE_ADD_ITEM = 9;
    private final static int TYPE_ADDRESS_ITEM = 10;

    /**
     * Kind given to the add-job-address row; the switch handler removes only AddItems of this
     * kind.
     */
    private final static int ADD_ADDRESS = 0;

    public static final String ARG_INVOICE_ID = "_invoiceId";
    public static final String ARG_EDIT = "_edit";
    public static final String ARG_QUOTE_ID = "_quoteId";

    /**
     * Server id of the invoice. It stays -1 when no argument supplies one, and lines are loaded
     * from the database only when it is above 0.
     */
    private long invoiceId = -1;
    private boolean isEdit = false;

    private int userId;

    private Invoice invoice;

    /**
     * Index at which the add-line handler inserts a new line row, computed as items.size() - 4,
     * which is the add-line button's position.
     */
    private int invoiceLinesPosition;

    /**
     * Guid of the selected customer, taken from the arguments or, in onResume, from shared
     * preferences; it is looked up in the database each time the list is rebuilt.
     */
    private String customerId;

    private InvoiceAdapter adapter;

    /**
     * Wires up the list and decides where the invoice comes from. With isEdit true it fetches the
     * invoice from the network when a connection is available and otherwise reads the local
     * database; with isEdit false it builds the new-invoice list at once. Payment details are
     * refreshed in the background whenever a connection is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        // Created on the main thread, so runnables posted to it from the worker threads below run
        // on the main thread, where views and items may be touched.
        handler = new Handler();
        userId = AuthenticationManager.getUser(getContext()).getId();

        tbToolbar = v.findViewById(R.id.tbToolbar);
        rvItems = v.findViewById(R.id.rvItems);

        if (getArguments() != null) {
            invoiceId = getArguments().getLong(ARG_INVOICE_ID, -1);


            if (getArguments().containsKey("_customerId")) {
                customerId = getArguments().getString("_customerId");
            }

            if (getArguments().containsKey(ARG_EDIT)) {
                isEdit = getArguments().getBoolean(ARG_EDIT);
            }

            if (getArguments().containsKey(ARG_QUOTE_ID)) {
                quoteId = getArguments().getString(ARG_QUOTE_ID);
            }
        }

        // Restored lines take precedence over the database copy: the next block reads the database
        // only when this leaves lines empty.
        if (savedInstanceState != null) {
            lines = savedInstanceState.getParcelableArrayList("lines");
            quoteLineAdded = savedInstanceState.getBoolean("quoteLineAdded");
        }

        Log.d("INVOICE", "Invoice id: " + invoiceId);

        // Lines for a saved invoice come from the local database, but only when nothing was
        // restored, so edits made before the fragment was recreated are kept.
        if (lines.size() <= 0 && invoiceId > 0) {
            Log.d("INVOICE", "lines.size: " + lines.size());
            ArrayList<InvoiceLine> invoiceLines = database.getInvoiceLines(invoiceId);

            Log.d("INVOICE", "Invoices from db size: " + invoiceLines);

            if (invoiceLines.size() > 0) {
                for (InvoiceLine line : invoiceLines) {
                    lines.add(line);
                }
            }
        }

        // The quote arrives asynchronously; when it does, its line is appended and the list is
        // rebuilt a second time.
        if (quoteId != null) {
            getLinesFromQuote();
        }

        tbToolbar.setTitle(getString(R.string.invoice));

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // The adapter must be attached before setupNewInvoiceView runs, because that method calls
        // notifyDataSetChanged or updateTotals on it.
        adapter = new InvoiceAdapter();

        layoutManager = new LinearLayoutManager(getContext());

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        rvItems.addItemDecoration(new decoration());

        if (isEdit) {
            if (mainActivity.getConnectionHelper().isNetworkAvailable(getContext())) {
                // Get the invoice from the network
                getInvoiceFromNetwork();
            } else {
                // Get data from database
                invoice = database.getInvoice(invoiceId);
                // Offline editing relies on an invoice stored in the database for invoiceId,
                // because setupNewInvoiceView reads invoice fields directly when isEdit is true.
                setupNewInvoiceView();
            }
        } else {
            setupNewInvoiceView();
        }

        if (mainActivity.getConnectionHelper().isNetworkAvailable(getContext())) {
            // Refreshes the stored business details, which the add-line button reads to choose the
            // default VAT setting.
            getPaymentDetailsFromNetwork();
        }

        return v;
    }

    /**
     * Picks up a customer chosen elsewhere. The id is read from default shared preferences and
     * removed with commit, so it is applied only once, and the list is then rebuilt with the new
     * customer.
     */
    @Override
    public void onResume() {
        super.onResume();


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());

        if (sp.contains("_customerId")) {
            customerId = sp.getString("_customerId", "");
            sp.edit().remove("_customerId").commit();


            setupNewInvoiceView();
        }
    }

    /**
     * Fetches payment details on a worker thread, then on the main thread stores them as business
     * details only when the response exists and reports success; a failure changes nothing.
     */
    private void getPaymentDetailsFromNetwork() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                PaymentDetailsResponse response = mainActivity.getConnectionHelper().getPaymentDetails(userId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            database.updateBusinessDetails(response.getData());
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Only lines and the quote-line flag are saved; everything else is rebuilt from the arguments,
     * the database or the network when the view is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelableArrayList("lines", lines);
        savedInstanceState.putBoolean("quoteLineAdded", quoteLineAdded);
    }

    /**
     * Rebuilds items from scratch using customerId, invoice, quote and lines, so row state not
     * held in those is replaced, for example a typed discount, a picked date or an added job
     * address. The isAdded check lets posted network callbacks call it safely after the fragment
     * has been detached.
     */
    private void setupNewInvoiceView() {
        if (!isAdded()) {
            return;
        }

        items.clear();

        Calendar calendar = Calendar.getInstance();

        Customer customer = database.getCustomer(customerId);

        // Cleared first, so a rebuild of a new invoice drops a number typed earlier. In edit mode
        // a non-empty stored user number is restored; the number shown is the user number if one
        // is set, otherwise the invoice's own number, and for a new invoice the fixed automatic
        // text.
        userInvoiceNumber = "";
        if (isEdit) {
            if (invoice.getUserInvoiceNumber() != null) {
                if (!invoice.getUserInvoiceNumber().isEmpty()) {
                    items.add(new InvoiceNumberItem(invoice.getUserInvoiceNumber()));
                    userInvoiceNumber = invoice.getUserInvoiceNumber();
                }
                else {
                    items.add(new InvoiceNumberItem(invoice.getInvoiceNumber()));
                }
            } else {
                items.add(new InvoiceNumberItem(invoice.getInvoiceNumber()));
            }


            // The stored date time is in seconds, so it is multiplied by 1000 for Calendar; for
            // example, 86,400 becomes 86,400,000 ms. A new invoice keeps the current time.
            calendar.setTimeInMillis(invoice.getDateTime() * 1000L);
        } else {
            items.add(new InvoiceNumberItem("Automatically Generated"));
        }

        Date date = calendar.getTime();

        // Add customer data
        items.add(new CustomerItem(customer, date));

        // Defaults to the customer address when there is neither an invoice nor a quote; for a
        // stored invoice, only a flag value of 1 means the same address.
        Boolean isJobAddressSameAsCustomerAddress = true;

        if (invoice != null) {
            isJobAddressSameAsCustomerAddress = invoice.getIsCustomerAddress() == 1 ? true : false;
        } else if (quote != null) {
            // A quote with its own job address starts with the switch off, matching the address row below.
            isJobAddressSameAsCustomerAddress = quote.isSameAddress();
        }

        // Add the job address check switch
        items.add(new JobAddressCheckItem(isJobAddressSameAsCustomerAddress, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (!isAdded()) {
                    return;
                }

                // The list change is posted to the RecyclerView, so it runs after the switch
                // callback returns rather than while the adapter may still be binding or laying
                // out rows.
                rvItems.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("INVOICE_FRAG", "isChecked = " + isChecked);

                        if (isChecked) {
                            // User has checked the same address switch, so we need to remove the job address item and the add address item

                            for (int i = 0; i < items.size(); i++) {
                                ListItem item = items.get(i);

                                // Removes the job address row and the add-address row, and records
                                // the new state on the switch row so that later binding and
                                // finaliseInvoice both see it.
                                if (item.getItemType() == TYPE_ADDRESS_ITEM) {
                                    items.remove(item);
                                } else if (item.getItemType() == TYPE_ADD_ITEM) {
                                    if (((AddItem) item).getAddType() == ADD_ADDRESS) {
                                        items.remove(item);
                                    }
                                } else if (item.getItemType() == TYPE_JOB_ADDRESS_CHECK) {
                                    ((JobAddressCheckItem) item).setChecked(isChecked);
                                }
                            }
                        } else {
                            // User has unchecked the same address switch, so we need to add the invoice's job address, or an add address item

                            for (int i = 0; i < items.size(); i++) {
                                ListItem item = items.get(i);

                                // The new row goes directly after the switch, at i + 1. The
                                // invoice's stored address is reused only when its first line is
                                // non-empty; otherwise the add-address row is inserted.
                                if (item.getItemType() == TYPE_JOB_ADDRESS_CHECK) {
                                    ((JobAddressCheckItem) item).setChecked(isChecked);

                                    if (invoice != null && invoice.getInstAddr1() != null && invoice.getInstAddr1().length() > 0) {
                                        items.add(i + 1, new AddressItem(invoice.getInstAddr1(),
                                                invoice.getInstAddr2(),
                                                invoice.getInstTown(),
                                                invoice.getInstCounty(),
                                                invoice.getInstPostcode()));
                                    } else {
                                        items.add(i + 1, new AddItem(getString(R.string.quote_add_job_address), ADD_ADDRESS));
                                    }
                                }

                            }
                        }

                        // A full refresh is used because rows were inserted or removed at
                        // positions that are not tracked one by one.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }));


        // Add installation address
        if (quote != null && !quote.isSameAddress()) {
            // A quote with its own address takes priority over the invoice's stored address; no
            // address row is added when the job uses the customer's address.
            items.add(new AddressItem(quote.getAddr1(),
                    quote.getAddr2(),
                    quote.getTown(),
                    quote.getCounty(),
                    quote.getPostcode()));
        } else if (invoice != null && invoice.getIsCustomerAddress() != 1){
            items.add(new AddressItem(invoice.getInstAddr1(),
                    invoice.getInstAddr2(),
                    invoice.getInstTown(),
                    invoice.getInstCounty(),
                    invoice.getInstPostcode()));
        }

        items.add(new SubheadingItem(getString(R.string.invoice_lines)));

        // With no lines, the empty notice row takes their place; the add-line handler removes it
        // before inserting the first line.
        if (lines.size() > 0) {
            for (InvoiceLine line : lines) {
                items.add(new InvoiceLineItem(line));
            }
        } else {
            items.add(new EmptyItem());
        }

        // The add-line button starts enabled, while the finalise button below starts disabled
        // until updateTotals finds at least one line.
        items.add(new ButtonItem(getString(R.string.add_a_line), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default VAT choice for a new line comes from the stored business details,
                // and is false when none are stored.
                BusinessDetails details = database.getBusinessDetails();
                boolean addVat = false;
                if (details != null) {
                    addVat = details.isDefaultVAT();
                }

                Bundle args = new Bundle();
                args.putBoolean("_addVat", addVat);

                InvoiceLineDialog dialog = new InvoiceLineDialog();
                dialog.setArguments(args);
                dialog.setOnInvoiceLineConfirmedListener(new InvoiceLineDialog.OnInvoiceLineConfirmedListener() {
                    @Override
                    public void onInvoiceLineConfirmed(Dialog dialog, InvoiceLine line) {
                        dialog.dismiss();

                        // The empty notice is removed only while lines is still empty, which is
                        // exactly when that notice is shown.
                        if (lines.size() == 0) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getItemType() == TYPE_EMPTY_ITEMS_NOTICE) {
                                    items.remove(i);
                                }
                            }
                        }


                        lines.add(line);
                        // At this point the tail of items is the add-line button, discount, totals
                        // and finalise rows, so size - 4 is the add-line button and the new row
                        // lands just before it, after the last line. For example, with invoice
                        // number, customer, switch, subheading, one line and the four tail rows,
                        // size is 9 and the new line is inserted at 5.
                        invoiceLinesPosition = items.size() - 4;
                        items.add(invoiceLinesPosition, new InvoiceLineItem(line));

                        // updateTotals rebuilds lines from the rows, recomputes the totals,
                        // enables the finalise button and refreshes the list.
                        updateTotals();
                    }
                });
                dialog.show(getChildFragmentManager(), "_INVOICE_DIALOG");
            }
        }));

        if (invoice != null) {
            // The invoice's getIsMonetaryDiscount value is used as the discount type;
            // finaliseInvoice writes the type back to the same field.
            items.add(new DiscountItem(invoice.getDiscount(), invoice.getIsMonetaryDiscount()));
        } else {
            // A new invoice starts with no discount and a type of 0.
            items.add(new DiscountItem(0, 0));
        }


        // Totals stay at zero until updateTotals fills them in; updateTotals expects this row to
        // be second from the end.
        items.add(new TotalsItem(0.0, 0.0, 0.0, 0.0));

        items.add(new ButtonItem(getString(R.string.finalise_invoice), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finaliseInvoice();
            }
        }));

        // Computed again once the tail rows exist, which gives the add-line button's index.
        invoiceLinesPosition = items.size() - 4;

        // updateTotals also refreshes the adapter, so only one of these two notifications is
        // needed.
        if (lines.size() > 0) {
            updateTotals();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sums the line rows into subtotal, VAT and total, where each line's VAT is its after-VAT
     * total minus its total. For a line of 100 that comes to 120 with VAT, plus a line of 50
     * without VAT, the subtotal is 150, VAT 20 and total 170 before any discount. It also rebuilds
     * lines from the rows in list order, so edits made to InvoiceLineItem objects reach lines.
     */
    private void updateTotals() {
        double subtotal = 0;
        double vat = 0;
        double total = 0;

        // Empties lines so that the loop below refills it from the rows, keeping both in the same
        // order.
        lines.removeAll(lines);

        for (ListItem item : items) {
            if (item.getItemType() == TYPE_INVOICE_ITEM) {
                InvoiceLineItem iItem = (InvoiceLineItem) item;

                subtotal = subtotal + iItem.getInvoiceLine().getTotal();
                vat = vat + (iItem.getInvoiceLine().getTotalAfterVat() - iItem.getInvoiceLine().getTotal());
                total = total + iItem.getInvoiceLine().getTotalAfterVat();

                lines.add(iItem.getInvoiceLine());
            }
        }

        // Relies on the totals row being second from the end and the finalise button last; if the
        // tail changes, these checks are simply skipped.
        if (items.get(items.size() - 2).getItemType() == TYPE_TOTALS) {
            TotalsItem tItem = (TotalsItem) items.get(items.size() - 2);

            tItem.setSubtotal(subtotal);
            tItem.setVat(vat);
            tItem.setTotal(total);
        }

        // Runs after the raw totals are stored, because it overwrites the total with the
        // discounted value.
        updateTotalsWithDiscount();

        if (items.get(items.size() - 1).getItemType() == TYPE_BUTTON) {
            ButtonItem bItem = (ButtonItem) items.get(items.size() - 1);

            // Matches on the title so that only the finalise button is toggled: it is enabled with
            // one or more lines and disabled with none.
            if (bItem.getTitle().equals(getString(R.string.finalise_invoice))) {
                if (lines.size() > 0) {
                    bItem.setEnabled(true);
                } else {
                    bItem.setEnabled(false);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the discount and its type from the discount row into the totals row, then recomputes
     * the total from subtotal plus VAT, so it can run without summing the lines again. For a
     * percent discount, 10 on a subtotal of 100 plus 20 VAT gives a multiplier of 0.9 and a total
     * of 108; an amount discount of 15 on the same figures gives 105. With no discount row, the
     * discount is 0 of the percent type.
     */
    private void updateTotalsWithDiscount() {
        double discount = 0;
        int discountType = Invoice.DISCOUNT_TYPE_PERCENT;
        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).getItemType() == TYPE_DISCOUNT) {
                DiscountItem item = (DiscountItem) items.get(i);

                discount = item.getDiscount();
                discountType = item.getDiscountType();
            }
        }

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).getItemType() == TYPE_TOTALS) {
                TotalsItem item = (TotalsItem) items.get(i);

                item.setDiscount(discount);
                item.setDiscountType(discountType);

                if (discountType == Invoice.DISCOUNT_TYPE_PERCENT) {
                    // Percentage discount
                    double multiplier = 1 - (discount / 100);

                    Log.d("INVOICE", "Discount: "+discount+" :: multiplier: " + multiplier + " :: oldTotal: " + item.getTotal());

                    item.setTotal((item.getSubtotal() + item.getVat()) * multiplier);
                } else {
                    // Monetary discount

                    Log.d("INVOICE", "Discount: "+discount+" :: oldTotal: " + item.getTotal());

                    item.setTotal((item.getSubtotal() + item.getVat()) - discount);
                }

                // Captured as final for the posted runnable, which refreshes only the totals row
                // after the current event; this method is also called from the discount row's own
                // listeners.
                final int finalI = i;

                rvItems.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(finalI);
                    }
                });
            }
        }

    }

    /**
     * Fetches the quote on a worker thread. On success it keeps the quote, turns the job
     * description and price into a single line of quantity 1, and rebuilds the list so the quote's
     * address and the new line appear; a failed or missing response leaves the list unchanged.
     */
    private void getLinesFromQuote() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                QuoteResponse response = ((MainActivity) getActivity())
                        .getConnectionHelper()
                        .getQuote(quoteId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            quote = response.getQuote();

                            String description = response.getQuote().getJobDescription();
                            // The price arrives as text; a value that does not parse as a number
                            // throws here on the main thread.
                            double cost = Double.parseDouble(response.getQuote().getPrice());
                            boolean addVat = response.getQuote().shouldAddVAT();
                            double total = 0;

                            // VAT is added at a fixed 20 percent, so a price of 250 gives a total
                            // of 300.
                            if(addVat){
                                total = cost * 1.2;
                            } else {
                                total = cost;
                            }

                            // Add the quote data as an invoice line
                            if (!quoteLineAdded) {
                                lines.add(new InvoiceLine(description, cost, 1, addVat, cost, total));
                                quoteLineAdded = true;
                            }

                            setupNewInvoiceView();
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Removes the row at position and rebuilds lines from the remaining rows. When no line is
     * left, the whole list is rebuilt so the empty notice returns and the finalise button starts
     * disabled; otherwise only the totals are recomputed. The position passed in is the one the
     * row had when it was bound.
     */
    private void removeInvoiceLine(int position) {
        items.remove(position);
        lines.clear();
        for (ListItem item : items) {
            if (item.getItemType() == TYPE_INVOICE_ITEM) {
                InvoiceLineItem iItem = (InvoiceLineItem) item;
                lines.add(iItem.getInvoiceLine());
            }
        }

        if (lines.size() == 0) {
            setupNewInvoiceView();
        } else {
            updateTotals();
        }
    }

    /**
     * Reads the current values back out of the rows rather than from fields: totals, date and
     * customer name, discount, switch state and job address. It then either updates the existing
     * invoice and calls updateInvoice, or builds a new Invoice and calls submitNewInvoice; both
     * send lines with the invoice.
     */
    private void finaliseInvoice() {
        int userId = AuthenticationManager.getUser(getContext()).getId();
        String customerGuid = customerId;

        String customerName = "";
        double subtotal = 0;
        double total = 0;
        double vat = 0;
        Calendar calendar = Calendar.getInstance();
        // 0 means no linked quote.
        int quoteId = (quote != null) ? quote.getId() : 0;
        int discountType = Invoice.DISCOUNT_TYPE_PERCENT;
        double discount = 0;
        // These start as the customer address with empty job address fields; when the switch is
        // on, the address row has been removed, so they stay that way.
        int isCustomerAddress = 1;
        String instAddr1 = "";
        String instAddr2 = "";
        String instTown = "";
        String instCounty = "";
        String instPostcode = "";

        // If more than one address row were present, the last one's values would be used.
        for (ListItem item : items) {
            if (item.getItemType() == TYPE_TOTALS) {
                TotalsItem tItem = (TotalsItem) item;

                subtotal = tItem.getSubtotal();
                vat = tItem.getVat();
                total = tItem.getTotal();
            } else if (item.getItemType() == TYPE_CUSTOMER) {
                CustomerItem cItem = (CustomerItem) item;

                calendar.setTime(cItem.getDate());
                // With no customer found, an edited invoice keeps its stored customer name.
                customerName = cItem.getCustomer() != null ? cItem.getCustomer().getName() : (invoice != null ? invoice.getCustomerName() : "");

                Log.d("NEW_INVOICE", "date: " + calendar.getTime());
            } else if (item.getItemType() == TYPE_DISCOUNT) {
                DiscountItem dItem = (DiscountItem) item;

                discountType = dItem.getDiscountType();
                discount = dItem.getDiscount();
            } else if (item.getItemType() == TYPE_JOB_ADDRESS_CHECK) {
                JobAddressCheckItem jacItem = (JobAddressCheckItem) item;

                // 1 means same as the customer address and 0 means a separate job address,
                // matching the flag read in setupNewInvoiceView.
                isCustomerAddress = jacItem.isChecked() ? 1 : 0;
            } else if (item.getItemType() == TYPE_ADDRESS_ITEM) {
                AddressItem aItem = (AddressItem) item;

                instAddr1 = aItem.getAddress1();
                instAddr2 = aItem.getAddress2();
                instTown = aItem.getCity();
                instCounty = aItem.getCounty();
                instPostcode = aItem.getPostcode();
            }
        }

        if (isEdit) {
            // Update invoice
            invoice.setSubtotal(subtotal);
            invoice.setVatTotal(vat);
            invoice.setTotal(total);
            // Converts milliseconds back to seconds, the unit setupNewInvoiceView reads.
            invoice.setDateTime(calendar.getTimeInMillis() / 1000);
            invoice.setCustomerName(customerName);
            invoice.setCustomerGuid(customerId);
            // The quote id is overwritten only when a quote was loaded during this session;
            // otherwise an edited invoice keeps its stored link.
            if (quote != null) {
                invoice.setQuoteId(quoteId);
            }
            invoice.setUserInvoiceNumber(userInvoiceNumber);
            invoice.setIsMonetaryDiscount(discountType);
            invoice.setDiscount(discount);
            invoice.setIsCustomerAddress(isCustomerAddress);
            invoice.setInstAddr1(instAddr1);
            invoice.setInstAddr2(instAddr2);
            invoice.setInstTown(instTown);
            invoice.setInstCounty(instCounty);
            invoice.setInstPostcode(instPostcode);

            updateInvoice();
        } else {
            // Create invoice
            invoice = new Invoice(userId,
                    customerGuid,
                    subtotal,
                    vat,
                    total,
                    false,
                    "00000",
                    userInvoiceNumber,
                    calendar.getTimeInMillis() / 1000,
                    customerName,
                    quoteId,
                    discountType,
                    discount,
                    isCustomerAddress,
                    instAddr1,
                    instAddr2,
                    instTown,
                    instCounty,
                    instPostcode);

            // submitNewInvoice reads the invoice field, which was just replaced with the new
            // object.
            submitNewInvoice();
        }
    }

    /**
     * Repeats the invoice fetch once. Unlike getInvoiceFromNetwork it does not retry on a null
     * response, so at most two requests are made. Success is judged only by a non-null response,
     * not by any success flag.
     */
    private void tryAgain() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                InvoiceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getInvoice(invoiceId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            invoice = response.getData();
                            database.updateInvoice(response.getData());
                            setupNewInvoiceView();
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Fetches the invoice for editing, saves it to the database and rebuilds the list; a null
     * response triggers one retry through tryAgain. Until a response arrives, invoice stays null
     * and the list stays empty.
     */
    private void getInvoiceFromNetwork() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                InvoiceResponse response = ((MainActivity) getActivity()).getConnectionHelper().getInvoice(invoiceId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            invoice = response.getData();
                            database.updateInvoice(response.getData());
                            setupNewInvoiceView();
                        } else {
                            tryAgain();
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Sends the new invoice and its lines from a worker thread. On success, and only while the
     * fragment is still attached, it opens ViewInvoiceFragment for the id the server returned,
     * using popBackstackAndNavigate with the main fragment's tag. On failure nothing is shown and
     * the user stays on this screen.
     */
    private void submitNewInvoice() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SubmitInvoiceResponse response = mainActivity.getConnectionHelper().submitNewInvoice(invoice, lines);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            if (!isAdded()) {
                                return;
                            }

                            Bundle args = new Bundle();
                            long id = response.getData().getId();
                            Log.d("RESPONSE", "id: "+id);
                            args.putLong("_invoiceId", id);


                            ViewInvoiceFragment fragment = new ViewInvoiceFragment();
                            fragment.setArguments(args);
                            mainActivity.popBackstackAndNavigate(fragment, "_MainFragment");
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Sends the edited invoice and its lines. On success it writes the invoice, and its lines
     * under invoiceId, to the local database and opens ViewInvoiceFragment for the same id.
     */
    private void updateInvoice() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                BaseResponse response = mainActivity.getConnectionHelper().updateInvoice(invoice, lines);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            Bundle args = new Bundle();

                            mainActivity.getDatabase().updateInvoice(invoice);

                            // The lines are copied into an array because the database call takes
                            // one.
                            InvoiceLine[] linesInDb = new InvoiceLine[lines.size()];

                            for (int i = 0; i < lines.size(); i++) {
                                linesInDb[i] = lines.get(i);
                            }

                            mainActivity.getDatabase().updateInvoiceLines(linesInDb, invoiceId);

                            args.putLong("_invoiceId", invoiceId);

                            ViewInvoiceFragment fragment = new ViewInvoiceFragment();
                            fragment.setArguments(args);
                            mainActivity.popBackstackAndNavigate(fragment, "_MainFragment");
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Adapter over items. Each position's view type is the row's getItemType; onCreateViewHolder
     * inflates the matching layout, and onBindViewHolder fills it in and attaches listeners that
     * change the row objects and call back into the fragment's totals and rebuild methods.
     */
    private class InvoiceAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_INVOICE_NUMBER) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_number, parent, false);
                return new InvoiceNumberViewHolder(v);
            } else if (viewType == TYPE_CUSTOMER) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_customer, parent, false);
                return new CustomerViewHolder(v);
            } else if (viewType == TYPE_SUBHEADING) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_subheading, parent, false);
                return new SubheadingViewHolder(v);
            } else if (viewType == TYPE_BUTTON) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_button, parent, false);
                return new ButtonViewHolder(v);
            } else if (viewType == TYPE_TOTALS) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_totals, parent, false);
                return new TotalsViewHolder(v);
            } else if (viewType == TYPE_INVOICE_ITEM) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_line, parent, false);
                return new InvoiceLineViewHolder(v);
            } else if (viewType == TYPE_EMPTY_ITEMS_NOTICE) {
                View v = getLayoutInflater().inflate(R.layout.listitem_empty_invoice_line, parent, false);
                return new EmptyItemsViewHolder(v);
            } else if (viewType == TYPE_DISCOUNT) {
                View v = getLayoutInflater().inflate(R.layout.listitem_invoice_discount, parent, false);
                return new DiscountViewHolder(v);
            } else if (viewType == TYPE_JOB_ADDRESS_CHECK) {
                View v = getLayoutInflater().inflate(R.layout.listitem_quote_address_check, parent, false);
                return new JobAddressCheckViewHolder(v);
            } else if (viewType == TYPE_ADD_ITEM) {
                View v = getLayoutInflater().inflate(R.layout.listitem_quote_add, parent, false);
                return new AddViewHolder(v);
            } else if (viewType == TYPE_ADDRESS_ITEM) {
                View v = getLayoutInflater().inflate(R.layout.listitem_quote_job_address, parent, false);
                return new AddressViewHolder(v);
            }

            // Reached only for a type with no branch above; each row type the fragment creates has
            // a branch.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int thisPosition) {
            int type = items.get(thisPosition).getItemType();

            if (type == TYPE_INVOICE_NUMBER) {
                InvoiceNumberViewHolder iHolder = (InvoiceNumberViewHolder) holder;
                final InvoiceNumberItem item = (InvoiceNumberItem) items.get(thisPosition);

                iHolder.tvInvoiceNumber.setText(item.getInvoiceNumber());

                // Tapping the number asks for a user invoice number, prefilled with the current
                // one.
                iHolder.tvInvoiceNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle("Invoice Number");

                        builder.setMessage("Please enter your invoice number below. Leave blank to revert to the auto-generated invoice number.");

                        final EditText input = new EditText(mainActivity);

                        input.setText(userInvoiceNumber);

                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.setView(input);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty entry clears userInvoiceNumber. The text shown then
                                // falls back to the invoice's own number when the edited invoice
                                // has a non-null user number, and otherwise to the fixed automatic
                                // text. The row object is updated too, so a later rebind shows the
                                // same text.
                                userInvoiceNumber = input.getText().toString();
                                String invoiceNumber = (userInvoiceNumber != null && userInvoiceNumber.length() > 0) ?
                                        userInvoiceNumber :
                                        (invoice != null && invoice.getUserInvoiceNumber() != null) ? invoice.getInvoiceNumber() : "Automatically Generated";
                                iHolder.tvInvoiceNumber.setText(invoiceNumber);
                                item.invoiceNumber = invoiceNumber;
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                });
            } else if (type == TYPE_CUSTOMER) {
                final CustomerViewHolder cHolder = (CustomerViewHolder) holder;
                final CustomerItem item = (CustomerItem) items.get(thisPosition);

                // With no customer found, the name and address views keep whatever text the layout
                // or an earlier binding left in them.
                if (item.getCustomer() != null) {
                    cHolder.tvName.setText(item.getCustomer().getName());

                    String address = null;
                    // Joins the address lines with commas, so three lines a, b and c give a, b, c;
                    // an address with no lines leaves the text null.
                    for (String line : item.getCustomer().getAddress()) {
                        if (address != null) {
                            address = address += ", " + line;
                        } else {
                            address = line;
                        }
                    }

                    cHolder.tvAddress.setText(address);
                }

                // Day/month/year format; the same formatter is reused when a new date is picked.
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
                final String dateString = dt.format(item.getDate());

                cHolder.tvDate.setText(dateString);

                cHolder.tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePicker = new DatePickerDialog(getContext());
                        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Starts from the current time and replaces only the year, month
                                // and day, so the stored time of day is the moment of picking. The
                                // date is held on the CustomerItem, which finaliseInvoice reads; a
                                // list rebuild replaces it with the invoice date or the current
                                // time.
                                Calendar calendar = Calendar.getInstance();

                                calendar.set(year, month, dayOfMonth);

                                item.setDate(calendar.getTime());

                                String dateString = dt.format(item.getDate());

                                cHolder.tvDate.setText(dateString);
                            }
                        });

                        datePicker.show();
                    }
                });
            } else if (type == TYPE_SUBHEADING) {
                SubheadingViewHolder sHolder = (SubheadingViewHolder) holder;
                SubheadingItem item = (SubheadingItem) items.get(thisPosition);

                sHolder.tvSubheading.setText(item.getSubheading());
            } else if (type == TYPE_BUTTON) {
                ButtonViewHolder bHolder = (ButtonViewHolder) holder;
                ButtonItem item = (ButtonItem) items.get(thisPosition);

                // The enabled state and the listener come from the row object on each bind, so
                // updateTotals can toggle the finalise button by changing its ButtonItem.
                bHolder.btn.setText(item.getTitle());
                bHolder.btn.setOnClickListener(item.getOnClickListener());
                bHolder.btn.setEnabled(item.isEnabled());
            } else if (type == TYPE_TOTALS) {
                TotalsViewHolder tHolder = (TotalsViewHolder) holder;
                TotalsItem item = (TotalsItem) items.get(thisPosition);

                // Amounts are formatted as UK currency.
                tHolder.tvSubtotalAmount.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getSubtotal()));
                tHolder.tvVatAmount.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getVat()));

                // The discount line is hidden when the discount is 0; a percent value is shown
                // with a percent sign and an amount as currency.
                if (item.getDiscount() > 0) {
                    if (item.getDiscountType() == Invoice.DISCOUNT_TYPE_PERCENT) {
                        tHolder.tvDiscount.setText(" - " + String.valueOf(item.getDiscount()) + "%");
                    } else {
                        tHolder.tvDiscount.setText(" - " + NumberFormat.getCurrencyInstance(Locale.UK).format(item.getDiscount()));
                    }
                    tHolder.llDiscount.setVisibility(View.VISIBLE);
                } else {
                    tHolder.llDiscount.setVisibility(View.GONE);
                }

                tHolder.tvTotalAmount.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getTotal()));
            } else if (type == TYPE_INVOICE_ITEM) {
                InvoiceLineViewHolder vHolder = (InvoiceLineViewHolder) holder;
                final InvoiceLineItem item = (InvoiceLineItem) items.get(thisPosition);

                // The before-VAT label is made invisible rather than gone, which keeps the row
                // layout the same for lines without VAT.
                if (item.getInvoiceLine().isAddVat()) {
                    vHolder.tvBeforeVat.setVisibility(View.VISIBLE);
                    vHolder.tvAddVat.setText(getString(R.string.yes));
                } else {
                    vHolder.tvBeforeVat.setVisibility(View.INVISIBLE);
                    vHolder.tvAddVat.setText(getString(R.string.no));
                }

                vHolder.tvQuantity.setText(String.valueOf(item.getInvoiceLine().getQuantity()));
                vHolder.tvDescription.setText(item.getInvoiceLine().getDescription());
                vHolder.tvCost.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getInvoiceLine().getCostEach()));
                vHolder.tvTotal.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getInvoiceLine().getTotal()));

                vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is prefilled from this line and allowed to delete it.
                        Bundle args = new Bundle();
                        args.putString("_description", item.getInvoiceLine().getDescription());
                        args.putDouble("_cost", item.getInvoiceLine().getCostEach());
                        args.putDouble("_quantity", item.getInvoiceLine().getQuantity());
                        args.putBoolean("_addVat", item.getInvoiceLine().isAddVat());
                        args.putBoolean("_canDelete", true);

                        InvoiceLineDialog dialog = new InvoiceLineDialog();
                        dialog.setArguments(args);
                        dialog.setOnInvoiceLineConfirmedListener(new InvoiceLineDialog.OnInvoiceLineConfirmedListener() {
                            @Override
                            public void onInvoiceLineConfirmed(Dialog d, InvoiceLine line) {
                                d.dismiss();
                                // Replaces the line object on the row; updateTotals then copies
                                // the rows back into lines, so lines picks up the edit.
                                item.setInvoiceLine(line);

                                updateTotals();
                            }
                        });

                        dialog.setOnInvoiceDeletedListener(new InvoiceLineDialog.OnInvoiceDeletedListener() {
                            @Override
                            public void onInvoiceDeleted(Dialog dialog) {
                                dialog.dismiss();

                                // Uses the position captured when this row was bound.
                                removeInvoiceLine(thisPosition);
                            }
                        });

                        dialog.show(getChildFragmentManager(), "_INVOICE_DIALOG");
                    }
                });
            } else if (type == TYPE_DISCOUNT) {
                final DiscountItem item = (DiscountItem) items.get(thisPosition);
                DiscountViewHolder dHolder = (DiscountViewHolder) holder;

                // Any type other than the amount type is shown as percent.
                dHolder.rbDiscountAmount.setChecked(item.getDiscountType() == Invoice.DISCOUNT_TYPE_AMOUNT);
                dHolder.rbDiscountPercent.setChecked(item.getDiscountType() != Invoice.DISCOUNT_TYPE_AMOUNT);

                // Changing the type updates the row and recomputes totals without parsing the text
                // again, so the same number is reinterpreted; for example, 10 percent becomes an
                // amount of 10.
                dHolder.rbDiscountAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            item.setDiscountType(Invoice.DISCOUNT_TYPE_AMOUNT);
                        } else {
                            item.setDiscountType(Invoice.DISCOUNT_TYPE_PERCENT);
                        }

                        updateTotalsWithDiscount();
                    }
                });

                dHolder.etDiscount.setText(String.valueOf(item.getDiscount()));

                final TextWatcher discountWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // The work is posted so that parsing happens after the text change has
                        // been applied; totals are then recomputed in a further posted runnable.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (editable != null && editable.length() > 0) {
                                    String discountString = String.valueOf(editable);
                                    double discount = 0.0d;

                                    try {
                                        // An amount is floored at 0, and a percentage is clamped
                                        // to the range 0 to 100, so 150 becomes 100. The field
                                        // text is not rewritten here; focus loss and the Done
                                        // action do that. Text that fails to parse leaves the
                                        // stored discount unchanged.
                                        discount = Double.valueOf(discountString);

                                        if (dHolder.rbDiscountAmount.isChecked()) {
                                            // Money
                                            if (discount < 0) {
                                                discount = 0;
                                            }
                                            item.setDiscountType(Invoice.DISCOUNT_TYPE_AMOUNT);
                                        } else {
                                            if (discount > 100) {
                                                discount = 100;
                                            } else if (discount < 0) {
                                                discount = 0;
                                            }
                                            item.setDiscountType(Invoice.DISCOUNT_TYPE_PERCENT);
                                        }

                                        item.setDiscount(discount);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // An empty field means no discount.
                                    item.setDiscount(0);
                                }

                                Log.d("INVOICE", "Discount updating totals");

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTotalsWithDiscount();
                                    }
                                });
                            }
                        });
                    }
                };

                dHolder.etDiscount.addTextChangedListener(discountWatcher);

                dHolder.etDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focusing the field clears it, which through the watcher sets the
                        // discount to 0 until a new value is typed.
                        if (hasFocus) {
                            dHolder.etDiscount.getText().clear();
                        } else {
                            // On leaving the field, the value is clamped and written back: a value
                            // above 100 becomes 100 only for the percent type, a value below 0
                            // becomes 0 for either type, and an empty field becomes 0.
                            if (dHolder.etDiscount.getText() != null && dHolder.etDiscount.getText().length() > 0) {
                                String discountString = String.valueOf(dHolder.etDiscount.getText());
                                double discount = 0.0d;

                                try {
                                    discount = Double.valueOf(discountString);

                                    if (discount > 100 && !dHolder.rbDiscountAmount.isChecked()) {
                                        discount = 100;
                                        dHolder.etDiscount.setText("100");
                                    } else if (discount < 0) {
                                        discount = 0;
                                        dHolder.etDiscount.setText("0");

                                    }

                                    item.setDiscount(discount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                dHolder.etDiscount.setText("0");
                                item.setDiscount(0);
                            }

                            updateTotalsWithDiscount();
                        }
                    }
                });

                dHolder.etDiscount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        Log.d("INVOICE", "Discount ime actionId: " + actionId);
                        // Done applies the same clamping and write-back as losing focus.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            Log.d("INVOICE", "Discount ime action done.");

                            if (dHolder.etDiscount.getText() != null && dHolder.etDiscount.getText().length() > 0) {
                                String discountString = String.valueOf(dHolder.etDiscount.getText());
                                double discount = 0.0d;

                                try {
                                    discount = Double.valueOf(discountString);

                                    if (discount > 100 && !dHolder.rbDiscountAmount.isChecked()) {
                                        discount = 100;
                                        dHolder.etDiscount.setText("100");

                                    } else if (discount < 0) {
                                        discount = 0;
                                        dHolder.etDiscount.setText("0");

                                    }

                                    item.setDiscount(discount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                dHolder.etDiscount.setText("0");
                                item.setDiscount(0);
                            }

                            updateTotalsWithDiscount();
                        }

                        // Returning false leaves the action unhandled, so the keyboard's default
                        // Done behaviour still happens.
                        return false;
                    }
                });
            } else if (type == TYPE_JOB_ADDRESS_CHECK) {
                final JobAddressCheckViewHolder jHolder = (JobAddressCheckViewHolder) holder;
                JobAddressCheckItem item = (JobAddressCheckItem) items.get(thisPosition);

                // The switch is set from the row before the row's listener is attached.
                jHolder.swSameAddress.setChecked(item.isChecked());
                jHolder.swSameAddress.setOnCheckedChangeListener(item.getOnCheckedChangeListener());
            } else if (type == TYPE_ADD_ITEM) {
                final AddViewHolder aHolder = (AddViewHolder) holder;
                final AddItem item = (AddItem) items.get(thisPosition);

                aHolder.tvText.setText(item.getText());

                aHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the add-job-address row opens the address dialog, and it is
                        // recognised by its text.
                        if (item.getText().equals(getString(R.string.quote_add_job_address))) {
                            Log.d("QUOTE", "Add address");

                            AddJobAddressDialog dialog = AddJobAddressDialog.newInstance(BACKSTACK_TAG);
                            dialog.setOnAddressConfirmedListener(new AddJobAddressDialog.OnAddressConfirmedListener() {
                                @Override
                                public void onAddressConfirmed(Dialog d, String address1, String address2, String city, String county, String postcode) {
                                    d.dismiss();

                                    // Inserting after the add row and then removing it leaves the
                                    // address in the add row's place: with the add row at 3, the
                                    // address goes in at 4 and moves to 3 after the removal.
                                    items.add(thisPosition + 1, new AddressItem(address1, address2, city, county, postcode));
                                    items.remove(thisPosition);

                                    adapter.notifyDataSetChanged();
                                }
                            });
                            dialog.show(getChildFragmentManager(), "_JOB_ADDRESS_DIALOG");
                        }
                    }
                });
            } else if (type == TYPE_ADDRESS_ITEM) {
                final AddressViewHolder aHolder = (AddressViewHolder) holder;
                final AddressItem item = (AddressItem) items.get(thisPosition);

                // Null parts are skipped, leaving the view's previous text in place.
                if (item.getAddress1() != null) {
                    aHolder.tvAddress1.setText(item.getAddress1());
                }

                if (item.getAddress2() != null) {
                    aHolder.tvAddress2.setText(item.getAddress2());
                }

                if (item.getCity() != null) {
                    aHolder.tvCity.setText(item.getCity());
                }

                if (item.getCounty() != null) {
                    aHolder.tvCounty.setText(item.getCounty());
                }

                if (item.getPostcode() != null) {
                    aHolder.tvPostcode.setText(item.getPostcode());
                }

                // Address editing is offered only when invoiceId is 0 or the invoice is being
                // edited.
                if (invoiceId == 0 || isEdit) {
                    // Enable address editing
                    aHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddJobAddressDialog dialog = AddJobAddressDialog.newInstance(BACKSTACK_TAG,
                                    item.getAddress1(),
                                    item.getAddress2(),
                                    item.getCity(),
                                    item.getCounty(),
                                    item.getPostcode());

                            dialog.setOnAddressConfirmedListener(new AddJobAddressDialog.OnAddressConfirmedListener() {
                                @Override
                                public void onAddressConfirmed(Dialog d, String address1, String address2, String city, String county, String postcode) {
                                    d.dismiss();

                                    // Updates both the row object, which finaliseInvoice reads,
                                    // and the visible views, so no adapter refresh is needed.
                                    item.setAddress1(address1);
                                    item.setAddress2(address2);
                                    item.setCity(city);
                                    item.setCounty(county);
                                    item.setPostcode(postcode);

                                    aHolder.tvAddress1.setText(address1);
                                    aHolder.tvAddress2.setText(address2);
                                    aHolder.tvCity.setText(city);
                                    aHolder.tvCounty.setText(county);
                                    aHolder.tvPostcode.setText(postcode);
                                }
                            });

                            dialog.show(getChildFragmentManager(), "_JOB_ADDRESS_DIALOG");
                        }
                    });
                }
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The type values serve as view types, so each kind of row gets its own pool of view
         * holders.
         */
        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            return items.get(position).getItemType();
        }
    }

    public class EmptyItemsViewHolder extends RecyclerView.ViewHolder {
        public EmptyItemsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Notice row shown in place of the lines while there are none.
     */
    public class EmptyItem extends ListItem {
        public EmptyItem() {

        }

        @Override
        public int getItemType() {
            return TYPE_EMPTY_ITEMS_NOTICE;
        }
    }

    /**
     * Adds a 16 pixel bottom offset to the last row only, found by comparing the view's layout
     * position with the last index of items.
     */
    public class decoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Apply bottom padding to the last item
            if (parent.getChildLayoutPosition(view) == (items.size() - 1))
                outRect.bottom = 16;
        }
    }

    /**
     * View type of the invoice number row.
     */
    private final static int TYPE_INVOICE_NUMBER = 0;

    private class InvoiceNumberViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInvoiceNumber;

        public InvoiceNumberViewHolder(View v) {
            super(v);

            tvInvoiceNumber = v.findViewById(R.id.tvInvoiceNumber);
        }
    }

    /**
     * invoiceNumber is also set directly from the number dialog in the adapter.
     */
    private class InvoiceNumberItem extends ListItem {
        private String invoiceNumber;

        public InvoiceNumberItem(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        @Override
        public int getItemType() {
            return TYPE_INVOICE_NUMBER;
        }
    }

    private class CustomerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDate;
        private TextView tvAddress;

        public CustomerViewHolder(View v) {
            super(v);

            tvName = v.findViewById(R.id.tvName);
            tvDate = v.findViewById(R.id.tvDate);
            tvAddress = v.findViewById(R.id.tvAddress);

            // Tapping the customer area opens CustomerFragment in change-customer mode on the back
            // stack; onResume then applies any customer id it finds in shared preferences.
            v.findViewById(R.id.click_target).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putBoolean("_changeCustomer", true);

                    CustomerFragment fragment = new CustomerFragment();
                    fragment.setArguments(args);

                    ((MainActivity)requireActivity()).navigate(fragment, BACKSTACK_TAG);
                }
            });
        }
    }

    /**
     * Holds the customer looked up by customerId, which may be null, and the invoice date that
     * finaliseInvoice reads.
     */
    private class CustomerItem extends ListItem {
        private Customer customer;
        private Date date;

        public CustomerItem(Customer customer, Date date) {
            this.customer = customer;
            this.date = date;
        }

        public Customer getCustomer() {
            return this.customer;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        @Override
        public int getItemType() {
            return TYPE_CUSTOMER;
        }
    }

    private class SubheadingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubheading;

        public SubheadingViewHolder(View v) {
            super(v);

            tvSubheading = v.findViewById(R.id.tvSubheading);
        }
    }

    private class SubheadingItem extends ListItem {
        private String subheading;

        public SubheadingItem(String subheading) {
            this.subheading = subheading;
        }

        public String getSubheading() {
            return this.subheading;
        }

        @Override
        public int getItemType() {
            return TYPE_SUBHEADING;
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        private Button btn;

        public ButtonViewHolder(View v) {
            super(v);

            btn = v.findViewById(R.id.btn);
        }
    }

    /**
     * Button row; its title is also how updateTotals recognises the finalise button.
     */
    private class ButtonItem extends ListItem {
        private String title;
        private View.OnClickListener onClickListener;
        private boolean isEnabled;

        public ButtonItem(String title, boolean isEnabled, View.OnClickListener onClickListener) {
            this.title = title;
            this.onClickListener = onClickListener;
            this.isEnabled = isEnabled;
        }

        public String getTitle() {
            return title;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        @Override
        public int getItemType() {
            return TYPE_BUTTON;
        }
    }

    public class InvoiceLineViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDescription;
        private TextView tvCost;
        private TextView tvQuantity;
        private TextView tvTotal;
        private TextView tvAddVat;
        private TextView tvBeforeVat;

        public InvoiceLineViewHolder(View v) {
            super(v);

            tvDescription = v.findViewById(R.id.tvDescription);
            tvCost = v.findViewById(R.id.tvCost);
            tvQuantity = v.findViewById(R.id.tvQty);
            tvTotal = v.findViewById(R.id.tvTotal);
            tvAddVat = v.findViewById(R.id.tvAddVat);
            tvBeforeVat = v.findViewById(R.id.tvBeforeVat);
        }
    }

    /**
     * Line row; its line object is what lines is rebuilt from.
     */
    public class InvoiceLineItem extends ListItem {
        private InvoiceLine invoiceLine;

        public InvoiceLineItem(InvoiceLine line) {
            this.invoiceLine = line;
        }

        public InvoiceLine getInvoiceLine() {
            return invoiceLine;
        }

        public void setInvoiceLine(InvoiceLine line) {
            this.invoiceLine = line;
        }

        @Override
        public int getItemType() {
            return TYPE_INVOICE_ITEM;
        }
    }

    private class TotalsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubtotalAmount;
        private TextView tvVatAmount;
        private TextView tvTotalAmount;
        private TextView tvDiscount;

        private LinearLayout llDiscount;

        public TotalsViewHolder(View v) {
            super(v);

            tvSubtotalAmount = v.findViewById(R.id.tvSubtotalAmount);
            tvVatAmount = v.findViewById(R.id.tvVatAmount);
            tvTotalAmount = v.findViewById(R.id.tvTotalAmount);
            tvDiscount = v.findViewById(R.id.tvDiscount);

            llDiscount = v.findViewById(R.id.llDiscount);
        }
    }

    /**
     * Totals row. discountType stays 0 until updateTotalsWithDiscount copies the type from the
     * discount row, and after that call total holds the discounted value.
     */
    private class TotalsItem extends ListItem {
        double subtotal;
        double vat;
        double total;
        double discount;
        int discountType;

        public TotalsItem(double subtotal, double vat, double total, double discount) {
            this.subtotal = subtotal;
            this.vat = vat;
            this.total = total;
            this.discount = discount;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public double getVat() {
            return vat;
        }

        public double getTotal() {
            return total;
        }

        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

        public void setVat(double vat) {
            this.vat = vat;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        @Override
        public int getItemType() {
            return TYPE_TOTALS;
        }
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rbDiscountPercent;
        private RadioButton rbDiscountAmount;
        private EditText etDiscount;

        public DiscountViewHolder(View v) {
            super(v);

            rbDiscountPercent = v.findViewById(R.id.rbPercent);
            rbDiscountAmount = v.findViewById(R.id.rbAmount);

            etDiscount = v.findViewById(R.id.etDiscount);

            // Done is the keyboard action, and the editor action listener in onBindViewHolder
            // handles it.
            etDiscount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Discount row. discount is a percentage or an amount depending on discountType; the row's
     * listeners write both, and updateTotalsWithDiscount and finaliseInvoice read them.
     */
    public class DiscountItem extends ListItem {
        private double discount;
        private int discountType;

        public DiscountItem(double discount, int discountType) {
            this.discount = discount;
            this.discountType = discountType;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getDiscountType() {
            return discountType;
        }

        public void setDiscountType(int discountType) {
            this.discountType = discountType;
        }

        @Override
        public int getItemType() {
            return TYPE_DISCOUNT;
        }
    }

    private class JobAddressCheckViewHolder extends RecyclerView.ViewHolder {
        private SwitchCompat swSameAddress;

        public JobAddressCheckViewHolder(View v) {
            super(v);

            swSameAddress = v.findViewById(R.id.swSameAddress);

        }
    }

    /**
     * Switch row; isChecked follows the switch and is what finaliseInvoice reads as the
     * same-address flag.
     */
    private class JobAddressCheckItem extends ListItem {
        private boolean isChecked;

        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

        public JobAddressCheckItem(boolean isChecked, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            this.isChecked = isChecked;
            this.onCheckedChangeListener = onCheckedChangeListener;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
            return onCheckedChangeListener;
        }

        @Override
        public int getItemType() {
            return TYPE_JOB_ADDRESS_CHECK;
        }
    }

    private class AddViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvText;

        public AddViewHolder(View v) {
            super(v);

            tvText = v.findViewById(R.id.tvText);
        }
    }

    /**
     * Row that prompts the user to add something; addType says what, and ADD_ADDRESS is the only
     * kind created.
     */
    private class AddItem extends ListItem {
        private String text;
        private int addType;

        public AddItem(String text, int addType) {
            this.text = text;
            this.addType = addType;
        }

        public String getText() {
            return text;
        }

        public int getAddType() {
            return addType;
        }

        @Override
        public int getItemType() {
            return TYPE_ADD_ITEM;
        }
    }

    private class AddressViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvAddress1;
        private AppCompatTextView tvAddress2;
        private AppCompatTextView tvCity;
        private AppCompatTextView tvCounty;
        private AppCompatTextView tvPostcode;

        public AddressViewHolder(View v) {
            super(v);

            tvAddress1 = v.findViewById(R.id.tvAddress1);
            tvAddress2 = v.findViewById(R.id.tvAddress2);
            tvCity = v.findViewById(R.id.tvCity);
            tvCounty = v.findViewById(R.id.tvCounty);
            tvPostcode = v.findViewById(R.id.tvPostcode);
        }
    }

    /**
     * Job address row; its fields can be edited through the address dialog and are read by
     * finaliseInvoice.
     */
    private class AddressItem extends ListItem {
        private String address1;
        private String address2;
        private String city;
        private String county;
        private String postcode;

        public AddressItem(String address1, String address2, String city, String county, String postcode) {
            this.address1 = address1;
            this.address2 = address2;
            this.city = city;
            this.county = county;
            this.postcode = postcode;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        @Override
        public int getItemType() {
            return TYPE_ADDRESS_ITEM;
        }
    }

    /**
     * Name used for this screen by the Instabug performance monitoring interface, given as a fixed
     * string of the class name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.invoices.NewInvoiceFragment";
    }
}
