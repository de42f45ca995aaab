/*
 * Binds the listitem_breaktime_talent layout under a FrameLayout root to typed fields. Three of
 * them use the app's own TextView widget class, not the platform one. Both inflate overloads end
 * in bind, which resolves six children in order. bind either returns an immutable holder or throws
 * naming the first id it could not find. Callers then fill the image, rating and text views
 * through the public fields.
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

public final class ListitemBreaktimeTalentBinding implements ViewBinding {
  /**
   * Private, reached through getRoot and typed as FrameLayout to match the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHorror;

  @NonNull
  public final LinearLayout llNewCircle;

  /**
   * Bound from the resource id num_txt; the field carries the camel-case form of that name, so a
   * search for numTxt in the layout finds nothing.
   */
  @NonNull
  public final TextView numTxt;

  @NonNull
  public final RatingBar rbRating;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  private ListitemBreaktimeTalentBinding(@NonNull FrameLayout rootView,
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
  public static ListitemBreaktimeTalentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root receives no container layout params and is attached nowhere until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeTalentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a given parent supply layout params. A true flag with a
    // null parent throws at the addView below.
    View root = inflater.inflate(R.layout.listitem_breaktime_talent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBreaktimeTalentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id and ends in the exception below.
    int id;
    missingId: {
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

      // The id differs from the local name by its snake-case form. If this lookup fails, the error
      // message shows num_txt, not numTxt.
      id = R.id.num_txt;
      // The assignment casts to the app's own TextView class, so a platform TextView carrying this
      // id in the layout throws ClassCastException here.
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

      // Requires a FrameLayout root; any other root class throws ClassCastException here, not the
      // missing-view exception.
      return new ListitemBreaktimeTalentBinding((FrameLayout) rootView, ivHorror, llNewCircle,
          numTxt, rbRating, tvLocation, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
