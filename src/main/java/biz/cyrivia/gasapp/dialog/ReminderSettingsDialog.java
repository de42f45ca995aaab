/*
 * Edits three reminder settings: whether automatic reminders are on, a number of weeks picked from
 * a spinner, and a message. onCreateView wires the buttons and loads the current values from the
 * default SharedPreferences. Save hands the edited values to the listener as an int flag and two
 * strings. The dialog writes no preferences itself, so storing the values is left to the listener.
 */
package biz.cyrivia.gasapp.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ReminderSettingsDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    private SwitchCompat swAutoReminders;
    private AppCompatSpinner spReminderWeeks;
    private AppCompatEditText etMessage;

    private OnSettingsSavedListener listener;
    public abstract static class OnSettingsSavedListener {
        /**
         * autoReminders is 1 for on and 0 for off, the same encoding setCurrentReminderSettings
         * reads from "_autoEmailReminders".
         */
        public abstract void onSettingsSaved(int autoReminders, String reminderWeeks, String reminderMessage);
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.ReminderSettingsDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_reminder_settings, container, false);

        swAutoReminders = rootView.findViewById(R.id.sw_auto_reminders);
        spReminderWeeks = rootView.findViewById(R.id.sp_reminder_weeks);
        etMessage = rootView.findViewById(R.id.etMessage);

        rootView.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveSettings does not dismiss, so the dialog stays open after Save unless the
                // listener closes it.
                saveSettings();
            }
        });

        rootView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        // Runs after the views are found, because it writes straight into them.
        setCurrentReminderSettings();

        return rootView;
    }

    private void setCurrentReminderSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        // Stored as an int, not a boolean; only 1 turns the switch on, and 0 or any other number
        // shows it as off.
        int autoReminders = settings.getInt("_autoEmailReminders", 0);
        swAutoReminders.setChecked(autoReminders == 1);

        // Weeks are stored as the spinner item's text, and the default "1" selects the entry whose
        // text is "1".
        String weeks = settings.getString("_remindersNumWeeks", "1");
        spReminderWeeks.setSelection(getIndex(weeks));

        String message = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("_autoEmailMessage", "");
        etMessage.setText(message);
    }

    /**
     * Compares each spinner item's text, ignoring case, and returns the first match. For example,
     * with items "1", "2" and "4", a stored "2" gives index 1, while "3" matches nothing and falls
     * back to index 0.
     */
    private int getIndex(String weeks) {
        for(int i = 0; i < spReminderWeeks.getCount(); i++) {
            if(spReminderWeeks.getItemAtPosition(i).toString().equalsIgnoreCase(weeks)) return i;
        }
        return 0;
    }

    private void saveSettings() {
        int autoReminder = swAutoReminders.isChecked() ? 1 : 0;
        // Saved as the item's text, which is the same form getIndex matches on the next load.
        String reminderWeeks = spReminderWeeks.getSelectedItem().toString();
        String message = etMessage.getText().toString();

        if(listener != null) listener.onSettingsSaved(autoReminder, reminderWeeks, message);
    }

    public void setListener(OnSettingsSavedListener listener) {
        this.listener = listener;
    }
}
