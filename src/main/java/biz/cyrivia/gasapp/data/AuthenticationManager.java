/*
 * Keeps the signed-in account in the app's default shared preferences and decides which screen is
 * shown at launch. setUser writes an AppUser, a session token and a subscription state, and
 * getUser rebuilds an AppUser from the same keys, treating the presence of the user id as proof
 * that an account is stored. getStartingScreen reads the stored subscription state and the card
 * status flag to choose between login, email verification and the main menu. When destroyUser
 * succeeds it wipes the database, every shared preferences file and the cache and files folders,
 * so afterwards getUser returns null and the starting screen is login.
 */
package biz.cyrivia.gasapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.fragment.MainGridMenuFragment;
import biz.cyrivia.gasapp.fragment.login.LoginFragment;
import biz.cyrivia.gasapp.fragment.login.VerifyEmailFragment;

import java.io.File;

public class AuthenticationManager
{
    /**
     * Subscription states stored under PREF_USER_SUB_STATE; STATE_NONE is also the default when
     * nothing is stored, and setUser never writes it because it only saves values of 0 or more.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_TRIAL_ELIGIBLE = 0;
    public static final int STATE_SUBSCRIBED = 1;
    public static final int STATE_TRIAL = 2;
    public static final int STATE_TRIAL_INELIGIBLE = 3;

    public static final String PREF_SHOWN_PURGE_DISCLAIMER = "shownPurgeDisclaimer";


    // Preferences for user account
    public static final String PREF_USERID = "_appUser_userId";
    public static final String PREF_USER_REMINDER_TIME = "_appUser_remind_time";
    public static final String PREF_GIVEN_NAME = "_appUser_givenName";
    public static final String PREF_FAMILY_NAME = "_appUser_familyName";
    public static final String PREF_EMAIL = "_appUser_email";
    public static final String PREF_SESSION_TOKEN = "_appUser_sessionToken";
    public static final String PREF_IMAGE_FULL = "_appUser_profilePicFull";
    public static final String PREF_IMAGE_THUMB = "_appUser_profilePicThumb";
    public static final String PREF_FORM_IMAGE_FULL = "_appUser_formPicFull";
    public static final String PREF_FORM_IMAGE_THUMB = "_appUser_formPicThumb";
    public static final String PREF_USER_SUB_STATE = "_appUser_subState";
    public static final String PREF_USER_NOTIFICATION_COUNT = "_appUser_nofit_count";
    public static final String PREF_USER_SUB_LAST_CHECK_DATE = "_appUser_lastSubCheckDate";
    public static final String PREF_USER_SUB_DAYS_REMAINING = "_appUser_daysRemaining";
    public static final String PREF_USER_SUB_STATE_CHANGE = "_appUser_stateChanged";
    public static final String PREF_ACCEPTED_TERMS = "_appUser_accepted_terms";
    public static final String PREF_WAS_PREVIOUSLY_TRIAL_USER = "_appUser_wasTrialUser";
    public static final String PREF_DATE_JOINED = "_appUser_dateJoined";
    public static final String PREF_SHOWN_AUTOFILL = "shownAutoPhitl";
    public static final String PREF_SHOWN_PIPE_DISCLAIMER = "shownPipeDisclaimer";


    public static final String PREF_PREVIOUS_TAG_GET = "_previousGetTags";
    public static final String PREF_REMINDERS_NUM_WEEKS = "_remindersNumWeeks";
    public static final String PREF_AUTO_EMAIL_REMINDERS = "_autoEmailReminders";
    public static final String PREF_AUTO_EMAIL_MESSAGE = "_autoEmailMessage";


    /**
     * 1000*60*60*2 = 7,200,000 ms, which fits in int arithmetic before being widened to long.
     */
    public static final long STATE_UPDATE_INTERVAL = 1000*60*60*2;// 2 hours

