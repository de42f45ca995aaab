/*
 * Binds the form-prompt layout: a toolbar and two LinearLayout views, llLoad and llNew. inflate
 * builds the layout and hands its root to bind, which returns an instance only when all three
 * views are found.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Its three public views and its private LinearLayout root are final and are set only through
 * bind.
 */
public final class FragmentFormPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoad;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentFormPromptBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLoad,
      @NonNull LinearLayout llNew, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.llLoad = llLoad;
    this.llNew = llNew;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root and not the parent; attaching,
    // when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_form_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run llLoad, llNew, tbToolbar. Example: if only tbToolbar is absent, both layouts are
    // found, then id is R.id.tbToolbar when the block is left.
    missingId: {
      id = R.id.llLoad;
      LinearLayout llLoad = ViewBindings.findChildViewById(rootView, id);
      if (llLoad == null) {
        break missingId;
      }

      id = R.id.llNew;
      LinearLayout llNew = ViewBindings.findChildViewById(rootView, id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new FragmentFormPromptBinding((LinearLayout) rootView, llLoad, llNew, tbToolbar);
    }
    // Converts the failing numeric id into its resource name, so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
