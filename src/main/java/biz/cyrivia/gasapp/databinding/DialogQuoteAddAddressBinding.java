/*
 * Wraps the view tree inflated from the dialog_quote_add_address layout and exposes five buttons
 * and five text fields as non-null typed fields. inflate builds the tree and passes its root to
 * bind, and bind can also be called directly on a tree that already exists. bind resolves every id
 * beneath the root and either returns a fully populated binding or throws. The constructor is
 * private, so no instance exists with a view missing.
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

/**
 * Every field is final and set once in the constructor, and holding an instance keeps the whole
 * view tree reachable.
 */
public final class DialogQuoteAddAddressBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final AppCompatButton btnFromContacts;

    @NonNull
    public final AppCompatButton btnFromCustomerList;

    @NonNull
    public final AppCompatButton btnLookupPostcode;

    @NonNull
    public final AppCompatEditText etAddress1;

    @NonNull
    public final AppCompatEditText etAddress2;

    @NonNull
    public final AppCompatEditText etCity;

    @NonNull
    public final AppCompatEditText etCounty;

    @NonNull
    public final AppCompatEditText etPostCode;

    private DialogQuoteAddAddressBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
            @NonNull AppCompatButton btnFromContacts, @NonNull AppCompatButton btnFromCustomerList,
            @NonNull AppCompatButton btnLookupPostcode, @NonNull AppCompatEditText etAddress1,
            @NonNull AppCompatEditText etAddress2, @NonNull AppCompatEditText etCity,
            @NonNull AppCompatEditText etCounty, @NonNull AppCompatEditText etPostCode) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnFromContacts = btnFromContacts;
        this.btnFromCustomerList = btnFromCustomerList;
        this.btnLookupPostcode = btnLookupPostcode;
        this.etAddress1 = etAddress1;
        this.etAddress2 = etAddress2;
        this.etCity = etCity;
        this.etCounty = etCounty;
        this.etPostCode = etPostCode;
    }

    /**
     * Returns the root that bind was given, typed as NestedScrollView rather than View so callers
     * need no cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuoteAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the tree is inflated detached, and the layout params on the layout's root
        // element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuoteAddAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. parent is passed only so the inflater can build the
        // root's layout params from it, and attaching happens below. Passing attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_quote_add_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a lookup fails the root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static DialogQuoteAddAddressBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // A break leaves the labeled block, skipping the return and falling through to the error
        // path below. Only the return inside the block completes normally, so at the error path id
        // holds the lookup that failed.
        missingId: {
            id = R.id.btnCancel;
            // findChildViewById searches below rootView, and the assignment casts to the declared
            // type. A view with this id but an unrelated class therefore throws ClassCastException
            // instead of breaking out.
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btnFromContacts;
            AppCompatButton btnFromContacts = ViewBindings.findChildViewById(rootView, id);
            if (btnFromContacts == null) {
                break missingId;
            }

            id = R.id.btnFromCustomerList;
            AppCompatButton btnFromCustomerList = ViewBindings.findChildViewById(rootView, id);
            if (btnFromCustomerList == null) {
                break missingId;
            }

            id = R.id.btnLookupPostcode;
            AppCompatButton btnLookupPostcode = ViewBindings.findChildViewById(rootView, id);
            if (btnLookupPostcode == null) {
                break missingId;
            }

            id = R.id.etAddress1;
            AppCompatEditText etAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (etAddress1 == null) {
                break missingId;
            }

            id = R.id.etAddress2;
            AppCompatEditText etAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (etAddress2 == null) {
                break missingId;
            }

            id = R.id.etCity;
            AppCompatEditText etCity = ViewBindings.findChildViewById(rootView, id);
            if (etCity == null) {
                break missingId;
            }

            id = R.id.etCounty;
            AppCompatEditText etCounty = ViewBindings.findChildViewById(rootView, id);
            if (etCounty == null) {
                break missingId;
            }

            id = R.id.etPostCode;
            AppCompatEditText etPostCode = ViewBindings.findChildViewById(rootView, id);
            if (etPostCode == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a NestedScrollView, even after
            // all ten lookups succeeded.
            return new DialogQuoteAddAddressBinding((NestedScrollView) rootView, btnCancel,
                    btnConfirm, btnFromContacts, btnFromCustomerList, btnLookupPostcode, etAddress1,
                    etAddress2, etCity, etCounty, etPostCode);
        }
        // getResourceName yields the package:type/entry form, so a missing etCity produces a
        // message ending in :id/etCity.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
