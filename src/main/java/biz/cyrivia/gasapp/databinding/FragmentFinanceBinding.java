/*
 * Binds the finance layout to typed fields: nine LinearLayout containers and five TextViews under
 * a LinearLayout root. inflate builds the tree and hands it to bind, which resolves all fourteen
 * children in declaration order and throws on the first missing one, so no partly filled instance
 * is ever returned. The fields are final, so a binding reflects only the tree it was built from,
 * and a re-inflated layout needs a new binding.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentFinanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the view behind this id must be a LinearLayout or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llArchivedQuotesBtn;

  @NonNull
  public final LinearLayout llContacts;

  @NonNull
  public final LinearLayout llFinanceSub;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llNewQuoteBtn;

  @NonNull
  public final LinearLayout llNoSub;

  @NonNull
  public final LinearLayout llSatNotes;

  /**
   * The same id constant llSingleParent is also bound by the finance calculator layout; each
   * binding resolves it only within its own root.
   */
  @NonNull
  public final LinearLayout llSingleParent;

  @NonNull
  public final LinearLayout llUploadImages;

  /**
   * The TextView fields follow the same rule: the views behind their ids must be TextView or a
   * subclass.
   */
  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNewInfo;

  @NonNull
  public final TextView tvRenew;

  @NonNull
  public final TextView tvRenewInfo;

  @NonNull
  public final TextView tvSubDescr;

  private FragmentFinanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llArchivedQuotesBtn, @NonNull LinearLayout llContacts,
      @NonNull LinearLayout llFinanceSub, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llNewQuoteBtn, @NonNull LinearLayout llNoSub,
      @NonNull LinearLayout llSatNotes, @NonNull LinearLayout llSingleParent,
      @NonNull LinearLayout llUploadImages, @NonNull TextView tvMore, @NonNull TextView tvNewInfo,
      @NonNull TextView tvRenew, @NonNull TextView tvRenewInfo, @NonNull TextView tvSubDescr) {
    // Stores each reference as passed; bind has already checked every one for null.
    this.rootView = rootView;
    this.llArchivedQuotesBtn = llArchivedQuotesBtn;
    this.llContacts = llContacts;
    this.llFinanceSub = llFinanceSub;
    this.llMore = llMore;
    this.llNewQuoteBtn = llNewQuoteBtn;
    this.llNoSub = llNoSub;
    this.llSatNotes = llSatNotes;
    this.llSingleParent = llSingleParent;
    this.llUploadImages = llUploadImages;
    this.tvMore = tvMore;
    this.tvNewInfo = tvNewInfo;
    this.tvRenew = tvRenew;
    this.tvRenewInfo = tvRenewInfo;
    this.tvSubDescr = tvSubDescr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are derived from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind needs; attaching is
    // done manually below when requested.
    View root = inflater.inflate(R.layout.fragment_finance, parent, false);
    if (attachToParent) {
      // The add happens before bind, so a bind failure leaves the view already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup. If tvRenew is missing, the break leaves id equal to
    // R.id.tvRenew, and tvRenewInfo and tvSubDescr are never searched.
    missingId: {
      id = R.id.llArchivedQuotesBtn;
      // findChildViewById searches below rootView and returns null on no match, which drives the
      // break.
      LinearLayout llArchivedQuotesBtn = ViewBindings.findChildViewById(rootView, id);
      if (llArchivedQuotesBtn == null) {
        break missingId;
      }

      id = R.id.llContacts;
      LinearLayout llContacts = ViewBindings.findChildViewById(rootView, id);
      if (llContacts == null) {
        break missingId;
      }

      id = R.id.llFinanceSub;
      LinearLayout llFinanceSub = ViewBindings.findChildViewById(rootView, id);
      if (llFinanceSub == null) {
        break missingId;
      }

      id = R.id.llMore;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.llNewQuoteBtn;
      LinearLayout llNewQuoteBtn = ViewBindings.findChildViewById(rootView, id);
      if (llNewQuoteBtn == null) {
        break missingId;
      }

      id = R.id.llNoSub;
      LinearLayout llNoSub = ViewBindings.findChildViewById(rootView, id);
      if (llNoSub == null) {
        break missingId;
      }

      id = R.id.llSatNotes;
      LinearLayout llSatNotes = ViewBindings.findChildViewById(rootView, id);
      if (llSatNotes == null) {
        break missingId;
      }

      id = R.id.llSingleParent;
      LinearLayout llSingleParent = ViewBindings.findChildViewById(rootView, id);
      if (llSingleParent == null) {
        break missingId;
      }

      id = R.id.llUploadImages;
      LinearLayout llUploadImages = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImages == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvNewInfo;
      TextView tvNewInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvNewInfo == null) {
        break missingId;
      }

      id = R.id.tvRenew;
      TextView tvRenew = ViewBindings.findChildViewById(rootView, id);
      if (tvRenew == null) {
        break missingId;
      }

      id = R.id.tvRenewInfo;
      TextView tvRenewInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewInfo == null) {
        break missingId;
      }

      id = R.id.tvSubDescr;
      TextView tvSubDescr = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDescr == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires a LinearLayout root.
      return new FragmentFinanceBinding((LinearLayout) rootView, llArchivedQuotesBtn, llContacts,
          llFinanceSub, llMore, llNewQuoteBtn, llNoSub, llSatNotes, llSingleParent, llUploadImages,
          tvMore, tvNewInfo, tvRenew, tvRenewInfo, tvSubDescr);
    }
    // Converts the saved id to its full resource name for the message; an id these resources do
    // not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here reports the missing layout entry at bind time instead of leaving a null field
    // to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
