/*
 * Answers whether ANR reporting and its repro features are on. It combines the global crash
 * reporting switch, an in-memory local switch, flags persisted through crashPref, in-memory SDK
 * switches and a feature-availability check. Every derived check, including the V2 and repro ones,
 * requires isAnrEnabled to be true.
 */
package com.instabug.anr.configuration

import com.instabug.commons.preferences.crashPref
import com.instabug.crash.Constants.Preferences
import com.instabug.crash.utils.CrashReportingUtility
import com.instabug.library.core.InstabugCore

internal class AnrConfigurationProviderImpl : AnrConfigurationProvider {

    /**
     * Held only in memory and defaults to true, so it starts over with each new instance.
     */
    var anrLocallyEnabled: Boolean = true
        private set

    override var lastEarlyAnrMigrationMillis by crashPref(Preferences.LAST_EARLY_ANR_MIGRATION_MILLS)

    /**
     * The JvmName avoids a JVM signature clash: the setter of an is-prefixed property would be
     * named setAnrAvailable, the same as the overridden method below.
     */
    @set:JvmName("setAnrAvailablePref") var isAnrAvailable by crashPref(Preferences.ANR_AVAILABILITY)
        private set

    @set:JvmName("setAnrV2AvailablePref") var isAnrV2Available by crashPref(Preferences.ANR_V2_AVAILABLE)
        private set

    private var isReproScreenShotsEnabledSDK: Boolean = true

    private var isReproStepsEnabledSDK: Boolean = true

    private var isReproScreenshotsAvailable: Boolean = true

    /*
    Currently always returns 6
     */
    override fun getReproProxyAuthId(): Int = 6

    override fun isAnrEnabled(): Boolean {
        // Uses the infix and, which evaluates all three operands rather than stopping at the first
        // false.
        return CrashReportingUtility.isCrashReportingEnabled() and anrLocallyEnabled and isAnrAvailable
    }

    override fun isAnrV2Enabled(): Boolean {
        return isAnrV2Available && isAnrEnabled()
    }

    override fun setAnrLocallyEnabled(enabled: Boolean) {
        anrLocallyEnabled = enabled
    }

    override fun setAnrAvailable(available: Boolean) {
        isAnrAvailable = available
    }

    override fun setAnrV2Available(available: Boolean) {
        isAnrV2Available = available
    }

    override fun isReproScreenShotsEnabledSDK(): Boolean {
        return isReproScreenShotsEnabledSDK
    }

    override fun isReproScreenshotsEnabled(): Boolean {
        // Needs the SDK switch, screenshot availability from the crash utility, the REPRO_STEPS
        // feature flag and ANR enablement all to be true.
        return isReproScreenShotsEnabledSDK() && isReproScreenshotsAvailable() && isReproFeaturesAvailable() && isAnrEnabled()
    }

    override fun isReproScreenshotsAvailable(): Boolean {
        return CrashReportingUtility.isReproScreenshotsAvailable()
    }

    override fun isReproStepsEnabled(): Boolean {
        return isReproStepsEnabledSDK() && isReproFeaturesAvailable() && isAnrEnabled()
    }

    override fun isReproStepsEnabledSDK(): Boolean {
        return isReproStepsEnabledSDK
    }

    override fun setReproScreenShotsEnabledSDK(value: Boolean) {
        isReproScreenShotsEnabledSDK = value
    }

    override fun setReproStepsEnabledSDK(value: Boolean) {
        isReproStepsEnabledSDK = value
    }

    override fun setReproScreenshotsAvailable(value: Boolean) {
        isReproScreenshotsAvailable = value
    }

    private fun isReproFeaturesAvailable() =
        InstabugCore.isFeatureAvailable("REPRO_STEPS")

}
