/*
 * Holds the single EditText of the dialogitem_postcode_lookup layout inside a LinearLayout root.
 * The holder is built either by inflating the layout or by binding an existing view. bind checks
 * that the text field exists before creating the holder, and the constructor is private, so the
 * public field is never null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the {@link R.layout#dialogitem_postcode_lookup}
 * layout resource file.
 */
public final class DialogitemPostcodeLookupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the layout id et_postcode, which is written in snake case, unlike this field's
   * camel-case name.
   */
  @NonNull
  public final EditText etPostcode;

  private DialogitemPostcodeLookupBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPostcode) {
    this.rootView = rootView;
    this.etPostcode = etPostcode;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogitemPostcodeLookupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogitemPostcodeLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when attachToParent is true, so a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialogitem_postcode_lookup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogitemPostcodeLookupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A null result breaks out with id still set to et_postcode, and the exception message below
      // then names it.
      id = R.id.et_postcode;
      EditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      return new DialogitemPostcodeLookupBinding((LinearLayout) rootView, etPostcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
