/*
 * Holds direct references to the twenty-three child views of the listitem_breaktime_comment layout
 * and to its FrameLayout root, so callers can reach them without repeated lookups. Either inflate
 * overload turns the layout resource into a view tree and hands the root to bind. bind finds every
 * child by id in a fixed order and only then builds the instance through the private constructor.
 * Because bind is the only caller of that constructor, every field of a returned binding is
 * non-null. A layout that lacks any listed id, or whose root is not a FrameLayout, makes bind
 * throw instead of returning.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class ListitemBreaktimeCommentBinding implements ViewBinding {
  /**
   * The layout's top view, typed as FrameLayout because bind casts the root to that class before
   * construction; getRoot hands it out so the caller can place it in a list or container.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * These fields are bare references: the binding sets no listeners, text or visibility on any of
   * them, so all wiring happens in the caller after bind returns.
   */
  @NonNull
  public final AppCompatButton btnAcceptAnswer;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatButton btnReply;

  @NonNull
  public final AppCompatButton btnReport;

  @NonNull
  public final AppCompatButton btnThank;

  @NonNull
  public final FrameLayout fvImagePlaceholder;

  @NonNull
  public final AppCompatImageButton ibOverflow;

  @NonNull
  public final AppCompatImageView ivApprentice;

  @NonNull
  public final AppCompatImageView ivIDCard;

  /**
   * Declared as plain ImageView, unlike the AppCompat image fields, so any ImageView subclass with
   * this id is accepted; a view of an unrelated class fails with ClassCastException when bind
   * assigns it.
   */
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final AppCompatImageView ivInstaller;

  @NonNull
  public final AppCompatImageView ivMisc;

  @NonNull
  public final AppCompatImageView ivPrem;

  @NonNull
  public final AppCompatImageView ivServicing;

  @NonNull
  public final AppCompatImageView ivTrainingCentreUser;

  @NonNull
  public final AppCompatImageView ivVIP;

  @NonNull
  public final LinearLayout llAcceptAnswer;

  @NonNull
  public final LinearLayout llAcceptedAnswer;

  @NonNull
  public final LinearLayout llPostHeader;

  @NonNull
  public final LinearLayout llVIP;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private so that instances come only from bind, after each view has been found; the parameters
   * arrive in the same order bind looks them up.
   */
  private ListitemBreaktimeCommentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAcceptAnswer, @NonNull AppCompatButton btnEdit,
      @NonNull AppCompatButton btnReply, @NonNull AppCompatButton btnReport,
      @NonNull AppCompatButton btnThank, @NonNull FrameLayout fvImagePlaceholder,
      @NonNull AppCompatImageButton ibOverflow, @NonNull AppCompatImageView ivApprentice,
      @NonNull AppCompatImageView ivIDCard, @NonNull ImageView ivImage,
      @NonNull AppCompatImageView ivInstaller, @NonNull AppCompatImageView ivMisc,
      @NonNull AppCompatImageView ivPrem, @NonNull AppCompatImageView ivServicing,
      @NonNull AppCompatImageView ivTrainingCentreUser, @NonNull AppCompatImageView ivVIP,
      @NonNull LinearLayout llAcceptAnswer, @NonNull LinearLayout llAcceptedAnswer,
      @NonNull LinearLayout llPostHeader, @NonNull LinearLayout llVIP,
      @NonNull AppCompatTextView tvBody, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.btnAcceptAnswer = btnAcceptAnswer;
    this.btnEdit = btnEdit;
    this.btnReply = btnReply;
    this.btnReport = btnReport;
    this.btnThank = btnThank;
    this.fvImagePlaceholder = fvImagePlaceholder;
    this.ibOverflow = ibOverflow;
    this.ivApprentice = ivApprentice;
    this.ivIDCard = ivIDCard;
    this.ivImage = ivImage;
    this.ivInstaller = ivInstaller;
    this.ivMisc = ivMisc;
    this.ivPrem = ivPrem;
    this.ivServicing = ivServicing;
    this.ivTrainingCentreUser = ivTrainingCentreUser;
    this.ivVIP = ivVIP;
    this.llAcceptAnswer = llAcceptAnswer;
    this.llAcceptedAnswer = llAcceptedAnswer;
    this.llPostHeader = llPostHeader;
    this.llVIP = llVIP;
    this.tvBody = tvBody;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBreaktimeCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no matching LayoutParams and the view
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBreaktimeCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for that parent
    // type without adding the view; the optional add happens just below.
    View root = inflater.inflate(R.layout.listitem_breaktime_comment, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Works on an existing view tree, such as one inflated elsewhere; it inflates nothing itself.
   */
  @NonNull
  public static ListitemBreaktimeCommentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // A complete pass returns from inside the labeled block, so the code after it runs only after
    // a break, with id holding the id that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the message names the
      // earliest; with btnEdit and tvName both absent it names btnEdit.
      id = R.id.btnAcceptAnswer;
      // findChildViewById searches beneath rootView rather than rootView itself, and its generic
      // result is cast to the declared type on assignment.
      AppCompatButton btnAcceptAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptAnswer == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnReply;
      AppCompatButton btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.btnReport;
      AppCompatButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnThank;
      AppCompatButton btnThank = ViewBindings.findChildViewById(rootView, id);
      if (btnThank == null) {
        break missingId;
      }

      id = R.id.fvImagePlaceholder;
      FrameLayout fvImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fvImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.ibOverflow;
      AppCompatImageButton ibOverflow = ViewBindings.findChildViewById(rootView, id);
      if (ibOverflow == null) {
        break missingId;
      }

      id = R.id.ivApprentice;
      AppCompatImageView ivApprentice = ViewBindings.findChildViewById(rootView, id);
      if (ivApprentice == null) {
        break missingId;
      }

      id = R.id.ivIDCard;
      AppCompatImageView ivIDCard = ViewBindings.findChildViewById(rootView, id);
      if (ivIDCard == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivInstaller;
      AppCompatImageView ivInstaller = ViewBindings.findChildViewById(rootView, id);
      if (ivInstaller == null) {
        break missingId;
      }

      id = R.id.ivMisc;
      AppCompatImageView ivMisc = ViewBindings.findChildViewById(rootView, id);
      if (ivMisc == null) {
        break missingId;
      }

      id = R.id.ivPrem;
      AppCompatImageView ivPrem = ViewBindings.findChildViewById(rootView, id);
      if (ivPrem == null) {
        break missingId;
      }

      id = R.id.ivServicing;
      AppCompatImageView ivServicing = ViewBindings.findChildViewById(rootView, id);
      if (ivServicing == null) {
        break missingId;
      }

      id = R.id.ivTrainingCentreUser;
      AppCompatImageView ivTrainingCentreUser = ViewBindings.findChildViewById(rootView, id);
      if (ivTrainingCentreUser == null) {
        break missingId;
      }

      id = R.id.ivVIP;
      AppCompatImageView ivVIP = ViewBindings.findChildViewById(rootView, id);
      if (ivVIP == null) {
        break missingId;
      }

      id = R.id.llAcceptAnswer;
      LinearLayout llAcceptAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llAcceptAnswer == null) {
        break missingId;
      }

      id = R.id.llAcceptedAnswer;
      LinearLayout llAcceptedAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llAcceptedAnswer == null) {
        break missingId;
      }

      id = R.id.llPostHeader;
      LinearLayout llPostHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPostHeader == null) {
        break missingId;
      }

      id = R.id.llVIP;
      LinearLayout llVIP = ViewBindings.findChildViewById(rootView, id);
      if (llVIP == null) {
        break missingId;
      }

      id = R.id.tvBody;
      AppCompatTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all twenty-three children are found, so a root of
      // another class fails here with ClassCastException, not with the missing-view message.
      return new ListitemBreaktimeCommentBinding((FrameLayout) rootView, btnAcceptAnswer, btnEdit,
          btnReply, btnReport, btnThank, fvImagePlaceholder, ibOverflow, ivApprentice, ivIDCard,
          ivImage, ivInstaller, ivMisc, ivPrem, ivServicing, ivTrainingCentreUser, ivVIP,
          llAcceptAnswer, llAcceptedAnswer, llPostHeader, llVIP, tvBody, tvDate, tvName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
