/*
 * Wraps the view tree inflated from dialog_quote_details and exposes twenty-four of its views as
 * non-null typed fields. These are two buttons, four text inputs, four numbered sets of
 * RelativeLayout, image view and image button, three spinners, a switch, a linear layout and a
 * text view. inflate builds the tree and calls bind, which resolves all twenty-four ids beneath
 * the root in a fixed order. bind either returns a complete binding or throws NullPointerException
 * naming the first id it could not find. Nothing in the binding changes after construction.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * All fields are final and public, assigned once by the private constructor, and holding an
 * instance keeps the whole view tree reachable.
 */
public final class DialogQuoteDetailsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final AppCompatEditText etJobDescription;

    @NonNull
    public final AppCompatEditText etOtherText;

    /**
     * Declared as plain EditText, unlike the other text inputs, so bind accepts any EditText
     * subclass with this id. A view of another class with this id makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final EditText etPaymentTerms;

    @NonNull
    public final AppCompatEditText etQuotePrice;

    /**
     * The four ibBeforeReupload fields, like the ivPhoto and rlPhoto fields below, are numbered 1
     * to 4 and looked up separately. The binding offers no array or index over them, so code
     * working on them by number must pick the field itself.
     */
    @NonNull
    public final AppCompatImageButton ibBeforeReupload1;

    @NonNull
    public final AppCompatImageButton ibBeforeReupload2;

    @NonNull
    public final AppCompatImageButton ibBeforeReupload3;

    @NonNull
    public final AppCompatImageButton ibBeforeReupload4;

    @NonNull
    public final AppCompatImageView ivPhoto1;

    @NonNull
    public final AppCompatImageView ivPhoto2;

    @NonNull
    public final AppCompatImageView ivPhoto3;

    @NonNull
    public final AppCompatImageView ivPhoto4;

    /**
     * Looked up like any other view; the binding only stores this layout and does not show, hide
     * or fill it.
     */
    @NonNull
    public final LinearLayout llOther;

    @NonNull
    public final RelativeLayout rlPhoto1;

    @NonNull
    public final RelativeLayout rlPhoto2;

    @NonNull
    public final RelativeLayout rlPhoto3;

    @NonNull
    public final RelativeLayout rlPhoto4;

    @NonNull
    public final AppCompatSpinner spJobType;

    @NonNull
    public final AppCompatSpinner spPresent;

    @NonNull
    public final AppCompatSpinner spValidFor;

    /**
     * Typed as SwitchCompat, so the layout element with id swVat must be that class or a subclass
     * of it.
     */
    @NonNull
    public final SwitchCompat swVat;

    @NonNull
    public final AppCompatTextView tvOtherText;

    /**
     * The parameter order matches the single call in bind. Several parameters share a type, so
     * swapping two of them would still compile but bind the wrong view to a field.
     */
    private DialogQuoteDetailsBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
            @NonNull AppCompatEditText etJobDescription, @NonNull AppCompatEditText etOtherText,
            @NonNull EditText etPaymentTerms, @NonNull AppCompatEditText etQuotePrice,
            @NonNull AppCompatImageButton ibBeforeReupload1,
            @NonNull AppCompatImageButton ibBeforeReupload2,
            @NonNull AppCompatImageButton ibBeforeReupload3,
            @NonNull AppCompatImageButton ibBeforeReupload4, @NonNull AppCompatImageView ivPhoto1,
            @NonNull AppCompatImageView ivPhoto2, @NonNull AppCompatImageView ivPhoto3,
            @NonNull AppCompatImageView ivPhoto4, @NonNull LinearLayout llOther,
            @NonNull RelativeLayout rlPhoto1, @NonNull RelativeLayout rlPhoto2,
            @NonNull RelativeLayout rlPhoto3, @NonNull RelativeLayout rlPhoto4,
            @NonNull AppCompatSpinner spJobType, @NonNull AppCompatSpinner spPresent,
            @NonNull AppCompatSpinner spValidFor, @NonNull SwitchCompat swVat,
            @NonNull AppCompatTextView tvOtherText) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etJobDescription = etJobDescription;
        this.etOtherText = etOtherText;
        this.etPaymentTerms = etPaymentTerms;
        this.etQuotePrice = etQuotePrice;
        this.ibBeforeReupload1 = ibBeforeReupload1;
        this.ibBeforeReupload2 = ibBeforeReupload2;
        this.ibBeforeReupload3 = ibBeforeReupload3;
        this.ibBeforeReupload4 = ibBeforeReupload4;
        this.ivPhoto1 = ivPhoto1;
        this.ivPhoto2 = ivPhoto2;
        this.ivPhoto3 = ivPhoto3;
        this.ivPhoto4 = ivPhoto4;
        this.llOther = llOther;
        this.rlPhoto1 = rlPhoto1;
        this.rlPhoto2 = rlPhoto2;
        this.rlPhoto3 = rlPhoto3;
        this.rlPhoto4 = rlPhoto4;
        this.spJobType = spJobType;
        this.spPresent = spPresent;
        this.spValidFor = spValidFor;
        this.swVat = swVat;
        this.tvOtherText = tvOtherText;
    }

    /**
     * Returns the root handed to bind, typed as NestedScrollView rather than View.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuoteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so layout params on the root element are not applied and the
        // tree is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuoteDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; passing parent only supplies it for building the
        // root's layout params.
        View root = inflater.inflate(R.layout.dialog_quote_details, parent, false);
        // attachToParent true with a null parent fails at addView, so callers that attach must
        // pass a real ViewGroup.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQuoteDetailsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // If iv_photo3 and swVat are both absent, the sequence stops at iv_photo3 and swVat is
        // never searched, so only iv_photo3 appears in the message.
        missingId: {
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.etJobDescription;
            AppCompatEditText etJobDescription = ViewBindings.findChildViewById(rootView, id);
            if (etJobDescription == null) {
                break missingId;
            }

            id = R.id.etOtherText;
            AppCompatEditText etOtherText = ViewBindings.findChildViewById(rootView, id);
            if (etOtherText == null) {
                break missingId;
            }

            id = R.id.etPaymentTerms;
            EditText etPaymentTerms = ViewBindings.findChildViewById(rootView, id);
            if (etPaymentTerms == null) {
                break missingId;
            }

            id = R.id.etQuotePrice;
            AppCompatEditText etQuotePrice = ViewBindings.findChildViewById(rootView, id);
            if (etQuotePrice == null) {
                break missingId;
            }

            // These resource ids use underscores (ib_before_reupload1) while the fields use camel
            // case (ibBeforeReupload1). Renaming an id in the layout means changing the R.id
            // reference here, not the field name.
            id = R.id.ib_before_reupload1;
            AppCompatImageButton ibBeforeReupload1 = ViewBindings.findChildViewById(rootView, id);
            if (ibBeforeReupload1 == null) {
                break missingId;
            }

            id = R.id.ib_before_reupload2;
            AppCompatImageButton ibBeforeReupload2 = ViewBindings.findChildViewById(rootView, id);
            if (ibBeforeReupload2 == null) {
                break missingId;
            }

            id = R.id.ib_before_reupload3;
            AppCompatImageButton ibBeforeReupload3 = ViewBindings.findChildViewById(rootView, id);
            if (ibBeforeReupload3 == null) {
                break missingId;
            }

            id = R.id.ib_before_reupload4;
            AppCompatImageButton ibBeforeReupload4 = ViewBindings.findChildViewById(rootView, id);
            if (ibBeforeReupload4 == null) {
                break missingId;
            }

            // The photo image views follow the same mapping, iv_photo1 to ivPhoto1, as do the
            // rl_photo ids further down.
            id = R.id.iv_photo1;
            AppCompatImageView ivPhoto1 = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto1 == null) {
                break missingId;
            }

            id = R.id.iv_photo2;
            AppCompatImageView ivPhoto2 = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto2 == null) {
                break missingId;
            }

            id = R.id.iv_photo3;
            AppCompatImageView ivPhoto3 = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto3 == null) {
                break missingId;
            }

            id = R.id.iv_photo4;
            AppCompatImageView ivPhoto4 = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoto4 == null) {
                break missingId;
            }

            id = R.id.llOther;
            LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
            if (llOther == null) {
                break missingId;
            }

            id = R.id.rl_photo1;
            RelativeLayout rlPhoto1 = ViewBindings.findChildViewById(rootView, id);
            if (rlPhoto1 == null) {
                break missingId;
            }

            id = R.id.rl_photo2;
            RelativeLayout rlPhoto2 = ViewBindings.findChildViewById(rootView, id);
            if (rlPhoto2 == null) {
                break missingId;
            }

            id = R.id.rl_photo3;
            RelativeLayout rlPhoto3 = ViewBindings.findChildViewById(rootView, id);
            if (rlPhoto3 == null) {
                break missingId;
            }

            id = R.id.rl_photo4;
            RelativeLayout rlPhoto4 = ViewBindings.findChildViewById(rootView, id);
            if (rlPhoto4 == null) {
                break missingId;
            }

            // From here the ids are camel case again and match the field names exactly.
            id = R.id.spJobType;
            AppCompatSpinner spJobType = ViewBindings.findChildViewById(rootView, id);
            if (spJobType == null) {
                break missingId;
            }

            id = R.id.spPresent;
            AppCompatSpinner spPresent = ViewBindings.findChildViewById(rootView, id);
            if (spPresent == null) {
                break missingId;
            }

            id = R.id.spValidFor;
            AppCompatSpinner spValidFor = ViewBindings.findChildViewById(rootView, id);
            if (spValidFor == null) {
                break missingId;
            }

            id = R.id.swVat;
            SwitchCompat swVat = ViewBindings.findChildViewById(rootView, id);
            if (swVat == null) {
                break missingId;
            }

            id = R.id.tvOtherText;
            AppCompatTextView tvOtherText = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherText == null) {
                break missingId;
            }

            // Reached only after all twenty-four views were found. The root cast throws
            // ClassCastException if the layout's top element is not a NestedScrollView.
            return new DialogQuoteDetailsBinding((NestedScrollView) rootView, btnCancel, btnConfirm,
                    etJobDescription, etOtherText, etPaymentTerms, etQuotePrice,
                    ibBeforeReupload1, ibBeforeReupload2, ibBeforeReupload3, ibBeforeReupload4,
                    ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4, llOther, rlPhoto1, rlPhoto2, rlPhoto3,
                    rlPhoto4, spJobType, spPresent, spValidFor, swVat, tvOtherText);
        }
        // getResourceName turns the numeric id into a package:type/entry string, so a missing
        // tvOtherText yields a message ending in :id/tvOtherText.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means every value bind returns satisfies its
        // NonNull annotation.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
