package biz.cyrivia.gasapp.fragment;

import androidx.fragment.app.Fragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;

/**
 * A base fragment class that provides a page title
 * this is abstract because it is only a blueprint
 */

public abstract class BaseNavFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Each concrete fragment supplies its own title; there is no default implementation.
     */
    public abstract String getPageTitle();
}
