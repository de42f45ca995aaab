/*
 * Binds a row whose ConstraintLayout root holds seven text views, and exposes each one as a final
 * field. Both inflate overloads build the view tree and call bind, which looks up the seven
 * children in a fixed order. bind either returns an instance holding all of them or throws a
 * NullPointerException naming the first id that has no matching view. An instance's references
 * never change after construction.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the views in layout/listitem_quote_customer.xml.
 */
public final class ListitemQuoteCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvCustomerHeading;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDateLabel;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  private ListitemQuoteCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAddress, @NonNull AppCompatTextView tvCustomerHeading,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvDateLabel,
      @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPhone) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvCustomerHeading = tvCustomerHeading;
    this.tvDate = tvDate;
    this.tvDateLabel = tvDateLabel;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemQuoteCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is returned detached, and layout parameters on its root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemQuoteCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the parent for layout parameters while
    // attaching stays optional; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.listitem_quote_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemQuoteCustomerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the root itself is never matched; a view
      // found with the right id but the wrong class raises ClassCastException here.
      id = R.id.tvAddress;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCustomerHeading;
      AppCompatTextView tvCustomerHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerHeading == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDateLabel;
      AppCompatTextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // As the last check, tvPhone is reported only when the six earlier views were all found.
      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a ConstraintLayout, after all
      // seven children have been found.
      return new ListitemQuoteCustomerBinding((ConstraintLayout) rootView, tvAddress,
          tvCustomerHeading, tvDate, tvDateLabel, tvEmail, tvName, tvPhone);
    }
    // getResourceName expands the failing id into its full resource name, so the message names the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
