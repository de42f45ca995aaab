/*
 * Wraps the view tree inflated from dialog_reminder_analyser and exposes twelve of its views as
 * non-null typed fields: three buttons, three text inputs, four text views and two plain View
 * dividers. inflate creates the tree from the layout and passes its root to bind. bind looks up
 * each id below the root and returns a binding only if all twelve exist; otherwise it reports the
 * first missing id through a NullPointerException. The root itself is reachable only through
 * getRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Fields are final and set once, and the class only holds the views without changing them.
 */
public final class DialogReminderAnalyserBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnBluetooth;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnDone;

    @NonNull
    public final AppCompatEditText etMake;

    @NonNull
    public final AppCompatEditText etModel;

    @NonNull
    public final AppCompatEditText etSerial;

    @NonNull
    public final AppCompatTextView tvMake;

    @NonNull
    public final AppCompatTextView tvModel;

    @NonNull
    public final AppCompatTextView tvSerial;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * vBottomDivider and vTopDivider are typed as plain View, so bind accepts any view class under
     * these ids and never fails a cast on them.
     */
    @NonNull
    public final View vBottomDivider;

    @NonNull
    public final View vTopDivider;

    /**
     * Called only from bind after every lookup returned a view, so no field is ever null.
     */
    private DialogReminderAnalyserBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnBluetooth, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnDone, @NonNull AppCompatEditText etMake,
            @NonNull AppCompatEditText etModel, @NonNull AppCompatEditText etSerial,
            @NonNull AppCompatTextView tvMake, @NonNull AppCompatTextView tvModel,
            @NonNull AppCompatTextView tvSerial, @NonNull AppCompatTextView tvTitle,
            @NonNull View vBottomDivider, @NonNull View vTopDivider) {
        this.rootView = rootView;
        this.btnBluetooth = btnBluetooth;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
        this.etMake = etMake;
        this.etModel = etModel;
        this.etSerial = etSerial;
        this.tvMake = tvMake;
        this.tvModel = tvModel;
        this.tvSerial = tvSerial;
        this.tvTitle = tvTitle;
        this.vBottomDivider = vBottomDivider;
        this.vTopDivider = vTopDivider;
    }

    /**
     * Overrides the View-typed ViewBinding method with a NestedScrollView return, which is the
     * object bind was given.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReminderAnalyserBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the tree is inflated detached and the root layout params from the layout
        // file are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReminderAnalyserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater. It happens below only when attachToParent is
        // true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_reminder_analyser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a failing lookup throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static DialogReminderAnalyserBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Lookup order runs from btnBluetooth first to vTopDivider last. If both tvTitle and
        // vTopDivider are absent, the block exits at tvTitle and vTopDivider is never searched.
        missingId: {
            id = R.id.btnBluetooth;
            AppCompatButton btnBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (btnBluetooth == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnDone;
            AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.etMake;
            AppCompatEditText etMake = ViewBindings.findChildViewById(rootView, id);
            if (etMake == null) {
                break missingId;
            }

            id = R.id.etModel;
            AppCompatEditText etModel = ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
                break missingId;
            }

            id = R.id.etSerial;
            AppCompatEditText etSerial = ViewBindings.findChildViewById(rootView, id);
            if (etSerial == null) {
                break missingId;
            }

            id = R.id.tvMake;
            AppCompatTextView tvMake = ViewBindings.findChildViewById(rootView, id);
            if (tvMake == null) {
                break missingId;
            }

            id = R.id.tvModel;
            AppCompatTextView tvModel = ViewBindings.findChildViewById(rootView, id);
            if (tvModel == null) {
                break missingId;
            }

            id = R.id.tvSerial;
            AppCompatTextView tvSerial = ViewBindings.findChildViewById(rootView, id);
            if (tvSerial == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vBottomDivider;
            View vBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (vBottomDivider == null) {
                break missingId;
            }

            id = R.id.vTopDivider;
            View vTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (vTopDivider == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a NestedScrollView; otherwise this
            // throws ClassCastException even after all child lookups succeeded.
            return new DialogReminderAnalyserBinding((NestedScrollView) rootView, btnBluetooth,
                    btnCancel, btnDone, etMake, etModel, etSerial, tvMake, tvModel, tvSerial,
                    tvTitle, vBottomDivider, vTopDivider);
        }
        // getResourceName gives the package:type/entry form, so a missing btnDone produces
        // "Missing required view with ID: " followed by a name ending in :id/btnDone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
