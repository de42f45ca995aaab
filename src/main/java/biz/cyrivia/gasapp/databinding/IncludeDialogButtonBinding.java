/*
 * Wraps the include_dialog_button layout, whose root is a single Button with no child views,
 * returned by getRoot. inflate creates the view and hands it to bind, which rejects null and casts
 * it to Button.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import biz.cyrivia.gasapp.R;

public final class IncludeDialogButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private IncludeDialogButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDialogButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDialogButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_dialog_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDialogButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button makes this cast throw ClassCastException rather than the
    // NullPointerException above.
    return new IncludeDialogButtonBinding((Button) rootView);
  }
}
