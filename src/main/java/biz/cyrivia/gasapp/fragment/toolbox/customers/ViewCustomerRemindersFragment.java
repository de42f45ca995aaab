/*
 * Shows one customer's forms that still need a reminder, grouped into collapsible months, and lets
 * the user act on each one. onResume clears orphaned local forms and fills items from the local
 * database through getLocalForms. When a network is available, getMergedForms then fetches the
 * customer's forms from the server on a worker thread, reconciles them with the local copies in
 * downloadMissingForms, and rebuilds the adapter on the main thread through handler.
 * setupCollapsibleList turns items into Month groups for FormAdapter, and tapping a row opens
 * showFormOptions, whose first option calls markAsDealtWith to save and submit the form and redraw
 * the list without it. The items list, adapter and handler are shared by these paths, and
 * onCreateView must run first to set the views, handler, host activity and customerId.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.fragment.toolbox.reminders.RemindersFragment;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.instabug.apm.fragment.InstabugSpannableFragment;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ViewCustomerRemindersFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_viewCustomerRemindersFragment";

    private Toolbar tbToolbar;
    private RecyclerView rvItems;

    /**
     * Reminder forms currently on screen. showLocalForms replaces its contents in place and
     * setupCollapsibleList reads it, so the sync result and a form marked dealt with reach the
     * screen only through this list.
     */
    private ArrayList<Form> items = new ArrayList<>();

    /**
     * Read from the "_customerId" argument in onCreateView. It stays null when the fragment has no
     * arguments, and is then passed as it is to the database and server lookups.
     */
    private String customerId;
    private FormAdapter adapter;
    private GridLayoutManager layoutManager;
    private ProgressDialog dialog;
    /**
     * Created in onCreateView on the main thread, so runnables posted to it from worker threads in
     * getMergedForms and markAsDealtWith run where views may be touched.
     */
    private Handler handler;
    /**
     * Set true by showProgressDialog and back to false when the fetch callback finishes or finds
     * the fragment detached.
     */
    private boolean isShowingDialog = false;
    private String dialogMessage = null;
    /**
     * Host activity cached so the worker threads can reach its database and connection helper; it
     * is reassigned each time onCreateView runs.
     */
    private MainActivity mainActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_menu, container, false);

        // Inflate layout and bind items
        mainActivity = (MainActivity) getActivity();
        if(getArguments() != null) {
            customerId = getArguments().getString("_customerId");
        }
        handler = new Handler();

        tbToolbar = view.findViewById(R.id.tbToolbar);
        tbToolbar.setTitle(getString(R.string.toolbox_customer_forms));
        rvItems = view.findViewById(R.id.rvItems);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // A one-column grid, created once here and reattached each time a new adapter is
        // installed.
        layoutManager = new GridLayoutManager(getActivity(), 1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).getDatabase().cleanseOrphanedLocalForms();

        // Fills items from the database at once. An adapter left from an earlier resume is
        // refreshed; otherwise the screen waits for one of the branches below to build one.
        showLocalForms();
        // With a network, the adapter is built only after the server sync completes; without one,
        // the local reminders are shown as they are.
        if(ConnectionHelper.isNetworkAvailable(mainActivity)) {
            getMergedForms();
        } else {
            Log.d("CUSTOMER REMINDERS", "No network");
            adapter = new FormAdapter(setupCollapsibleList());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
            // This guard keeps a single spacing decoration. onResume can run many times on the
            // same RecyclerView, and each extra decoration would add its padding again.
            if(rvItems.getItemDecorationCount() == 0) {
                rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups items by the month of their creation time and returns one Month per distinct month,
     * newest month first, with each month's forms newest first. For example, three forms created
     * in two different months of one year give two groups with the later month first, and the two
     * forms that share a month are ordered by timestamp inside their group.
     */
    private ArrayList<Month> setupCollapsibleList() {
        // The TreeMap orders its keys with this comparator, which parses each month string back
        // into a Date with the shared month formatter. The groups therefore follow calendar order
        // rather than the text of the month names.
        Map<String, ArrayList<Form>> monthToFormMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String month1, String month2) {
                try {
                    Date date1 = GasAppConfig.getMonthFormatter().parse(month1);
                    Date date2 = GasAppConfig.getMonthFormatter().parse(month2);

                    // We need the MONTHS to be in descending order
                    return date2.compareTo(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        });

        // Associate each form to the correct month and add it to the map
        for(Form form : items) {
            // The creation time is turned into a Date and formatted to a month string that serves
            // as the grouping key, so all forms whose dates format the same land in one list.
            Date createdDate = new Date(form.getCreatedDate());
            String month = GasAppConfig.getMonthFormatter().format(createdDate);

            if(monthToFormMap.containsKey(month)) {
                // Add to existing month list
                monthToFormMap.get(month).add(form);
            } else {
                // Associate this new month with a list containing this form

                ArrayList<Form> formList = new ArrayList<>();
                formList.add(form);
                monthToFormMap.put(month, formList);
            }
        }

        // Entries come out in the map's descending month order, and months keeps that order for
        // the adapter.
        ArrayList<Month> months = new ArrayList<>();
        for(Map.Entry<String, ArrayList<Form>> month : monthToFormMap.entrySet()) {
            List<Form> forms = month.getValue();

            // Sorts each month's list in place, newest first, by comparing Dates built from the
            // creation times.
            Collections.sort(forms, new Comparator<Form>() {

                @Override
                public int compare(Form form1, Form form2) {
                    Date date1 = new Date(form1.getCreatedDate());
                    Date date2 = new Date(form2.getCreatedDate());

                    return date2.compareTo(date1);
                }
            });

            months.add(new Month(month.getKey(), forms));
        }

        return months;
    }

    /**
     * Shows a blocking progress dialog and reads local reminders on the calling thread. A worker
     * thread then fetches this customer's forms from the server, keeps those still needing a
     * reminder, downloads the ones missing locally, and finally rebuilds the list on the main
     * thread.
     */
    private void getMergedForms() {

        dialogMessage = "Please wait, fetching customer reminders";
        showProgressDialog();

        // Read before the thread starts because getLocalForms uses fragment state and resources.
        // It can be null, and then downloadMissingForms skips all matching and downloads every
        // server reminder.
        final ArrayList<Form> localForms = getLocalForms();

        new Thread(new Runnable() {
            @Override
            public void run() {
                FormsResponse response = mainActivity.getConnectionHelper().getCustomerForms(customerId);
                ArrayList<Form> serverForms = new ArrayList<>();

                // get Server forms
                if(response != null && response.isSuccess()) {
                    serverForms.addAll(response.getData());
                }

                // Uses the same preference and default of 2 as getLocalForms, so server and local
                // lists are filtered by one rule. The unit is whatever
                // RemindersFragment.iswithinReminderTime expects.
                int remindTime = PreferenceManager
                        .getDefaultSharedPreferences(mainActivity)
                        .getInt("_appUser_remind_time", 2);

                // Get forms which need reminding
                ArrayList<Form> reminderForms = new ArrayList<>();
                for(Form form : serverForms) {
                    // Keeps only forms not yet dealt with whose creation time falls within the
                    // reminder window.
                    if (RemindersFragment.iswithinReminderTime(form.getCreatedDate(), remindTime) && !form.isDealtWith()) {
                        reminderForms.add(form);
                    }
                }

                // Runs here, off the main thread, because it makes a server request for each form
                // still missing locally.
                downloadMissingForms(localForms, reminderForms);

                // Everything below touches views and resources, so it is posted to the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the fragment is detached its views and resources can no longer be
                        // used, so only the dialog state is cleaned up.
                        if(!isAdded()) {
                            isShowingDialog = false;
                            if(dialog != null) {
                                // Its window may already be gone, after the activity was recreated.
                                try {
                                    dialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    Log.e("DialogDismiss", "Attempted to dismiss a dialog not attached to window manager.", e);
                                }
                            }
                            return;
                        }
                        // Re-reads the database, which now holds the downloaded forms, before a
                        // new adapter is built from items.
                        showLocalForms();
                        adapter = new FormAdapter(setupCollapsibleList());
                        rvItems.setAdapter(adapter);
                        rvItems.setLayoutManager(layoutManager);
                        if(rvItems.getItemDecorationCount() == 0) {
                            rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));
                        }
                        adapter.notifyDataSetChanged();
                        isShowingDialog = false;

                        if(dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the background thread and changes serverResponse in place. Server forms that already
     * exist locally are dropped, and each remaining one is downloaded and inserted into the
     * database. When there are more local forms than server forms, local forms that have a server
     * id with no match in the server list are deleted from the database.
     */
    private void downloadMissingForms(ArrayList<Form> clientForms, ArrayList<Form> serverResponse) {

        // Find server forms that already exist locally
        ArrayList<Integer> toDelete = new ArrayList<>();
        if(clientForms != null) {
            for(int i = 0; i < clientForms.size(); i++) {
                Form clientForm = clientForms.get(i);
                // A local form with a server id of zero or below is skipped, so it never matches a
                // server form.
                if(clientForm.getServerId() <= 0) {
                    continue;
                }

                for(int j = 0; j < serverResponse.size(); j++) {
                    Form serverForm = serverResponse.get(j);

                    if(serverForm.getServerId() == clientForm.getServerId()) {
                        toDelete.add(j);

                        // Stops at the first server form with that id, so each local form records
                        // at most one index.
                        break;
                    }
                }

            }

            ArrayList<Form> formsToDelete = new ArrayList<>();

            // Check for extras
            if (clientForms.size() > serverResponse.size()) {
                // For each local form, delete ends true when every server form was passed without
                // a matching id, and false when a match breaks the loop early.
                boolean delete = false;
                for (Form clientForm : clientForms) {
                    if (clientForm.getServerId() <= 0) {
                        continue;
                    }
                    for (Form serverForm : serverResponse) {
                        if (clientForm.getServerId() == serverForm.getServerId()) {
                            delete = false;
                            break;
                        }
                        delete = true;
                    }
                    if (delete) {
                        formsToDelete.add(clientForm);
                    }
                }
            }

            // Actually delete the forms
            for (Form form : formsToDelete) {
                mainActivity.getDatabase().deleteForm(form, false, null);
            }
        }

        // Sorts the indices in descending order by swapping the -1 and 1 results of compareTo, so
        // removal starts from the end of the list. For example, indices 1 and 3 become 3, 1:
        // removing 3 first leaves index 1 pointing at the same form, whereas removing 1 first
        // would move the form at 3 down to 2.
        Collections.sort(toDelete, new Comparator<Integer>() {

            @Override
            public int compare(Integer lhs, Integer rhs) {

                int result = lhs.compareTo(rhs);
                // Flip the result
                if(result == -1) {
                    result = 1;
                } else if(result == 1) {
                    result = -1;
                }

                return result;
            }
        });
        for(int i = 0; i < toDelete.size(); i++) {
            int index = toDelete.get(i);
            // Any index at or beyond the list's current size is logged and skipped instead of
            // throwing.
            if(index >= serverResponse.size()) {
                Log.e("VIEW CUSTOMER FORMS", "index is too high");
                continue;
            }
            // index is a primitive int, so this calls remove(int) and removes by position rather
            // than looking for an equal Integer object.
            serverResponse.remove(index);

        }

        // Load missing forms
        for(int i = 0; i < serverResponse.size() && isAdded(); i++) {

            // Fetches the full form by its server id. A null or failed response skips that form,
            // and it is not inserted.
            FormResponse response = ((MainActivity) getActivity()).getConnectionHelper().getForm(serverResponse.get(i).getServerId());

            if(response == null || !response.isSuccess()) {
                continue;
            }

            Form form = response.getData();

            ((MainActivity) getActivity()).getDatabase().handleFormServerInsert(form);
        }
    }

    /**
     * Replaces items with the current local reminders and refreshes any existing adapter. When
     * getLocalForms returns null, because the fragment is detached or a database step threw, items
     * keeps its previous contents.
     */
    private void showLocalForms() {
        ArrayList<Form> localForms = getLocalForms();

        if(localForms != null) {
            this.items.clear();
            this.items.addAll(localForms);

            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns this customer's local forms that are not dealt with and fall within the reminder
     * window. Each one gets a title from a name field, a subtitle from an address field and a form
     * type label. It returns null when the fragment is not attached or when any step throws.
     */
    private ArrayList<Form> getLocalForms() {

        // Checked first because the lookups below need the host activity and string resources.
        if(!isAdded()) {
            return null;
        }

        try {
            ArrayList<Form> forms = ((MainActivity) getActivity()).getDatabase().getForms(customerId);

            int remindTime = PreferenceManager
                    .getDefaultSharedPreferences(mainActivity)
                    .getInt("_appUser_remind_time", 2);

            // Get forms which need reminding
            ArrayList<Form> reminderForms = new ArrayList<>();
            for(Form form : forms) {
                if (!form.isDealtWith() && RemindersFragment.iswithinReminderTime(form.getCreatedDate(), remindTime)) {
                    reminderForms.add(form);
                }
            }

            mainActivity.getDatabase().getCustomer(customerId);

            // Setup the form names
            for(Form form : reminderForms) {

                // Starting values: the generic label "Form" and the site details keys. Each case
                // may replace the label or the primary keys, or add alternate keys. Unknown types
                // keep "Form" and use the client keys set in the default case.
                String formType = "Form", nameDBKey = "site_details_name", addressDBKey = "site_details_address1";
                String nameDBKeyAlt = null, addressDBKeyAlt = null;
                // For example, a FORM_TYPE_DLGSR form gets the LGSR title and reads its name from
                // site_details_name, falling back to landlord_name when that is empty.
                switch(form.getFormTypeId()) {
                    case Form.FORM_TYPE_JOBSHEET:
                        formType = getString(R.string.form_default_title_jobsheet);
                        break;
                    case Form.FORM_TYPE_DLGSR:
                        formType = getString(R.string.form_default_title_lgsr);
                        nameDBKeyAlt = "landlord_name";
                        addressDBKeyAlt = "landlord_address1";
                        break;
                    case Form.FORM_TYPE_LILGSR:
                        formType = getString(R.string.form_default_title_lgsr);
                        nameDBKeyAlt = "landlord_name";
                        addressDBKeyAlt = "landlord_address1";
                        break;
                    case Form.FORM_TYPE_LRA:
                        formType = getString(R.string.form_default_title_lra);
                        break;
                    case Form.FORM_TYPE_GWAN:
                        formType = getString(R.string.form_default_title_warning);
                        nameDBKey = "client_name";
                        addressDBKey = "client_address1";
                        break;
                    case Form.FORM_TYPE_GIR:
                        formType = getString(R.string.form_default_title_gir);
                        nameDBKeyAlt = "business_details_name";
                        addressDBKeyAlt = "business_details_address1";
                        break;
                    case Form.FORM_TYPE_NTCS:
                        formType = getString(R.string.form_default_title_ntcs);
                        nameDBKey = "cald_name";
                        addressDBKey = "cald_address1";
                        break;
                    case Form.FORM_TYPE_MSR:
                        formType = getString(R.string.form_default_title_msr);
                        break;
                    case Form.FORM_POWERFLUSHING:
                        formType = getString(R.string.powerflushing_checklist);
                        nameDBKey = "cald_name";
                        addressDBKey = "cald_address1";
                        break;
                    case Form.FORM_SYSTEM_FLUSHING:
                        formType = getString(R.string.system_flushing_certificate);
                        nameDBKey = "cald_name";
                        addressDBKey = "cald_address1";
                        break;
                    case Form.FORM_TYPE_HOT:
                        formType = getString(R.string.forms_hot_water);
                        break;
                    case Form.FORM_LETTERHEAD:
                        formType = getString(R.string.letterhead);
                        nameDBKey = "cald_name";
                        addressDBKey = "cald_address1";
                        break;
                    default:
                        nameDBKey = "client_name";
                        addressDBKey = "client_address1";
                        break;
                }

                String name = mainActivity.getDatabase().getFormData(form.getId(), nameDBKey, "", nameDBKeyAlt);
                // Check for empty names
                if(name.isEmpty() && nameDBKeyAlt != null) {
                    name = mainActivity.getDatabase().getFormData(form.getId(), nameDBKeyAlt, "");
                }

                String address = mainActivity.getDatabase().getFormData(form.getId(), addressDBKey, "", addressDBKeyAlt);
                // Check for empty addresses
                if(address.isEmpty() && addressDBKeyAlt != null) {
                    address = mainActivity.getDatabase().getFormData(form.getId(), addressDBKeyAlt, "");
                }

                // Title, subtitle and type label are stored on the Form objects themselves, and
                // FormAdapter binds these to the rows.
                form.setTitle(name);
                form.setSubtitle(address);
                form.setFormType(formType);
            }

            return reminderForms;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Dismisses any earlier dialog first, so the field always refers to the one on screen. The new
     * dialog cannot be cancelled by the user and is closed by the fetch callback.
     */
    private void showProgressDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
        isShowingDialog = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showFormOptions(final Form form) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("Reminder Options");

        getNumberKeys(form);
        // Looked up by the form's own customer id rather than by the fragment's customerId.
        final Customer customer = mainActivity.getDatabase().getCustomer(form.getCustomerId());

        if(customer == null) {
            builder.setItems(new String[]{"I've dealt with this"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                markAsDealtWith(form);
                            }
                        }
                    });
        } else {
            // The email address and preferences are captured as finals for use inside the click
            // listeners.
            final String email = customer.getEmail();
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);
            final String phoneNo = customer.getTelephone();
            if(phoneNo.isEmpty()) {
                builder.setItems(new String[]{ "I've dealt with this", "Email customer"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case 0:
                                        try {
                                            markAsDealtWith(form);
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("CUSTOMER REMINDERS", "No activity found to handle email or call intent");
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        try{
                                            // Sends the message as text/plain with the recipient,
                                            // the subject and a body built from the reminder
                                            // template. The template is filled with the customer's
                                            // name and the user's autofill name, business and
                                            // primary phone, and missing autofill values become
                                            // empty strings. A chooser lets the user pick the app.
                                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
                                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.reminder_email_subject));
                                            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(
                                                    R.string.reminder_email_message,
                                                    customer.getName(),
                                                    sp.getString("autofill_your_name", ""),
                                                    sp.getString("autofill_business_name", ""),
                                                    sp.getString("autofill_phone_primary", ""))
                                            );
                                            emailIntent.setType("text/plain");
                                            startActivity(Intent.createChooser(emailIntent, "Send email..."));
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("CUSTOMER REMINDERS", "No activity found to handle email or call intent");
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        });
            } else if(!phoneNo.isEmpty()) {
                builder.setItems(new String[]{ "I've dealt with this", "Call customer", "Email customer"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case 0:
                                        try {
                                            markAsDealtWith(form);
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("CUSTOMER REMINDERS", "No activity found to handle email or call intent");
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        try {

                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in; the user still places the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneNo));
                                            startActivity(intent);

                                        } catch (ActivityNotFoundException e) {
                                            Log.e("CUSTOMER REMINDERS", "No activity found to handle email or call intent");
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        try{
                                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
                                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.reminder_email_subject));
                                            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(
                                                        R.string.reminder_email_message,
                                                        customer.getName(),
                                                        sp.getString("autofill_your_name", ""),
                                                        sp.getString("autofill_business_name", ""),
                                                        sp.getString("autofill_phone_primary", ""))
                                                    );
                                            emailIntent.setType("text/plain");
                                            startActivity(Intent.createChooser(emailIntent, "Send email..."));
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("CUSTOMER REMINDERS", "No activity found to handle email or call intent");
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        });
            }

        }

        builder.create().show();
    }

    /**
     * Returns the telephone and mobile field keys, in that order, for the form's type.
     * FORM_TYPE_GIR uses the site details keys, FORM_TYPE_GWAN uses the plain keys, and every
     * other type uses the cald keys.
     */
    private ArrayList<String> getNumberKeys(Form form) {

        String telephoneKey = "cald_telephone", mobileKey = "cald_mobile";

        switch(form.getFormTypeId()) {
            case Form.FORM_TYPE_GIR:
                telephoneKey = "site_details_telephone";
                mobileKey = "site_details_mobile";
                break;
            case Form.FORM_TYPE_GWAN:
                telephoneKey = "telephone";
                mobileKey = "mobile";
                break;
        }

        ArrayList<String> result = new ArrayList<>();
        result.add(telephoneKey);
        result.add(mobileKey);

        return result;
    }

    /**
     * Saves the dealt-with flag locally on the calling thread and reloads the stored form. A
     * worker thread then sends it to the server and, once that call returns, rebuilds the list;
     * getLocalForms now filters this form out.
     */
    private void markAsDealtWith(final Form form) {
        form.setDealtWith(1);

        mainActivity.getDatabase().updateForm(form);

        // Reloaded from the database after the update, so the copy submitted is the stored one
        // rather than the in-memory list item.
        final Form updatedForm = mainActivity.getDatabase().getForm(form.getId(), true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The submit result is not checked, and the local flag stays set whatever the
                // server returns.
                mainActivity.getConnectionHelper().submitForm(updatedForm);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLocalForms();
                        // Only the adapter is replaced here. The layout manager and decoration set
                        // earlier stay on the RecyclerView.
                        adapter = new FormAdapter(setupCollapsibleList());
                        rvItems.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the fully qualified class name as a fixed string for the interface this fragment
     * implements.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.customers.ViewCustomerRemindersFragment";
    }

    /**
     * One expandable group. Its title is the formatted month string used as the map key, and its
     * items are that month's forms.
     */
    public class Month extends ExpandableGroup<Form> {

        public Month(String title, List<Form> items) {
            super(title, items);
        }
    }

    /**
     * Expandable adapter with month headers as groups and forms as children. Child rows show the
     * labels set in getLocalForms and open the options dialog when tapped.
     */
    private class FormAdapter extends ExpandableRecyclerViewAdapter<FormAdapter.MonthViewHolder, FormAdapter.FormViewHolder> {

        public FormAdapter(List<? extends ExpandableGroup> groups) {
            super(groups);
        }

        @Override
        public MonthViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // Inflates through the host activity, so row creation relies on the fragment being
            // attached.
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
            // The group is always a Month because every adapter is built from
            // setupCollapsibleList, so the cast holds.
            final Form form = ((Month) group).getItems().get(childIndex);

            holder.title.setText(form.getTitle());
            holder.subtitle.setText(form.getSubtitle());
            holder.formType.setText(form.getFormType());
            // DateFormat.format(Object) accepts the numeric creation time as epoch milliseconds.
            holder.date.setText(GasAppConfig.getUIDateFormatter().format(form.getCreatedDate()));

            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFormOptions(form);
                }
            });

            // The overflow button of the shared row layout is hidden, so the whole row is the only
            // tap target.
            holder.overflow.setVisibility(View.GONE);
        }

        @Override
        public void onBindGroupViewHolder(MonthViewHolder holder, int flatPosition, ExpandableGroup group) {
            // The header shows the group's title, which is the month string from
            // setupCollapsibleList.
            holder.setDateTitle(group);
        }

        public class MonthViewHolder extends GroupViewHolder {
            private TextView title;

            public MonthViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.tvDateTitle);
            }

            public void setDateTitle(ExpandableGroup group) {
                title.setText(group.getTitle());
            }
        }

        /**
         * Holds the row views, found once when the holder is created. clickTarget is the whole row
         * view.
         */
        public class FormViewHolder extends ChildViewHolder {

            public View clickTarget;

            public TextView formType, title, subtitle, date;
            public ImageButton overflow;

            public FormViewHolder(View itemView) {
                super(itemView);

                clickTarget = itemView;
                formType = itemView.findViewById(R.id.tvFormType);
                title = itemView.findViewById(R.id.tvTitle);
                subtitle = itemView.findViewById(R.id.tvSubtitle);
                date = itemView.findViewById(R.id.tvDate);
                overflow = itemView.findViewById(R.id.ibOverflow);
            }
        }
    }
}
