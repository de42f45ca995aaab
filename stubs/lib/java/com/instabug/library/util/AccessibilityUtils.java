// Stand-in for Instabug (not served by the registries here): only the members this app calls.
package com.instabug.library.util;

public class AccessibilityUtils {
    /** This stand-in is given no Context to ask the AccessibilityManager, so it reports TalkBack off. */
    public static boolean isTalkbackEnabled() {
        return false;
    }
}
