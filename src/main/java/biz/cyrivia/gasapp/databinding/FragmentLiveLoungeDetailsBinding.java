/*
 * Binds the fragment_live_lounge_details layout, whose root is a ConstraintLayout, to typed
 * fields: three buttons, a progress bar, an image, a toolbar, two texts and a WebView. Both
 * inflate overloads funnel into bind. bind finds each child by id and constructs the binding only
 * when all nine are present; otherwise it throws, naming the first id that is missing.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLiveLoungeDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so it throws
   * ClassCastException if the layout root is changed to a different type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddToCalendar;

  @NonNull
  public final AppCompatButton btnAsk;

  @NonNull
  public final AppCompatButton btnFullScreen;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final AppCompatImageView sivImage;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final WebView wvWebView;

  /**
   * Private; only bind calls it, after every reference has been checked to be non-null.
   */
  private FragmentLiveLoungeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddToCalendar, @NonNull AppCompatButton btnAsk,
      @NonNull AppCompatButton btnFullScreen, @NonNull ProgressBar pbLoading,
      @NonNull AppCompatImageView sivImage, @NonNull Toolbar tbToolbar,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvTitle,
      @NonNull WebView wvWebView) {
    this.rootView = rootView;
    this.btnAddToCalendar = btnAddToCalendar;
    this.btnAsk = btnAsk;
    this.btnFullScreen = btnFullScreen;
    this.pbLoading = pbLoading;
    this.sivImage = sivImage;
    this.tbToolbar = tbToolbar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.wvWebView = wvWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveLoungeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static FragmentLiveLoungeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent. That root is what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_live_lounge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first missing view; the lookup order below decides which id the message
   * names.
   */
  @NonNull
  public static FragmentLiveLoungeDetailsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Any null lookup breaks out of this block to the exception; falling through to the
    // constructor means all lookups passed.
    missingId: {
      id = R.id.btnAddToCalendar;
      AppCompatButton btnAddToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCalendar == null) {
        break missingId;
      }

      id = R.id.btnAsk;
      AppCompatButton btnAsk = ViewBindings.findChildViewById(rootView, id);
      if (btnAsk == null) {
        break missingId;
      }

      id = R.id.btnFullScreen;
      AppCompatButton btnFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreen == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.sivImage;
      AppCompatImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The WebView is looked up last, so it is reported only when all eight earlier views exist.
      id = R.id.wvWebView;
      WebView wvWebView = ViewBindings.findChildViewById(rootView, id);
      if (wvWebView == null) {
        break missingId;
      }

      return new FragmentLiveLoungeDetailsBinding((ConstraintLayout) rootView, btnAddToCalendar,
          btnAsk, btnFullScreen, pbLoading, sivImage, tbToolbar, tvDescription, tvTitle, wvWebView);
    }
    // Converts the numeric id held in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