    /**
     * Returns null for a null context or when no user id has been stored; every other field falls
     * back to a default, and a missing verification key counts as verified (1).
     */
    public static AppUser getUser(Context context)
    {
        if(context == null) return null;
        // Create a new AppUser based on stored data
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs.contains(PREF_USERID))
        {
            AppUser user = new AppUser();
            user.setId(prefs.getInt(PREF_USERID, -1));
            user.setEmail(prefs.getString(PREF_EMAIL, null));
            user.setFamilyName(prefs.getString(PREF_FAMILY_NAME, null));
            user.setGivenName(prefs.getString(PREF_GIVEN_NAME, null));
            user.setJoinDate(prefs.getLong(PREF_DATE_JOINED, -1));
            user.setProfilePictureUri(prefs.getString(PREF_IMAGE_FULL, null));
            user.setProfilePictureThumbUri(prefs.getString(PREF_IMAGE_THUMB, null));
            user.setFormPictureUri(prefs.getString(PREF_FORM_IMAGE_FULL, null));
            user.setFormPictureThumbUri(prefs.getString(PREF_FORM_IMAGE_THUMB, null));
            user.setIsEmailVerified(prefs.getInt(AppUser.PREF_IS_EMAIL_VERIFIED, 1));
            // The same literal key is read by getStartingScreen to decide whether the verification
            // screen is shown.
            user.setHasValidGasCard(prefs.getBoolean("_id_card_status", false));
            user.setIsPremium(prefs.getInt("_premiumUser_", 0));
            user.setIsMultiTeam(prefs.getInt("_multiTeam", 0));
            user.setHasQuickBooks(prefs.getInt("_quickbooksActivated", 0));
            return user;
        }
        return null;
    }

    /**
     * Returns true when anything was queued for writing (user fields, token or state), whatever
     * the outcome of the commit. A null user leaves the stored account fields untouched, a null
     * token keeps the old token, and a negative subState keeps the old state.
     */
    public static boolean setUser(Context context, AppUser user, String sessionToken, int subState)
    {
        Log.d("AUTHENTICATION_MANAGE", "setUser");
        boolean hasSetData = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(prefs != null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            if(user != null)
            {
                // Add all the user info to the preferences
                editor.putInt(PREF_USERID, user.getId())
                        .putString(PREF_EMAIL, user.getEmail())
                        .putString(PREF_GIVEN_NAME, user.getGivenName())
                        .putString(PREF_FAMILY_NAME, user.getFamilyName())
                        .putLong(PREF_DATE_JOINED, user.getJoinDate());
                // Picture URIs are written only when present, so a user object without them keeps
                // the pictures already stored.
                if(user.getProfilePictureUri() != null) editor.putString(PREF_IMAGE_FULL, user.getProfilePictureUri());
                if(user.getProfilePictureThumbUri() != null) editor.putString(PREF_IMAGE_THUMB, user.getProfilePictureThumbUri());
                if(user.getFormPictureUri() != null) editor.putString(PREF_FORM_IMAGE_FULL, user.getFormPictureUri());
                if(user.getFormPictureThumbUri() != null) editor.putString(PREF_FORM_IMAGE_THUMB, user.getFormPictureThumbUri());
                // The breakdown flag goes under the servicing key shared with saveProfileTypes;
                // getUser does not read these four profile keys back, so the AppUser it builds
                // reports them as false.
                editor.putBoolean(AppUser.PREF_IS_INSTALLER, user.isInstaller())
                        .putBoolean(AppUser.PREF_IS_SERVICER, user.isBreakdown())
                        .putBoolean(AppUser.PREF_IS_MISC, user.isMisc())
                        .putBoolean(AppUser.PREF_IS_APPRENTICE, user.isApprentice())
                        .putBoolean("_id_card_status", user.isHasValidGasCard())
                        .putInt("_premiumUser_", user.isPremium() ? 1 : 0)
                        .putInt("_multiTeam", user.isMultiTeam() ? 1 : 0)
                        .putInt(AppUser.PREF_IS_EMAIL_VERIFIED, user.isEmailVerified() ? 1 : 0);
                hasSetData = true;
            }
            if(sessionToken != null) { editor.putString(PREF_SESSION_TOKEN, sessionToken); hasSetData = true; }
            if(subState >= 0) { editor.putInt(PREF_USER_SUB_STATE, subState); hasSetData = true; }
            // commit writes synchronously, so the data is on disk when the method returns, unlike
            // the apply used in AppUser.
            editor.commit();
        }
        return hasSetData;
    }

    /**
     * Attempts to clear the database and remove all shared prefs, cache and files.
     * @param context The context containing the data to remove
     * @return True if everything was removed without error, false if not.
     */
    public static boolean destroyUser(Context context)
    {
        // The context must be a MainActivity; any other context throws at the cast, and that or
        // any later exception lands in the catch, skips the remaining steps and returns false.
        boolean wasDestroyed = false;
        try
        {
            ((MainActivity) context).getDatabase().clearAllTables();

            //Removes shared preferences, cleared first so the copies held in memory go too
            File dir = new File(context.getFilesDir().getParent(), "shared_prefs");
            if(dir.exists() && dir.isDirectory())
            {
                // Stored files are named after their preferences with an .xml suffix, so removing
                // the suffix gives the name to open and clear.
                for(String fileName : dir.list())
                {
                    context.getSharedPreferences(fileName.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
                    File f = new File(dir, fileName);
                    f.delete();
                }
            }

            deleteRecursive(context.getCacheDir());
            // getExternalCacheDir can return null when external storage is unavailable;
            // deleteRecursive simply returns for null.
            deleteRecursive(context.getExternalCacheDir());
            deleteRecursive(context.getFilesDir());
            wasDestroyed = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return wasDestroyed;
    }

    /**
     * Deletes depth first because File.delete removes a directory only once it is empty; the
     * results of each delete are not checked.
     */
    private static void deleteRecursive(File parent)
    {
        if(parent == null || !parent.exists()) return;
        if(parent.isDirectory())
        {
            File[] dirFiles = parent.listFiles();
            for(File file : dirFiles)
            {
                deleteRecursive(file);
            }
        }
        parent.delete();
    }

    /**
     * Overwrites both keys together and always returns true, whatever the outcome of the commit.
     */
    public static boolean updateUserProfileImages(Context context, String full, String thumbnail)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_IMAGE_FULL, full);
        editor.putString(PREF_IMAGE_THUMB, thumbnail);
        editor.commit();
        return true;
    }

    /**
     * Same pattern as updateUserProfileImages, applied to the form picture keys.
     */
    public static boolean updateUserFormImages(Context context, String full, String thumbnail)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_FORM_IMAGE_FULL, full);
        editor.putString(PREF_FORM_IMAGE_THUMB, thumbnail);
        editor.commit();
        return true;
    }

    /**
     * Null when no session token has been stored.
     */
    public static String getUserSession(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PREF_SESSION_TOKEN, null);
    }

    /**
     * Checks run in order: no stored state leads to login, then a missing or false card status
     * leads to verification, otherwise the main menu. For example, a state of 1 with the card flag
     * false returns VerifyEmailFragment.
     */
    public static Fragment getStartingScreen(Context context)
    {
        if (getSubState(context) == STATE_NONE)
        {
            return new LoginFragment();
        }
        else if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("_id_card_status", false))
        {
            return new VerifyEmailFragment();
        }
        return new MainGridMenuFragment();
    }

    public static int getSubState(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_USER_SUB_STATE, AuthenticationManager.STATE_NONE);
    }

    /**
     * True only for states 0 and 3; subscribed (1), trial (2) and none (-1) are not free.
     */
    public static boolean isFreeUser(Context context)
    {
        int subState = getSubState(context);
        return subState == AuthenticationManager.STATE_TRIAL_ELIGIBLE || subState == AuthenticationManager.STATE_TRIAL_INELIGIBLE;
    }
}
