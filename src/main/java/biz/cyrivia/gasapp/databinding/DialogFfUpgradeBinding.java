/*
 * Binds the dialog_ff_upgrade layout: a ConstraintLayout root, an AppCompatButton, an inner
 * ConstraintLayout, an AppCompatImageView and the app's own TextView widget. Unlike the others
 * here, it holds the root twice. The private rootView_ is what getRoot returns, and the public
 * rootView field is the same ConstraintLayout object, with no lookup by id. inflate hands the
 * inflated root to bind, which checks the three children before the root cast and tvTitle after
 * it, then calls the constructor.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * View binding for: {@link R.layout#dialog_ff_upgrade}
 */
public final class DialogFfUpgradeBinding implements ViewBinding {
    /**
     * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, which
     * bind sets to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final AppCompatButton btnUpgrade;

    @NonNull
    public final ConstraintLayout innerView;

    @NonNull
    public final AppCompatImageView ivLogo;

    /**
     * Not looked up by id; bind passes the root itself, so this is always the same reference as
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Type is the app's own widget class, not the framework TextView, so the view in the layout
     * must be of that class or bind throws ClassCastException.
     */
    @NonNull
    public final TextView tvTitle;

    private DialogFfUpgradeBinding(@NonNull ConstraintLayout rootView_,
            @NonNull AppCompatButton btnUpgrade, @NonNull ConstraintLayout innerView,
            @NonNull AppCompatImageView ivLogo, @NonNull ConstraintLayout rootView,
            @NonNull TextView tvTitle) {
        this.rootView_ = rootView_;
        this.btnUpgrade = btnUpgrade;
        this.innerView = innerView;
        this.ivLogo = ivLogo;
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    /**
     * No parent, so the root gets no LayoutParams from a container at inflate time.
     */
    @NonNull
    public static DialogFfUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so bind receives the layout root, then attaches only on
     * request. A null parent with attachToParent true throws NullPointerException.
     */
    @NonNull
    public static DialogFfUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_ff_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFfUpgradeBinding bind(@NonNull View rootView) {
        // Declared outside the block so it survives the break and names the first view not found.
        int id;
        missingId: {
            id = R.id.btnUpgrade;
            AppCompatButton btnUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
                break missingId;
            }

            id = R.id.innerView;
            ConstraintLayout innerView = ViewBindings.findChildViewById(rootView, id);
            if (innerView == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            // This cast comes before the tvTitle lookup. A root that is not a ConstraintLayout
            // therefore throws ClassCastException here, even if tvTitle is also missing.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast again here; both this argument and rootView_ refer to one object,
            // which fills both the private and the public root fields.
            return new DialogFfUpgradeBinding((ConstraintLayout) rootView, btnUpgrade, innerView,
                    ivLogo, rootView_, tvTitle);
        }
        // Only reached through a break, so id holds the first missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
