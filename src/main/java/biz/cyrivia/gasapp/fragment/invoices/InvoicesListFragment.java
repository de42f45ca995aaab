/*
 * Shows a list of invoices in a RecyclerView, headed by a summary row with the count, and lets the
 * user open, delete, multi-select and export them. onCreateView reads the filter arguments, then
 * either refreshes the local invoice table from the network on a worker thread or reads the local
 * database straight away. Both paths end in getInvoices, which picks one query and hands the
 * result to setupView to rebuild the shared items list. The adapter binds rows from items, and
 * rows switch between opening invoices and toggling selection depending on whether selectedIds is
 * empty. Network calls run on plain threads and post their results back through handler, where the
 * database and the list are updated.
 */
package biz.cyrivia.gasapp.fragment.invoices;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.dialog.DestructiveDialog;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.invoices.InvoicesResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.InvoiceUtil;
import biz.cyrivia.gasapp.util.ListItem;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Relies on its host being MainActivity, since it casts getActivity() to reach the database, the
 * connection helper and navigation.
 */
public class InvoicesListFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed with every navigation out of this list, to both the view and the edit
     * invoice screens.
     */
    public static final String BACKSTACK_TAG = "_invoicesListFragment";

    /**
     * Bundle keys read in onCreateView. Each key is optional, and a missing one leaves its field
     * at the default (null, false or 0). ARG_OLD_CUSTOMER filters the list by customer;
     * ARG_NEW_CUSTOMER only changes the customer id passed on when an invoice is opened for
     * editing.
     */
    public static final String ARG_OLD_CUSTOMER = "_oldCustomer";
    public static final String ARG_NEW_CUSTOMER = "_newCustomer";
    /**
     * The paid and unpaid flags choose the date-ranged query. The customer filter takes precedence
     * over both, and paid takes precedence over unpaid.
     */
    public static final String ARG_SHOW_PAID = "_showPaid";
    public static final String ARG_SHOW_UNPAID = "_SshowUnpaid";

    /**
     * When true, a tap opens the read-only view screen; when false or absent, it opens the invoice
     * editor.
     */
    public static final String ARG_INVOICE_TO_VIEW = "_invoiceToView";

    /**
     * Range bounds passed as they are to the paid/unpaid query. They are not applied when
     * filtering by customer, and they stay 0 when absent.
     */
    public static final String ARG_LOW_RANGE_TIMEFRAME = "_lowRangeTimeframe";
    public static final String ARG_HIGH_RANGE_TIMEFRAME = "_highRangeTimeframe";

    /**
     * View types returned by the list items. The adapter uses them both to inflate rows and to
     * cast items and holders, so the two must always agree.
     */
    private static final int TYPE_SUMMARY = 0, TYPE_INVOICE_ITEM = 1;

    private RecyclerView rvItems;
    private Toolbar tbToolbar;
    /**
     * Backing list for the adapter. After setupView, index 0 is always the summary row and every
     * later entry is an invoice row.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private InvoicesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout llSelectionDisplay;
    private AppCompatTextView tvSelectionCount;

    private Database database;

    private Handler handler;

    private MainActivity mainActivity;

    private String customerGuid;
    private boolean showPaid;
    private boolean showUnpaid;
    private long lowRangeTimeframe;
    private long highRangeTimeframe;
    private String newCustomerGuid;
    private boolean isToView;

    /**
     * Ids of the selected invoices, narrowed to int. Empty means normal mode: a tap opens the
     * invoice and the delete button shows. Non-empty means selection mode: a tap toggles the
     * invoice and the checkbox shows.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    private ExplodingProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_invoice_list_recycler, container, false);
        rvItems = view.findViewById(R.id.rvItems);
        tbToolbar = view.findViewById(R.id.tbToolbar);
        llSelectionDisplay = view.findViewById(R.id.llSelectionDisplay);
        tvSelectionCount = view.findViewById(R.id.tvSelectionCount);

        // Created here on the UI thread, so runnables posted to it from worker threads run on the
        // UI thread.
        handler = new Handler();

        tbToolbar.setTitle(getString(R.string.invoice));
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        if(getArguments() != null) {
            if(getArguments().containsKey(ARG_OLD_CUSTOMER))
                customerGuid = getArguments().getString(ARG_OLD_CUSTOMER);

            if(getArguments().containsKey(ARG_NEW_CUSTOMER))
                newCustomerGuid = getArguments().getString(ARG_NEW_CUSTOMER);

            if(getArguments().containsKey(ARG_SHOW_PAID))
                showPaid = getArguments().getBoolean(ARG_SHOW_PAID);

            if(getArguments().containsKey(ARG_SHOW_UNPAID))
                showUnpaid = getArguments().getBoolean(ARG_SHOW_UNPAID);

            if(getArguments().containsKey(ARG_INVOICE_TO_VIEW))
                isToView = getArguments().getBoolean(ARG_INVOICE_TO_VIEW);

            if(getArguments().containsKey(ARG_LOW_RANGE_TIMEFRAME))
                lowRangeTimeframe = getArguments().getLong(ARG_LOW_RANGE_TIMEFRAME);

            if(getArguments().containsKey(ARG_HIGH_RANGE_TIMEFRAME))
                highRangeTimeframe = getArguments().getLong(ARG_HIGH_RANGE_TIMEFRAME);
        }

        mainActivity = (MainActivity)getActivity();
        database = mainActivity.getDatabase();

        adapter = new InvoicesAdapter();
        layoutManager = new LinearLayoutManager(getContext());

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        // The export button acts only on the current selection; with nothing selected, the export
        // method returns at once.
        view.findViewById(R.id.btnExportXero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportInvoiceToXero();
            }
        });

        mainActivity.getConnectionHelper();
        // When online, the local table is refreshed first and then read; when offline, the cached
        // invoices are shown straight away.
        if(ConnectionHelper.isNetworkAvailable(getContext()))
            getInvoicesFromNetwork();
        else
            getInvoices();

        return view;
    }

    /**
     * Fetches the signed-in user's invoices on a new thread, then continues on the UI thread
     * through handler.
     */
    private void getInvoicesFromNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final InvoicesResponse response = mainActivity.getConnectionHelper().getInvoices(AuthenticationManager.getUser(getContext()).getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The local table is wiped and replaced only when the server returns at
                        // least one invoice. A null, failed or empty reply keeps the cached rows
                        // and just displays them.
                        if (response != null && response.isSuccess() && response.getData() != null && response.getData().length > 0) {
                            database.clearInvoiceTable();
                            // The list is rebuilt only when replaceInvoices reports true.
                            if(database.replaceInvoices(response.getData()))
                                getInvoices();
                        } else {
                            getInvoices();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Picks one filter in a fixed order: customer, then paid, then unpaid. If none of the three is
     * set, no query runs and the list stays as it was.
     */
    private void getInvoices() {
        if(customerGuid != null)
            getInvoicesFromCustomer();
        else if(showPaid)
            getPaidInvoices();
        else if(showUnpaid)
            getUnpaidInvoices();
    }

    private void getPaidInvoices() {
        // Paid and unpaid use the same query, with the boolean flipped and the same range bounds.
        ArrayList<Invoice> invoices = database.getInvoicesByDateByPaid(true, lowRangeTimeframe, highRangeTimeframe);

        setupView(invoices);
    }

    private void getUnpaidInvoices() {
        ArrayList<Invoice> invoices = database.getInvoicesByDateByPaid(false, lowRangeTimeframe, highRangeTimeframe);

        setupView(invoices);
    }

    private void getInvoicesFromCustomer() {
        ArrayList<Invoice> invoices = database.getInvoicesFromCustomer(customerGuid);

        setupView(invoices);
    }

    /**
     * Rebuilds items from scratch: the summary row first, then the invoices in reverse of the
     * order the database returned them. For example, [A, B, C] becomes [summary, C, B, A].
     */
    private void setupView(ArrayList<Invoice> invoices) {
        items.clear();

        items.add(new SummaryItem(invoices.size()));

        for(int i = invoices.size() - 1; i > -1; i--) {
            Invoice invoice = invoices.get(i);
            // Looks up the customer record for each invoice. The result may be null, in which case
            // the binder falls back to the name stored on the invoice.
            Customer customer = database.getCustomer(invoice.getCustomerGuid());
            items.add(new InvoiceItem(invoice, customer, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }));
        }

        // A full refresh is used here because the whole list has been replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * Mixes two kinds of row, chosen by getItemType of each entry in items.
     */
    private class InvoicesAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == TYPE_SUMMARY) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_list_summary, parent, false);
                return new SummaryViewHolder(view);
            }else if(viewType == TYPE_INVOICE_ITEM) {
                View view = getLayoutInflater().inflate(R.layout.listitem_invoice_list_item, parent, false);
                return new InvoiceViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The item's own type decides the cast, which matches the holder created for the same
            // type in onCreateViewHolder.
            int viewType = items.get(position).getItemType();

            if(viewType == TYPE_SUMMARY) {
                SummaryItem summaryItem = (SummaryItem) items.get(position);
                ((SummaryViewHolder) holder).tvSummary.setText(getString(R.string.viewing_invoices, String.valueOf(summaryItem.getInvoices())));
            }else if(viewType == TYPE_INVOICE_ITEM) {
                final InvoiceItem item = (InvoiceItem) items.get(position);
                final InvoiceViewHolder viewHolder = (InvoiceViewHolder) holder;

                // The user-set invoice number is shown when present and non-empty; otherwise the
                // system invoice number is used.
                if(item.getInvoice().getUserInvoiceNumber() != null && !item.getInvoice().getUserInvoiceNumber().isEmpty()) {
                    viewHolder.tvInvoiceNumber.setText("Invoice " + item.getInvoice().getUserInvoiceNumber());
                }else {
                    viewHolder.tvInvoiceNumber.setText("Invoice " + item.getInvoice().getInvoiceNumber());
                }

                // Always formatted as UK currency, whatever the device locale; for example, 12.5
                // becomes £12.50.
                viewHolder.tvTotal.setText(DecimalFormat.getCurrencyInstance(Locale.UK).format(item.getInvoice().getTotal()));

                Calendar cal = Calendar.getInstance();
                // The stored date-time is in seconds and Calendar takes milliseconds, so the value
                // is multiplied by 1000. Using 1000L keeps the product in long arithmetic.
                cal.setTimeInMillis(item.getInvoice().getDateTime() * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String formattedDate = sdf.format(cal.getTime());

                viewHolder.tvDate.setText(formattedDate);

                // Prefers the linked customer's name. The invoice's own customer name is used only
                // when there is no customer record at all.
                if(item.getCustomer() != null) {
                    if(item.getCustomer().getName() != null) {
                        viewHolder.tvName.setText(item.getCustomer().getName());
                    }
                }else if(item.getInvoice() != null && item.getInvoice().getCustomerName() != null) {
                    viewHolder.tvName.setText(item.getInvoice().getCustomerName());
                }

                if(item.getInvoice() != null && item.getInvoice().getInstAddr1() != null) {
                    viewHolder.tvAddress.setText(item.getInvoice().getInstAddr1());
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("INVOICE-LIST", "Invoice item on click!");
                        // In normal mode a tap opens the invoice; in selection mode it toggles
                        // this invoice in selectedIds.
                        if(selectedIds.size() == 0) {
                            Bundle bundle = new Bundle();
                            // The invoice id is passed under _invoiceId to both destination
                            // screens.
                            bundle.putLong("_invoiceId", item.getInvoice().getId());

                            if(isToView) {
                                ViewInvoiceFragment viewFragment = new ViewInvoiceFragment();
                                viewFragment.setArguments(bundle);
                                mainActivity.navigate(viewFragment, BACKSTACK_TAG);
                            }else {
                                // A new customer guid from the arguments overrides the invoice's
                                // own customer. Otherwise the customer record's guid is used, or
                                // the guid stored on the invoice when no record was found.
                                if (newCustomerGuid != null) {
                                    bundle.putString("_customerId", newCustomerGuid);
                                } else {
                                    bundle.putString("_customerId", item.getCustomer() != null ? item.getCustomer().getGuid() : item.getInvoice().getCustomerGuid());
                                }

                                NewInvoiceFragment newFragment = new NewInvoiceFragment();
                                newFragment.setArguments(bundle);
                                mainActivity.navigate(newFragment, BACKSTACK_TAG);
                            }
                        }else if(!selectedIds.contains((int)item.getInvoice().getId())) {
                            // The holder's adapter position is read at click time rather than at
                            // bind time, because rows can shift after deletes.
                            addItemToSelected((int)item.getInvoice().getId(), viewHolder.getAbsoluteAdapterPosition());
                        }else {
                            removeItemFromSelected((int)item.getInvoice().getId(), viewHolder.getAbsoluteAdapterPosition());
                        }
                    }
                });

                // The checkbox does not take taps itself. Its state is set only from selectedIds
                // during binding, and taps on the row drive the selection.
                viewHolder.chkSelect.setClickable(false);

                // A long press starts or extends the selection. It returns false when the invoice
                // is already selected, which leaves the event unconsumed.
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Log.d("INVOICE-LIST", "Invoice Item Long Click!");
                        if(!selectedIds.contains((int)item.getInvoice().getId())) {
                            addItemToSelected((int) item.getInvoice().getId(), viewHolder.getAbsoluteAdapterPosition());
                            return true;
                        }
                        return false;
                    }
                });

                // Selection mode swaps each row's delete button for the checkbox, which is why
                // entering or leaving the mode rebinds every row.
                if(selectedIds.size() > 0) {
                    viewHolder.delete.setVisibility(View.GONE);
                    viewHolder.flCheck.setVisibility(View.VISIBLE);
                    viewHolder.chkSelect.setChecked(selectedIds.contains((int) item.getInvoice().getId()));
                }else {
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    viewHolder.flCheck.setVisibility(View.GONE);
                }

                // Deleting asks for confirmation, then calls the server on a worker thread. Only a
                // successful reply removes the invoice locally and from the list; a failed or null
                // reply changes nothing.
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DestructiveDialog dialog = new DestructiveDialog.Builder(getActivity())
                                .setTitle(getString(R.string.toolbox_delete_invoice_title))
                                .setMessage(getString(R.string.toolbox_delete_invoice_message))
                                .setPositive("DELETE", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();

                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final BasicResponse response = mainActivity.getConnectionHelper().deleteInvoice(
                                                        String.valueOf(item.getInvoice().getId()));

                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(response != null && response.isSuccess()) {
                                                            database.deleteInvoice(item.getInvoice().getId());

                                                            // The row is looked up again because its position
                                                            // may have changed since binding. Index 0 is the
                                                            // summary, so only positions above 0 are removed,
                                                            // and -1 (row already gone) is skipped.
                                                            int currentPosition = items.indexOf(item);
                                                            if(currentPosition > 0) {
                                                                items.remove(currentPosition);
                                                                notifyItemRemoved(currentPosition);
                                                                // Rebinds the rows after the removed one so that
                                                                // their positions stay consistent.
                                                                notifyItemRangeChanged(currentPosition, items.size());
                                                            }

                                                            // Rewrites the summary count as every entry except
                                                            // the summary itself. For example, with the summary
                                                            // and 4 invoices, one delete leaves 4 entries and
                                                            // the summary shows 3.
                                                            items.set(0, new SummaryItem(items.size() - 1));
                                                            notifyItemChanged(0);
                                                        }
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                })
                                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .build();

                        dialog.show(getChildFragmentManager(), "_REMOVEPROMPT");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The type comes from the item at the position, so it always matches what onBindViewHolder
         * expects for that entry.
         */
        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            return items.get(position).getItemType();
        }
    }

    /**
     * Adds the id and updates the selection bar. On the first selection every row is rebound to
     * switch into selection mode; after that, only the tapped row changes.
     */
    private void addItemToSelected(int id, final int adapterPosition) {
        Log.d("INVOICE-LIST", "Add " + id + " to list.");
        boolean wasEmpty = selectedIds.size() == 0;

        selectedIds.add(id);
        updateActionMode();

        if(wasEmpty) {
            adapter.notifyDataSetChanged();
        }else
            adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Removes every occurrence of the id. It walks backwards so that each removal does not shift
     * indices still to be checked. selectedIds.get(i) == id unboxes the Integer, so values are
     * compared, not references.
     */
    private void removeItemFromSelected(int id, final int adapterPosition) {
        Log.d("INVOICE-LIST", "Remove " + id + " from list.");
        for(int i = selectedIds.size() - 1; i >= 0; i--) {
            if(selectedIds.get(i) == id)
                selectedIds.remove(i);
        }
        updateActionMode();
        // The refresh is posted, so it runs after the current click callback returns. When the
        // last id is removed, all rows are rebound to leave selection mode.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(selectedIds.size() == 0) {
                    adapter.notifyDataSetChanged();
                }else
                    adapter.notifyItemChanged(adapterPosition);
            }
        });
    }

    /**
     * Shows the bar with the selected count; for example, 3 selected ids puts "3" into the count
     * text. With nothing selected, the bar is hidden.
     */
    private void updateActionMode() {
        int vis = View.GONE;
        if(selectedIds.size() > 0) {
            tvSelectionCount.setText(getString(R.string.invoice_list_selected_count, String.valueOf(selectedIds.size())));
            vis = View.VISIBLE;
        }
        llSelectionDisplay.setVisibility(vis);
    }

    /**
     * Header row holding the invoice count given when it was built. When the count changes, the
     * row is replaced rather than changed.
     */
    private class SummaryItem extends ListItem {

        private int invoices;

        public SummaryItem(int invoices) {
            this.invoices = invoices;
        }

        public int getInvoices() {
            return invoices;
        }

        @Override
        public int getItemType() {
            return TYPE_SUMMARY;
        }
    }

    /**
     * One invoice row, pairing the invoice with its customer record, which may be null.
     */
    private class InvoiceItem extends ListItem {

        private Invoice invoice;
        private Customer customer;
        private View.OnClickListener onClickListener;

        public InvoiceItem(Invoice invoice, Customer customer, View.OnClickListener onClickListener) {
            this.invoice = invoice;
            this.customer = customer;
            this.onClickListener = onClickListener;
        }

        public Customer getCustomer() {
            return customer;
        }

        public Invoice getInvoice() {
            return invoice;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        @Override
        public int getItemType() {
            return TYPE_INVOICE_ITEM;
        }
    }

    private class SummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSummary;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSummary = itemView.findViewById(R.id.tvSummary);
        }
    }

    /**
     * Holds the row's views. delete and flCheck are shown or hidden on each bind according to
     * selection mode.
     */
    private class InvoiceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvInvoiceNumber, tvTotal, tvDate, tvName, tvAddress;
        public ImageButton delete;
        public FrameLayout flCheck;
        public AppCompatCheckBox chkSelect;

        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);

            tvInvoiceNumber = itemView.findViewById(R.id.tvInvoiceNumber);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            delete = itemView.findViewById(R.id.ibDelete);

            flCheck = itemView.findViewById(R.id.flCheck);
            chkSelect = itemView.findViewById(R.id.chkSelect);
        }
    }

    /**
     * Does nothing when the fragment is not attached, since the child fragment manager cannot be
     * used then. Any existing dialog is dismissed first so that only one is open, and the new one
     * cannot be cancelled by the user.
     */
    private void showProgressDialog() {
        if (!isAdded())
            return;

        if (progressDialog != null)
            progressDialog.dismiss();

        progressDialog = ExplodingProgressDialog.newInstance();
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), "_PROGRESS_DIALOG");
    }

    private void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Exports the selected invoices. The ids are copied in selection order into an int array, a
     * progress dialog is shown, and callbacks from InvoiceUtil update or close it.
     */
    private void exportInvoiceToXero() {
        if(selectedIds.size() == 0)
            return;

        int[] ids = new int[selectedIds.size()];

        for(int i= 0; i < selectedIds.size(); i++)
            ids[i] = selectedIds.get(i);

        showProgressDialog();

        InvoiceUtil.exportInvoicesToXero((MainActivity) requireActivity(), ids,
                new InvoiceUtil.InvoiceXeroExportCallback() {
            @Override
            public void onIntentReady(Intent intent) {
                // Callbacks may arrive after the fragment is detached, so each one checks isAdded
                // before touching the activity or the dialogs. A null intent only closes the
                // progress dialog.
                if(isAdded() && getActivity() != null) {
                    if(intent != null)
                        getActivity().startActivity(intent);

                    dismissProgressDialog();
                }
            }

            @Override
            public void onDownloadProgress(int current, int total) {
                // total becomes the bar's maximum and current its value; for example, 2 of 5 sets
                // max 5 and progress 2.
                if(isAdded() && progressDialog != null) {
                    progressDialog.setMax(total);
                    progressDialog.setProgress(current);
                }
            }

            @Override
            public void onError(String error) {
                // Shows the error text in an alert, then closes the progress dialog.
                if(isAdded()) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.generic_error)
                            .setMessage(error)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();

                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Fixed name reported for this fragment through the Instabug APM interface it implements.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment";
    }
}
