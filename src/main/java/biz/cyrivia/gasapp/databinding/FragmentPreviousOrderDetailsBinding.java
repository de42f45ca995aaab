/*
 * Gives code typed, non-null references to the twenty child views of the layout
 * R.layout.fragment_previous_order_details. Both inflate overloads build the layout without
 * attaching it during inflation, then pass the root to bind. bind resolves each ID in a fixed
 * sequence and builds the binding through the private constructor only if every view exists;
 * otherwise it throws, naming the first ID it could not find. Besides plain AppCompat widgets, the
 * tree must contain a RecyclerView, a nested ConstraintLayout and one view of the app's own
 * widget.TextView class.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class FragmentPreviousOrderDetailsBinding implements ViewBinding {
  /**
   * The root that bind received. It must be a ConstraintLayout because bind casts it to that type
   * before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once from a lookup that bind has already checked, so none of them is
   * ever null.
   */
  @NonNull
  public final AppCompatButton btViewMore;

  /**
   * A ConstraintLayout inside the root ConstraintLayout; bind finds it by ID like any other child.
   */
  @NonNull
  public final ConstraintLayout clOrderRefContainer;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvAbsoluteTotal;

  @NonNull
  public final AppCompatTextView tvBasketTotal;

  @NonNull
  public final AppCompatTextView tvBranchAddress1;

  @NonNull
  public final AppCompatTextView tvBranchPostcode;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvExcVat;

  @NonNull
  public final AppCompatTextView tvIncVat;

  @NonNull
  public final AppCompatTextView tvOrderBranchName;

  @NonNull
  public final AppCompatTextView tvOrderCollectTitle;

  @NonNull
  public final AppCompatTextView tvOrderDate;

  @NonNull
  public final AppCompatTextView tvOrderDateTitle;

  @NonNull
  public final AppCompatTextView tvOrderNumber;

  @NonNull
  public final AppCompatTextView tvOrderNumberTitle;

  /**
   * Typed as the app's biz.cyrivia.gasapp.widget.TextView, not AppCompatTextView, so the layout
   * element with this ID must be that class or a subclass of it.
   */
  @NonNull
  public final TextView tvOrderRef;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvTotalText;

  /**
   * Private, so every instance comes from bind with arguments that are already checked.
   */
  private FragmentPreviousOrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btViewMore, @NonNull ConstraintLayout clOrderRefContainer,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvAbsoluteTotal, @NonNull AppCompatTextView tvBasketTotal,
      @NonNull AppCompatTextView tvBranchAddress1, @NonNull AppCompatTextView tvBranchPostcode,
      @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvExcVat,
      @NonNull AppCompatTextView tvIncVat, @NonNull AppCompatTextView tvOrderBranchName,
      @NonNull AppCompatTextView tvOrderCollectTitle, @NonNull AppCompatTextView tvOrderDate,
      @NonNull AppCompatTextView tvOrderDateTitle, @NonNull AppCompatTextView tvOrderNumber,
      @NonNull AppCompatTextView tvOrderNumberTitle, @NonNull TextView tvOrderRef,
      @NonNull AppCompatTextView tvPhone, @NonNull AppCompatTextView tvTotalText) {
    this.rootView = rootView;
    this.btViewMore = btViewMore;
    this.clOrderRefContainer = clOrderRefContainer;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvAbsoluteTotal = tvAbsoluteTotal;
    this.tvBasketTotal = tvBasketTotal;
    this.tvBranchAddress1 = tvBranchAddress1;
    this.tvBranchPostcode = tvBranchPostcode;
    this.tvEmail = tvEmail;
    this.tvExcVat = tvExcVat;
    this.tvIncVat = tvIncVat;
    this.tvOrderBranchName = tvOrderBranchName;
    this.tvOrderCollectTitle = tvOrderCollectTitle;
    this.tvOrderDate = tvOrderDate;
    this.tvOrderDateTitle = tvOrderDateTitle;
    this.tvOrderNumber = tvOrderNumber;
    this.tvOrderNumberTitle = tvOrderNumberTitle;
    this.tvOrderRef = tvOrderRef;
    this.tvPhone = tvPhone;
    this.tvTotalText = tvTotalText;
  }

  /**
   * Returns the stored root as a ConstraintLayout, which is the narrower type that the ViewBinding
   * contract allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviousOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviousOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root itself; with true it
    // would return parent, and bind would search parent instead.
    View root = inflater.inflate(R.layout.fragment_previous_order_details, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all twenty required IDs among rootView's descendants. It returns a binding only if
   * every lookup succeeds and throws at the first one that fails.
   */
  @NonNull
  public static FragmentPreviousOrderDetailsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view that failed. For example, if
      // bt_view_more, clOrderRefContainer and rv_items are found but tbToolbar is not, the block
      // exits with id set to R.id.tbToolbar.
      id = R.id.bt_view_more;
      AppCompatButton btViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btViewMore == null) {
        break missingId;
      }

      id = R.id.clOrderRefContainer;
      ConstraintLayout clOrderRefContainer = ViewBindings.findChildViewById(rootView, id);
      if (clOrderRefContainer == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_absolute_total;
      AppCompatTextView tvAbsoluteTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvAbsoluteTotal == null) {
        break missingId;
      }

      id = R.id.tv_basket_total;
      AppCompatTextView tvBasketTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketTotal == null) {
        break missingId;
      }

      id = R.id.tv_branch_address1;
      AppCompatTextView tvBranchAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBranchAddress1 == null) {
        break missingId;
      }

      id = R.id.tv_branch_postcode;
      AppCompatTextView tvBranchPostcode = ViewBindings.findChildViewById(rootView, id);
      if (tvBranchPostcode == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_exc_vat;
      AppCompatTextView tvExcVat = ViewBindings.findChildViewById(rootView, id);
      if (tvExcVat == null) {
        break missingId;
      }

      id = R.id.tv_inc_vat;
      AppCompatTextView tvIncVat = ViewBindings.findChildViewById(rootView, id);
      if (tvIncVat == null) {
        break missingId;
      }

      id = R.id.tv_order_branch_name;
      AppCompatTextView tvOrderBranchName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderBranchName == null) {
        break missingId;
      }

      id = R.id.tv_order_collect_title;
      AppCompatTextView tvOrderCollectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCollectTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_date;
      AppCompatTextView tvOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDate == null) {
        break missingId;
      }

      id = R.id.tv_order_date_title;
      AppCompatTextView tvOrderDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_number;
      AppCompatTextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumber == null) {
        break missingId;
      }

      id = R.id.tv_order_number_title;
      AppCompatTextView tvOrderNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderRef;
      // This assignment casts the found view to the app's TextView class; a plain TextView
      // carrying this ID would throw ClassCastException here.
      TextView tvOrderRef = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderRef == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_total_text;
      AppCompatTextView tvTotalText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalText == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentPreviousOrderDetailsBinding((ConstraintLayout) rootView, btViewMore,
          clOrderRefContainer, rvItems, tbToolbar, tvAbsoluteTotal, tvBasketTotal, tvBranchAddress1,
          tvBranchPostcode, tvEmail, tvExcVat, tvIncVat, tvOrderBranchName, tvOrderCollectTitle,
          tvOrderDate, tvOrderDateTitle, tvOrderNumber, tvOrderNumberTitle, tvOrderRef, tvPhone,
          tvTotalText);
    }
    // The ID is converted to its package:type/entry resource name for the message. Only the first
    // missing ID in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
