/*
 * Binds the listitem_breaktime_horror layout: a FrameLayout root holding an ImageView, a
 * LinearLayout, a RatingBar and three of the app's own TextView widgets. The inflate overloads
 * produce the tree and delegate to bind. bind finds the six children in declaration order and
 * stops at the first absent id before constructing anything. Each field is set once in the private
 * constructor and never reassigned.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemBreaktimeHorrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHorror;

  @NonNull
  public final LinearLayout llNewCircle;

  /**
   * Field name numTxt differs from its layout id num_txt; bind is where the two are linked.
   */
  @NonNull
  public final TextView numTxt;

  /**
   * Only a reference to the RatingBar is kept; this class neither reads nor sets its rating.
   */
  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  private ListitemBreaktimeHorrorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivHorror, @NonNull LinearLayout llNewCircle, @NonNull TextView numTxt,
      @NonNull RatingBar rbRating, @NonNull TextView tvLocation, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivHorror = ivHorror;
    this.llNewCircle = llNewCircle;
    this.numTxt = numTxt;
    this.rbRating = rbRating;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimeHorrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeHorrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams here; attachToParent set to true requires a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.listitem_breaktime_horror, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimeHorrorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order of lookup decides the error: with ivHorror and tvName both missing, the message
      // names ivHorror.
      id = R.id.ivHorror;
      ImageView ivHorror = ViewBindings.findChildViewById(rootView, id);
      if (ivHorror == null) {
        break missingId;
      }

      id = R.id.llNewCircle;
      LinearLayout llNewCircle = ViewBindings.findChildViewById(rootView, id);
      if (llNewCircle == null) {
        break missingId;
      }

      // The snake-case id num_txt must stay in step with the layout XML; renaming it there without
      // changing this reference no longer compiles.
      id = R.id.num_txt;
      TextView numTxt = ViewBindings.findChildViewById(rootView, id);
      if (numTxt == null) {
        break missingId;
      }

      id = R.id.rbRating;
      RatingBar rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast to FrameLayout comes last, so a layout whose root is another class fails
      // here with ClassCastException even though all six children exist.
      return new ListitemBreaktimeHorrorBinding((FrameLayout) rootView, ivHorror, llNewCircle,
          numTxt, rbRating, tvLocation, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
