/*
 * Builds a quote on one RecyclerView whose rows buildRows rebuilds from the fragment's fields
 * whenever any of them changes. loadQuote fetches a stored quote on a background thread and copies
 * it into those fields. The address, details and boiler dialogs write their confirmed values back
 * into the same fields. saveQuote uploads everything on another background thread; both threads
 * hand their results to the main thread through handler and check isAdded before touching the
 * screen. Because the fields live in the fragment and loaded guards the first load, a recreated
 * view shows the same state.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.databinding.FragmentCommonRecyclerBinding;
import biz.cyrivia.gasapp.databinding.ListitemInvoiceButtonBinding;
import biz.cyrivia.gasapp.databinding.ListitemQuoteAddBinding;
import biz.cyrivia.gasapp.databinding.ListitemQuoteAddressCheckBinding;
import biz.cyrivia.gasapp.databinding.ListitemQuoteBannerItemBinding;
import biz.cyrivia.gasapp.databinding.ListitemQuoteBoilerDetailsBinding;
import biz.cyrivia.gasapp.databinding.ListitemQuoteCustomerBinding;
import biz.cyrivia.gasapp.dialog.AddJobAddressDialog;
import biz.cyrivia.gasapp.dialog.AddQuoteBoilerDetailDialog;
import biz.cyrivia.gasapp.dialog.AddQuoteDetailsDialog;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.json.finance.OurQuoteResponse;
import biz.cyrivia.gasapp.json.finance.QuoteResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Creates a quote for a customer (argument "_customerId", a customer guid) or edits a stored one
 * (argument "_quoteId", an int). The screen is one list of rows: customer and date, the job
 * address switch and address, the quote details from AddQuoteDetailsDialog, the boiler details
 * from AddQuoteBoilerDetailDialog for a boiler installation, and the save button. A saved quote
 * opens QuoteChoiceFragment with the id the server gave it.
 */
public class NewQuoteFragment extends Fragment implements InstabugSpannableFragment {
    public static final String BACKSTACK_TAG = "_newQuoteFragment";
    public static final String ARG_CUSTOMER_ID = "_customerId";
    public static final String ARG_QUOTE_ID = "_quoteId";

    /**
     * Row view types; each row is an int array whose first entry is one of these.
     */
    private static final int TYPE_CUSTOMER = 0, TYPE_ADDRESS_CHECK = 1, TYPE_ADD = 2, TYPE_ADDRESS = 3,
            TYPE_DETAILS = 4, TYPE_BOILER = 5, TYPE_SAVE = 6;
    /**
     * Second entry of a TYPE_ADD row, which chooses its label and the dialog it opens.
     */
    private static final int ADD_ADDRESS = 0, ADD_DETAILS = 1, ADD_BOILER = 2;

    private MainActivity mainActivity;
    private Handler handler;
    private FragmentCommonRecyclerBinding bindings;
    /**
     * Rebuilt in full by buildRows; the adapter reads it directly by position.
     */
    private final ArrayList<int[]> rows = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new QuoteAdapter();

