/*
 * Shows reminders fetched from the server for a chosen day range, grouped into collapsible month
 * sections. Choosing a spinner option or resuming online calls fetchReminders. It gets the list
 * and each reminder's form on a background thread, stores the forms in the local database, then
 * posts back to rebuild the adapter through setupCollapsibleList. The items list is the state
 * shared between the fetch thread and the list builder. Tapping a reminder opens its locally
 * stored form in FormOptionsFragment.
 */
package biz.cyrivia.gasapp.fragment.toolbox.reminders;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.fragment.forms.FormOptionsFragment;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.Reminder;
import biz.cyrivia.gasapp.json.forms.Reminders60Response;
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
import java.util.concurrent.TimeUnit;

public class RemindersFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack tag passed to MainActivity.navigate when a reminder's form is opened from this
     * list.
     */
    public static final String BACKSTACK_TAG = "_viewRemindersFragment";

    /**
     * Latest successful server result. The fetch thread replaces it, and setupCollapsibleList
     * reads it on the main thread.
     */
    private ArrayList<Reminder> items = new ArrayList<>();

    /**
     * Created in onCreateView on the main thread, so runnables posted to it from the fetch thread
     * run on the main thread.
     */
    private Handler handler;

    private boolean firstRun = true, isShowingDialog = false;

    private String customerId, dialogMessage = null;

    private GridLayoutManager layoutManager;

    private MainActivity mainActivity;

    private ProgressDialog dialog;

    private Toolbar tbToolbar;

    private RecyclerView rvItems;

    private Spinner spDays;

    private TextView tvExplain;

    private Boolean msgShown;

    private FormAdapter adapter;

    /**
     * Day value sent to getXDayReminders. It is 90 by default and for the first spinner option,
     * and -30, -60 or -90 for the others.
     */
    int days = 90;
    /**
     * Set while a fetch is running and cleared in the posted UI runnable, so overlapping fetch
     * requests are dropped, not queued.
     */
    private boolean fetching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reminders, container, false);
        msgShown = false;
        mainActivity = (MainActivity) getActivity();

        if (getArguments() != null) {
            customerId = getArguments().getString("_customerId");
        }
        // Only firstRun is restored; every other field starts fresh when the view is recreated.
        if (savedInstanceState != null) {
            // restore
            firstRun = savedInstanceState.getBoolean("firstRun", false);
        }

        handler = new Handler();
        tbToolbar = view.findViewById(R.id.tbToolbar);
        rvItems = view.findViewById(R.id.rvItems);
        spDays = view.findViewById(R.id.sp_reminder_days);
        tvExplain = view.findViewById(R.id.tvExplain);


        spDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up again from the selected text rather than taken from
                // the position argument. Selecting the third entry gives case 2, so days becomes
                // -60 and the -60 explanation is shown before refetching.
                switch (getIndex(spDays.getSelectedItem().toString())) {
                    case 0:
                        days = 90;
                        tvExplain.setText(R.string.reminder_90);
                        break;
                    case 1:
                        days = -30;
                        tvExplain.setText(R.string.reminder_minus_30);
                        break;
                    case 2:
                        days = -60;
                        tvExplain.setText(R.string.reminder_minus_60);
                        break;
                    case 3:
                        days = -90;
                        tvExplain.setText(R.string.reminder_minus_90);
                        break;
                    default:

                        days = 90;
                }
                // Spinner selection and onResume can both ask for a fetch close together. The
                // fetching guard lets only the first one run.
                fetchReminders();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // One span per row, so the grid acts as a single-column list.
        layoutManager = new GridLayoutManager(getActivity(), 1);

        return view;
    }

    /**
     * Finds the first spinner position whose text matches title, ignoring case. If nothing
     * matches, it falls back to 0, the 90-day option.
     */
    private int getIndex(String title) {

        for (int i = 0; i < spDays.getCount(); i++) {
            if (spDays.getItemAtPosition(i).toString().equalsIgnoreCase(title)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ConnectionHelper.isNetworkAvailable(mainActivity)) {
            fetchReminders();
        } else {
            // Offline, the list is rebuilt from whatever items already holds, which is empty on a
            // fresh fragment, and the item_divider spacing is used.
            adapter = new FormAdapter(setupCollapsibleList());
            rvItems.setAdapter(adapter);
            rvItems.setLayoutManager(layoutManager);
            while (rvItems.getItemDecorationCount() > 0) rvItems.removeItemDecorationAt(0);
            rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.item_divider)));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups items by their date title into Month groups for the expandable adapter. Months are
     * ordered newest first, and reminders inside each month are ordered by created date, newest
     * first.
     */
    private ArrayList<Month> setupCollapsibleList() {
        final Map<String, ArrayList<Reminder>> groupedItems = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String date1, String date2) {
                try {

                    Date d1 = GasAppConfig.getMonthFormatter().parse(date1);
                    // Compares date2 to date1 to reverse the natural order. A title parsing to a
                    // later month than the other returns a negative value and sorts first.
                    return GasAppConfig.getMonthFormatter().parse(date2).compareTo(d1);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When either title fails to parse, the stack trace is printed and -1 is returned,
                // ordering the first argument before the second.
                return -1;
            }
        });
        for (Reminder reminder : items) {
            String month = reminder.getDateTitle();
            // The map's comparator decides key equality here, so two titles that parse to the same
            // month share one group.
            if (groupedItems.containsKey(month)) {
                groupedItems.get(month).add(reminder);
            } else {
                ArrayList<Reminder> reminders = new ArrayList<>();
                reminders.add(reminder);
                groupedItems.put(month, reminders);
            }
        }
        ArrayList<Month> months = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Reminder>> entry : groupedItems.entrySet()) {
            List<Reminder> reminders = entry.getValue();
            Collections.sort(reminders, new Comparator<Reminder>() {
                @Override
                public int compare(Reminder lhs, Reminder rhs) {
                    // Created dates are treated as epoch milliseconds.
                    Date d1 = new Date(lhs.getCreatedDate());
                    Date d2 = new Date(rhs.getCreatedDate());
                    return d2.compareTo(d1);
                }
            });
            months.add(new Month(entry.getKey(), reminders));
        }
        return months;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only firstRun is written to the bundle.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Shows a blocking progress dialog and does the network work on a new thread. It then posts
     * one runnable that rebuilds the list, dismisses the dialog and clears the fetching flag.
     */
    private void fetchReminders() {

        if (fetching) {
            return;
        }
        fetching = true;
        dialogMessage = "Please wait, fetching reminders";
        showProgressDialog();
        Thread t = new Thread(new Runnable() {
            public void run() {
                final ArrayList<Reminder> reminders = new ArrayList<>();

                final Reminders60Response response = mainActivity.getConnectionHelper().getXDayReminders(days);
                // A null or unsuccessful response leaves items with its previous contents and
                // leaves reminders empty, so no forms are downloaded.
                if (response != null) {
                    if (response.isSuccess()) {
                        reminders.addAll(response.getData());
                        items.clear();
                        items.addAll(response.getData());

                    }
                }
                // Runs on the same background thread before the UI update, so the dialog stays up
                // until every form request has finished.
                downloadMissingForms(reminders);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment has lost its activity, the UI is not touched, but
                        // fetching is still cleared below so later fetches can run.
                        if (getActivity() != null) {
                            adapter = new FormAdapter(setupCollapsibleList());
                            rvItems.setAdapter(adapter);
                            rvItems.setLayoutManager(layoutManager);
                            while (rvItems.getItemDecorationCount() > 0) rvItems.removeItemDecorationAt(0);
                            // The online path spaces rows with padding_medium, while the offline
                            // path in onResume uses item_divider.
                            rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));
                            adapter.notifyDataSetChanged();
                            isShowingDialog = false;
                            if (dialog != null)
                                dialog.dismiss();
                        }
                        fetching = false;
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Requests the form for each reminder's server id and passes each successful result to
     * handleFormServerInsert. The loop stops once the fragment is no longer added, since
     * getActivity would no longer give the MainActivity it needs.
     */
    private void downloadMissingForms(ArrayList<Reminder> reminders) {
        for (int i = 0; i < reminders.size() && isAdded(); i++) {
            FormResponse response = ((MainActivity) getActivity()).getConnectionHelper().getForm(reminders.get(i).getServerId());
            if (response != null) {
                if (response.isSuccess()) {
                    ((MainActivity) getActivity())
                            .getDatabase()
                            .handleFormServerInsert(response.getData());
                }
            }
        }
    }

    /**
     * Dismisses any earlier dialog before creating a new one. The dialog is not cancelable, so it
     * stays up until the fetch's UI runnable dismisses it.
     */
    private void showProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        isShowingDialog = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Subtracts date from the current time in milliseconds. Returns true once that gap is at least
     * 350 days: a date 351 days ago gives true, and one 300 days ago gives false.
     */
    public static boolean iswithinReminderTime(long date, int reminderTime) {
        long timeDiff = System.currentTimeMillis() - date;
        if (timeDiff >= TimeUnit.DAYS.toMillis(350)) {
            return true;
        } else return false;
    }

    /**
     * Returns the telephone and mobile field keys for the form's type as a two-element list,
     * telephone key first. Any type other than the two named cases uses the cald keys.
     */
    private ArrayList<String> getNumberKeys(Form form) {
        String cpsNumber;
        String altCpsNumber;
        switch (form.getFormTypeId()) {
            case Form.FORM_TYPE_GWAN:
                cpsNumber = "telephone";
                altCpsNumber = "mobile";
                break;
            case Form.FORM_TYPE_GIR:
                cpsNumber = "site_details_telephone";
                altCpsNumber = "site_details_mobile";
                break;
            default:
                cpsNumber = "cald_telephone";
                altCpsNumber = "cald_mobile";
                break;
        }
        ArrayList<String> phoneNumberKeys = new ArrayList<>();
        phoneNumberKeys.add(cpsNumber);
        phoneNumberKeys.add(altCpsNumber);
        return phoneNumberKeys;
    }

    /**
     * Get the String used by Instabug to display the name of the fragment in
     * Instabug reports.
     *
     * @return the name of the fragment.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.toolbox.reminders.RemindersFragment";
    }

    /**
     * Shows Month groups as date-divider headers and their reminders as child rows.
     */
    private class FormAdapter extends ExpandableRecyclerViewAdapter<FormAdapter.MonthViewHolder, FormAdapter.FormViewHolder> {

        public FormAdapter(List<? extends ExpandableGroup> groups) {
            super(groups);
        }

        @Override
        public MonthViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_date_divider, parent, false);
            return new MonthViewHolder(v);
        }

        @Override
        public FormViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_reminder, parent, false);
            return new FormViewHolder(v);
        }

        @Override
        public void onBindChildViewHolder(FormViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
            // Relies on every group passed to this adapter being a Month, as built by
            // setupCollapsibleList.
            final Reminder reminder = ((Month) group).getItems().get(childIndex);
            holder.title.setText(reminder.getTitle());
            holder.subtitle.setText(reminder.getAddress());
            holder.formType.setText(reminder.getFormType());
            holder.date.setText(reminder.getDueString());
            holder.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForm(reminder.getServerId());
                }
            });
            // The overflow button is hidden for every reminder row.
            holder.overflow.setVisibility(View.GONE);
        }

        /**
         * Maps the server id to the local form id and loads that form. If the form is not in the
         * local database, for example because its download failed, the tap does nothing.
         */
        private void showForm(int serverId) {
            int id = mainActivity.getDatabase().getFormIdFromServerId(serverId);
            Form form = mainActivity.getDatabase().getForm(id);
            if (form != null) {
                Bundle args = new Bundle();
                args.putInt("_formId", form.getId());
                args.putString("_title", form.getTitle());
                // The form's own customer id is passed on, not this fragment's customerId
                // argument.
                args.putString("_customerId", form.getCustomerId());
                FormOptionsFragment fragment = new FormOptionsFragment();
                fragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
            }
        }


        @Override
        public void onBindGroupViewHolder(MonthViewHolder holder, int flatPosition, ExpandableGroup group) {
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


        public class FormViewHolder extends ChildViewHolder {

            public TextView formType, title, subtitle, date;
            public ImageButton overflow;
            public View clickTarget;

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

    /**
     * Expandable group whose title is the month key from setupCollapsibleList and whose items are
     * that month's sorted reminders.
     */
    public class Month extends ExpandableGroup<Reminder> {

        public Month(String title, List<Reminder> items) {
            super(title, items);
        }
    }
}
