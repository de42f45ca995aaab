/*
 * Builds the account settings screen: it inflates the layout, binds each row to a navigation
 * action or a confirmation dialog, and loads the four profile-type checkboxes from shared
 * preferences. Several rows navigate through goToFragment, which fills a child container when the
 * layout has one and otherwise asks MainActivity to navigate. Other rows call
 * MainActivity.navigate directly and so always replace the whole screen. Network calls (profile
 * fetch, QuickBooks disconnect, account deletion, profile-type update) run on new threads and post
 * back to the main thread through the handler created in onCreateView. The
 * updatingProfileCheckboxes flag links the checkbox listener with onProfileCheckboxChange, so
 * boxes unticked by code are not handled again.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.UserProfileBottomSheetDialog;
import biz.cyrivia.gasapp.fragment.login.LoginFragment;
import biz.cyrivia.gasapp.fragment.settings.helpSection.HelpCategoryFragment;
import biz.cyrivia.gasapp.fragment.settings.reminders.RemindersListFragment;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * Implements InstabugSpannableFragment, whose getInstabugName below supplies the name string for
 * this screen.
 */
public class SettingsFragment extends Fragment implements InstabugSpannableFragment {
    /**
     * Passed as the back-stack tag to each MainActivity.navigate call in this class, including the
     * ones made from goToFragment.
     */
    public static final String BACKSTACK_TAG = "_settings";
    public static final String SHARING_TEXT = "Check out Gas App Uk, the definitive app for Gas Engineers";
    public static final String SHARING_URL = "http://www.toolkit.example/";

    /**
     * Bound in onCreateView; the four boxes follow the combination rules enforced in
     * onProfileCheckboxChange.
     */
    private CheckBox chkInstallations, chkServicing, chkMisc, chkApprentice;
    private TextView tvInstallations, tvServicing, tvMisc, tvApprentice, tvQuickBooks;
    private Button btnQuickBooks;

    /**
     * Created with the no-argument constructor in onCreateView on the main thread, so runnables
     * posted from the worker threads below run on the main thread, where views may be touched.
     */
    private Handler handler;

    /**
     * True only while onProfileCheckboxChange is unticking other boxes, so the shared listener
     * ignores those programmatic changes.
     */
    private boolean updatingProfileCheckboxes = false;

    /**
     * True when the inflated layout contains flSubcontent; goToFragment then shows sub-screens
     * inside this fragment instead of navigating away.
     */
    private boolean showingSubcontent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        Toolbar toolbar = view.findViewById(R.id.tbToolbar);

        tvInstallations = view.findViewById(R.id.tvInstallations);
        tvServicing = view.findViewById(R.id.tvServicing);
        tvMisc = view.findViewById(R.id.tvMisc);
        tvApprentice = view.findViewById(R.id.tvApprentice);

        chkInstallations = view.findViewById(R.id.chkInstallations);
        chkServicing = view.findViewById(R.id.chkServicing);
        chkMisc = view.findViewById(R.id.chkMisc);
        chkApprentice = view.findViewById(R.id.chkApprentice);

        btnQuickBooks = view.findViewById(R.id.btnDisco);
        tvQuickBooks = view.findViewById(R.id.tvDisco);

        // Must exist before any click can start a worker thread, because every background method
        // posts its result through it.
        handler = new Handler();

