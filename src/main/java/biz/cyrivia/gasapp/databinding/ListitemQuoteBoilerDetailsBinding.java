/*
 * Binds a row whose ConstraintLayout root holds seven text views, six typed AppCompatTextView and
 * one, tvFilter, typed as the app's own biz.cyrivia.gasapp.widget.TextView. Both inflate overloads
 * build the tree from the layout and pass it to bind. bind looks each child up in turn and either
 * builds the instance through the private constructor or throws naming the first id it could not
 * find.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * A view binding class for the views in layout/listitem_quote_boiler_details.xml.
 */
public final class ListitemQuoteBoilerDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvBoilerBrand;

  @NonNull
  public final AppCompatTextView tvBoilerBrandTitle;

  @NonNull
  public final AppCompatTextView tvBoilerTitle;

  /**
   * Unlike its neighbours this field has the app's own TextView type, so the view inflated under
   * R.id.tvFilter must be an instance of that class.
   */
  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final AppCompatTextView tvFilterTitle;

  @NonNull
  public final AppCompatTextView tvWarranty;

  @NonNull
  public final AppCompatTextView tvWarrantyTitle;

  private ListitemQuoteBoilerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvBoilerBrand, @NonNull AppCompatTextView tvBoilerBrandTitle,
      @NonNull AppCompatTextView tvBoilerTitle, @NonNull TextView tvFilter,
      @NonNull AppCompatTextView tvFilterTitle, @NonNull AppCompatTextView tvWarranty,
      @NonNull AppCompatTextView tvWarrantyTitle) {
    this.rootView = rootView;
    this.tvBoilerBrand = tvBoilerBrand;
    this.tvBoilerBrandTitle = tvBoilerBrandTitle;
    this.tvBoilerTitle = tvBoilerTitle;
    this.tvFilter = tvFilter;
    this.tvFilterTitle = tvFilterTitle;
    this.tvWarranty = tvWarranty;
    this.tvWarrantyTitle = tvWarrantyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemQuoteBoilerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached row without parent layout parameters applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemQuoteBoilerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout parameters can be resolved; attaching happens separately,
    // and with attachToParent true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_quote_boiler_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemQuoteBoilerDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // Ids are referenced in two styles, camelCase such as tvBoilerBrand and snake_case such as
      // tv_boiler_brand_title, while the fields are all camelCase; renaming an id changes the
      // constant used here, not the field name.
      id = R.id.tvBoilerBrand;
      AppCompatTextView tvBoilerBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerBrand == null) {
        break missingId;
      }

      id = R.id.tv_boiler_brand_title;
      AppCompatTextView tvBoilerBrandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerBrandTitle == null) {
        break missingId;
      }

      id = R.id.tv_boiler_title;
      AppCompatTextView tvBoilerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerTitle == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      // The generic lookup casts to the app's TextView; a view with this id of another class
      // raises ClassCastException here.
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_title;
      AppCompatTextView tvFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTitle == null) {
        break missingId;
      }

      id = R.id.tvWarranty;
      AppCompatTextView tvWarranty = ViewBindings.findChildViewById(rootView, id);
      if (tvWarranty == null) {
        break missingId;
      }

      id = R.id.tv_warranty_title;
      AppCompatTextView tvWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, which meets the constructor's non-null
      // parameters.
      return new ListitemQuoteBoilerDetailsBinding((ConstraintLayout) rootView, tvBoilerBrand,
          tvBoilerBrandTitle, tvBoilerTitle, tvFilter, tvFilterTitle, tvWarranty, tvWarrantyTitle);
    }
    // id is the id whose lookup returned null, because each step assigns it before searching and
    // the break skips all later steps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
