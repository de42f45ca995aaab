package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Represents the use of {@link androidx.viewbinding.ViewBinding} as a convenient way of
 * binding to a layout.
 */
public final class FragmentSettingsFormPicBinding
        implements ViewBinding {

    /** Rootview.
     *
     */
    @NonNull
    private final RelativeLayout rootView;

    /** Reset button.
     *
     */
    @NonNull
    public final AppCompatButton btnReset;

    /** Form image
     *
     */
    @NonNull
    public final AppCompatImageView ivFormImage;

    /** Toolbar
     *
     */
    @NonNull
    public final Toolbar tbToolbar;

    /**
     * Private so that bind is the only way to build one. Bind passes views only after each lookup
     * succeeded, so every public field is non-null.
     */
    private FragmentSettingsFormPicBinding(@NonNull final RelativeLayout rootView,
                                           @NonNull final AppCompatButton btnReset,
                                           @NonNull final AppCompatImageView ivFormImage,
                                           @NonNull final Toolbar tbToolbar) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.ivFormImage = ivFormImage;
        this.tbToolbar = tbToolbar;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent.
     * @param inflater Inflater
     * @return the binding
     */
    @NonNull
    public static FragmentSettingsFormPicBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static FragmentSettingsFormPicBinding inflate(@NonNull final LayoutInflater inflater,
                                                         @Nullable final ViewGroup parent,
                                                         final boolean attachToParent) {
        // The parent is given only so the inflater can build the root's layout params from it.
        // Attaching is left to the step below, so the view is added at most once.
        final View root = inflater.inflate(R.layout.fragment_settings_form_pic, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent this throws NullPointerException.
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
    public static FragmentSettingsFormPicBinding bind(@NonNull final View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // A failed lookup breaks out to the throw below while id still names that view. Lookups
        // run in field order, so only the first missing view is reported.
        missingId:
        {
            id = R.id.btnReset;
            final AppCompatButton btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.ivFormImage;
            final AppCompatImageView ivFormImage = ViewBindings.findChildViewById(rootView, id);
            if (ivFormImage == null) {
                break missingId;
            }

            id = R.id.tbToolbar;
            final Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tbToolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a RelativeLayout.
            return new FragmentSettingsFormPicBinding((RelativeLayout) rootView, btnReset, ivFormImage, tbToolbar);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
