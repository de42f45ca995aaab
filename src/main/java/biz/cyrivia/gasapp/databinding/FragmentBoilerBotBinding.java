/*
 * Binds nine named child views of one ConstraintLayout-rooted layout to final fields. inflate
 * builds the view tree and forwards it to bind. bind resolves each ID in the order listed and
 * either returns a complete instance or throws naming the first missing ID, so a caller never
 * receives a half-filled binding. The fields are only references into that tree and are never
 * reassigned.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentBoilerBotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  /**
   * A ConstraintLayout Group is a helper, not a visible widget; its visibility applies to the
   * views it references.
   */
  @NonNull
  public final Group gInput;

  @NonNull
  public final AppCompatImageButton ibSend;

  @NonNull
  public final AppCompatImageButton ivOpenPDf;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvThinking;

  /**
   * Typed as plain View, so a widget of any type with this ID satisfies the lookup.
   */
  @NonNull
  public final View vDivider;

  private FragmentBoilerBotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInput, @NonNull Group gInput,
      @NonNull AppCompatImageButton ibSend, @NonNull AppCompatImageButton ivOpenPDf,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvItems, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvThinking, @NonNull View vDivider) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.gInput = gInput;
    this.ibSend = ibSend;
    this.ivOpenPDf = ivOpenPDf;
    this.progressBar = progressBar;
    this.rvItems = rvItems;
    this.tbToolbar = tbToolbar;
    this.tvThinking = tvThinking;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoilerBotBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoilerBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of parent, and a parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_boiler_bot, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoilerBotBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.etInput;
      // findChildViewById returns null rather than throwing when the ID is absent, and that null
      // is what routes each check below to the shared error path.
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.gInput;
      Group gInput = ViewBindings.findChildViewById(rootView, id);
      if (gInput == null) {
        break missingId;
      }

      id = R.id.ibSend;
      AppCompatImageButton ibSend = ViewBindings.findChildViewById(rootView, id);
      if (ibSend == null) {
        break missingId;
      }

      id = R.id.ivOpenPDf;
      AppCompatImageButton ivOpenPDf = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenPDf == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tvThinking;
      AppCompatTextView tvThinking = ViewBindings.findChildViewById(rootView, id);
      if (tvThinking == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentBoilerBotBinding((ConstraintLayout) rootView, etInput, gInput, ibSend,
          ivOpenPDf, progressBar, rvItems, tbToolbar, tvThinking, vDivider);
    }
    // id holds the ID of the failed lookup. For example, if ivOpenPDf is absent, etInput, gInput
    // and ibSend have already resolved, and the message names ivOpenPDf's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
