/*
 * Binds a navigation tab layout made of an icon and a label inside a LinearLayout root that also
 * carries the tab's own id. Both inflate overloads pass the inflated root to bind. bind resolves
 * nav_icon and then nav_label, throwing a NullPointerException that names the first missing one.
 * After that it casts the root to serve as navTab.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout 'nav_tab.xml'
 */
public final class NavTabBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView navIcon;

    public final AppCompatTextView navLabel;

    /**
     * Same view as rootView; bind casts the root instead of searching for it among its children.
     */
    public final LinearLayout navTab;

    private NavTabBinding(
                LinearLayout rootView,
                AppCompatImageView navIcon,
                AppCompatTextView navLabel,
                LinearLayout navTab
                ) {
        this.rootView = rootView;
        this.navIcon = navIcon;
        this.navLabel = navLabel;
        this.navTab = navTab;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater uses parent only for layout params. The root is attached later with addView
     * when requested, so a null parent with attachToParent true throws.
     */
    @NonNull
    public static NavTabBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.nav_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavTabBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static NavTabBinding bind(
                @NonNull View rootView) {
        // id always names the lookup in progress. A tab whose label is missing therefore produces
        // a message ending in ":id/nav_label".
        int id;
        missingId: {
            id = R.id.nav_icon;
            AppCompatImageView navIcon = ViewBindings.findChildViewById(rootView, id);
            if (navIcon == null) {
                break missingId;
            }

            id = R.id.nav_label;
            AppCompatTextView navLabel = ViewBindings.findChildViewById(rootView, id);
            if (navLabel == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so missing children are
            // reported before any ClassCastException for a wrong root type.
            LinearLayout navTab = (LinearLayout) rootView;

            return new NavTabBinding((LinearLayout) rootView, navIcon, navLabel, navTab);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
