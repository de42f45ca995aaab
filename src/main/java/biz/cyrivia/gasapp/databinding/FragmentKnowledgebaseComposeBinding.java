/*
 * Gives typed access to the views of the fragment_knowledgebase_compose layout. That layout has a
 * LinearLayout root holding a button, a check box, two edit texts, an image button, a
 * LinearLayout, a Toolbar and three views of the app's own widget.TextView type. The inflate
 * overloads create the tree, and bind turns a root into a binding. bind looks up the ten children
 * in the alphabetical order of their ids, and the binding is built only after all ten are found.
 * The instance keeps the root and children in final fields for callers to reach through getRoot
 * and the public members.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

public final class FragmentKnowledgebaseComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btSelectAppliance;

  @NonNull
  public final AppCompatCheckBox cbPostAnon;

  @NonNull
  public final AppCompatEditText etBody;

  @NonNull
  public final AppCompatEditText etTitle;

  @NonNull
  public final AppCompatImageButton ivAddImage;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * These three fields use biz.cyrivia.gasapp.widget.TextView, not android.widget.TextView. The
   * views with these ids must be of that class or a subclass.
   */
  @NonNull
  public final TextView tvMake;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so the only way to get an instance is through bind, which checks that every argument
   * is non-null first.
   */
  private FragmentKnowledgebaseComposeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btSelectAppliance, @NonNull AppCompatCheckBox cbPostAnon,
      @NonNull AppCompatEditText etBody, @NonNull AppCompatEditText etTitle,
      @NonNull AppCompatImageButton ivAddImage, @NonNull LinearLayout llImages,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvMake, @NonNull TextView tvModel,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btSelectAppliance = btSelectAppliance;
    this.cbPostAnon = cbPostAnon;
    this.etBody = etBody;
    this.etTitle = etTitle;
    this.ivAddImage = ivAddImage;
    this.llImages = llImages;
    this.tbToolbar = tbToolbar;
    this.tvMake = tvMake;
    this.tvModel = tvModel;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgebaseComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgebaseComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when attachToParent is true. The parent is used only
    // for layout params and is joined below, so bind always receives the layout root.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_knowledgebase_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgebaseComposeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return to the throw. id is overwritten before each
    // lookup, so at the throw it holds the id that failed. Example: if etBody and tvType were both
    // absent, the message would name etBody, because it comes first in this order.
    missingId: {
      id = R.id.btSelectAppliance;
      AppCompatButton btSelectAppliance = ViewBindings.findChildViewById(rootView, id);
      if (btSelectAppliance == null) {
        break missingId;
      }

      // The lookup uses the resource id cb_post_anon, which is spelled differently from the field
      // cbPostAnon.
      id = R.id.cb_post_anon;
      AppCompatCheckBox cbPostAnon = ViewBindings.findChildViewById(rootView, id);
      if (cbPostAnon == null) {
        break missingId;
      }

      id = R.id.etBody;
      AppCompatEditText etBody = ViewBindings.findChildViewById(rootView, id);
      if (etBody == null) {
        break missingId;
      }

      id = R.id.etTitle;
      AppCompatEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivAddImage;
      AppCompatImageButton ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.llImages;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvMake;
      // The result of findChildViewById is cast to the type of the variable it is assigned to. A
      // view with this id of a class unrelated to widget.TextView would throw ClassCastException
      // rather than return null.
      TextView tvMake = ViewBindings.findChildViewById(rootView, id);
      if (tvMake == null) {
        break missingId;
      }

      id = R.id.tvModel;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new FragmentKnowledgebaseComposeBinding((LinearLayout) rootView, btSelectAppliance,
          cbPostAnon, etBody, etTitle, ivAddImage, llImages, tbToolbar, tvMake, tvModel, tvType);
    }
    // Builds the failure message from the full resource name of the id the lookup failed on, then
    // throws. Nothing after this point returns a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
