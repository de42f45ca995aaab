/*
 * Shows the site-details page of a flushing form: seven text fields, each tagged with a "flush_"
 * key and stored in the Database for the form id from the arguments. restoreState fills them when
 * the view is created, and saveState writes them all on pause and on Next. Next also marks
 * "_SITE_DETAILS_COMPLETE" before passing the click to the listener from
 * PowerFlushingFragment.getListener.
 */
package biz.cyrivia.gasapp.fragment.forms.systemFlushing;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.fragment.forms.powerflushing.PowerFlushingFragment;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import java.util.ArrayList;

public class SystemFlushSiteDetailsFragment extends FormDetailFragment {

    private OnFormButtonClickListener mCallback;
    private String prefix = "flush_";
    private EditText etSystemType,etSystemAge,etBoilerMake,etRadiatorsNum;
    private EditText etFlushReason,etCleanerMake,etComments;
    private int formId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_system_flush_site_details, container, false);
        // With false the override only calls super, so no parent cast happens while the page is
        // hidden.
        setUserVisibleHint(false);

        etSystemType = rootView.findViewById(R.id.etSystemType);
        etSystemAge = rootView.findViewById(R.id.etSystemAge);
        etBoilerMake = rootView.findViewById(R.id.etBoilerMake);
        etRadiatorsNum = rootView.findViewById(R.id.etRadiatorNum);
        etFlushReason = rootView.findViewById(R.id.etFlushReason);
        etCleanerMake = rootView.findViewById(R.id.etCleanerMake);
        etComments = rootView.findViewById(R.id.etComment);

        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // Each tag is the field's database key, read by restoreState and written by saveState.
        etSystemType.setTag(prefix + "system_type");
        etSystemAge.setTag(prefix +"system_age");
        etBoilerMake.setTag(prefix + "boiler_make_model");
        etRadiatorsNum.setTag(prefix + "rads");
        etFlushReason.setTag(prefix + "reason");
        etCleanerMake.setTag(prefix + "cleaner");
        etComments.setTag(prefix + "comments");


        mCallback = PowerFlushingFragment.getListener(this, OnFormButtonClickListener.class);

        // Fields are saved before the completion flag is written; with no listener the click only
        // saves.
        rootView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                ((MainActivity) getActivity()).getDatabase().addFormData(new FormData(formId, "_SITE_DETAILS_COMPLETE", "1"));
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
        // Here the parent must be a PowerFlushingFragment, or the cast throws ClassCastException.
        if (getUserVisibleHint()) {
            ((PowerFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.flush_site_details));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Here the parent must be a SystemFlushingFragment, or the cast throws ClassCastException.
        if (isVisibleToUser) {
            ((SystemFlushingFragment) getParentFragment()).setToolbarTitle(getString(R.string.flush_site_details));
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
    }

    private EditText[] getEditTexts() {
        // The one list of saved fields used by both saveState and restoreState; a new field is
        // persisted only if added here.
        return new EditText[]{etSystemType,etSystemAge,etBoilerMake,etRadiatorsNum, etFlushReason,etCleanerMake, etComments};
    }

    @Override
    public String getInstabugName() {
        // Returns the fully qualified class name as a fixed string.
        return "biz.cyrivia.gasapp.fragment.forms.systemFlushing.SystemFlushSiteDetailsFragment";
    }
}
