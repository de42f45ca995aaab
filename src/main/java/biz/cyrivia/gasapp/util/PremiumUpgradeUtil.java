/*
 * Reads and writes the premium and multi-team flags in the default shared preferences and gates
 * features on them. The two dialog checks follow one pattern: return true at once for a premium
 * user, otherwise show an upgrade prompt and return false, so the caller stops. The prompt's
 * button then navigates the MainActivity to the subscription screen with the caller's tag.
 * checkAllowance works apart from the flags: it asks the server on a worker thread and reports on
 * the main thread through AllowanceCallback.
 */
package biz.cyrivia.gasapp.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.databinding.DialogFfUpgradeBinding;
import biz.cyrivia.gasapp.dialog.PremiumUpgradeDialog;
import biz.cyrivia.gasapp.fragment.subscription.PremiumSubscriptionFragment;
import biz.cyrivia.gasapp.json.CheckAllowanceResponse;

/**
 * The premium checks. Premium is the stored flag "_premiumUser_" (1 = premium) that login
 * (AuthenticationManager.setUser), the subscription data (MainGridMenuFragment.getUserState) and
 * a validated purchase (setUserPremiumStatus) write. A check that fails offers the upgrade, whose
 * button opens PremiumSubscriptionFragment under the caller's back stack tag.
 */
public class PremiumUpgradeUtil {

    /**
     * Both flags are stored as ints with 1 meaning yes; any other value, or a missing key, reads
     * as false.
     */
    private static final String PREF_PREMIUM = "_premiumUser_";
    private static final String PREF_MULTI_TEAM = "_multiTeam";

    /**
     * type is the checked type; allowance is the server's count and allowed its 0/1 verdict, read
     * as the older per-screen checks read CheckAllowanceResponse.
     */
    public abstract static class AllowanceCallback {
        public abstract void onAllowanceCallback(String type, int allowance, int allowed);
    }

    public static boolean checkPremium(MainActivity mainActivity) {
        return prefs(mainActivity).getInt(PREF_PREMIUM, 0) == 1;
    }

    public static boolean checkIsMultiTeam(MainActivity mainActivity) {
        return prefs(mainActivity).getInt(PREF_MULTI_TEAM, 0) == 1;
    }

    /**
     * commit blocks the calling thread until the preferences file is written, and checkPremium
     * sees the new value as soon as this returns.
     */
    public static void setUserPremiumStatus(MainActivity mainActivity, boolean premium) {
        prefs(mainActivity).edit().putInt(PREF_PREMIUM, premium ? 1 : 0).commit();
    }

    /**
     * True for a premium user. Anyone else gets the upgrade sheet, shown over the given fragment
     * (or the activity when there is none), and false.
     */
    public static boolean checkUpgradeWithDialog(final MainActivity mainActivity, Fragment fragment, final String backstackTag) {
        if (checkPremium(mainActivity)) return true;

        PremiumUpgradeDialog dialog = new PremiumUpgradeDialog();
        // The listener runs only if the user taps upgrade, long after the caller has had false
        // back.
        dialog.setListener(new PremiumUpgradeDialog.OnUpgradeListener() {
            @Override
            public void onUpgradeListener() {
                mainActivity.navigate(new PremiumSubscriptionFragment(), backstackTag);
            }
        });
        // Shown through the fragment's child manager, the sheet belongs to that fragment's
        // lifecycle and goes away with it; with a null fragment it is shown on the activity.
        FragmentManager fm = fragment != null ? fragment.getChildFragmentManager() : mainActivity.getSupportFragmentManager();
        dialog.show(fm, "_PREMIUM_UPGRADE_DIALOG");
        return false;
    }

    /**
     * PDF search is premium only: the same check as checkUpgradeWithDialog.
     */
    public static boolean checkPdfSearchAllowanceWithDialog(MainActivity mainActivity, Fragment fragment, String backstackTag) {
        return checkUpgradeWithDialog(mainActivity, fragment, backstackTag);
    }

    /**
     * The fault finder's upgrade offer (dialog_ff_upgrade). True for a premium user; anyone else
     * gets the offer and false.
     */
    public static boolean ffUpgradeWithDialog(final MainActivity mainActivity, Fragment fragment, final String backstackTag) {
        if (checkPremium(mainActivity)) return true;

        // Inflated from the activity with no parent; its root becomes the whole dialog view.
        DialogFfUpgradeBinding binding = DialogFfUpgradeBinding.inflate(LayoutInflater.from(mainActivity));
        final AlertDialog dialog = new AlertDialog.Builder(mainActivity).setView(binding.getRoot()).create();
        // Dismissed first so the dialog does not stay over the subscription screen after
        // navigating.
        binding.btnUpgrade.setOnClickListener(v -> {
            dialog.dismiss();
            mainActivity.navigate(new PremiumSubscriptionFragment(), backstackTag);
        });
        dialog.show();
        return false;
    }

    /**
     * Asks the server (user/checkAllowance/) off the main thread and answers on it. With no
     * answer the callback is not called.
     */
    public static void checkAllowance(final MainActivity mainActivity, final String type, final AllowanceCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, which Android does not allow on the main thread, hence
                // the worker thread.
                final CheckAllowanceResponse response = mainActivity.getConnectionHelper().checkAllowance(type);
                // A null response, or one without data, ends the thread silently, so a caller gets
                // no callback on failure.
                if (response != null && response.getData() != null) {
                    // The count is passed as allowance and the 0/1 verdict as allowed, read from
                    // the response when the post runs on the main thread.
                    handler.post(() -> callback.onAllowanceCallback(type, response.getData().getCount(), response.getData().getAllowed()));
                }
            }
        }, "_CHECK_ALLOWANCE").start();
    }

    /**
     * Every read and write goes through the app-wide default preferences, so the flags are shared
     * with other code using them, such as the login that sets premium.
     */
    private static SharedPreferences prefs(MainActivity mainActivity) {
        return PreferenceManager.getDefaultSharedPreferences(mainActivity);
    }
}
