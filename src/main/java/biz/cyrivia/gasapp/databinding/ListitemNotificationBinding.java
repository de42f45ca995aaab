/*
 * Holds typed references to the views of the listitem_notification layout, so list code can reach
 * each view without repeated lookups. Either inflate overload creates the layout and hands its
 * root to bind. bind finds every required child by ID and throws with the name of the first one
 * that is absent. If all are present, bind builds the instance through the private constructor.
 * All fields are final and set only there, so a binding refers to one inflated row and its
 * LinearLayout root.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ListitemNotificationBinding implements ViewBinding {
  /**
   * Returned by getRoot; every public view below was found among this root's children in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final AppCompatButton btnRemains;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final LinearLayout llAIButton;

  @NonNull
  public final LinearLayout llAIText;

  @NonNull
  public final LinearLayout llArticle1;

  @NonNull
  public final LinearLayout llArticle2;

  @NonNull
  public final LinearLayout llArticle3;

  @NonNull
  public final AppCompatTextView tvArticle1;

  @NonNull
  public final AppCompatTextView tvArticle2;

  @NonNull
  public final AppCompatTextView tvArticle3;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvFromName;

  @NonNull
  public final AppCompatTextView tvMessage;

  /**
   * Private so that bind, which has already checked every view against null, is the only way to
   * build an instance; the argument order must match the call at the end of bind.
   */
  private ListitemNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull AppCompatButton btnRemains,
      @NonNull AppCompatImageView ivImage, @NonNull LinearLayout llAIButton,
      @NonNull LinearLayout llAIText, @NonNull LinearLayout llArticle1,
      @NonNull LinearLayout llArticle2, @NonNull LinearLayout llArticle3,
      @NonNull AppCompatTextView tvArticle1, @NonNull AppCompatTextView tvArticle2,
      @NonNull AppCompatTextView tvArticle3, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvFromName, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnRemains = btnRemains;
    this.ivImage = ivImage;
    this.llAIButton = llAIButton;
    this.llAIText = llAIText;
    this.llArticle1 = llArticle1;
    this.llArticle2 = llArticle2;
    this.llArticle3 = llArticle3;
    this.tvArticle1 = tvArticle1;
    this.tvArticle2 = tvArticle2;
    this.tvArticle3 = tvArticle3;
    this.tvDate = tvDate;
    this.tvFromName = tvFromName;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; parent is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.listitem_notification, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return, while id still
    // holds the ID that failed.
    missingId: {
      // Lookups run in this fixed order, so if both tvDate and tvMessage are absent, only tvDate
      // is reported.
      id = R.id.btnDelete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRemains;
      AppCompatButton btnRemains = ViewBindings.findChildViewById(rootView, id);
      if (btnRemains == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llAIButton;
      LinearLayout llAIButton = ViewBindings.findChildViewById(rootView, id);
      if (llAIButton == null) {
        break missingId;
      }

      id = R.id.llAIText;
      LinearLayout llAIText = ViewBindings.findChildViewById(rootView, id);
      if (llAIText == null) {
        break missingId;
      }

      id = R.id.llArticle1;
      LinearLayout llArticle1 = ViewBindings.findChildViewById(rootView, id);
      if (llArticle1 == null) {
        break missingId;
      }

      id = R.id.llArticle2;
      LinearLayout llArticle2 = ViewBindings.findChildViewById(rootView, id);
      if (llArticle2 == null) {
        break missingId;
      }

      id = R.id.llArticle3;
      LinearLayout llArticle3 = ViewBindings.findChildViewById(rootView, id);
      if (llArticle3 == null) {
        break missingId;
      }

      id = R.id.tvArticle1;
      AppCompatTextView tvArticle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvArticle1 == null) {
        break missingId;
      }

      id = R.id.tvArticle2;
      AppCompatTextView tvArticle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvArticle2 == null) {
        break missingId;
      }

      id = R.id.tvArticle3;
      AppCompatTextView tvArticle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvArticle3 == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvFromName;
      AppCompatTextView tvFromName = ViewBindings.findChildViewById(rootView, id);
      if (tvFromName == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ListitemNotificationBinding((LinearLayout) rootView, btnDelete, btnRemains,
          ivImage, llAIButton, llAIText, llArticle1, llArticle2, llArticle3, tvArticle1, tvArticle2,
          tvArticle3, tvDate, tvFromName, tvMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is an absent view, so
    // callers must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
