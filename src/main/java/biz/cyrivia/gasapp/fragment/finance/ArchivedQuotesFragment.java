/*
 * Lists quotes from the server and lets the user search, open or delete them, either for one
 * customer (when both a first name and a surname arrive in the arguments) or for all customers.
 * Every onResume calls fetchQuotes, which runs the request on a background thread. The result is
 * posted back through the Handler created in onCreateView, and it fills both items (the rows
 * shown) and masterItems (the last full fetch). A non-empty search asks the server again and
 * replaces only items. An empty search copies masterItems back into items without a network call.
 * QuoteAdapter reads items directly: tapping a row opens either a new invoice or the quote editor,
 * and the delete button removes the quote from both lists.
 */
package biz.cyrivia.gasapp.fragment.finance;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.invoices.NewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.office.NewQuoteFragment;
import biz.cyrivia.gasapp.json.finance.QuotesResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class ArchivedQuotesFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Passed to MainActivity.navigate when opening the invoice or quote screens from a row, so
     * this fragment's back-stack entry is named by it.
     */
    public static final String BACKSTACK_TAG = "_archivedQuotesFragment";

    /**
     * When both names are present, the customer id is sent with the customer quotes request. It is
     * also forwarded to a new invoice when one is set.
     */
    public static final String ARG_CUSTOMER_ID = "_customerId";
    public static final String ARG_FIRST_NAME = "_firstName";
    public static final String ARG_CUSTOMER_SURNAME = "_surname";
    public static final String ARG_FOR_INVOICE = "_forInvoice"; // generate invoices rather than quotes

    private RecyclerView rvItems;
    private QuoteAdapter adapter;
    private ProgressDialog progressDialog;
    Handler handler;
    private EditText etSearch;
    private Button btnClearSearch;
    private MainActivity mainActivity;
    /**
     * items is what the adapter shows and may hold search results. masterItems keeps the last full
     * fetch so that clearing a search can rebuild items locally.
     */
    private ArrayList<Quote> items = new ArrayList<>();
    private ArrayList<Quote> masterItems = new ArrayList<>();
    private boolean isDialogShowing = false;
    /**
     * Read by showProgressDialog, so it must be set before each call to that method.
     */
    private String dialogMessage = null;
    private String customerFirstName;
    private String customerSurname;
    private String customerId;
    private boolean forInvoice = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_quotes, container, false);

        mainActivity = (MainActivity) getActivity();
        handler = new Handler();

        // Each name can arrive under two keys. The ARG_ keys are read later, so they win when both
        // forms are present.
        if (getArguments() != null) {

            if (getArguments().containsKey("_customerFirstName"))
                customerFirstName = getArguments().getString("_customerFirstName");

            if (getArguments().containsKey("_customerSurname"))
                customerSurname = getArguments().getString("_customerSurname");

            if (getArguments().containsKey(ARG_FOR_INVOICE))
                forInvoice = getArguments().getBoolean(ARG_FOR_INVOICE);

            if (getArguments().containsKey(ARG_CUSTOMER_ID))
                customerId = getArguments().getString(ARG_CUSTOMER_ID);

            if (getArguments().containsKey(ARG_FIRST_NAME))
                customerFirstName = getArguments().getString(ARG_FIRST_NAME);

            if (getArguments().containsKey(ARG_CUSTOMER_SURNAME))
                customerSurname = getArguments().getString(ARG_CUSTOMER_SURNAME);

        }

        rvItems = v.findViewById(R.id.rvItems);
        // A span count of 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        adapter = new QuoteAdapter();

        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(adapter);

        rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.item_divider)));

        // Toolbar
        Toolbar tb = v.findViewById(R.id.tbToolbar);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        // Set up our menu (there is only one item we want to show -Search)
        tb.inflateMenu(R.menu.menu_basic_search);
        // The action view can be null if the menu item has none, so every listener below is
        // attached only when it exists.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(tb.getMenu().findItem(R.id.action_search));

        if(searchView != null) {

            searchView.setQueryHint(getString(R.string.contacts_search_hint));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // A search runs only on submit. Returning false leaves the SearchView's own
                    // submit handling in place.
                    searchTapped(s);

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Typing alone neither filters nor searches.
                    return false;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Closing the search view takes the empty-text branch of searchTapped, which
                    // restores the full fetched list.
                    searchTapped("");

                    return false;
                }
            });

        }

        btnClearSearch = v.findViewById(R.id.btnCancelSearch);
        btnClearSearch.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The text is reset first so the box matches the restored list. The
                        // keyboard is hidden only when some view has focus, because its window
                        // token is needed.
                        ArchivedQuotesFragment.this.etSearch.setText("");
                        ArchivedQuotesFragment.this.searchTapped("");
                        ArchivedQuotesFragment.this.etSearch.clearFocus();

                        View focusedView = ArchivedQuotesFragment.this.getActivity().getCurrentFocus();
                        if (focusedView != null) {

                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                        }
                    }

                }
        );

        etSearch = v.findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                        // Other actions return false so the default editor handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                            // The keyboard is hidden through the currently focused view's token.
                            // The search below runs whether or not a view had focus.
                            View view = ArchivedQuotesFragment.this.getActivity().getCurrentFocus();

                            if (view != null) {

                                ArchivedQuotesFragment.this.etSearch.clearFocus();

                                InputMethodManager imm = (InputMethodManager) ArchivedQuotesFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            }

                            ArchivedQuotesFragment.this.searchTapped(ArchivedQuotesFragment.this.etSearch.getText().toString());

                            return true;

                        }
                        else return false;

                    }

                }
        );

        return v;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Always fetch when displayed
        fetchQuotes();

    }

    private void fetchQuotes() {

        // A fresh fetch replaces any filtered results, so the search box is emptied to match.
        // Setting the text does not itself trigger a search, because no text listener is attached.
        etSearch.setText("");

        // Without a network connection only the error dialog appears, and both lists keep their
        // previous contents.
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {

            dialogMessage = "Refreshing quote list...";
            showProgressDialog();

            Thread th = new Thread(new Runnable() {

                @Override
                public void run() {

                    final QuotesResponse finalResp;

                    // The customer filter needs both names. For example, "Ann" and "Lee" with no
                    // id call getQuotesForCustomer("Ann", "Lee", ""). A missing name falls back to
                    // getQuotes(""), which fetches all quotes.
                    if (customerFirstName != null && customerSurname != null) {

                        if (customerId == null) customerId = "";
                        finalResp = mainActivity.getConnectionHelper().getQuotesForCustomer(customerFirstName, customerSurname, customerId);

                    } else {

                        // fetch all quotes
                        finalResp = mainActivity.getConnectionHelper().getQuotes("");

                    }

                    // The Handler was created on the main thread in onCreateView, so this runnable
                    // touches the views and lists on that thread rather than on the worker.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            // If the fragment was detached while the request ran, the result is
                            // dropped before any dialog or list is touched.
                            if (!ArchivedQuotesFragment.this.isAdded()) return;

                            isDialogShowing = false;

                            if (progressDialog != null) progressDialog.dismiss();

                            // A null response and a failure without error text both produce the
                            // same generic message.
                            if (finalResp != null) {
                                if (finalResp.isSuccess()) {

                                    // Both lists get the same data, so a later empty search
                                    // restores exactly this fetch.
                                    items.clear();
                                    items.addAll(finalResp.getData());
                                    masterItems.clear();
                                    masterItems.addAll(finalResp.getData());
                                    adapter.notifyDataSetChanged();

                                } else {

                                    String message;

                                     if (finalResp.getError() != null) message = finalResp.getError();
                                     else message = "There was a problem fetching your quotes.  Please try again later";

                                     showError(message);

                                }

                            } else showError("There was a problem fetching your quotes.  Please try again later");

                        }

                    });

                }

            });

            th.start();

        } else showError("This feature requires a network connection.  Please try again when connected.");

    }

    /**
     * Non-empty text searches the server and replaces only items, leaving masterItems as the full
     * list. With non-empty text and no network, the method returns without showing a dialog or
     * error. Empty text rebuilds items from masterItems without a request.
     */
    private void searchTapped(String searchText) {

        if (!searchText.isEmpty()) {

            if (ConnectionHelper.isNetworkAvailable(getActivity())) {

                dialogMessage = "Searching...";

                showProgressDialog();

                Thread th = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // The search goes through getQuotes with the typed text, so the customer
                        // names and id are not passed here.
                        final QuotesResponse finalResp = ((MainActivity) getActivity()).getConnectionHelper().getQuotes(searchText);

                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                isDialogShowing = false;

                                if (progressDialog != null) progressDialog.dismiss();

                                if (finalResp != null) {

                                    if (finalResp.isSuccess()) {

                                        items.clear();
                                        items.addAll(finalResp.getData());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        String message;
                                        if (finalResp.getError() != null) message = finalResp.getError();
                                        else message = "There was a problem fetching your quotes.  Please try again later";

                                        showError(message);

                                    }

                                } else showError("There was a problem fetching your quotes.  Please try again later");

                            }

                        });

                    }

                });

                th.start();

            }

        } else {

            // Local restore: items becomes a copy of masterItems' current contents, which already
            // reflects any deletions made since the fetch.
            items.clear();
            items.addAll(masterItems);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Starts the server delete on its own thread. The response is not read, and the caller updates
     * the local lists without waiting for it.
     */
    public void deleteQuoteOnServer(String quoteID) {

        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                mainActivity.getConnectionHelper().deleteQuote(quoteID);
            }

        });

        th.start();

    }

    /**
     * Shown through the child fragment manager under "_ERROR_DIALOG", and only while attached,
     * because getString and getChildFragmentManager need an attached fragment.
     */
    private void showError(String message) {
        if (this.isAdded()) {
            ExplodingAlertDialog dlg = new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(message)
                    .build();

            dlg.show(getChildFragmentManager(), "_ERROR_DIALOG");
        }
    }

    private void showProgressDialog() {

        // Only one spinner is kept. For example, a search started while "Refreshing quote list..."
        // is up dismisses it and shows "Searching..." instead.
        if (progressDialog != null) progressDialog.dismiss();

        isDialogShowing = true;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(dialogMessage);
        progressDialog.show();

    }

    // ################################
    // Adapter for RecyclerView
    // ################################

    private class QuoteAdapter extends RecyclerView.Adapter {

        /**
         * Holds the views of one listitem_quote row. clickTarget is the whole row view.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            public TextView name;
            public TextView address;
            public TextView date;
            public TextView price;
            public ImageButton btnDelete;
            public View clickTarget;

            public ViewHolder(View v) {

                super(v);

                clickTarget = v;
                name = v.findViewById(R.id.tvName);
                address = v.findViewById(R.id.tvAddr);
                date = v.findViewById(R.id.tvDate);
                price = v.findViewById(R.id.tvPrice);
                btnDelete = v.findViewById(R.id.btnDelete);

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passing the parent with attach set to false lets the row take its layout params from
            // the RecyclerView, which attaches it itself.
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_quote, parent, false);

            return new ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // position indexes items, so rows follow the current search results rather than
            // masterItems.
            final Quote item = items.get(position);
            final ViewHolder vh = (ViewHolder) holder;

            vh.name.setText(item.getCustomer_name());
            // The price is shown with a pound sign prefix.
            vh.price.setText("\u00a3" + item.getPrice());
            vh.date.setText(item.getCreatedDate());

            vh.clickTarget.setOnClickListener(

                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        // For an invoice, the quote id is passed as a string under "_quoteId",
                        // plus the customer id when known. For editing, the same key carries the
                        // id as an int, so each target must read the matching type.
                        if (forInvoice) {
                            // generate inv from quote
                            Bundle b = new Bundle();
                            b.putString("_quoteId", item.getIDAsString());

                            if (customerId != null) b.putString("_customerId", customerId);
                            NewInvoiceFragment newInvoiceFragment = new NewInvoiceFragment();
                            newInvoiceFragment.setArguments(b);

                            // Both branches navigate under this fragment's back-stack tag.
                            mainActivity.navigate(newInvoiceFragment, ArchivedQuotesFragment.BACKSTACK_TAG);

                        } else {
                            // edit existing quote
                            NewQuoteFragment newQuoteFragment = new NewQuoteFragment();
                            Bundle b = new Bundle();

                            b.putInt("_quoteId", item.getId());
                            newQuoteFragment.setArguments(b);

                            ((MainActivity) ArchivedQuotesFragment.this.getActivity()).navigate(newQuoteFragment, ArchivedQuotesFragment.BACKSTACK_TAG);
                        }

                        }

                    }

            );

            vh.clickTarget.setFocusable(true);
            vh.btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // the bound position goes stale once earlier rows are removed
                    final int currentPosition = vh.getAdapterPosition();

                    // NO_POSITION is returned while the holder is not bound to a current row. In
                    // that case, or when the position is past the end of items, the whole list is
                    // rebound instead.
                    if (currentPosition != RecyclerView.NO_POSITION && currentPosition < items.size()) {

                        final Quote item = items.get(currentPosition);

                        // The server delete starts first, then the row leaves items. masterItems
                        // is scanned backwards and every entry with the same id is removed. For
                        // example, with matches at indices 2 and 5, removing 5 first leaves index
                        // 2 unchanged.
                        deleteQuoteOnServer(item.getIDAsString());
                        items.remove(currentPosition);
                        for (int i = masterItems.size() - 1; i >= 0; i--) {
                            if (item.getIDAsString().equals(masterItems.get(i).getIDAsString())) masterItems.remove(i);
                        }
                        // Uses the same index just removed from items, so the adapter's count and
                        // the list stay in step.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                notifyItemRemoved(currentPosition);
                            }

                        });

                    } else {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }

                        });

                    }

                }

            });

        }

        @Override
        public int getItemCount() {
            // Counts items, so a search shows only the matching rows.
            return items.size();
        }

    }

    @Override
    public String getInstabugName() {
        // The fully qualified class name is the screen name reported through
        // InstabugSpannableFragment.
        return "biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment";
    }

}
