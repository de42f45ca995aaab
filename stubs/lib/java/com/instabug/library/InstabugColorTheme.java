// Stand-in for Instabug (not served by the registries here): only the members this app calls.
package com.instabug.library;

public enum InstabugColorTheme {
    InstabugColorThemeLight,
    InstabugColorThemeDark
}
