/*
 * Shows the inhibitor page of a flushing form: make and concentration text fields plus a date, all
 * stored under "flush_" keys for the form id from the arguments. onCreateView stores today as the
 * date if none is saved and wires a date picker that saves each choice at once. It also wires a
 * Next button that saves the fields, marks "_INHIBITOR_COMPLETE" and passes the click to the
 * listener from PowerFlushingFragment.getListener. restoreState then fills the fields from the
 * database, and saveState runs again on every pause.
 */
package biz.cyrivia.gasapp.fragment.forms.systemFlushing;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SystemFlushInhibitorFragment extends FormDetailFragment {

    private OnFormButtonClickListener mCallback;
    /**
     * Joined to each field tag to form its database key, so changing it leaves earlier saved
     * values unread.
     */
    private String prefix = "flush_";
    private EditText etMake;
    private EditText etConcentration;
    private int formId;
    private TextView tvDate;
    private MainActivity mainActivity;
    private Database database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_system_flush_inhibitor, container, false);
        // With false the override does nothing beyond super, so the parent's title is not touched
        // while the page is hidden.
        setUserVisibleHint(false);


        etMake = rootView.findViewById(R.id.etMake);
        etConcentration = rootView.findViewById(R.id.etConcentration);
        tvDate = rootView.findViewById(R.id.tvDate);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // The tags serve as the database keys for both saveState and restoreState.
        etMake.setTag(prefix + "inhibitor");
        etConcentration.setTag(prefix + "inhibitor_concentration");

        // A missing date is set to now and stored as epoch millis, the form restoreState parses
        // back.
        if (database.getFormData(formId, "flush_inhibitor_date", null) == null) {
            // Show the current date.
            Calendar calendar = GregorianCalendar.getInstance();
            tvDate.setText(GasAppConfig.getUIDateFormatter().format(calendar.getTime()));
            database.addFormData(new FormData(formId, "flush_inhibitor_date", String.valueOf(calendar.getTimeInMillis())));
        }


        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dp = new DatePickerDialog(getContext());
                dp.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // The current time of day is kept, and the picker's zero-based month
                        // matches Calendar.set.
                        cal.set(year, month, dayOfMonth);
                        SimpleDateFormat dateFormat = GasAppConfig.getUIDateFormatter();
                        tvDate.setText(dateFormat.format(cal.getTime()));
                        database.addFormData(new FormData(formId, "flush_inhibitor_date", String.valueOf(cal.getTimeInMillis())));
                    }
                });
                dp.show();
            }
        });


        mCallback = PowerFlushingFragment.getListener(this,OnFormButtonClickListener.class);

        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are saved before the completion flag is written, then navigation is
                // handed to the listener; with no listener the click only saves.
                saveState();
                ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_INHIBITOR_COMPLETE", "1"));
                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        restoreState();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent must be a SystemFlushingFragment here, or the cast throws ClassCastException.
        if (getUserVisibleHint()) {
            ((SystemFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.flush_system_inhibitor));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((SystemFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.flush_system_inhibitor));
        }
    }

    @Override
    public void saveState() {
        ArrayList<FormData> formDatas = new ArrayList<>();
        for (EditText et : getEditTexts()) {
            String tag = (String) et.getTag();
            String text = et.getText().toString();
            formDatas.add(new FormData(formId, tag, text));
        }
        ((MainActivity) getActivity()).getDatabase().addFormData(formDatas);
        // commit writes the changed-data flag synchronously on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).commit();
    }

    private void restoreState() {
        Database database = ((MainActivity) getActivity()).getDatabase();
        for (EditText et : getEditTexts()) {
            // A key with no stored value gives an empty field.
            et.setText(database.getFormData(formId, (String) et.getTag(), ""));
        }
        // A stored value that fails to parse is printed, and the date text keeps what onCreateView
        // set.
        try {
            String millisString = this.database.getFormData(formId, "flush_inhibitor_date", null);
            if (millisString != null) {
                long millis = Long.parseLong(millisString);
                tvDate.setText(GasAppConfig.getUIDateFormatter().format(new Date(millis)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EditText[] getEditTexts() {
        // The one list of saved text fields that both saveState and restoreState use; a new field
        // is persisted only if added here.
        return new EditText[]{etMake, etConcentration};
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushInhibitorFragment";
    }
}
