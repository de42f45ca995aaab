/*
 * Shows the user's reminders in a RecyclerView and reloads them from the server each time the
 * fragment resumes. getReminders appends a loading row and fetches the list on a worker thread
 * through MainActivity's connection helper. Back on the main thread, it replaces the contents of
 * the shared items list with reminder and divider rows. RemindersAdapter reads that same list for
 * its count, view types and binding, so items must change only on the main thread and be followed
 * by an adapter notification. Tapping a row opens ViewReminderFragment with the reminder and the
 * status text worked out here, and the add button opens AddReminderFragment.
 */
package biz.cyrivia.gasapp.fragment.settings.reminders;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.reminders.Reminder;
import biz.cyrivia.gasapp.json.settings.SettingsRemindersResponse;
import biz.cyrivia.gasapp.util.DateUtil;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.ListUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RemindersListFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Serves both as the back stack tag when navigating to the screens opened from here and as the
     * log tag in expiresInDays.
     */
    public static String BACKSTACK_TAG = "_remindersListFragment";

    /**
     * View type codes returned by this file's list items; they must differ from
     * ListUtil.TYPE_LOADING, because onCreateViewHolder tests these two first and would inflate
     * the wrong layout on a clash.
     */
    public static int TYPE_DIVIDER = 0;
    public static int TYPE_REMINDER = 1;

    private LinearLayoutManager layoutManager;
    private RemindersAdapter adapter;
    private Handler handler;

    private Button btnAdd;
    private RecyclerView rvItems;
    private AppCompatTextView tvNoReminders;

    /**
     * Backing list shared by getReminders and RemindersAdapter; an index in this list is the
     * adapter position of the same row.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_reminders_list, container, false);
        btnAdd = view.findViewById(R.id.btnAdd);
        rvItems = view.findViewById(R.id.rvItems);
        tvNoReminders = view.findViewById(R.id.tv_no_reminders);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Created here on the main thread, so getReminders can post its worker-thread result back
        // to the UI thread.
        handler = new Handler();
        adapter = new RemindersAdapter();
        layoutManager = new LinearLayoutManager(getContext());

        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).navigate(new AddReminderFragment(), BACKSTACK_TAG);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume lets the list show reminders added, edited or removed on
        // screens opened from here once the user comes back.
        getReminders();
    }

    /**
     * Returns the whole days from the current calendar, after DateUtil.stripTimeFromCalendar, to
     * expires, floored by TimeUnit.toDays, or -1 when expires is not later. For example, a
     * difference of 172,800,000 ms gives 2, and 43,200,000 ms gives 0.
     */
    private int expiresInDays(int alertDays, Date expires) {
        Calendar calendar = Calendar.getInstance();
        DateUtil.stripTimeFromCalendar(calendar);

        Calendar target = Calendar.getInstance();
        target.setTime(expires);
        long daysLeft;
        // Only a strictly later expiry counts; an equal or earlier time falls through to -1, which
        // onBindViewHolder shows as expired.
        if(calendar.getTimeInMillis() < target.getTimeInMillis()) {
            long diff = target.getTimeInMillis() - calendar.getTimeInMillis();
            daysLeft = TimeUnit.MILLISECONDS.toDays(diff);
            Log.d(BACKSTACK_TAG, "expire diff: " + diff + " :: daysLeft: " + daysLeft);
            return (int) daysLeft;
        } else {
            daysLeft = -1;
        }
        return (int) daysLeft;
    }

    private void getReminders() {
        // The loading row goes at the current end, so during a reload it appears below the old
        // rows until the response arrives.
        int pos = items.size();
        items.add(new ListUtil.LoadingItem());
        adapter.notifyItemInserted(pos);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the main thread by running inside this worker.
                SettingsRemindersResponse response = ((MainActivity)getActivity()).getConnectionHelper().getRemindersList();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first loading row is removed, and this runs before the success
                        // check, so a failed fetch also clears the spinner.
                        int removePos = ListUtil.Companion.findFirstOccurrence(items, ListUtil.TYPE_LOADING);
                        if(removePos >= 0) {
                            items.remove(removePos);
                            adapter.notifyItemRemoved(removePos);
                        }
                        // On a null or failed response the previous rows stay in place, and the
                        // empty-state check below works on those.
                        if(response != null && response.isSuccess() && response.getData().getReminders() != null) {
                            // Each reminder becomes a reminder row followed by a divider, so n
                            // reminders give 2n rows, the last being a divider.
                            items.clear();

                            for (Reminder reminder : response.getData().getReminders()) {
                                items.add(new ReminderItem(reminder));
                                items.add(new DividerItem());
                            }

                            adapter.notifyDataSetChanged();
                        }
                        // Runs after any rebuild, so a successful response with no reminders
                        // leaves items empty and shows the no-reminders text.
                        if(items.isEmpty()) {
                            tvNoReminders.setVisibility(View.VISIBLE);
                        } else {
                            tvNoReminders.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Draws items according to the view type each ListItem reports; only reminder rows are bound,
     * since the divider and loading layouts carry no data.
     */
    private class RemindersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == TYPE_DIVIDER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_divider, parent, false);
                return new DividerViewHolder(view);
            } else if(viewType == TYPE_REMINDER) {
                View view = getLayoutInflater().inflate(R.layout.listitem_settings_reminder, parent, false);
                return new ReminderViewHolder(view);
            } else if(viewType == ListUtil.TYPE_LOADING) {
                View view = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);
                return new ListUtil.LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(holder.getItemViewType() == TYPE_REMINDER) {
                ReminderViewHolder rVH = (ReminderViewHolder) holder;
                // The cast holds because the view type came from this same position's item, and
                // only ReminderItem reports TYPE_REMINDER in this file.
                ReminderItem item = (ReminderItem) items.get(position);
                if(item.getReminder().getTitle() != null) {
                    rVH.tvLabel.setText(item.getReminder().getTitle());
                }
                if(item.getReminder().getType() != null) {
                    rVH.tvTitle.setText(item.getReminder().getType());
                }
                if(item.getReminder().getExpires() != null) {
                    rVH.tvExpireDate.setText(getString(R.string.reminder_expires_on, DateUtil.convertServerStringToDisplay(item.getReminder().getExpires(), DateUtil.displayFormat)));
                }
                // A reminder with no expiry is treated as -1, the same as an expired one.
                int daysLeft = item.getReminder().getExpires() == null ? -1
                        : expiresInDays(item.getReminder().getAlertDays(), DateUtil.getDateFromServerFormatString(item.getReminder().getExpires()));
                // The status starts as the expired text and is replaced only when at least one day
                // remains: 3 gives the plural days-left string, 1 the singular one, and 0 or -1
                // keep the expired text with the warning icon shown.
                String status = getString(R.string.quote_expired);
                if(daysLeft > 0) {
                    rVH.ivWarning.setVisibility(View.GONE);
                    if(daysLeft > 1) {
                        status = getString(R.string.reminder_days_left, String.valueOf(daysLeft));
                    } else {
                        status = getString(R.string.reminder_day_left);
                    }
                } else {
                    rVH.ivWarning.setVisibility(View.VISIBLE);
                }
                rVH.tvTimeLeft.setText(status);
                // An effectively final copy, so the click listener can capture the text shown on
                // this row and pass it to ViewReminderFragment as ARG_STATUS.
                String finalStatus = status;
                rVH.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(ViewReminderFragment.ARG_REMINDER, item.getReminder());
                        bundle.putString(ViewReminderFragment.ARG_STATUS, finalStatus);
                        ViewReminderFragment fragment = new ViewReminderFragment();
                        fragment.setArguments(bundle);
                        ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            super.getItemViewType(position);
            // The type comes straight from the item at this position, and onCreateViewHolder uses
            // it to pick the layout.
            return items.get(position).getItemType();
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class ReminderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvLabel;
        private AppCompatTextView tvExpireDate;
        private AppCompatTextView tvTimeLeft;
        private AppCompatImageView ivWarning;
        public ReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvExpireDate = itemView.findViewById(R.id.tvExpireDate);
            tvTimeLeft = itemView.findViewById(R.id.tvTimeLeft);
            ivWarning = itemView.findViewById(R.id.ivWarning);
        }
    }

    /**
     * Wraps one server reminder as a list row of TYPE_REMINDER.
     */
    private class ReminderItem extends ListItem {
        private Reminder reminder;

        public ReminderItem(Reminder reminder) {
            this.reminder = reminder;
        }

        public Reminder getReminder() {
            return reminder;
        }

        @Override
        public int getItemType() { return TYPE_REMINDER; }
    }

    /**
     * A separator row with no data, added after each reminder.
     */
    private class DividerItem extends ListItem {
        @Override
        public int getItemType() { return TYPE_DIVIDER; }
    }

    /**
     * Reports the fully qualified class name as this fragment's name to Instabug APM.
     */
    @Override
    public String getInstabugName() {
        return RemindersListFragment.class.getName();
    }
}
