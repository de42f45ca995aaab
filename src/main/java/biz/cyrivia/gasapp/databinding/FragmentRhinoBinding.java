/*
 * Binds the fragment_rhino layout to typed fields around a ConstraintLayout root. The fields hold
 * a nested ConstraintLayout, a ProgressBar, a Toolbar and a WebView. inflate builds the view tree
 * and hands its root to bind. bind looks up those four children in order and either returns them
 * together or throws a NullPointerException naming the first id not found.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentRhinoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, held separately from rootView; getRoot returns the
   * outer one, not this.
   */
  @NonNull
  public final ConstraintLayout clPremiumBlocker;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final WebView wvContent;

  private FragmentRhinoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPremiumBlocker, @NonNull ProgressBar pbProgress,
      @NonNull Toolbar tbToolbar, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.clPremiumBlocker = clPremiumBlocker;
    this.pbProgress = pbProgress;
    this.tbToolbar = tbToolbar;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRhinoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent-derived LayoutParams; the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRhinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the addView below is the only attach. A true attachToParent
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_rhino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRhinoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. Example: clPremiumBlocker and pbProgress found, tbToolbar
    // missing; id is R.id.tbToolbar at the break and wvContent is never looked up.
    missingId: {
      id = R.id.clPremiumBlocker;
      ConstraintLayout clPremiumBlocker = ViewBindings.findChildViewById(rootView, id);
      if (clPremiumBlocker == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.wvContent;
      // The generic lookup casts to WebView at this assignment, so another view class under
      // wvContent throws ClassCastException rather than reaching the missing-id path.
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; the cast fails only after every child was
      // found.
      return new FragmentRhinoBinding((ConstraintLayout) rootView, clPremiumBlocker, pbProgress,
          tbToolbar, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
