/*
 * Wraps the fragment_payment_details layout and holds final, typed references to its save button,
 * seven text fields and toolbar under a LinearLayout root. Both inflate overloads end in bind.
 * bind looks up each child by ID in a fixed order and builds the instance only when all nine are
 * found. Otherwise it throws, naming the first ID it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPaymentDetailsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as LinearLayout so callers get the
     * concrete layout class without casting.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final AppCompatEditText etAccountName;

    @NonNull
    public final AppCompatEditText etAccountNumber;

    @NonNull
    public final AppCompatEditText etBankName;

    @NonNull
    public final AppCompatEditText etPaymentTerms;

    /**
     * The three sort-code parts are separate views with their own IDs; each is looked up on its
     * own in bind, and any one missing fails the whole bind.
     */
    @NonNull
    public final AppCompatEditText etSortCode1;

    @NonNull
    public final AppCompatEditText etSortCode2;

    @NonNull
    public final AppCompatEditText etSortCode3;

    @NonNull
    public final Toolbar tbToolbar;

    private FragmentPaymentDetailsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnSave,
            @NonNull AppCompatEditText etAccountName, @NonNull AppCompatEditText etAccountNumber,
            @NonNull AppCompatEditText etBankName, @NonNull AppCompatEditText etPaymentTerms,
            @NonNull AppCompatEditText etSortCode1, @NonNull AppCompatEditText etSortCode2,
            @NonNull AppCompatEditText etSortCode3, @NonNull Toolbar tbToolbar) {
        // The constructor is private, so instances come only from bind, which has already checked
        // every argument against null before calling it.
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.etAccountName = etAccountName;
        this.etAccountNumber = etAccountNumber;
        this.etBankName = etBankName;
        this.etPaymentTerms = etPaymentTerms;
        this.etSortCode1 = etSortCode1;
        this.etSortCode2 = etSortCode2;
        this.etSortCode3 = etSortCode3;
        this.tbToolbar = tbToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout params from a parent and is returned detached
     * for the caller to add.
     */
    @NonNull
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with false even when attaching: a non-null parent still supplies layout params,
        // and the inflater returns the layout's own root rather than parent, which bind needs for
        // its lookups and cast.
        View root = inflater.inflate(R.layout.fragment_payment_details, parent, false);
        // Passing true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentDetailsBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup fails and breaks out of the block, id
        // still holds that view's ID for the message below. Lookups run in field order: if
        // etAccountName and etSortCode3 are both missing, only etAccountName is reported.
        int id = R.id.btnSave;
        missingId: {
            AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.etAccountName;
            AppCompatEditText etAccountName = ViewBindings.findChildViewById(rootView, id);
            if (etAccountName == null) {
                break missingId;
            }

            id = R.id.etAccountNumber;
            AppCompatEditText etAccountNumber = ViewBindings.findChildViewById(rootView, id);
            if (etAccountNumber == null) {
                break missingId;
            }

            id = R.id.etBankName;
            AppCompatEditText etBankName = ViewBindings.findChildViewById(rootView, id);
            if (etBankName == null) {
                break missingId;
            }

            id = R.id.etPaymentTerms;
            AppCompatEditText etPaymentTerms = ViewBindings.findChildViewById(rootView, id);
            if (etPaymentTerms == null) {
                break missingId;
            }

            id = R.id.etSortCode1;
            AppCompatEditText etSortCode1 = ViewBindings.findChildViewById(rootView, id);
            if (etSortCode1 == null) {
                break missingId;
            }

            id = R.id.etSortCode2;
            AppCompatEditText etSortCode2 = ViewBindings.findChildViewById(rootView, id);
            if (etSortCode2 == null) {
                break missingId;
            }

            id = R.id.etSortCode3;
            AppCompatEditText etSortCode3 = ViewBindings.findChildViewById(rootView, id);
            if (etSortCode3 == null) {
                break missingId;
            }

            id = R.id.tbToolbar;
            Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tbToolbar == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded. The cast assumes the layout's root is
            // a LinearLayout; any other root type throws ClassCastException here.
            return new FragmentPaymentDetailsBinding((LinearLayout) rootView, btnSave, etAccountName, etAccountNumber,
                    etBankName, etPaymentTerms, etSortCode1, etSortCode2, etSortCode3, tbToolbar);
        }
        // The message carries the full resource name, for example
        // "biz.cyrivia.gasapp:id/etSortCode2".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
