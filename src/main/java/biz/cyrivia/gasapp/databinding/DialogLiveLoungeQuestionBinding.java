/*
 * Binds the dialog_live_lounge_question layout: a ConstraintLayout root with two buttons, one
 * AppCompatEditText and two AppCompatTextViews. A caller inflates the layout or passes an existing
 * tree to bind. bind looks up the five children by id in a fixed order and constructs the binding
 * only when all are present. Otherwise it throws, naming the first view it could not find. getRoot
 * returns the ConstraintLayout so the caller can set it as dialog content.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * View binding for: {@link R.layout#dialog_live_lounge_question}
 */
public final class DialogLiveLoungeQuestionBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; it is not among the ids bind searches for.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSubmit;

    @NonNull
    public final AppCompatEditText etQuestion;

    @NonNull
    public final AppCompatTextView tvNotice;

    @NonNull
    public final AppCompatTextView tvQuestion;

    /**
     * Private, so every instance comes from bind with all five children already verified non-null.
     */
    private DialogLiveLoungeQuestionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSubmit,
            @NonNull AppCompatEditText etQuestion, @NonNull AppCompatTextView tvNotice,
            @NonNull AppCompatTextView tvQuestion) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSubmit = btnSubmit;
        this.etQuestion = etQuestion;
        this.tvNotice = tvNotice;
        this.tvQuestion = tvQuestion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, leaving the root without container LayoutParams.
     */
    @NonNull
    public static DialogLiveLoungeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses attachToRoot false so bind gets the ConstraintLayout itself, then calls addView only
     * when attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static DialogLiveLoungeQuestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_live_lounge_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLiveLoungeQuestionBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so its value at the break is the missing view's id.
        int id;
        missingId: {
            // The search covers descendants of the root only; each id must belong to a view below
            // the ConstraintLayout.
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.etQuestion;
            AppCompatEditText etQuestion = ViewBindings.findChildViewById(rootView, id);
            if (etQuestion == null) {
                break missingId;
            }

            id = R.id.tvNotice;
            AppCompatTextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            // Last check. If only tvQuestion is absent, the four earlier views are found and then
            // dropped when the exception is thrown.
            id = R.id.tvQuestion;
            AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            // The root is cast only after all lookups pass; a non-ConstraintLayout root throws
            // ClassCastException.
            return new DialogLiveLoungeQuestionBinding((ConstraintLayout) rootView, btnCancel,
                    btnSubmit, etQuestion, tvNotice, tvQuestion);
        }
        // Turns the int id into its package:type/entry name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
