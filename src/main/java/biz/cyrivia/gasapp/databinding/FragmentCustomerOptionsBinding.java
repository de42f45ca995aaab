/*
 * Gives a customer options screen typed access to the views of its layout, so callers do not have
 * to look each one up themselves. Both inflate methods inflate the layout and end in bind, and
 * bind can also be called on a view that is already inflated. bind finds each of the twelve child
 * views by id and calls the private constructor only when every one is found, so the final fields
 * are set once and are never null. getRoot returns the LinearLayout at the top of the layout.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentCustomerOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPin;

  @NonNull
  public final LinearLayout llCall;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llForms;

  @NonNull
  public final LinearLayout llInvoices;

  @NonNull
  public final LinearLayout llNewForm;

  @NonNull
  public final LinearLayout llNotes;

  @NonNull
  public final LinearLayout llQuotes;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCustomerAddress;

  @NonNull
  public final AppCompatTextView tvCustomerName;

  @NonNull
  public final AppCompatTextView tvCustomerPhone;

  /**
   * Private, so an instance exists only after bind has found every view; each argument goes into a
   * final field, so a binding always refers to the same views.
   */
  private FragmentCustomerOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPin, @NonNull LinearLayout llCall, @NonNull LinearLayout llEdit,
      @NonNull LinearLayout llForms, @NonNull LinearLayout llInvoices,
      @NonNull LinearLayout llNewForm, @NonNull LinearLayout llNotes, @NonNull LinearLayout llQuotes,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvCustomerAddress,
      @NonNull AppCompatTextView tvCustomerName, @NonNull AppCompatTextView tvCustomerPhone) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.llCall = llCall;
    this.llEdit = llEdit;
    this.llForms = llForms;
    this.llInvoices = llInvoices;
    this.llNewForm = llNewForm;
    this.llNotes = llNotes;
    this.llQuotes = llQuotes;
    this.tbToolbar = tbToolbar;
    this.tvCustomerAddress = tvCustomerAddress;
    this.tvCustomerName = tvCustomerName;
    this.tvCustomerPhone = tvCustomerPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's XML layout parameters are not resolved
    // against any container, and the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters from
    // it while leaving attaching to the addView below; attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.fragment_customer_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because both inflate paths end here, a freshly inflated layout goes through the same
    // missing-view check as a view passed in directly.
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerOptionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // On any null lookup, the break skips the return and falls to the error path while id still
    // holds the failing id. For example, if llCall and llNotes are both absent, the lookups stop
    // at llCall and only that id is named.
    missingId: {
      id = R.id.ivPin;
      AppCompatImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.llCall;
      LinearLayout llCall = ViewBindings.findChildViewById(rootView, id);
      if (llCall == null) {
        break missingId;
      }

      id = R.id.llEdit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.llForms;
      LinearLayout llForms = ViewBindings.findChildViewById(rootView, id);
      if (llForms == null) {
        break missingId;
      }

      id = R.id.llInvoices;
      LinearLayout llInvoices = ViewBindings.findChildViewById(rootView, id);
      if (llInvoices == null) {
        break missingId;
      }

      id = R.id.llNewForm;
      LinearLayout llNewForm = ViewBindings.findChildViewById(rootView, id);
      if (llNewForm == null) {
        break missingId;
      }

      id = R.id.llNotes;
      LinearLayout llNotes = ViewBindings.findChildViewById(rootView, id);
      if (llNotes == null) {
        break missingId;
      }

      id = R.id.llQuotes;
      LinearLayout llQuotes = ViewBindings.findChildViewById(rootView, id);
      if (llQuotes == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The resource ids keep their own spelling, so tv_customer_address fills the camel-case
      // field tvCustomerAddress; renaming either side breaks the lookup.
      id = R.id.tv_customer_address;
      AppCompatTextView tvCustomerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerAddress == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      AppCompatTextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_customer_phone;
      AppCompatTextView tvCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerPhone == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentCustomerOptionsBinding((LinearLayout) rootView, ivPin, llCall, llEdit,
          llForms, llInvoices, llNewForm, llNotes, llQuotes, tbToolbar, tvCustomerAddress,
          tvCustomerName, tvCustomerPhone);
    }
    // getResourceName turns the failing int id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding fails here, at bind time, rather than leaving a null field to fail later when a
    // caller uses it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
