/*
 * Wraps the fragment_powerflushing_test_details layout under a NestedScrollView root. It holds a
 * next button and fifteen text fields: Before and After fields for chloride, hardness, inhibitor
 * and ph, plain fields for the same four measures, a mains field, and System Water Before and
 * After fields. Both inflate overloads end in bind. bind looks up all sixteen children by ID in
 * alphabetical field order and builds the instance only when each one is found.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPowerflushingTestDetailsBinding implements ViewBinding {
    /**
     * Private and returned by getRoot as the NestedScrollView that bind cast from the inflated
     * root.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnNext;

    /**
     * Each After field is its own view with its own ID, separate from the matching Before field
     * and from the plain field of the same measure.
     */
    @NonNull
    public final AppCompatEditText etAfterChloride;

    @NonNull
    public final AppCompatEditText etAfterHardness;

    @NonNull
    public final AppCompatEditText etAfterInhibitor;

    @NonNull
    public final AppCompatEditText etAfterPh;

    @NonNull
    public final AppCompatEditText etBeforeChloride;

    @NonNull
    public final AppCompatEditText etBeforeHardness;

    @NonNull
    public final AppCompatEditText etBeforeInhibitor;

    @NonNull
    public final AppCompatEditText etBeforePh;

    /**
     * etChloride, etHardness, etInhibitor and etPh are bound from their own IDs, distinct from the
     * Before and After fields with the same measure names.
     */
    @NonNull
    public final AppCompatEditText etChloride;

    @NonNull
    public final AppCompatEditText etHardness;

    @NonNull
    public final AppCompatEditText etInhibitor;

    @NonNull
    public final AppCompatEditText etMains;

    @NonNull
    public final AppCompatEditText etPh;

    /**
     * The System Water fields are ordered After before Before, alphabetically, and bind checks
     * them in that same order.
     */
    @NonNull
    public final AppCompatEditText etSystemWaterAfter;

    @NonNull
    public final AppCompatEditText etSystemWaterBefore;

    /**
     * Parameters follow the fields' alphabetical order, and bind passes arguments positionally in
     * that order. Fifteen of them share the AppCompatEditText type, so swapping two arguments
     * would compile yet wire a value's field to the wrong view.
     */
    private FragmentPowerflushingTestDetailsBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatButton btnNext,
            @NonNull AppCompatEditText etAfterChloride, @NonNull AppCompatEditText etAfterHardness,
            @NonNull AppCompatEditText etAfterInhibitor, @NonNull AppCompatEditText etAfterPh,
            @NonNull AppCompatEditText etBeforeChloride, @NonNull AppCompatEditText etBeforeHardness,
            @NonNull AppCompatEditText etBeforeInhibitor, @NonNull AppCompatEditText etBeforePh,
            @NonNull AppCompatEditText etChloride, @NonNull AppCompatEditText etHardness,
            @NonNull AppCompatEditText etInhibitor, @NonNull AppCompatEditText etMains,
            @NonNull AppCompatEditText etPh, @NonNull AppCompatEditText etSystemWaterAfter,
            @NonNull AppCompatEditText etSystemWaterBefore) {
        // Each field is assigned exactly once here and is final afterwards, so a binding always
        // refers to the same views.
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.etAfterChloride = etAfterChloride;
        this.etAfterHardness = etAfterHardness;
        this.etAfterInhibitor = etAfterInhibitor;
        this.etAfterPh = etAfterPh;
        this.etBeforeChloride = etBeforeChloride;
        this.etBeforeHardness = etBeforeHardness;
        this.etBeforeInhibitor = etBeforeInhibitor;
        this.etBeforePh = etBeforePh;
        this.etChloride = etChloride;
        this.etHardness = etHardness;
        this.etInhibitor = etInhibitor;
        this.etMains = etMains;
        this.etPh = etPh;
        this.etSystemWaterAfter = etSystemWaterAfter;
        this.etSystemWaterBefore = etSystemWaterBefore;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the NestedScrollView that bind cast, the view passed into bind, never a parent.
        return rootView;
    }

    @NonNull
    public static FragmentPowerflushingTestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is returned detached with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPowerflushingTestDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with false even when attaching, so the returned view is the layout root that
        // bind needs. Passing true to the inflater would return parent instead.
        View root = inflater.inflate(R.layout.fragment_powerflushing_test_details, parent, false);
        // When true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPowerflushingTestDetailsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails and breaks out, id still
        // holds that view's ID for the exception. Only the first missing view in this order is
        // reported: with etBeforePh and etSystemWaterBefore both absent, the message names
        // etBeforePh.
        int id = R.id.btnNext;
        missingId: {
            AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.etAfterChloride;
            AppCompatEditText etAfterChloride = ViewBindings.findChildViewById(rootView, id);
            if (etAfterChloride == null) {
                break missingId;
            }

            id = R.id.etAfterHardness;
            AppCompatEditText etAfterHardness = ViewBindings.findChildViewById(rootView, id);
            if (etAfterHardness == null) {
                break missingId;
            }

            id = R.id.etAfterInhibitor;
            AppCompatEditText etAfterInhibitor = ViewBindings.findChildViewById(rootView, id);
            if (etAfterInhibitor == null) {
                break missingId;
            }

            id = R.id.etAfterPh;
            AppCompatEditText etAfterPh = ViewBindings.findChildViewById(rootView, id);
            if (etAfterPh == null) {
                break missingId;
            }

            id = R.id.etBeforeChloride;
            AppCompatEditText etBeforeChloride = ViewBindings.findChildViewById(rootView, id);
            if (etBeforeChloride == null) {
                break missingId;
            }

            id = R.id.etBeforeHardness;
            AppCompatEditText etBeforeHardness = ViewBindings.findChildViewById(rootView, id);
            if (etBeforeHardness == null) {
                break missingId;
            }

            id = R.id.etBeforeInhibitor;
            AppCompatEditText etBeforeInhibitor = ViewBindings.findChildViewById(rootView, id);
            if (etBeforeInhibitor == null) {
                break missingId;
            }

            id = R.id.etBeforePh;
            AppCompatEditText etBeforePh = ViewBindings.findChildViewById(rootView, id);
            if (etBeforePh == null) {
                break missingId;
            }

            id = R.id.etChloride;
            AppCompatEditText etChloride = ViewBindings.findChildViewById(rootView, id);
            if (etChloride == null) {
                break missingId;
            }

            id = R.id.etHardness;
            AppCompatEditText etHardness = ViewBindings.findChildViewById(rootView, id);
            if (etHardness == null) {
                break missingId;
            }

            id = R.id.etInhibitor;
            AppCompatEditText etInhibitor = ViewBindings.findChildViewById(rootView, id);
            if (etInhibitor == null) {
                break missingId;
            }

            id = R.id.etMains;
            AppCompatEditText etMains = ViewBindings.findChildViewById(rootView, id);
            if (etMains == null) {
                break missingId;
            }

            id = R.id.etPh;
            AppCompatEditText etPh = ViewBindings.findChildViewById(rootView, id);
            if (etPh == null) {
                break missingId;
            }

            id = R.id.etSystemWaterAfter;
            AppCompatEditText etSystemWaterAfter = ViewBindings.findChildViewById(rootView, id);
            if (etSystemWaterAfter == null) {
                break missingId;
            }

            id = R.id.etSystemWaterBefore;
            AppCompatEditText etSystemWaterBefore = ViewBindings.findChildViewById(rootView, id);
            if (etSystemWaterBefore == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. The cast assumes a NestedScrollView
            // root; any other root type throws ClassCastException here.
            return new FragmentPowerflushingTestDetailsBinding((NestedScrollView) rootView, btnNext, etAfterChloride,
                    etAfterHardness, etAfterInhibitor, etAfterPh, etBeforeChloride, etBeforeHardness, etBeforeInhibitor,
                    etBeforePh, etChloride, etHardness, etInhibitor, etMains, etPh, etSystemWaterAfter,
                    etSystemWaterBefore);
        }
        // The message gives the full resource name, for example "biz.cyrivia.gasapp:id/etMains".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
