/*
 * Wraps the view tree inflated from dialog_quote_boiler_details, exposing its two buttons and
 * three spinners as non-null typed fields. inflate builds the tree with the given inflater and
 * passes the root to bind. bind resolves each id beneath that root and returns a binding only when
 * all five are present; otherwise it throws NullPointerException naming the first absent id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class DialogQuoteBoilerDetailsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final AppCompatSpinner spBoilerBrand;

    @NonNull
    public final AppCompatSpinner spFilter;

    @NonNull
    public final AppCompatSpinner spWarranty;

    /**
     * Private, and reached only from bind once every lookup has returned a view.
     */
    private DialogQuoteBoilerDetailsBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
            @NonNull AppCompatSpinner spBoilerBrand, @NonNull AppCompatSpinner spFilter,
            @NonNull AppCompatSpinner spWarranty) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.spBoilerBrand = spBoilerBrand;
        this.spFilter = spFilter;
        this.spWarranty = spWarranty;
    }

    /**
     * Returns the same NestedScrollView reference that bind received.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuoteBoilerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and attachToParent false, so the result is
        // detached and the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuoteBoilerDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_quote_boiler_details, parent, false);
        // When true, parent must be non-null, and the root is added with addView after inflation
        // rather than by the inflater.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQuoteBoilerDetailsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Lookups run in the order the fields are declared, so when several views are absent only
        // the first is reported. With spFilter and spWarranty both missing, the message names
        // spFilter and spWarranty is never searched.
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

            id = R.id.spBoilerBrand;
            AppCompatSpinner spBoilerBrand = ViewBindings.findChildViewById(rootView, id);
            if (spBoilerBrand == null) {
                break missingId;
            }

            id = R.id.spFilter;
            AppCompatSpinner spFilter = ViewBindings.findChildViewById(rootView, id);
            if (spFilter == null) {
                break missingId;
            }

            id = R.id.spWarranty;
            AppCompatSpinner spWarranty = ViewBindings.findChildViewById(rootView, id);
            if (spWarranty == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The root cast requires the layout's
            // top element to be a NestedScrollView.
            return new DialogQuoteBoilerDetailsBinding((NestedScrollView) rootView, btnCancel,
                    btnConfirm, spBoilerBrand, spFilter, spWarranty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
