/*
 * Holds typed references to the views of the dialog_exploding_progress_dialog layout: a
 * LinearLayout root, a nested horizontal LinearLayout, two ProgressBars and two TextViews. Both
 * inflate overloads end in bind, which looks up each child by id and only then calls the private
 * constructor. A caller therefore gets either an instance with all five child references set or an
 * exception that names the first view it could not find. getRoot returns the inflated root, which
 * the caller installs as the dialog's content.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * View binding for: {@link R.layout#dialog_exploding_progress_dialog}
 */
public final class DialogExplodingProgressDialogBinding implements ViewBinding {
    /**
     * Top of the inflated tree; it is private and is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llProgressHorizontal;

    @NonNull
    public final ProgressBar pbBarProgress;

    @NonNull
    public final ProgressBar pbSpinnerProgress;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvPercentage;

    /**
     * The constructor is private, so bind is the only way to build an instance, and bind passes
     * only references it has already checked for null.
     */
    private DialogExplodingProgressDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llProgressHorizontal, @NonNull ProgressBar pbBarProgress,
            @NonNull ProgressBar pbSpinnerProgress, @NonNull TextView tvMessage,
            @NonNull TextView tvPercentage) {
        this.rootView = rootView;
        this.llProgressHorizontal = llProgressHorizontal;
        this.pbBarProgress = pbBarProgress;
        this.pbSpinnerProgress = pbSpinnerProgress;
        this.tvMessage = tvMessage;
        this.tvPercentage = tvPercentage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout_ attributes from the XML get no LayoutParams from
     * a container until the view is added somewhere.
     */
    @NonNull
    public static DialogExplodingProgressDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then adds the view itself, so bind receives the layout
     * root rather than the parent that inflate would return on attach. Passing true with a null
     * parent throws NullPointerException at addView.
     */
    @NonNull
    public static DialogExplodingProgressDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_exploding_progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExplodingProgressDialogBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block and set before each lookup, so after any break
        // it holds the id of the view that was not found.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss, so if llProgressHorizontal and
            // tvPercentage are both absent, only llProgressHorizontal is reported.
            id = R.id.llProgressHorizontal;
            LinearLayout llProgressHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (llProgressHorizontal == null) {
                break missingId;
            }

            id = R.id.pbBarProgress;
            ProgressBar pbBarProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbBarProgress == null) {
                break missingId;
            }

            id = R.id.pbSpinnerProgress;
            ProgressBar pbSpinnerProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbSpinnerProgress == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvPercentage;
            TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
            if (tvPercentage == null) {
                break missingId;
            }

            // The cast runs only after every lookup succeeds, so a root that is not a LinearLayout
            // gives ClassCastException rather than the missing-view error.
            return new DialogExplodingProgressDialogBinding((LinearLayout) rootView,
                    llProgressHorizontal, pbBarProgress, pbSpinnerProgress, tvMessage,
                    tvPercentage);
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view instead of giving a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