    /** 0 for a new quote, else the server id that saving updates. */
    private int quoteId = 0;
    /**
     * Sent with the quote as it is; stays 1 unless a loaded quote says otherwise.
     */
    private int showBankDetails = 1;
    /**
     * loaded stops a recreated view from fetching or looking up again; saving blocks a second
     * upload while one is running.
     */
    private boolean loaded = false, saving = false;
    private Customer customer;
    /**
     * Milliseconds since the epoch, shown as dd/MM/yyyy and changed by the date picker.
     */
    private long quoteDate = System.currentTimeMillis();
    private boolean sameAddress = true;
    /**
     * The job address, used only when sameAddress is false.
     */
    private String addr1, addr2, town, county, postcode;
    /** Null until the quote details dialog has been confirmed once. */
    private String jobType;
    private String jobDescription, price, validFor, presentAs, otherText, paymentTerms;
    /**
     * Each entry is a file path, a URL or Base64 text; photoData and showDetailsDialog tell them
     * apart.
     */
    private final String[] photos = new String[4];
    private boolean addVat = true;
    private String boiler, warranty, filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so the results posted to it run there.
        handler = new Handler();
        if (getArguments() != null) {
            quoteId = getArguments().getInt(ARG_QUOTE_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        bindings = FragmentCommonRecyclerBinding.inflate(inflater, container, false);
        // The title depends on the argument alone, so it is right before any load finishes.
        bindings.tbToolbar.setTitle(quoteId > 0 ? "Edit Quote" : "New Quote");
        bindings.tbToolbar.setNavigationOnClickListener(v -> mainActivity.onBackPressed());
        bindings.rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        bindings.rvItems.setAdapter(adapter);

        // The state lives in the fragment, so returning from the quote options keeps it.
        if (!loaded) {
            loaded = true;
            if (quoteId > 0) {
                loadQuote();
            } else if (getArguments() != null) {
                // customer is whatever getCustomer returns for that guid; while it is null the
                // save button stays disabled.
                customer = mainActivity.getDatabase().getCustomer(getArguments().getString(ARG_CUSTOMER_ID, ""));
            }
        }
        // Rows are built from the current fields at once, and a pending load rebuilds them again
        // when it ends.
        buildRows();
        return bindings.getRoot();
    }

    @Override
    public String getInstabugName() {
        return "New Quote";
    }

    private void loadQuote() {
        new Thread(() -> {
            // The network call runs on a worker thread, and its result is handed to the main
            // thread below.
            QuoteResponse response = mainActivity.getConnectionHelper().getQuote(String.valueOf(quoteId));
            handler.post(() -> {
                // The fragment may have left the screen while the request ran; in that case
                // nothing is shown or changed.
                if (!isAdded()) return;
                if (response == null || !response.isSuccess() || response.getQuote() == null) {
                    showError(response != null && response.getError() != null ? response.getError() : "Could not load this quote. Please try again later");
                    return;
                }
                Quote q = response.getQuote();
                // The local customer record is preferred; when there is none, one is built from
                // the name and contact fields stored on the quote.
                customer = q.getCustomerId() != null ? mainActivity.getDatabase().getCustomer(q.getCustomerId()) : null;
                if (customer == null) {
                    customer = new Customer(q.getCustomer_name(), q.getAddr1(), q.getAddr2(), q.getTown(), q.getCounty(), q.getPostcode(), q.getTelephone(), "", q.getEmail());
                }
                // A date of zero or less keeps the current time that was set when the fragment was
                // created.
                if (q.getQuoteDate() > 0) quoteDate = q.getQuoteDate();
                // With a separate job address the quote's address fields hold the job address.
                sameAddress = q.isSameAddress();
                if (!sameAddress) {
                    addr1 = q.getAddr1(); addr2 = q.getAddr2(); town = q.getTown(); county = q.getCounty(); postcode = q.getPostcode();
                }
                jobType = q.getJobType();
                jobDescription = q.getJobDescription();
                price = q.getPrice();
                validFor = q.getValid_for();
                presentAs = q.getTitle();
                addVat = q.shouldAddVAT();
                otherText = q.getOtherText();
                paymentTerms = q.getPaymentTerms();
                photos[0] = q.getPhoto1(); photos[1] = q.getPhoto2(); photos[2] = q.getPhoto3(); photos[3] = q.getPhoto4();
                boiler = q.getBoiler(); warranty = q.getWarranty(); filter = q.getFilter();
                showBankDetails = q.showBankDetails();
                buildRows();
            });
        }).start();
    }

    private void buildRows() {
        // Example: a new quote with no details and the same address gives four rows (customer,
        // address switch, add details, save); an installation with a filled separate address and
        // no boiler yet gives six (customer, switch, address, details, add boiler, save).
        rows.clear();
        rows.add(new int[]{TYPE_CUSTOMER});
        rows.add(new int[]{TYPE_ADDRESS_CHECK});
        // A separate address counts as filled once addr1 is non-empty; until then an add row asks
        // for it.
        if (!sameAddress) rows.add(addr1 != null && addr1.length() > 0 ? new int[]{TYPE_ADDRESS} : new int[]{TYPE_ADD, ADD_ADDRESS});
        rows.add(jobType != null ? new int[]{TYPE_DETAILS} : new int[]{TYPE_ADD, ADD_DETAILS});
        // The boiler row appears only for the installation job type, whatever boiler holds.
        if (Quote.TYPE_INSTALLATION.equals(jobType)) rows.add(boiler != null ? new int[]{TYPE_BOILER} : new int[]{TYPE_ADD, ADD_BOILER});
        rows.add(new int[]{TYPE_SAVE});
        // Every change redraws the whole list rather than single rows.
        adapter.notifyDataSetChanged();
    }

    private void showAddressDialog() {
        // The current job address is passed in so the dialog opens prefilled.
        AddJobAddressDialog dialog = AddJobAddressDialog.newInstance(BACKSTACK_TAG, addr1, addr2, town, county, postcode);
        dialog.setOnAddressConfirmedListener(new AddJobAddressDialog.OnAddressConfirmedListener() {
            @Override
            public void onAddressConfirmed(Dialog d, String address1, String address2, String city, String cty, String pc) {
                d.dismiss();
                // The address fields change only here, after the dialog confirms.
                addr1 = address1; addr2 = address2; town = city; county = cty; postcode = pc;
                buildRows();
            }
        });
        dialog.show(getChildFragmentManager(), "_JOB_ADDRESS_DIALOG");
    }

    private void showDetailsDialog() {
        Bundle args = new Bundle();
        // Every current value is passed so the dialog opens with what the quote already holds;
        // null values go in as null.
        args.putString(AddQuoteDetailsDialog.ARG_JOB_TYPE, jobType);
        args.putString(AddQuoteDetailsDialog.ARG_JOB_DESCRIPTION, jobDescription);
        args.putString(AddQuoteDetailsDialog.ARG_QUOTE_PRICE, price);
        args.putString(AddQuoteDetailsDialog.ARG_VALID_FOR, validFor);
        args.putString(AddQuoteDetailsDialog.ARG_PRESENT_AS, presentAs);
        args.putString(AddQuoteDetailsDialog.ARG_OTHER_TEXT, otherText);
        args.putString(AddQuoteDetailsDialog.ARG_PAYMENT_TERMS, paymentTerms);
        args.putBoolean(AddQuoteDetailsDialog.ARG_ADD_VAT, addVat);
        String[] photoKeys = {AddQuoteDetailsDialog.ARG_PHOTO1, AddQuoteDetailsDialog.ARG_PHOTO2, AddQuoteDetailsDialog.ARG_PHOTO3, AddQuoteDetailsDialog.ARG_PHOTO4};
        String[] encodedKeys = {AddQuoteDetailsDialog.ARG_PHOTO1_ENCODED, AddQuoteDetailsDialog.ARG_PHOTO2_ENCODED, AddQuoteDetailsDialog.ARG_PHOTO3_ENCODED, AddQuoteDetailsDialog.ARG_PHOTO4_ENCODED};
        for (int i = 0; i < 4; i++) {
            args.putString(photoKeys[i], photos[i]);
            // A stored quote's photo is an address or Base64 data; a new one is a file path.
            args.putBoolean(encodedKeys[i], photos[i] != null && !photos[i].startsWith("http") && !new File(photos[i]).exists());
        }
        AddQuoteDetailsDialog dialog = new AddQuoteDetailsDialog();
        dialog.setArguments(args);
        dialog.setOnQuoteDetailsConfirmedListener(new AddQuoteDetailsDialog.OnQuoteDetailsConfirmedListener() {
            @Override
            public void onQuoteDetailsConfirmed(Dialog d, String type, String description, String photo1, String photo2, String photo3, String photo4,
                                                String quotePrice, String valid, String presentedAs, boolean vat, String other, String terms) {
                d.dismiss();
                // Setting jobType turns the add-details row into the details row and, for an
                // installation, adds the boiler row.
                jobType = type; jobDescription = description; price = quotePrice; validFor = valid; presentAs = presentedAs;
                addVat = vat; otherText = other; paymentTerms = terms;
                photos[0] = photo1; photos[1] = photo2; photos[2] = photo3; photos[3] = photo4;
                buildRows();
            }
        });
        dialog.show(getChildFragmentManager(), "_QUOTE_DETAILS_DIALOG");
    }

    private void showBoilerDialog() {
        Bundle args = new Bundle();
        // Prefilled from the current boiler fields, which are null on a first entry.
        args.putString(AddQuoteBoilerDetailDialog.ARG_BRAND, boiler);
        args.putString(AddQuoteBoilerDetailDialog.ARG_WARRANTY, warranty);
        args.putString(AddQuoteBoilerDetailDialog.ARG_FILTER, filter);
        AddQuoteBoilerDetailDialog dialog = new AddQuoteBoilerDetailDialog();
        dialog.setArguments(args);
        dialog.setOnBoilerDetailsAddedListener(new AddQuoteBoilerDetailDialog.OnBoilerDetailsAddedListener() {
            @Override
            public void onBoilerDetailsAdded(Dialog d, String brand, String w, String f) {
                d.dismiss();
                boiler = brand; warranty = w; filter = f;
                buildRows();
            }
        });
        dialog.show(getChildFragmentManager(), "_BOILER_DETAILS_DIALOG");
    }

    /** A photo taken on the device is sent as Base64 JPEG; a stored one is sent as it came. */
    private static String photoData(String photo) {
        // Null becomes an empty string, which the upload sends for an empty slot.
        if (photo == null) return "";
        // Text that is not the path of an existing file, such as a URL or Base64 from a stored
        // quote, goes through unchanged.
        if (!new File(photo).exists()) return photo;
        Bitmap bm = BitmapFactory.decodeFile(photo);
        // A file that cannot be decoded as an image also sends an empty string.
        if (bm == null) return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoded as JPEG at quality 80, then as Base64 with DEFAULT flags, which wrap lines
        // and keep padding.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private void saveQuote() {
        // The same conditions enable the save button; the checks here also cover a click that
        // arrives while an upload is running.
        if (saving || customer == null || jobType == null) return;
        saving = true;
        // Read on the main thread before the worker starts, so the boiler fields are chosen by the
        // job type at the time of the click.
        final boolean isInstallation = Quote.TYPE_INSTALLATION.equals(jobType);
        new Thread(() -> {
            // The landline is used when it is set; an empty or null one falls back to the mobile.
            String telephone = customer.getTelephone() != null && customer.getTelephone().length() > 0 ? customer.getTelephone() : customer.getMobile();
            // Photos are encoded on this worker thread because photoData may decode and compress
            // files. Boiler, warranty and filter are sent as empty strings unless the job is an
            // installation. The address is the customer's when sameAddress is true, else the job
            // address. quoteId is sent as text, so a new quote sends "0".
            OurQuoteResponse response = mainActivity.getConnectionHelper().uploadQuoteToOurServer(otherText,
                    photoData(photos[0]), photoData(photos[1]), photoData(photos[2]), photoData(photos[3]),
                    addVat ? 1 : 0,
                    presentAs, isInstallation ? boiler : "", validFor, isInstallation ? warranty : "", isInstallation ? filter : "",
                    "", customer.getName(),
                    sameAddress ? customer.getAddress1() : addr1, "",
                    sameAddress ? customer.getAddress2() : addr2,
                    sameAddress ? customer.getTown() : town,
                    sameAddress ? customer.getCounty() : county,
                    sameAddress ? customer.getPostcode() : postcode,
                    telephone, jobType, customer.getEmail(), jobDescription, price,
                    String.valueOf(quoteId), customer.getGuid(), quoteDate, sameAddress, showBankDetails);
            handler.post(() -> {
                // Cleared before the isAdded check so a detached fragment does not stay locked.
                saving = false;
                if (!isAdded()) return;
                if (response != null && response.isSuccess()) {
                    // Saving again from here updates this quote instead of making another.
                    quoteId = response.getServerId();
                    // The options screen gets the new id as its form id, plus the customer's name
                    // and email for sending.
                    Bundle args = new Bundle();
                    args.putInt("_formId", quoteId);
                    args.putString("_title", "Quote Options");
                    args.putString("_nameforemail", customer.getName());
                    args.putString("_emailforemail", customer.getEmail());
                    QuoteChoiceFragment fragment = new QuoteChoiceFragment();
                    fragment.setArguments(args);
                    mainActivity.navigate(fragment, BACKSTACK_TAG);
                } else {
                    // The server's error text is shown when there is one, else a fixed message;
                    // saving is already cleared, so the user can try again.
                    showError(response != null && response.getError() != null ? response.getError() : "There was a problem sending your quote.  Please try again later");
                }
            });
        }).start();
    }

    private void showError(String message) {
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .build().show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    private class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The view type is the row's first entry, so all TYPE_ADD rows share one layout and
            // differ only in their second entry.
            return rows.get(position)[0];
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View v;
            switch (viewType) {
                case TYPE_CUSTOMER: v = ListitemQuoteCustomerBinding.inflate(inflater, parent, false).getRoot(); break;
                case TYPE_ADDRESS_CHECK: v = ListitemQuoteAddressCheckBinding.inflate(inflater, parent, false).getRoot(); break;
                case TYPE_ADD: v = ListitemQuoteAddBinding.inflate(inflater, parent, false).getRoot(); break;
                case TYPE_ADDRESS: v = inflater.inflate(R.layout.listitem_quote_job_address, parent, false); break;
                case TYPE_DETAILS: v = ListitemQuoteBannerItemBinding.inflate(inflater, parent, false).getRoot(); break;
                case TYPE_BOILER: v = ListitemQuoteBoilerDetailsBinding.inflate(inflater, parent, false).getRoot(); break;
                // The default case covers TYPE_SAVE, which reuses the invoice button layout.
                default: v = ListitemInvoiceButtonBinding.inflate(inflater, parent, false).getRoot(); break;
            }
            // An empty anonymous holder is enough because each bind looks its views up again from
            // itemView.
            return new RecyclerView.ViewHolder(v) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int[] row = rows.get(position);
            View v = holder.itemView;
            switch (row[0]) {
                case TYPE_CUSTOMER: {
                    ListitemQuoteCustomerBinding b = ListitemQuoteCustomerBinding.bind(v);
                    b.tvCustomerHeading.setText("Customer");
                    b.tvName.setText(customer != null ? customer.getName() : "");
                    b.tvAddress.setText(customer != null ? customer.getAddressString() : "");
                    b.tvPhone.setText(customer != null ? customer.getTelephone() : "");
                    b.tvEmail.setText(customer != null ? customer.getEmail() : "");
                    b.tvDateLabel.setText("Date");
                    // A fixed UK pattern, day first, whatever the device locale.
                    b.tvDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(quoteDate));
                    b.tvDate.setOnClickListener(view -> {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(quoteDate);
                        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
                            // DatePickerDialog months run from 0 to 11 like Calendar's, so the
                            // values go straight in; the time of day of the old quoteDate is kept.
                            c.set(year, month, day);
                            quoteDate = c.getTimeInMillis();
                            buildRows();
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    });
                    break;
                }
                case TYPE_ADDRESS_CHECK: {
                    ListitemQuoteAddressCheckBinding b = ListitemQuoteAddressCheckBinding.bind(v);
                    b.tvTitle.setText("Job address");
                    b.tvDescription.setText("Same as the customer's address");
                    // The listener is removed before setChecked so that restoring a recycled
                    // switch does not fire the previous listener and rebuild the list.
                    b.swSameAddress.setOnCheckedChangeListener(null);
                    b.swSameAddress.setChecked(sameAddress);
                    b.swSameAddress.setOnCheckedChangeListener((button, checked) -> {
                        sameAddress = checked;
                        // The rebuild is posted so the adapter is not changed from inside the
                        // switch's own callback.
                        bindings.rvItems.post(NewQuoteFragment.this::buildRows);
                    });
                    break;
                }
                case TYPE_ADD: {
                    ListitemQuoteAddBinding b = ListitemQuoteAddBinding.bind(v);
                    // Captured for the click listener, so a recycled view always opens the dialog
                    // of the row it was last bound to.
                    int what = row[1];
                    b.tvText.setText(what == ADD_ADDRESS ? getString(R.string.quote_add_job_address) : what == ADD_DETAILS ? "Add quote details" : "Add boiler details");
                    v.setOnClickListener(view -> {
                        if (what == ADD_ADDRESS) showAddressDialog();
                        else if (what == ADD_DETAILS) showDetailsDialog();
                        else showBoilerDialog();
                    });
                    break;
                }
                case TYPE_ADDRESS: {
                    ((android.widget.TextView) v.findViewById(R.id.tvAddress1)).setText(addr1);
                    ((android.widget.TextView) v.findViewById(R.id.tvAddress2)).setText(addr2);
                    ((android.widget.TextView) v.findViewById(R.id.tvCity)).setText(town);
                    ((android.widget.TextView) v.findViewById(R.id.tvCounty)).setText(county);
                    ((android.widget.TextView) v.findViewById(R.id.tvPostcode)).setText(postcode);
                    // Tapping the address reopens the dialog prefilled with it.
                    v.setOnClickListener(view -> showAddressDialog());
                    break;
                }
                case TYPE_DETAILS: {
                    ListitemQuoteBannerItemBinding b = ListitemQuoteBannerItemBinding.bind(v);
                    // Example: presentAs Quote, jobType Repair, price 250 and VAT on gives "Quote:
                    // Repair £250 + VAT".
                    b.tvValid.setText(presentAs + ": " + jobType + " £" + price + (addVat ? " + VAT" : ""));
                    b.tvValidFor.setText("Valid for " + validFor);
                    // A quote the server holds can be turned into an invoice.
                    b.btnInvoice.setVisibility(quoteId > 0 ? View.VISIBLE : View.GONE);
                    b.btnInvoice.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        // The invoice flow starts from the customer list and carries the quote id
                        // as text.
                        bundle.putString("_argQuoteIdForInvoice", String.valueOf(quoteId));
                        CustomerFragment customerFragment = new CustomerFragment();
                        customerFragment.setArguments(bundle);
                        mainActivity.navigate(customerFragment, BACKSTACK_TAG);
                    });
                    // Tapping anywhere else on the row edits the details.
                    v.setOnClickListener(view -> showDetailsDialog());
                    break;
                }
                case TYPE_BOILER: {
                    ListitemQuoteBoilerDetailsBinding b = ListitemQuoteBoilerDetailsBinding.bind(v);
                    b.tvBoilerTitle.setText("Boiler details");
                    b.tvBoilerBrandTitle.setText("Brand");
                    b.tvBoilerBrand.setText(boiler);
                    b.tvWarrantyTitle.setText("Warranty");
                    b.tvWarranty.setText(warranty);
                    b.tvFilterTitle.setText("Filter");
                    b.tvFilter.setText(filter);
                    v.setOnClickListener(view -> showBoilerDialog());
                    break;
                }
                default: {
                    ListitemInvoiceButtonBinding b = ListitemInvoiceButtonBinding.bind(v);
                    b.btn.setText("Save quote");
                    // Enabled only with a customer and a confirmed details dialog, the same guard
                    // that saveQuote checks.
                    b.btn.setEnabled(customer != null && jobType != null);
                    b.btn.setOnClickListener(view -> saveQuote());
                    break;
                }
            }
        }
    }
}
