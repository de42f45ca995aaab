/*
 * Binds a row whose ConstraintLayout root holds a button, an image and two text views, and exposes
 * each one as a final field. The inflate overloads create the views from the layout and pass the
 * root to bind. bind resolves the four children one after another and either builds the instance
 * or throws naming the first id it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the views in layout/listitem_quote_banner_item.xml.
 */
public final class ListitemQuoteBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnInvoice;

  @NonNull
  public final AppCompatImageView ivTick;

  @NonNull
  public final AppCompatTextView tvValid;

  @NonNull
  public final AppCompatTextView tvValidFor;

  private ListitemQuoteBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnInvoice, @NonNull AppCompatImageView ivTick,
      @NonNull AppCompatTextView tvValid, @NonNull AppCompatTextView tvValidFor) {
    this.rootView = rootView;
    this.btnInvoice = btnInvoice;
    this.ivTick = ivTick;
    this.tvValid = tvValid;
    this.tvValidFor = tvValidFor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemQuoteBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the row detached and without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemQuoteBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent but attaching false means the inflater uses parent only for layout
    // parameters; addView then attaches on request, which throws NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.listitem_quote_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemQuoteBannerItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // Each step assigns id before looking it up, so that on failure the message reports the view
      // that was actually missing.
      id = R.id.btnInvoice;
      // The generic lookup casts to the declared type, so a view with this id that is not an
      // AppCompatButton raises ClassCastException here.
      AppCompatButton btnInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnInvoice == null) {
        break missingId;
      }

      id = R.id.ivTick;
      AppCompatImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tvValid;
      AppCompatTextView tvValid = ViewBindings.findChildViewById(rootView, id);
      if (tvValid == null) {
        break missingId;
      }

      id = R.id.tvValidFor;
      AppCompatTextView tvValidFor = ViewBindings.findChildViewById(rootView, id);
      if (tvValidFor == null) {
        break missingId;
      }

      // The root cast and the four non-null views together satisfy the constructor's non-null
      // parameters.
      return new ListitemQuoteBannerItemBinding((ConstraintLayout) rootView, btnInvoice, ivTick,
          tvValid, tvValidFor);
    }
    // Resolving the id to its name needs rootView's Resources, so the exception text depends on
    // the same resources the layout came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
