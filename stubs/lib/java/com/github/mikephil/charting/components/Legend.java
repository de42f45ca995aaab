// Stand-in for MPAndroidChart (not served by the registries here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The key of colours and labels drawn under the chart. */
public class Legend {
    private boolean wordWrapEnabled;

    /**
     * Stored only; nothing wraps here.
     */
    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }
}
