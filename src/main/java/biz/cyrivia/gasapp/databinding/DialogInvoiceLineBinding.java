/*
 * Binds the dialog_invoice_line layout: a NestedScrollView root with two buttons, one checkbox and
 * three AppCompatEditTexts. The inflate overloads create the view tree and defer to bind, which
 * resolves all six children by id. bind calls the private constructor only when every child is
 * found, so each public field of a returned binding is non-null. On the first missing id it stops
 * and throws an exception carrying that view's resource name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * View binding for: {@link R.layout#dialog_invoice_line}
 */
public final class DialogInvoiceLineBinding implements ViewBinding {
    /**
     * The scroll view at the top of the layout, exposed only through getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final AppCompatCheckBox cbVat;

    @NonNull
    public final AppCompatEditText etCost;

    @NonNull
    public final AppCompatEditText etDesc;

    @NonNull
    public final AppCompatEditText etQuantity;

    /**
     * Reachable only from bind, so instances always hold six found views plus the root.
     */
    private DialogInvoiceLineBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
            @NonNull AppCompatCheckBox cbVat, @NonNull AppCompatEditText etCost,
            @NonNull AppCompatEditText etDesc, @NonNull AppCompatEditText etQuantity) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.cbVat = cbVat;
        this.etCost = etCost;
        this.etDesc = etDesc;
        this.etQuantity = etQuantity;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false).
     */
    @NonNull
    public static DialogInvoiceLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so root is the layout's own top view. If attachToParent is
     * true, the view is added to parent afterwards, and parent must not be null.
     */
    @NonNull
    public static DialogInvoiceLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_invoice_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInvoiceLineBinding bind(@NonNull View rootView) {
        // After a break, holds the id of the first view that could not be found.
        int id;
        missingId: {
            // Children are checked in field order; a layout missing both etCost and etQuantity
            // reports etCost.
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

            id = R.id.cbVat;
            // The lookup result is cast to AppCompatCheckBox on assignment; a different widget
            // with this id throws ClassCastException.
            AppCompatCheckBox cbVat = ViewBindings.findChildViewById(rootView, id);
            if (cbVat == null) {
                break missingId;
            }

            id = R.id.etCost;
            AppCompatEditText etCost = ViewBindings.findChildViewById(rootView, id);
            if (etCost == null) {
                break missingId;
            }

            id = R.id.etDesc;
            AppCompatEditText etDesc = ViewBindings.findChildViewById(rootView, id);
            if (etDesc == null) {
                break missingId;
            }

            id = R.id.etQuantity;
            AppCompatEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
            if (etQuantity == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The cast fails with ClassCastException if
            // the root is not a NestedScrollView.
            return new DialogInvoiceLineBinding((NestedScrollView) rootView, btnCancel, btnConfirm,
                    cbVat, etCost, etDesc, etQuantity);
        }
        // Converts the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
