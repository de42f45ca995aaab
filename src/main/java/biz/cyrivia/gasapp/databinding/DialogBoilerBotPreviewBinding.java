package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout file R.layout.dialog_boiler_bot_preview. This class provides
 * a direct reference to each view in the layout with an assigned ID, so that you can avoid writing
 * boilerplate code such as {@code findViewById(int)}.
 */
public final class DialogBoilerBotPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This layout exposes no child views, only its LinearLayout root.
   */
  private DialogBoilerBotPreviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBoilerBotPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBoilerBotPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_boiler_bot_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBoilerBotPreviewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check is what rejects null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new DialogBoilerBotPreviewBinding((LinearLayout) rootView);
  }
}
