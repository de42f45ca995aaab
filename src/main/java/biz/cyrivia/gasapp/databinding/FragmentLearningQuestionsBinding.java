/*
 * Binds the fragment_learning_questions layout: a ConstraintLayout root with a toolbar, an
 * instruction label, an image, a question list, browse, submit and premium buttons, and two
 * ConstraintLayout Group helpers. The inflate overloads build the tree and delegate to bind. bind
 * checks all nine children in order and constructs the binding only when every one resolves,
 * otherwise it throws naming the first missing ID. getRoot returns the root that bind received.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLearningQuestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btBrowse;

  @NonNull
  public final AppCompatButton btSubmit;

  @NonNull
  public final AppCompatButton btnPremium;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view; setting its visibility applies
   * to the views it references in the layout, and gUpsell below works the same way.
   */
  @NonNull
  public final Group gContent;

  @NonNull
  public final Group gUpsell;

  @NonNull
  public final AppCompatImageView ivCartoon;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvInstr;

  /**
   * Private and reached only from bind once all nine lookups have succeeded.
   */
  private FragmentLearningQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btBrowse, @NonNull AppCompatButton btSubmit,
      @NonNull AppCompatButton btnPremium, @NonNull Group gContent, @NonNull Group gUpsell,
      @NonNull AppCompatImageView ivCartoon, @NonNull RecyclerView rvItems,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvInstr) {
    this.rootView = rootView;
    this.btBrowse = btBrowse;
    this.btSubmit = btSubmit;
    this.btnPremium = btnPremium;
    this.gContent = gContent;
    this.gUpsell = gUpsell;
    this.ivCartoon = ivCartoon;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvInstr = tvInstr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters; attaching stays manual so the value
    // handed to bind is the layout root, and attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_learning_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningQuestionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Lookups run from bt_browse to tv_instr; with several views missing, only the earliest in
      // this sequence appears in the exception.
      id = R.id.bt_browse;
      AppCompatButton btBrowse = ViewBindings.findChildViewById(rootView, id);
      if (btBrowse == null) {
        break missingId;
      }

      id = R.id.bt_submit;
      AppCompatButton btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      AppCompatButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      // Group views are looked up like any other child, so a layout without gContent or gUpsell
      // fails binding just as a missing button would.
      id = R.id.gContent;
      Group gContent = ViewBindings.findChildViewById(rootView, id);
      if (gContent == null) {
        break missingId;
      }

      id = R.id.gUpsell;
      Group gUpsell = ViewBindings.findChildViewById(rootView, id);
      if (gUpsell == null) {
        break missingId;
      }

      id = R.id.iv_cartoon;
      AppCompatImageView ivCartoon = ViewBindings.findChildViewById(rootView, id);
      if (ivCartoon == null) {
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

      id = R.id.tv_instr;
      AppCompatTextView tvInstr = ViewBindings.findChildViewById(rootView, id);
      if (tvInstr == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout top element; any other root type throws
      // ClassCastException at this point.
      return new FragmentLearningQuestionsBinding((ConstraintLayout) rootView, btBrowse, btSubmit,
          btnPremium, gContent, gUpsell, ivCartoon, rvItems, tbToolbar, tvInstr);
    }
    // getResourceName turns the failing ID into its package:type/entry form, ending for example in
    // id/gUpsell, for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
