// Stand-in for the Instabug crash-reporting SDK (not served by the registries here): only the members this app calls.
package com.instabug.anr.configuration

interface AnrConfigurationProvider {
    var lastEarlyAnrMigrationMillis: Long

    fun getReproProxyAuthId(): Int
    fun isAnrEnabled(): Boolean
    fun isAnrV2Enabled(): Boolean
    fun setAnrLocallyEnabled(enabled: Boolean)
    fun setAnrAvailable(available: Boolean)
    fun setAnrV2Available(available: Boolean)
    fun isReproScreenShotsEnabledSDK(): Boolean
    fun isReproScreenshotsEnabled(): Boolean
    fun isReproScreenshotsAvailable(): Boolean
    fun isReproStepsEnabled(): Boolean
    fun isReproStepsEnabledSDK(): Boolean
    fun setReproScreenShotsEnabledSDK(value: Boolean)
    fun setReproStepsEnabledSDK(value: Boolean)
    fun setReproScreenshotsAvailable(value: Boolean)
}
