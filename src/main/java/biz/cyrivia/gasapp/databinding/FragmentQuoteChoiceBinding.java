/*
 * Gives typed access to four LinearLayout sections and a toolbar of the fragment_quote_choice
 * layout, whose root is a LinearLayout. Both inflate overloads read the layout and pass its root
 * to bind. bind looks up each child by id in a fixed order and only then calls the private
 * constructor. If any lookup returns null, bind stops at that id and throws a NullPointerException
 * carrying its resource name, so no partly filled binding is returned.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentQuoteChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llInvoice;

  @NonNull
  public final LinearLayout llPrint;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentQuoteChoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llInvoice, @NonNull LinearLayout llPrint, @NonNull LinearLayout llView,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.llEmail = llEmail;
    this.llInvoice = llInvoice;
    this.llPrint = llPrint;
    this.llView = llView;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuoteChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuoteChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and false stops inflate from attaching.
    // Attaching happens below only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_quote_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuoteChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported: if llEmail and llView are both absent, only
      // llEmail is named.
      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llInvoice;
      LinearLayout llInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llInvoice == null) {
        break missingId;
      }

      id = R.id.llPrint;
      LinearLayout llPrint = ViewBindings.findChildViewById(rootView, id);
      if (llPrint == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentQuoteChoiceBinding((LinearLayout) rootView, llEmail, llInvoice, llPrint,
          llView, tbToolbar);
    }
    // id still holds the failed lookup, because each assignment comes before its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
