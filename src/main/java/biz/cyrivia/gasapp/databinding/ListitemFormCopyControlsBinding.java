/*
 * Binds the listitem_form_copy_controls layout: a ConstraintLayout root with a switch, a
 * description and a label. Each inflate path inflates the layout, optionally adds it to a parent,
 * and calls bind. bind checks the three child IDs in turn and either returns a holder with every
 * view set or throws for the first ID it cannot find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemFormCopyControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only exposed here; the holder neither reads the switch's state nor listens for changes to it.
   */
  @NonNull
  public final SwitchCompat swCopySwitch;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvLabel;

  private ListitemFormCopyControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat swCopySwitch, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvLabel) {
    this.rootView = rootView;
    this.swCopySwitch = swCopySwitch;
    this.tvDescription = tvDescription;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFormCopyControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and attachToParent false, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFormCopyControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for the root without attaching
    // it.
    final View root = inflater.inflate(R.layout.listitem_form_copy_controls, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException from
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFormCopyControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run swCopySwitch, tvDescription, tvLabel. If tvDescription is absent, id
      // equals R.id.tvDescription on exit and tvLabel is never checked.
      id = R.id.swCopySwitch;
      SwitchCompat swCopySwitch = ViewBindings.findChildViewById(rootView, id);
      if (swCopySwitch == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root is cast, not checked; a non-ConstraintLayout root throws ClassCastException.
      return new ListitemFormCopyControlsBinding((ConstraintLayout) rootView, swCopySwitch,
          tvDescription, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name of the missing view, not its numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
