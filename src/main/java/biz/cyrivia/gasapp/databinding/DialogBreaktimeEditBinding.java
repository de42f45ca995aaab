/*
 * Binds the Breaktime edit dialog layout, whose top view is a LinearLayout, to final fields for
 * its buttons, text field, tag list and scroll view. The inflate overloads create the tree from
 * R.layout.dialog_breaktime_edit and pass its top view to bind. bind finds each required ID and
 * calls the private constructor, or throws naming the first missing view.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class DialogBreaktimeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final AppCompatEditText etPost;

  @NonNull
  public final FrameLayout flCancel;

  @NonNull
  public final LinearLayout llTagContainer;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final ScrollView svForm;

  /**
   * Reached only from bind. btnCancel and btnDone share a type, so swapping them in bind's call
   * would compile but reverse the two buttons.
   */
  private DialogBreaktimeEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull AppCompatEditText etPost, @NonNull FrameLayout flCancel,
      @NonNull LinearLayout llTagContainer, @NonNull RecyclerView rvTags,
      @NonNull ScrollView svForm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.etPost = etPost;
    this.flCancel = flCancel;
    this.llTagContainer = llTagContainer;
    this.rvTags = rvTags;
    this.svForm = svForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBreaktimeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBreaktimeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the dialog's own root rather than parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_breaktime_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBreaktimeEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // If, say, rvTags is absent, the lookups for btnCancel through llTagContainer succeed, id
    // holds R.id.rvTags at the break, and the exception names rvTags. svForm is then never looked
    // up.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.etPost;
      AppCompatEditText etPost = ViewBindings.findChildViewById(rootView, id);
      if (etPost == null) {
        break missingId;
      }

      id = R.id.flCancel;
      FrameLayout flCancel = ViewBindings.findChildViewById(rootView, id);
      if (flCancel == null) {
        break missingId;
      }

      id = R.id.llTagContainer;
      LinearLayout llTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.svForm;
      ScrollView svForm = ViewBindings.findChildViewById(rootView, id);
      if (svForm == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a LinearLayout, even when every child
      // ID was found.
      return new DialogBreaktimeEditBinding((LinearLayout) rootView, btnCancel, btnDone, etPost,
          flCancel, llTagContainer, rvTags, svForm);
    }
    // Gives e.g. "biz.cyrivia.gasapp:id/svForm" in the message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
