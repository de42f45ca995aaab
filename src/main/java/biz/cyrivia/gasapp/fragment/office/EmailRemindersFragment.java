/*
 * Lets the user view and change automatic email reminder settings: an on/off switch, a number of
 * weeks picked from a spinner, and a message text. Default SharedPreferences act as a local cache
 * under three keys, and the form is always filled from that cache. On resume the cached values are
 * shown first; then, if the network is up, the server's values are fetched on a background thread,
 * written into the cache and shown again. Saving sends the form on a background thread and updates
 * the cache only when the server reports success; both network paths post back through a shared
 * Handler to touch views.
 */
package biz.cyrivia.gasapp.fragment.office;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.RemindersResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

@Deprecated
public class EmailRemindersFragment extends Fragment implements InstabugSpannableFragment {
    public static final String BACKSTACK_TAG = "_emailReminders";
    private SharedPreferences sp;
    private MainActivity mainActivity;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the worker threads run
     * there and can update views.
     */
    private Handler handler;
    private SwitchCompat swRemindersOn;
    private Spinner spWeeks;
    private FrameLayout flLoading;
    private EditText etMsg;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_email_reminders, container, false);

        // Every field is set in this method, so the listeners, onResume and the network callbacks
        // all depend on it having run first.
        mainActivity = (MainActivity) getActivity();
        handler = new Handler();
        sp = PreferenceManager.getDefaultSharedPreferences(mainActivity);

        Toolbar t = v.findViewById(R.id.tbToolbar);
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        flLoading = v.findViewById(R.id.flLoading);
        spWeeks =  v.findViewById(R.id.sp_reminder_weeks);
        swRemindersOn = v.findViewById(R.id.sw_auto_reminders);
        etMsg = v.findViewById(R.id.etMsg);

        v.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        v.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cached values go in before the fetch so the form is filled even offline or while the
        // request is pending.
        setCurrentReminderSettings();

        if(ConnectionHelper.isNetworkAvailable(mainActivity)) {
            getCurrentSettings();
        }
    }

    private void setCurrentReminderSettings() {
        // The switch is cached as an int, 1 for on and 0 for off; any other value, including the
        // default 0, shows it off.
        int autoReminders = sp.getInt("_autoEmailReminders", 0);
        swRemindersOn.setChecked(autoReminders == 1);

        String weeks = sp.getString("_remindersNumWeeks", "1");
        spWeeks.setSelection(getIndex(weeks));

        String message = sp.getString("_autoEmailMessage", "");
        etMsg.setText(message);
    }

    /**
     * Finds the spinner row whose text equals value ignoring case, falling back to row 0; for
     * example, a cached "3" with rows "1", "2", "4" selects the first row.
     */
    private int getIndex(String value) {
        for(int i = 0 ; i < spWeeks.getCount(); i ++) {
            if(spWeeks.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }

        return 0;
    }

    private void saveSettings() {
        // The form is read here on the main thread before the worker starts, and the copies are
        // final so both runnables can capture them.
        final int autoEmailOn = swRemindersOn.isChecked() ? 1 : 0;
        final String numWeeks = spWeeks.getSelectedItem().toString();
        final String msg = etMsg.getText().toString();

        flLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = mainActivity.getConnectionHelper().saveReminderSettings(autoEmailOn, numWeeks, msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        flLoading.setVisibility(View.GONE);

                        String responseMsg;
                        // The cache is written only on success, so a failed or empty reply leaves
                        // the last known settings in place.
                        if(response != null) {
                            if(response.isSuccess()) {
                                sp.edit().putInt("_autoEmailReminders", autoEmailOn).apply();
                                sp.edit().putString("_remindersNumWeeks", numWeeks).apply();
                                sp.edit().putString("_autoEmailMessage", msg).apply();
                                responseMsg = "Reminder settings successfully changed";
                            } else {
                                responseMsg = response.getError();
                            }
                        } else {
                            responseMsg = "An unknown error has occurred";
                        }

                        Log.e(BACKSTACK_TAG, "Save reminders response: " + responseMsg);

                        Snackbar.make(flLoading, responseMsg, Snackbar.LENGTH_LONG).show();
                        // The screen is left only after a successful save and only while the
                        // fragment is still attached; on failure it stays open so the user can
                        // retry.
                        if(response != null && response.isSuccess() && isAdded()) {
                            mainActivity.onBackPressed();
                        }
                    }
                });
            }
        }).start();
    }

    private void getCurrentSettings() {
        flLoading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RemindersResponse response = mainActivity.getConnectionHelper().getReminderSettings();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        flLoading.setVisibility(View.GONE);

                        if(response != null) {
                            if(response.isSuccess()) {
                                RemindersResponse.RemindersData data = response.getData();
                                if(data != null) {
                                    // Server values replace the cache in the forms the form uses:
                                    // the flag as 1 or 0, and the weeks as a string so getIndex
                                    // can match it against spinner rows.
                                    sp.edit().putInt("_autoEmailReminders", data.getAutoReminders() ? 1 : 0).apply();
                                    sp.edit().putString("_remindersNumWeeks", String.valueOf(data.getReminderWeeks())).apply();
                                    sp.edit().putString("_autoEmailMessage", String.valueOf(data.getMessage())).apply();

                                    // Re-reads the cache just written so the form shows the
                                    // server's values.
                                    setCurrentReminderSettings();
                                } else {
                                    Log.e(BACKSTACK_TAG, "Reminders data was null");
                                }
                            } else {
                                Log.e(BACKSTACK_TAG, "Reminders response error: " + response.getError());
                            }
                        } else {
                            Log.e(BACKSTACK_TAG, "Reminders response was null");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName() {
        // Name reported through InstabugSpannableFragment; it is a literal, so moving or renaming
        // the class does not change it.
        return "biz.cyrivia.gasapp.fragment.office.EmailRemindersFragment";
    }

}
