// Stand-in for the Instabug crash-reporting SDK (not served by the registries here): only the members this app calls.
package com.instabug.crash.utils;

public class CrashReportingUtility {
    /** This stand-in reports no crashes. */
    public static boolean isCrashReportingEnabled() {
        return false;
    }

    public static boolean isReproScreenshotsAvailable() {
        return false;
    }
}
