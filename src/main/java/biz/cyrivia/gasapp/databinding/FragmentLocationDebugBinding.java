/*
 * Binds the fragment_location_debug layout, a LinearLayout root with five plain Buttons and two
 * EditTexts, to typed fields. Both inflate overloads delegate to bind. bind resolves each child id
 * in a fixed order and either returns a binding with every field set or throws, naming the first
 * id it could not find. It uses android.widget types, not AppCompat ones, so the fields are typed
 * as Button and EditText.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLocationDebugBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind requires the incoming view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnGeofence1;

  @NonNull
  public final Button btnGeofence2;

  /**
   * Three geofence buttons but only two geofence edit fields; each must still exist in the layout,
   * or bind throws.
   */
  @NonNull
  public final Button btnGeofence3;

  @NonNull
  public final Button btnPermission;

  @NonNull
  public final EditText etGeofence1;

  @NonNull
  public final EditText etGeofence2;

  /**
   * Private; reached only from bind once all seven children have been found.
   */
  private FragmentLocationDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnClear,
      @NonNull Button btnGeofence1, @NonNull Button btnGeofence2, @NonNull Button btnGeofence3,
      @NonNull Button btnPermission, @NonNull EditText etGeofence1,
      @NonNull EditText etGeofence2) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnGeofence1 = btnGeofence1;
    this.btnGeofence2 = btnGeofence2;
    this.btnGeofence3 = btnGeofence3;
    this.btnPermission = btnPermission;
    this.etGeofence1 = etGeofence1;
    this.etGeofence2 = etGeofence2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the root gets layout params for that parent. It is attached only
    // when attachToParent is true, which also requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_location_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates the given tree instead of creating one, so it also works on a view obtained some
   * other way, provided the ids and root type match.
   */
  @NonNull
  public static FragmentLocationDebugBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnGeofence1;
      Button btnGeofence1 = ViewBindings.findChildViewById(rootView, id);
      if (btnGeofence1 == null) {
        break missingId;
      }

      id = R.id.btnGeofence2;
      Button btnGeofence2 = ViewBindings.findChildViewById(rootView, id);
      if (btnGeofence2 == null) {
        break missingId;
      }

      id = R.id.btnGeofence3;
      Button btnGeofence3 = ViewBindings.findChildViewById(rootView, id);
      if (btnGeofence3 == null) {
        break missingId;
      }

      id = R.id.btnPermission;
      Button btnPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnPermission == null) {
        break missingId;
      }

      // The edit fields are checked after all five buttons. For example, if both btnPermission and
      // etGeofence2 are missing, the message names btnPermission.
      id = R.id.etGeofence1;
      EditText etGeofence1 = ViewBindings.findChildViewById(rootView, id);
      if (etGeofence1 == null) {
        break missingId;
      }

      id = R.id.etGeofence2;
      EditText etGeofence2 = ViewBindings.findChildViewById(rootView, id);
      if (etGeofence2 == null) {
        break missingId;
      }

      // Only reached with all seven lookups non-null; the cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new FragmentLocationDebugBinding((LinearLayout) rootView, btnClear, btnGeofence1,
          btnGeofence2, btnGeofence3, btnPermission, etGeofence1, etGeofence2);
    }
    // id still holds the last id tried, which is the one that failed. getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
