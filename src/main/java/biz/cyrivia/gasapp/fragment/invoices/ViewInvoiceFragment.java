/*
 * Shows one invoice, chosen by the id in the fragment arguments, as a scrolling list of typed
 * rows, and offers actions on it: marking it paid, downloading its PDF and handing the file to a
 * share sheet, an export through InvoiceUtil, and copying or editing. When a connection is
 * available the invoice and its lines come from the server and are then written to the local
 * Database; otherwise they are read straight from the Database. Network calls made here run on
 * plain threads, and their results are posted back through the main-thread Handler, which then
 * changes the shared fields invoice, lines and items. setupView rebuilds items from those fields,
 * and the nested InvoiceAdapter turns each ListItem into a view holder chosen by its type code.
 */
package biz.cyrivia.gasapp.fragment.invoices;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.dialog.FileOptionBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment;
import biz.cyrivia.gasapp.fragment.toolbox.customers.ViewCustomerFormsFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.invoices.InvoiceResponse;
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.InvoiceUtil;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class ViewInvoiceFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Tag this fragment passes to MainActivity.navigate when it opens the edit screen or the
     * customer forms list.
     */
    public static final String BACKSTACK_TAG = "_viewInvoiceFragment";
    /**
     * Argument key holding the invoice id as a long; the same key carries the id on to
     * NewInvoiceFragment when editing.
     */
    public static final String ARG_INVOICE_ID = "_invoiceId";

    /**
     * View-type codes: each ListItem subclass below returns one from getItemType, and
     * InvoiceAdapter uses it to pick both the layout and the view-holder class, so every code must
     * stay distinct and have a branch in onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_INVOICE_NUMBER = 0;
    private static final int TYPE_CUSTOMER = 1;
    private static final int TYPE_SUBHEADING = 2;
    private static final int TYPE_BUTTON = 3;
    private static final int TYPE_TOTALS = 4;
    private static final int TYPE_INVOICE_ITEM = 5;
    private static final int TYPE_EMPTY_ITEMS_NOTICE = 6;
    private static final int TYPE_PAYMENT_BANNER = 7;
    private static final int TYPE_ADDRESS_ITEM = 8;

    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private LinearLayoutManager layoutManager;
    private InvoiceAdapter adapter;

    /**
     * Rows currently shown. setupView rebuilds them from scratch, and the adapter, the item
     * decoration and getCustomerFromNetwork read them; they are only changed on the main thread.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Lines of the current invoice. The network path copies them in from the response array, while
     * the database path replaces the list object with the one the Database returns.
     */
    private ArrayList<InvoiceLine> lines = new ArrayList<>();

    /**
     * Assigned by getInvoiceFromNetwork or getInvoiceFromDatabase before either calls setupView,
     * and updated in place by markAsPaid.
     */
    private Invoice invoice;

    private MainActivity mainActivity;
    private Database database;
    /**
     * Created on the main thread in onCreateView, so runnables posted to it from worker threads
     * run on the main thread.
     */
    private Handler handler;

    /**
     * Read from ARG_INVOICE_ID, and stays 0 when the fragment has no arguments. It is narrowed to
     * int for the pay and PDF calls.
     */
    private long invoiceId;
    /**
     * Email of the customer, taken from the local or the fetched customer. It is passed to the
     * file sheet as the recipient only when non-null.
     */
    private String customerEmail;

    /**
     * Dialog currently shown for a PDF download or an export. Each summonProgressDialog call
     * replaces it, and the completion or error callbacks dismiss it.
     */
    private ExplodingProgressDialog progressDialog;

    /**
     * Subject used when sharing the PDF. setupView builds it from the job address or the
     * customer's first address line, and leaves it empty when neither applies.
     */
    private String invoiceEmailSubject;

    /**
     * The activity and database are fetched, and the adapter is attached, before loading starts,
     * because both load paths end in setupView, which reads the database and notifies the adapter.
     * The database path runs synchronously, so when offline the list is already filled before the
     * view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);

        handler = new Handler();

        tbToolbar.setTitle(getString(R.string.invoice));
        // The navigation icon hands off to MainActivity.onBackPressed.
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        handler = new Handler();

        if (getArguments() != null) {
            invoiceId = getArguments().getLong(ARG_INVOICE_ID);
        }

        adapter = new InvoiceAdapter();
        layoutManager = new LinearLayoutManager(getContext());

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);
        rvItems.addItemDecoration(new decoration());

        // The source is chosen once: with a connection the server copy is fetched and cached, and
        // without one the cached copy is shown.
        if (ConnectionHelper.isNetworkAvailable(getContext()))
            getInvoiceFromNetwork();
        else
            getInvoiceFromDatabase();

        return view;
    }

    /**
     * Fetches on a worker thread, then on the main thread accepts the response only when it is
     * non-null, successful and carries data. On success it refills lines from the response array,
     * so a null or empty array leaves lines empty. It then writes the invoice and its lines to the
     * Database, so a later offline open shows them, and rebuilds the list. For any other response
     * the posted runnable does nothing and the list stays as it was.
     */
    private void getInvoiceFromNetwork() {
        Log.d("CONNECTION_HELPER", "InvoiceId: " + invoiceId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InvoiceResponse response = mainActivity.getConnectionHelper().getInvoice(invoiceId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            invoice = response.getData();

                            lines.clear();

                            if (response.getData().getInvoiceLines() != null && response.getData().getInvoiceLines().length > 0)
                                for (InvoiceLine line : response.getData().getInvoiceLines())
                                    lines.add(line);

                            database.updateInvoice(response.getData());
                            database.updateInvoiceLines(response.getData().getInvoiceLines(), response.getData().getId());

                            setupView();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the calling main thread. lines is reassigned to the list the Database returns, so
     * the clear only touches the previous list object.
     */
    private void getInvoiceFromDatabase() {
        invoice = database.getInvoice(invoiceId);

        lines.clear();
        lines = database.getInvoiceLines(invoiceId);

        setupView();
    }

    /**
     * timePaid is in seconds, matching how the invoice stores its dates. The local invoice, its
     * Database row and the list change only after the server reports success, so a failed request
     * leaves the banner showing unpaid.
     */
    private void markAsPaid(final long timePaid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = mainActivity.getConnectionHelper().payInvoice((int) invoiceId, timePaid);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess()) {
                            invoice.setDatePaid(timePaid);
                            invoice.setPaid(true);

                            database.updateInvoice(invoice);

                            setupView();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds every row in display order: payment banner, invoice number, customer (or a later
     * network insert at that spot), the optional job address, the lines subheading, one row per
     * line, totals, and then the PDF, export and copy-or-edit buttons. The isAdded guard matters
     * because this runs from posted callbacks that can arrive after the fragment is detached, when
     * getString would throw.
     */
    private void setupView() {
        if (!isAdded())
            return;

        items.clear();
        items.add(new PaymentBannerItem(invoice.isPaid(), invoice.getDatePaid(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.getInstance gives the current time. Dividing its milliseconds by 1000
                // gives seconds, so 5,000 ms becomes 5.
                Calendar calendar = Calendar.getInstance();

                markAsPaid(calendar.getTimeInMillis() / 1000);
            }
        }));

        // A user-entered invoice number wins when it is non-empty; otherwise the generated number
        // is shown.
        if (invoice.getUserInvoiceNumber() != null && invoice.getUserInvoiceNumber().length() > 0)
            items.add(new InvoiceNumberItem(invoice.getUserInvoiceNumber()));
        else
            items.add(new InvoiceNumberItem(invoice.getInvoiceNumber()));

        // The invoice dateTime is stored in seconds. Multiplying by 1000L, in long arithmetic,
        // gives the milliseconds that Calendar expects.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(invoice.getDateTime() * 1000L);

        // The customer is looked up first in the local Database, by the guid stored on the
        // invoice.
        final Customer customer = database.getCustomer(invoice.getCustomerGuid());

        if (customer != null) {
            items.add(new CustomerItem(customer, calendar.getTime()));

            if (customer.getEmail() != null)
                customerEmail = customer.getEmail();
        } else {
            // With no local customer, items.size() is captured now. It is 2, with the banner at 0
            // and the number at 1, so the fetched customer row is inserted right after the invoice
            // number even though more rows are added before the fetch returns.
            getCustomerFromNetwork(items.size(), calendar);
        }

        invoiceEmailSubject = "";

        // A value of 0 means the job has its own installation address, which is shown as a
        // separate row and used for the email subject. Otherwise the subject uses the customer's
        // first address line, and it stays empty when no customer was found locally.
        if (invoice.getIsCustomerAddress() == 0){
            items.add(new AddressItem(
                    invoice.getInstAddr1(),
                    invoice.getInstAddr2(),
                    invoice.getInstTown(),
                    invoice.getInstCounty(),
                    invoice.getInstPostcode()
            ));

            invoiceEmailSubject = "Invoice for: " + invoice.getInstAddr1();
        } else if (customer != null){
            invoiceEmailSubject = "Invoice for: " + customer.getAddress1();
        }



        items.add(new SubheadingItem(getString(R.string.invoice_lines)));

        for (InvoiceLine line : lines) {
            items.add(new InvoiceLineItem(line));
        }

        // Totals use the figures stored on the invoice; nothing is recalculated from the lines
        // here.
        items.add(new TotalsItem(
                invoice.getSubtotal(),
                invoice.getVatTotal(),
                invoice.getTotal(),
                invoice.getDiscount(),
                invoice.getIsMonetaryDiscount())
        );

        items.add(new ButtonItem(getString(R.string.invoice_pdf), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPDFDownloadProcedure((int) invoiceId);
            }
        }));

        items.add(new ButtonItem(getString(R.string.invoice_export_xero), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export runs only when PremiumUpgradeUtil returns true; otherwise the click
                // ends here.
                boolean isPaid = PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), ViewInvoiceFragment.this, "_SUBSCRIPTION_DIALOG");

                if (isPaid) {
                    getXeroExportFromNetwork();
                }
            }
        }));

        // A paid invoice offers a copy, which opens CustomerFragment with the source invoice id.
        // An unpaid invoice offers editing, which opens NewInvoiceFragment with the edit flag, the
        // invoice id and the customer guid.
        if (invoice.isPaid())
            items.add(new ButtonItem(getString(R.string.copy_invoice), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putLong("_argCopyInvoiceFromInvoice", invoiceId);

                    CustomerFragment fragment = new CustomerFragment();
                    fragment.setArguments(args);

                    mainActivity.popBackstackAndNavigate(fragment, "_MainFragment");
                }
            }));
        else {
            items.add(new ButtonItem(getString(R.string.edit_invoice), true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putBoolean("_edit", true);
                    args.putLong(ARG_INVOICE_ID, invoiceId);
                    args.putString("_customerId", invoice.getCustomerGuid());

                    NewInvoiceFragment fragment = new NewInvoiceFragment();
                    fragment.setArguments(args);

                    mainActivity.navigate(fragment, BACKSTACK_TAG);
                }
            }));
        }

        // A full notify is used because the list is rebuilt from scratch and the row count can
        // change between calls.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the whole customer list and matches it against the invoice's customer guid here.
     * Each matching customer is cached in the Database, supplies the email if it has one, and is
     * inserted as a row at the given position. Nothing changes when the response is null,
     * unsuccessful or empty.
     */
    private void getCustomerFromNetwork(final int position, final Calendar calendar) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomerResponse response = mainActivity.getConnectionHelper().getCustomers();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isSuccess() && response.getData().size() > 0) {
                            for (Customer customer : response.getData())
                                if (customer.getGuid().equals(invoice.getCustomerGuid())) {
                                    database.insertCustomer(customer);

                                    if (customer.getEmail() != null)
                                        customerEmail = customer.getEmail();

                                    items.add(position, new CustomerItem(customer, calendar.getTime()));
                                }

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Android 13 (API 33, TIRAMISU) and later download directly. Below that, MainActivity asks for
     * WRITE_EXTERNAL_STORAGE with a rationale string, and the download starts only from the result
     * callback.
     */
    private void startPDFDownloadProcedure(final int invoiceId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            executeDownload(invoiceId);

        else {
            ((MainActivity) getActivity()).requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    getString(R.string.invoice_export_permission_rationale),
                    new MainActivity.OnPermissionRequestListener() {
                        @Override
                        public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                            // The download starts when the first result is granted; the SDK check
                            // repeats the condition of the outer branch.
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                executeDownload(invoiceId);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then downloads on a named worker thread into a
     * folder under the app's files directory. Progress and errors from the callback are posted to
     * the main thread. When the call returns, the result is posted as well: the dialog is
     * dismissed and either the file sheet opens or a generic error appears.
     */
    private void executeDownload(final int invoiceId) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy_HHmmss", Locale.getDefault());

        final String downloadDirectory = getActivity().getFilesDir() + "/GasAppUk/";
        // The name carries a timestamp of day, short month name, year and hours, minutes and
        // seconds, so downloads made in different seconds get different names.
        final String downloadFilename = "GasAppUk_Invoice_" + sdf.format(new Date()) + ".pdf";

        summonProgressDialog();

        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The download call blocks this worker thread, and the path it returns is checked
                // against null once back on the main thread.
                final String filepath = ((MainActivity) getActivity()).getConnectionHelper().downloadInvoicePDF(invoiceId, downloadDirectory, downloadFilename, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(final long bytesDownloaded, final long length, String sessionId) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Byte counts are narrowed from long to int for the dialog.
                                updateProgressDialogProgress((int) bytesDownloaded, (int) length);
                            }
                        });
                    }

                    @Override
                    public void onError(int responseCode, final String error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showError(error);
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {

                    }
                });

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The fragment may have left the screen during the download; without this
                        // return, getContext and getChildFragmentManager below would fail on a
                        // detached fragment.
                        if (!isAdded()) return;

                        progressDialog.dismiss();

                        if (filepath != null) {
                            Toast.makeText(getContext(), R.string.invoice_pdf_download_location_notice, Toast.LENGTH_LONG).show();

                            // Summon FileOptionBottomSheetDialog
                            Bundle args = new Bundle();
                            // The sheet gets the saved path and the subject, and gets a recipient
                            // only when the customer email is known.
                            args.putString("_filepath", filepath);
                            args.putString("_subject", invoiceEmailSubject);

                            if (customerEmail != null) {
                                Log.d("EMAIL", "ViewInvoice send args. CustomerEmail: " + customerEmail);
                                args.putString("_recipient", customerEmail);
                            }

                            FileOptionBottomSheetDialog fileOptionBottomSheetDialog = new FileOptionBottomSheetDialog();
                            fileOptionBottomSheetDialog.setArguments(args);
                            // Attaching forms opens ViewCustomerFormsFragment in attach-form list
                            // mode for the invoice's customer, passing on the file path, recipient
                            // and subject.
                            fileOptionBottomSheetDialog.setListener(new FileOptionBottomSheetDialog.OnAttachFormRequestedListener() {
                                @Override
                                public void onAttachFormRequested(String filePath, String attachmentRecipient) {
                                    // Open the customer's forms list to attach forms to the invoice
                                    Bundle args = new Bundle();
                                    args.putString("_customerId", invoice.getCustomerGuid());
                                    args.putInt("_listType", CustomerFragment.LIST_TYPE_ATTACH_FORM);
                                    args.putString("_invoiceRecipient", attachmentRecipient);
                                    args.putString("_invoiceFilePath", filePath);
                                    args.putString("+invoiceSubject", invoiceEmailSubject);

                                    ViewCustomerFormsFragment formsFragment = new ViewCustomerFormsFragment();
                                    formsFragment.setArguments(args);

                                    mainActivity.navigate(formsFragment, BACKSTACK_TAG);
                                }
                            });

                            fileOptionBottomSheetDialog.show(getChildFragmentManager(), "_FILE_OPTION_BOTTOM_SHEET");
                        } else {
                            showError(getString(R.string.invoice_download_pdf_error_generic));
                        }
                    }
                });
            }
        }, "PDF_DOWNLOAD_THREAD");

        downloadThread.start();
    }

    /**
     * Ignored while no dialog has been created yet.
     */
    private void updateProgressDialogProgress(int progress, int max){
        if (progressDialog != null){
            progressDialog.setMax(max);
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Any previous dialog is dismissed first, with a failure only printed, so that the field
     * tracks a single dialog. The new one is non-cancelable, so it stays up until a completion or
     * error callback dismisses it.
     */
    private void summonProgressDialog() {

        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        progressDialog = ExplodingProgressDialog.newInstance();
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");
    }

    /**
     * Exports only this invoice, passed as a one-element id array. The progress dialog is
     * dismissed after the intent is started or the error is shown, and both of those callbacks
     * return early if the fragment has detached.
     */
    private void getXeroExportFromNetwork() {

        summonProgressDialog();

        InvoiceUtil.exportInvoicesToXero((MainActivity) requireActivity(), new int[]{(int) invoice.getId()}, new InvoiceUtil.InvoiceXeroExportCallback() {
            @Override
            public void onIntentReady(Intent intent) {
                if (!isAdded()) return;
                // A null intent means there is nothing to launch; the dialog is still dismissed
                // below.
                if (intent != null) {
                    getActivity().startActivity(intent);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onDownloadProgress(int current, int max) {
                updateProgressDialogProgress(current, max);
            }

            @Override
            public void onError(String errorMessage) {
                if (!isAdded()) return;
                showError(errorMessage);

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows an error dialog whose OK button only dismisses it. It needs an attached context.
     */
    private void showError(String error) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Reads the fragment's items list directly, so every change to items must be followed by a
     * notify call. Binding casts the holder according to the item's type, which works because
     * getItemViewType returns that same type, so the holder came from the matching
     * onCreateViewHolder branch.
     */
    private class InvoiceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_INVOICE_NUMBER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_number, parent, false);
                return new InvoiceNumberViewHolder(view);
            } else if (viewType == TYPE_CUSTOMER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_customer, parent, false);
                return new CustomerViewHolder(view);
            } else if (viewType == TYPE_SUBHEADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_subheading, parent, false);
                return new SubheadingViewHolder(view);
            } else if (viewType == TYPE_BUTTON) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_button, parent, false);
                return new ButtonViewHolder(view);
            } else if (viewType == TYPE_TOTALS) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_totals, parent, false);
                return new TotalsViewHolder(view);
            } else if (viewType == TYPE_INVOICE_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_line, parent, false);
                return new InvoiceLineViewHolder(view);
            } else if (viewType == TYPE_EMPTY_ITEMS_NOTICE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_empty_invoice_line, parent, false);
                return new EmptyItemsViewHolder(view);
            } else if (viewType == TYPE_PAYMENT_BANNER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_payment_banner, parent, false);
                return new PaymentBannerViewHolder(view);
            } else if (viewType == TYPE_ADDRESS_ITEM) {
                // Address rows reuse the quote job address layout.
                View view = getLayoutInflater().inflate(R.layout.listitem_quote_job_address, parent, false);
                return new AddressViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (items.get(position).getItemType() == TYPE_INVOICE_NUMBER) {
                InvoiceNumberViewHolder invoiceNumberViewHolder = (InvoiceNumberViewHolder) holder;
                InvoiceNumberItem item = (InvoiceNumberItem) items.get(position);

                invoiceNumberViewHolder.tvInvoiceNumber.setText(item.getInvoiceNumber());
            } else if (items.get(position).getItemType() == TYPE_CUSTOMER) {
                CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
                CustomerItem item = (CustomerItem) items.get(position);

                customerViewHolder.tvName.setText(item.getCustomer().getName());

                // Joins the customer's address parts with commas: the parts "1 High St" and "Town"
                // give "1 High St, Town". With no parts the text stays null.
                String addressString = null;

                for (String address : item.getCustomer().getAddress()) {
                    if (addressString != null)
                        addressString += ", " + address;
                    else
                        addressString = address;
                }

                customerViewHolder.tvAddress.setText(addressString);

                String dateString = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(item.getDate());
                customerViewHolder.tvDate.setText(dateString);

                customerViewHolder.tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else if (items.get(position).getItemType() == TYPE_SUBHEADING) {
                SubheadingViewHolder subheadingViewHolder = (SubheadingViewHolder) holder;
                SubheadingItem item = (SubheadingItem) items.get(position);

                subheadingViewHolder.tvSubheading.setText(item.getSubheading());
            } else if (items.get(position).getItemType() == TYPE_BUTTON) {
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
                ButtonItem item = (ButtonItem) items.get(position);

                buttonViewHolder.btn.setText(item.getTitle());
                buttonViewHolder.btn.setOnClickListener(item.getOnClickListener());
                buttonViewHolder.btn.setEnabled(item.isEnabled());
            } else if (items.get(position).getItemType() == TYPE_TOTALS) {
                TotalsViewHolder totalsViewHolder = (TotalsViewHolder) holder;
                TotalsItem item = (TotalsItem) items.get(position);

                // Amounts are always formatted as UK currency, whatever the device locale.
                totalsViewHolder.tvSubtotalAmount.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getSubtotal()));
                totalsViewHolder.tvVatAmount.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getVat()));
                totalsViewHolder.tvTotalAmount.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getTotal()));

                // The discount row appears only for a positive discount. A DISCOUNT_TYPE_AMOUNT
                // discount of 10 shows " - £10.00"; any other type treats the value as a
                // percentage and concatenates the double, giving " - 10.0%".
                if (item.getDiscount() > 0) {
                    totalsViewHolder.llDiscount.setVisibility(View.VISIBLE);
                    String discount = " - " + item.getDiscount() + "%";
                    if (item.discountType == Invoice.DISCOUNT_TYPE_AMOUNT) {
                        discount = " - " + NumberFormat.getCurrencyInstance(Locale.UK).format(item.getDiscount());
                    }
                    totalsViewHolder.tvDiscount.setText(discount);
                } else {
                    totalsViewHolder.llDiscount.setVisibility(View.GONE);
                }
            } else if (items.get(position).getItemType() == TYPE_INVOICE_ITEM) {
                InvoiceLineViewHolder invoiceLineViewHolder = (InvoiceLineViewHolder) holder;
                InvoiceLineItem item = (InvoiceLineItem) items.get(position);

                // The VAT flag shows as yes or no. The before-VAT label uses INVISIBLE rather than
                // GONE, so it keeps its space in the row layout.
                if (item.getInvoiceLine().isAddVat()) {
                    invoiceLineViewHolder.tvBeforeVat.setVisibility(View.VISIBLE);
                    invoiceLineViewHolder.tvAddVat.setText(getString(R.string.yes));
                } else {
                    invoiceLineViewHolder.tvBeforeVat.setVisibility(View.INVISIBLE);
                    invoiceLineViewHolder.tvAddVat.setText(getString(R.string.no));
                }

                invoiceLineViewHolder.tvQuantity.setText(String.valueOf(item.getInvoiceLine().getQuantity()));
                invoiceLineViewHolder.tvDescription.setText(item.getInvoiceLine().getDescription());
                invoiceLineViewHolder.tvCost.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getInvoiceLine().getCostEach()));
                invoiceLineViewHolder.tvTotal.setText(NumberFormat.getCurrencyInstance(Locale.UK).format(item.getInvoiceLine().getTotal()));
            } else if (items.get(position).getItemType() == TYPE_PAYMENT_BANNER) {
                PaymentBannerViewHolder paymentBannerViewHolder = (PaymentBannerViewHolder) holder;
                PaymentBannerItem item = (PaymentBannerItem) items.get(position);

                // Both branches set every view, so a holder rebound after markAsPaid switches
                // fully between states. datePaid is in seconds and is multiplied by 1000 as a
                // long, giving the milliseconds formatted as dd/MM/yyyy.
                if (item.isPaid) {
                    paymentBannerViewHolder.btnPaid.setVisibility(View.GONE);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(item.getDatePaid() * 1000);

                    String dateString = formatter.format(calendar.getTime());

                    paymentBannerViewHolder.tvDate.setText("paid on " + dateString);
                    paymentBannerViewHolder.tvPaid.setText(getString(R.string.paid));
                    paymentBannerViewHolder.ivTick.setImageDrawable(getResources().getDrawable(R.drawable.ic_invoice_paid));
                    paymentBannerViewHolder.llBanner.setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    paymentBannerViewHolder.btnPaid.setVisibility(View.VISIBLE);
                    paymentBannerViewHolder.tvDate.setText("");
                    paymentBannerViewHolder.tvPaid.setText(getString(R.string.unpaid));
                    paymentBannerViewHolder.ivTick.setImageDrawable(getResources().getDrawable(R.drawable.ic_invoice_unpaid));
                    paymentBannerViewHolder.llBanner.setBackgroundColor(getResources().getColor(R.color.red));
                }

                // The click handler comes from the item, so pressing the button calls markAsPaid
                // with the current time.
                paymentBannerViewHolder.btnPaid.setOnClickListener(item.getOnClickListener());
            } else if (items.get(position).getItemType() == TYPE_ADDRESS_ITEM) {
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                AddressItem item = (AddressItem) items.get(position);

                // Only non-null parts are written; a null part leaves whatever text the view
                // already shows.
                if (item.getAddress1() != null){
                    addressViewHolder.tvAddress1.setText(item.getAddress1());
                }

                if (item.getAddress2() != null){
                    addressViewHolder.tvAddress2.setText(item.getAddress2());
                }

                if (item.getCity() != null){
                    addressViewHolder.tvCity.setText(item.getCity());
                }

                if (item.getCounty() != null){
                    addressViewHolder.tvCounty.setText(item.getCounty());
                }

                if (item.getPostcode() != null){
                    addressViewHolder.tvPostcode.setText(item.getPostcode());
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The superclass result is discarded; the type always comes from the item at that
            // position.
            super.getItemViewType(position);
            return items.get(position).getItemType();
        }
    }

    /**
     * Adds large bottom padding under the last row only, found by comparing its layout position
     * with items.size() - 1.
     */
    public class decoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildLayoutPosition(view);

            int type = parent.getChildViewHolder(view).getItemViewType();

            if (position == items.size() - 1)
                outRect.bottom = (int) getResources().getDimension(R.dimen.padding_large);
        }
    }

    private class InvoiceNumberViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInvoiceNumber;

        public InvoiceNumberViewHolder(View itemView) {
            super(itemView);
            tvInvoiceNumber = itemView.findViewById(R.id.tvInvoiceNumber);
        }
    }

    private class CustomerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDate, tvAddress;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            itemView.setClickable(false);
        }
    }

    private class AddressViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvAddress1, tvAddress2, tvCity, tvCounty, tvPostcode;

        public AddressViewHolder(View itemView) {
            super(itemView);

            tvAddress1 = itemView.findViewById(R.id.tvAddress1);
            tvAddress2 = itemView.findViewById(R.id.tvAddress2);
            tvCity = itemView.findViewById(R.id.tvCity);
            tvCounty = itemView.findViewById(R.id.tvCounty);
            tvPostcode = itemView.findViewById(R.id.tvPostcode);
        }
    }

    /**
     * Holds the amount fields and the discount container that onBindViewHolder shows or hides.
     */
    private class TotalsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubtotalAmount, tvVatAmount, tvTotalAmount, tvDiscount;
        private LinearLayout llDiscount;

        public TotalsViewHolder(View itemView) {
            super(itemView);

            tvSubtotalAmount = itemView.findViewById(R.id.tvSubtotalAmount);
            tvVatAmount = itemView.findViewById(R.id.tvVatAmount);
            tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            llDiscount = itemView.findViewById(R.id.llDiscount);
        }
    }

    private class SubheadingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubheading;

        public SubheadingViewHolder(View itemView) {
            super(itemView);
            tvSubheading = itemView.findViewById(R.id.tvSubheading);
        }
    }

    /**
     * Holds the banner's status text, paid date, icon, mark-paid button and the container whose
     * colour shows the state.
     */
    public class PaymentBannerViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvPaid, tvDate;
        private ImageView ivTick;
        private Button btnPaid;
        private LinearLayout llBanner;

        public PaymentBannerViewHolder(View itemView) {
            super(itemView);
            tvPaid = itemView.findViewById(R.id.tvPaid);
            tvDate = itemView.findViewById(R.id.tvDatePaid);
            ivTick = itemView.findViewById(R.id.ivTick);
            btnPaid = itemView.findViewById(R.id.btnPaid);
            llBanner = itemView.findViewById(R.id.llBanner);
        }
    }

    public class EmptyItemsViewHolder extends RecyclerView.ViewHolder {

        public EmptyItemsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the line's fields; tvQuantity is bound to the tvQty view in the layout.
     */
    public class InvoiceLineViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDescription, tvCost, tvQuantity, tvTotal, tvAddVat, tvBeforeVat;

        public InvoiceLineViewHolder(View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvQuantity = itemView.findViewById(R.id.tvQty);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvAddVat = itemView.findViewById(R.id.tvAddVat);
            tvBeforeVat = itemView.findViewById(R.id.tvBeforeVat);
            itemView.setClickable(false);
        }
    }

    /**
     * Reports TYPE_INVOICE_NUMBER, which the adapter inflates as the invoice number layout.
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

    /**
     * Carries the customer and the invoice date shown together in the customer row.
     */
    private class CustomerItem extends ListItem {
        private Customer customer;
        private Date date;

        public CustomerItem(Customer customer, Date date) {
            this.customer = customer;
            this.date = date;
        }

        public Customer getCustomer() {
            return customer;
        }

        public Date getDate() {
            return date;
        }

        @Override
        public int getItemType() {
            return TYPE_CUSTOMER;
        }
    }

    private class SubheadingItem extends ListItem {
        private String subheading;

        public SubheadingItem(String subheading) {
            this.subheading = subheading;
        }

        public String getSubheading() {
            return subheading;
        }

        @Override
        public int getItemType() {
            return TYPE_SUBHEADING;
        }
    }

    /**
     * Title, enabled state and click handler for one action button; every button setupView builds
     * is enabled.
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

        public void setTitle(String title) {
            this.title = title;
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

    /**
     * Copy of the invoice's subtotal, VAT, total and discount. discountType decides, when the row
     * is bound, whether discount shows as an amount or a percentage.
     */
    private class TotalsItem extends ListItem {
        double subtotal, vat, total;

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        int discountType;
        double discount;

        public TotalsItem(double subtotal, double vat, double total, double discount, int discountType) {
            this.subtotal = subtotal;
            this.vat = vat;
            this.total = total;
            this.discount = discount;
            this.discountType = discountType;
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

        public int getDiscountType() {
            return discountType;
        }

        @Override
        public int getItemType() {
            return TYPE_TOTALS;
        }
    }

    /**
     * Paid state, paid date in seconds and the mark-paid handler for the banner row.
     */
    public class PaymentBannerItem extends ListItem {
        private boolean isPaid;
        private long datePaid;
        private View.OnClickListener onClickListener;

        public PaymentBannerItem(boolean isPaid, long datePaid, View.OnClickListener onClickListener) {
            this.isPaid = isPaid;
            this.datePaid = datePaid;
            this.onClickListener = onClickListener;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public boolean isPaid() {
            return isPaid;
        }

        public long getDatePaid() {
            return datePaid;
        }

        public void setPaid(boolean paid) {
            isPaid = paid;
        }

        public void setDatePaid(long datePaid) {
            this.datePaid = datePaid;
        }

        @Override
        public int getItemType() {
            return TYPE_PAYMENT_BANNER;
        }
    }

    /**
     * Maps to the empty-lines notice layout, whose holder binds nothing.
     */
    public class EmptyItem extends ListItem {

        @Override
        public int getItemType() {
            return TYPE_EMPTY_ITEMS_NOTICE;
        }
    }

    /**
     * Wraps one InvoiceLine; the adapter reads its VAT flag, quantity, description, cost each and
     * total.
     */
    public class InvoiceLineItem extends ListItem {
        private InvoiceLine invoiceLine;

        public InvoiceLineItem(InvoiceLine invoiceLine) {
            this.invoiceLine = invoiceLine;
        }

        public InvoiceLine getInvoiceLine() {
            return invoiceLine;
        }

        public void setInvoiceLine(InvoiceLine invoiceLine) {
            this.invoiceLine = invoiceLine;
        }

        @Override
        public int getItemType() {
            return TYPE_INVOICE_ITEM;
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        private Button btn;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
        }
    }

    /**
     * Installation address parts. Any part may be null, and null parts are skipped when the row is
     * bound.
     */
    private class AddressItem extends ListItem {
        private String address1, address2, city, county, postcode;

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
     * Returns the fully qualified class name as a fixed string, the name this fragment reports
     * through InstabugSpannableFragment.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.invoices.ViewInvoiceFragment";
    }
}
