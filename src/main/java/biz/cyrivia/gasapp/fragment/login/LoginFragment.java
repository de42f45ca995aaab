/*
 * Drives the login screen: the buttons either open registration or password recovery, or start
 * performLogin, which checks the two fields, shows the loading overlay and calls the server on a
 * worker thread. Every network call here (the outage check on each resume, the login and the
 * location check) runs on a new thread and hands its result back through the shared handler, where
 * dialogs, overlay changes and navigation happen. isLoggingIn stops overlapping logins and is
 * cleared when an attempt ends. firstRun survives recreation through the saved state and lets the
 * location check run at most once, and only with coarse location permission.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.settings.HasLocResponse;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.json.settings.OutageResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;
import com.instabug.library.Instabug;

public class LoginFragment extends Fragment implements InstabugSpannableFragment
{
    /**
     * Back stack name passed with every navigate call made from this screen's buttons.
     */
    public static final String BACKSTACK_TAG = "_login";
    private EditText etEmail;
    private EditText etPassword;
    private FrameLayout flLoading;
    /**
     * Set when a login starts and cleared on the main thread when it ends; a tap while it is true
     * is ignored.
     */
    private boolean isLoggingIn = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; worker threads post view
     * updates through it.
     */
    private Handler handler = new Handler();
    /**
     * True until a successful login takes the location-check branch; saved under "firstRun" in
     * onSaveInstanceState and read back in onCreateView.
     */
    private boolean firstRun = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        etEmail = view.findViewById(R.id.etEmail);
        etPassword = view.findViewById(R.id.etPassword);
        flLoading = view.findViewById(R.id.flLoading);

        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The fields are read at tap time; empty values are rejected inside performLogin,
                // not here.
                performLogin(etEmail.getText().toString(), etPassword.getText().toString());
            }
        });

        view.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ((MainActivity)getActivity()).navigate(new RegistrationStepOneFragment(), BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ((MainActivity)getActivity()).navigate(new RegistrationStepOneFragment(), BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.btnForgottenPassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Fragment fragment = new ForgottenPasswordFragment();
                ((MainActivity)getActivity()).navigate(fragment, BACKSTACK_TAG);
            }
        });

        // Only a recreated fragment has saved state; the current value is the fallback when the
        // key is absent.
        if (savedInstanceState != null)
        {
            firstRun = savedInstanceState.getBoolean("firstRun", firstRun);
        }

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so the outage notice can appear again each time the screen
        // returns.
        outageCheck();
    }

    /**
     * Asks the server for outage data off the main thread and, if the response says to show a
     * message, opens the prompt on the main thread.
     */
    public void outageCheck(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking call on the worker thread; a null response is treated as no outage.
                final OutageResponse response = ((MainActivity)getActivity()).getConnectionHelper().getOutageData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Skips the prompt if the fragment is no longer attached to its activity
                        // when the result arrives.
                        if(!isAdded())
                            return;

                        if((response != null && response.shouldShowMessage())){

                            showOutagePrompt(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a dialog that back and outside taps cannot close; the Status Page button is always
     * present, and Cancel is added only when the server allows continuing, so without it the only
     * button opens the status page.
     */
    private void showOutagePrompt(final OutageResponse response){

        AlertDialog.Builder builder = new AlertDialog.Builder((MainActivity)getActivity());
        builder.setTitle("Important Notice")
                .setMessage(response.getMessage())
                .setCancelable(false)
                .setPositiveButton("Status Page", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Open the status link
                        String statusUrl = response.getStatusLink();
                        // Parses the server-supplied link and hands it to whatever app handles
                        // ACTION_VIEW for that URI.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(statusUrl));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((MainActivity)getActivity()).startActivity(i);
                    }
                });

        // Compared as the string "1"; any other value, including null, leaves out the Cancel
        // button.
        if("1".equals(response.getAllowContinue())){
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }


        builder.create().show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Persists firstRun so a recreated fragment does not repeat the location check.
        outState.putBoolean("firstRun", firstRun);
    }

    /**
     * Empty username or password fails at once on the calling thread with an error dialog.
     * Otherwise a thread named "_LOGINTHREAD" calls the server; on success it stores the session,
     * copies any county data into default preferences, identifies the user to Instabug, then
     * either starts the location check or navigates to the starting screen.
     */
    private void performLogin(String username, String password)
    {
        // Runs on the main thread from the click listener, so a repeated tap during a request
        // returns here.
        if (isLoggingIn) return;
        else isLoggingIn = true;

        // The checks are exact: a username of only spaces passes and is sent to the server.
        if (username.equals(""))
        {
            // Show error
            String error = getString(R.string.login_error_provide_user);
            showError(error);
            // Each early return clears the flag, otherwise the login button would stay locked.
            isLoggingIn = false;
            return;
        }
        else if(password.equals(""))
        {
            String error = getString(R.string.login_error_provide_password);
            showError(error);
            isLoggingIn = false;
            return;
        }

        // Shown before the thread starts; showError, the final post below or the location check
        // hides it again.
        flLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Blocking server call; a null result is reported with a generic message.
                LoginResponse response = ((MainActivity)getActivity()).getConnectionHelper().performLogin(username, password);
                if (response != null)
                {
                    if (response.isSuccess())
                    {
                        // The session is stored first, before the follow-up calls below are made.
                        AuthenticationManager.setUser(getActivity(), response.getData().getUser(),
                                response.getData().getToken(), response.getData().getState());
                        // Failures in these two follow-up calls are only printed, so the login
                        // still completes.
                        try {
                            ((MainActivity) getActivity()).getAutofillDetails();
                            ((MainActivity) getActivity()).sendFirebaseTokenToServer();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // County id and name are stored only when location data exists with a
                        // positive county id.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        if (response.getData().getLocationData() != null && response.getData().getLocationData().getCountyId() > 0)
                        {
                            editor.putInt("_locationCountyId", response.getData().getLocationData().getCountyId())
                                    .putString("_locationCountyName", response.getData().getLocationData().getCountyName());

                            // Both coordinates must be non-null; if either is missing, previously
                            // stored coordinates are left as they were.
                            if (response.getData().getLocationData().getCountyLatitude() != null &&
                                response.getData().getLocationData().getCountyLongitude() != null)
                            {
                                editor.putFloat("_locationCountyLatitude", response.getData().getLocationData().getCountyLatitude())
                                        .putFloat("_locationCountryLongitude", response.getData().getLocationData().getCountyLongitude());
                            }

                        }
                        // Cleared on every successful login.
                        editor.putBoolean("PREF_FROM_REG", false);
                        // commit writes synchronously, blocking this worker thread rather than the
                        // UI.
                        editor.commit();

                        // Reads back the user just stored; when present, the full name and email
                        // are sent to Instabug.
                        AppUser user = AuthenticationManager.getUser(getContext());

                        if (user != null) {
                            Instabug.identifyUser(user.getGivenName() + " " + user.getFamilyName(), user.getEmail(), null);
                        }
                        // When the condition fails, navigation happens right away and the final
                        // post below hides the overlay.
                        if (firstRun && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        {
                            // The location check hides the loading overlay once it completes
                            checkLocationStatus();
                            firstRun = false;
                            // Skips the final post below, leaving isLoggingIn set until
                            // checkLocationStatus clears it.
                            return;
                        }
                        else {
                            ((MainActivity) getActivity()).navigate(AuthenticationManager.getStartingScreen(getActivity()), null);
                        }
                    }
                    else
                    {
                        // The server's error text is shown as is; showError also hides the
                        // overlay.
                        showError(response.getError());
                    }
                }
                else
                {
                    showError("An unknown error has occurred");
                }
               // Reached after the direct navigation and all error paths, releasing the login
               // guard on the main thread.
               handler.post(new Runnable() {
                   @Override
                   public void run()
                   {
                       flLoading.setVisibility(View.GONE);
                       isLoggingIn = false;
                   }
               });
            }
        }, "_LOGINTHREAD").start();
    }

    /**
     * Stores the location settings flag when the server reports a location and the flag was still
     * false, then navigates to the starting screen. On an error the login screen stays.
     */
    public void checkLocationStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Network call on its own worker thread; the result is handled on the main thread
                // through the handler.
                final HasLocResponse response = ((MainActivity)getActivity()).getConnectionHelper().hasLocation();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null)
                        {
                            boolean locationSettingsStatus = false;
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            if (response.getData() != null)
                            {
                                boolean hasLocation = response.getData().hasLocation();
                                locationSettingsStatus = preferences.getBoolean("_location_settings_status", false);
                                // The flag is only ever set to true here, never cleared.
                                if (hasLocation && !locationSettingsStatus)
                                {
                                    preferences.edit().putBoolean("_location_settings_status", hasLocation).commit();
                                }
                                ((MainActivity)getActivity()).navigate(AuthenticationManager.getStartingScreen(getContext()), null);
                            }
                            else
                            {
                                showError("An unknown error has occurred");
                            }
                        }
                        else
                        {
                            showError("An unknown error has occurred");
                        }
                        // Queued after any error dialog post; it also clears the guard that
                        // performLogin left set.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                flLoading.setVisibility(View.GONE);
                                isLoggingIn = false;
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Callable from any thread: the work is posted to the handler, which hides the overlay and
     * shows the dialog as a child fragment tagged "_ERROR_DIALOG".
     */
    private void showError(final String error)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                flLoading.setVisibility(View.GONE);
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage(error).build().show(getChildFragmentManager(), "_ERROR_DIALOG");
            }
        });
    }

    @Override
    public String getInstabugName() {
        // A literal, so the reported name does not change if the class is renamed.
        return "biz.cyrivia.gasapp.fragment.login.LoginFragment";
    }
}
