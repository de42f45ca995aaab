/*
 * Shows the second diagnosis screen: a single switch recording whether a gas escape was detected.
 * The switch value is stored for the form as "1" or "0" under the switch's tag. It is loaded in
 * onCreateView and saved on pause and before moving on. progressToStep3 saves, then navigates to
 * GWDiagnosisStep3Fragment with the form id and a mode.
 */
package biz.cyrivia.gasapp.fragment.forms.gaswarning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;

import com.instabug.apm.fragment.InstabugSpannableFragment;

public class GWDiagnosisStep2Fragment extends Fragment implements InstabugSpannableFragment {
    public static final String BACKSTACK_TAG = "_gwDiagnosisStep2";

    private SwitchCompat swGasEscape;
    private int formId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_form_gw_step_two, container, false);
        setUserVisibleHint(false);

        swGasEscape = view.findViewById(R.id.swGasEscape);

        // The tag is the database key used by both saveState and restoreState.
        swGasEscape.setTag("gas_escape_detected");

        if (this.getArguments() != null) {
            // Without arguments formId stays -1; arguments lacking the key give 0.
            this.formId = getArguments().getInt("_formId");
        }

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow acts like the system Back button.
                getActivity().onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.diagnosis_details_title));

        restoreState();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    /**
     * Saves first so the switch value is stored before this screen is replaced; the mode is passed
     * to step 3 unchanged.
     */
    private void progressToStep3(int mode) {
        saveState();

        Bundle args = new Bundle();
        args.putInt("_formId", formId);
        args.putInt("_formMode", mode);

        Fragment nextFragment = new GWDiagnosisStep3Fragment();
        nextFragment.setArguments(args);

        ((MainActivity) getActivity()).navigate(nextFragment, BACKSTACK_TAG);
    }

    private void saveState() {
        Database database = ((MainActivity) getActivity()).getDatabase();

        database.addFormData(new FormData(formId, (String) swGasEscape.getTag(), swGasEscape.isChecked() ? "1" : "0"));
    }

    private void restoreState() {
        Database database = ((MainActivity) getActivity()).getDatabase();

        // Anything other than a stored "1", including no stored value, shows as off.
        swGasEscape.setChecked(database.getFormData(formId, (String) swGasEscape.getTag(), "0").equals("1"));
    }

    /**
     * Fixed full class name reported to Instabug as this screen's name.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.forms.gaswarning.GWDiagnosisStep2Fragment";
    }
}
