/*
 * Builds the form that creates or edits a reminder. The fields are label, type, alert lead time
 * and expiry date, plus analyser make, model and serial for the first type. The fields expires,
 * make, model and serial carry the values chosen in the date picker and analyser dialog until
 * Confirm calls submit. submit checks the form, then calls the connection helper on a new thread
 * and posts the reply to the main thread through handler. When the arguments hold a Reminder,
 * onCreateView fills the form from it and submit calls updateReminder instead of submitReminder.
 */
package biz.cyrivia.gasapp.fragment.settings.reminders;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.reminders.Reminder;
import biz.cyrivia.gasapp.databinding.FragmentAddReminderBinding;
import biz.cyrivia.gasapp.dialog.ReminderAnalyserDialog;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.util.DateUtil;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Adds a reminder, or edits the one passed in ARG_REMINDER, through reminders/submitReminder.
 * The analyser rows are shown for the analyser type (the first type) only. On success it goes
 * back to the reminders list, which reloads.
 */
public class AddReminderFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Bundle key of the Reminder parcelable; without it the fragment creates a new reminder.
     */
    public static String ARG_REMINDER = "_argReminder";

    /**
     * Spinner position i of spAlert stands for ALERT_DAYS[i] days, so the labels built from this
     * array and the value sent share one order; for example, position 2 sends 30.
     */
    private static final int[] ALERT_DAYS = {7, 14, 30, 60, 90};

    private FragmentAddReminderBinding binding;
    private Handler handler;

    private Reminder reminder;
    /**
     * Stays null until a date is picked or loaded from the reminder; submit refuses to send while
     * it is null.
     */
    private Calendar expires;
    /**
     * Set only through setAnalyser, so the label on tvAnalyserName always matches what submit
     * would send.
     */
    private String make, model, serial;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentAddReminderBinding.inflate(inflater, container, false);
        // Created on the main thread, so runnables posted from the request thread run where views
        // may be touched.
        handler = new Handler();

        if (getArguments() != null) {
            // Left null when there are no arguments, which selects add mode below and in submit.
            reminder = getArguments().getParcelable(ARG_REMINDER);
        }

        binding.tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Position 0 of this array is the type that shows the analyser rows, and the chosen string
        // itself is what submit sends.
        final String[] types = getResources().getStringArray(R.array.reminder_types);
        binding.spType.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, types));
        ArrayList<String> alerts = new ArrayList<>();
        for (int days : ALERT_DAYS) {
            // The first days picks the plural form, and the second fills the number into it.
            alerts.add(getResources().getQuantityString(R.plurals.reminder_days_before, days, days));
        }
        binding.spAlert.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, alerts));

        binding.spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // submit reads this visibility to decide whether analyser values are sent, so the
                // selected type controls both the view and the request.
                binding.gAnalyser.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (reminder != null) {
            binding.tvTitle.setText(R.string.reminder_edit_title);
            binding.etLabel.setText(reminder.getTitle());
            // indexOf gives -1 when the saved type is not in the array; the spinner then keeps its
            // first item.
            int typePos = Arrays.asList(types).indexOf(reminder.getType());
            if (typePos >= 0) binding.spType.setSelection(typePos);
            // When no entry equals the saved alert days, spAlert stays on its first item, 7 days;
            // a saved 60 selects position 3.
            for (int i = 0; i < ALERT_DAYS.length; i++) {
                if (ALERT_DAYS[i] == reminder.getAlertDays()) binding.spAlert.setSelection(i);
            }
            if (reminder.getExpires() != null) {
                expires = Calendar.getInstance();
                // The expiry is parsed from the server's string format into a Calendar, so the
                // picker and showExpires can use it.
                expires.setTime(DateUtil.getDateFromServerFormatString(reminder.getExpires()));
            }
            setAnalyser(reminder.getAnalyserMake(), reminder.getAnalyserModel(), reminder.getAnalyserSerial());
        } else {
            binding.tvTitle.setText(R.string.reminder_add_title);
        }
        // Runs in both modes, so the label shows either the loaded date or the prompt to choose
        // one.
        showExpires();

        binding.tvExpirationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current expiry, or on today when none is set yet.
                Calendar shown = expires != null ? expires : Calendar.getInstance();
                new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Starts from today with the time stripped, then overwrites year, month
                        // and day; the month is zero-based as DatePicker gives it, which is what
                        // Calendar.set expects.
                        expires = DateUtil.stripTimeFromCalendar(Calendar.getInstance());
                        expires.set(year, month, day);
                        showExpires();
                    }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        binding.tvAnalyserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current values go to the dialog so it can show them for editing.
                Bundle args = new Bundle();
                args.putString(ReminderAnalyserDialog.ARG_MAKE, make);
                args.putString(ReminderAnalyserDialog.ARG_MODEL, model);
                args.putString(ReminderAnalyserDialog.ARG_SERIAL, serial);
                ReminderAnalyserDialog dialog = new ReminderAnalyserDialog();
                dialog.setArguments(args);
                dialog.setListener(new ReminderAnalyserDialog.OnAnalyserAddedListener() {
                    @Override
                    public void onAnalyserAdded(String make, String model, String serial) {
                        setAnalyser(make, model, serial);
                    }
                });
                dialog.show(getChildFragmentManager(), "_reminderAnalyser");
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both spinner positions are turned back into the values sent: the type string and
                // the number of days.
                submit(types[binding.spType.getSelectedItemPosition()], ALERT_DAYS[binding.spAlert.getSelectedItemPosition()]);
            }
        });

        return binding.getRoot();
    }

    private void setAnalyser(String make, String model, String serial) {
        this.make = make;
        this.model = model;
        this.serial = serial;
        // Null parts become empty strings and only the ends are trimmed; make "A", model null and
        // serial "9" give "A  9", and all null gives "", which shows the add prompt.
        String name = ((make == null ? "" : make) + " " + (model == null ? "" : model) + " " + (serial == null ? "" : serial)).trim();
        binding.tvAnalyserName.setText(name.isEmpty() ? getString(R.string.reminder_add_analyser) : name);
    }

    private void showExpires() {
        binding.tvExpirationDate.setText(expires == null ? getString(R.string.reminder_choose_date) : DateUtil.getDisplayDateFromCalendar(expires));
    }

    private void submit(final String type, final int alertDays) {
        // A null text counts as empty, and trimming makes a label of only spaces fail too.
        final String title = binding.etLabel.getText() == null ? "" : binding.etLabel.getText().toString().trim();
        if (title.isEmpty()) {
            binding.etLabel.setError(getString(R.string.reminder_label_required));
            return;
        }
        if (expires == null) {
            Snackbar.make(binding.getRoot(), getString(R.string.reminder_date_required), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Analyser details are only sent for the analyser type.
        final boolean analyser = binding.gAnalyser.getVisibility() == View.VISIBLE;
        // Read on the main thread before the thread starts, so the request sends the date shown at
        // the moment of the tap.
        final long dueMillis = expires.getTimeInMillis();
        // Stops a second tap from sending the same reminder again while the request runs; the
        // posted callback turns it back on.
        binding.btnConfirm.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; an existing reminder sends its id to updateReminder,
                // otherwise submitReminder creates a new one.
                final BaseResponse response = reminder == null
                        ? ((MainActivity) getActivity()).getConnectionHelper().submitReminder(alertDays, analyser ? make : null, analyser ? model : null, analyser ? serial : null, dueMillis, title, type)
                        : ((MainActivity) getActivity()).getConnectionHelper().updateReminder(reminder.getId(), alertDays, analyser ? make : null, analyser ? model : null, analyser ? serial : null, dueMillis, title, type);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity while the request ran; returning
                        // early keeps the callback off views that are gone.
                        if (!isAdded()) return;
                        binding.btnConfirm.setEnabled(true);
                        // A null reply counts as a failure, the same as success false.
                        if (response != null && response.isSuccess()) {
                            ((MainActivity) getActivity()).popBackStack(RemindersListFragment.BACKSTACK_TAG);
                        } else {
                            // The server's own error text is shown when present, else the generic
                            // save-failed string.
                            Snackbar.make(binding.getRoot(), response != null && response.getError() != null ? response.getError() : getString(R.string.reminder_save_failed), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        // Reports the class's fully qualified name.
        return AddReminderFragment.class.getName();
    }
}
