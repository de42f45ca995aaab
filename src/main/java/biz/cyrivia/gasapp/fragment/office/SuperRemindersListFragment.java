/*
 * Shows a customer reminder list in three sections (sent, today and upcoming) and lets the user
 * act on each reminder: view its email, the customer's response or its status history, open the
 * form PDF, send or resend it, or open a WhatsApp chat. Each server call runs on its own new
 * Thread. Its result is posted back through the shared Handler, and the UI is only touched there,
 * usually after an isAdded check. The flat items list is rebuilt by setupList and read by both the
 * adapter and the row click handlers, so adapter positions are indexes into it. onCreateView wires
 * the views and menu, and the data loads start from onResume.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Tooltip;
import biz.cyrivia.gasapp.data.reminders.SuperReminder;
import biz.cyrivia.gasapp.data.reminders.SuperReminderCustomerResponse;
import biz.cyrivia.gasapp.data.reminders.SuperReminderHistory;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ExplodingProgressDialog;
import biz.cyrivia.gasapp.dialog.ReminderSettingsDialog;
import biz.cyrivia.gasapp.dialog.SuperReminderCustomerResponseDialog;
import biz.cyrivia.gasapp.dialog.SuperReminderHistoryDialog;
import biz.cyrivia.gasapp.dialog.SuperReminderTutorialDialog;
import biz.cyrivia.gasapp.fragment.BaseNavFragment;
import biz.cyrivia.gasapp.fragment.viewers.PDFViewerFragment;
import biz.cyrivia.gasapp.helper.TooltipHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.RemindersResponse;
import biz.cyrivia.gasapp.json.WhatsAppResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperReminderCustomerResponseResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperReminderHistoryResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperRemindersEmailResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperRemindersResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FormUtil;
import biz.cyrivia.gasapp.util.ListItem;

import com.google.android.material.snackbar.Snackbar;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SuperRemindersListFragment extends BaseNavFragment {

    /**
     * Serves as the back-stack tag for every navigate call here and as the tag for every log line.
     */
    public static final String BACKSTACK_TAG = "_remindersListFragment";
    /**
     * Argument key for a reminder id; when the value is positive, setupList scrolls to the row
     * with that id after each load.
     */
    public static final String ARG_REMINDER_ID = "_reminderId";
    /**
     * Default-preferences flag; once it is true, onCreateView no longer shows the tutorial dialog.
     */
    private static final String PREF_KEY_TUTORIAL_SHOWN = "__tutorial_shown__";

    /**
     * View-type codes returned by each ListItem subclass's getItemType; the adapter uses them to
     * pick a layout and holder, so the three values must stay distinct.
     */
    public static final int TYPE_REMINDER = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_EMPTY = 3;

    private FrameLayout flLoading;
    private RecyclerView rvItems;
    private Handler handler;

    /**
     * Backing list for the adapter, cleared and refilled in place by setupList; click handlers
     * index into it with adapter positions, so it must only change together with a
     * notifyDataSetChanged.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Formats the Today header subtitle as weekday, two-digit day and full month name in the
     * default locale, for example "Monday 05 June".
     */
    private SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMMM");

    private RemindersAdapter adapter;
    private TextView tvRemindersOff;
    /**
     * Prevents a second list request while one is running; it is set in getReminders and cleared
     * in the posted result runnable, and both run on the main thread.
     */
    private boolean listNetworkInFlight = false;
    private SwipeRefreshLayout srlRefresh;

    /**
     * Only used during a form PDF download; null whenever no download dialog is showing.
     */
    private ExplodingProgressDialog progressDialog;
    /**
     * Info menu entry that opens the tooltip; setupList hides it when no reminder rows exist.
     */
    private MenuItem infoMenuItem;

    /**
     * Scroll target read from the arguments; -1 and other non-positive values mean no scroll.
     */
    private int reminderId = -1;

    /**
     * The more-actions icon of the first ReminderViewHolder created, kept as the tooltip anchor;
     * the view is recycled, so it may show any reminder row.
     */
    private AppCompatImageView moreButton = null;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call's returned view is discarded; this fragment's own layout is inflated and
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_super_reminders_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        // The menu must be inflated before findItem, and infoMenuItem must be set before setupList
        // calls setVisible on it; setupList only runs after onResume, which comes later.
        toolbar.inflateMenu(R.menu.menu_reminders);
        infoMenuItem = (toolbar.getMenu().findItem(R.id.menu_item_info));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_info){
                    showToolTips();
                    return true;
                }

                return false;
            }
        });

        // Created on the main thread, so every runnable posted to it by the worker threads below
        // runs on the main thread, where views may be touched.
        handler = new Handler();

        flLoading = view.findViewById(R.id.flLoading);
        rvItems = view.findViewById(R.id.rv_items);
        srlRefresh = view.findViewById(R.id.srlRefresh);
        tvRemindersOff = view.findViewById(R.id.tv_reminders_off);

        // Looks up the same toolbar again, only to route the navigation icon to the activity's
        // back handling.
        Toolbar tbTitlebar = view.findViewById(R.id.tbToolbar);
        tbTitlebar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)(requireActivity())).onBackPressed();
            }
        });


        adapter = new RemindersAdapter();
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvItems.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

        // A pull runs getReminders; if a request is already in flight, getReminders returns at
        // once and the spinner is stopped by that request's result runnable.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReminders();
            }
        });

        // The settings dialog reports the saved values, and saveReminderSettings sends them to the
        // server.
        view.findViewById(R.id.iv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderSettingsDialog dialog = new ReminderSettingsDialog();
                dialog.setListener(new ReminderSettingsDialog.OnSettingsSavedListener() {
                    @Override
                    public void onSettingsSaved(int autoEmailReminders, String remindersNumWeeks, String msg) {
                        saveReminderSettings(autoEmailReminders, remindersNumWeeks, msg);
                    }
                });

                dialog.show(getChildFragmentManager(), "_REMINDER_SETTINGS_DIALOG");
            }
        });

        // The default in getInt is the current -1, so a missing argument leaves the field
        // unchanged.
        if (getArguments() != null){
            reminderId = getArguments().getInt(ARG_REMINDER_ID, reminderId);
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // The flag is written straight after the dialog is shown, so the tutorial appears once
        // even if it is closed early or the fragment is recreated.
        if (!defaultSharedPreferences.getBoolean(PREF_KEY_TUTORIAL_SHOWN, false)){
            showTutorialDialog();

            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            editor.putBoolean(PREF_KEY_TUTORIAL_SHOWN, true);
            editor.apply();
        }

        return view;
    }


    @Override
    public void onResume() {
        // Settings are reloaded on every resume while online. The list is only fetched while items
        // is empty, and after any successful load setupList leaves at least five entries (two
        // headers and three placeholders), so coming back from a pushed screen keeps the current
        // list.
        super.onResume();

        if (ConnectionHelper.isNetworkAvailable(requireActivity())){
            getCurrentReminderSettings();
        }

        if (items == null || items.isEmpty()) {
            getReminders();
        }
    }

    /**
     * Loads the three reminder sections off the main thread and hands them to setupList; failures
     * are only logged and the previous list stays on screen.
     */
    private void getReminders() {
        if (listNetworkInFlight)
            return;

        if (ConnectionHelper.isNetworkAvailable(requireActivity())){
            // Set before the thread starts, so a refresh or resume that arrives in the meantime
            // returns at the guard above.
            listNetworkInFlight = true;
            flLoading.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocking call made on the worker thread; its result, which may be null, is
                    // captured for the posted runnable.
                    SuperRemindersResponse response = ((MainActivity)requireActivity()).getConnectionHelper().getSuperReminders();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the isAdded check, so a result arriving after detach
                            // does not leave later loads blocked.
                            listNetworkInFlight = false;
                            if (!isAdded()){
                                return;
                            }

                            srlRefresh.setRefreshing(false);
                            flLoading.setVisibility(View.GONE);

                            // A null response, a failed response and missing data each only log,
                            // and the loading overlay has already been hidden above.
                            if (response != null){
                                if (response.isSuccess()){
                                    if (response.getData() != null){
                                        // The sections are passed in the order sent, today,
                                        // upcoming, which is the order setupList lays out.
                                        setupList(response.getData().getReminders(), response.getData().getToday(), response.getData().getUpcoming());
                                    }else {
                                        Log.e(BACKSTACK_TAG, "Super reminders response data was null");
                                    }
                                }else {
                                    Log.e(BACKSTACK_TAG, "Super reminders response error: " + response.getError());
                                }
                            }else {
                                Log.e(BACKSTACK_TAG, "Super reminders response was null");
                            }
                        }
                    });
                }
            }).start();
        } else {
            // When offline, only the pull spinner is stopped; no request is made and no message is
            // shown.
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * Flattens the three sections into items, with a placeholder for each empty section and a
     * header before the today and upcoming sections. For 2 sent, 0 today and 1 upcoming the result
     * is [Reminder, Reminder, Header(today), Empty, Header(upcoming), Reminder], 6 entries.
     */
    private void setupList(SuperReminder[] sentItems, SuperReminder[] todayItems, SuperReminder[] upcomingItems){
        if (!isAdded()){
            return;
        }

        // Only true when all three sections are empty
        boolean isEmpty = true;

        // The same list object is reused because the adapter reads this field directly.
        items.clear();

        // Each section adds either one ReminderItem per reminder or exactly one EmptyItem, never
        // both.
        if (sentItems.length > 0){
            for(SuperReminder reminder : sentItems){
                items.add(new ReminderItem(reminder));
            }
            isEmpty = false;
        } else {
            items.add(new EmptyItem("No Sent Reminders"));
        }

        // The Today header carries the current time, which the adapter formats as its subtitle.
        items.add(new HeaderItem(getString(R.string.super_reminders_heading_today), System.currentTimeMillis()));

        if (todayItems.length > 0){
            for(SuperReminder reminder : todayItems){
                items.add(new ReminderItem(reminder));
            }
            isEmpty = false;
        } else {
            items.add(new EmptyItem("No Reminders Sent Today"));
        }

        // The Upcoming header uses the string constructor, so its date stays 0 and the adapter
        // shows the string subtitle instead.
        items.add(new HeaderItem(getString(R.string.super_reminder_heading_upcoming), getString(R.string.super_reminder_heading_next9)));

        if (upcomingItems.length > 0){
            for(SuperReminder reminder : upcomingItems){
                items.add(new ReminderItem(reminder));
            }
            isEmpty = false;
        } else {
            items.add(new EmptyItem("No Upcoming Reminders"));
        }

        // showToolTips reads moreButton, and only a ReminderViewHolder sets it. The info item is
        // therefore hidden when all three sections came back empty and no reminder row exists to
        // point at.
        infoMenuItem.setVisible(!isEmpty);

        // A full rebind is needed because the whole list was replaced in place.
        adapter.notifyDataSetChanged();

        // Finds the first reminder row with the requested id. indexOf returns that same object's
        // position because every entry is a distinct new item. reminderId is not reset, so each
        // later reload scrolls to it again.
        if (reminderId > 0){
            int idx = -1;
            for(ListItem listItem : items){
                if (listItem instanceof ReminderItem){
                    ReminderItem item = (ReminderItem) listItem;

                    if (item.reminder.getId() == reminderId){
                        idx = items.indexOf(listItem);
                        break;
                    }
                }
            }


            if (idx >= 0){
                // The scroll runs after notifyDataSetChanged, so the index refers to the list just
                // built; no scroll happens if the id is absent.
                rvItems.smoothScrollToPosition(idx);
            }
        }
    }

    /**
     * Shows a fresh horizontal progress dialog running from 0 to 100 for a PDF download; any
     * existing one is dismissed first, so at most one is held in the field.
     */
    private void setupProgressDialog(){
        if (!isAdded()){
            return;
        }

        if (progressDialog != null)
            progressDialog.dismiss();

        progressDialog = new ExplodingProgressDialog();
        progressDialog.setType(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.generic_please_wait));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show(getChildFragmentManager(), "_FORM_PROGRESS_DIALOG");
    }

    /**
     * The tutorial is given an empty argument bundle.
     */
    private void showTutorialDialog(){
        if (!isAdded()) return;

        SuperReminderTutorialDialog dialog = new SuperReminderTutorialDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "_SUPER_REMINDER_TUTORIAL");
    }

    private void showToolTips(){
        // The tooltip is placed from moreButton's position in window coordinates, and its x offset
        // is taken from that position.
        if (moreButton == null)
            return;

        // The list is scrolled to the top before the anchor position is read.
        rvItems.scrollToPosition(0);
        int[] pos = new int[2];
        moreButton.getLocationInWindow(pos);

        ArrayList<Tooltip> toolTips = new ArrayList<>();
        // The anchor x is 48 less than the button's window x, so a button at x 900 gives 852; 12
        // and the two side strings are passed to Tooltip as they stand.
        toolTips.add(new Tooltip(moreButton, pos[0] - 48, 12, "Click the 3 dots for more actions", "right", "top"));
        TooltipHelper tooltipHelper = new TooltipHelper(requireContext(), toolTips);
        tooltipHelper.show();
    }

    /**
     * Nulling the field makes later updateProgressDialog calls do nothing, and setupProgressDialog
     * creates a new dialog next time.
     */
    private void tearDownProgressDialog(){
        if (!isAdded())
            return;

        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Progress values arrive from the download callback and are ignored when no dialog is showing
     * or the fragment is detached.
     */
    private void updateProgressDialog(int newProgress){
        if (!isAdded())
            return;

        if (progressDialog != null)
            progressDialog.setProgress(newProgress);
    }

    @Override
    public String getPageTitle() {
        return "Reminders";
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.office.SuperRemindersListFragment";
    }

    /**
     * Shows the given text in an ExplodingAlertDialog titled with the generic error string.
     */
    private void showError(String error) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ALERT_DIALOG");
    }

    /**
     * Sends the settings from the dialog to the server on a worker thread. On success it mirrors
     * them into default preferences, shows a snackbar and goes back; on failure only the snackbar
     * shows, with the server error.
     */
    private void saveReminderSettings(int autoEmailReminders, String remindersNumWeeks, String msg) {
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns null or a BaseResponse; both cases are handled in the posted runnable.
                BaseResponse response = ((MainActivity)requireActivity()).getConnectionHelper().saveReminderSettings(autoEmailReminders, remindersNumWeeks, msg);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()){
                            return;
                        }

                        flLoading.setVisibility(View.GONE);

                        // Kept when the response is null, so the snackbar always has text.
                        String result = "An unknown error has occurred";
                        if (response != null){
                            if (response.isSuccess()){
                                result = "Reminder settings successfully changed";
                                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());

                                // Uses the same three keys that getCurrentReminderSettings writes,
                                // so both paths keep the stored settings in line with the server.
                                defaultSharedPreferences.edit().putInt("_autoEmailReminders", autoEmailReminders).putString("_remindersNumWeeks", remindersNumWeeks).putString("_autoEmailMessage", msg).apply();
                            }else {
                                result = response.getError();
                            }
                        }

                        // Every outcome, including success, is logged at error level before it is
                        // shown.
                        Log.e(BACKSTACK_TAG, "Save reminders response: " + result);
                        Snackbar.make(flLoading, result, Snackbar.LENGTH_LONG).show();

                        // isAdded is checked again here because the fragment is already known to
                        // be attached at this point only from the check at the top of the
                        // runnable.
                        if (response != null && response.isSuccess() && isAdded()){
                            requireActivity().onBackPressed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the server's reminder settings, stores them in default preferences, and shows or
     * hides the reminders-off banner from the stored auto-email flag. For example,
     * getAutoReminders true is stored as 1, so the banner is hidden.
     */
    private void getCurrentReminderSettings() {
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                RemindersResponse response = ((MainActivity)requireActivity()).getConnectionHelper().getReminderSettings();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        flLoading.setVisibility(View.GONE);

                        if (response != null){
                            if (response.isSuccess()){
                                RemindersResponse.RemindersData data = response.getData();

                                if (data != null && isAdded()) {
                                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                                    // Each of the three values is written and applied in a
                                    // separate edit, and the boolean is stored as 1 or 0.
                                    defaultSharedPreferences.edit().putInt("_autoEmailReminders", data.getAutoReminders() ? 1 : 0).apply();
                                    defaultSharedPreferences.edit().putString("_remindersNumWeeks", String.valueOf(data.getReminderWeeks())).apply();
                                    defaultSharedPreferences.edit().putString("_autoEmailMessage", String.valueOf(data.getMessage())).apply();

                                    // apply updates the in-memory preferences at once, so this
                                    // read returns the value written just above.
                                    int autoEmailReminders = defaultSharedPreferences.getInt("_autoEmailReminders", 0);

                                    if (autoEmailReminders > 0) {
                                        tvRemindersOff.setVisibility(View.GONE);
                                    } else {
                                        tvRemindersOff.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    Log.e(BACKSTACK_TAG, "Reminders data was null");
                                }
                            }else {
                                Log.e(BACKSTACK_TAG, "Reminders response error: " + response.getError());
                            }
                        }else {
                            Log.e(BACKSTACK_TAG, "Reminders response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches a reminder's status history and opens the history dialog. The due date, the current
     * status and the date of each recognised status are passed as arguments.
     */
    private void getReminderHistory(int reminderId, String dueDate, String currentStatus){
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                SuperReminderHistoryResponse response = ((MainActivity)requireActivity()).getConnectionHelper().getSuperReminderHistory(reminderId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()){
                            return;
                        }

                        flLoading.setVisibility(View.GONE);

                        if (response != null){
                            if (response.isSuccess()){
                                SuperReminderHistory[] items = response.getData();

                                if (items != null){
                                    SuperReminderHistoryDialog dialog = new SuperReminderHistoryDialog();
                                    Bundle data = new Bundle();
                                    data.putString("_upcomingDate", dueDate);
                                    // The key is spelled "_currenStatus"; the history dialog must
                                    // read the same spelling.
                                    data.putString("_currenStatus", currentStatus);

                                    // Only the statuses sent, read and responded set a date; other
                                    // statuses are skipped, and if a status repeats, the later
                                    // entry's date replaces the earlier one.
                                    for(SuperReminderHistory item : items){
                                        switch (item.getStatus()){
                                            case "sent":{
                                                data.putString("_sentDate", item.getStatusDate());
                                                break;
                                            }
                                            case "read":{
                                                data.putString("_readDate", item.getStatusDate());
                                                break;
                                            }
                                            case "responded":{
                                                data.putString("_respondedDate", item.getStatusDate());
                                                break;
                                            }
                                        }
                                    }

                                    dialog.setArguments(data);
                                    dialog.show(getChildFragmentManager(), "_SUPER_REMINDER_HISTORY");
                                }else {
                                    Log.e(BACKSTACK_TAG, "Reminder history data was null");
                                }
                            }else {
                                Log.e(BACKSTACK_TAG, "Reminder history response error: " + response.getError());
                            }
                        }else {
                            Log.e(BACKSTACK_TAG, "Reminder history response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the HTML of a reminder's email and pushes SuperReminderEmailFragment with it under
     * "_emailHtml". A null body or a failed response only logs.
     */
    private void showEmail(int reminderId){
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                SuperRemindersEmailResponse response = ((MainActivity)requireActivity()).getConnectionHelper().getSuperReminderEmail(reminderId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()){
                            return;
                        }

                        flLoading.setVisibility(View.GONE);

                        if (response != null){
                            if (response.isSuccess()){
                                String emailHtml = response.getData();

                                if (emailHtml != null){
                                    SuperReminderEmailFragment fragment = new SuperReminderEmailFragment();
                                    Bundle args = new Bundle();
                                    args.putString("_emailHtml", emailHtml);
                                    fragment.setArguments(args);

                                    ((MainActivity)requireActivity()).navigate(fragment, BACKSTACK_TAG);
                                }else {
                                    Log.e(BACKSTACK_TAG, "Reminder email data was null");
                                }
                            }else {
                                Log.e(BACKSTACK_TAG, "Reminder email response error: " + response.getError());
                            }
                        }else {
                            Log.e(BACKSTACK_TAG, "Reminder email response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the customer's response to a reminder and shows it in a dialog, passing the
     * reminder's name along with the data.
     */
    private void getCustomerResponse(SuperReminder reminder){
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                SuperReminderCustomerResponseResponse response = ((MainActivity)requireActivity()).getConnectionHelper().getSuperReminderCustomerResponse(reminder.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAdded()){
                            return;
                        }

                        flLoading.setVisibility(View.GONE);

                        if (response != null){
                            if (response.isSuccess()){
                                SuperReminderCustomerResponse data = response.getData();

                                if (data != null){
                                    SuperReminderCustomerResponseDialog.newInstance(data, reminder.getName()).show(getChildFragmentManager(), "_SR_CUSTOMER_RESPONSE_DIALOG");
                                }else {
                                    Log.e(BACKSTACK_TAG, "Reminder customer response data was null");
                                }
                            }else {
                                Log.e(BACKSTACK_TAG, "Reminder customer response response error: " + response.getError());
                            }
                        }else {
                            Log.e(BACKSTACK_TAG, "Reminder customer response response was null");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the form download through FormUtil, which drives the progress dialog through this
     * callback. On completion it opens the PDF viewer with the file path; on error it shows an
     * alert.
     */
    private void downloadFormPDF(int formId) {
        FormUtil.downloadFormPDF((MainActivity) getActivity(), formId, new FormUtil.FormPDFDownloadCallback() {
            @Override
            public void onStart() {
                setupProgressDialog();
            }

            @Override
            public void onProgressUpdate(int progress) {
                updateProgressDialog(progress);
            }

            @Override
            public void onDownloadComplete(String fileName) {
                // The download can outlive the fragment, so a detached fragment skips the dialog
                // teardown and the navigation.
                if (!isAdded())
                    return;

                tearDownProgressDialog();

                Bundle args = new Bundle();
                args.putString("_pdfPath", fileName);
                // The form id is passed under the "_custid" key as it stands.
                args.putInt("_custid", formId);

                PDFViewerFragment pdfViewerFragment = new PDFViewerFragment();
                pdfViewerFragment.setArguments(args);

                ((MainActivity) getActivity()).navigate(pdfViewerFragment, BACKSTACK_TAG);
            }

            @Override
            public void onError(String msg) {
                if (!isAdded())
                    return;

                tearDownProgressDialog();
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.generic_error)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * Fetches a phone number and message for the reminder, then opens a WhatsApp send link
     * restricted to the com.whatsapp package. When offline it returns without doing anything.
     */
    public void sendWhatsApp(int superReminderID){
        if (ConnectionHelper.isNetworkAvailable(requireActivity())){
            flLoading.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    WhatsAppResponse response = ((MainActivity)requireActivity()).getConnectionHelper().getReminderWhatsAppInfo(superReminderID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flLoading.setVisibility(View.GONE);

                            if (response != null){
                                if (response.isSuccess()){
                                    if (response.getData() != null){
                                        WhatsAppResponse.WhatsAppData data = response.getData();
                                        final String WHATSAPP_SEND_URL = "https://api.whatsapp.com/send?phone=";
                                        Intent waIntent = new Intent(Intent.ACTION_VIEW);

                                        String phoneNo = data.getPhone();
                                        // A null phone becomes empty, so the calls below can run;
                                        // the link is then built with no number.
                                        if (phoneNo == null){
                                            phoneNo = "";
                                        }

                                        // All whitespace is removed before the prefix check, so
                                        // "0123 456" becomes "0123456" and then "+44123456".
                                        phoneNo = phoneNo.replaceAll("\\s+", "");

                                        // Local UK numbers are converted to international format
                                        if (phoneNo.startsWith("0")){
                                            phoneNo = "+44" + phoneNo.substring(1);
                                        }

                                        try {
                                            // Only the message is URL-encoded, as UTF-8; the phone
                                            // string is appended to the URL as it is.
                                            String url = WHATSAPP_SEND_URL + phoneNo + "&text=" + URLEncoder.encode(data.getMessage(), "UTF-8");
                                            // With the package set, a missing app makes
                                            // startActivity throw ActivityNotFoundException, which
                                            // the catch below prints.
                                            waIntent.setPackage("com.whatsapp");
                                            waIntent.setData(Uri.parse(url));
                                            startActivity(waIntent);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else {
                                        Log.e(BACKSTACK_TAG, "Reminders data was null");
                                    }
                                }else {
                                    Log.e(BACKSTACK_TAG, "Reminders response error: " + response.getError());
                                }
                            }else {
                                Log.e(BACKSTACK_TAG, "Reminders response was null");
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Asks for confirmation and, on yes, sends the reminder on a worker thread and then reloads
     * the list. The send result is not read, and the dialog closes at once without waiting for it.
     */
    public void confirmSend(final int superReminderID){
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle("Send now?")
                .setMessage("The customer will be sent the reminder email now, are you sure?")
                .setPositive("Yes, send it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                ((MainActivity)getActivity()).getConnectionHelper().sendSuperReminder(superReminderID);

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()){
                                            return;
                                        }

                                        // The reload goes through getReminders, so it returns
                                        // early if a list request is already running.
                                        getReminders();
                                    }
                                });
                            }
                        }).start();
                        dialog.dismiss();
                    }
                })
                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getChildFragmentManager(), "_SEND_IT_DIALOG");
    }

    /**
     * Reads items directly: the view type comes from each entry's getItemType, and binding casts
     * each entry to the class that matches its type.
     */
    private class RemindersAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REMINDER){
                View view = getLayoutInflater().inflate(R.layout.listitem_reminder_item, parent, false);
                return new ReminderViewHolder(view);
            }else if (viewType == TYPE_HEADER){
                View view = getLayoutInflater().inflate(R.layout.listitem_reminder_header_item, parent, false);
                return new HeaderViewHolder(view);
            }else if (viewType == TYPE_EMPTY){
                View view = getLayoutInflater().inflate(R.layout.listitem_empty_item, parent, false);
                return new EmptyViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type comes from the same entry getItemViewType used, so the holder created for
            // this position matches the casts below.
            int type = items.get(position).getItemType();

            if (type == TYPE_REMINDER){
                ReminderItem item = (ReminderItem) items.get(position);
                ReminderViewHolder vh = (ReminderViewHolder) holder;
                String status = item.reminder.getStatus();

                vh.tvName.setText(item.reminder.getName());

                if (item.reminder.getAddress() != null && !item.reminder.getAddress().isEmpty()){
                    vh.tvAddress.setVisibility(View.VISIBLE);
                    vh.tvAddress.setText(item.reminder.getAddress());
                }else {
                    vh.tvAddress.setVisibility(View.GONE);
                }

                // Upcoming reminders show their due date; every other status shows the sent date.
                if (status.equals("upcoming")){
                    vh.tvDate.setText(Html.fromHtml("<b>Reminder Due :</b> " + item.reminder.getDueDate()));
                }else {
                    vh.tvDate.setText(Html.fromHtml("<b>Reminder Sent :</b> " + item.reminder.getSentDate()));
                }

                vh.tvFormDue.setText(Html.fromHtml("<b>Anniversary Due :</b> " + item.reminder.getFormDue()));
                vh.tvFormName.setText(item.reminder.getFormType());

                // Upper-cases the first letter only, so "read" becomes "Read"; null or empty
                // values are displayed unchanged.
                String statusDisplay = status;
                if (status != null && status.length() > 0){
                    statusDisplay = status.substring(0, 1).toUpperCase() + status.substring(1);
                }

                vh.tvStatus.setText(statusDisplay);

                // Chooses the status icon; the four cases match the status strings used in the
                // action menu and the history dialog.
                switch (item.reminder.getStatus()) {
                    case "upcoming": {
                        vh.ivStatus.setImageResource(R.drawable.ic_reminders_upcoming);
                        break;
                    }
                    case "sent": {
                        vh.ivStatus.setImageResource(R.drawable.ic_reminders_sent);
                        break;
                    }
                    case "read":
                        vh.ivStatus.setImageResource(R.drawable.ic_reminders_read);
                        break;
                    case "responded":
                        vh.ivStatus.setImageResource(R.drawable.ic_reminders_responded);
                        break;
                }

            }else if (type == TYPE_HEADER){
                HeaderItem item = (HeaderItem) items.get(position);
                HeaderViewHolder vh = (HeaderViewHolder) holder;

                vh.tvTitle.setText(item.title);

                // A positive date shows the formatted date; otherwise the string subtitle is
                // shown, and a null subtitle leaves the recycled view's previous text.
                if (item.date > 0){
                    vh.tvSubtitle.setVisibility(View.VISIBLE);
                    vh.tvSubtitle.setText(format.format(new Date(item.date)));
                }else{
                    vh.tvSubtitle.setVisibility(View.VISIBLE);
                    if (item.subTitle != null)
                        vh.tvSubtitle.setText(item.subTitle);
                }
            }else if (type == TYPE_EMPTY){
                EmptyItem item = (EmptyItem) items.get(position);
                EmptyViewHolder vh = (EmptyViewHolder) holder;

                vh.tvText.setText(item.text);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holder for reminder rows. Its listeners are attached once, at creation, and look up the
     * row's current item by adapter position at click time, so they follow the holder as it is
     * rebound.
     */
    public class ReminderViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public TextView tvAddress;
        public TextView tvDate;
        public TextView tvFormDue;
        public TextView tvFormName;
        public TextView tvStatus;
        public ImageView ivStatus;

        public ReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvFormDue = itemView.findViewById(R.id.tv_formDue);
            tvFormName = itemView.findViewById(R.id.tv_form_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivStatus = itemView.findViewById(R.id.iv_status);

            // Only the first holder ever created sets the tooltip anchor; later holders leave it
            // as it is.
            if (moreButton == null) {
                moreButton = itemView.findViewById(R.id.iv_more);
            }

            itemView.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the adapter has pending changes, and such
                    // clicks are ignored.
                    int position = getAbsoluteAdapterPosition();

                    if (position != RecyclerView.NO_POSITION){
                        // The cast holds because this holder is only created for TYPE_REMINDER
                        // rows.
                        final ReminderItem rItem = (ReminderItem) items.get(position);

                        // Builds the options in a fixed order: email (not for upcoming), response,
                        // history, form (only when formId is positive), send or resend, then
                        // WhatsApp. Responded reminders get neither send nor resend.
                        ArrayList<String> labels = new ArrayList<>();

                        if(!rItem.reminder.getStatus().equalsIgnoreCase("upcoming")){
                            labels.add(getString(R.string.super_reminder_more_view_email));
                        }

                        labels.add(getString(R.string.super_reminder_more_view_response));
                        labels.add(getString(R.string.super_reminder_more_view_history));

                        if (rItem.reminder.getFormId() > 0) {
                            labels.add(getString(R.string.super_reminders_list_view_original_form));
                        }

                        if(rItem.reminder.getStatus().equalsIgnoreCase("upcoming")){
                            labels.add(getString(R.string.super_reminder_send));
                        }else if(!rItem.reminder.getStatus().equalsIgnoreCase("responded")) {
                            labels.add(getString(R.string.super_reminder_resend));
                        }

                        labels.add(getString(R.string.super_reminder_whatsapp));

                        String[] labelArray = new String[labels.size()];
                        labels.toArray(labelArray);

                        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.super_reminder_list_reminder_options)
                                .setItems(labelArray, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The case numbers are positions in the label list built
                                        // above as if the form entry were always present; the index
                                        // is shifted past it when it was not added. For an
                                        // "upcoming" reminder the list starts with the response
                                        // entry; for any other status it starts with the email
                                        // entry, which moves every later action down one place.
                                        // Any change to the order or conditions of the labels has
                                        // to be matched here.
                                        int idx = which;
                                        // Example: a sent reminder with no form shows email,
                                        // response, history, resend, WhatsApp; picking resend
                                        // gives which 3, which is shifted to 4 and runs
                                        // confirmSend. For an upcoming reminder with no form, send
                                        // is which 2, which becomes 3.
                                        if (rItem.reminder.getFormId() <= 0 && idx >= (rItem.reminder.getStatus().equalsIgnoreCase("upcoming") ? 2 : 3)){
                                            idx++;
                                        }
                                        switch (idx){
                                            case 0: {
                                                if (!rItem.reminder.getStatus().equalsIgnoreCase("upcoming")) {
                                                    showEmail(rItem.reminder.getId());
                                                } else {
                                                    getCustomerResponse(rItem.reminder);
                                                }
                                                break;
                                            }
                                            case 1:{
                                                if (!rItem.reminder.getStatus().equalsIgnoreCase("upcoming")){
                                                    getCustomerResponse(rItem.reminder);
                                                }else {
                                                    getReminderHistory(rItem.reminder.getId(), rItem.reminder.getDueDate(), rItem.reminder.getStatus());
                                                }

                                                break;
                                            }
                                            case 2:{
                                                if (!rItem.reminder.getStatus().equalsIgnoreCase("upcoming")){
                                                    getReminderHistory(rItem.reminder.getId(), rItem.reminder.getDueDate(), rItem.reminder.getStatus());
                                                }else {
                                                    downloadFormPDF(rItem.reminder.getFormId());
                                                }
                                                break;
                                            }
                                            case 3:{
                                                if (rItem.reminder.getStatus().equalsIgnoreCase("upcoming")){
                                                    confirmSend(rItem.reminder.getId());
                                                }else {
                                                    downloadFormPDF(rItem.reminder.getFormId());
                                                }

                                                break;
                                            }
                                            case 4: {
                                                // Index 4 is resend for sent or read reminders; for
                                                // upcoming and responded reminders that slot is
                                                // WhatsApp.
                                                if (!rItem.reminder.getStatus().equalsIgnoreCase("upcoming") && !rItem.reminder.getStatus().equalsIgnoreCase("responded")) {
                                                    confirmSend(rItem.reminder.getId());
                                                } else {
                                                    sendWhatsApp(rItem.reminder.getId());
                                                }

                                                break;
                                            }
                                            case 5:{
                                                sendWhatsApp(rItem.reminder.getId());
                                                break;
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        dialog.show();
                    }
                }
            });

            // Tapping the status icon opens the history directly, the same as the history menu
            // option.
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAbsoluteAdapterPosition();

                    if (position != RecyclerView.NO_POSITION){
                        final ReminderItem item = (ReminderItem) items.get(position);

                        getReminderHistory(item.reminder.getId(), item.reminder.getDueDate(), item.reminder.getStatus());
                    }
                }
            });
        }
    }

    /**
     * List entry wrapping one reminder; the adapter and click handlers read its public reminder
     * field.
     */
    public static class ReminderItem extends ListItem {
        public SuperReminder reminder;

        public ReminderItem(SuperReminder reminder){
            this.reminder = reminder;
        }

        @Override
        public int getItemType() {
            return TYPE_REMINDER;
        }
    }

    /**
     * Holder for section headers; the subtitle is held in the tv_date view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTitle;
        public TextView tvSubtitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Section header entry. The date constructor leaves subTitle null and the string constructor
     * leaves date 0, and binding picks between them by whether date is positive.
     */
    public static class HeaderItem extends ListItem {
        public String title;
        public long date;
        public String subTitle;
        public HeaderItem(String title, String subTitle){
            this.title = title;
            this.subTitle = subTitle;
        }

        public HeaderItem(String title, long date){
            this.title = title;
            this.date = date;
        }

        @Override
        public int getItemType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Holder for the one-line placeholder shown for an empty section.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        public TextView tvText;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Placeholder entry holding the text shown when a section has no reminders.
     */
    public static class EmptyItem extends ListItem {
        public String text;
        EmptyItem(String text){
            this.text = text;
        }


        @Override
        public int getItemType() {
            return TYPE_EMPTY;
        }
    }
}
