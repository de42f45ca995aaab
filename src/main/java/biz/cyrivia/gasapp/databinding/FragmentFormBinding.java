/*
 * Binds the fragment_form layout's views to typed fields. inflate builds the view tree from
 * R.layout.fragment_form and passes its root to bind. bind looks up the info box, item list,
 * toolbar and title by id beneath that root and stores them with the root in a new instance. The
 * constructor is private, so each instance comes from bind and holds four non-null child views. If
 * any of the four ids has no view, bind throws a NullPointerException naming the first one it
 * misses, rather than returning a partial binding.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInfoBox;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCreateFormTitle;

  private FragmentFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInfoBox, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvCreateFormTitle) {
    this.rootView = rootView;
    this.clInfoBox = clInfoBox;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvCreateFormTitle = tvCreateFormTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the returned
    // view as the layout's own root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_form, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_info_box;
      ConstraintLayout clInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (clInfoBox == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_create_form_title;
      AppCompatTextView tvCreateFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFormTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentFormBinding((ConstraintLayout) rootView, clInfoBox, rvItems, tbToolbar,
          tvCreateFormTitle);
    }
    // getResourceName gives the full name, e.g. "biz.cyrivia.gasapp:id/rvItems".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
