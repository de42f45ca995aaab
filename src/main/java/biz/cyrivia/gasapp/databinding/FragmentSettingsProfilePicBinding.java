package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

/**
 * Represents the use of {@link androidx.viewbinding.ViewBinding} as a convenient way of
 * binding to a layout.
 */
public final class FragmentSettingsProfilePicBinding
        implements ViewBinding {

    /** Rootview.
     *
     */
    @NonNull
    private final RelativeLayout rootView;

    /** Take picture button.
     *
     */
    @NonNull
    public final AppCompatButton btnTakePic;

    /** ProfileImage container
     *
     */
    @NonNull
    public final SquareImageView ivProfileImage;

    /** Toolbar
     *
     */
    @NonNull
    public final Toolbar tbToolbar;

    /**
     * Only bind calls this, and only once all three views were found.
     */
    private FragmentSettingsProfilePicBinding(@NonNull final RelativeLayout rootView,
                                              @NonNull final AppCompatButton btnTakePic,
                                              @NonNull final SquareImageView ivProfileImage,
                                              @NonNull final Toolbar tbToolbar) {
        this.rootView = rootView;
        this.btnTakePic = btnTakePic;
        this.ivProfileImage = ivProfileImage;
        this.tbToolbar = tbToolbar;
    }

    /**
     * Returns the RelativeLayout type, so callers need no cast to reach its methods.
     */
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
    public static FragmentSettingsProfilePicBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static FragmentSettingsProfilePicBinding inflate(@NonNull final LayoutInflater inflater,
                                                            @Nullable final ViewGroup parent,
                                                            final boolean attachToParent) {
        // Passing the parent lets the inflater size the root from it without attaching. The attach
        // happens separately below, and only on request.
        final View root = inflater.inflate(R.layout.fragment_settings_profile_pic, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws NullPointerException here.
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
    public static FragmentSettingsProfilePicBinding bind(@NonNull final View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Each break skips straight to the throw. Whatever id was last assigned is the one named
        // in the message, so lookup order decides which missing view is reported.
        missingId:
        {
            id = R.id.btnTakePic;
            final AppCompatButton btnTakePic = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePic == null) {
                break missingId;
            }

            id = R.id.ivProfileImage;
            // The result is cast to SquareImageView, so a view of another type under this id
            // throws ClassCastException.
            final SquareImageView ivProfileImage = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileImage == null) {
                break missingId;
            }

            id = R.id.tbToolbar;
            final Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tbToolbar == null) {
                break missingId;
            }

            // The layout root must be a RelativeLayout or this cast throws.
            return new FragmentSettingsProfilePicBinding((RelativeLayout) rootView, btnTakePic, ivProfileImage, tbToolbar);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
