/*
 * Binds the children of listitem_calendar_event under a ConstraintLayout root: a nested
 * ConstraintLayout, a Guideline, four TextView fields and a plain View. The TextView type here is
 * the app's own biz.cyrivia.gasapp.widget.TextView, not android.widget.TextView, so the layout
 * must use that class for these ids. inflate passes the new root to bind, which checks the seven
 * children in order and throws on the first absent one. A returned binding therefore has every
 * field set.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class ListitemCalendarEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view with this id must be one. Otherwise the assignment in
   * bind fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final ConstraintLayout flEngineerContainer;

  @NonNull
  public final Guideline glTime;

  @NonNull
  public final TextView tvEngineer;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Declared as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View vEngineerColourBackground;

  private ListitemCalendarEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flEngineerContainer, @NonNull Guideline glTime,
      @NonNull TextView tvEngineer, @NonNull TextView tvJob, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull View vEngineerColourBackground) {
    this.rootView = rootView;
    this.flEngineerContainer = flEngineerContainer;
    this.glTime = glTime;
    this.tvEngineer = tvEngineer;
    this.tvJob = tvJob;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.vEngineerColourBackground = vEngineerColourBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and then added to parent if requested. parent must
    // therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_calendar_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCalendarEventBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the first missing child's id.
    // For example, if tvJob is absent, tvName, tvTime and vEngineerColourBackground are never
    // searched and the message names tvJob.
    missingId: {
      id = R.id.flEngineerContainer;
      ConstraintLayout flEngineerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flEngineerContainer == null) {
        break missingId;
      }

      // The resource id is gl_time while the field is glTime, so a rename in the layout has to be
      // matched on this line.
      id = R.id.gl_time;
      Guideline glTime = ViewBindings.findChildViewById(rootView, id);
      if (glTime == null) {
        break missingId;
      }

      id = R.id.tvEngineer;
      TextView tvEngineer = ViewBindings.findChildViewById(rootView, id);
      if (tvEngineer == null) {
        break missingId;
      }

      id = R.id.tvJob;
      TextView tvJob = ViewBindings.findChildViewById(rootView, id);
      if (tvJob == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vEngineerColourBackground;
      View vEngineerColourBackground = ViewBindings.findChildViewById(rootView, id);
      if (vEngineerColourBackground == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which requires the layout's root element to be one.
      return new ListitemCalendarEventBinding((ConstraintLayout) rootView, flEngineerContainer,
          glTime, tvEngineer, tvJob, tvName, tvTime, vEngineerColourBackground);
    }
    // The break path turns the stored id into a resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
