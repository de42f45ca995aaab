/*
 * Gives typed access to the fragment_help_list layout: a ConstraintLayout root plus an image view,
 * a LinearLayout, a RecyclerView, a toolbar and a text view. Both inflate overloads end in bind,
 * which must find all five children before the private constructor runs. A caller holding an
 * already inflated view may call bind alone.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentHelpListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBoilerBot;

  @NonNull
  public final LinearLayout llBoilerBot;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvBoilerBotMessage;

  /**
   * Only bind calls this, passing the arguments in the order it looks them up.
   */
  private FragmentHelpListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBoilerBot, @NonNull LinearLayout llBoilerBot,
      @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvBoilerBotMessage) {
    this.rootView = rootView;
    this.ivBoilerBot = ivBoilerBot;
    this.llBoilerBot = llBoilerBot;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvBoilerBotMessage = tvBoilerBotMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent; to attach it, use the three-argument overload with a non-null
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so inflation never attaches here. parent only shapes the
    // root's layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_help_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.ivBoilerBot;
      // This is the first lookup. If rootView is not a ViewGroup it finds nothing, and bind
      // reports ivBoilerBot as missing.
      AppCompatImageView ivBoilerBot = ViewBindings.findChildViewById(rootView, id);
      if (ivBoilerBot == null) {
        break missingId;
      }

      id = R.id.llBoilerBot;
      LinearLayout llBoilerBot = ViewBindings.findChildViewById(rootView, id);
      if (llBoilerBot == null) {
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

      id = R.id.tvBoilerBotMessage;
      AppCompatTextView tvBoilerBotMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerBotMessage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout matches the type getRoot declares; a root of a different
      // class fails here with ClassCastException.
      return new FragmentHelpListBinding((ConstraintLayout) rootView, ivBoilerBot, llBoilerBot,
          rvItems, tbToolbar, tvBoilerBotMessage);
    }
    // For a layout lacking only rvItems, the three earlier lookups succeed and the message names
    // rvItems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
