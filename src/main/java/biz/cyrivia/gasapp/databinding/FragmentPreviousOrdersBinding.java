/*
 * Binds the four required child views of the layout R.layout.fragment_previous_orders to typed
 * fields. The inflate overloads inflate without attaching, optionally add the root to a parent,
 * and then call bind. bind either returns a binding whose fields are all non-null or throws,
 * naming the first ID it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPreviousOrdersBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvPrevMsgText;

  @NonNull
  public final AppCompatTextView tvPrevOrdTitle;

  /**
   * Private; bind is the only caller, and it supplies views that are already checked.
   */
  private FragmentPreviousOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvPrevMsgText, @NonNull AppCompatTextView tvPrevOrdTitle) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvPrevMsgText = tvPrevMsgText;
    this.tvPrevOrdTitle = tvPrevOrdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviousOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviousOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root and not parent. Attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_previous_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the four IDs in a fixed sequence. If rv_items is found but tbToolbar is not, the block
   * exits with id set to R.id.tbToolbar, and that name goes into the exception.
   */
  @NonNull
  public static FragmentPreviousOrdersBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the missing view's ID can be reported.
    int id;
    missingId: {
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

      id = R.id.tv_prev_msg_text;
      AppCompatTextView tvPrevMsgText = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevMsgText == null) {
        break missingId;
      }

      id = R.id.tv_prev_ord_title;
      AppCompatTextView tvPrevOrdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevOrdTitle == null) {
        break missingId;
      }

      // Reached only when all four views exist. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentPreviousOrdersBinding((ConstraintLayout) rootView, rvItems, tbToolbar,
          tvPrevMsgText, tvPrevOrdTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
