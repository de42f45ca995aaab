/*
 * Binds the layout that hosts a paged form: a toolbar, a close button, a progress bar, a
 * page-count label, customer-name and form-title labels, and an UnswipeableViewPager. inflate
 * builds R.layout.fragment_form_view_pager, then bind resolves the seven views in a fixed order.
 * It throws on the first one that is absent. Fields are named in camelCase, while most resource
 * ids are snake_case, so each field maps to a differently spelled id.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.UnswipeableViewPager;

/**
 * All seven public fields are final and set once, so the pager and labels held here stay the same
 * objects for the life of the binding.
 */
public final class FragmentFormViewPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btClose;

  @NonNull
  public final ProgressBar formProgBar;

  @NonNull
  public final AppCompatTextView pageCount;

  /**
   * Declared as the custom UnswipeableViewPager type, so the view with id pager in the layout must
   * be that class or a subclass. Any other view type fails the lookup's cast.
   */
  @NonNull
  public final UnswipeableViewPager pager;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvCustomerName;

  @NonNull
  public final AppCompatTextView tvFormTitle;

  private FragmentFormViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btClose, @NonNull ProgressBar formProgBar,
      @NonNull AppCompatTextView pageCount, @NonNull UnswipeableViewPager pager,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvCustomerName,
      @NonNull AppCompatTextView tvFormTitle) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.formProgBar = formProgBar;
    this.pageCount = pageCount;
    this.pager = pager;
    this.tbToolbar = tbToolbar;
    this.tvCustomerName = tvCustomerName;
    this.tvFormTitle = tvFormTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the value passed to bind is the layout root; attaching to a
    // parent is a separate step below.
    View root = inflater.inflate(R.layout.fragment_form_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormViewPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order of lookups: bt_close, form_prog_bar, page_count, pager, tbToolbar, tv_customer_name,
    // tv_form_title. Example: if page_count is absent, the first two are found, then id is
    // R.id.page_count when the block is left.
    missingId: {
      // The snake_case id bt_close is bound to the camelCase field btClose. The same renaming
      // applies to form_prog_bar, page_count, tv_customer_name and tv_form_title.
      id = R.id.bt_close;
      AppCompatImageButton btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.form_prog_bar;
      ProgressBar formProgBar = ViewBindings.findChildViewById(rootView, id);
      if (formProgBar == null) {
        break missingId;
      }

      id = R.id.page_count;
      AppCompatTextView pageCount = ViewBindings.findChildViewById(rootView, id);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.pager;
      UnswipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // tbToolbar keeps its camelCase id, unlike the other ids looked up here.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      AppCompatTextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_form_title;
      AppCompatTextView tvFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFormTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. The argument order must match
      // the constructor, since pageCount, tvCustomerName and tvFormTitle share one type and could
      // be swapped without a compile error.
      return new FragmentFormViewPagerBinding((LinearLayout) rootView, btClose, formProgBar,
          pageCount, pager, tbToolbar, tvCustomerName, tvFormTitle);
    }
    // Names the first missing id by resource name; lookups after that point are never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
