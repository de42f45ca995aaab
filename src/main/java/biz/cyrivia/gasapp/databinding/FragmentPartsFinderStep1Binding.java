/*
 * Gives typed access to the twelve views of the fragment_parts_finder_step1 layout under a
 * ConstraintLayout root: two buttons, an EditText, a ConstraintLayout, a FrameLayout, an image
 * view, a RecyclerView, a Toolbar and four text views. inflate creates the view tree and passes it
 * to bind. bind resolves each ID in turn and either builds the binding with all twelve views or
 * throws, naming the first one that is absent. The fields are final, so a binding keeps referring
 * to the same view objects even if the tree later changes.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentPartsFinderStep1Binding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the incoming view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btStart;

  @NonNull
  public final AppCompatButton btViewDiagram;

  @NonNull
  public final ConstraintLayout clFaultCode;

  /**
   * Typed as the framework EditText, unlike the AppCompat widget types used for the other text and
   * button fields, so only EditText methods are available without a cast.
   */
  @NonNull
  public final EditText etFaultCode;

  @NonNull
  public final FrameLayout flFaultCode;

  @NonNull
  public final AppCompatImageView ivPartImage;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvFaultCodeTitle;

  @NonNull
  public final AppCompatTextView tvPartTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTopPartsReplaced;

  /**
   * Private; bind has null-checked each argument before this runs.
   */
  private FragmentPartsFinderStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btStart, @NonNull AppCompatButton btViewDiagram,
      @NonNull ConstraintLayout clFaultCode, @NonNull EditText etFaultCode,
      @NonNull FrameLayout flFaultCode, @NonNull AppCompatImageView ivPartImage,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvFaultCodeTitle, @NonNull AppCompatTextView tvPartTitle,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTopPartsReplaced) {
    this.rootView = rootView;
    this.btStart = btStart;
    this.btViewDiagram = btViewDiagram;
    this.clFaultCode = clFaultCode;
    this.etFaultCode = etFaultCode;
    this.flFaultCode = flFaultCode;
    this.ivPartImage = ivPartImage;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvFaultCodeTitle = tvFaultCodeTitle;
    this.tvPartTitle = tvPartTitle;
    this.tvTitle = tvTitle;
    this.tvTopPartsReplaced = tvTopPartsReplaced;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so the root view is returned detached.
   */
  @NonNull
  public static FragmentPartsFinderStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater build the root's layout params for
   * parent while still returning the root itself. addView then attaches the root only when asked.
   * parent must not be null if attachToParent is true.
   */
  @NonNull
  public static FragmentPartsFinderStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parts_finder_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding whose twelve fields are all non-null or throws; it never returns a
   * partial result.
   */
  @NonNull
  public static FragmentPartsFinderStep1Binding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the code after this block knows which view was missing.
    // For instance, if the first six lookups succeed and rv_items returns null, id is
    // R.id.rv_items when the break runs. That name is reported, and the remaining five views are
    // never looked up.
    missingId: {
      id = R.id.bt_start;
      AppCompatButton btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.bt_view_diagram;
      AppCompatButton btViewDiagram = ViewBindings.findChildViewById(rootView, id);
      if (btViewDiagram == null) {
        break missingId;
      }

      id = R.id.cl_fault_code;
      ConstraintLayout clFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (clFaultCode == null) {
        break missingId;
      }

      id = R.id.et_fault_code;
      EditText etFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (etFaultCode == null) {
        break missingId;
      }

      id = R.id.fl_fault_code;
      FrameLayout flFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (flFaultCode == null) {
        break missingId;
      }

      id = R.id.iv_part_image;
      AppCompatImageView ivPartImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPartImage == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_fault_code_title;
      AppCompatTextView tvFaultCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_part_title;
      AppCompatTextView tvPartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPartTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_parts_replaced;
      AppCompatTextView tvTopPartsReplaced = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPartsReplaced == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, which can only
      // happen after all twelve lookups have succeeded.
      return new FragmentPartsFinderStep1Binding((ConstraintLayout) rootView, btStart,
          btViewDiagram, clFaultCode, etFaultCode, flFaultCode, ivPartImage, rvItems, tbToolbar,
          tvFaultCodeTitle, tvPartTitle, tvTitle, tvTopPartsReplaced);
    }
    // Maps the ID to a name such as "biz.cyrivia.gasapp:id/bt_start". The NullPointerException
    // then states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported where the binding is created, rather than surfacing later
    // through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
