/*
 * First of two registration steps: collects an email and a password, each typed twice, plus a
 * how-did-you-hear choice, and hands them to RegistrationStepTwoFragment in an argument bundle.
 * validateForm runs on the Next tap and shows one error dialog for the first problem it finds.
 * Only when every check passes is the next fragment built and navigated to. The spinner is filled
 * from a fixed list of code and label pairs through the inner adapter, which shows the label.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

public class RegistrationStepOneFragment extends Fragment implements InstabugSpannableFragment
{
    /**
     * Back stack name passed when navigating on to step two.
     */
    public static final String BACKSTACK_TAG = "_registerStepOneFragment";
    public static final int REQUEST_CODE = 1092;
    private String name;
    private EditText etEmail;
    private EditText etRetypeEmail;
    private EditText etPassword;
    private EditText etRetypePassword;
    private Spinner spnHowHear;
    private SpinnerAdapter howHearAdapter;
    private Handler handler;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        etEmail = view.findViewById(R.id.etEmail);
        etRetypeEmail = view.findViewById(R.id.etRetypeEmail);
        etPassword = view.findViewById(R.id.etPassword);
        etRetypePassword = view.findViewById(R.id.etRetypePassword);
        spnHowHear = view.findViewById(R.id.spnHowHear);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        // Passes the current step and the step total as string arguments to the title resource.
        toolbar.setTitle(getString(R.string.registration_step_title, "1", "2"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar's navigation icon acts like the system back button.
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (validateForm())
                {
                    Bundle bundle = new Bundle();
                    // The adapter returns Pair items, so the cast holds; the label (second), not
                    // the letter code, goes into the bundle.
                    Pair<String, String> selectedHowHear = (Pair<String, String>)spnHowHear.getSelectedItem();
                    // Keys "_email", "_password" and "_howhear" carry the values to step two; the
                    // retyped fields are not passed on.
                    bundle.putString("_email", etEmail.getText().toString());
                    bundle.putString("_password", etPassword.getText().toString());
                    bundle.putString("_howhear", selectedHowHear.second);

                    Fragment fragment = new RegistrationStepTwoFragment();
                    fragment.setArguments(bundle);

                    ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
                }
            }
        });

        // List order is display order; only the second element of each pair is shown and passed
        // on.
        ArrayList<Pair<String, String>> howHears = new ArrayList<>();

        howHears.add(new Pair<>("a", "Friend / Recommend"));
        howHears.add(new Pair<>("c", "Magazine"));
        howHears.add(new Pair<>("d", "Apple / Play Search"));
        howHears.add(new Pair<>("b", "Merchant"));
        howHears.add(new Pair<>("e", "Training Centre"));
        howHears.add(new Pair<>("f", "Exhibition / Shows"));
        howHears.add(new Pair<>("g", "Social Media"));
        howHears.add(new Pair<>("h", "Other"));

        // With a non-empty adapter the spinner selects position 0 by default, so getSelectedItem
        // is non-null when Next is tapped.
        howHearAdapter = new SpinnerAdapter(howHears);

        spnHowHear.setAdapter(howHearAdapter);
        spnHowHear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Pair<String, String> selectedItem = (Pair<String, String>) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        handler = new Handler();

        return view;
    }

    /**
     * Returns true only when all four fields are non-empty, the passwords match and the emails
     * match, checked in that order. The first failure shows one error dialog and returns false.
     * Comparisons are exact, so different case or a trailing space counts as a mismatch.
     */
    private boolean validateForm()
    {
        EditText[] editTexts = new EditText[]
        {
            etEmail, etRetypeEmail,
            etPassword, etRetypePassword
        };

        String error;

        // Array order sets which blank field is reported: a blank email comes before a blank
        // password.
        for (int i = 0; i < editTexts.length; i++)
        {
            EditText editText = editTexts[i];
            error = null;

            if (editText.getText().toString().equals(""))
            {
                error = getString(R.string.login_register_field_blank);
            }

            if (error != null)
            {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage(error).build().show(getChildFragmentManager(), "_ERROR_DIALOG");
                return false;
            }
        }

        // When both pairs differ, only the password mismatch is reported.
        if (!etPassword.getText().toString().equals(etRetypePassword.getText().toString()))
        {
            error = getString(R.string.login_register_password_mismatch);
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(error).build().show(getChildFragmentManager(), "_ERROR_DIALOG");
            return false;
        }
        else if (!etEmail.getText().toString().equals(etRetypeEmail.getText().toString()))
        {
            error = getString(R.string.login_register_email_mismatch);
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage(error).build().show(getChildFragmentManager(), "_ERROR_DIALOG");
            return false;
        }

        return true;
    }

    /**
     * Adapter over the fixed how-hear list; each item's id is its position.
     */
    private class SpinnerAdapter extends BaseAdapter
    {
        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the whole Pair, which the Next handler casts back.
            return items.get(position);
        }

        public ArrayList<Pair<String, String>> getItems()
        {
            return items;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused when given; the row layout's root must be a TextView for
            // the cast below.
            View view = convertView;
            if (view == null)
            {
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }

            ((TextView)view).setText(items.get(position).second);

            return view;
        }
    }

    @Override
    public String getInstabugName() {
        // A literal, so the reported name does not change if the class is renamed.
        return "biz.cyrivia.gasapp.fragment.login.RegistrationStepOneFragment";
    }
}
