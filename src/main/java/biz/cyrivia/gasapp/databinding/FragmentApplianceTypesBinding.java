/*
 * Binds the fragment_appliance_types layout: a toolbar, a scan button, a RecyclerView, and a radio
 * group with three radio buttons. The layout may also hold an optional subcontent frame and an
 * optional segmented control. inflate hands the tree to bind. bind requires eight views and
 * reports the first missing one by throwing. The two optional views are looked up without that
 * check, so their fields may be null. The root stays an untyped View, so no cast constrains the
 * root element here.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public final class FragmentApplianceTypesBinding implements ViewBinding {
  /**
   * Typed as View rather than ConstraintLayout, so the root element of this layout may be any view
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton btnScanBoilerNo;

  /**
   * May be null when the inflated tree lacks this id, so callers must check before use; the same
   * holds for pageSeg.
   */
  @Nullable
  public final FrameLayout flSubcontent;

  @Nullable
  public final SegmentedControl pageSeg;

  @NonNull
  public final AppCompatRadioButton rbAll;

  @NonNull
  public final AppCompatRadioButton rbFavourites;

  @NonNull
  public final AppCompatRadioButton rbRecents;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentApplianceTypesBinding(@NonNull View rootView,
      @NonNull AppCompatButton btnScanBoilerNo, @Nullable FrameLayout flSubcontent,
      @Nullable SegmentedControl pageSeg, @NonNull AppCompatRadioButton rbAll,
      @NonNull AppCompatRadioButton rbFavourites, @NonNull AppCompatRadioButton rbRecents,
      @NonNull RadioGroup rgMenu, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnScanBoilerNo = btnScanBoilerNo;
    this.flSubcontent = flSubcontent;
    this.pageSeg = pageSeg;
    this.rbAll = rbAll;
    this.rbFavourites = rbFavourites;
    this.rbRecents = rbRecents;
    this.rgMenu = rgMenu;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplianceTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplianceTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params; attachment itself is handled just below.
    View root = inflater.inflate(R.layout.fragment_appliance_types, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplianceTypesBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id for the error below.
    int id;
    // A break from this block means a required view was missing; success returns from inside it.
    missingId: {
      id = R.id.btnScanBoilerNo;
      AppCompatButton btnScanBoilerNo = ViewBindings.findChildViewById(rootView, id);
      if (btnScanBoilerNo == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      FrameLayout flSubcontent = ViewBindings.findChildViewById(rootView, R.id.flSubcontent);

      // These two lookups do not assign id and are never null-checked, so a missing optional view
      // never reaches the error path; id still holds btnScanBoilerNo's value until rbAll
      // overwrites it.
      SegmentedControl pageSeg = ViewBindings.findChildViewById(rootView, R.id.pageSeg);

      id = R.id.rbAll;
      AppCompatRadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rbFavourites;
      AppCompatRadioButton rbFavourites = ViewBindings.findChildViewById(rootView, id);
      if (rbFavourites == null) {
        break missingId;
      }

      id = R.id.rbRecents;
      AppCompatRadioButton rbRecents = ViewBindings.findChildViewById(rootView, id);
      if (rbRecents == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // No cast is needed because the constructor takes a plain View root.
      return new FragmentApplianceTypesBinding(rootView, btnScanBoilerNo, flSubcontent, pageSeg,
          rbAll, rbFavourites, rbRecents, rgMenu, rvItems, tbToolbar);
    }
    // Only the eight required ids can reach this point, each resolved to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
