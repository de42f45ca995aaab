/*
 * Gives typed access to the nineteen child views of the fragment_knowledgebase_details layout
 * beneath its LinearLayout root. They include buttons, a comment field, four numbered
 * SquareImageView fields, four numbered image-button fields, several LinearLayout containers, a
 * ProgressBar, a RecyclerView, a SwipeRefreshLayout and a Toolbar. The inflate overloads create
 * the tree and pass its root to bind. bind looks up each child by id in alphabetical order and
 * stops at the first id that yields nothing. The private constructor is called only once every
 * lookup has succeeded. Every field is final and non-null for the life of the binding.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class FragmentKnowledgebaseDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnPhoto;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatEditText etComment;

  @NonNull
  public final AppCompatImageButton ivClose1;

  @NonNull
  public final AppCompatImageButton ivClose2;

  @NonNull
  public final AppCompatImageButton ivClose3;

  @NonNull
  public final AppCompatImageButton ivClose4;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llImageContainer;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llInputButtons;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * The four numbered SquareImageView fields and the four numbered ivClose fields are each looked
   * up by their own id. All eight must exist in the layout, even if a screen shows fewer of them.
   */
  @NonNull
  public final SquareImageView sivImage1;

  @NonNull
  public final SquareImageView sivImage2;

  @NonNull
  public final SquareImageView sivImage3;

  @NonNull
  public final SquareImageView sivImage4;

  /**
   * A SwipeRefreshLayout from androidx.swiperefreshlayout, resolved by bind like every other
   * child.
   */
  @NonNull
  public final SwipeRefreshLayout srfRefresh;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * The parameters follow the same order as bind's lookups, so a new view must go into the field
   * list, this signature, bind and the constructor call together.
   */
  private FragmentKnowledgebaseDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnPhoto, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatEditText etComment, @NonNull AppCompatImageButton ivClose1,
      @NonNull AppCompatImageButton ivClose2, @NonNull AppCompatImageButton ivClose3,
      @NonNull AppCompatImageButton ivClose4, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llImageContainer, @NonNull LinearLayout llInput,
      @NonNull LinearLayout llInputButtons, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvItems, @NonNull SquareImageView sivImage1,
      @NonNull SquareImageView sivImage2, @NonNull SquareImageView sivImage3,
      @NonNull SquareImageView sivImage4, @NonNull SwipeRefreshLayout srfRefresh,
      @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnPhoto = btnPhoto;
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.ivClose1 = ivClose1;
    this.ivClose2 = ivClose2;
    this.ivClose3 = ivClose3;
    this.ivClose4 = ivClose4;
    this.llContent = llContent;
    this.llImageContainer = llImageContainer;
    this.llInput = llInput;
    this.llInputButtons = llInputButtons;
    this.pbLoading = pbLoading;
    this.rvItems = rvItems;
    this.sivImage1 = sivImage1;
    this.sivImage2 = sivImage2;
    this.sivImage3 = sivImage3;
    this.sivImage4 = sivImage4;
    this.srfRefresh = srfRefresh;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKnowledgebaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false. The root stays detached
    // and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKnowledgebaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With a non-null parent, the root's layout params
    // are still sized for that container. Attaching happens only through the explicit addView
    // below, which keeps the root, not the parent, as the value passed to bind. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_knowledgebase_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKnowledgebaseDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id into id before searching. A null result breaks out of this block,
    // and control lands on the throw with id still naming the failed lookup. Example: if ivClose3
    // and pbLoading were both missing, the loop would pass btnPhoto through ivClose2, fail at
    // ivClose3, and report that id. The later pbLoading would never be checked.
    missingId: {
      id = R.id.btnPhoto;
      AppCompatButton btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etComment;
      AppCompatEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.ivClose1;
      AppCompatImageButton ivClose1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose1 == null) {
        break missingId;
      }

      id = R.id.ivClose2;
      AppCompatImageButton ivClose2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose2 == null) {
        break missingId;
      }

      id = R.id.ivClose3;
      AppCompatImageButton ivClose3 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose3 == null) {
        break missingId;
      }

      id = R.id.ivClose4;
      AppCompatImageButton ivClose4 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose4 == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llImageContainer;
      LinearLayout llImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llImageContainer == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.llInputButtons;
      LinearLayout llInputButtons = ViewBindings.findChildViewById(rootView, id);
      if (llInputButtons == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      // The found view is cast to ProgressBar on assignment. A view of another class with this id
      // throws ClassCastException, not the missing-view NullPointerException.
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.sivImage1;
      SquareImageView sivImage1 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage1 == null) {
        break missingId;
      }

      id = R.id.sivImage2;
      SquareImageView sivImage2 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage2 == null) {
        break missingId;
      }

      id = R.id.sivImage3;
      SquareImageView sivImage3 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage3 == null) {
        break missingId;
      }

      id = R.id.sivImage4;
      SquareImageView sivImage4 = ViewBindings.findChildViewById(rootView, id);
      if (sivImage4 == null) {
        break missingId;
      }

      id = R.id.srfRefresh;
      // The lookup searches beneath rootView, not only its direct children, so srfRefresh is found
      // wherever it is nested. The same holds for rvItems, which may sit inside it.
      SwipeRefreshLayout srfRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srfRefresh == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a LinearLayout. If the layout root changes
      // type, this cast and the rootView field type no longer match.
      return new FragmentKnowledgebaseDetailsBinding((LinearLayout) rootView, btnPhoto, btnSend,
          etComment, ivClose1, ivClose2, ivClose3, ivClose4, llContent, llImageContainer, llInput,
          llInputButtons, pbLoading, rvItems, sivImage1, sivImage2, sivImage3, sivImage4,
          srfRefresh, tbToolbar);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name so
    // the exception shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
