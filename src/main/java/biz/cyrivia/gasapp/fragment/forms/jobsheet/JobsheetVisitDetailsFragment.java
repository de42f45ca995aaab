/*
 * Runs the jobsheet's visit-details page, which records start and departure clock times from time
 * pickers, travel and on-site durations as hour and minute boxes, and a job-complete checkbox.
 * Each picked time is written to the database as soon as it is chosen. saveState writes every
 * field on pause and when Next is pressed, and Next then flags the section complete and asks the
 * parent pager to advance. restoreState fills the views back in when the view is created. Clock
 * times are stored as epoch milliseconds, shifted one hour when the device zone is outside
 * daylight time, and restoreState undoes the same shift.
 */
package biz.cyrivia.gasapp.fragment.forms.jobsheet;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class JobsheetVisitDetailsFragment extends FormDetailFragment {
      /**
       * Epoch milliseconds of the picked start time on the UTC calendar's current date. Seconds
       * and milliseconds are carried over from the moment of picking.
       */
      private long visitTime;
      private long departureTime;
      private TextView tvVisitTime;
      private TextView tvDepartureTime;
      private EditText etTravelHours;
      private EditText etTravelMinutes;
      private EditText etSiteHours;
      private EditText etSiteMinutes;
      private CheckBox chkJobComplete;
      private int formId;
      /**
       * The parent JobsheetFragment found through getListener, or null when neither the parent nor
       * the activity implements the interface.
       */
      private OnFormButtonClickListener mCallback;

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            View rootView = inflater.inflate(R.layout.fragment_form_jobsheet_visit_details, container, false);

            // Pages start out marked hidden. The pager later sets the hint to true for the page on
            // screen, which triggers the title update in the override below.
            setUserVisibleHint(false);

            mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);
            chkJobComplete = rootView.findViewById(R.id.chkJobComplete);
            etTravelHours = rootView.findViewById(R.id.etTravelHours);
            etTravelMinutes = rootView.findViewById(R.id.etTravelMinutes);
            etSiteHours = rootView.findViewById(R.id.etSiteHours);
            etSiteMinutes = rootView.findViewById(R.id.etSiteMinutes);

            Bundle args = getArguments();
            if (args != null) {
                  formId = args.getInt("_formId");
            }

            // One listener serves both time views, and the view's tag decides which field and
            // database key receive the value.
            View.OnClickListener listener = new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        final TextView textView = (TextView) view;
                        Calendar c = Calendar.getInstance();
                        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                              @Override
                              public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                    // Building and formatting in UTC keeps the picked values
                                    // unchanged. Picking 9 and 5 shows "09:05" and stores that UTC
                                    // time on today's date.
                                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, min);

                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    textView.setText(sdf.format(c.getTime()));

                                    // Any tag other than the start tag is treated as the departure
                                    // time.
                                    if (textView.getTag().equals("visit_details_start_time")) {
                                          visitTime = c.getTimeInMillis();
                                          ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, (String) textView.getTag(), String.valueOf(visitTime)));
                                    } else {
                                          departureTime = c.getTimeInMillis();
                                          ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, (String) textView.getTag(), String.valueOf(departureTime)));
                                    }
                              }
                        };

                        // The picker opens at the current local time in 24-hour mode.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), onTimeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                  }
            };

            tvVisitTime = rootView.findViewById(R.id.tvVisitTime);
            tvVisitTime.setTag("visit_details_start_time");
            tvVisitTime.setOnClickListener(listener);

            tvDepartureTime = rootView.findViewById(R.id.tvDepartureTime);
            tvDepartureTime.setTag("visit_details_end_time");
            tvDepartureTime.setOnClickListener(listener);

            // Saving happens before the completion flag and the page change, so the data is
            // written before the pager moves away.
            View next = rootView.findViewById(R.id.btnNext);
            next.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        // Save the state of the form
                        saveState();

                        // Mark the visit details section as complete
                        ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_VISIT_DETAILS_COMPLETE", "1"));

                        if (mCallback != null) {
                              mCallback.onFormButtonClick(view);
                        }
                  }
            });

            // Runs after both time views have their tags, because the tags are the database keys
            // that restoreState reads.
            restoreState();

            return rootView;
      }

      @Override
      public void onPause() {
            super.onPause();

            // Save the state before we get out of focus
            saveState();
      }

      @Override
      public void onResume() {
            super.onResume();

            // The same work as in setUserVisibleHint, repeated here for a page that is already
            // visible when it resumes.
            if (getUserVisibleHint()) {
                  Button btnFromContact = getActivity().findViewById(R.id.btnFromContact);
                  btnFromContact.setVisibility(View.GONE);

                  ((JobsheetFragment) getParentFragment()).setToolbarTitle(getString(R.string.visit_details_title));
            }
      }

      @Override
      public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);

            if (isVisibleToUser) {
                  Button btnFromContact = getActivity().findViewById(R.id.btnFromContact);

                  // The button may not exist in the activity's current layout, so it is only
                  // hidden when found.
                  if (btnFromContact != null) {
                        btnFromContact.setVisibility(View.GONE);
                  }

                  ((JobsheetFragment) getParentFragment()).setToolbarTitle(getString(R.string.visit_details_title));
            }
      }

      @Override
      public void saveState() {
            // The checkbox is stored as "1" or "0", and restoreState compares against "1".
            String jobComplete = chkJobComplete.isChecked() ? "1" : "0";
            FormData jobCompleteData = new FormData(formId, "visit_details_job_complete", jobComplete);
            // Durations are stored as total milliseconds. For example, 1 hour and 30 minutes gives
            // 5400000.
            long travelTime = getTimeFromEditTexts(etTravelHours, etTravelMinutes);
            FormData travelTimeData = new FormData(formId, "visit_details_travel_time", String.valueOf(travelTime));
            long siteTime = getTimeFromEditTexts(etSiteHours, etSiteMinutes);
            FormData siteTimeData = new FormData(formId, "visit_details_site_time", String.valueOf(siteTime));

            ArrayList<FormData> listData = new ArrayList<>();

            // Times are read back from the displayed text using the shared UI formatter, not from
            // the visitTime or departureTime fields.
            SimpleDateFormat sdf = GasAppConfig.getUITimeFormatter();

            TextView[] views = getTextViews();
            TimeZone tz =  TimeZone.getDefault();
            // Daylight status is taken from the current moment in the default zone, not from the
            // date of the stored time.
            boolean daylight = tz.inDaylightTime(new java.util.Date());

            if(!daylight){ // outside daylight saving time, shift by an hour
                  for (TextView view : views) {
                        try {
                              Date date  = sdf.parse(view.getText().toString());
                              // Outside daylight time, 3600000 ms is added to the parsed value.
                              // restoreState subtracts the same amount.
                              long dateTime = date.getTime() + 3600 * 1000;
                              listData.add(new FormData(formId, view.getTag().toString(), String.valueOf(dateTime)));



                        } catch (ParseException e) {
                              // Text the formatter cannot parse, such as an empty view, adds no
                              // entry for that view. The other entries are still saved.
                              Log.e("SAVE_STATE", "Failed to save time");
                        }
                  }
            }
            else{
                  for (TextView view : views) {
                        try {
                              Date date  = sdf.parse(view.getText().toString());
                              long dateTime = date.getTime();
                              listData.add(new FormData(formId, view.getTag().toString(), String.valueOf(dateTime)));



                        } catch (ParseException e) {
                              Log.e("SAVE_STATE", "Failed to save time");
                        }
                  }
            }

            // The three non-time entries are added on every save, whatever happened with the
            // times.
            listData.add(jobCompleteData);
            listData.add(travelTimeData);
            listData.add(siteTimeData);

            // Add all the form data
            ((MainActivity) getActivity()).getDatabase().addFormData(listData);

            // Notify anyone that form data has changed
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).commit();
      }

      private void restoreState() {
            Database database = ((MainActivity) getActivity()).getDatabase();
            String str = null;
            TextView[] views = getTextViews();
            TimeZone tz =  TimeZone.getDefault();
            boolean daylight = tz.inDaylightTime(new Date());
            for (TextView view : views) {
                  try {
                        // A null default marks a key with nothing stored, and that view is left
                        // untouched.
                        str = database.getFormData(formId, (String) view.getTag(), null);


                        if(str != null) {
                              long date = Long.parseLong(str);
                              if(!daylight){
                                    // Reverses the hour added in saveState when outside daylight
                                    // time. For example, 36000000 becomes 32400000 before
                                    // formatting. Daylight status is checked at restore time,
                                    // separately from when the value was saved.
                                    date = date - 3600000;
                              }
                              view.setText(GasAppConfig.getUITimeFormatter().format(new Date(date)));

                        }
                  } catch (Exception e) {
                        // A stored value that fails to parse leaves that view as it is and moves
                        // on to the next one.
                        e.printStackTrace();
                  }
            }

            try {
                  str = database.getFormData(formId, "visit_details_travel_time", null);

                  if (str != null) {
                        long time = Long.parseLong(str);
                        // Splits total milliseconds into whole hours and leftover minutes,
                        // dropping seconds. For example, 5400000 gives 1 hour, then 1800000 left
                        // gives 30 minutes.
                        long hours = TimeUnit.MILLISECONDS.toHours(time);
                        time -= TimeUnit.HOURS.toMillis(hours);

                        etTravelHours.setText(String.valueOf(hours));
                        etTravelMinutes.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(time)));
                  }

                  str = database.getFormData(formId, "visit_details_site_time", null);

                  if (str != null) {
                        long time = Long.parseLong(str);
                        long hours = TimeUnit.MILLISECONDS.toHours(time);
                        time -= TimeUnit.HOURS.toMillis(hours);

                        etSiteHours.setText(String.valueOf(hours));
                        etSiteMinutes.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(time)));
                  }
            } catch (Exception e) {
                  e.printStackTrace();
            }

            // The "0" default leaves the box unchecked when nothing has been stored.
            if (database.getFormData(formId, "visit_details_job_complete", "0").equals("1")) {
                  chkJobComplete.setChecked(true);
            } else {
                  chkJobComplete.setChecked(false);
            }
      }

      private long getTimeFromEditTexts(EditText etHrs, EditText etMins) {
            // Empty boxes count as 0. Non-numeric text makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            int hours = (!etHrs.getText().toString().equals("")) ? Integer.parseInt(etHrs.getText().toString()) : 0;
            int minutes = (!etMins.getText().toString().equals("")) ? Integer.parseInt(etMins.getText().toString()) : 0;

            return TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
      }

      private TextView[] getTextViews() {
            // The order is start then departure, and both saveState and restoreState iterate this
            // array.
            return new TextView[] {tvVisitTime, tvDepartureTime};
      }

    @Override
    public String getInstabugName() {
        return JobsheetVisitDetailsFragment.class.getCanonicalName();
    }
}
