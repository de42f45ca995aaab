/*
 * Binds a row whose ConstraintLayout root holds a switch and two text views, and hands out direct
 * references to them. Either inflate overload builds the view tree and calls bind, which looks up
 * the three children in a fixed order and throws on the first absent one. The private constructor
 * runs only after all lookups succeed.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the views in layout/listitem_quote_address_check.xml.
 */
public final class ListitemQuoteAddressCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat swSameAddress;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ListitemQuoteAddressCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat swSameAddress, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.swSameAddress = swSameAddress;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemQuoteAddressCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters on the row's root are not applied and the row is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemQuoteAddressCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.listitem_quote_address_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemQuoteAddressCheckBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: a layout lacking
      // both swSameAddress and tvTitle reports swSameAddress, because it is checked first.
      id = R.id.swSameAddress;
      SwitchCompat swSameAddress = ViewBindings.findChildViewById(rootView, id);
      if (swSameAddress == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a ConstraintLayout, even though
      // every child was found.
      return new ListitemQuoteAddressCheckBinding((ConstraintLayout) rootView, swSameAddress,
          tvDescription, tvTitle);
    }
    // Reached only through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
