/*
 * Holds one account's details and profile flags as plain fields, and declares the preference key
 * names used to persist them. Most flags are stored as ints and read back as booleans by comparing
 * with 1, so any other value, including the default 0, means false. The join date is kept both as
 * a server string and as a timestamp that is parsed and cached on first use. Two static helpers
 * write profile types and the current time straight into the app's default shared preferences,
 * separately from any AppUser instance.
 */
package biz.cyrivia.gasapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import biz.cyrivia.gasapp.data.knowledgebase.UserProfileBreaktimeData;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileFaultFinderData;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileHorrorData;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileTalentData;
import biz.cyrivia.gasapp.helper.DateHelper;

/**
 * Internal representation of a user, includes image locations and profile types
 */
public class AppUser
{
    /**
     * Key names in the app's default shared preferences; the installer, servicing, misc and
     * apprentice keys are written both by saveProfileTypes here and by setUser in
     * AuthenticationManager.
     */
    public static final String PREF_IS_INSTALLER = "_isInstaller";
    public static final String PREF_ENGINEERS_IN_TEAM = "_engineersInTeam";
    public static final String PREF_IS_SERVICER = "_isServicing";
    public static final String PREF_IS_TEAM_LEADER = "_isTeamLeader";
    public static final String PREF_IS_MULTI_TEAM = "_isMultiTeam";
    public static final String PREF_IS_SUBSCRIBING = "_isAutoSubscribing";
    public static final String PREF_CHOSEN_FREE = "_chosenFreeTrial";
    public static final String PREF_IS_APPRENTICE = "_isApprentice";
    public static final String PREF_PDF_SEARCH_ALLOWANCE = "_pdfSearchAllowance";
    public static final String PREF_ALLOWANCE_CACHE = "_allowance_cache_";
    public static final String PREF_RATE_POPUP_SHOWN = "_ratePopupShown";
    public static final String PREF_TIME_FROM_RATE = "_timeFromRate";
    public static final String PREF_SHOWN_PREMIUM_INTRO = "_hasShownPremiumUpsell";
    public static final String PREF_SHOWN_FAULT_FINDER_DISCLAIMER = "_hasShownFaultFinderDisclaimer";
    public static final String PREF_IS_EMAIL_VERIFIED = "_isEmailVery";
    public static final String PREF_IS_MISC = "_isMisc";
    public static final String PREF_FROM_REG = "PREF_FROM_REG";

    private int id;
    private String email;
    private String familyName;
    private String givenName;
    /**
     * Join date in server format; getJoinDate parses it into joinDate only while joinDate is still
     * -1.
     */
    private String dateJoined;
    /**
     * -1 marks the timestamp as not yet known, which makes getJoinDate fall back to parsing
     * dateJoined.
     */
    private long joinDate = -1;
    private String expires;
    private String profilePictureUri;
    private String profilePictureThumbUri;
    private String formPictureUri;
    private String formPictureThumbUri;
    /**
     * Profile flags held as ints where 1 means true and every other value false, as the matching
     * getters below test.
     */
    private int isInstaller;
    private int isBreakdown;
    private int isMisc;
    private int isApprentice;
    /**
     * Starts at 1, so a user whose verification state is never set counts as verified.
     */
    private int emailVerified = 1;
    private int hasQuickBooks = 0;
    private int isPremium = 0;
    private int isMultiTeam = 0;
    private boolean hasValidGasCard = false;
    private long datePremium = -1;

    private UserProfileBreaktimeData breaktime;
    private UserProfileFaultFinderData faultFinder;
    private UserProfileHorrorData horror;
    private UserProfileTalentData talent;

    public int getId() { return id; }

    public String getEmail() { return email; }

    public boolean isEmailVerified() { return emailVerified == 1; }

    public String getFamilyName() { return familyName; }


    public String getGivenName() { return givenName; }


