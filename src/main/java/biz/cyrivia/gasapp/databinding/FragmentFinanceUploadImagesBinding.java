/*
 * Wraps the finance upload-images layout in an object that holds typed references to its views: a
 * confirm button, two text fields, a toolbar, and four image slots named before1, before2, after1
 * and after2. Each slot has a container, a preview image, a delete button and a reupload button.
 * Both inflate methods inflate the layout resource and pass the new view tree to bind. bind looks
 * up all twenty required children by id and builds the binding only if every one is found;
 * otherwise it throws naming the first id it could not find. Callers therefore get either a fully
 * populated binding or an exception.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("unused")
public final class FragmentFinanceUploadImagesBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. It is typed as RelativeLayout because
   * bind casts the root to that type before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final EditText etCustomerFirstName;

  @NonNull
  public final EditText etPostcode;

  /**
   * The ib, iv and rl fields form four parallel slots, so a change to one slot's views usually has
   * a matching counterpart in the other three.
   */
  @NonNull
  public final ImageButton ibAfterDelete1;

  @NonNull
  public final ImageButton ibAfterDelete2;

  @NonNull
  public final ImageButton ibAfterReupload1;

  @NonNull
  public final ImageButton ibAfterReupload2;

  @NonNull
  public final ImageButton ibBeforeDelete1;

  @NonNull
  public final ImageButton ibBeforeDelete2;

  @NonNull
  public final ImageButton ibBeforeReupload1;

  @NonNull
  public final ImageButton ibBeforeReupload2;

  @NonNull
  public final ImageView ivAfter1;

  @NonNull
  public final ImageView ivAfter2;

  @NonNull
  public final ImageView ivBefore1;

  @NonNull
  public final ImageView ivBefore2;

  @NonNull
  public final RelativeLayout rlAfter1;

  @NonNull
  public final RelativeLayout rlAfter2;

  @NonNull
  public final RelativeLayout rlBefore1;

  @NonNull
  public final RelativeLayout rlBefore2;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor itself checks nothing and only stores the references, which stay fixed once set.
   */
  private FragmentFinanceUploadImagesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btConfirm, @NonNull EditText etCustomerFirstName,
      @NonNull EditText etPostcode, @NonNull ImageButton ibAfterDelete1,
      @NonNull ImageButton ibAfterDelete2, @NonNull ImageButton ibAfterReupload1,
      @NonNull ImageButton ibAfterReupload2, @NonNull ImageButton ibBeforeDelete1,
      @NonNull ImageButton ibBeforeDelete2, @NonNull ImageButton ibBeforeReupload1,
      @NonNull ImageButton ibBeforeReupload2, @NonNull ImageView ivAfter1,
      @NonNull ImageView ivAfter2, @NonNull ImageView ivBefore1, @NonNull ImageView ivBefore2,
      @NonNull RelativeLayout rlAfter1, @NonNull RelativeLayout rlAfter2,
      @NonNull RelativeLayout rlBefore1, @NonNull RelativeLayout rlBefore2,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etCustomerFirstName = etCustomerFirstName;
    this.etPostcode = etPostcode;
    this.ibAfterDelete1 = ibAfterDelete1;
    this.ibAfterDelete2 = ibAfterDelete2;
    this.ibAfterReupload1 = ibAfterReupload1;
    this.ibAfterReupload2 = ibAfterReupload2;
    this.ibBeforeDelete1 = ibBeforeDelete1;
    this.ibBeforeDelete2 = ibBeforeDelete2;
    this.ibBeforeReupload1 = ibBeforeReupload1;
    this.ibBeforeReupload2 = ibBeforeReupload2;
    this.ivAfter1 = ivAfter1;
    this.ivAfter2 = ivAfter2;
    this.ivBefore1 = ivBefore1;
    this.ivBefore2 = ivBefore2;
    this.rlAfter1 = rlAfter1;
    this.rlAfter2 = rlAfter2;
    this.rlBefore1 = rlBefore1;
    this.rlBefore2 = rlBefore2;
    this.tbToolbar = tbToolbar;
  }

  /**
   * Returns the same root view that bind received, typed as RelativeLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent: passes null and no attachment, so the root is built without layout
   * params taken from a parent.
   */
  @NonNull
  public static FragmentFinanceUploadImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When attachToParent is true,
   * parent.addView is called on it directly.
   */
  @NonNull
  public static FragmentFinanceUploadImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent, and it returns the layout root itself rather than parent. Attaching here instead
    // would return parent, and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_finance_upload_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree already inflated from this layout. rootView must be a RelativeLayout,
   * because the constructor call at the end casts it.
   */
  @NonNull
  public static FragmentFinanceUploadImagesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any failed lookup jumps out of this labelled block, past the return, to the error path
    // below, with id still holding the id being looked up. For example, if both bt_confirm and
    // tbToolbar were absent, only bt_confirm would be reported, because the checks run top to
    // bottom and stop at the first miss.
    missingId: {
      id = R.id.bt_confirm;
      // findChildViewById searches beneath rootView and returns null when no view has this id. The
      // assignment to Button adds a cast, so a view of another type under this id fails with
      // ClassCastException rather than taking the null path.
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.etCustomerFirstName;
      EditText etCustomerFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerFirstName == null) {
        break missingId;
      }

      id = R.id.etPostcode;
      EditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.ib_after_delete1;
      ImageButton ibAfterDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (ibAfterDelete1 == null) {
        break missingId;
      }

      id = R.id.ib_after_delete2;
      ImageButton ibAfterDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (ibAfterDelete2 == null) {
        break missingId;
      }

      id = R.id.ib_after_reupload1;
      ImageButton ibAfterReupload1 = ViewBindings.findChildViewById(rootView, id);
      if (ibAfterReupload1 == null) {
        break missingId;
      }

      id = R.id.ib_after_reupload2;
      ImageButton ibAfterReupload2 = ViewBindings.findChildViewById(rootView, id);
      if (ibAfterReupload2 == null) {
        break missingId;
      }

      id = R.id.ib_before_delete1;
      ImageButton ibBeforeDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (ibBeforeDelete1 == null) {
        break missingId;
      }

      id = R.id.ib_before_delete2;
      ImageButton ibBeforeDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (ibBeforeDelete2 == null) {
        break missingId;
      }

      id = R.id.ib_before_reupload1;
      ImageButton ibBeforeReupload1 = ViewBindings.findChildViewById(rootView, id);
      if (ibBeforeReupload1 == null) {
        break missingId;
      }

      id = R.id.ib_before_reupload2;
      ImageButton ibBeforeReupload2 = ViewBindings.findChildViewById(rootView, id);
      if (ibBeforeReupload2 == null) {
        break missingId;
      }

      id = R.id.iv_after1;
      ImageView ivAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfter1 == null) {
        break missingId;
      }

      id = R.id.iv_after2;
      ImageView ivAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAfter2 == null) {
        break missingId;
      }

      id = R.id.iv_before1;
      ImageView ivBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBefore1 == null) {
        break missingId;
      }

      id = R.id.iv_before2;
      ImageView ivBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBefore2 == null) {
        break missingId;
      }

      id = R.id.rl_after1;
      RelativeLayout rlAfter1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAfter1 == null) {
        break missingId;
      }

      id = R.id.rl_after2;
      RelativeLayout rlAfter2 = ViewBindings.findChildViewById(rootView, id);
      if (rlAfter2 == null) {
        break missingId;
      }

      id = R.id.rl_before1;
      RelativeLayout rlBefore1 = ViewBindings.findChildViewById(rootView, id);
      if (rlBefore1 == null) {
        break missingId;
      }

      id = R.id.rl_before2;
      RelativeLayout rlBefore2 = ViewBindings.findChildViewById(rootView, id);
      if (rlBefore2 == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all twenty views were found.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast of rootView runs only after every lookup has succeeded, so a root of the wrong
      // type that is also missing children reports the missing id first.
      return new FragmentFinanceUploadImagesBinding((RelativeLayout) rootView, btConfirm,
          etCustomerFirstName, etPostcode, ibAfterDelete1, ibAfterDelete2, ibAfterReupload1,
          ibAfterReupload2, ibBeforeDelete1, ibBeforeDelete2, ibBeforeReupload1, ibBeforeReupload2,
          ivAfter1, ivAfter2, ivBefore1, ivBefore2, rlAfter1, rlAfter2, rlBefore1, rlBefore2,
          tbToolbar);
    }
    // getResourceName turns the numeric id into its full name, of the form package:type/entry
    // ending in id/ plus the view's id name, so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind for every path
    // that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
