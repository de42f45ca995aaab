// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.settings;

public class SurveysSettings {
    /** True only for an app installed from the store; never the case here. */
    public static boolean isAppLive() {
        return false;
    }
}
