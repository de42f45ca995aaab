/*
 * Binds the invoice payment banner layout: a button, a tick image and two text views under a
 * LinearLayout root that is exposed a second time as llBanner. inflate builds the layout and
 * passes its root to bind. bind finds the four children by ID in order and throws at the first one
 * that is absent. The root needs no lookup.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemInvoicePaymentBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPaid;

  @NonNull
  public final AppCompatImageView ivTick;

  /**
   * This is the same object that getRoot returns, so a change made through it, such as visibility
   * or padding, applies to the whole banner.
   */
  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final AppCompatTextView tvDatePaid;

  @NonNull
  public final AppCompatTextView tvPaid;

  private ListitemInvoicePaymentBannerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPaid, @NonNull AppCompatImageView ivTick,
      @NonNull LinearLayout llBanner, @NonNull AppCompatTextView tvDatePaid,
      @NonNull AppCompatTextView tvPaid) {
    this.rootView = rootView;
    this.btnPaid = btnPaid;
    this.ivTick = ivTick;
    this.llBanner = llBanner;
    this.tvDatePaid = tvDatePaid;
    this.tvPaid = tvPaid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInvoicePaymentBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInvoicePaymentBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the banner root itself. Attaching with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_invoice_payment_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInvoicePaymentBannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its ID.
    int id;
    missingId: {
      id = R.id.btnPaid;
      AppCompatButton btnPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnPaid == null) {
        break missingId;
      }

      id = R.id.ivTick;
      AppCompatImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      // llBanner is taken as the root itself, not searched for, so it can never send control to
      // the missing-view path; if the root is not a LinearLayout, the cast throws a
      // ClassCastException instead.
      LinearLayout llBanner = (LinearLayout) rootView;

      id = R.id.tvDatePaid;
      AppCompatTextView tvDatePaid = ViewBindings.findChildViewById(rootView, id);
      if (tvDatePaid == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      AppCompatTextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      // rootView and llBanner are the same reference, passed twice.
      return new ListitemInvoicePaymentBannerBinding((LinearLayout) rootView, btnPaid, ivTick,
          llBanner, tvDatePaid, tvPaid);
    }
    // id holds the ID of whichever lookup failed, so the message names that view; for example, a
    // missing paid date view reports the name of R.id.tvDatePaid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
