/*
 * Shows the customer list and lets the user choose one, either to hand back through a listener or
 * to attach to a server form. onResume loads customers from the local Database, then getCustomers
 * syncs with the server on a worker thread. downloadMissingCustomers updates, deletes and inserts
 * local rows, and appliance rows are rebuilt through updateCustomerAppliances and
 * addCustomerAppliances. Once the sync ends, a main-thread handler reloads items and refreshes the
 * adapter. Search fills matchingItems from items, and isSearching decides which of the two lists
 * the adapter shows.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.CustomerAppliance;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormAppliance;
import biz.cyrivia.gasapp.data.forms.FormApplianceData;
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomerListFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Also used as the log tag in the etSearch watcher.
     */
    public static final String BACKSTACK_TAG = "_customerListFragment";

    public static final String ARG_SELECT_CUSTOMER_FOR_FORM = "_selectCustomerForForm";
    public static final String ARG_SELECT_CUSTOMER_FOR_EVENT = "_selectCustomerForEvent";

    private MainActivity mainActivity;
    private Database database;

    private RecyclerView rvItems;

    private CustomerAdapter adapter;

    /**
     * A value of -1 means no form was passed in. It is read from the "_formId" argument, and a
     * value above 0 makes rows show the telephone number instead of address1.
     */
    private int serverFormId = -1;

    private boolean isSelectCustomerForForm = false;
    private boolean isSelectCustomerForEvent = false;

    private OnCustomerSelectedListener listener;

    /**
     * Every customer from the local database, sorted by surname. It is replaced in onResume and
     * refilled in place after a sync.
     */
    private ArrayList<Customer> items = new ArrayList<>();
    /**
     * The filtered subset that addMatchingItems builds from items. Callers empty it before each
     * rebuild, because addMatchingItems only appends.
     */
    private ArrayList<Customer> matchingItems = new ArrayList<>();

    /**
     * Chooses the list the adapter reads. getItemCount and onBindViewHolder both test it, so they
     * always agree on which list is used.
     */
    private boolean isSearching = false;

    private EditText etSearch;

    /**
     * Receives the chosen customer's guid when the fragment was opened in one of the two select
     * modes.
     */
    public static abstract class OnCustomerSelectedListener {
        public abstract void onCustomerSelected(String customerId);
    }

    /**
     * Created in onCreateView on the main thread, so Runnables that worker threads post to it run
     * there and may touch the adapter.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_customers, container, false);

        // Requires the host to be a MainActivity. The database reference is cached here and used
        // later from worker threads.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        handler = new Handler();

        matchingItems = new ArrayList<>();

        // Without arguments, the defaults apply: no form id and neither select mode. A click then
        // goes to updateFormWithCustomer with -1.
        if(getArguments() != null) {
            serverFormId = getArguments().getInt("_formId", serverFormId);
            isSelectCustomerForForm = getArguments().getBoolean(ARG_SELECT_CUSTOMER_FOR_FORM, isSelectCustomerForForm);
            isSelectCustomerForEvent = getArguments().getBoolean(ARG_SELECT_CUSTOMER_FOR_EVENT, isSelectCustomerForEvent);
        }

        view.findViewById(R.id.btAddCustomer).setVisibility(View.GONE);
        view.findViewById(R.id.btOrphanedForms).setVisibility(View.GONE);
        view.findViewById(R.id.tv_select_cust).setVisibility(View.GONE);
        rvItems = view.findViewById(R.id.rvItems);

        LinearLayoutManager llm = new LinearLayoutManager(requireContext());
        adapter = new CustomerAdapter();

        rvItems.setLayoutManager(llm);
        rvItems.setAdapter(adapter);
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        final Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.menu_basic_search);

        Menu menu = toolbar.getMenu();

        final MenuItem item = menu.findItem(R.id.action_search);

        // The action view can be null, and in that case only the etSearch field drives the search.
        SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        if(sv != null) {
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets the SearchView carry out its default submit handling
                    // after the list has been filtered.
                    if(!query.isEmpty()) {
                        isSearching = true;
                        searchTapped(query);
                    }
                    else {
                        isSearching = false;
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if(!query.isEmpty()) {
                        isSearching = true;
                        // removeAll on the list itself empties it, so addMatchingItems starts from
                        // nothing.
                        matchingItems.removeAll(matchingItems);
                        addMatchingItems(query);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        isSearching = false;
                        adapter.notifyDataSetChanged();
                    }

                    return false;
                }
            });

            sv.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    isSearching = false;
                    matchingItems.clear();

                    adapter.notifyDataSetChanged();

                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    return false;
                }
            });
        }

        view.findViewById(R.id.tv_cancel_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires both etSearch watchers. The second one rebuilds with
                // "", which leaves matchingItems empty.
                etSearch.setText("");
                adapter.notifyDataSetChanged();
                etSearch.clearFocus();

                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        });

        etSearch = view.findViewById(R.id.etSearch);

        // Only the keyboard's search action is consumed. Other actions return false and go to the
        // default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTapped(etSearch.getText().toString());
                    return true;
                }

                return false;
            }
        });

        // These etSearch watchers rebuild matchingItems but never change isSearching. The rows
        // show the filtered list only while the toolbar SearchView has set isSearching.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(BACKSTACK_TAG, "text changed");

                // Empty text is skipped here, so clearing the field leaves the previous matches in
                // place for this watcher.
                if(s != null && s.length() > 0) {
                    matchingItems.removeAll(matchingItems);
                    addMatchingItems(s.toString());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, including to empty text. For non-empty text the watcher
                // above then rebuilds the same list again.
                matchingItems.removeAll(matchingItems);
                addMatchingItems(etSearch.getText().toString());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    /**
     * Shared by the SearchView submit and the keyboard search action. It hides the keyboard using
     * etSearch's window token, because the query may come from the SearchView and not from
     * etSearch.
     */
    private void searchTapped(String query) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        matchingItems.removeAll(matchingItems);
        addMatchingItems(query);
        adapter.notifyDataSetChanged();
        etSearch.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(items != null || items.isEmpty()) {
            items.clear();
            // The list is replaced with a fresh database read. getCustomers then starts the
            // background sync, which later refills this list in place.
            items = database.getCustomers();

            getCustomers();

            // This sort is case-sensitive, so "de Silva" comes after "Smith". The post-sync sort
            // in getCustomers lowercases the names first and puts it before.
            Collections.sort(items, new Comparator<Customer>() {
                @Override
                public int compare(Customer customer, Customer customer2) {
                    return customer.getSurname().compareTo(customer2.getSurname());
                }
            });

            adapter.notifyDataSetChanged();
        }
    }

    private void getCustomers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread because the fragment may have been detached before
                // the thread ran, and getActivity would then be null.
                if(isAdded()) {
                    if (ConnectionHelper.isNetworkAvailable(getActivity())) {
                        final ArrayList<Customer> customers = new ArrayList<>();

                        // A null or failed response leaves customers empty.
                        // downloadMissingCustomers then updates, deletes and inserts nothing.
                        CustomerResponse response = mainActivity.getConnectionHelper().getCustomers();
                        if (response != null && response.isSuccess()) {
                            customers.addAll(response.getData());
                        }

                        // The database is read again here instead of using items, because items
                        // belongs to the main thread.
                        downloadMissingCustomers(database.getCustomers(), customers);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list is reloaded from the database so that the rows reflect
                                // the updates, deletions and inserts just made.
                                if (items != null) {
                                    items.clear();
                                    items.addAll(database.getCustomers());

                                    Collections.sort(items, new Comparator<Customer>() {
                                        @Override
                                        public int compare(Customer o1, Customer o2) {
                                            String firstStr = o1.getSurname().toLowerCase();
                                            String secondStr = o2.getSurname().toLowerCase();
                                            return firstStr.compareTo(secondStr);
                                        }
                                    });

                                    if(adapter != null){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Matches local and server customers by guid. Matched server customers overwrite the local
     * rows, and local customers missing from a non-empty server list are deleted. The matched
     * entries are then removed from serverItems, which is mutated in place, and each server
     * customer left over is inserted if its guid has more than one character and is not already
     * stored.
     */
    private void downloadMissingCustomers(ArrayList<Customer> itemsInDb, ArrayList<Customer> serverItems) {
        ArrayList<Integer> matchedServerIndices = new ArrayList<>();

        if(itemsInDb != null) {
            for (int i = 0; i < itemsInDb.size(); i++) {
                Customer item = itemsInDb.get(i);

                for (int j = 0; j < serverItems.size(); j++) {
                    Customer serverItem = serverItems.get(j);

                    // Calls getGuid().equals on the server item, so every server customer must
                    // have a non-null guid.
                    if (serverItem.getGuid().equals(item.getGuid())) {
                        matchedServerIndices.add(j);

                        database.updateCustomer(serverItem);

                        // Appliances are rebuilt only when the server sends some. A matched
                        // customer with an empty server appliance list keeps its existing local
                        // appliance rows.
                        if (serverItem.getAppliances().size() > 0) {
                            updateCustomerAppliances(serverItem);
                        }

                        // Stops at the first server match for this local customer. Two local rows
                        // with the same guid can still record the same server index twice.
                        break;
                    }
                }
            }

            boolean notFound;
            ArrayList<String> deletedGuids = new ArrayList<>();

            // Deletion runs whenever the server list has entries. With an
            // empty server list notFound stays false, so a failed or empty response deletes
            // nothing.
            if (serverItems.size() > 0) {
                for (Customer item : itemsInDb) {
                    // notFound becomes true after any non-matching server item and returns to
                    // false only on a guid match. For example, with local A and server [B, C], A
                    // ends with notFound true and is deleted.
                    notFound = false;

                    for (Customer serverItem : serverItems) {
                        if (item.getGuid().equals(serverItem.getGuid())) {
                            notFound = false;
                            break;
                        }

                        notFound = true;
                    }

                    if (notFound) {
                        deletedGuids.add(item.getGuid());
                    }
                }
            }

            for(String guid : deletedGuids){
                mainActivity.getDatabase().removeCustomer(guid);
            }
        }

        // Descending order, so removing by index doesn't shift the indices still to be removed
        Collections.sort(matchedServerIndices, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {

                int ret = o1.compareTo(o2);
                if(ret == -1){
                    ret = 1;
                }
                else if(ret == 1){
                    ret = -1;
                }

                return ret;
            }
        });

        // Duplicates sit next to each other after the sort, so comparing with the previous index
        // removes each position once. For example, [2,0,2] sorts to [2,2,0], and only positions 2
        // and 0 are removed.
        int lastIdx = -1;
        for(int i=0;i<matchedServerIndices.size();i++) {
            if(lastIdx != matchedServerIndices.get(i)){
                // The cast to int selects remove(int index), not remove(Object), which would look
                // for an equal Integer element.
                serverItems.remove((int)matchedServerIndices.get(i));
            }

            lastIdx = matchedServerIndices.get(i);
        }

        // isAdded is checked on every pass, so inserts stop part-way if the fragment is detached
        // during a long download.
        for(int n=0;n<serverItems.size() && isAdded();n++){
            Customer item = serverItems.get(n);
            String guid = item.getGuid();

            if(guid != null && guid.length() > 1) {
                // The second lookup guards against inserting a customer that already exists
                // locally, for example when itemsInDb was null and nothing was matched.
                if (database.getCustomer(guid) == null) {
                    database.insertCustomer(item);

                    addCustomerAppliances(item);
                }
            }
        }
    }

    /**
     * Deletes every form appliance stored for the customer's guid before re-adding the server's
     * set, so appliances are replaced, not merged.
     */
    private void updateCustomerAppliances(Customer customer) {
        if(isAdded()) {
            database.removeFormAppliances(customer.getGuid());
            addCustomerAppliances(customer);
        }
    }

    /**
     * Each server appliance becomes a FormAppliance row with its data rows. The isAdded checks
     * matter because getString needs the fragment to be attached to a context.
     */
    private void addCustomerAppliances(Customer customer) {
        if(!isAdded()){
            return;
        }

        ArrayList<CustomerAppliance> records = customer.getAppliances();

        if(isAdded()) {
            for (CustomerAppliance ca : records) {
                FormAppliance fa = new FormAppliance(customer.getGuid(), ca.getName());

                // A result of 0 or less is treated as a failed insert, and that appliance's data
                // is skipped.
                int formApplianceId = database.createFormAppliance(fa);
                if (formApplianceId > 0 && isAdded()) {
                    ArrayList<FormApplianceData> datas = new ArrayList<>();

                    for (FormApplianceData data : ca.getItems()) {
                        String key = data.getKey();

                        if (isAdded()) {
                            // Server keys tagged as LGSR location, type, make and model are stored
                            // under the generic appliance tags. Flue type and serial keep their
                            // tag, and any other key is dropped.
                            if (key.equals(getString(R.string.text_tag_lgsr_appliance_location))) {
                                datas.add(new FormApplianceData(formApplianceId, getString(R.string.text_tag_appliance_location), data.getValue()));
                            } else if (key.equals(getString(R.string.text_tag_lgsr_appliance_type))) {
                                datas.add(new FormApplianceData(formApplianceId, getString(R.string.text_tag_appliance_type), data.getValue()));
                            } else if (key.equals(getString(R.string.text_tag_lgsr_appliance_make))) {
                                datas.add(new FormApplianceData(formApplianceId, getString(R.string.text_tag_appliance_make), data.getValue()));
                            } else if (key.equals(getString(R.string.text_tag_lgsr_appliance_model))) {
                                datas.add(new FormApplianceData(formApplianceId, getString(R.string.text_tag_appliance_model), data.getValue()));
                            } else if (key.equals(getString(R.string.text_tag_appliance_flue_type))) {
                                datas.add(new FormApplianceData(formApplianceId, getString(R.string.text_tag_appliance_flue_type), data.getValue()));
                            } else if (key.equals(getString(R.string.text_tag_appliance_serial))) {
                                datas.add(new FormApplianceData(formApplianceId, getString(R.string.text_tag_appliance_serial), data.getValue()));
                            }
                        }
                    }

                    // Called even when no key matched, in which case the list is empty.
                    database.addFormApplianceData(datas);
                }
                else{
                    Log.e("CUSTOMER", "Couldn't create customer appliance");
                }
            }
        }
    }

    public void setOnCustomerSelectedListener(OnCustomerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs off the main thread. It sends the new customer id to the server and then updates the
     * local form found by its server id. It returns to the customer forms screen only after both
     * steps have run.
     */
    private void updateFormWithCustomer(final String customerId, final int serverFormId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainActivity.getConnectionHelper().updateFormCustomerId(serverFormId, customerId);

                int formId = mainActivity.getDatabase().getFormIdFromServerId(serverFormId);
                // A form id of 0 or less means no local form is linked to this server id, so only
                // the server update applies.
                if(formId > 0) {
                    Form form = mainActivity.getDatabase().getForm(formId);
                    if(form != null){
                        form.setCustomerId(customerId);
                        mainActivity.getDatabase().updateForm(form);
                    }
                }

                // Popping the back stack touches fragments, so it is posted to the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.popBackStack("_viewCustomerFormsFragment");
                    }
                });
            }
        }).start();
    }

    private void searchTapped() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        matchingItems.removeAll(matchingItems);
        addMatchingItems(etSearch.getText().toString());
        adapter.notifyDataSetChanged();
        etSearch.clearFocus();
    }

    /**
     * Matching is a case-insensitive substring test, first on the name and then on the address. A
     * customer is added at most once, and null or empty text adds nothing.
     */
    private void addMatchingItems(String text) {

        Log.d("SBE", "addMatchingItems");

        if(text != null && text.length() != 0){

            for(int i=0;i<items.size();i++) {

                Customer customer = items.get(i);

                String name = "";
                if(customer.getName() != null){
                    name += customer.getName();
                }

                String address = "";
                if(customer.getAddress() != null) {
                    address += customer.getAddress();
                }

                // Name matches go to the top, address matches to the end
                if(name.toLowerCase().contains(text.toLowerCase())) {
                    // Inserting at index 0 reverses the order of the name matches. For example,
                    // items [Adams, Baker] that both match give [Baker, Adams], followed by the
                    // address matches in list order.
                    matchingItems.add(0, customer);
                }
                else if(address.toLowerCase().contains(text.toLowerCase())) {
                    matchingItems.add(customer);
                }
            }
        }
    }

    @Override
    public String getInstabugName() {
        // The fixed name this fragment reports to the Instabug APM library through
        // InstabugSpannableFragment.
        return "biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerListFragment";
    }

    /**
     * Binds rows from whichever list isSearching selects. The ViewHolder cast is needed because
     * the adapter is declared without a holder type.
     */
    private class CustomerAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_customer, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Customer item;
            if(isSearching){
                item = matchingItems.get(position);
            }
            else{
                item = items.get(position);
            }

            ViewHolder h = (ViewHolder) holder;
            h.name.setText(item.getName());

            // Form selection, or a known server form, shows the telephone number. Otherwise the
            // second line shows address1.
            if(isSelectCustomerForForm || serverFormId > 0){
                h.phone.setText(item.getTelephone());
            }
            else{
                h.phone.setText(item.getAddress1());
            }

            // The click listener is set again on every bind, so a recycled row always acts on its
            // current customer.
            h.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isSelectCustomerForForm || isSelectCustomerForEvent) {
                        // Without a listener, a click in select mode does nothing and the screen
                        // stays open.
                        if(listener != null) {
                            listener.onCustomerSelected(item.getGuid());
                            mainActivity.onBackPressed();
                        }
                    }
                    else {
                        updateFormWithCustomer(item.getGuid(), serverFormId);
                    }
                }
            });

            h.clickTarget.setFocusable(true);
            // Deletion is never offered on this screen, so the row layout's delete button is
            // always hidden.
            h.delete.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            if(isSearching)
                return matchingItems.size();
            else
                return items.size();
        }

        /**
         * Caches the row views. The whole row acts as the click target.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            public View clickTarget;

            public TextView name;
            public TextView phone;
            public ImageButton delete;

            public ViewHolder(View itemView) {
                super(itemView);

                clickTarget = itemView;

                name = itemView.findViewById(R.id.tvName);
                phone = itemView.findViewById(R.id.tvPhone);
                delete = itemView.findViewById(R.id.ibDelete);
            }
        }
    }
}
