/*
 * Holds typed references to the views of the listitem_ofsc_schedule_item layout under a
 * ConstraintLayout root: two checkboxes, an observations text field and two text labels. inflate
 * creates the layout and passes its root to bind. bind looks up each required child by ID, then
 * either builds the binding through the private constructor or throws naming the first ID it could
 * not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemOfscScheduleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbChecked;

  @NonNull
  public final AppCompatCheckBox cbPassed;

  @NonNull
  public final EditText etObservations;

  /**
   * Looked up by the snake_case ID ll_checkboxes, unlike the camelCase IDs used for the checkboxes
   * and the text field.
   */
  @NonNull
  public final LinearLayoutCompat llCheckboxes;

  @NonNull
  public final AppCompatTextView tvObservationsTitle;

  @NonNull
  public final TextView tvTitle;

  private ListitemOfscScheduleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbChecked, @NonNull AppCompatCheckBox cbPassed,
      @NonNull EditText etObservations, @NonNull LinearLayoutCompat llCheckboxes,
      @NonNull AppCompatTextView tvObservationsTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbChecked = cbChecked;
    this.cbPassed = cbPassed;
    this.etObservations = etObservations;
    this.llCheckboxes = llCheckboxes;
    this.tvObservationsTitle = tvObservationsTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOfscScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOfscScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but attaches by hand below, so the returned root is the item
    // view itself.
    View root = inflater.inflate(R.layout.listitem_ofsc_schedule_item, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOfscScheduleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id left at the failing resource and falls
    // through to the error path.
    missingId: {
      id = R.id.cbChecked;
      AppCompatCheckBox cbChecked = ViewBindings.findChildViewById(rootView, id);
      if (cbChecked == null) {
        break missingId;
      }

      id = R.id.cbPassed;
      AppCompatCheckBox cbPassed = ViewBindings.findChildViewById(rootView, id);
      if (cbPassed == null) {
        break missingId;
      }

      id = R.id.etObservations;
      EditText etObservations = ViewBindings.findChildViewById(rootView, id);
      if (etObservations == null) {
        break missingId;
      }

      id = R.id.ll_checkboxes;
      LinearLayoutCompat llCheckboxes = ViewBindings.findChildViewById(rootView, id);
      if (llCheckboxes == null) {
        break missingId;
      }

      id = R.id.tv_observations_title;
      AppCompatTextView tvObservationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvObservationsTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ListitemOfscScheduleItemBinding((ConstraintLayout) rootView, cbChecked, cbPassed,
          etObservations, llCheckboxes, tvObservationsTitle, tvTitle);
    }
    // The message carries the resource name of the first missing view in lookup order; for
    // example, if cbPassed is absent it names cbPassed even when later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
