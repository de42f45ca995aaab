// Stand-in for Instabug (not served by the registries here): only the members this app calls.
package com.instabug.apm;

public class APM {
    private static boolean fragmentSpansEnabled;

    public static void setFragmentSpansEnabled(boolean enabled) {
        fragmentSpansEnabled = enabled;
    }
}
