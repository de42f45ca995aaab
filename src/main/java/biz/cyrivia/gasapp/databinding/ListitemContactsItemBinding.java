/*
 * Binds listitem_contacts_item, exposing a SquareImageView from the app's widget package and two
 * AppCompatTextView fields under a LinearLayout root. inflate creates the tree and hands its root
 * to bind. bind resolves each child by id and either returns a complete binding or throws, naming
 * the first view it did not find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class ListitemContactsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final AppCompatTextView tvTelephone;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Called only from bind, after all three lookups have succeeded.
   */
  private ListitemContactsItemBinding(@NonNull LinearLayout rootView,
      @NonNull SquareImageView sivImage, @NonNull AppCompatTextView tvTelephone,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.sivImage = sivImage;
    this.tvTelephone = tvTelephone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below, so parent must be non-null when it is
    // true.
    View root = inflater.inflate(R.layout.listitem_contacts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemContactsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go sivImage, tvTelephone, tvTitle. If sivImage is missing, the other two are skipped
    // and the message names sivImage.
    missingId: {
      id = R.id.sivImage;
      SquareImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tvTelephone;
      AppCompatTextView tvTelephone = ViewBindings.findChildViewById(rootView, id);
      if (tvTelephone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, matching the getRoot return type.
      return new ListitemContactsItemBinding((LinearLayout) rootView, sivImage, tvTelephone,
          tvTitle);
    }
    // Converts the id left by the break into its resource name so that the exception shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
