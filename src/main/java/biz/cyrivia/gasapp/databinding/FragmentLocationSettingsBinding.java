/*
 * Binds the fragment_location_settings layout to typed fields. Both inflate overloads build the
 * view tree and end in bind, so the checks run the same way for a freshly inflated tree and for
 * one built elsewhere. bind looks up ten views by id under the root and passes them, with the
 * root, to the private constructor. The resulting object only holds those references and exposes
 * them through public final fields and getRoot.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLocationSettingsBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot. bind casts it to LinearLayout, so a layout
   * whose top view has another type fails with ClassCastException at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCounty;

  @NonNull
  public final SwitchCompat swLocation;

  @NonNull
  public final SwitchCompat swMassiveDeals;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCounty;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final AppCompatTextView tvMassiveDealsDescription;

  @NonNull
  public final AppCompatTextView tvMassiveDealsTitle;

  @NonNull
  public final AppCompatTextView tvUseLocationDescription;

  @NonNull
  public final AppCompatTextView tvUseLocationTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentLocationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCounty, @NonNull SwitchCompat swLocation,
      @NonNull SwitchCompat swMassiveDeals, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvCounty, @NonNull TextView tvDebug,
      @NonNull AppCompatTextView tvMassiveDealsDescription,
      @NonNull AppCompatTextView tvMassiveDealsTitle,
      @NonNull AppCompatTextView tvUseLocationDescription,
      @NonNull AppCompatTextView tvUseLocationTitle) {
    this.rootView = rootView;
    this.llCounty = llCounty;
    this.swLocation = swLocation;
    this.swMassiveDeals = swMassiveDeals;
    this.tbToolbar = tbToolbar;
    this.tvCounty = tvCounty;
    this.tvDebug = tvDebug;
    this.tvMassiveDealsDescription = tvMassiveDealsDescription;
    this.tvMassiveDealsTitle = tvMassiveDealsTitle;
    this.tvUseLocationDescription = tvUseLocationDescription;
    this.tvUseLocationTitle = tvUseLocationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the call
    // returns the layout's own root rather than the parent. Passing parent still lets the root get
    // layout params suited to that container, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_location_settings, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent throws NullPointerException here, so callers
      // that attach must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationSettingsBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a failed lookup breaks out of the block it still holds
    // that view's id for the message.
    int id;
    // The first missing view in written order ends the block, and only that view is reported. For
    // example, if both swLocation and tvDebug are absent, the message names swLocation and tvDebug
    // is never looked up.
    missingId: {
      id = R.id.llCounty;
      // findChildViewById searches every view beneath rootView, at any depth, and returns null
      // when none has the id. A view that has the id but a different class fails with
      // ClassCastException at this assignment instead.
      LinearLayout llCounty = ViewBindings.findChildViewById(rootView, id);
      if (llCounty == null) {
        break missingId;
      }

      id = R.id.swLocation;
      SwitchCompat swLocation = ViewBindings.findChildViewById(rootView, id);
      if (swLocation == null) {
        break missingId;
      }

      id = R.id.swMassiveDeals;
      SwitchCompat swMassiveDeals = ViewBindings.findChildViewById(rootView, id);
      if (swMassiveDeals == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvCounty;
      AppCompatTextView tvCounty = ViewBindings.findChildViewById(rootView, id);
      if (tvCounty == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvMassiveDealsDescription;
      AppCompatTextView tvMassiveDealsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMassiveDealsDescription == null) {
        break missingId;
      }

      id = R.id.tvMassiveDealsTitle;
      AppCompatTextView tvMassiveDealsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMassiveDealsTitle == null) {
        break missingId;
      }

      id = R.id.tvUseLocationDescription;
      AppCompatTextView tvUseLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLocationDescription == null) {
        break missingId;
      }

      id = R.id.tvUseLocationTitle;
      AppCompatTextView tvUseLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLocationTitle == null) {
        break missingId;
      }

      return new FragmentLocationSettingsBinding((LinearLayout) rootView, llCounty, swLocation,
          swMassiveDeals, tbToolbar, tvCounty, tvDebug, tvMassiveDealsDescription,
          tvMassiveDealsTitle, tvUseLocationDescription, tvUseLocationTitle);
    }
    // getResourceName gives the full name, such as "biz.cyrivia.gasapp:id/swLocation", so the
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view counts as a broken layout, so bind throws rather than returning null or a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
