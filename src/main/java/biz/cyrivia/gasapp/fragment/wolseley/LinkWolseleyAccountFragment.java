/*
 * Form for applying to link an account: ten text fields, a submit button and a cancel button.
 * Submit first checks that every field is non-empty, showing an error dialog if not, then sends
 * all values to the server on a new background thread. The response is posted back to the main
 * thread through the handler: success shows a dialog whose OK leaves the screen, and a failed
 * response shows a snackbar and logs the error. Cancel and the toolbar's navigation icon both go
 * back.
 */
package biz.cyrivia.gasapp.fragment.wolseley;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.BaseResponse;

import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class LinkWolseleyAccountFragment extends Fragment implements InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "_linkWolseleyAccount";

    private Toolbar tbToolbar;
    private Button btSubmit;
    private EditText etFirstName, etLastName, etAccountName, etAccountNumber, etAddress1, etAddress2, etTown, etCounty, etPostcode, etTelephone;
    /**
     * Cached once in onCreateView and reused by the click handlers and the worker thread instead
     * of calling getActivity each time.
     */
    private MainActivity mainActivity;
    /**
     * Created on the main thread in onCreateView, so results posted from the worker thread run
     * where views may be changed.
     */
    private Handler handler;
    private Database database;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_link_wolseley_account, container, false);
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();
        btSubmit = v.findViewById(R.id.btSubmit);
        etFirstName = v.findViewById(R.id.etFirstName);
        etLastName = v.findViewById(R.id.etLastName);
        etAccountName = v.findViewById(R.id.etAccountName);
        etAccountNumber = v.findViewById(R.id.etAccountNo);
        etAddress1 = v.findViewById(R.id.etAddr1);
        etAddress2 = v.findViewById(R.id.etAddr2);
        etTown = v.findViewById(R.id.etTown);
        etCounty = v.findViewById(R.id.etCounty);
        etPostcode = v.findViewById(R.id.etPostcode);
        etTelephone = v.findViewById(R.id.etPhone);

        tbToolbar = v.findViewById(R.id.tbToolbar);
        tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        handler = new Handler();

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation gates the request; with any field empty nothing is sent and only the
                // error dialog appears.
                if (validateInputs()) {
                    submitLinkApplication();
                } else {
                    showError("Please fill in all mandatory fields before submitting");
                }
            }
        });
        v.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });

        return v;
    }

    /**
     * Returns false at the first field with empty text and true only if all ten have some text;
     * whitespace counts as text, so a field holding one space passes. Example: everything filled
     * but the postcode gives false.
     */
    private boolean validateInputs() {
        EditText[] mandatoryEditTexts = getMandatoryEditTexts();

        for (EditText editText : mandatoryEditTexts) {
            if (editText.getText().toString().isEmpty()) return false;
        }

        return true;
    }

    private void showError(String error) {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage(error)
                .build()
                .show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    private void submitLinkApplication() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; the ten values are passed in a fixed order, first
                // name through telephone, and swapping two arguments would send one field's value
                // as another.
                final BaseResponse response = mainActivity.getConnectionHelper().submitLinkApplication(
                        etFirstName.getText().toString(), etLastName.getText().toString(),
                        etAccountName.getText().toString(), etAccountNumber.getText().toString(),
                        etAddress1.getText().toString(), etAddress2.getText().toString(),
                        etTown.getText().toString(), etCounty.getText().toString(),
                        etPostcode.getText().toString(), etTelephone.getText().toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all UI work if the fragment was removed while the request ran,
                        // since getView and getChildFragmentManager need an attached fragment.
                        if (!isAdded()) return;
                        if (response != null) {
                            if (response.isSuccess()) {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.generic_success))
                                        .setMessage("Your application has been successfully submitted")
                                        .setPositive(getString(R.string.trial_dialog_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Only the OK button leaves the form, so the user
                                                // sees the confirmation before returning to the
                                                // previous screen.
                                                mainActivity.onBackPressed();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_ERROR_DIALOG");
                            } else {
                                Snackbar.make(getView(), "Something went wrong!", Snackbar.LENGTH_SHORT).show();
                                // The error text is logged only when present, since the log call
                                // is given the error string directly.
                                if (response.getError() != null)
                                    Log.e("Error", response.getError());
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Lists every field on the form; order only decides which empty field stops the validation
     * loop first, not the outcome.
     */
    private EditText[] getMandatoryEditTexts() {
        return new EditText[] {
                etFirstName, etLastName, etAddress1, etAddress2, etTown, etCounty,
                etPostcode, etTelephone, etAccountName, etAccountNumber
        };
    }

    @NonNull
    @Override
    public String getInstabugName() {
        // Fixed string equal to this class's fully qualified name, so moving or renaming the class
        // leaves the reported name unchanged.
        return "biz.cyrivia.gasapp.fragment.wolseley.LinkWolseleyAccountFragment";
    }
}
