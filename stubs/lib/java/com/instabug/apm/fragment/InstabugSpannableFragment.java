// Stand-in for Instabug (not served by the registries here): only the members this app calls.
package com.instabug.apm.fragment;

/** Marks a fragment whose screen is reported under the name it returns. */
public interface InstabugSpannableFragment {
    String getInstabugName();
}
