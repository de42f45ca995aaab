/*
 * Holds the AppCompatEditText etInput, FrameLayout flInputContainer and the app's widget TextView
 * tvQuestion of an inflated listitem_form_large_input row, together with its ConstraintLayout
 * root. Both inflate overloads load the layout and pass the new root to bind, which finds each
 * child by ID and builds the holder through the private constructor, so every field is set once
 * and is non-null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemFormLargeInputBinding implements ViewBinding {
    @NonNull
    public final AppCompatEditText etInput;
    @NonNull
    public final FrameLayout flInputContainer;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvQuestion;

    private ListitemFormLargeInputBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etInput, @NonNull FrameLayout flInputContainer, @NonNull TextView tvQuestion) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.flInputContainer = flInputContainer;
        this.tvQuestion = tvQuestion;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormLargeInputBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormLargeInputBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false, so the inflater only uses viewGroup to derive layout
        // params and returns the row root rather than the parent; attaching is done by addView
        // below. attachToParent true with a null viewGroup throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_large_input, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormLargeInputBinding bind(@NonNull View view) {
        // missingId holds the ID being searched, so a null result ends the chain and the exception
        // names the first absent view; e.g. with etInput present but flInputContainer absent, the
        // message names flInputContainer and tvQuestion is never looked up.
        int missingId = R.id.etInput;
        AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.etInput);
        if (appCompatEditText != null) {
            missingId = R.id.flInputContainer;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flInputContainer);
            if (frameLayout != null) {
                missingId = R.id.tvQuestion;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion);
                if (textView != null) {
                    // The root must itself be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    return new ListitemFormLargeInputBinding((ConstraintLayout) view, appCompatEditText, frameLayout, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
