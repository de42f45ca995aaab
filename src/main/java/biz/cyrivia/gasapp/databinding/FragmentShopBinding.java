package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Represents the use of {@link androidx.viewbinding.ViewBinding} as a convenient way of
 * binding to a layout.
 */
public final class FragmentShopBinding
        implements ViewBinding {

    /** Rootview.
     *
     */
    @NonNull
    private final LinearLayout rootView;

    /** Toolbar
     *
     */
    @NonNull
    public final Toolbar tbToolbar;

    /** Content
     *
     */
    @NonNull
    public final WebView wvContent;

    /**
     * Reached only through bind, after both views were found.
     */
    private FragmentShopBinding(@NonNull final LinearLayout rootView,
                                @NonNull final Toolbar tbToolbar,
                                @NonNull final WebView wvContent) {
        this.rootView = rootView;
        this.tbToolbar = tbToolbar;
        this.wvContent = wvContent;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent.
     * @param inflater Inflater
     * @return the binding
     */
    @NonNull
    public static FragmentShopBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adding it to the parent.
     * @param inflater Inflater
     * @param parent Parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the binding
     */
    @NonNull
    public static FragmentShopBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done below so that bind always
        // gets the inflated root itself.
        final View root = inflater.inflate(R.layout.fragment_shop, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views of an inflated layout.
     * @param rootView root of the inflated layout
     * @return the binding
     */
    @NonNull
    public static FragmentShopBinding bind(@NonNull final View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Breaking out leaves id set to the view that was not found. Toolbar is looked up first,
        // so if both views are missing only the toolbar is named.
        missingId:
        {
            id = R.id.tbToolbar;
            final Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tbToolbar == null) {
                break missingId;
            }

            id = R.id.wvContent;
            // The lookup casts to WebView, so another view type under this id throws
            // ClassCastException.
            final WebView wvContent = ViewBindings.findChildViewById(rootView, id);
            if (wvContent == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new FragmentShopBinding((LinearLayout) rootView, tbToolbar, wvContent);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
