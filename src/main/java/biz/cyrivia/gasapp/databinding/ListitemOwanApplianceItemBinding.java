/*
 * Holds typed references to the views of the listitem_owan_appliance_item layout under a
 * LinearLayout root. The views are a details text field, a delete button, a risk-category radio
 * group with its two radio buttons, and an aspect-number label. inflate creates the layout and
 * passes it to bind. bind finds each child by ID and builds the binding, or throws naming the
 * first ID it could not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemOwanApplianceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etDetails;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final RadioButton rbRislCategoryIR;

  @NonNull
  public final RadioButton rbRislCategoryPR;

  /**
   * The group is found by its own ID and stored separately from the two radio buttons, not derived
   * from them.
   */
  @NonNull
  public final RadioGroup rgRiskCategory;

  @NonNull
  public final AppCompatTextView tvAspectNumber;

  /**
   * Only bind calls this, and only after every argument has been checked against null.
   */
  private ListitemOwanApplianceItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etDetails, @NonNull AppCompatImageButton ibDelete,
      @NonNull RadioButton rbRislCategoryIR, @NonNull RadioButton rbRislCategoryPR,
      @NonNull RadioGroup rgRiskCategory, @NonNull AppCompatTextView tvAspectNumber) {
    this.rootView = rootView;
    this.etDetails = etDetails;
    this.ibDelete = ibDelete;
    this.rbRislCategoryIR = rbRislCategoryIR;
    this.rbRislCategoryPR = rbRislCategoryPR;
    this.rgRiskCategory = rgRiskCategory;
    this.tvAspectNumber = tvAspectNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemOwanApplianceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemOwanApplianceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the row root; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.listitem_owan_appliance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemOwanApplianceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the failing ID for the
    // error message.
    missingId: {
      id = R.id.etDetails;
      AppCompatEditText etDetails = ViewBindings.findChildViewById(rootView, id);
      if (etDetails == null) {
        break missingId;
      }

      id = R.id.ibDelete;
      AppCompatImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      // Lookups go in declaration order; for example, if both radio buttons are missing, the error
      // names only rbRislCategoryIR.
      id = R.id.rbRislCategoryIR;
      RadioButton rbRislCategoryIR = ViewBindings.findChildViewById(rootView, id);
      if (rbRislCategoryIR == null) {
        break missingId;
      }

      id = R.id.rbRislCategoryPR;
      RadioButton rbRislCategoryPR = ViewBindings.findChildViewById(rootView, id);
      if (rbRislCategoryPR == null) {
        break missingId;
      }

      id = R.id.rgRiskCategory;
      RadioGroup rgRiskCategory = ViewBindings.findChildViewById(rootView, id);
      if (rgRiskCategory == null) {
        break missingId;
      }

      id = R.id.tvAspectNumber;
      AppCompatTextView tvAspectNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAspectNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ListitemOwanApplianceItemBinding((LinearLayout) rootView, etDetails, ibDelete,
          rbRislCategoryIR, rbRislCategoryPR, rgRiskCategory, tvAspectNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
