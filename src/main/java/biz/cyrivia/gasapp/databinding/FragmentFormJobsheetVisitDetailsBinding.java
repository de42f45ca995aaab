/*
 * Binds the layout inflated from fragment_form_jobsheet_visit_details, whose root is a
 * LinearLayout, to eight typed child fields: a button, a CheckBox, four edit texts and two text
 * views. Each inflate overload inflates without attaching, adds the root to the given parent only
 * when asked, and passes it to bind. bind resolves the ids in field order and builds the object
 * only when all eight are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormJobsheetVisitDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox chkJobComplete;

  @NonNull
  public final AppCompatEditText etSiteHours;

  /**
   * Hours and minutes are held in separate edit texts for both site and travel. Nothing in this
   * class combines them into a single value.
   */
  @NonNull
  public final AppCompatEditText etSiteMinutes;

  @NonNull
  public final AppCompatEditText etTravelHours;

  @NonNull
  public final AppCompatEditText etTravelMinutes;

  @NonNull
  public final AppCompatTextView tvDepartureTime;

  @NonNull
  public final AppCompatTextView tvVisitTime;

  /**
   * Takes nine arguments by position, root first, and is called only from bind after every view
   * has been found.
   */
  private FragmentFormJobsheetVisitDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNext, @NonNull CheckBox chkJobComplete,
      @NonNull AppCompatEditText etSiteHours, @NonNull AppCompatEditText etSiteMinutes,
      @NonNull AppCompatEditText etTravelHours, @NonNull AppCompatEditText etTravelMinutes,
      @NonNull AppCompatTextView tvDepartureTime, @NonNull AppCompatTextView tvVisitTime) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.chkJobComplete = chkJobComplete;
    this.etSiteHours = etSiteHours;
    this.etSiteMinutes = etSiteMinutes;
    this.etTravelHours = etTravelHours;
    this.etTravelMinutes = etTravelMinutes;
    this.tvDepartureTime = tvDepartureTime;
    this.tvVisitTime = tvVisitTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormJobsheetVisitDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormJobsheetVisitDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false, so the returned root is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_form_jobsheet_visit_details, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormJobsheetVisitDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.chkJobComplete;
      // Typed as the framework CheckBox, so an AppCompatCheckBox in the layout is also accepted as
      // a subclass.
      CheckBox chkJobComplete = ViewBindings.findChildViewById(rootView, id);
      if (chkJobComplete == null) {
        break missingId;
      }

      id = R.id.etSiteHours;
      AppCompatEditText etSiteHours = ViewBindings.findChildViewById(rootView, id);
      if (etSiteHours == null) {
        break missingId;
      }

      id = R.id.etSiteMinutes;
      AppCompatEditText etSiteMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etSiteMinutes == null) {
        break missingId;
      }

      id = R.id.etTravelHours;
      AppCompatEditText etTravelHours = ViewBindings.findChildViewById(rootView, id);
      if (etTravelHours == null) {
        break missingId;
      }

      id = R.id.etTravelMinutes;
      AppCompatEditText etTravelMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etTravelMinutes == null) {
        break missingId;
      }

      id = R.id.tvDepartureTime;
      AppCompatTextView tvDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureTime == null) {
        break missingId;
      }

      id = R.id.tvVisitTime;
      AppCompatTextView tvVisitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitTime == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a LinearLayout.
      return new FragmentFormJobsheetVisitDetailsBinding((LinearLayout) rootView, btnNext,
          chkJobComplete, etSiteHours, etSiteMinutes, etTravelHours, etTravelMinutes,
          tvDepartureTime, tvVisitTime);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into the name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
