/*
 * Binds the fragment_form_options layout: five LinearLayouts and a Toolbar are found by id under a
 * LinearLayout root and kept in final public fields. Both inflate overloads inflate the layout and
 * hand the result to bind. bind either returns a complete instance or throws, naming the first
 * view it could not find.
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

public final class FragmentFormOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llPrint;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final Toolbar tbToolbar;

  private FragmentFormOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCopy,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llEmail, @NonNull LinearLayout llPrint,
      @NonNull LinearLayout llView, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.llCopy = llCopy;
    this.llEdit = llEdit;
    this.llEmail = llEmail;
    this.llPrint = llPrint;
    this.llView = llView;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root view that bind received, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentFormOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_form_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, llCopy first and tbToolbar last; if llEmail is absent, for
    // example, id still holds R.id.llEmail at the break, and llPrint, llView and tbToolbar are
    // never searched.
    missingId: {
      id = R.id.llCopy;
      LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.llEdit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llPrint;
      LinearLayout llPrint = ViewBindings.findChildViewById(rootView, id);
      if (llPrint == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // Only reached when all six views were found; the cast fails unless the root view is a
      // LinearLayout.
      return new FragmentFormOptionsBinding((LinearLayout) rootView, llCopy, llEdit, llEmail,
          llPrint, llView, tbToolbar);
    }
    // Reports the missing view by resource name, taken from the id left by the last lookup that
    // ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
