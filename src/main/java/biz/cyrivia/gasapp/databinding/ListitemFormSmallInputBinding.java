/*
 * Holds etInput, flInputContainer and the app's widget TextView tvQuestion of an inflated
 * listitem_form_small_input row, with the same view set and lookup order as the large input row
 * but a different layout. inflate produces the root and bind resolves and stores the three
 * children, so the fields are final and non-null once built.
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

public final class ListitemFormSmallInputBinding implements ViewBinding {
    @NonNull
    public final AppCompatEditText etInput;
    @NonNull
    public final FrameLayout flInputContainer;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvQuestion;

    /**
     * Parameter names follow their types, but the assignments map them to rootView, etInput,
     * flInputContainer and tvQuestion, so callers must pass them in that order.
     */
    private ListitemFormSmallInputBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatEditText appCompatEditText, @NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.etInput = appCompatEditText;
        this.flInputContainer = frameLayout;
        this.tvQuestion = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListitemFormSmallInputBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ListitemFormSmallInputBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the row root that bind requires; the
        // optional addView afterwards gives the same result as attaching.
        View inflate = layoutInflater.inflate(R.layout.listitem_form_small_input, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ListitemFormSmallInputBinding bind(@NonNull View view) {
        // A null result from any lookup drops out of the nesting with missingId still holding the
        // ID just searched; e.g. a layout lacking only tvQuestion reports tvQuestion after the
        // other two were found.
        int missingId = R.id.etInput;
        AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.etInput);
        if (appCompatEditText != null) {
            missingId = R.id.flInputContainer;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flInputContainer);
            if (frameLayout != null) {
                missingId = R.id.tvQuestion;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvQuestion);
                if (textView != null) {
                    return new ListitemFormSmallInputBinding((ConstraintLayout) view, appCompatEditText, frameLayout, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