        // Decided per inflation, so the same fragment can switch between in-pane and full-screen
        // navigation when a different layout variant is inflated.
        showingSubcontent = view.findViewById(R.id.flSubcontent) != null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once per view creation; a missing key counts as not approved, which keeps the ID
        // card row visible and blocks the Premium row.
        boolean hasValidIdCard = prefs.getBoolean("_id_card_status", false);



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });



        // With no stored user the email row keeps its layout text and gets no listener; the final
        // user is also captured by the profile picture listener.
        final AppUser user = AuthenticationManager.getUser(getActivity());
        if(user != null){
            TextView tvEmail = view.findViewById(R.id.tvEmail);
            tvEmail.setText(user.getEmail());
            view.findViewById(R.id.llEmail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToFragment(new ChangeEmailFragment());
                }
            });
        }

        view.findViewById(R.id.tvPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFragment(new ChangePasswordFragment());
            }
        });

        view.findViewById(R.id.tvFormDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFragment(new AutoFillFragment());
            }
        });

        view.findViewById(R.id.tvBusinessDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFragment(new BusinessDetailsFragment());
            }
        });

        view.findViewById(R.id.tvIDCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes ARG_SHOULDUPL as true in the arguments bundle before handing the fragment
                // to goToFragment.
                Bundle idCardArgs = new Bundle();
                idCardArgs.putBoolean("ARG_SHOULDUPL", true);
                UploadIDCardFragment idCardFragment = new UploadIDCardFragment();
                idCardFragment.setArguments(idCardArgs);
                goToFragment(idCardFragment);
            }
        });



        view.findViewById(R.id.tvProfilePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null user makes this click do nothing, because the profile fetch needs the
                // user's id.
                if(user != null)
                    fetchUserProfileDetails(user);
            }
        });



        // Navigates directly rather than through goToFragment, so this row opens full screen even
        // when the sub-content pane exists.
        view.findViewById(R.id.tvLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new LocationSettingsFragment(), SettingsFragment.BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.tvImportCustomers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new ImportCustomersFragment(), SettingsFragment.BACKSTACK_TAG);
            }
        });

        view.findViewById(R.id.tvReminders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the upgrade check returns false the reminders list is not opened; the check
                // receives this fragment and the tag _MainFragment.
                if(!PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity) getActivity(), SettingsFragment.this, "_MainFragment")) {
                    Log.d("SETTINGS_FRAG", "return premium");
                    return;
                }
                ((MainActivity) getActivity()).navigate(new RemindersListFragment(), SettingsFragment.BACKSTACK_TAG);
            }
        });



        view.findViewById(R.id.btnSignout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation; only the positive button signs out, after dismissing the
                // dialog first.
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.settings_sign_out))
                        .setMessage(getString(R.string.settings_sign_out_message))
                        .setPositive(getString(R.string.settings_sign_out_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                performSignout();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .build()
                        .show(getChildFragmentManager(), "_SIGNOUTDIALOG");
            }
        });

        // Only reachable when updateQuickBooksButton has made this button visible; confirming runs
        // doDisco.
        view.findViewById(R.id.btnDisco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle("Disconnect QuickBooks?")
                        .setMessage("Are you sure you wish to disconnect QuickBooks from Gas App?")
                        .setPositive("Disconnect now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                doDisco();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .build()
                        .show(getChildFragmentManager(), "_DISCODIALOG");
            }
        });

        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before deleting; only the positive button runs
                // performDeletion.
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.settings_delete_account))
                        .setMessage(getString(R.string.settings_delete_account_message))
                        .setPositive(getString(R.string.settings_delete_account_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                performDeletion();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .build()
                        .show(getChildFragmentManager(), "_SIGNOUTDIALOG");
            }
        });

        view.findViewById(R.id.tvTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms URL comes from the activity's connection helper and opens in a
                // WebViewerFragment through goToFragment, so it can appear in the sub-content
                // pane.
                String url = ((MainActivity) getActivity()).getConnectionHelper().getTermsConditionsPath();

                goToFragment(WebViewerFragment.newInstance(url, getString(R.string.settings_terms_title)));
            }
        });

        view.findViewById(R.id.tvTeamSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new TeamSettingsFragment(), SettingsFragment.BACKSTACK_TAG);
            }
        });

        // An approved ID card hides both the upload row and its divider line.
        if(hasValidIdCard){
            view.findViewById(R.id.tvIDCard).setVisibility(View.GONE);
            view.findViewById(R.id.viewLineIDCard).setVisibility(View.GONE);
        }

        // Premium opens the subscription screen only with an approved ID card; otherwise it shows
        // a pending-approval dialog with a single OK button.
        if(hasValidIdCard)
            view.findViewById(R.id.tvPremium).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) requireActivity()).navigate(new PremiumSubscriptionFragment(), SettingsFragment.BACKSTACK_TAG);
                }
            });
        else {
            view.findViewById(R.id.tvPremium).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Pending Approval")
                            .setMessage("Please wait for your gas card details to be approved before signing up")
                            .setPositive(getString(R.string.generic_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_CHECKDIALOG");
                }
            });
        }

        view.findViewById(R.id.llReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).navigate(new HelpCategoryFragment(), SettingsFragment.BACKSTACK_TAG);
            }
        });



        TextView tvAppVersion = view.findViewById(R.id.tvAppVersion);



        // Runs before the listeners are attached, so restoring the saved ticks does not trigger
        // onProfileCheckboxChange and re-send the same values.
        checkProfileCheckboxes();

        CheckBox[] chkProfileCheckboxArray = { chkInstallations, chkServicing, chkMisc, chkApprentice };
        // One listener is shared by all four boxes and identifies the box that changed by its view
        // id.
        CompoundButton.OnCheckedChangeListener chkProfileCheckboxListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton chk, boolean b) {
                // Changes made by the setChecked(false) calls in onProfileCheckboxChange
                // are ignored, which stops them recursing. A user ticking or unticking a box is saved.
                if(!updatingProfileCheckboxes) onProfileCheckboxChange(chk.getId());
            }
        };
        for(CheckBox chk : chkProfileCheckboxArray)
            chk.setOnCheckedChangeListener(chkProfileCheckboxListener);



        // Any failure looking up the package hides the version text rather than showing an empty
        // value.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            tvAppVersion.setText(getString(R.string.settings_app_version, version));
        }
        catch(Exception e){
            tvAppVersion.setVisibility(View.GONE);
        }

        // Sets the QuickBooks button and label visibility from the stored user on every view
        // creation.
        updateQuickBooksButton();

        // Keeps this fragment instance across activity recreation; onCreateView still runs again
        // and rebinds the views and the handler.
        setRetainInstance(true);

        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        return view;
    }

    /**
     * Fetches the user's profile on a new thread and posts the result to the main thread, where it
     * is packed into arguments for UserProfileBottomSheetDialog. A null response, an unsuccessful
     * response or null data shows nothing.
     */
    private void fetchUserProfileDetails(final AppUser user){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserProfileDataResponse response = ((MainActivity) requireActivity()).getConnectionHelper().fetchUserProfileData(user.getId());

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(response != null && response.isSuccess()) {

                            if(response.getData() != null) {

                                Bundle args = new Bundle();
                                // The display name joins given and family names with one space;
                                // the activity counts come from the response's break time, fault
                                // finder, talent and horror sections.
                                args.putString("_USER_DATA", response.getData().getUser().getGivenName() + " " + response.getData().getUser().getFamilyName());
                                args.putString("_PROFILE_URI", response.getData().getUser().getProfilePictureUri());
                                args.putString("_JOIN_DATE", response.getData().getUser().getDateJoined());
                                args.putString("_PREMIUM_DATE", response.getData().getUser().getDatePremium());
                                args.putInt("_BREAKTIME_POSTS", response.getData().getBreakTime().getPosts());
                                args.putInt("_BREAKTIME_COMMENTS", response.getData().getBreakTime().getComments());
                                args.putInt("_FAULT_FINDER_POSTS", response.getData().getFaultFinder().getPosts());
                                args.putInt("_FAULT_FINDER_COMMENTS", response.getData().getFaultFinder().getComments());
                                args.putInt("_FAULT_FINDER_ACCEPTED_ANSWERS", response.getData().getFaultFinder().getAcceptedAnswers());

                                args.putInt("_TALENT_SUBS", response.getData().getTalent().getSubmissions());
                                args.putInt("_HORROR_SUBS", response.getData().getHorror().getSubmissions());

                                // The profile-type and gas-card flags come from the local AppUser
                                // passed in, not from the fetched response.
                                args.putBoolean("_isInstaller", user.isInstaller());
                                args.putBoolean("_isServicing", user.isBreakdown());
                                args.putBoolean("_isMisc", user.isMisc());
                                args.putBoolean("_isApprentice", user.isApprentice());
                                args.putBoolean("_hasIdCard", user.isHasValidGasCard());
                                args.putBoolean("_isFromSettings", true);

                                UserProfileBottomSheetDialog userProfileBottomSheetDialog = new UserProfileBottomSheetDialog();
                                userProfileBottomSheetDialog.setArguments(args);

                                // Checked because the fragment may have been detached while the
                                // request was running, and its child fragment manager cannot show
                                // a dialog then.
                                if (isAdded())
                                    userProfileBottomSheetDialog.show(
                                            getChildFragmentManager(),
                                            "_USER_PROFILE_BOTTOM_SHEET");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the stored user before popping the back stack to the login screen, so the login
     * screen starts with no user saved.
     */
    private void performSignout(){
        AuthenticationManager.destroyUser(getActivity());
        ((MainActivity) getActivity()).popBackstackAndNavigate(new LoginFragment(), null);
    }

    /**
     * Shows the QuickBooks button and label only when the stored user is premium and has
     * QuickBooks; for example, a premium user without QuickBooks gets both hidden. With no stored
     * user the current visibility is left unchanged.
     */
    public void updateQuickBooksButton(){
        AppUser user = AuthenticationManager.getUser(getActivity());
        if(user != null){
            if(user.isPremium()){
                if(user.hasQuickBooks()) {
                    btnQuickBooks.setVisibility(View.VISIBLE);
                    tvQuickBooks.setVisibility(View.VISIBLE);
                }
                else{
                    btnQuickBooks.setVisibility(View.GONE);
                    tvQuickBooks.setVisibility(View.GONE);
                }
            }
            else{
                btnQuickBooks.setVisibility(View.GONE);
                tvQuickBooks.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the disconnect request on a new thread without waiting for it; the preference, button
     * and toast update right away on the calling thread.
     */
    private void doDisco(){
        new Thread(new Runnable(){
            public void run(){
                ((MainActivity) getActivity()).getConnectionHelper().disconnectQuickbooks();

                handler.post(new Runnable(){
                    public void run(){

                    }
                });
            }
        }).start();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // commit writes synchronously, so _quickbooksActivated is 0 before the button is refreshed
        // on the next step.
        prefs.edit().putInt("_quickbooksActivated", 0).commit();

        updateQuickBooksButton();
        Toast.makeText(getContext(), "QuickBooks disconected.", Toast.LENGTH_LONG).show();
    }

    /**
     * Captures the activity before starting the thread so the worker and the posted runnable share
     * one reference. After deleteUser returns, the local user is destroyed and the login screen
     * shown, whatever the call returned, since its result is not inspected.
     */
    private void performDeletion(){
        final MainActivity activity = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.getConnectionHelper().deleteUser();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AuthenticationManager.destroyUser(activity);
                        activity.popBackstackAndNavigate(new LoginFragment(), null);
                    }
                });
            }
        }).start();
    }

    /**
     * In the sub-content layout the child fragment replaces whatever occupies flSubcontent without
     * a back-stack entry, and commitAllowingStateLoss avoids an exception if state was already
     * saved. Otherwise the fragment is navigated to full screen with this class's back-stack tag.
     */
    public void goToFragment(Fragment f){
        if(showingSubcontent){
            FragmentManager cfm = getChildFragmentManager();
            FragmentTransaction ft = cfm.beginTransaction();
            ft.replace(R.id.flSubcontent, f);
            ft.commitAllowingStateLoss();
        }
        else{
            ((MainActivity) getActivity()).navigate(f, SettingsFragment.BACKSTACK_TAG);
        }
    }

    /**
     * Sets all four profile titles to the tallest one's height; for example heights 40, 58, 40 and
     * 40 all become 58. getHeight returns 0 before layout, so this only has effect after the views
     * are measured.
     */
    private void createConsistentProfileIconTitleHeights(){
        TextView[] tvProfileTitlesArray = { tvInstallations, tvServicing, tvMisc, tvApprentice };

        int max = 0;
        for(int i = 0; i < tvProfileTitlesArray.length; i++)
            max = Math.max(max, tvProfileTitlesArray[i].getHeight());
        for(int i = 0; i < tvProfileTitlesArray.length; i++)
            tvProfileTitlesArray[i].setHeight(max);
    }

    /**
     * Each of the four keys defaults to false, so a fresh install shows all boxes unticked.
     */
    private void checkProfileCheckboxes(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        chkInstallations.setChecked(prefs.getBoolean("_isInstaller", false));
        chkServicing.setChecked(prefs.getBoolean("_isServicing", false));
        chkMisc.setChecked(prefs.getBoolean("_isMisc", false));
        chkApprentice.setChecked(prefs.getBoolean("_isApprentice", false));
    }

    /**
     * Enforces the combination rules, then saves the result locally and sends it to the server.
     * For example, with installations and servicing ticked, ticking misc unticks both and saves
     * false, false, true, false. Unticking installations also clears misc and apprentice, which
     * those rules already keep unticked.
     */
    private void onProfileCheckboxChange(int checkboxId){
        updatingProfileCheckboxes = true;
        // Installer and servicing may be combined; misc and apprentice exclude all others
        if(checkboxId == R.id.chkInstallations || checkboxId == R.id.chkServicing){
            chkMisc.setChecked(false);
            chkApprentice.setChecked(false);
        }
        else if(checkboxId == R.id.chkMisc){
            chkInstallations.setChecked(false);
            chkServicing.setChecked(false);
            chkApprentice.setChecked(false);
        }
        else if(checkboxId == R.id.chkApprentice){
            chkInstallations.setChecked(false);
            chkServicing.setChecked(false);
            chkMisc.setChecked(false);
        }
        // Reset before saving so later user clicks are handled again; the programmatic changes
        // above have already been ignored.
        updatingProfileCheckboxes = false;

        // Saved locally before the network call, so the stored types follow the screen even if the
        // upload fails.
        AppUser.saveProfileTypes(getContext(), chkInstallations.isChecked(), chkServicing.isChecked(), chkMisc.isChecked(), chkApprentice.isChecked());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the box states on the worker thread at the time it runs, which may differ
                // from the state saved locally just before if the user clicks again quickly.
                final BaseResponse resp = ((MainActivity) getActivity()).getConnectionHelper().setUserProfileType(chkInstallations.isChecked(), chkServicing.isChecked(), chkMisc.isChecked(), chkApprentice.isChecked());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resp != null)
                            if (resp.isSuccess()) {

                            }
                    }
                });
            }
        }).start();
    }

    @Override
    public String getInstabugName(){
        // Returns the fully qualified class name as a literal, so renaming or moving the class
        // does not change the reported name.
        return "biz.cyrivia.gasapp.fragment.settings.SettingsFragment";
    }
}
