// Stand-in for Instabug (not served by the registries here): only the members this app calls.
package com.instabug.library.core;

import com.instabug.library.InstabugColorTheme;

public class InstabugCore {
    private static InstabugColorTheme theme = InstabugColorTheme.InstabugColorThemeLight;

    /**
     * Always light here; the SDK returns the theme set.
     */
    public static InstabugColorTheme getTheme() {
        return theme;
    }

    /** Features are switched on remotely in the SDK; this stand-in has none switched on. */
    public static boolean isFeatureAvailable(String feature) {
        return false;
    }
}
