/*
 * Wraps the layout_fragment_postcode_lookup layout, a LinearLayout root with a lookup button, a
 * postcode text field and a RecyclerView, each exposed as a public field. Both inflate overloads
 * inflate the layout unattached and pass its root to bind. bind finds btLookup, etPostcode and
 * rvItems in that order and builds the object only if all are present, otherwise it throws
 * NullPointerException with the missing id's name.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class LayoutFragmentPostcodeLookupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLookup;

  @NonNull
  public final EditText etPostcode;

  /**
   * Only the view is bound here, and this class sets no adapter or layout manager, so callers must
   * attach them before any items can show.
   */
  @NonNull
  public final RecyclerView rvItems;

  private LayoutFragmentPostcodeLookupBinding(@NonNull LinearLayout rootView,
      @NonNull Button btLookup, @NonNull EditText etPostcode, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.btLookup = btLookup;
    this.etPostcode = etPostcode;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentPostcodeLookupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentPostcodeLookupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point parent, when given, only supplies layout parameters. Attachment happens below,
    // so bind receives the LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_fragment_postcode_lookup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentPostcodeLookupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btLookup;
      Button btLookup = ViewBindings.findChildViewById(rootView, id);
      if (btLookup == null) {
        break missingId;
      }

      id = R.id.etPostcode;
      EditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.rvItems;
      // Looked up last, so this id is reported only when the button and the postcode field are
      // both present.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      return new LayoutFragmentPostcodeLookupBinding((LinearLayout) rootView, btLookup, etPostcode,
          rvItems);
    }
    // For a missing postcode field the message ends in "biz.cyrivia.gasapp:id/etPostcode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
