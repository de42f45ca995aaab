/*
 * Inflates the dialog_bt_analyser_input layout and returns one object holding typed references to
 * its root ConstraintLayout and sixteen child views. Both inflate overloads pass the inflated root
 * to bind. bind looks up every child by id and only then calls the private constructor, so a
 * binding is never built with a null field. If a view is absent, bind stops at the first one and
 * throws NullPointerException naming its resource, so the problem shows at bind time rather than
 * as a later null dereference.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("all")
public final class DialogBtAnalyserInputBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. The cast in bind means the inflated root must
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCapture;

  @NonNull
  public final AppCompatButton btnDebug;

  @NonNull
  public final AppCompatButton btnOverAction;

  @NonNull
  public final AppCompatButton btnOverAction2;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so one
   * call shows or hides the whole set.
   */
  @NonNull
  public final Group gDevices;

  @NonNull
  public final Group gOverMessage;

  @NonNull
  public final Group gReading;

  @NonNull
  public final LinearLayout llOverNotice;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final AppCompatTextView tvOverMessage;

  @NonNull
  public final AppCompatTextView tvOverNoticeTitle;

  @NonNull
  public final AppCompatTextView tvReadingTitle;

  @NonNull
  public final AppCompatTextView tvReadingValue;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View vOverScrim;

  /**
   * Only bind calls this, after every lookup has succeeded, and it stores the references without
   * checking them again.
   */
  private DialogBtAnalyserInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCapture, @NonNull AppCompatButton btnDebug,
      @NonNull AppCompatButton btnOverAction, @NonNull AppCompatButton btnOverAction2,
      @NonNull Group gDevices, @NonNull Group gOverMessage, @NonNull Group gReading,
      @NonNull LinearLayout llOverNotice, @NonNull ProgressBar pbProgress,
      @NonNull RecyclerView rvDevices, @NonNull AppCompatTextView tvOverMessage,
      @NonNull AppCompatTextView tvOverNoticeTitle, @NonNull AppCompatTextView tvReadingTitle,
      @NonNull AppCompatTextView tvReadingValue, @NonNull AppCompatTextView tvTitle,
      @NonNull View vOverScrim) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnDebug = btnDebug;
    this.btnOverAction = btnOverAction;
    this.btnOverAction2 = btnOverAction2;
    this.gDevices = gDevices;
    this.gOverMessage = gOverMessage;
    this.gReading = gReading;
    this.llOverNotice = llOverNotice;
    this.pbProgress = pbProgress;
    this.rvDevices = rvDevices;
    this.tvOverMessage = tvOverMessage;
    this.tvOverNoticeTitle = tvOverNoticeTitle;
    this.tvReadingTitle = tvReadingTitle;
    this.tvReadingValue = tvReadingValue;
    this.tvTitle = tvTitle;
    this.vOverScrim = vOverScrim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static DialogBtAnalyserInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBtAnalyserInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the parent generate LayoutParams for
    // the root. It also keeps inflate returning the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.dialog_bt_analyser_input, parent, false);
    // When attachToParent is true, parent must be non-null. The one-argument inflate passes a null
    // parent, which works only because it also passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as it is a ConstraintLayout with all sixteen
   * ids below it. Otherwise the lookups or the final cast fail.
   */
  @NonNull
  public static DialogBtAnalyserInputBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the id just searched. For
      // example, if btnCapture is found but btnDebug is not, id holds R.id.btnDebug when control
      // reaches the throw.
      id = R.id.btnCapture;
      // findChildViewById is generic, so this assignment casts to the declared type. A view with
      // this id but of another class throws ClassCastException instead of breaking out.
      AppCompatButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnDebug;
      AppCompatButton btnDebug = ViewBindings.findChildViewById(rootView, id);
      if (btnDebug == null) {
        break missingId;
      }

      id = R.id.btnOverAction;
      AppCompatButton btnOverAction = ViewBindings.findChildViewById(rootView, id);
      if (btnOverAction == null) {
        break missingId;
      }

      id = R.id.btnOverAction2;
      AppCompatButton btnOverAction2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOverAction2 == null) {
        break missingId;
      }

      id = R.id.gDevices;
      Group gDevices = ViewBindings.findChildViewById(rootView, id);
      if (gDevices == null) {
        break missingId;
      }

      id = R.id.gOverMessage;
      Group gOverMessage = ViewBindings.findChildViewById(rootView, id);
      if (gOverMessage == null) {
        break missingId;
      }

      id = R.id.gReading;
      Group gReading = ViewBindings.findChildViewById(rootView, id);
      if (gReading == null) {
        break missingId;
      }

      id = R.id.llOverNotice;
      LinearLayout llOverNotice = ViewBindings.findChildViewById(rootView, id);
      if (llOverNotice == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvDevices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tvOverMessage;
      AppCompatTextView tvOverMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvOverMessage == null) {
        break missingId;
      }

      id = R.id.tvOverNoticeTitle;
      AppCompatTextView tvOverNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOverNoticeTitle == null) {
        break missingId;
      }

      id = R.id.tvReadingTitle;
      AppCompatTextView tvReadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingTitle == null) {
        break missingId;
      }

      id = R.id.tvReadingValue;
      AppCompatTextView tvReadingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vOverScrim;
      View vOverScrim = ViewBindings.findChildViewById(rootView, id);
      if (vOverScrim == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new DialogBtAnalyserInputBinding((ConstraintLayout) rootView, btnCapture, btnDebug,
          btnOverAction, btnOverAction2, gDevices, gOverMessage, gReading, llOverNotice, pbProgress,
          rvDevices, tvOverMessage, tvOverNoticeTitle, tvReadingTitle, tvReadingValue, tvTitle,
          vOverScrim);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
