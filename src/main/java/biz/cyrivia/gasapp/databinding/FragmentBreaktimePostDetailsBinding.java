/*
 * Binds the views of the fragment_breaktime_post_details layout to typed, non-null fields so
 * callers can reach them without their own lookups. Either inflate overload inflates the layout
 * and hands its root to bind. bind looks up all twenty-two child views by id in a fixed order and
 * calls the private constructor only after every lookup succeeds. If any view is absent, bind
 * throws instead of returning, so a binding never holds a null field. The fields are final and set
 * once, and they keep the same view references for as long as the caller holds the binding.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class FragmentBreaktimePostDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; bind casts the view it is given
   * to LinearLayout, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPhoto;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final FrameLayout flCancel;

  @NonNull
  public final AppCompatImageButton ivClose1;

  @NonNull
  public final AppCompatImageButton ivClose2;

  @NonNull
  public final AppCompatImageButton ivClose3;

  @NonNull
  public final AppCompatImageButton ivClose4;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llImageContainer;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llInputButtons;

  @NonNull
  public final LinearLayout llTagContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final SquareImageView sivImage1;

  @NonNull
  public final SquareImageView sivImage2;

  @NonNull
  public final SquareImageView sivImage3;

  @NonNull
  public final SquareImageView sivImage4;

  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Private so that instances come only from bind, which passes each argument only after checking
   * that it is non-null.
   */
  private FragmentBreaktimePostDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPhoto, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatEditText etComment, @NonNull FrameLayout flCancel,
      @NonNull AppCompatImageButton ivClose1, @NonNull AppCompatImageButton ivClose2,
      @NonNull AppCompatImageButton ivClose3, @NonNull AppCompatImageButton ivClose4,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llImageContainer,
      @NonNull LinearLayout llInput, @NonNull LinearLayout llInputButtons,
      @NonNull LinearLayout llTagContainer, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvItems, @NonNull RecyclerView rvTags, @NonNull SquareImageView sivImage1,
      @NonNull SquareImageView sivImage2, @NonNull SquareImageView sivImage3,
      @NonNull SquareImageView sivImage4, @NonNull SwipeRefreshLayout srfRefresh,
      @NonNull Toolbar tbToolbar) {
    // Plain assignments in the same order as the parameters; nothing here checks values, because
    // bind has already done so.
    this.rootView = rootView;
    this.btnPhoto = btnPhoto;
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.flCancel = flCancel;
    this.ivClose1 = ivClose1;
    this.ivClose2 = ivClose2;
    this.ivClose3 = ivClose3;
    this.ivClose4 = ivClose4;
    this.llContent = llContent;
    this.llImageContainer = llImageContainer;
    this.llInput = llInput;
    this.llInputButtons = llInputButtons;
    this.llTagContainer = llTagContainer;
    this.pbLoading = pbLoading;
    this.rvItems = rvItems;
    this.rvTags = rvTags;
    this.sivImage1 = sivImage1;
    this.sivImage2 = sivImage2;
    this.sivImage3 = sivImage3;
    this.sivImage4 = sivImage4;
    this.srfRefresh = srfRefresh;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, typed as LinearLayout rather than plain View.
    return rootView;
  }

  @NonNull
  public static FragmentBreaktimePostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root receives no layout parameters from a container; this is the
    // same as calling the three-argument overload with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBreaktimePostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root rather than
    // parent. If parent is given, it still supplies layout parameters, and the root is then added
    // to it by hand below.
    View root = inflater.inflate(R.layout.fragment_breaktime_post_details, parent, false);
    // An attachToParent value of true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBreaktimePostDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break leaves this block and jumps to the throw below, with id still holding the id just
    // searched. For example, if btnPhoto and btnSend are found but etComment is not, the exception
    // names etComment, and the views after it are never looked up.
    missingId: {
      id = R.id.btnPhoto;
      // findChildViewById returns null when no view with this id is found under rootView, and the
      // check below turns that null into a break.
      AppCompatButton btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etComment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.flCancel;
      FrameLayout flCancel = ViewBindings.findChildViewById(rootView, id);
      if (flCancel == null) {
        break missingId;
      }

      id = R.id.ivClose1;
      AppCompatImageButton ivClose1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose1 == null) {
        break missingId;
      }

      id = R.id.ivClose2;
      AppCompatImageButton ivClose2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose2 == null) {
        break missingId;
      }

      id = R.id.ivClose3;
      AppCompatImageButton ivClose3 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose3 == null) {
        break missingId;
      }

      id = R.id.ivClose4;
      AppCompatImageButton ivClose4 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose4 == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llImageContainer;
      LinearLayout llImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llImageContainer == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.llInputButtons;
      LinearLayout llInputButtons = ViewBindings.findChildViewById(rootView, id);
      if (llInputButtons == null) {
        break missingId;
      }

      id = R.id.llTagContainer;
      LinearLayout llTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTagContainer == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.sivImage1;
      // The four sivImage views are looked up separately, so each one must exist in the layout,
      // whether or not it is shown.
      SquareImageView sivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage1 == null) {
        break missingId;
      }

      id = R.id.sivImage2;
      SquareImageView sivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage2 == null) {
        break missingId;
      }

      id = R.id.sivImage3;
      SquareImageView sivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage3 == null) {
        break missingId;
      }

      id = R.id.sivImage4;
      SquareImageView sivImage4 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage4 == null) {
        break missingId;
      }

      id = R.id.srfRefresh;
      SwipeRefreshLayout srfRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srfRefresh == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // This line is reached only when all twenty-two lookups returned non-null. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new FragmentBreaktimePostDetailsBinding((LinearLayout) rootView, btnPhoto, btnSend,
          etComment, flCancel, ivClose1, ivClose2, ivClose3, ivClose4, llContent, llImageContainer,
          llInput, llInputButtons, llTagContainer, pbLoading, rvItems, rvTags, sivImage1, sivImage2,
          sivImage3, sivImage4, srfRefresh, tbToolbar);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form.
    // A missing rvTags is therefore reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
