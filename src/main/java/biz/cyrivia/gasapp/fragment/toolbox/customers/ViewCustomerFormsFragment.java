/*
 * Shows saved forms, either one customer's or every form, in collapsible month sections with the
 * newest month first, and lets the user search, view, delete, select and share them as PDFs. On
 * resume it reconciles the local database with the server on a background thread, fetches forms
 * the device lacks, and then rebuilds the list from the database through showLocalForms and
 * updatedSearchedForms. totalForms holds the unfiltered list that search filters. formToView,
 * formsToEmail and filePathsToEmail carry state from a tap through the permission request, an
 * optional upload and the download thread to the final callback. A single ProgressDialog is
 * guarded by isShowingDialog.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.fragment.forms.FormOptionsFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.DeleteFormCallback;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class ViewCustomerFormsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Callback that receives the absolute path of a PDF once it is on disk, either freshly
     * downloaded or already in the app files directory when offline. In the online batch path,
     * downloadFile collects the paths itself instead of calling this.
     */
    private  abstract class OnDownloadCompleteListener{

        public abstract void onDownload(String filePath);

    }

    /**
     * An expandable section of the list. The title is a month-year string from
     * GasAppConfig.getMonthYearFormatter, and the items are that month's forms, already sorted
     * newest first by setupCollapsibleList.
     */
    public class Month extends ExpandableGroup<Form>{

        public Month(String title, List<Form> items) {
            super(title, items);
        }
    }

    /**
     * Two-level adapter: group rows are Month headers and child rows are forms. Binding reads
     * fragment state (formsToEmail, listType, formToView) directly, so after the selection changes
     * the fragment calls notifyDataSetChanged to redraw the ticks.
     */
    private class FormAdapter extends ExpandableRecyclerViewAdapter<FormAdapter.MonthViewHolder, FormAdapter.FormViewHolder>{

        public FormAdapter(List<? extends ExpandableGroup> groups) {
            super(groups);
        }

        /**
         * Header row for one month. The indicator field is public, and title is set through
         * setDateTitle during group binding.
         */
        public class MonthViewHolder extends GroupViewHolder {
            public AppCompatImageView indicator;

            private AppCompatTextView title;
            public MonthViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvDateTitle);
                indicator = itemView.findViewById(R.id.ivIndicator);
            }

            public void setDateTitle(ExpandableGroup group) {
                title.setText(group.getTitle());
            }

            @Override
            public void expand() {
                // The indicator is turned a quarter turn to 90 degrees while the section is open
                // and back to 0 when it closes.
                indicator.setRotation(90);
            }

            @Override
            public void collapse() {
                indicator.setRotation(0);
            }
        }

        public class FormViewHolder extends ChildViewHolder {
            public View clickTarget;
            public TextView formType;
            public TextView title;
            public TextView subtitle;
            public TextView date;
            public ImageButton overflow;
            public ImageView ivSelected;

            public FormViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                formType = itemView.findViewById(R.id.tvFormType);
                title = itemView.findViewById(R.id.tvTitle);
                subtitle = itemView.findViewById(R.id.tvSubtitle);
                date = itemView.findViewById(R.id.tvDate);
                overflow = itemView.findViewById(R.id.ibOverflow);
                ivSelected = itemView.findViewById(R.id.iv_selected);
            }
        }

        @Override
        public MonthViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_date_divider, parent, false);
            return new MonthViewHolder(view);
        }

        @Override
        public FormViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_previous, parent, false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindChildViewHolder(FormViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
            // The cast holds because the adapter is only ever built from setupCollapsibleList
            // output, which contains Month groups. childIndex indexes that month's already sorted
            // list.
            final Form form = ((Month) group).getItems().get(childIndex);
            holder.title.setText(form.getTitle());
            holder.subtitle.setText(form.getSubtitle());
            holder.formType.setText(form.getFormType());
            // The creation time is a long, so it is formatted directly with the UI date formatter
            // rather than wrapped in a Date first.
            holder.date.setText(GasAppConfig.getUIDateFormatter().format(form.getCreatedDate()));
            // Selection is matched by form id rather than by object, so a form stays ticked after
            // the list is rebuilt from the database as long as its id matches one in formsToEmail.
            boolean isSelected = false;
            if (!formsToEmail.isEmpty()) {
                for (Form f: formsToEmail) {
                    if (f.getId() == form.getId()) {
                        isSelected = true;
                        break;
                    }
                }
            }
            holder.ivSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.clickTarget.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // What a row tap does depends on how the fragment was opened. Customer mode
                    // opens form options with this fragment's customerId. Attach mode records the
                    // form and starts sharing it with the invoice. Any other value, including the
                    // -1 default when no list type was passed, opens options with the form's own
                    // customer id.
                    switch (listType) {
                        case CustomerFragment.LIST_TYPE_CUSTOMER:
                            showFormOptions(form.getId());
                            break;
                        case CustomerFragment.LIST_TYPE_ATTACH_FORM:
                            formToView = form;
                            shareInvoiceAndForm();
                            break;
                        default:
                            showFormOptions(form.getId(), form.getCustomerId());
                            break;
                    }
                }
            });

            // In attach mode a tap already starts the share, and the overflow menu with delete,
            // view and select is hidden.
            if (listType == CustomerFragment.LIST_TYPE_ATTACH_FORM) {
                holder.overflow.setVisibility(View.GONE);
            } else {
                holder.overflow.setVisibility(View.VISIBLE);
                holder.overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                        popupMenu.inflate(R.menu.menu_form_list);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.action_delete) {
                                    promptToDeleteForm(form);
                                } else if (item.getItemId() == R.id.action_view) {
                                    formToView = form;
                                    viewForm();
                                } else if (item.getItemId() == R.id.action_select) {
                                    // Tapping select toggles the form in the email batch,
                                    // matched by id like the selection ticks.
                                    if (formsToEmail.stream().noneMatch(f -> f.getId() == form.getId())) {
                                        formsToEmail.add(form);
                                    } else {
                                        formsToEmail.removeIf(f -> f.getId() == form.getId());
                                    }
                                    // Redraws every row so this form's tick updates. It then shows
                                    // the send button with the current count, or hides it when the
                                    // batch is empty.
                                    adapter.notifyDataSetChanged();
                                    btSendForms.setVisibility(formsToEmail.isEmpty() ? View.GONE : View.VISIBLE);
                                    btSendForms.setText(getString(R.string.send_forms, formsToEmail.size()));
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
            }

        }

        @Override
        public void onBindGroupViewHolder(MonthViewHolder holder, int flatPosition, ExpandableGroup group) {
            holder.setDateTitle(group);
        }
    }

    /**
     * Customer whose forms are listed in customer and attach modes. It is read from the
     * _customerId argument and falls back to a single space when that argument is absent.
     */
    private String customerId;
    private Toolbar tbToolbar;
    private RecyclerView rvItems;
    private GridLayoutManager layoutManager;

    private EditText etSearch;
    private TextView tvCancelSearch;
    /**
     * Current filter text; null or empty means no filter. It is set by search view submit and by
     * the search field, and is cleared on close and cancel.
     */
    private String searchTerm = null;
    private boolean updatedFormsList = false;
    private int nextFormIdToDownload;
    /**
     * True while the shared progress dialog is showing. Callers check it before opening a new
     * dialog, so only one exists at a time. It is reset by the list rebuild in
     * updatedSearchedForms and by the completion post in downloadFile.
     */
    private boolean isShowingDialog;
    private ArrayList<Form> items = new ArrayList<>();
    /**
     * Unfiltered forms for the current mode and the source that search filters. Writers and the
     * search thread synchronize on this object.
     */
    private ArrayList<Form> totalForms = new ArrayList<>();
    private MainActivity mainActivity;
    private Handler handler;
    private ProgressDialog dialog;
    private String dialogMessage = null;
    private LinearLayout llSearch;
    private boolean isPremium = true;
    /**
     * Mode from the _listType argument, compared against CustomerFragment.LIST_TYPE_CUSTOMER and
     * LIST_TYPE_ATTACH_FORM. It defaults to -1, which every check treats like the all-forms mode.
     */
    private int listType;
    private FormAdapter adapter;
    private AppCompatButton btSendForms;
    /**
     * Forms chosen through the overflow Select item for a batch share. Matching is done by id.
     */
    private ArrayList<Form> formsToEmail = new ArrayList<>();
    /**
     * Paths collected by the batch download threads. The batch is shared once this list is as long
     * as formsToEmail.
     */
    private ArrayList<String> filePathsToEmail = new ArrayList<>();
    /**
     * Form that the next single PDF step acts on. It is set before viewForm or shareInvoiceAndForm
     * is called, and it is replaced by submitForm after a successful upload.
     */
    private Form formToView;
    private String invoiceFilePath;
    private String invoiceRecipient;
    private String invoiceSubject;
    public static final String BACKSTACK_TAG = "_viewCustomerFormsFragment";

    /**
     * Argument keys for attach mode. They carry the invoice file, email recipient and subject that
     * shareInvoiceAndForm sends together with the chosen form's PDF.
     */
    public static final String ARG_INVOICE_FILE_PATH = "_invoiceFilePath";
    public static final String ARG_INVOICE_RECIPIENT = "_invoiceRecipient";
    public static final String ARG_INVOICE_SUBJECT = "+invoiceSubject";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_menu, container, false);
        // The host is cast to MainActivity, and the database, connection helper and navigation are
        // all reached through this reference.
        mainActivity = (MainActivity) getActivity();
        // This Handler is created on the main thread during view creation, so runnables posted by
        // the worker threads run on the UI thread.
        handler = new Handler();
        if (getArguments() != null) {
            customerId = getArguments().getString("_customerId", " ");
            listType = getArguments().getInt("_listType", -1);
            invoiceFilePath = getArguments().getString(ARG_INVOICE_FILE_PATH);
            invoiceRecipient = getArguments().getString(ARG_INVOICE_RECIPIENT);
            invoiceSubject = getArguments().getString(ARG_INVOICE_SUBJECT);
        }
        tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setTitle(getString(R.string.toolbox_customer_forms));
        rvItems = view.findViewById(R.id.rvItems);

        llSearch = view.findViewById(R.id.llSearch);
        etSearch = view.findViewById(R.id.etSearch);
        tvCancelSearch = view.findViewById(R.id.tv_cancel_search);
        btSendForms = view.findViewById(R.id.bt_email);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        tbToolbar.inflateMenu(R.menu.menu_basic_search);
        MenuItem searchItem = tbToolbar.getMenu().findItem(R.id.action_search);
        // The toolbar search view filters on submit only, so typing without submitting leaves the
        // list as it is. Closing the view clears the term and rebuilds the full list.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchTerm = query;
                    updatedSearchedForms();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchTerm = null;
                    updatedSearchedForms();
                    return false;
                }
            });
        }
        llSearch.setVisibility(View.GONE);

        AppUser appUser = AuthenticationManager.getUser(getActivity());

        if (appUser != null) {
            isPremium = appUser.isPremium();
        }
            // Every edit of this field refilters straight away, but only when
            // PremiumUpgradeUtil.checkUpgradeWithDialog returns true. Otherwise the text changes
            // and the list stays as it was.
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), getParentFragment(), BACKSTACK_TAG)) {
                        String searchTerm = String.valueOf(s);
                        ViewCustomerFormsFragment.this.searchTerm = searchTerm;
                        updatedSearchedForms();
                    }
                }
            });

        // Emptying the field fires the watcher above, which refilters with an empty term when
        // allowed. Setting searchTerm to null afterwards keeps the no-filter state, because null
        // and empty are treated the same.
        tvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                searchTerm = null;
            }
        });

        view.findViewById(R.id.bt_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendForms();
            }
        });

        // A single-column grid, which lays rows out like a vertical list. It is attached to the
        // RecyclerView each time a new adapter is set.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        // The fetch dialog opens here and stays up until updatedSearchedForms finishes a rebuild.
        // onResume reaches that rebuild through showLocalForms when the local forms load, and
        // getMergedForms sees the flag set and does not open a second dialog.
        if (!isShowingDialog) {
            dialogMessage = "Please wait, fetching forms";
            showProgressDialog();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database clean-up runs on the main thread before either path reads local forms.
        mainActivity.getDatabase().cleanseOrphanedLocalForms();
        // With a connection, the list is reconciled with the server first; without one, only the
        // database is shown.
        if (ConnectionHelper.isNetworkAvailable(mainActivity)) {
            getMergedForms();
        } else {
            showLocalForms();
        }
    }

    /**
     * Empties both the displayed list and the full list. The caller in showLocalForms holds the
     * totalForms lock around this call and the refill that follows it.
     */
    public void clearForms() {
        items.clear();
        List<Form> list = Collections.synchronizedList(totalForms);
        list.clear();
    }

    /**
     * Rebuilds the adapter from totalForms filtered by searchTerm. Filtering and month grouping
     * run on a new thread, since containsKeyword makes 26 database reads per form. Only the
     * adapter swap and the dialog dismissal are posted back to the UI thread.
     */
    private void updatedSearchedForms() {
        // Returns before touching the dialog or the views if a search or refresh arrives after the
        // fragment has been detached.
        if (!isAdded()) {
            return;
        }
        if (!isShowingDialog) {
            dialogMessage = "Please wait, updating forms";
            showProgressDialog();
        }
        items.clear();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Form> matchingForms = new ArrayList<>();
                // Holding the totalForms lock means showLocalForms cannot clear and refill the
                // list while this loop scans it.
                synchronized (totalForms) {
                    for (Form f : totalForms) {
                        // A null or empty term copies every form, which is how closing or clearing
                        // the search restores the full list.
                        if (searchTerm != null && !searchTerm.isEmpty()) {
                            if (containsKeyword(f)) {
                                matchingForms.add(f);
                            }
                        } else {
                            matchingForms.add(f);
                        }
                    }
                }
                ArrayList<Month> list = setupCollapsibleList(matchingForms);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is made on each rebuild, so month sections start again
                        // from the adapter's default expansion state.
                        adapter = new FormAdapter(list);
                        rvItems.setAdapter(adapter);
                        rvItems.setLayoutManager(layoutManager);
                        if (isShowingDialog) {
                            isShowingDialog = false;
                            if (dialog != null && isAdded()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Returns true when the lowercased term appears in the combined name and address columns of
     * the form. Each column is read from the database separately, and null values are skipped.
     */
    private boolean containsKeyword(Form form) {
        String[] columns = {
                "cald_name",
                "client_name",
                "cald_address1",
                "client_address1",
                "cald_address2",
                "client_address2",
                "cald_city",
                "client_city",
                "cald_county",
                "client_county",
                "cald_postcode",
                "client_postcode",
                "installation_name",
                "installation_address1",
                "installation_address2",
                "installation_city",
                "installation_county",
                "installation_postcode",
                "site_details_name",
                "site_details_address1",
                "site_details_address2",
                "site_details_city",
                "site_details_county",
                "site_details_postcode",
                "landlord_address1",
                "form_jobsheet_address1"
        };

        // Each value is lowercased and appended after a space. With values "north" and "rd5" the
        // text is " north rd5", so the term "TH R", lowercased to "th r", matches across the two
        // fields.
        String allStrings = "";
        for (int i = 0; i < columns.length; i++) {
            String data = ((MainActivity)getActivity()).getDatabase().getFormData(form.getId(), columns[i], null);
            if (data != null) {
                Log.d("FORM_SEARCH","addigng "+data);
                allStrings += " "+data.toLowerCase();
            }
        }
        boolean found= false;

        Log.d("FORM_SEARCH", allStrings);
        // The search term is only checked here when updatedSearchedForms found it non-null and
        // non-empty.
        if (allStrings.contains(searchTerm.toLowerCase())) {
            Log.d("FORM_SEARCH","contains keyword: "+searchTerm+" :: found: ");
            found = true;
        }
        return found;
    }

    /**
     * Groups forms into Month sections keyed by their month-year string. Months run newest first,
     * and so do the forms within each month.
     */
    private ArrayList<Month> setupCollapsibleList(List<Form> forms) {
        // Keys are parsed back to dates and compared in reverse, so a later month sorts before an
        // earlier one. Two keys for the same month compare as 0 and share one entry. A key that
        // fails to parse compares as -1.
        Map<String, List<Form>> map = new TreeMap<String, List<Form>>(
            new Comparator<String>(){
                @Override
                public int compare(String o1, String o2) {
                    try {
                        Date date1 = GasAppConfig.getMonthYearFormatter().parse(o1);
                        Date date2 = GasAppConfig.getMonthYearFormatter().parse(o2);
                        return date2.compareTo(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            }
        );
        for (Form form : forms) {
            // The creation time is formatted to its month-year key. computeIfAbsent creates that
            // month's list on first use, so later forms from the same month join the same list.
            Date date = new Date(form.getCreatedDate());
            String key = GasAppConfig.getMonthYearFormatter().format(date);
            List<Form> formsThisMonth = map.computeIfAbsent(key, k -> new ArrayList<>());
            formsThisMonth.add(form);
        }

        ArrayList<Month> monthList = new ArrayList<>();
        for (Map.Entry<String, List<Form>> entry : map.entrySet()) {
            List<Form> list = entry.getValue();
            // Within a month, creation times are compared in reverse so the newest form comes
            // first.
            list.sort(new Comparator<Form>(){
                @Override
                public int compare(Form o1, Form o2) {
                    return Long.compare(o2.getCreatedDate(), o1.getCreatedDate());
                }
            });

            Month month = new Month(entry.getKey(), list);
            monthList.add(month);
        }
        return monthList;
    }

    /**
     * Reloads forms from the database into totalForms and shows them, then runs the search filter
     * over them. The two mode branches take the same steps. If getLocalForms returns null, because
     * the fragment is detached or the database read failed, the list is left unchanged.
     */
    private void showLocalForms() {
        List<Form> list = Collections.synchronizedList(totalForms);
        if (listType == CustomerFragment.LIST_TYPE_CUSTOMER || listType == CustomerFragment.LIST_TYPE_ATTACH_FORM) {
            ArrayList<Form> localForms = getLocalForms();
            if (localForms != null) {
                items.clear();
                synchronized (totalForms) {
                    list.clear();
                    list.addAll(localForms);
                }
                // The adapter is first built from the unfiltered local forms so the list shows at
                // once. updatedSearchedForms then replaces it with the filtered version from its
                // worker thread.
                adapter = new FormAdapter(setupCollapsibleList(localForms));
                rvItems.setAdapter(adapter);
                rvItems.setLayoutManager(layoutManager);
                updatedSearchedForms();
            }
        } else {
            // All-forms mode clears through clearForms, which empties both items and totalForms,
            // inside the same lock before refilling.
            ArrayList<Form> localForms = getLocalForms();
            if (localForms != null) {
                synchronized (totalForms) {
                    clearForms();
                    list.addAll(localForms);
                }
                adapter = new FormAdapter(setupCollapsibleList(localForms));
                rvItems.setAdapter(adapter);
                rvItems.setLayoutManager(layoutManager);
                updatedSearchedForms();
            }
        }
    }

    /**
     * Fetches the server's form list, reconciles it with local forms and downloads the missing
     * ones on a worker thread, then rebuilds the list on the UI thread. The local list is filled
     * inside the thread and used only there.
     */
    private void getMergedForms() {
        ArrayList<Form> local = new ArrayList<>();
        if (!isShowingDialog) {
            dialogMessage = "Please wait, fetching forms";
            showProgressDialog();
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Form> remote = new ArrayList<>();
                FormsResponse resp;
                // Modes other than customer and attach, including the -1 default, fetch every
                // form. The two customer modes fetch only this customer's forms, from both the
                // server and the database.
                if (listType != CustomerFragment.LIST_TYPE_CUSTOMER && listType != CustomerFragment.LIST_TYPE_ATTACH_FORM) {
                    resp = mainActivity.getConnectionHelper().getAllForms();
                    // A failed or null response leaves the remote list empty, and the local forms
                    // are then not reconciled against it.
                    if (resp != null && resp.isSuccess()) {
                        remote.addAll(resp.getData());
                    }
                    ArrayList<Form> localForms = getLocalForms();
                    if (localForms != null) {
                        local.addAll(localForms);
                    }
                } else {
                    resp = mainActivity.getConnectionHelper().getCustomerForms(customerId);
                    if (resp != null && resp.isSuccess()) {
                        remote.addAll(resp.getData());
                    }
                    ArrayList<Form> localForms = getLocalForms();
                    if (localForms != null) {
                        local.addAll(localForms);
                    }
                }
                // Only a successful response leads to reconciliation. downloadMissingForms treats
                // an empty remote list as meaning every local form is missing from the server.
                if (resp != null && resp.isSuccess()) {
                    downloadMissingForms(local, remote);
                }

                // Back on the UI thread the list is rebuilt from the database, which now includes
                // anything downloadMissingForms inserted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        showLocalForms();
                        // totalForms was refilled by showLocalForms just before this check, so a
                        // size of zero means the database had no forms for this customer. The
                        // alert is only shown in the two customer modes.
                        if (totalForms.size() == 0 && (listType == CustomerFragment.LIST_TYPE_CUSTOMER || listType == CustomerFragment.LIST_TYPE_ATTACH_FORM)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("No Forms").setMessage("You have not created any forms for this customer").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
            }
        });
        t.start();

    }

    /**
     * Runs on the getMergedForms worker thread. It drops remote forms that already exist locally,
     * deletes qualifying local forms the server no longer lists, and downloads and inserts the
     * remaining remote forms one by one.
     */
    private void downloadMissingForms(ArrayList<Form> local, ArrayList<Form> remote) {
        ArrayList<Integer> indexesToRemove = new ArrayList<>();
        if (local != null) {

            // First pass: for each local form with a positive server id, the position of the first
            // remote form with the same server id is recorded. Example: local server ids 7 and 9
            // against remote [3, 7, 9] record positions 1 and 2, leaving form 3 to download.
            for (int i=0;i<local.size(); i++) {
                Form l = local.get(i);
                if (l.getServerId() <= 0) {
                    continue;
                }
                for (int j=0; j<remote.size(); j++) {
                    Form r = remote.get(j);
                    if (r.getServerId() == l.getServerId()) {
                        indexesToRemove.add(j);
                        break;
                    }
                }
            }

            ArrayList<Form> orphanedToDelete = new ArrayList<>();
            // The orphan check runs only when there are more local forms than remote ones. A local
            // form is marked when the remote list is empty, or when it has a customer id and no
            // remote form matches both its server id and its customer id. A local form without a
            // customer id is not marked while the remote list is non-empty.
            if (local.size() > remote.size()) {
                boolean addedOrphan = false;
                if (remote.size() == 0) {
                    addedOrphan = true;
                }
                for (Form l : local) {
                    addedOrphan = remote.size() == 0;
                    for (Form r : remote) {
                        if (l.getCustomerId() == null) {
                            continue;
                        }
                        if (l.getServerId() == r.getServerId() && l.getCustomerId().equals(r.getCustomerId())) {
                            addedOrphan = false;
                            break;
                        }
                        addedOrphan = true;
                    }
                    if (addedOrphan) {
                        orphanedToDelete.add(l);
                    }
                }
            }
            // Only marked forms whose isSaved flag is false are passed to deleteForm, with no
            // completion callback.
            for (Form o : orphanedToDelete) {
                if (!o.isSaved()) {
                    mainActivity.getDatabase().deleteForm(o, false, null);
                }
            }
        }
        // remove all the high integers first so we don't mess up the index positions
        Collections.sort(indexesToRemove, new Comparator<Integer>() {
            @Override
            public int compare(Integer integer, Integer t1) {
                // Swapping -1 and 1 makes the sort descending, so [1, 4, 2] becomes [4, 2, 1].
                // Removing position 4 first keeps positions 2 and 1 pointing at the same forms.
                int result = integer.compareTo(t1);
                if (result == -1) {
                    result = 1;
                } else if (result == 1) {
                    result = -1;
                }
                return result;
            }
        });

        for (int i=0; i < indexesToRemove.size(); i++) {
            int idx = indexesToRemove.get(i);
            // An index at or past the current size is logged and skipped instead of throwing.
            if (idx >= remote.size()) {
                Log.e("VIEW CUSTOMER FORMS", "index is too high");
            } else {
                // idx is an int, so this removes by position rather than by matching an Integer
                // object.
                remote.remove(idx);
            }
        }

        // The forms left in remote have no local counterpart. Each is fetched in full by server id
        // and inserted through handleFormServerInsert. A failed fetch skips that form, and the
        // loop stops as soon as the fragment is detached.
        int i=0;
        while (i < remote.size()) {
            if (!isAdded()) {
                return;
            }
            Form f = remote.get(i);
            FormResponse fullFormResponse = mainActivity.getConnectionHelper().getForm(f.getServerId());
            if (fullFormResponse != null && fullFormResponse.isSuccess()) {
                Form fullForm = fullFormResponse.getData();
                mainActivity.getDatabase().handleFormServerInsert(fullForm);
            }
            i++;
        }
    }

    /**
     * Loads forms for the current mode from the database and fills each form's title, subtitle and
     * type label for display. It returns null when the fragment is detached or when any step
     * throws. It is called from both the UI thread and worker threads.
     */
    private ArrayList<Form> getLocalForms() {
        if (!isAdded()) {
            return null;
        }
        try {
            ArrayList<Form> localForms;
            if (listType != CustomerFragment.LIST_TYPE_CUSTOMER && listType != CustomerFragment.LIST_TYPE_ATTACH_FORM) {
                localForms = mainActivity.getDatabase().getAllForms();
            } else {
                localForms = mainActivity.getDatabase().getForms(customerId);
            }
            // Each form type selects which data columns supply its title and subtitle, plus a
            // label from string resources. Types not listed keep client_name, client_address1 and
            // the label "Form".
            for (Form f : localForms) {
                int formTypeId = f.getFormTypeId();
                String clientNameCol = "client_name";
                String clientA1Col = "client_address1";
                String clientNameColCP = null;
                String clientA1ColCP = null;
                String formType = "Form";
                switch (formTypeId) {
                    case Form.FORM_TYPE_JOBSHEET:
                        clientNameCol = "site_details_name";
                        clientA1Col = "site_details_address1";
                        formType = getString(R.string.form_default_title_jobsheet);
                        break;
                    case Form.FORM_TYPE_DLGSR:
                    case Form.FORM_TYPE_LILGSR:
                        clientNameCol = "site_details_name";
                        clientA1Col = "site_details_address1";
                        // The landlord and business columns are fallbacks, used when the site
                        // details columns are empty.
                        clientNameColCP = "landlord_name";
                        clientA1ColCP = "landlord_address1";
                        formType = getString(R.string.form_default_title_lgsr);
                        break;
                    case Form.FORM_TYPE_GIR:
                        clientNameCol = "site_details_name";
                        clientA1Col = "site_details_address1";
                        clientNameColCP = "business_details_name";
                        clientA1ColCP = "business_details_address1";
                        formType = getString(R.string.form_default_title_gir);
                        break;
                    case Form.FORM_TYPE_GWAN:
                        formType = getString(R.string.form_default_title_warning);
                        break;
                    case Form.FORM_TYPE_LRA:
                        formType = getString(R.string.form_default_title_lra);
                        clientNameCol = "site_details_name";
                        clientA1Col = "site_details_address1";
                        break;
                    case Form.FORM_TYPE_NTCS:
                        formType = getString(R.string.form_default_title_ntcs);
                        clientNameCol = "cald_name";
                        clientA1Col = "cald_address1";
                        break;
                    case Form.FORM_TYPE_MSR:
                        formType = getString(R.string.form_default_title_msr);
                        clientNameCol = "site_details_name";
                        clientA1Col = "site_details_address1";
                        break;
                    case Form.COMMERCIAL_FORM_CATERING_A:
                        formType = getString(R.string.commercial_catering_a);
                        clientNameCol = "ci_a_site_owner_name";
                        clientA1Col = "ci_a_site_address_1";
                        break;
                    case Form.OIL_SINGLE_COMBUSTION_INSPECTION:
                        formType = getString(R.string.oil_fired_single_combustion_inspection);
                        clientNameCol = "ndasir_site_owner_name";
                        clientA1Col = "ndasir_site_address_1";
                        break;
                    case Form.OIL_FIRING_SERVICING_COMMISSIONING:
                        formType = getString(R.string.oil_firing_servicing_commissioning_report_title);
                        clientNameCol = "ofscr_technician_name";
                        clientA1Col = "ofscr_site_address_1";
                        break;
                    case Form.OIL_FIRING_INSTALLATION_COMPLETION_REPORT:
                        formType = getString(R.string.oil_firing_installation_completion_report);
                        clientNameCol = "oficr_site_name";
                        clientA1Col = "oficr_site_address_1";
                        break;
                    case Form.OIL_FIRING_WARNING_ADVICE:
                        formType = getString(R.string.oil_firing_warning_advice);
                        clientNameCol = "owan_technician_name";
                        clientA1Col = "owan_site_address_1";
                        break;
                    case Form.OIL_SUPPLY_INSPECTION:
                        formType = getString(R.string.oil_storage_supply_inspection);
                        clientNameCol = "ssir_site_owner_name";
                        clientA1Col = "ssir_site_address_1";
                        break;
                    case Form.FORM_TYPE_HOT:
                        formType = getString(R.string.forms_hot_water);
                        clientNameCol = "site_details_name";
                        clientA1Col = "site_details_address1";
                        break;
                    case Form.COMMERCIAL_FORM_GAS_TESTING:
                        formType = getString(R.string.commercial_gas_testing_purging);
                        clientNameCol = "gtpf_site_owner_name";
                        clientA1Col = "gtpf_site_address_1";
                        break;
                    case Form.COMMERCIAL_FORM_NDIR:
                        formType = getString(R.string.commercial_non_domestic_inspection);
                        clientNameCol = "ndir_site_owner_name";
                        clientA1Col = "ndir_site_address_1";
                        break;
                    case Form.OIL_FIRED_PRESSURE_JET:
                        formType = getString(R.string.oil_fired_pressure_jet);
                        clientNameCol = "scir_customer_owner_name";
                        clientA1Col = "scir_customer_address_1";
                        break;
                    case Form.FORM_LETTERHEAD:
                        formType = getString(R.string.letterhead);
                        clientNameCol = "cald_name";
                        clientA1Col = "cald_address1";
                        break;
                    case Form.COMMERCIAL_FORM_CATERING_B:
                        formType = getString(R.string.commercial_catering_b);
                        clientNameCol = "ci_a_site_owner_name";
                        clientA1Col = "ci_a_site_address_1";
                        break;
                    case Form.DOMESTIC_OIL_STORAGE_TANK_SPILLAGE_FIRE_RISK_ASSESSMENT:
                        clientNameCol = "otfra_site_name";
                        clientA1Col = "otfra_site_address_1";
                        formType = getString(R.string.domestic_oil_storage_tank_spillage_fire_risk_assessment);
                        break;
                    case Form.OIL_STORAGE_RISK_ASSESSMENT:
                        clientNameCol = "osra_owner";
                        clientA1Col = "osra_site_address_1";
                        formType = getString(R.string.oil_storage_risk_assessment);
                        break;
                    case Form.COMMERCIAL_FORM_PLSR:
                        formType = getString(R.string.commercial_plant_commissioning_record);
                        clientNameCol = "pcsr_site_owner_name";
                        clientA1Col = "pcsr_site_address_1";
                        break;
                    case Form.MOBILE_CATERING_VEHICLE_TRAILER_SAFETY_RECORD:
                        formType = getString(R.string.mobile_catering_vehicle_service_record);
                        clientNameCol = "mcvtsr_customer_owner_name";
                        clientA1Col = "mcvtsr_customer_address_1";
                        break;
                    case Form.FORM_SYSTEM_FLUSHING:
                        formType = getString(R.string.system_flushing_certificate);
                        clientNameCol = "cald_name";
                        clientA1Col = "cald_address1";
                        break;
                    case Form.FORM_POWERFLUSHING:
                        formType = getString(R.string.powerflushing_checklist);
                        clientNameCol = "cald_name";
                        clientA1Col = "cald_address1";
                        break;
                }
                // The fallback column is also passed to the four-argument getFormData. If the
                // result is still empty and a fallback exists, that column is read directly. For
                // example, an LGSR form with an empty site_details_name takes its title from
                // landlord_name.
                String clientName = mainActivity.getDatabase().getFormData(f.getId(), clientNameCol, "", clientNameColCP);
                if (clientName.isEmpty() && clientNameColCP != null) {
                    clientName = mainActivity.getDatabase().getFormData(f.getId(), clientNameColCP, "");
                }
                String clientA1 = mainActivity.getDatabase().getFormData(f.getId(), clientA1Col, "", clientA1ColCP);
                if (clientA1.isEmpty() && clientA1ColCP != null) {
                    clientA1 = mainActivity.getDatabase().getFormData(f.getId(), clientA1ColCP, "");
                }
                f.setTitle(clientName);
                f.setSubtitle(clientA1);
                f.setFormType(formType);
            }
            return localForms;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The flag is set before the dialog is shown, so later callers skip creating a second one. The
     * message is whatever dialogMessage was set to just before the call. The dialog cannot be
     * cancelled by the user, so it stays until code dismisses it.
     */
    private void showProgressDialog() {
        isShowingDialog = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Customer mode: passes this fragment's customerId. The overload below passes the form's own
     * customer id for the all-forms list.
     */
    private void showFormOptions(int formId) {
        Bundle args = new Bundle();
        args.putInt("_formId", formId);
        args.putString("_title", "Form Options");
        args.putString("_customerId", customerId);
        Fragment fragment = new FormOptionsFragment();
        fragment.setArguments(args);
        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
    }

    private void showFormOptions(int formId, String customerId) {
        Bundle args = new Bundle();
        args.putInt("_formId", formId);
        args.putString("_title", "Form Options");
        args.putString("_customerId", customerId);
        Fragment fragment = new FormOptionsFragment();
        fragment.setArguments(args);
        ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
    }

    /**
     * Opens CustomerListFragment with the form id as its only argument, on the same back stack
     * tag.
     */
    private void selectCustomer(int formId) {
        Bundle args = new Bundle();
        args.putInt("_formId", formId);

        Fragment fragment = new CustomerListFragment();
        fragment.setArguments(args);
        mainActivity.navigate(fragment, BACKSTACK_TAG);
    }

    /**
     * Asks for confirmation, then deletes the form. A form with a server id is removed on the
     * server first and locally only on success. A form that was never synced is removed from the
     * database directly. Either way, the list is rebuilt once the database reports completion.
     */
    private void promptToDeleteForm(Form form) {
        new ExplodingAlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.toolbox_delete_form_title))
            .setMessage(getString(R.string.form_delete_server_prompt))
            .setPositive(getString(R.string.form_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (form.getServerId() > 0) { // Was synced to the server, need to delete
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server call runs on its own thread. The local delete and
                                    // the refresh are marshalled back to the UI thread.
                                    BasicResponse resp = mainActivity.getConnectionHelper().deleteForm(form.getServerId());
                                    if (resp != null) {
                                        if (resp.isSuccess()) {
                                            mainActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainActivity.getDatabase().deleteForm(form, false, new DeleteFormCallback() {
                                                        @Override
                                                        public void onDeleteComplete(boolean isComplete) {
                                                            if (isComplete) {
                                                                updateUIAfterDeletion(form);
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            Log.i("DELETE-FORM", "Deleted server form");
                                        } else {
                                            Log.i("DELETE-FORM", "Could not delete form, server rejected - " + resp.getError());
                                            mainActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The error dialog needs the child fragment manager,
                                                    // so it is skipped if the fragment was detached
                                                    // while the request ran.
                                                    if (!isAdded()) return;
                                                    new ExplodingAlertDialog.Builder(requireContext())
                                                            .setTitle("Error")
                                                            .setMessage(resp.getError())
                                                            .setNegative("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                            .build()
                                                            .show(getChildFragmentManager(), "_ERROR_DIALOG");
                                                }
                                            });
                                        }
                                    } else {
                                        Log.e("DELETE-FORM", "Could not delete form, response is NULL");
                                    }
                                }
                            });
                            t.start();
                        } else { // Offline form, no server to delete it from
                            ((MainActivity)getActivity()).getDatabase().deleteForm(form, false, new DeleteFormCallback() {
                                @Override
                                public void onDeleteComplete(boolean isComplete) {
                                    if (isComplete) {
                                        updateUIAfterDeletion(form);
                                    }
                                }
                            });
                        }
                        // The confirm dialog closes straight away, while the server request and
                        // the list refresh finish later.
                        dialog.dismiss();
                    }
                })
            .setNegative(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
        .build().show(getChildFragmentManager(), "_DELETE_DIALOG");
    }

    /**
     * Rebuilds the whole list from the database and reapplies the search, rather than removing the
     * one row.
     */
    private void updateUIAfterDeletion(Form form) {
        showLocalForms();
    }

    private void viewForm() {
        viewPDF();
    }

    /**
     * Gets the PDF for formToView, uploading the form first if it has no server id, and opens it
     * in the viewer. Callers set formToView first.
     */
    public void viewPDF() {
        startPDFAcquisition(false, new OnDownloadCompleteListener() {
            @Override
            public void onDownload(String outpath) {
                ViewCustomerFormsFragment.this.showPDF(outpath);
            }
        });
    }

    /**
     * Attach mode: once the chosen form's PDF is on disk, sends it together with the invoice file
     * through a chooser, addressed to invoiceRecipient with invoiceSubject, then navigates back.
     * If building the intent or starting the chooser throws, a toast with
     * invoice_error_no_apps_message is shown instead.
     */
    public void shareInvoiceAndForm() {
        startPDFAcquisition(false, new OnDownloadCompleteListener() {
            @Override
            public void onDownload(String outpath) {
                try {
                    Log.d("EMAIL", "recipient: "+invoiceRecipient);
                    ArrayList<String> filePaths = new ArrayList<>();
                    filePaths.add(invoiceFilePath);
                    filePaths.add(outpath);
                    Intent intent = FileUtil.getExternalFileIntent(getContext(), filePaths, Intent.ACTION_SEND, invoiceRecipient, invoiceSubject);

                    startActivity(Intent.createChooser(intent, getString(R.string.download_open_with)));
                    ((MainActivity)getActivity()).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.invoice_error_no_apps_message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Entry point for all PDF steps. isMulti selects the batch download over formsToEmail instead
     * of the single download for formToView.
     */
    private void startPDFAcquisition(boolean isMulti, OnDownloadCompleteListener listener) {
        // On API 33 and above the download starts directly, without requesting
        // READ_EXTERNAL_STORAGE. Below that, it waits for the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isMulti) {
                startMultiPDFDownload(listener);
            } else {
                startPDFDownload(listener);
            }
            return;
        }
        ((MainActivity) getActivity()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getString(R.string.permission_storage_files_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String permission[], int[] grantResults) {
                // Only the first result is checked, because only one permission is requested. A
                // denial shows a dialog that can open the app settings.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isMulti) {
                        startMultiPDFDownload(listener);
                    } else {
                        startPDFDownload(listener);
                    }
                } else {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegative(getString(android.R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * Uploads a form that has no server id and, on success, continues to the PDF download. With no
     * network it returns without calling the listener.
     */
    private void submitForm(Form form, OnDownloadCompleteListener listener) {
        if (!ConnectionHelper.isNetworkAvailable(getActivity())) {
            return;
        }
        // The form is reloaded from the database by id before upload, and the upload thread uses
        // that reloaded copy.
        form = mainActivity.getDatabase().getForm(form.getId(), true);
        final Form finalForm = form;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                BasicResponse resp = mainActivity.getConnectionHelper().submitForm(finalForm);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resp != null) {
                            if (resp.isSuccess()) {
                                try {
                                    if (resp.getData() != null) {
                                        // The response data is taken as the new server id. If it
                                        // is not a number, parseInt throws, the exception is
                                        // caught, and nothing is stored or downloaded.
                                        finalForm.setServerId(Integer.parseInt(resp.getData()));
                                        finalForm.setIsSaved(false);
                                        // The new server id is stored before the download starts,
                                        // so startPDFDownload no longer sees -1 and goes straight
                                        // to fetching the PDF.
                                        mainActivity.getDatabase().updateForm(finalForm);
                                        formToView = finalForm;
                                        startPDFDownload(listener);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.e("FORM_OPTIONS_FRAGMENT", "Failed to upload form");
                            }
                        } else {
                            Log.e("FORM_OPTIONS_FRAGMENT", "Unknown error");
                        }

                    }
                });
            }
        });
        t.start();
    }

    /**
     * Starts one download per selected form. File names are built from the server id and, when
     * usable, the first line of this fragment's customer address.
     */
    private void startMultiPDFDownload(OnDownloadCompleteListener listener) {
        String outpath = getActivity().getFilesDir().getAbsolutePath();
        filePathsToEmail.clear();
        for (Form f : formsToEmail) {
            // Example: server id 42 gives /gassappuk-forms-42.pdf, or /gassappuk-forms-42-ABC
            // 1.pdf when the first address line is "ABC 1".
            String fileName = "/gassappuk-forms-" + f.getServerId();
            Customer c = mainActivity.getDatabase().getCustomer(customerId);
            if (c == null || c.getAddress() == null) {
                fileName += ".pdf";
            } else {
                ArrayList<String> data = c.getAddress();
                // The address line is only appended when it is non-empty and made solely of
                // letters, digits and spaces. A line containing a comma or a slash falls back to
                // the plain name.
                if (!data.isEmpty() && !data.get(0).isEmpty() && !data.get(0).matches("^.*[^a-zA-Z0-9 ].*$")) {
                    fileName += "-" + data.get(0) + ".pdf";
                } else {
                    fileName += ".pdf";
                }
            }

            File file = new File(outpath);
            if (!file.exists() && !file.mkdirs()) {
                outpath = getActivity().getFilesDir().getAbsolutePath();
            }
            // Online, each form starts its own download thread. The first thread shows the
            // progress dialog and the first to finish dismisses it. Offline, an existing file of
            // the same name is handed to the listener, otherwise an error dialog is shown for each
            // missing file.
            if (ConnectionHelper.isNetworkAvailable(getActivity())) {
                downloadFile(outpath, fileName, listener, true, f.getServerId());
            } else {
                File pdf = new File(outpath + fileName);
                Log.i("FILE", pdf.getAbsolutePath());
                if (pdf.exists()) {
                    listener.onDownload(pdf.getAbsolutePath());
                } else {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.generic_error))
                            .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                            .build().show(getChildFragmentManager(), "_CONNECTION_DIALOG");
                }
            }
        }
    }

    private void startPDFDownload(OnDownloadCompleteListener listener) {
        // a server id of -1 marks a form that has not been uploaded yet
        if (formToView.getServerId() == -1) {
            // Once the upload succeeds, submitForm gives the form its new server id and continues
            // with the download for this listener.
            submitForm(formToView, listener);
            return;
        }

        // Cached and downloaded files share the name gassappuk-forms-<server id>.pdf in the app
        // files directory. A PDF fetched once online, for example server id 42, can therefore be
        // reopened offline from gassappuk-forms-42.pdf.
        String outpath = getActivity().getFilesDir().getAbsolutePath();
        String fileName = "/gassappuk-forms-" + formToView.getServerId() + ".pdf";
        File file = new File(outpath);
        if (!file.exists() && !file.mkdirs()) {
            outpath = getActivity().getFilesDir().getAbsolutePath();
        }
        if (ConnectionHelper.isNetworkAvailable(getActivity())) {
            downloadFile(outpath, fileName, listener, false, -1);
        } else {
            File pdf = new File(outpath+fileName);
            Log.i("FILE", pdf.getAbsolutePath());
            if (pdf.exists()) {
                listener.onDownload(pdf.getAbsolutePath());
            } else {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage(getString(R.string.forms_pdf_download_error_no_connection))
                        .build().show(getChildFragmentManager(), "_CONNECTION_DIALOG");
            }
        }
    }

    /**
     * Downloads one form PDF on a worker thread and delivers the path on the UI thread. The single
     * path calls the listener. The batch path collects the path and shares all of them once every
     * selected form has one.
     */
    private void downloadFile(String outpath, String fileName, OnDownloadCompleteListener listener, boolean isMulti, int serverId) {
        if (!isShowingDialog) {
            dialogMessage = "Please wait...";
            showProgressDialog();
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionHelper helper = ((MainActivity)getActivity()).getConnectionHelper();
                // The return value of helper.downloadFile is used as the saved path, with null
                // meaning nothing to deliver. The completion post below is made only after this
                // call returns.
                String downloadedPath = helper.downloadFile(
                        isMulti ? helper.getFormPDFPath(serverId) : helper.getFormPDFPath(formToView.getServerId()),
                                outpath, fileName, new ConnectionHelper.DownloadCallback() {
                    @Override
                    public void onProgress(long bytesSoFar, long maxBytes, String path) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    // The first progress update takes the dialog out of
                                    // indeterminate mode and changes its message.
                                    if (dialog.isIndeterminate()) {
                                        dialog.setIndeterminate(false);
                                        dialog.setMessage("Please wait, downloading...");
                                    }
                                    // Example: 512 of 2048 bytes gives 100 * 0.25 = 25 percent. If
                                    // maxBytes is 0, the double division yields infinity, or NaN
                                    // at 0 bytes, which the cast turns into Integer.MAX_VALUE or
                                    // 0.
                                    int percent = (int) (100 * (double) bytesSoFar / maxBytes);
                                    dialog.setProgress(percent);
                                }
                            }
                        });
                    }

                    @Override
                    public void setCall(Call call) {

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // This error dialog is separate from the completion post below, which runs
                        // regardless once downloadFile returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Error")
                                        .setMessage(message)
                                        .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .build().show(getChildFragmentManager(), "_ERRORDIALOG");
                            }
                        });
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // Only the completion that finds the flag set dismisses the dialog. In a
                        // batch, later completions see it cleared and skip this step.
                        if (isShowingDialog) {
                            isShowingDialog = false;
                            dialog.dismiss();
                        }
                        if (downloadedPath != null) {
                            // A single download goes to the listener. A batch download is added to
                            // filePathsToEmail instead, and the listener is not called.
                            if (!isMulti && listener != null) {
                                listener.onDownload(downloadedPath);
                            } else if (isMulti) {
                                filePathsToEmail.add(downloadedPath);
                                // Sharing only happens once a path has been collected for every
                                // selected form. The paths and the selection are cleared after the
                                // share, so a later batch starts from zero.
                                if (filePathsToEmail.size() == formsToEmail.size()) {
                                    FormUtil.shareForms((MainActivity) getActivity(), customerId, filePathsToEmail);
                                    filePathsToEmail.clear();
                                    formsToEmail.clear();
                                    btSendForms.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Opens the PDF viewer with the absolute file path in the _pdfPath argument.
     */
    private void showPDF(String path) {
        Bundle args = new Bundle();
        args.putString("_pdfPath", path);
        Fragment fragment = new PDFViewerFragment();
        fragment.setArguments(args);
        ((MainActivity) getActivity()).navigateAllowingStateLoss(fragment, BACKSTACK_TAG);
    }

    /**
     * Starts the batch share for every form in formsToEmail. Online, downloadFile collects each
     * path and shares the batch itself, so this listener is reached only for files found on disk
     * while offline.
     */
    private void sendForms() {
        startPDFAcquisition(true, new OnDownloadCompleteListener(){

            @Override
            public void onDownload(String filePath) {
                if (isAdded()) {

                }
            }
        });
    }

    @Override
    public String getInstabugName() {
        // Returns a fixed string, so the reported name stays the same even if the class is renamed
        // or moved.
        return "biz.cyrivia.gasapp.fragment.toolbox.customers.ViewCustomerFormsFragment";
    }
}
