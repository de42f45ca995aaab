/*
 * A customer list screen: it shows customers from the local database, syncs them with the server,
 * filters them by search text, deletes them after a typed confirmation, and sends a tapped
 * customer to one of many screens. onCreateView reads the arguments into mode fields, and those
 * fields decide later what a tap on a row does. onResume scans for forms that have no customer,
 * reloads the list, and refreshes the free-tier allowance shown in the title. Background threads
 * do the network and database work, then hand list changes back to the main thread through a
 * Handler or runOnUiThread. The adapter reads the shared lists items and matchingItems, and the
 * isSearching flag picks which one it shows.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.CustomerAppliance;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.finance.ArchivedQuotesFragment;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionAFormFragment;
import biz.cyrivia.gasapp.fragment.forms.cateringinspection.CateringInspectionBFormFragment;
import biz.cyrivia.gasapp.fragment.forms.domesticoilstoragetankspillagefireriskassessment.DOSTSFRAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gasinspectionrecord.GIRFragment;
import biz.cyrivia.gasapp.fragment.forms.gasnondominspectionrecord.GasNonDomInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gastestingpurging.GasTestingPurgingFormFragment;
import biz.cyrivia.gasapp.fragment.forms.gaswarning.GasWarningFragment;
import biz.cyrivia.gasapp.fragment.forms.hotwatercylinder.HotWaterCylinderFragment;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.fragment.forms.legionellariskassessment.LegionellaRiskAssessmentFragment;
import biz.cyrivia.gasapp.fragment.forms.letterhead.LetterheadFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.domestic.DLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LeisureIndustryLGSRFragment;
import biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MaintenanceServiceRecord;
import biz.cyrivia.gasapp.fragment.forms.mobilecateringvehiclesafetyrecord.MCVTSRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.nondomliquidfuelsinglecombustionapplianceserviceinspectionrecord.NonDomLFSCApplianceServiceInspectionRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.nottocurrentstandards.NotToCurrentStandardsFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringinstallationcompletionreport.OFICRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfiringservicingcomissioningreport.OilFiringServicingCommissioningReportFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilfuelstorageinspection.NDLFSSIRFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilreg011.DLFFPJASCIRFragment;
import biz.cyrivia.gasapp.fragment.forms.oilstorageriskassessment.OilStorageRiskAssessmentFormFragment;
import biz.cyrivia.gasapp.fragment.forms.oilwarningadvicenotice.OFTECWarningAdviceNoticeFormFragment;
import biz.cyrivia.gasapp.fragment.forms.plantcommissioningservicerecord.PlantCommissioningServicingRecordFormFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushingFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoiceSelectionFragment;
import biz.cyrivia.gasapp.fragment.invoices.InvoicesListFragment;
import biz.cyrivia.gasapp.fragment.invoices.NewInvoiceFragment;
import biz.cyrivia.gasapp.fragment.office.NewQuoteFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Several navigation flows reuse this fragment, each switched on by its own argument. The
 * customer-row click handler checks the resulting flags in a fixed priority order, so only the
 * first flag that is set takes effect.
 */
public class CustomerFragment extends BaseNavFragment {
    /**
     * Passed to mainActivity.navigate by most of the row actions and by the add-customer button.
     */
    public static final String BACKSTACK_TAG = "_customerFragment";

    public static final String ARG_VIEW_INVOICES = "_argViewInvoices";
    public static final String ARG_QUOTE_ID_FOR_INVOICE = "_argQuoteIdForInvoice";

    public static final String ARG_NEW_QUOTE = "_newQuote";
    public static final String ARG_VIEW_QUOTES_LIST = "_viewQuotesList";
    public static final String ARG_QUOTE_ALLOWANCE = "_quoteAllowance";
    public static final String ARG_INVOICE_ALLOWANCE = "_invoiceAllowance";
    public static final String ARG_CHANGE_CUSTOMER = "_changeCustomer";

    /**
     * Set in onCreateView. The background threads and click handlers all read it, so those paths
     * assume onCreateView has run first.
     */
    private MainActivity mainActivity;

    /**
     * The full customer list, sorted by surname ignoring case. The adapter shows it while
     * isSearching is false. It is refilled only on the main thread.
     */
    private ArrayList<Customer> items;
    /**
     * The search results, rebuilt from items each time the query changes. The adapter shows it
     * only while isSearching is true.
     */
    private ArrayList<Customer> matchingItems;

    /**
     * Starts true and is overwritten from the signed-in user in onCreateView. If there is no user
     * it stays true, and getItemCount keeps updating the customer counter text.
     */
    private boolean isPremium = true;
    /**
     * Set only by the toolbar SearchView listeners. getItemCount and onBindViewHolder both read
     * it, so both always read the same list.
     */
    private boolean isSearching = false;

    /**
     * -1 means no form is being attached. Any other value makes a row tap call goToForm instead of
     * the mode chain.
     */
    private int formId = -1;
    /**
     * Can come from the "_type_formId" argument, but onCreateView replaces it for the invoice and
     * quote modes. goToForm switches on it, and updateAllowanceUI uses it to pick the base title.
     */
    private int formTypeId = -1;
    private boolean showForms = false;

    public static final int LIST_TYPE_CUSTOMER = 202;
    public static final int LIST_TYPE_ATTACH_FORM = 303;

    public static final String ARG_SHOW_FORMS = "_ARG_SHOW_FORMS";
    public static final String ARG_SHOW_INVOICE = "_ARG_SHOW_INVOICE";
    public static final String ARG_COPY_CUSTOMER_INVOICE = "_ARG_COPY_INVOICE";
    public static final String ARG_COPY_FROM_INVOICE = "_argCopyInvoiceFromInvoice";

    /**
     * Each of these stays at its default (false, null, 0) unless its argument is present.
     * invoiceId 0 therefore means there is no invoice to copy.
     */
    private boolean showInvoice = false;
    private String copyCustomerInvoice;
    private long invoiceId = 0;

    public static final String ARG_NEW_CUSTOMER = "_newCustomer";
    public static final String ARG_CUSTOMER_ID = "_customerId";
    public static final String ARG_APPLIANCE_ID = "_applianceId";
    public static final String ARG_LIST_TYPE = "_listType";
    /**
     * Same string as ARG_CUSTOMER_ID. The change-customer flow writes the picked guid under that
     * key in the default shared preferences.
     */
    public static final String PREF_CUSTOMER_ID = "_customerId";

