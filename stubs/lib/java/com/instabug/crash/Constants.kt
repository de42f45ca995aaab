// Stand-in for the Instabug crash-reporting SDK (not served by the registries here): only the members this app calls.
package com.instabug.crash

object Constants {
    /** Preference keys, each with its default value. */
    object Preferences {
        val LAST_EARLY_ANR_MIGRATION_MILLS = "last_early_anr_migration_millis" to 0L
        val ANR_AVAILABILITY = "anr_availability" to true
        val ANR_V2_AVAILABLE = "anr_v2_available" to false
    }
}
