/*
 * Holds direct references to the views of the user-profile bottom sheet layout, so callers can use
 * fields instead of looking views up by ID. Both inflate overloads build the view tree from
 * R.layout.dialog_bottom_sheet_user_profile and hand its top view to bind. bind searches that tree
 * for every required ID and passes the views it finds to the private constructor, which is the
 * only place an instance is created. All fields are final and set once, so a binding stays tied to
 * one view tree. If any required view is absent, bind throws instead of returning, so no instance
 * ever holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Implementing ViewBinding lets code that only knows the interface get the top view through
 * getRoot.
 */
public final class DialogBottomSheetUserProfileBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; its type is ConstraintLayout because bind casts the
   * view it is given to that class before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields from here on are each filled from one lookup in bind, and the null check
   * there guarantees they are non-null. Callers may change the views' state, but the references
   * themselves cannot be reassigned.
   */
  @NonNull
  public final AppCompatButton btChangeProfilePic;

  /**
   * The ConstraintLayout fields are inner containers found by ID, and are distinct from the root.
   */
  @NonNull
  public final ConstraintLayout clBreaktimeComments;

  @NonNull
  public final ConstraintLayout clBreaktimePosts;

  @NonNull
  public final ConstraintLayout clFaultFinderAcceptedAnswers;

  @NonNull
  public final ConstraintLayout clFaultFinderComments;

  @NonNull
  public final ConstraintLayout clFaultFinderPosts;

  @NonNull
  public final ConstraintLayout clHorrorShowSubs;

  @NonNull
  public final ConstraintLayout clTalentShowSubs;

  /**
   * For most of these image fields the lookup ID matches the field name exactly
   * (R.id.ivApprentice), but ivProfilePic is found under R.id.iv_profile_pic. When renaming, check
   * the ID used in bind rather than assuming one style.
   */
  @NonNull
  public final AppCompatImageView ivApprentice;

  @NonNull
  public final AppCompatImageView ivIDCard;

  @NonNull
  public final AppCompatImageView ivInstaller;

  @NonNull
  public final AppCompatImageView ivMisc;

  @NonNull
  public final AppCompatImageView ivPrem;

  @NonNull
  public final AppCompatImageView ivProfilePic;

  @NonNull
  public final AppCompatImageView ivServicing;

  @NonNull
  public final AppCompatImageView ivTrainingCentreUser;

  /**
   * The text fields' IDs follow the underscore style, e.g. tvBreaktimeCommentsNo comes from
   * R.id.tv_breaktime_comments_no, and tvFaultFindetAcceptedAnswers from
   * R.id.tv_fault_findet_accepted_answers, spelled the same way.
   */
  @NonNull
  public final AppCompatTextView tvBreaktimeComments;

  @NonNull
  public final AppCompatTextView tvBreaktimeCommentsNo;

  @NonNull
  public final AppCompatTextView tvBreaktimePosts;

  @NonNull
  public final AppCompatTextView tvBreaktimePostsNo;

  @NonNull
  public final AppCompatTextView tvBreaktimeTitle;

  @NonNull
  public final AppCompatTextView tvFaultFinderAcceptedAnswersNo;

  @NonNull
  public final AppCompatTextView tvFaultFinderComments;

  @NonNull
  public final AppCompatTextView tvFaultFinderCommentsNo;

  @NonNull
  public final AppCompatTextView tvFaultFinderPosts;

  @NonNull
  public final AppCompatTextView tvFaultFinderPostsNo;

  @NonNull
  public final AppCompatTextView tvFaultFinderTitle;

  @NonNull
  public final AppCompatTextView tvFaultFindetAcceptedAnswers;

  @NonNull
  public final AppCompatTextView tvHorrorShowSubs;

  @NonNull
  public final AppCompatTextView tvHorrorShowSubsNo;

  @NonNull
  public final AppCompatTextView tvHorrorShowTitle;

  @NonNull
  public final AppCompatTextView tvJoined;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPremiumSince;

  @NonNull
  public final AppCompatTextView tvTalentShowSubs;

  @NonNull
  public final AppCompatTextView tvTalentShowSubsNo;

  @NonNull
  public final AppCompatTextView tvTalentShowTitle;

  /**
   * Private, so instances come only from bind. Many parameters share a type, so swapping two
   * ConstraintLayout or AppCompatTextView arguments in bind would still compile but wire a field
   * to the wrong view. The order here and in bind's call must match exactly.
   */
  private DialogBottomSheetUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btChangeProfilePic, @NonNull ConstraintLayout clBreaktimeComments,
      @NonNull ConstraintLayout clBreaktimePosts,
      @NonNull ConstraintLayout clFaultFinderAcceptedAnswers,
      @NonNull ConstraintLayout clFaultFinderComments, @NonNull ConstraintLayout clFaultFinderPosts,
      @NonNull ConstraintLayout clHorrorShowSubs, @NonNull ConstraintLayout clTalentShowSubs,
      @NonNull AppCompatImageView ivApprentice, @NonNull AppCompatImageView ivIDCard,
      @NonNull AppCompatImageView ivInstaller, @NonNull AppCompatImageView ivMisc,
      @NonNull AppCompatImageView ivPrem, @NonNull AppCompatImageView ivProfilePic,
      @NonNull AppCompatImageView ivServicing, @NonNull AppCompatImageView ivTrainingCentreUser,
      @NonNull AppCompatTextView tvBreaktimeComments,
      @NonNull AppCompatTextView tvBreaktimeCommentsNo,
      @NonNull AppCompatTextView tvBreaktimePosts, @NonNull AppCompatTextView tvBreaktimePostsNo,
      @NonNull AppCompatTextView tvBreaktimeTitle,
      @NonNull AppCompatTextView tvFaultFinderAcceptedAnswersNo,
      @NonNull AppCompatTextView tvFaultFinderComments,
      @NonNull AppCompatTextView tvFaultFinderCommentsNo,
      @NonNull AppCompatTextView tvFaultFinderPosts,
      @NonNull AppCompatTextView tvFaultFinderPostsNo,
      @NonNull AppCompatTextView tvFaultFinderTitle,
      @NonNull AppCompatTextView tvFaultFindetAcceptedAnswers,
      @NonNull AppCompatTextView tvHorrorShowSubs, @NonNull AppCompatTextView tvHorrorShowSubsNo,
      @NonNull AppCompatTextView tvHorrorShowTitle, @NonNull AppCompatTextView tvJoined,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPremiumSince,
      @NonNull AppCompatTextView tvTalentShowSubs, @NonNull AppCompatTextView tvTalentShowSubsNo,
      @NonNull AppCompatTextView tvTalentShowTitle) {
    this.rootView = rootView;
    this.btChangeProfilePic = btChangeProfilePic;
    this.clBreaktimeComments = clBreaktimeComments;
    this.clBreaktimePosts = clBreaktimePosts;
    this.clFaultFinderAcceptedAnswers = clFaultFinderAcceptedAnswers;
    this.clFaultFinderComments = clFaultFinderComments;
    this.clFaultFinderPosts = clFaultFinderPosts;
    this.clHorrorShowSubs = clHorrorShowSubs;
    this.clTalentShowSubs = clTalentShowSubs;
    this.ivApprentice = ivApprentice;
    this.ivIDCard = ivIDCard;
    this.ivInstaller = ivInstaller;
    this.ivMisc = ivMisc;
    this.ivPrem = ivPrem;
    this.ivProfilePic = ivProfilePic;
    this.ivServicing = ivServicing;
    this.ivTrainingCentreUser = ivTrainingCentreUser;
    this.tvBreaktimeComments = tvBreaktimeComments;
    this.tvBreaktimeCommentsNo = tvBreaktimeCommentsNo;
    this.tvBreaktimePosts = tvBreaktimePosts;
    this.tvBreaktimePostsNo = tvBreaktimePostsNo;
    this.tvBreaktimeTitle = tvBreaktimeTitle;
    this.tvFaultFinderAcceptedAnswersNo = tvFaultFinderAcceptedAnswersNo;
    this.tvFaultFinderComments = tvFaultFinderComments;
    this.tvFaultFinderCommentsNo = tvFaultFinderCommentsNo;
    this.tvFaultFinderPosts = tvFaultFinderPosts;
    this.tvFaultFinderPostsNo = tvFaultFinderPostsNo;
    this.tvFaultFinderTitle = tvFaultFinderTitle;
    this.tvFaultFindetAcceptedAnswers = tvFaultFindetAcceptedAnswers;
    this.tvHorrorShowSubs = tvHorrorShowSubs;
    this.tvHorrorShowSubsNo = tvHorrorShowSubsNo;
    this.tvHorrorShowTitle = tvHorrorShowTitle;
    this.tvJoined = tvJoined;
    this.tvName = tvName;
    this.tvPremiumSince = tvPremiumSince;
    this.tvTalentShowSubs = tvTalentShowSubs;
    this.tvTalentShowSubsNo = tvTalentShowSubsNo;
    this.tvTalentShowTitle = tvTalentShowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received. After inflate, that is the layout's own top view,
    // never the parent it may have been added to.
    return rootView;
  }

  /**
   * Passes no parent, so the returned root has no layout params taken from a container and is not
   * attached anywhere. The caller places it, for example as a dialog's content.
   */
  @NonNull
  public static DialogBottomSheetUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own top view, which
    // bind needs. With true it would return the parent, and the cast in bind would apply to the
    // wrong view. A non-null parent still supplies layout params for the root here, even though it
    // is not attached yet.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_user_profile, parent, false);
    if (attachToParent) {
      // Callers asking to attach must supply a non-null parent, since the view is added to it
      // directly here.
      parent.addView(root);
    }
    // Attaching happens before the lookups, but bind only searches inside root, so the parent's
    // other children never affect which views are found.
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout, a ConstraintLayout, and must contain every ID
   * checked below. Otherwise the call fails with a ClassCastException or a NullPointerException.
   */
  @NonNull
  public static DialogBottomSheetUserProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return, so control
    // reaches the throw only on failure. Because id is assigned just before each lookup, it still
    // holds the ID that failed. For example, if tv_joined is absent, every earlier lookup
    // succeeds, id is R.id.tv_joined at the break, and the message names tv_joined. Later IDs are
    // then never checked.
    missingId: {
      id = R.id.bt_change_profile_pic;
      // findChildViewById searches the views inside rootView and returns null when no view has
      // this ID. That null is what triggers the break.
      AppCompatButton btChangeProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (btChangeProfilePic == null) {
        break missingId;
      }

      id = R.id.cl_breaktime_comments;
      ConstraintLayout clBreaktimeComments = ViewBindings.findChildViewById(rootView, id);
      if (clBreaktimeComments == null) {
        break missingId;
      }

      id = R.id.cl_breaktime_posts;
      ConstraintLayout clBreaktimePosts = ViewBindings.findChildViewById(rootView, id);
      if (clBreaktimePosts == null) {
        break missingId;
      }

      id = R.id.cl_fault_finder_accepted_answers;
      ConstraintLayout clFaultFinderAcceptedAnswers = ViewBindings.findChildViewById(rootView, id);
      if (clFaultFinderAcceptedAnswers == null) {
        break missingId;
      }

      id = R.id.cl_fault_finder_comments;
      ConstraintLayout clFaultFinderComments = ViewBindings.findChildViewById(rootView, id);
      if (clFaultFinderComments == null) {
        break missingId;
      }

      id = R.id.cl_fault_finder_posts;
      ConstraintLayout clFaultFinderPosts = ViewBindings.findChildViewById(rootView, id);
      if (clFaultFinderPosts == null) {
        break missingId;
      }

      id = R.id.cl_horror_show_subs;
      ConstraintLayout clHorrorShowSubs = ViewBindings.findChildViewById(rootView, id);
      if (clHorrorShowSubs == null) {
        break missingId;
      }

      id = R.id.cl_talent_show_subs;
      ConstraintLayout clTalentShowSubs = ViewBindings.findChildViewById(rootView, id);
      if (clTalentShowSubs == null) {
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

      id = R.id.iv_profile_pic;
      AppCompatImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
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

      id = R.id.tv_breaktime_comments;
      AppCompatTextView tvBreaktimeComments = ViewBindings.findChildViewById(rootView, id);
      if (tvBreaktimeComments == null) {
        break missingId;
      }

      id = R.id.tv_breaktime_comments_no;
      AppCompatTextView tvBreaktimeCommentsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBreaktimeCommentsNo == null) {
        break missingId;
      }

      id = R.id.tv_breaktime_posts;
      AppCompatTextView tvBreaktimePosts = ViewBindings.findChildViewById(rootView, id);
      if (tvBreaktimePosts == null) {
        break missingId;
      }

      id = R.id.tv_breaktime_posts_no;
      AppCompatTextView tvBreaktimePostsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBreaktimePostsNo == null) {
        break missingId;
      }

      id = R.id.tv_breaktime_title;
      AppCompatTextView tvBreaktimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBreaktimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_fault_finder_accepted_answers_no;
      AppCompatTextView tvFaultFinderAcceptedAnswersNo = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFinderAcceptedAnswersNo == null) {
        break missingId;
      }

      id = R.id.tv_fault_finder_comments;
      AppCompatTextView tvFaultFinderComments = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFinderComments == null) {
        break missingId;
      }

      id = R.id.tv_fault_finder_comments_no;
      AppCompatTextView tvFaultFinderCommentsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFinderCommentsNo == null) {
        break missingId;
      }

      id = R.id.tv_fault_finder_posts;
      AppCompatTextView tvFaultFinderPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFinderPosts == null) {
        break missingId;
      }

      id = R.id.tv_fault_finder_posts_no;
      AppCompatTextView tvFaultFinderPostsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFinderPostsNo == null) {
        break missingId;
      }

      id = R.id.tv_fault_finder_title;
      AppCompatTextView tvFaultFinderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFinderTitle == null) {
        break missingId;
      }

      id = R.id.tv_fault_findet_accepted_answers;
      AppCompatTextView tvFaultFindetAcceptedAnswers = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultFindetAcceptedAnswers == null) {
        break missingId;
      }

      id = R.id.tv_horror_show_subs;
      AppCompatTextView tvHorrorShowSubs = ViewBindings.findChildViewById(rootView, id);
      if (tvHorrorShowSubs == null) {
        break missingId;
      }

      id = R.id.tv_horror_show_subs_no;
      AppCompatTextView tvHorrorShowSubsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvHorrorShowSubsNo == null) {
        break missingId;
      }

      id = R.id.tv_horror_show_title;
      AppCompatTextView tvHorrorShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHorrorShowTitle == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      AppCompatTextView tvJoined = ViewBindings.findChildViewById(rootView, id);
      if (tvJoined == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_premium_since;
      AppCompatTextView tvPremiumSince = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumSince == null) {
        break missingId;
      }

      id = R.id.tv_talent_show_subs;
      AppCompatTextView tvTalentShowSubs = ViewBindings.findChildViewById(rootView, id);
      if (tvTalentShowSubs == null) {
        break missingId;
      }

      id = R.id.tv_talent_show_subs_no;
      AppCompatTextView tvTalentShowSubsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTalentShowSubsNo == null) {
        break missingId;
      }

      id = R.id.tv_talent_show_title;
      AppCompatTextView tvTalentShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTalentShowTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if rootView is
      // not a ConstraintLayout, even though every child was found.
      return new DialogBottomSheetUserProfileBinding((ConstraintLayout) rootView, btChangeProfilePic,
          clBreaktimeComments, clBreaktimePosts, clFaultFinderAcceptedAnswers,
          clFaultFinderComments, clFaultFinderPosts, clHorrorShowSubs, clTalentShowSubs,
          ivApprentice, ivIDCard, ivInstaller, ivMisc, ivPrem, ivProfilePic, ivServicing,
          ivTrainingCentreUser, tvBreaktimeComments, tvBreaktimeCommentsNo, tvBreaktimePosts,
          tvBreaktimePostsNo, tvBreaktimeTitle, tvFaultFinderAcceptedAnswersNo, tvFaultFinderComments,
          tvFaultFinderCommentsNo, tvFaultFinderPosts, tvFaultFinderPostsNo, tvFaultFinderTitle,
          tvFaultFindetAcceptedAnswers, tvHorrorShowSubs, tvHorrorShowSubsNo, tvHorrorShowTitle,
          tvJoined, tvName, tvPremiumSince, tvTalentShowSubs, tvTalentShowSubsNo, tvTalentShowTitle);
    }
    // Turns the numeric ID into its full resource name, e.g. "biz.cyrivia.gasapp:id/tv_name", so
    // the message names the layout ID rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it. In
    // practice it reaches the caller when the layout and this class disagree about which IDs
    // exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
