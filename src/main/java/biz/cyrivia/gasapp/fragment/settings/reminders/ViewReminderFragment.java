/*
 * Shows the details of one reminder, which comes from the fragment arguments together with a
 * status line already worked out by the list screen. onCreateView reads the arguments before
 * setupView fills the fields, because setupView needs reminder. Edit passes the same reminder to
 * AddReminderFragment. Remove asks for confirmation in a dialog, then deletes the reminder on the
 * server from a worker thread, and on success shows a snackbar and goes back.
 */
package biz.cyrivia.gasapp.fragment.settings.reminders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.reminders.Reminder;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.util.DateUtil;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class ViewReminderFragment extends Fragment implements InstabugSpannableFragment {
    public static String BACKSTACK_TAG = "_viewReminderFragment";

    /**
     * Argument keys filled by RemindersListFragment: the parcelable reminder and the ready-made
     * status text.
     */
    public static String ARG_REMINDER = "_argReminder";
    public static String ARG_STATUS = "_argStatus";

    private Handler handler;

    private AppCompatTextView tvType;
    private AppCompatTextView tvLabel;
    private AppCompatTextView tvExpiration;
    private AppCompatTextView tvAlert;
    private AppCompatTextView tvStatus;
    private AppCompatTextView tvAnalyser;
    private AppCompatTextView tvAnalyserTitle;
    private Group gAnalyser;
    private AppCompatButton btnEdit;
    private AppCompatButton btnRemove;

    private Reminder reminder;
    private String status;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_view_reminder, container, false);

        tvType = view.findViewById(R.id.tvReminderType);
        tvLabel = view.findViewById(R.id.tvReminderLabel);
        tvExpiration = view.findViewById(R.id.tvExpirationDate);
        tvAlert = view.findViewById(R.id.tvAlert);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvAnalyser = view.findViewById(R.id.tvAnalyser);
        tvAnalyserTitle = view.findViewById(R.id.tvAnalyserTitle);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnRemove = view.findViewById(R.id.btnRemove);
        gAnalyser = view.findViewById(R.id.gAnalyser);

        Toolbar tbToolbar = view.findViewById(R.id.tbToolbar);

        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Created on the main thread, so removeReminder can post the server result back to it.
        handler = new Handler();

        if(getArguments() != null) {
            reminder = getArguments().getParcelable(ARG_REMINDER);
            // A missing status falls back to the expired text, the same default the list screen
            // starts from.
            status = getArguments().getString(ARG_STATUS, getString(R.string.quote_expired));
        }

        btnRemove.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Deletion happens only from the positive button; the negative button just
                // dismisses the dialog.
                new ExplodingAlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.reminder_remove_reminder))
                        .setMessage(getString(R.string.reminder_remove_message))
                        .setPositive(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                                removeReminder();
                            }
                        }).setNegative(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        }).build().show(getChildFragmentManager(), "REMOVE_REMINDER_DIALOG");
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the reminder under AddReminderFragment's own key, so that screen receives
                // the one being viewed.
                bundle.putParcelable(AddReminderFragment.ARG_REMINDER, reminder);
                AddReminderFragment fragment = new AddReminderFragment();
                fragment.setArguments(bundle);
                ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
            }
        });

        // Must follow the argument read above; setupView dereferences reminder, so this fragment
        // needs ARG_REMINDER in its arguments.
        setupView();

        return view;
    }

    private void setupView() {
        tvType.setText(reminder.getType());
        tvLabel.setText(reminder.getTitle());
        if(reminder.getExpires() != null) {
            tvExpiration.setText(DateUtil.convertServerStringToDisplay(reminder.getExpires(), DateUtil.displayFormat));
        }
        // alertDays both picks the plural form and fills in the number; in English, for example, 1
        // selects the singular form and 7 the plural with 7.
        tvAlert.setText(getResources().getQuantityString(R.plurals.reminder_days_before, reminder.getAlertDays(), reminder.getAlertDays()));
        tvStatus.setText(status);

        // The analyser group is hidden only when make, model and serial are all null or empty; if
        // any one is set, all three are joined with single spaces.
        if((reminder.getAnalyserMake() == null || reminder.getAnalyserMake().isEmpty())
        && (reminder.getAnalyserModel() == null || reminder.getAnalyserModel().isEmpty())
        && (reminder.getAnalyserSerial() == null || reminder.getAnalyserSerial().isEmpty())) {
            gAnalyser.setVisibility(View.GONE);
        } else {
            gAnalyser.setVisibility(View.VISIBLE);
            tvAnalyser.setText(reminder.getAnalyserMake() + " " + reminder.getAnalyserModel() + " " + reminder.getAnalyserSerial());
        }
    }

    private void removeReminder() {
        // The activity is captured on the main thread before the worker starts, and that worker
        // uses it to reach the connection helper.
        final MainActivity mainActivity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = mainActivity.getConnectionHelper().removeReminder(reminder.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left this screen while the request ran; without this
                        // check, getView and getString would be called on a detached fragment.
                        if (!isAdded()) return;
                        // On failure nothing is shown and the screen stays open. On success, going
                        // back pops this screen, and when it was opened from
                        // RemindersListFragment, that fragment's onResume reloads the list.
                        if(response != null && response.isSuccess()) {
                            Snackbar.make(getView(), getString(R.string.reminder_removed), Snackbar.LENGTH_SHORT).show();
                            ((MainActivity)getActivity()).onBackPressed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reports the fully qualified class name as this fragment's name to Instabug APM.
     */
    @Override
    public String getInstabugName() {
        return ViewReminderFragment.class.getName();
    }

}
