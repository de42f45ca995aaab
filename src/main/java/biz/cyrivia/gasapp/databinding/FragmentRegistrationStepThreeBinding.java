/*
 * Gives typed access to the fragment_registration_step_three hierarchy: a LinearLayout root with
 * three AppCompatButtons, an image, two LinearLayouts, a toolbar and two text views. inflate
 * creates the views and sends the root to bind. bind looks up the nine children in a fixed order
 * and builds the binding only when every one is found. Some ids use underscores while their fields
 * use camel case, so an error message names the id as spelled in the layout, not the field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("all")
public final class FragmentRegistrationStepThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btAllow;

  @NonNull
  public final AppCompatButton btRefuse;

  @NonNull
  public final AppCompatButton btnCountySelection;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final LinearLayout llCounty;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvChooseCounty;

  @NonNull
  public final AppCompatTextView tvLocationText;

  /**
   * Three parameters are AppCompatButton, two are LinearLayout and two are AppCompatTextView, so
   * an argument swapped within one of those groups compiles silently; bind passes them in field
   * order.
   */
  private FragmentRegistrationStepThreeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btAllow, @NonNull AppCompatButton btRefuse,
      @NonNull AppCompatButton btnCountySelection, @NonNull AppCompatImageView ivImage,
      @NonNull LinearLayout llCounty, @NonNull LinearLayout llNotice, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvChooseCounty, @NonNull AppCompatTextView tvLocationText) {
    this.rootView = rootView;
    this.btAllow = btAllow;
    this.btRefuse = btRefuse;
    this.btnCountySelection = btnCountySelection;
    this.ivImage = ivImage;
    this.llCounty = llCounty;
    this.llNotice = llNotice;
    this.tbToolbar = tbToolbar;
    this.tvChooseCounty = tvChooseCounty;
    this.tvLocationText = tvLocationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationStepThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationStepThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root, the view bind must
    // receive; a parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_registration_step_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationStepThreeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // btAllow is looked up first, so if the layout lacks both btAllow and btRefuse, only btAllow
      // is reported.
      id = R.id.btAllow;
      AppCompatButton btAllow = ViewBindings.findChildViewById(rootView, id);
      if (btAllow == null) {
        break missingId;
      }

      id = R.id.btRefuse;
      AppCompatButton btRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btRefuse == null) {
        break missingId;
      }

      id = R.id.btnCountySelection;
      AppCompatButton btnCountySelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCountySelection == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The id is ll_county while the field is llCounty. If this view is missing, the message
      // names ll_county, so search the layout for that spelling, not the field name.
      id = R.id.ll_county;
      LinearLayout llCounty = ViewBindings.findChildViewById(rootView, id);
      if (llCounty == null) {
        break missingId;
      }

      id = R.id.llNotice;
      LinearLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // This follows the same split as ll_county, with id tv_choose_county feeding field
      // tvChooseCounty; tv_location_text below does the same.
      id = R.id.tv_choose_county;
      AppCompatTextView tvChooseCounty = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCounty == null) {
        break missingId;
      }

      id = R.id.tv_location_text;
      AppCompatTextView tvLocationText = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationText == null) {
        break missingId;
      }

      // All nine lookups succeeded. The cast assumes a LinearLayout root; any other root type
      // throws ClassCastException here, even though every child was found.
      return new FragmentRegistrationStepThreeBinding((LinearLayout) rootView, btAllow, btRefuse,
          btnCountySelection, ivImage, llCounty, llNotice, tbToolbar, tvChooseCounty,
          tvLocationText);
    }
    // id holds whichever lookup failed last, such as the value of tv_location_text when only that
    // view is absent, and this turns it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