    /**
     * Parses lazily and caches: the first call with joinDate at -1 converts dateJoined and stores
     * the result, and later calls return the stored value. A timestamp supplied through
     * setJoinDate skips parsing entirely, and if the parse itself yields -1 it is repeated on
     * every call.
     */
    public long getJoinDate()
    {
        if(joinDate == -1) joinDate = DateHelper.parseServerDate(dateJoined);
        return joinDate;
    }

    public String getProfilePictureUri() { return profilePictureUri; }

    public String getFormPictureUri() { return formPictureUri; }

    public String getFormPictureThumbUri() { return formPictureThumbUri; }

    public String getProfilePictureThumbUri() { return profilePictureThumbUri; }
    public String getExpires() { return expires; }

    /**
     * With no expiry string the current time is returned, so an unset expiry reads as expiring
     * right now instead of failing.
     */
    public long getExpiresLong() { return (expires != null) ? DateHelper.parseServerDate(expires) : System.currentTimeMillis(); }

    public boolean isInstaller() { return isInstaller == 1; }

    public boolean isBreakdown() { return isBreakdown == 1; }

    public boolean isMisc() { return isMisc == 1; }

    public boolean isApprentice() { return isApprentice == 1; }

    public boolean isHasValidGasCard() { return hasValidGasCard; }

    public boolean isPremium() { return isPremium == 1; }

    public boolean hasQuickBooks() { return hasQuickBooks == 1; }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setEmail(String email) { this.email = email; }
    public void setIsEmailVerified(int verified)
    {
        emailVerified = verified;
    }

    public void setGivenName(String givenName)
    {
        this.givenName = givenName;
    }

    public void setFamilyName(String familyName) {this.familyName = familyName; }

    public void setJoinDate(long timestamp) {this.joinDate = timestamp;}

    public void setProfilePictureUri(String profilePictureUri) { this.profilePictureUri = profilePictureUri; }

    public void setProfilePictureThumbUri(String profilePictureThumbUri) { this.profilePictureThumbUri = profilePictureThumbUri; }

    public void setFormPictureUri(String formPictureUri) { this.formPictureUri = formPictureUri; }

    public void setFormPictureThumbUri(String formPictureThumbUri) { this.formPictureThumbUri = formPictureThumbUri; }

    public void setHasValidGasCard(boolean hasValidGasCard) { this.hasValidGasCard = hasValidGasCard; }

    public void setIsPremium(int isPremium) { this.isPremium = isPremium; }

    public void setIsMultiTeam(int isMultiTeam) { this.isMultiTeam = isMultiTeam; }

    public void setHasQuickBooks(int hasQuickBooks) { this.hasQuickBooks = hasQuickBooks; }

    /**
     * Writes the four profile type flags with apply, which updates the in-memory preferences at
     * once and saves them to disk in the background.
     */
    public static void saveProfileTypes(Context context, boolean isInstaller, boolean isServicer, boolean isMisc, boolean isApprentice)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putBoolean(PREF_IS_INSTALLER, isInstaller)
                .putBoolean(PREF_IS_SERVICER, isServicer)
                .putBoolean(PREF_IS_MISC, isMisc)
                .putBoolean(PREF_IS_APPRENTICE, isApprentice)
                .apply();
    }

    /**
     * Stores the current time in milliseconds under the rate timer key, replacing any earlier
     * value.
     */
    public static void saveRegEpoch(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putLong(PREF_TIME_FROM_RATE, System.currentTimeMillis())
                .apply();
    }

    public boolean isMultiTeam() { return isMultiTeam == 1; }
    public UserProfileBreaktimeData getBreaktime()
    {
        return breaktime;
    }

    public UserProfileFaultFinderData getFaultFinder()
    {
        return faultFinder;
    }

    public UserProfileHorrorData getHorror()
    {
        return horror;
    }

    public UserProfileTalentData getTalent()
    {
        return talent;
    }

    /**
     * Stays at -1 unless a premium date has been set.
     */
    public long getDatePremium()
    {
        return datePremium;
    }
}
