/*
 * Finds and holds the views of the fragment_office layout so callers reach them through typed
 * fields instead of repeated id lookups. Either inflate method builds the view tree from
 * R.layout.fragment_office and hands its root to bind. bind looks up twenty-three views by id in a
 * fixed order and stops at the first one it cannot find. Only a complete set reaches the private
 * constructor, so every public field is non-null for the binding's life. An incomplete tree ends
 * in a NullPointerException naming the absent id rather than a half-filled object.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * The fields are final and set once, so a binding keeps pointing at the tree it was bound to even
 * if that tree is later detached.
 */
public final class FragmentOfficeBinding implements ViewBinding {
  /**
   * The same object bind received, only typed as ConstraintLayout; it is exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnQuickBooks;

  @NonNull
  public final AppCompatButton btnXeroExport;

  @NonNull
  public final View div1;

  @NonNull
  public final LinearLayout llBusinessInvoice;

  @NonNull
  public final LinearLayout llCreateForm;

  @NonNull
  public final LinearLayout llCreateQuote;

  @NonNull
  public final LinearLayout llCustomers;

  @NonNull
  public final LinearLayout llNewInvoice;

  @NonNull
  public final LinearLayout llPreviousInvoices;

  @NonNull
  public final LinearLayout llReminders;

  @NonNull
  public final LinearLayout llViewForms;

  @NonNull
  public final LinearLayout llViewQuotes;

  /**
   * Bound from the id macust_divider: ids written with underscores in the layout map to camel-case
   * fields, so search the layout for the underscore form.
   */
  @NonNull
  public final View macustDivider;

  @NonNull
  public final View newFormDivider;

  @NonNull
  public final View newInvoiceDivider;

  @NonNull
  public final View newQuoteDivider;

  @NonNull
  public final View pidivider;

  @NonNull
  public final NestedScrollView scrolly;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvQuickBooksConnected;

  @NonNull
  public final View viewFormDivider;

  @NonNull
  public final View viewInvoiceDivider;

  @NonNull
  public final View viewQuoteDivider;

