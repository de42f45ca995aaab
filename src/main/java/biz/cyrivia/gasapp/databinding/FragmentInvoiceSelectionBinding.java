/*
 * Gives typed access to the views of the fragment_invoice_selection layout: a LinearLayout root,
 * three LinearLayout children and a Toolbar. Both inflate overloads build the tree and pass its
 * root to bind. bind looks up every child by id and either calls the private constructor with all
 * of them or throws, so a binding never holds a null view.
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

public final class FragmentInvoiceSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopyInvoice;

  @NonNull
  public final LinearLayout llNewInvoice;

  @NonNull
  public final LinearLayout llQuoteInvoice;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentInvoiceSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCopyInvoice, @NonNull LinearLayout llNewInvoice,
      @NonNull LinearLayout llQuoteInvoice, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.llCopyInvoice = llCopyInvoice;
    this.llNewInvoice = llNewInvoice;
    this.llQuoteInvoice = llQuoteInvoice;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit it. Attaching is done separately
    // below, so bind always receives the inflated root and never the parent. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_invoice_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried. Any failed lookup breaks to the throw below, so the
    // message names the first missing view in lookup order.
    missingId: {
      id = R.id.llCopyInvoice;
      LinearLayout llCopyInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llCopyInvoice == null) {
        break missingId;
      }

      id = R.id.llNewInvoice;
      LinearLayout llNewInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llNewInvoice == null) {
        break missingId;
      }

      id = R.id.llQuoteInvoice;
      LinearLayout llQuoteInvoice = ViewBindings.findChildViewById(rootView, id);
      if (llQuoteInvoice == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout.
      return new FragmentInvoiceSelectionBinding((LinearLayout) rootView, llCopyInvoice,
          llNewInvoice, llQuoteInvoice, tbToolbar);
    }
    // This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
