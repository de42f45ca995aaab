/*
 * Finds and holds the views of this screen's layout, which are a button, five editable text fields
 * and a linear container under a NestedScrollView root. inflate builds the tree and passes its
 * root to bind. bind checks seven ids in order and constructs the binding only when all are
 * present; otherwise it throws with the first absent id's name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * The root is typed as NestedScrollView: getRoot returns it with that type and bind casts to it,
 * so the layout's outermost element must stay a NestedScrollView.
 */
public final class FragmentOftecCustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etCustomerAddress1;

  @NonNull
  public final AppCompatEditText etCustomerAddress2;

  @NonNull
  public final AppCompatEditText etCustomerAddressCounty;

  @NonNull
  public final AppCompatEditText etCustomerAddressPostcode;

  @NonNull
  public final AppCompatEditText etCustomerAddressTown;

  @NonNull
  public final LinearLayout llCopyControls;

  private FragmentOftecCustomerDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText etCustomerAddress1,
      @NonNull AppCompatEditText etCustomerAddress2,
      @NonNull AppCompatEditText etCustomerAddressCounty,
      @NonNull AppCompatEditText etCustomerAddressPostcode,
      @NonNull AppCompatEditText etCustomerAddressTown, @NonNull LinearLayout llCopyControls) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etCustomerAddress1 = etCustomerAddress1;
    this.etCustomerAddress2 = etCustomerAddress2;
    this.etCustomerAddressCounty = etCustomerAddressCounty;
    this.etCustomerAddressPostcode = etCustomerAddressPostcode;
    this.etCustomerAddressTown = etCustomerAddressTown;
    this.llCopyControls = llCopyControls;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOftecCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOftecCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    // Attaching, when requested, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_oftec_customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOftecCustomerDetailsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the exception below names.
    int id;
    // Seven lookups run in this order. The first null leaves the block with id naming that view,
    // and the views after it are not searched.
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etCustomerAddress1;
      AppCompatEditText etCustomerAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerAddress1 == null) {
        break missingId;
      }

      id = R.id.etCustomerAddress2;
      AppCompatEditText etCustomerAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerAddress2 == null) {
        break missingId;
      }

      id = R.id.etCustomerAddressCounty;
      AppCompatEditText etCustomerAddressCounty = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerAddressCounty == null) {
        break missingId;
      }

      id = R.id.etCustomerAddressPostcode;
      AppCompatEditText etCustomerAddressPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerAddressPostcode == null) {
        break missingId;
      }

      id = R.id.etCustomerAddressTown;
      AppCompatEditText etCustomerAddressTown = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerAddressTown == null) {
        break missingId;
      }

      // Checked last, so a layout lacking both this container and btnNext reports btnNext, which
      // is checked first.
      id = R.id.llCopyControls;
      LinearLayout llCopyControls = ViewBindings.findChildViewById(rootView, id);
      if (llCopyControls == null) {
        break missingId;
      }

      // All seven views were found. A root of any class other than NestedScrollView fails this
      // cast with ClassCastException.
      return new FragmentOftecCustomerDetailsBinding((NestedScrollView) rootView, btnNext,
          etCustomerAddress1, etCustomerAddress2, etCustomerAddressCounty, etCustomerAddressPostcode,
          etCustomerAddressTown, llCopyControls);
    }
    // For example, if only etCustomerAddressTown is missing, the sixth lookup breaks out and the
    // message ends in :id/etCustomerAddressTown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