    private boolean isToViewInvoice = false;
    private TextView tvTitle;
    private RecyclerView rvItems;
    private CustomerAdapter adapter;
    private Button addCustomer;
    private EditText etSearch;

    private Database database;
    private String quoteId;

    private TextView tv_custCount;

    /**
     * Created in onCreateView, on the main thread, so the Runnables that sync and orphan-scan post
     * to it run on the main thread.
     */
    Handler handler;
    private Button btOrphanedForms;

    private boolean newQuote = false;
    private boolean viewQuotesList = false;

    /**
     * -1 means the screen is not counting down a free allowance. A value of 0 or more turns on the
     * allowance check in onResume and the allowance title in updateAllowanceUI.
     */
    private int quoteAllowance = -1;
    private int invoiceAllowance = -1;
    /**
     * Set from the allowance callback in onResume as remaining > 0. The invoice row branch reads
     * allowInvoiceCreation to decide whether a non-premium user may continue.
     */
    private boolean allowQuoteCreation = true;
    private boolean allowInvoiceCreation = true;

    private boolean isChangeCustomer = false;

    public CustomerFragment() {
        items = new ArrayList<>();
        matchingItems = new ArrayList<>();
    }

    /**
     * Builds the view, reads every optional argument, wires the toolbar search and the inline
     * search box, and settles formTypeId before updateAllowanceUI uses it. The list is not filled
     * here: onResume does that through reloadItems.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_customers, container, false);

        // The cast assumes the host activity is a MainActivity. The database handle and the
        // navigation calls across the fragment depend on it.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        handler = new Handler();

        // Each key is read only if present, so a missing argument leaves the field default from
        // the declarations above.
        if (this.getArguments() != null) {

            if (this.getArguments().containsKey("_formId")) {
                formId = this.getArguments().getInt("_formId");
                Log.d("FORM_TYPE", "FormID get arguments");
            }

            if (this.getArguments().containsKey("_type_formId")) {
                formTypeId = this.getArguments().getInt("_type_formId");
            }

            if (this.getArguments().containsKey(CustomerFragment.ARG_SHOW_FORMS)) {
                showForms = this.getArguments().getBoolean(CustomerFragment.ARG_SHOW_FORMS);
            }

            if (this.getArguments().containsKey(CustomerFragment.ARG_SHOW_INVOICE)) {
                showInvoice = this.getArguments().getBoolean(CustomerFragment.ARG_SHOW_INVOICE);
            }

            if (this.getArguments().containsKey(CustomerFragment.ARG_COPY_CUSTOMER_INVOICE)) {
                copyCustomerInvoice = this.getArguments().getString(CustomerFragment.ARG_COPY_CUSTOMER_INVOICE);
            }

            if (this.getArguments().containsKey(CustomerFragment.ARG_COPY_FROM_INVOICE)) {
                invoiceId = this.getArguments().getLong(CustomerFragment.ARG_COPY_FROM_INVOICE);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_VIEW_INVOICES)) {
                isToViewInvoice = getArguments().getBoolean(CustomerFragment.ARG_VIEW_INVOICES);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_QUOTE_ID_FOR_INVOICE)) {
                quoteId = getArguments().getString(CustomerFragment.ARG_QUOTE_ID_FOR_INVOICE);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_NEW_QUOTE)) {
                newQuote = getArguments().getBoolean(CustomerFragment.ARG_NEW_QUOTE);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_VIEW_QUOTES_LIST)) {
                viewQuotesList = getArguments().getBoolean(CustomerFragment.ARG_VIEW_QUOTES_LIST);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_QUOTE_ALLOWANCE)) {
                quoteAllowance = getArguments().getInt(CustomerFragment.ARG_QUOTE_ALLOWANCE);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_INVOICE_ALLOWANCE)) {
                invoiceAllowance = getArguments().getInt(CustomerFragment.ARG_INVOICE_ALLOWANCE);
            }

            if (getArguments().containsKey(CustomerFragment.ARG_CHANGE_CUSTOMER)) {
                isChangeCustomer = getArguments().getBoolean(CustomerFragment.ARG_CHANGE_CUSTOMER);
            }
        }

        tvTitle = rootView.findViewById(R.id.tv_form_name);

        rvItems = rootView.findViewById(R.id.rvItems);

        // The adapter is attached before any data is loaded. It reports a size of 0 until
        // reloadItems fills items in onResume.
        LinearLayoutManager llm = new LinearLayoutManager(requireContext());
        adapter = new CustomerAdapter();
        rvItems.setLayoutManager(llm);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        btOrphanedForms = rootView.findViewById(R.id.btOrphanedForms);

        TextView tvCustomerTitle = rootView.findViewById(R.id.tv_cust_title);
        tvCustomerTitle.setText(R.string.select_add_customer);

        addCustomer = rootView.findViewById(R.id.btAddCustomer);

        // Passes the invoice and quote modes on under "_showInvoice" and "_goToQuote", so the
        // add-customer screen can continue the same flow.
        addCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bndl = new Bundle();
                bndl.putBoolean("_showInvoice", showInvoice);
                bndl.putBoolean("_goToQuote", newQuote);
                Fragment fm = new AddCustomerFragment();
                fm.setArguments(bndl);
                mainActivity.navigate(fm, BACKSTACK_TAG);
            }
        });

        Toolbar toolbar = rootView.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.menu_basic_search);

        MenuItem searchMenuItem = toolbar.getMenu().findItem(R.id.action_search);
        // MenuItemCompat.getActionView can return null if the menu item has no action view, hence
        // the null check that guards all the SearchView wiring below.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // A non-empty submit rebuilds the results and hides the keyboard through
                    // searchTapped. Returning false leaves the SearchView's default submit
                    // handling in place.
                    if (!s.isEmpty()) {
                        isSearching = true;
                        searchTapped(s);
                    } else {
                        isSearching = false;
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Clears the results and rebuilds them on every keystroke. An empty query only
                    // sets isSearching to false, which shows the full items list again and leaves
                    // the old matches in place until the next search.
                    if (!s.isEmpty()) {
                        isSearching = true;
                        matchingItems.removeAll(matchingItems);
                        addMatchingItems(s);
                        adapter.notifyDataSetChanged();
                    } else {
                        isSearching = false;
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
            // Closing the search resets both the flag and the results, so getItemCount and
            // onBindViewHolder go back to items together. The keyboard is then hidden if a view
            // still has focus.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    isSearching = false;
                    matchingItems.clear();
                    adapter.notifyDataSetChanged();
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return false;
                }
            });
        }

        // Clearing etSearch fires the text watchers below. The onTextChanged watcher empties
        // matchingItems, and addMatchingItems returns at once on the empty text. etSearch is
        // assigned after this listener is set, but the listener reads the field only when clicked.
        rootView.findViewById(R.id.tv_cancel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
                adapter.notifyDataSetChanged();
                etSearch.clearFocus();
                View v = getActivity().getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        etSearch = rootView.findViewById(R.id.etSearch);
        // Only the keyboard's search action is handled here. Returning false for other actions
        // leaves them to the default editor handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTapped(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Rebuilds matchingItems after each edit that leaves text in the box. An empty box is
        // ignored here. Neither etSearch watcher changes isSearching, so the rows show
        // matchingItems only while the toolbar search has set that flag.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("_customerFragment", "text changed");
                if (editable != null && editable.length() > 0) {
                    matchingItems.removeAll(matchingItems);
                    addMatchingItems(editable.toString());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Reads premium status once per view creation. getItemCount reads the value to decide
        // whether to write the customer count.
        AppUser user = AuthenticationManager.getUser(getActivity());
        if (user != null) {
            isPremium = user.isPremium();
        }

        // Also rebuilds matchingItems, during onTextChanged. Together with the afterTextChanged
        // watcher above, each edit rebuilds the results twice. Each rebuild empties the list
        // first, so no customer is added twice.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                matchingItems.removeAll(matchingItems);
                addMatchingItems(etSearch.getText().toString());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Form type ids used for the screen title
        if (quoteId != null || invoiceId > 0 || this.showInvoice) {
            // Any invoice-creation argument wins over the passed form type. For example,
            // showInvoice true together with newQuote true still gives INVOICE_CREATE, and the
            // chain below is skipped.
            formTypeId = Form.INVOICE_CREATE;
        } else {
            // Checked in this order, so only the first matching mode sets the title type. If none
            // matches, formTypeId keeps the "_type_formId" argument, or -1.
            if (isToViewInvoice) {
                formTypeId = Form.INVOICE_VIEW;
            } else if (copyCustomerInvoice != null) {
                formTypeId = Form.INVOICE_COPY;
            } else if (newQuote) {
                formTypeId = Form.NEW_QUOTE;
            } else if (viewQuotesList) {
                formTypeId = Form.VIEW_QUOTES_LIST;
            }
        }

        // Runs only after formTypeId is final, because updateAllowanceUI uses it to get the base
        // title.
        updateAllowanceUI();


        // Customer counter, shown to premium users only

        tv_custCount = rootView.findViewById(R.id.tv_cust_count);
        tv_custCount.setText("");
        // With no signed-in user, the counter keeps the visibility set in the layout.
        if (user != null) {
            if (user.isPremium()) {
                tv_custCount.setVisibility(View.VISIBLE);
            } else {
                tv_custCount.setVisibility(View.GONE);
            }
        }


        return rootView;
    }

    /**
     * Runs on a new thread each time onResume is called. When the network is available it asks the
     * server for every form; otherwise it reads the local forms. Only the final button update is
     * posted to the main thread.
     */
    private void handleOrphanedForms() {

        // Collects the forms that are not attached to a customer; the orphaned forms button stays hidden.

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<Form> formsToAttach = new ArrayList<>();
                ArrayList<Form> formsOnServer = new ArrayList<>();

                if (ConnectionHelper.isNetworkAvailable(mainActivity)) {
                    FormsResponse formsResponse = mainActivity.getConnectionHelper().getAllForms();
                    if (formsResponse != null && formsResponse.isSuccess()) {
                        formsOnServer.addAll(formsResponse.getData());
                    }
                } else {
                    // Offline, it calls getForms for each argument from 0 to 8 and merges the
                    // results into one list.
                    for (int i = 0; i < 9; i++) {
                        formsOnServer.addAll(mainActivity.getDatabase().getForms(i));
                    }
                }

                // A form without a customer id is not attached to a customer.
                for (Form form : formsOnServer) {
                    if (form.getCustomerId() == null) {
                        formsToAttach.add(form);
                    } else {
                        if (form.getCustomerId().isEmpty()) {
                            formsToAttach.add(form);
                        }
                    }
                }

                // The button is hidden through the Handler, because views may only be changed on
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        btOrphanedForms.setVisibility(View.GONE);
                    }
                });

            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Runs the orphan scan, reloads customers (which also starts a server sync), and then, for
     * non-premium users, asks for the remaining quote or invoice allowance. When both allowances
     * are set, only the quote allowance is checked.
     */
    @Override
    public void onResume() {
        super.onResume();

        handleOrphanedForms();

        reloadItems();

        if (!PremiumUpgradeUtil.checkPremium((MainActivity) requireActivity())) {
            if (quoteAllowance >= 0) {
                PremiumUpgradeUtil.checkAllowance((MainActivity) requireActivity(), "quote", new PremiumUpgradeUtil.AllowanceCallback() {
                    @Override
                    public void onAllowanceCallback(String type, int total, int remaining) {
                        // Stores the total for the title and lets creation continue only while
                        // remaining is above zero. For example, total 5 and remaining 0 shows "5"
                        // in the title and sets allowQuoteCreation to false.
                        quoteAllowance = total;
                        allowQuoteCreation = remaining > 0;
                        updateAllowanceUI();
                    }
                });
            } else if (invoiceAllowance >= 0) {
                PremiumUpgradeUtil.checkAllowance((MainActivity) requireActivity(), "invoice", new PremiumUpgradeUtil.AllowanceCallback() {
                    @Override
                    public void onAllowanceCallback(String type, int total, int remaining) {
                        invoiceAllowance = total;
                        allowInvoiceCreation = remaining > 0;
                        updateAllowanceUI();
                    }
                });
            }
        }
    }

    /**
     * Premium users skip this, so the title view keeps its layout state.
     */
    private void updateAllowanceUI() {
        if (!PremiumUpgradeUtil.checkPremium((MainActivity) requireActivity())) {
            String baseTitle = Form.getFormName(mainActivity, formTypeId);
            // Precedence is invoice allowance, then quote allowance, then the form name. For
            // example, quoteAllowance 3 and invoiceAllowance -1 gives the quote title with 3. If
            // both are set, the invoice title wins.
            String quoteTitle = quoteAllowance >= 0 ? getString(R.string.office_create_quote_non_premium, quoteAllowance) : baseTitle;
            String screenTitle = invoiceAllowance >= 0 ? getString(R.string.create_invoice_non_premium, invoiceAllowance) : quoteTitle;

            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(screenTitle);
        }
    }

    /**
     * Fills items from the local database right away, so the list appears without waiting for the
     * network. getCustomers then syncs in the background and replaces items again when it
     * finishes.
     */
    private void reloadItems() {

        if (items != null) {

            items.clear();
            items.addAll(database.getCustomers());

            // This starts the thread without waiting for it. The sort and notify below act on the
            // local data only, and the sync's own post refreshes the list later.
            getCustomers();

            // Case-insensitive surname order. The same comparator is repeated after the sync and
            // after a delete made while searching, so the order stays the same on every reload.
            Collections.sort(items, new Comparator<Customer>() {
                @Override
                public int compare(Customer lhs, Customer rhs) {
                    return lhs.getSurname().toLowerCase().compareTo(rhs.getSurname().toLowerCase());
                }
            });
            adapter.notifyDataSetChanged();

        }
    }


    /**
     * Background sync. It does nothing if the fragment is detached or there is no network. A
     * failed or null response leaves the server list empty, and downloadMissingCustomers then
     * neither updates nor removes any local customer.
     */
    private void getCustomers() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (CustomerFragment.this.isAdded() && ConnectionHelper.isNetworkAvailable(CustomerFragment.this.getActivity())) {
                    ArrayList<Customer> customers = new ArrayList<>();

                    CustomerResponse response = CustomerFragment.this.mainActivity.getConnectionHelper().getCustomers();
                    if (response != null && response.isSuccess()) {
                        customers.addAll(response.getData());
                    }

                    // Taken before the merge. downloadMissingCustomers compares against this
                    // snapshot, not against the database as it changes.
                    ArrayList<Customer> currentCustomers = CustomerFragment.this.database.getCustomers();

                    downloadMissingCustomers(currentCustomers, customers);

                    // Reloads items from the database after the merge, on the main thread. The
                    // adapter reads items there, so changing it off that thread could race with
                    // binding.
                    CustomerFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CustomerFragment.this.items != null) {
                                CustomerFragment.this.items.clear();
                                CustomerFragment.this.items.addAll(CustomerFragment.this.database.getCustomers());
                                Collections.sort(CustomerFragment.this.items, new Comparator<Customer>() {
                                    @Override
                                    public int compare(Customer lhs, Customer rhs) {
                                        return lhs.getSurname().toLowerCase().compareTo(rhs.getSurname().toLowerCase());
                                    }
                                });
                                if (CustomerFragment.this.adapter != null) {
                                    CustomerFragment.this.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Merges the server list into the local database, matching customers by guid. Matches are
     * updated, local customers absent from the server are removed, and server customers not stored
     * locally are inserted. For example, local {A, B} and server {A, C}: A is updated, B is
     * removed, and C is inserted with its appliances.
     */
    private void downloadMissingCustomers(ArrayList<Customer> currentCustomers, ArrayList<Customer> customers) {
        // Server-list positions of customers that already exist locally. After their update they
        // are removed from the server list, so that only new customers are left to insert.
        ArrayList<Integer> indexesToRemove = new ArrayList<>();

        if (currentCustomers != null) {
            for (int i = 0; i < currentCustomers.size(); i++) {
                Customer c = currentCustomers.get(i);
                for (int j = 0; j < customers.size(); j++) {
                    Customer c2 = customers.get(j);

                    // Only the first server entry with the same guid is used, because of the
                    // break. Its data replaces the local record.
                    if (c2.getGuid().equals(c.getGuid())) {
                        indexesToRemove.add(j);
                        database.updateCustomer(c2); //Updates the local customers with the server customers.
                        // A server customer with no appliances keeps its local appliance rows.
                        // Only a non-empty list replaces them.
                        if (c2.getAppliances().size() > 0) {
                            updateCustomerAppliances(c2);
                        }
                        break;
                    }
                }
            }

            ArrayList<String> guidsToRemove = new ArrayList<>();

            // Local customers are removed whenever the server list has entries. With an empty
            // server list, the inner loop never runs, remove stays false, and nothing is removed.
            if (customers.size() > 0) {
                // For each local customer, remove ends true only if the last server customer
                // compared did not match. The break on a match leaves it false, so the net effect
                // is removing local customers whose guid is on no server customer.
                boolean remove = false;
                //We have extra customers in the local database. Remove them.
                for (Customer c1 : currentCustomers) {
                    for (Customer c2 : customers) {
                        if (c1.getGuid().equals(c2.getGuid())) {
                            remove = false;
                            break;
                        }
                        remove = true;
                    }
                    if (remove) {
                        guidsToRemove.add(c1.getGuid());
                    }
                }
            }

            for (String s : guidsToRemove) {
                mainActivity.getDatabase().removeCustomer(s);
            }
        }

        // The same server index can be recorded twice when two local customers share a guid. prev
        // skips the repeat. For example, sorted indexes [2, 2, 0] remove position 2 once and then
        // position 0.
        int prev = -1;

        // Descending order, so removing by index keeps the remaining indexes valid
        Collections.sort(indexesToRemove, new Comparator<Integer>() {
            @Override
            public int compare(Integer integer, Integer t1) {
                int result = integer.compareTo(t1);
                if (result == -1) {
                    result = 1;
                } else if (result == 1) {
                    result = -1;
                }
                return result;
            }
        });

        // Works because the list is sorted from largest to smallest: removing a later position
        // never shifts an earlier one that is still to be removed.
        for (int i = 0; i < indexesToRemove.size(); i++) {
            if (prev != indexesToRemove.get(i)) {
                customers.remove((int) indexesToRemove.get(i));
            }
            prev = indexesToRemove.get(i);
        }

        // What remains are server customers with no local match. Each is inserted only if its guid
        // is longer than one character and the database still has no customer with it. The isAdded
        // check stops the loop once the fragment is detached.
        for (int i = 0; i < customers.size(); i++) {
            if (!isAdded()) {
                return;
            }
            Customer cus = customers.get(i);
            String guid = cus.getGuid();
            if (guid != null && guid.length() > 1) {
                if (database.getCustomer(guid) == null) {
                    database.insertCustomer(cus);
                    addCustomerAppliances(cus);
                }
            }
        }
    }

    /**
     * Deletes the customer's stored appliances before re-adding them from the server copy, so each
     * sync replaces the rows instead of adding them a second time.
     */
    private void updateCustomerAppliances(Customer cus) {
        if (!isAdded()) {
            return;
        }
        database.removeFormAppliances(cus.getGuid());
        addCustomerAppliances(cus);
    }

    /**
     * Stores one appliance and copies its known data fields under the app's appliance tags. The
     * isAdded check matters because getString needs the fragment attached to a context.
     */
    private void addCustomerAppliance(FormAppliance fa) {
        if (!isAdded()) {
            return;
        }
        // A non-positive id is treated as a failed insert. In that case no data rows are written
        // and only an error is logged.
        int id = database.createFormAppliance(fa);
        if (id > 0) {

            ArrayList<FormApplianceData> items = new ArrayList<>();

            // The four LGSR-specific keys are renamed to the general appliance tags. Flue type and
            // serial keep their key. Any other key is dropped. For example, an LGSR make entry is
            // stored under the appliance make tag with the same value.
            for (FormApplianceData applianceData : fa.getItems()) {
                String tag = applianceData.getKey();

                if (tag.equals(getString(R.string.text_tag_lgsr_appliance_location))) {
                    items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_location), applianceData.getValue()));
                } else if (tag.equals(getString(R.string.text_tag_lgsr_appliance_type))) {
                    items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_type), applianceData.getValue()));
                } else if (tag.equals(getString(R.string.text_tag_lgsr_appliance_make))) {
                    items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_make), applianceData.getValue()));
                } else if (tag.equals(getString(R.string.text_tag_lgsr_appliance_model))) {
                    items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_model), applianceData.getValue()));
                } else if (tag.equals(getString(R.string.text_tag_appliance_flue_type))) {
                    items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_flue_type), applianceData.getValue()));
                } else if (tag.equals(getString(R.string.text_tag_appliance_serial))) {
                    items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_serial), applianceData.getValue()));
                }
            }


            database.addFormApplianceData(items);

        } else {
            Log.e("CUSTOMER", "Couldn't create customer appliance");
        }
    }

    /**
     * Turns each server appliance of a customer into a stored form appliance named after it,
     * linked by the customer's guid, then writes its data rows with the same key mapping as
     * addCustomerAppliance.
     */
    private void addCustomerAppliances(Customer cus) {
        if (!isAdded()) {
            return;
        }
        //reads the appliances from the customer object and stores them as form appliances.
        ArrayList<CustomerAppliance> appliancesList = cus.getAppliances();

        if (!isAdded()) {
            return;
        }

        // Runs on the sync thread. isAdded is checked again before each insert and inside the key
        // loop, because getString fails once the fragment is detached.
        for (CustomerAppliance ca : appliancesList) {
            FormAppliance fa = new FormAppliance(cus.getGuid(), ca.getName());
            int id = database.createFormAppliance(fa);

            // A detached fragment or a failed insert skips this appliance's data. Both cases take
            // the logged-error branch.
            if (id > 0 && isAdded()) {
                ArrayList<FormApplianceData> items = new ArrayList<>();


                for (FormApplianceData applianceData : ca.getItems()) {
                    String tag = applianceData.getKey();
                    if (isAdded()) {
                        if (tag.equals(getString(R.string.text_tag_lgsr_appliance_location))) {
                            items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_location), applianceData.getValue()));
                        } else if (tag.equals(getString(R.string.text_tag_lgsr_appliance_type))) {
                            items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_type), applianceData.getValue()));
                        } else if (tag.equals(getString(R.string.text_tag_lgsr_appliance_make))) {
                            items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_make), applianceData.getValue()));
                        } else if (tag.equals(getString(R.string.text_tag_lgsr_appliance_model))) {
                            items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_model), applianceData.getValue()));
                        } else if (tag.equals(getString(R.string.text_tag_appliance_flue_type))) {
                            items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_flue_type), applianceData.getValue()));
                        } else if (tag.equals(getString(R.string.text_tag_appliance_serial))) {
                            items.add(new FormApplianceData(id, getString(R.string.text_tag_appliance_serial), applianceData.getValue()));
                        }
                    }
                }
                database.addFormApplianceData(items);
            } else {
                Log.e("CUSTOMER", "Couldn't create customer appliance");
            }
        }
    }

    /**
     * A fixed English string, not a string resource, so it is not translated.
     */
    @Override
    public String getPageTitle() {
        return "Customers & Forms";
    }

    /**
     * The class's fully qualified name, written as a literal, so it no longer matches if the class
     * is renamed or moved.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerFragment";
    }

    /**
     * Binds each customer row and holds the row actions: tap routing, delete with typed
     * confirmation, and opening a form. It has no data of its own: it reads the fragment's items,
     * matchingItems and isSearching.
     */
    private class CustomerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflates through the activity, so it needs the fragment to still be attached when
            // rows are created.
            LayoutInflater inflater = getActivity().getLayoutInflater();

            View view = inflater.inflate(R.layout.listitem_customer, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int finalPosition) {

            // Must pick the same list that getItemCount sized. Otherwise a position can fall
            // outside the list being read.
            final Customer item;
            if (isSearching) {
                item = matchingItems.get(finalPosition);
            } else {
                item = items.get(finalPosition);
            }


            ViewHolder vh = (ViewHolder) holder;
            vh.name.setText(item.getName());

            // The address view is the one with id tvPhone. The first address line is shown there.
            vh.addr.setText(item.getAddress1());

            // The listener captures item, the customer bound now. A later rebind of this holder
            // replaces the listener, so a tap always acts on the row's current customer.
            vh.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("FORM_TYPE", "Click target");
                    // Only the default formId of -1 leads into the mode chain below. Any other
                    // value, including 0, goes to goToForm.
                    if (formId < 0) {
                        Log.d("FORM_TYPE", "formId < 1");
                        // First flag that is set wins. Showing forms beats every invoice and quote
                        // mode, and a plain tap with no mode falls through to the customer options
                        // screen.
                        if (showForms) {
                            Bundle bndl = new Bundle();
                            bndl.putString(ARG_CUSTOMER_ID, item.getGuid());
                            bndl.putInt(CustomerFragment.ARG_LIST_TYPE, CustomerFragment.LIST_TYPE_CUSTOMER);
                            Fragment fm = new ViewCustomerFormsFragment();
                            fm.setArguments(bndl);
                            mainActivity.navigate(fm, BACKSTACK_TAG);
                        } else if (showInvoice && (PremiumUpgradeUtil.checkPremium((MainActivity) requireActivity()) || allowInvoiceCreation)) {
                            Bundle bndl = new Bundle();
                            bndl.putString(CustomerFragment.ARG_CUSTOMER_ID, item.getGuid());
                            bndl.putString("_firstName", item.getFirstname());
                            bndl.putString("_surname", item.getSurname());
                            Fragment fm = new InvoiceSelectionFragment();
                            fm.setArguments(bndl);
                            mainActivity.navigate(fm, BACKSTACK_TAG);
                        } else if (showInvoice) {
                            new ExplodingAlertDialog.Builder(requireContext())
                                    .setTitle (getString(R.string.generic_error))
                                    .setMessage(getString(R.string.office_free_invoice_limit_reached))
                                    .setNegative(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build().show(getChildFragmentManager(), "ALLOWANCE_DIALOG");
                        } else if (copyCustomerInvoice != null) {
                            // The copy-invoice flow passes the copy source under ARG_NEW_CUSTOMER
                            // and the tapped customer as "_oldCustomer".
                            Bundle bndl = new Bundle();
                            bndl.putString(CustomerFragment.ARG_NEW_CUSTOMER, copyCustomerInvoice);
                            bndl.putString("_oldCustomer", item.getGuid());
                            Fragment fm = new InvoicesListFragment();
                            fm.setArguments(bndl);
                            // This branch navigates with a null tag, unlike the other row actions.
                            mainActivity.navigate(fm, null);
                        } else if (invoiceId > 0) {
                            // Opens a new invoice, built from the invoice id passed in, for the
                            // tapped customer.
                            Bundle bndl = new Bundle();
                            bndl.putLong("_invoiceId", invoiceId);
                            bndl.putString(CustomerFragment.ARG_CUSTOMER_ID, item.getGuid());
                            Fragment fm = new NewInvoiceFragment();
                            fm.setArguments(bndl);
                            mainActivity.navigate(fm, BACKSTACK_TAG);
                        } else if (isToViewInvoice) {
                            Bundle bndl = new Bundle();
                            bndl.putBoolean("_invoiceToView", true);
                            bndl.putString("_oldCustomer", item.getGuid());
                            Fragment fm = new InvoicesListFragment();
                            fm.setArguments(bndl);
                            mainActivity.navigate(fm, BACKSTACK_TAG);

                        } else if (quoteId != null) {
                            // Opens a new invoice from the quote id passed in, for the tapped
                            // customer.
                            Bundle bundle = new Bundle();
                            bundle.putString("_quoteId", quoteId);
                            bundle.putString(CustomerFragment.ARG_CUSTOMER_ID, item.getGuid());
                            Fragment fragment = new NewInvoiceFragment();
                            fragment.setArguments(bundle);
                            mainActivity.navigate(fragment, BACKSTACK_TAG);
                        } else if (newQuote) {
                            // The quote screen opens only when checkUpgradeWithDialog returns
                            // true. If it returns false, nothing is navigated here.
                            if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) requireActivity(), CustomerFragment.this, BACKSTACK_TAG)) {
                                Bundle bundle = new Bundle();
                                bundle.putString(CustomerFragment.ARG_CUSTOMER_ID, item.getGuid());
                                Fragment fragment = new NewQuoteFragment();
                                fragment.setArguments(bundle);
                                mainActivity.navigate(fragment, BACKSTACK_TAG);
                            }
                        } else if (viewQuotesList) {
                            Bundle bundle = new Bundle();
                            bundle.putString(CustomerFragment.ARG_CUSTOMER_ID, item.getGuid());
                            bundle.putString("_firstName", item.getFirstname());
                            bundle.putString("_surname", item.getSurname());
                            Fragment fragment = new ArchivedQuotesFragment();
                            fragment.setArguments(bundle);
                            mainActivity.navigate(fragment, BACKSTACK_TAG);
                        } else if (isChangeCustomer) {
                            // Saves the chosen guid with commit, which writes synchronously, so
                            // the preference is stored before onBackPressed returns to the
                            // previous screen.
                            PreferenceManager.getDefaultSharedPreferences(requireContext())
                                    .edit()
                                    .putString(ARG_CUSTOMER_ID, item.getGuid())
                                    .commit();

                            ((MainActivity) requireActivity()).onBackPressed();
                        } else {
                            // The default when no mode argument was given: the options screen for
                            // this customer.
                            Bundle bndl = new Bundle();
                            bndl.putString(CustomerFragment.ARG_CUSTOMER_ID, item.getGuid());
                            Fragment fm = new CustomerOptionsFragment();
                            fm.setArguments(bndl);
                            mainActivity.navigate(fm, BACKSTACK_TAG);
                        }
                    } else {
                        // A form is being attached. goToForm links it to this customer and opens
                        // its editor.
                        Log.d("FORM_TYPE", "Go To Form");
                        goToForm(item.getGuid());
                    }
                }
            });
            vh.clickTarget.setFocusable(true);

            // Deleting takes two steps: the dialog must be confirmed by typing, then the server
            // must accept the delete before anything is removed locally.
            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The custom layout supplies the EditText where the user types the
                    // confirmation word.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // Inflate the custom layout
                    View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

                    // Set the custom layout as the dialog's content view
                    builder.setView(dialogView);

                    // Find views within the custom layout
                    EditText editText = dialogView.findViewById(R.id.editText);

                    builder.setTitle(getString(R.string.toolbox_delete_customer_title))
                            .setMessage(getString(R.string.toolbox_delete_customer_message))
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Handle input
                                    String input = editText.getText().toString().trim();

                                    // The input must be exactly "DELETE" after trimming, and case
                                    // counts, so "delete" is refused. AlertDialog buttons close
                                    // the dialog in both cases, so a wrong entry shows the toast
                                    // and the dialog goes away.
                                    if (input.equals("DELETE")) {
                                        // Perform the deletion
                                        dialog.dismiss();

                                        // Uses the customer that was bound to this row when the
                                        // delete button was set up.
                                        deleteCustomerOnServer(item);
                                    } else {
                                        Toast.makeText(getActivity(), "Incorrect input. Customer not deleted.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    // Create and show the alert dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }

        /**
         * Runs the delete request on a new thread. Only after a successful response is the
         * customer removed from the database and the list. A null response does nothing.
         */
        private void deleteCustomerOnServer(final Customer customer) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseResponse deleteResponse = mainActivity.getConnectionHelper().deleteCustomer(customer.getGuid());
                    if (deleteResponse != null) {
                        if (deleteResponse.isSuccess()) {
                            // The local row is removed before the UI update is posted, so any
                            // reload of items from the database no longer contains this customer.
                            database.removeCustomer(customer.getGuid());

                            // The lists are changed on the main thread, where the adapter reads
                            // them and is notified.
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Found by guid, since a sync may have reloaded the list with
                                    // new objects while the request ran.
                                    ArrayList<Customer> list = isSearching ? matchingItems : items;
                                    // -1 means the customer is no longer in the visible list, for
                                    // example after a sync reloaded it. Then no row is removed.
                                    int position = -1;
                                    for (int i = 0; i < list.size(); i++) {
                                        if (customer.getGuid().equals(list.get(i).getGuid())) {
                                            position = i;
                                            break;
                                        }
                                    }
                                    if (position >= 0) {
                                        list.remove(position);
                                        // Removes one row, then refreshes the rows from that
                                        // position on. For example, deleting position 2 from 5
                                        // rows leaves 4 and rebinds from 2 onward.
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, list.size());
                                    }

                                    // The removal above touched only matchingItems, so items is
                                    // reloaded from the database. When the search closes, the full
                                    // list then no longer shows the deleted customer.
                                    if (isSearching) {
                                        items.clear(); //This is for the edge case where if we delete a customer while searching.
                                        items.addAll(database.getCustomers()); //we should reload all information.
                                        Collections.sort(items, new Comparator<Customer>() {
                                            @Override
                                            public int compare(Customer lhs, Customer rhs) {
                                                return lhs.getSurname().toLowerCase().compareTo(rhs.getSurname().toLowerCase());
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Shows the server's error text when the server refuses the delete.
                            new ExplodingAlertDialog.Builder(requireContext())
                                    .setTitle("Error")
                                    .setMessage(deleteResponse.getError())
                                    .setNegative("Ok", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).build().show(getChildFragmentManager(), "_ERROR_DIALOG");
                        }
                    }
                }
            });
            thread.start();
        }

        /**
         * Opens the form editor picked by formTypeId for a customer. If a stored form id is set,
         * that form is first linked to the customer. The new screen replaces the back stack entry
         * through popBackstackAndNavigate.
         */
        private void goToForm(String customerId) {
            Bundle bundle = new Bundle();
            bundle.putInt("_formId", formId);
            bundle.putString(CustomerFragment.ARG_CUSTOMER_ID, customerId);

            // Only a positive formId loads and updates a stored form. With 0 the editor opens with
            // "_formId" 0 and nothing is stored. A form id with no stored form is skipped without
            // error.
            if (formId > 0) {
                Form form = mainActivity.getDatabase().getForm(formId);
                if (form != null) {
                    form.setCustomerId(customerId);
                    mainActivity.getDatabase().updateForm(form);
                }
            }

            Fragment fragment;
            Log.d("FORM_TYPE", "form: " + formTypeId);
            // Picks the form screen by form type id
            switch (formTypeId) {
                case Form.FORM_TYPE_JOBSHEET:
                    fragment = new JobsheetFragment();
                    break;
                case Form.FORM_TYPE_DLGSR:
                    fragment = new DLGSRFragment();
                    break;
                case Form.FORM_TYPE_GWAN:
                    fragment = new GasWarningFragment();
                    break;
                case Form.FORM_TYPE_GIR:
                    fragment = new GIRFragment();
                    break;
                case Form.FORM_TYPE_LILGSR:
                    fragment = new LeisureIndustryLGSRFragment();
                    break;
                case Form.FORM_TYPE_LRA:
                    fragment = new LegionellaRiskAssessmentFragment();
                    break;
                case Form.FORM_TYPE_NTCS:
                    fragment = new NotToCurrentStandardsFragment();
                    break;
                case Form.FORM_TYPE_MSR:
                    fragment = new MaintenanceServiceRecord();
                    break;
                case Form.FORM_TYPE_HOT:
                    fragment = new HotWaterCylinderFragment();
                    break;
                case Form.FORM_POWERFLUSHING:
                    fragment = new PowerFlushingFragment();
                    break;
                case Form.FORM_SYSTEM_FLUSHING:
                    fragment = new SystemFlushingFragment();
                    break;
                case Form.COMMERCIAL_FORM_CATERING_A:
                    Log.d("CUST_FRAG", "CateringInspectionAFragment");
                    fragment = new CateringInspectionAFormFragment();
                    break;
                case Form.COMMERCIAL_FORM_PLSR:
                    fragment = new PlantCommissioningServicingRecordFormFragment();
                    break;
                case Form.COMMERCIAL_FORM_NDIR:
                    fragment = new GasNonDomInspectionRecordFormFragment();
                    break;
                case Form.COMMERCIAL_FORM_GAS_TESTING:
                    fragment = new GasTestingPurgingFormFragment();
                    break;
                case Form.OIL_SINGLE_COMBUSTION_INSPECTION:
                    fragment = new NonDomLFSCApplianceServiceInspectionRecordFormFragment();
                    break;
                case Form.OIL_SUPPLY_INSPECTION:
                    fragment = new NDLFSSIRFormFragment();
                    break;
                case Form.OIL_FIRED_PRESSURE_JET:
                    fragment = new DLFFPJASCIRFragment();
                    break;
                case Form.OIL_FIRING_SERVICING_COMMISSIONING:
                    fragment = new OilFiringServicingCommissioningReportFormFragment();
                    break;
                case Form.OIL_FIRING_WARNING_ADVICE:
                    fragment = new OFTECWarningAdviceNoticeFormFragment();
                    break;
                case Form.OIL_STORAGE_RISK_ASSESSMENT:
                    fragment = new OilStorageRiskAssessmentFormFragment();
                    break;
                case Form.COMMERCIAL_FORM_CATERING_B:
                    Log.d("CUST_FRAG", "CateringInspectionBFragment");
                    fragment = new CateringInspectionBFormFragment();
                    break;
                case Form.DOMESTIC_OIL_STORAGE_TANK_SPILLAGE_FIRE_RISK_ASSESSMENT:
                    fragment = new DOSTSFRAssessmentFormFragment();
                    break;
                case Form.OIL_FIRING_INSTALLATION_COMPLETION_REPORT:
                    fragment = new OFICRFormFragment();
                    break;
                case Form.MOBILE_CATERING_VEHICLE_TRAILER_SAFETY_RECORD:
                    fragment = new MCVTSRFormFragment();
                    break;
                case Form.FORM_LETTERHEAD:
                    fragment = new LetterheadFragment();
                    break;
                // Any unknown type, including the default -1, opens the job sheet.
                default:
                    fragment = new JobsheetFragment();
                    break;
            }

            // The editor gets the same "formFragment" string that popBackstackAndNavigate uses as
            // its tag.
            bundle.putString("_originTag", "formFragment");

            fragment.setArguments(bundle);

            // Jobsheet, gas warning and maintenance record ask which appliance to use
            if(formTypeId == Form.FORM_TYPE_JOBSHEET || formTypeId == Form.FORM_TYPE_GWAN || formTypeId == Form.FORM_TYPE_MSR) {

                // These three form types need to know which appliance to use. With zero or one
                // stored appliance they open at once, and the customer's appliance index is left
                // unchanged.
                ArrayList<FormAppliance> appliances = database.getFormAppliances(customerId);
                // For example, two appliances named "Boiler" and "Fire": picking "Fire" stores
                // index 1 on the customer, then opens the editor.
                if(appliances.size() > 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle("Customer has multiple appliances, please select one");

                    Fragment finalFragment = fragment;
                    String[] applianceArray = new String[appliances.size()];
                    for (int i = 0; i < appliances.size(); i++) {
                        applianceArray[i] = appliances.get(i).getName();
                    }

                    // which is the position in applianceArray, and it matches the order
                    // getFormAppliances returned. Closing the dialog without picking opens
                    // nothing.
                    builder.setItems(applianceArray, (dialog, which) -> {
                        Log.d("ApplianceSelection", "Selected index: " + which + ", Appliance: " + applianceArray[which]);
                        dialog.cancel();

                        // Reloads the customer by guid and saves the picked index on it, so the
                        // opened editor can read the choice from the database.
                        Customer cust = database.getCustomer(customerId);
                        cust.setApplianceIndex(which);

                        database.updateCustomer(cust);

                        ((MainActivity) getActivity()).popBackstackAndNavigate(finalFragment, "formFragment");
                    });
                    builder.create().show();
                } else {
                    ((MainActivity) getActivity()).popBackstackAndNavigate(fragment, "formFragment");
                }
            }else {
                ((MainActivity) getActivity()).popBackstackAndNavigate(fragment, "formFragment");
            }
        }

        /**
         * Returns the size of the list onBindViewHolder reads. Outside a search it also writes the
         * counter text for premium users, so the count refreshes whenever RecyclerView asks for
         * the size.
         */
        @Override
        public int getItemCount() {

            if (isSearching) {
                return matchingItems.size();
            } else if (isPremium) {
                // Singular wording for exactly one customer. Any other count, including 0, reads
                // "N Customers".
                if (items.size() == 1) {
                    tv_custCount.setText("1 Customer");
                } else {
                    tv_custCount.setText(items.size() + " Customers");
                }
            }

            return items.size();
        }

        /**
         * Holds the row's views. The whole row is the click target, and the delete button has a
         * separate listener.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView name;
            public TextView addr;
            public ImageButton delete;

            public ViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                name = itemView.findViewById(R.id.tvName);
                addr = itemView.findViewById(R.id.tvPhone);
                delete = itemView.findViewById(R.id.ibDelete);
            }
        }
    }

    /**
     * Shared submit path for the toolbar search and the keyboard search action. It hides the
     * keyboard, rebuilds the results and clears the box's focus. It does not set isSearching; the
     * callers do that.
     */
    private void searchTapped(String s) {
        InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // removeAll with the list itself empties it, the same as clear.
        matchingItems.removeAll(matchingItems);
        addMatchingItems(s);
        adapter.notifyDataSetChanged();
        etSearch.clearFocus();

    }

    /**
     * Adds to matchingItems each customer whose text contains at least one search term. It never
     * clears the list, so every caller empties it first.
     */
    private void addMatchingItems(String searchText) {
        if (searchText == null || searchText.length() == 0) // box empty
            return;

        for (int i = 0; i < items.size(); i++) {
            Customer item = items.get(i);

            // Name, address and telephone are joined without separators, so a term can match
            // across the join between two fields. Null fields are skipped.
            String searchable = "";
            if (item.getName() != null) {
                searchable += item.getName();
            }
            if (item.getAddress() != null) {
                searchable += item.getAddress();
            }
            if (item.getTelephone() != null) {
                searchable += item.getTelephone();
            }

            // The query is lowercased and split on whitespace. For example, " jo smith" becomes
            // ["", "jo", "smith"], and the empty term is then ignored by the length test.
            String[] searchableTerms = searchText.toLowerCase().split("\\s+");

            for (String s : searchableTerms) {
                // Terms shorter than two characters never match, so a query of "a" returns no
                // customers. The break adds each customer at most once, even when several terms
                // match.
                if (s.length() > 1 && searchable.toLowerCase().contains(s)) {
                    matchingItems.add(item);
                    break;
                }
            }

        }
    }
}