  private FragmentOfficeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnQuickBooks, @NonNull AppCompatButton btnXeroExport,
      @NonNull View div1, @NonNull LinearLayout llBusinessInvoice,
      @NonNull LinearLayout llCreateForm, @NonNull LinearLayout llCreateQuote,
      @NonNull LinearLayout llCustomers, @NonNull LinearLayout llNewInvoice,
      @NonNull LinearLayout llPreviousInvoices, @NonNull LinearLayout llReminders,
      @NonNull LinearLayout llViewForms, @NonNull LinearLayout llViewQuotes,
      @NonNull View macustDivider, @NonNull View newFormDivider, @NonNull View newInvoiceDivider,
      @NonNull View newQuoteDivider, @NonNull View pidivider, @NonNull NestedScrollView scrolly,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvQuickBooksConnected,
      @NonNull View viewFormDivider, @NonNull View viewInvoiceDivider,
      @NonNull View viewQuoteDivider) {
    this.rootView = rootView;
    this.btnQuickBooks = btnQuickBooks;
    this.btnXeroExport = btnXeroExport;
    this.div1 = div1;
    this.llBusinessInvoice = llBusinessInvoice;
    this.llCreateForm = llCreateForm;
    this.llCreateQuote = llCreateQuote;
    this.llCustomers = llCustomers;
    this.llNewInvoice = llNewInvoice;
    this.llPreviousInvoices = llPreviousInvoices;
    this.llReminders = llReminders;
    this.llViewForms = llViewForms;
    this.llViewQuotes = llViewQuotes;
    this.macustDivider = macustDivider;
    this.newFormDivider = newFormDivider;
    this.newInvoiceDivider = newInvoiceDivider;
    this.newQuoteDivider = newQuoteDivider;
    this.pidivider = pidivider;
    this.scrolly = scrolly;
    this.tbToolbar = tbToolbar;
    this.tvQuickBooksConnected = tvQuickBooksConnected;
    this.viewFormDivider = viewFormDivider;
    this.viewInvoiceDivider = viewInvoiceDivider;
    this.viewQuoteDivider = viewQuoteDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the layout_ attributes on the layout's
   * root get no parent LayoutParams; the caller must add the root somewhere itself.
   */
  @NonNull
  public static FragmentOfficeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build LayoutParams of the parent's type for the root,
   * while attachToParent only decides whether the root is then added to that parent.
   */
  @NonNull
  public static FragmentOfficeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the call returns the layout's own root. With true the
    // inflater would return the parent, and bind would search and cast that instead.
    View root = inflater.inflate(R.layout.fragment_office, parent, false);
    // Requires a non-null parent whenever attachToParent is true; with a null parent this line
    // throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfficeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the exception below names.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id is declared
    // outside it so the code after the block can read the id of the last attempted lookup.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first in this
      // sequence is reported. A view of another class than the declared type fails with
      // ClassCastException here, not the missing-view error.
      id = R.id.btnQuickBooks;
      AppCompatButton btnQuickBooks = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickBooks == null) {
        break missingId;
      }

      id = R.id.btnXeroExport;
      AppCompatButton btnXeroExport = ViewBindings.findChildViewById(rootView, id);
      if (btnXeroExport == null) {
        break missingId;
      }

      id = R.id.div1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.llBusinessInvoice;
      LinearLayout llBusinessInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llBusinessInvoice == null) {
        break missingId;
      }

      id = R.id.llCreateForm;
      LinearLayout llCreateForm = ViewBindings.findChildViewById(rootView, id);
      if (llCreateForm == null) {
        break missingId;
      }

      id = R.id.llCreateQuote;
      LinearLayout llCreateQuote = ViewBindings.findChildViewById(rootView, id);
      if (llCreateQuote == null) {
        break missingId;
      }

      id = R.id.llCustomers;
      LinearLayout llCustomers = ViewBindings.findChildViewById(rootView, id);
      if (llCustomers == null) {
        break missingId;
      }

      id = R.id.llNewInvoice;
      LinearLayout llNewInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llNewInvoice == null) {
        break missingId;
      }

      id = R.id.llPreviousInvoices;
      LinearLayout llPreviousInvoices = ViewBindings.findChildViewById(rootView, id);
      if (llPreviousInvoices == null) {
        break missingId;
      }

      id = R.id.llReminders;
      LinearLayout llReminders = ViewBindings.findChildViewById(rootView, id);
      if (llReminders == null) {
        break missingId;
      }

      id = R.id.llViewForms;
      LinearLayout llViewForms = ViewBindings.findChildViewById(rootView, id);
      if (llViewForms == null) {
        break missingId;
      }

      id = R.id.llViewQuotes;
      LinearLayout llViewQuotes = ViewBindings.findChildViewById(rootView, id);
      if (llViewQuotes == null) {
        break missingId;
      }

      id = R.id.macust_divider;
      View macustDivider = ViewBindings.findChildViewById(rootView, id);
      if (macustDivider == null) {
        break missingId;
      }

      id = R.id.new_form_divider;
      View newFormDivider = ViewBindings.findChildViewById(rootView, id);
      if (newFormDivider == null) {
        break missingId;
      }

      id = R.id.new_invoice_divider;
      View newInvoiceDivider = ViewBindings.findChildViewById(rootView, id);
      if (newInvoiceDivider == null) {
        break missingId;
      }

      id = R.id.new_quote_divider;
      View newQuoteDivider = ViewBindings.findChildViewById(rootView, id);
      if (newQuoteDivider == null) {
        break missingId;
      }

      id = R.id.pidivider;
      View pidivider = ViewBindings.findChildViewById(rootView, id);
      if (pidivider == null) {
        break missingId;
      }

      id = R.id.scrolly;
      NestedScrollView scrolly = ViewBindings.findChildViewById(rootView, id);
      if (scrolly == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvQuickBooksConnected;
      AppCompatTextView tvQuickBooksConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickBooksConnected == null) {
        break missingId;
      }

      id = R.id.view_form_divider;
      View viewFormDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewFormDivider == null) {
        break missingId;
      }

      id = R.id.view_invoice_divider;
      View viewInvoiceDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewInvoiceDivider == null) {
        break missingId;
      }

      id = R.id.view_quote_divider;
      View viewQuoteDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewQuoteDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout, so the root type in the layout and this
      // class must match.
      return new FragmentOfficeBinding((ConstraintLayout) rootView, btnQuickBooks, btnXeroExport,
          div1, llBusinessInvoice, llCreateForm, llCreateQuote, llCustomers, llNewInvoice,
          llPreviousInvoices, llReminders, llViewForms, llViewQuotes, macustDivider, newFormDivider,
          newInvoiceDivider, newQuoteDivider, pidivider, scrolly, tbToolbar, tvQuickBooksConnected,
          viewFormDivider, viewInvoiceDivider, viewQuoteDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing div1, the third lookup, yields a message ending in :id/div1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
