/*
 * Gives code typed, non-null references to the nineteen child views of the layout
 * R.layout.fragment_previous_invoices, so they are not looked up by ID each time they are used.
 * Both inflate overloads build the layout and pass its root to bind. bind resolves the IDs in a
 * fixed order and then either calls the private constructor or throws, naming the first ID it
 * could not find. The binding holds only final references to one inflated tree, so a newly
 * inflated tree needs its own bind call.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPreviousInvoicesBinding implements ViewBinding {
  /**
   * The layout's top element. bind casts the view it receives to LinearLayout, so the layout's
   * root must be a LinearLayout or bind throws ClassCastException after every lookup has
   * succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is assigned once, in the constructor, from a lookup that bind has already
   * checked for null. Callers can use them for the life of the binding without null checks.
   */
  @NonNull
  public final AppCompatButton btEndDate;

  @NonNull
  public final AppCompatButton btStartDate;

  @NonNull
  public final AppCompatButton btnExport;

  @NonNull
  public final AppCompatButton btnViewInvoicesByCustomer;

  @NonNull
  public final AppCompatButton btnViewPaid;

  @NonNull
  public final AppCompatButton btnViewUnpaid;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final AppCompatImageButton ibLeft;

  @NonNull
  public final AppCompatImageButton ibRight;

  @NonNull
  public final LinearLayout llCustomTimeframe;

  @NonNull
  public final LinearLayout llUnpaidBanner;

  @NonNull
  public final AppCompatSpinner spTimeframe;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvQuantityPaid;

  @NonNull
  public final AppCompatTextView tvQuantityUnpaid;

  @NonNull
  public final AppCompatTextView tvTimeframe;

  @NonNull
  public final AppCompatTextView tvTotal;

  @NonNull
  public final AppCompatTextView tvTotalPaid;

  @NonNull
  public final AppCompatTextView tvTotalUnpaid;

  /**
   * Private, so instances come only from bind, which has confirmed that all twenty arguments are
   * non-null views from the same root.
   */
  private FragmentPreviousInvoicesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btEndDate, @NonNull AppCompatButton btStartDate,
      @NonNull AppCompatButton btnExport, @NonNull AppCompatButton btnViewInvoicesByCustomer,
      @NonNull AppCompatButton btnViewPaid, @NonNull AppCompatButton btnViewUnpaid,
      @NonNull FrameLayout flBlocker, @NonNull AppCompatImageButton ibLeft,
      @NonNull AppCompatImageButton ibRight, @NonNull LinearLayout llCustomTimeframe,
      @NonNull LinearLayout llUnpaidBanner, @NonNull AppCompatSpinner spTimeframe,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvQuantityPaid,
      @NonNull AppCompatTextView tvQuantityUnpaid, @NonNull AppCompatTextView tvTimeframe,
      @NonNull AppCompatTextView tvTotal, @NonNull AppCompatTextView tvTotalPaid,
      @NonNull AppCompatTextView tvTotalUnpaid) {
    this.rootView = rootView;
    this.btEndDate = btEndDate;
    this.btStartDate = btStartDate;
    this.btnExport = btnExport;
    this.btnViewInvoicesByCustomer = btnViewInvoicesByCustomer;
    this.btnViewPaid = btnViewPaid;
    this.btnViewUnpaid = btnViewUnpaid;
    this.flBlocker = flBlocker;
    this.ibLeft = ibLeft;
    this.ibRight = ibRight;
    this.llCustomTimeframe = llCustomTimeframe;
    this.llUnpaidBanner = llUnpaidBanner;
    this.spTimeframe = spTimeframe;
    this.tbToolbar = tbToolbar;
    this.tvQuantityPaid = tvQuantityPaid;
    this.tvQuantityUnpaid = tvQuantityUnpaid;
    this.tvTimeframe = tvTimeframe;
    this.tvTotal = tvTotal;
    this.tvTotalPaid = tvTotalPaid;
    this.tvTotalUnpaid = tvTotalUnpaid;
  }

  /**
   * Returns the view bind received, already cast to LinearLayout, so callers need no cast of their
   * own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout parameters from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentPreviousInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviousInvoicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent rather
    // than the layout root, and bind would then search the wrong view. parent is only used to
    // build layout parameters.
    View root = inflater.inflate(R.layout.fragment_previous_invoices, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required ID among the descendants of rootView. If all are found it returns a
   * fully populated binding; at the first miss it throws, so a partly filled binding is never
   * returned.
   */
  @NonNull
  public static FragmentPreviousInvoicesBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the ID that was not
      // found. For example, if bt_end_date is present but bt_start_date is absent, the block exits
      // with id set to R.id.bt_start_date.
      id = R.id.bt_end_date;
      // The assignment casts the result to AppCompatButton, so a view with this ID but of another
      // class throws ClassCastException here rather than reaching the missing-ID path.
      AppCompatButton btEndDate = ViewBindings.findChildViewById(rootView, id);
      if (btEndDate == null) {
        break missingId;
      }

      id = R.id.bt_start_date;
      AppCompatButton btStartDate = ViewBindings.findChildViewById(rootView, id);
      if (btStartDate == null) {
        break missingId;
      }

      id = R.id.btnExport;
      AppCompatButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnViewInvoicesByCustomer;
      AppCompatButton btnViewInvoicesByCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnViewInvoicesByCustomer == null) {
        break missingId;
      }

      id = R.id.btnViewPaid;
      AppCompatButton btnViewPaid = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPaid == null) {
        break missingId;
      }

      id = R.id.btnViewUnpaid;
      AppCompatButton btnViewUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (btnViewUnpaid == null) {
        break missingId;
      }

      id = R.id.flBlocker;
      FrameLayout flBlocker = ViewBindings.findChildViewById(rootView, id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.ibLeft;
      AppCompatImageButton ibLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibLeft == null) {
        break missingId;
      }

      id = R.id.ibRight;
      AppCompatImageButton ibRight = ViewBindings.findChildViewById(rootView, id);
      if (ibRight == null) {
        break missingId;
      }

      id = R.id.ll_custom_timeframe;
      LinearLayout llCustomTimeframe = ViewBindings.findChildViewById(rootView, id);
      if (llCustomTimeframe == null) {
        break missingId;
      }

      id = R.id.llUnpaidBanner;
      LinearLayout llUnpaidBanner = ViewBindings.findChildViewById(rootView, id);
      if (llUnpaidBanner == null) {
        break missingId;
      }

      id = R.id.spTimeframe;
      AppCompatSpinner spTimeframe = ViewBindings.findChildViewById(rootView, id);
      if (spTimeframe == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvQuantityPaid;
      AppCompatTextView tvQuantityPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityPaid == null) {
        break missingId;
      }

      id = R.id.tvQuantityUnpaid;
      AppCompatTextView tvQuantityUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityUnpaid == null) {
        break missingId;
      }

      id = R.id.tvTimeframe;
      AppCompatTextView tvTimeframe = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeframe == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTotalPaid;
      AppCompatTextView tvTotalPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPaid == null) {
        break missingId;
      }

      id = R.id.tvTotalUnpaid;
      AppCompatTextView tvTotalUnpaid = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUnpaid == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups return views.
      return new FragmentPreviousInvoicesBinding((LinearLayout) rootView, btEndDate, btStartDate,
          btnExport, btnViewInvoicesByCustomer, btnViewPaid, btnViewUnpaid, flBlocker, ibLeft,
          ibRight, llCustomTimeframe, llUnpaidBanner, spTimeframe, tbToolbar, tvQuantityPaid,
          tvQuantityUnpaid, tvTimeframe, tvTotal, tvTotalPaid, tvTotalUnpaid);
    }
    // getResourceName turns the integer ID into its full package:type/entry name so the message
    // can be read. Lookups run in a fixed sequence, so only the first absent ID is reported, even
    // when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stands in for the null results that the @NonNull fields cannot hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
