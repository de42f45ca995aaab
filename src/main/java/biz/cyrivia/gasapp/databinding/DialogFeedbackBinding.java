/*
 * Gives typed access to the dialog_feedback layout: a NestedScrollView root holding two buttons,
 * two AppCompatEditTexts, two FrameLayouts, a LinearLayout and an error text view. A caller either
 * inflates the layout or passes an existing tree to bind. bind resolves each child by id, in
 * declaration order, before the constructor runs. If any id is absent, it throws rather than
 * returning a partial binding, so code reading the public fields needs no null checks. getRoot
 * exposes the tree's top view for placing in a dialog.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * View binding for: {@link R.layout#dialog_feedback}
 */
public final class DialogFeedbackBinding implements ViewBinding {
    /**
     * Top view returned by getRoot; never null once bind has succeeded.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSend;

    @NonNull
    public final AppCompatEditText etEmail;

    @NonNull
    public final AppCompatEditText etMessage;

    @NonNull
    public final FrameLayout flDetails;

    @NonNull
    public final FrameLayout flEmail;

    @NonNull
    public final LinearLayout llbtnWhatsApp;

    @NonNull
    public final AppCompatTextView tvError;

    /**
     * Only bind calls this, after checking each argument for null.
     */
    private DialogFeedbackBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSend,
            @NonNull AppCompatEditText etEmail, @NonNull AppCompatEditText etMessage,
            @NonNull FrameLayout flDetails, @NonNull FrameLayout flEmail,
            @NonNull LinearLayout llbtnWhatsApp, @NonNull AppCompatTextView tvError) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSend = btnSend;
        this.etEmail = etEmail;
        this.etMessage = etMessage;
        this.flDetails = flDetails;
        this.flEmail = flEmail;
        this.llbtnWhatsApp = llbtnWhatsApp;
        this.tvError = tvError;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and attachToParent false.
     */
    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is fixed at false when inflating, so the returned view is the layout root that
     * bind expects. When attachToParent is true, the root is added to parent afterwards, and a
     * null parent then fails at addView.
     */
    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeedbackBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it identifies the view that was not found.
        int id;
        missingId: {
            // The search covers the root's descendants but not the root itself, so these ids must
            // sit below the NestedScrollView.
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSend;
            AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.etEmail;
            AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.etMessage;
            AppCompatEditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            // Each check depends only on its own id. If flDetails is missing while flEmail exists,
            // the error still names flDetails, because it is checked first.
            id = R.id.flDetails;
            FrameLayout flDetails = ViewBindings.findChildViewById(rootView, id);
            if (flDetails == null) {
                break missingId;
            }

            id = R.id.flEmail;
            FrameLayout flEmail = ViewBindings.findChildViewById(rootView, id);
            if (flEmail == null) {
                break missingId;
            }

            id = R.id.llbtnWhatsApp;
            LinearLayout llbtnWhatsApp = ViewBindings.findChildViewById(rootView, id);
            if (llbtnWhatsApp == null) {
                break missingId;
            }

            id = R.id.tvError;
            AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            // All eight lookups succeeded at this point. Casting the root to NestedScrollView
            // throws ClassCastException if the layout's top view is of another class.
            return new DialogFeedbackBinding((NestedScrollView) rootView, btnCancel, btnSend,
                    etEmail, etMessage, flDetails, flEmail, llbtnWhatsApp, tvError);
        }
        // Resolves the numeric id of the first absent view to its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
