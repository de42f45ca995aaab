/*
 * Binds the fragment_late_payment_terms layout: a ConstraintLayout root holding a toolbar, two
 * edit fields and a save button. Either inflate overload inflates the layout and hands it to bind.
 * bind resolves the four children in order and fails fast with the first missing ID, so an
 * instance exists only when all four are present.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLatePaymentTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final AppCompatEditText etInvoiceTerms;

  @NonNull
  public final AppCompatEditText etQuotesTerms;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private, and reached only from bind once all four lookups have returned non-null views.
   */
  private FragmentLatePaymentTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSave, @NonNull AppCompatEditText etInvoiceTerms,
      @NonNull AppCompatEditText etQuotesTerms, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etInvoiceTerms = etInvoiceTerms;
    this.etQuotesTerms = etQuotesTerms;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLatePaymentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLatePaymentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent;
    // attachment, if requested, happens on the next lines, and a true flag with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_late_payment_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLatePaymentTermsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // btnSave is checked first; if it and etQuotesTerms are both missing, the exception names
      // only btnSave.
      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etInvoiceTerms;
      AppCompatEditText etInvoiceTerms = ViewBindings.findChildViewById(rootView, id);
      if (etInvoiceTerms == null) {
        break missingId;
      }

      id = R.id.etQuotesTerms;
      AppCompatEditText etQuotesTerms = ViewBindings.findChildViewById(rootView, id);
      if (etQuotesTerms == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires the layout's top element to be one;
      // otherwise this throws ClassCastException after the children were found.
      return new FragmentLatePaymentTermsBinding((ConstraintLayout) rootView, btnSave,
          etInvoiceTerms, etQuotesTerms, tbToolbar);
    }
    // id still holds the ID of the lookup that broke out, which is resolved to its resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
