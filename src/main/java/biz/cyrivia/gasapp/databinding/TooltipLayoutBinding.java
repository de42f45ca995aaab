/*
 * Binds the tooltip layout: a LinearLayout root holding a button, two pointer views and a main and
 * a secondary text. Both inflate overloads send the inflated root to bind. bind looks up the five
 * children in a fixed order and returns the binding only when all exist. The first missing id
 * raises a NullPointerException carrying its resource name. The pointer views are typed as plain
 * View, so any view type with those ids binds.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout 'tooltip_layout.xml'
 */
public final class TooltipLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button tooltipButton;

    public final View tooltipPointer;

    public final View tooltipPointerDown;

    public final TextView tooltipSubtext;

    public final TextView tooltipText;

    private TooltipLayoutBinding(
                LinearLayout rootView,
                Button tooltipButton,
                View tooltipPointer,
                View tooltipPointerDown,
                TextView tooltipSubtext,
                TextView tooltipText
                ) {
        this.rootView = rootView;
        this.tooltipButton = tooltipButton;
        this.tooltipPointer = tooltipPointer;
        this.tooltipPointerDown = tooltipPointerDown;
        this.tooltipSubtext = tooltipSubtext;
        this.tooltipText = tooltipText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent is handed to the inflater only for layout params, with attaching off. The root is
     * then added by addView when attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static TooltipLayoutBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no parent, the root gets no parent-derived layout params and stays detached until a
     * caller adds it somewhere.
     */
    public static TooltipLayoutBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static TooltipLayoutBinding bind(
                @NonNull View rootView) {
        // id is updated before every lookup so the exception can say which child was absent.
        int id;
        missingId: {
            id = R.id.tooltip_button;
            Button tooltipButton = ViewBindings.findChildViewById(rootView, id);
            if (tooltipButton == null) {
                break missingId;
            }

            id = R.id.tooltip_pointer;
            View tooltipPointer = ViewBindings.findChildViewById(rootView, id);
            if (tooltipPointer == null) {
                break missingId;
            }

            // Lookups stop at the first miss. For example, if tooltip_pointer is found but
            // tooltip_pointer_down is not, the message ends in ":id/tooltip_pointer_down", and
            // tooltip_subtext and tooltip_text are never searched.
            id = R.id.tooltip_pointer_down;
            View tooltipPointerDown = ViewBindings.findChildViewById(rootView, id);
            if (tooltipPointerDown == null) {
                break missingId;
            }

            id = R.id.tooltip_subtext;
            TextView tooltipSubtext = ViewBindings.findChildViewById(rootView, id);
            if (tooltipSubtext == null) {
                break missingId;
            }

            id = R.id.tooltip_text;
            TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
            if (tooltipText == null) {
                break missingId;
            }

            return new TooltipLayoutBinding((LinearLayout) rootView, tooltipButton, tooltipPointer,
            tooltipPointerDown, tooltipSubtext, tooltipText);
        }
        // getResourceName yields "package:type/entry", which is appended to the fixed prefix to
        // name the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
