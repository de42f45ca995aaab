/*
 * Gives typed access to the views of the fragment_link_wolseley_account layout: a toolbar, two
 * title texts, ten edit fields, ten LinearLayout containers, and cancel and submit buttons.
 * Callers either inflate the layout through one of the inflate overloads or call bind on a view
 * tree they already have; both paths end in bind. bind looks up every child id and builds the
 * binding only when all of them are found. A finished binding therefore never holds a null field,
 * and any id missing from the layout surfaces at once as an exception.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentLinkWolseleyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btCancel;

  @NonNull
  public final AppCompatButton btSubmit;

  @NonNull
  public final AppCompatEditText etAccountName;

  @NonNull
  public final AppCompatEditText etAccountNo;

  @NonNull
  public final AppCompatEditText etAddr1;

  @NonNull
  public final AppCompatEditText etAddr2;

  @NonNull
  public final AppCompatEditText etCounty;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etLastName;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatEditText etPostcode;

  @NonNull
  public final AppCompatEditText etTown;

  @NonNull
  public final LinearLayout llAccountName;

  @NonNull
  public final LinearLayout llAccountNo;

  @NonNull
  public final LinearLayout llAddr1;

  @NonNull
  public final LinearLayout llAddr2;

  @NonNull
  public final LinearLayout llCounty;

  @NonNull
  public final LinearLayout llFirstName;

  @NonNull
  public final LinearLayout llLastName;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llPostcode;

  @NonNull
  public final LinearLayout llTown;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitleDesc;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * constructor just stores the references it receives, with no further checks.
   */
  private FragmentLinkWolseleyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btCancel, @NonNull AppCompatButton btSubmit,
      @NonNull AppCompatEditText etAccountName, @NonNull AppCompatEditText etAccountNo,
      @NonNull AppCompatEditText etAddr1, @NonNull AppCompatEditText etAddr2,
      @NonNull AppCompatEditText etCounty, @NonNull AppCompatEditText etFirstName,
      @NonNull AppCompatEditText etLastName, @NonNull AppCompatEditText etPhone,
      @NonNull AppCompatEditText etPostcode, @NonNull AppCompatEditText etTown,
      @NonNull LinearLayout llAccountName, @NonNull LinearLayout llAccountNo,
      @NonNull LinearLayout llAddr1, @NonNull LinearLayout llAddr2, @NonNull LinearLayout llCounty,
      @NonNull LinearLayout llFirstName, @NonNull LinearLayout llLastName,
      @NonNull LinearLayout llPhone, @NonNull LinearLayout llPostcode, @NonNull LinearLayout llTown,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvTitleDesc) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSubmit = btSubmit;
    this.etAccountName = etAccountName;
    this.etAccountNo = etAccountNo;
    this.etAddr1 = etAddr1;
    this.etAddr2 = etAddr2;
    this.etCounty = etCounty;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.etPostcode = etPostcode;
    this.etTown = etTown;
    this.llAccountName = llAccountName;
    this.llAccountNo = llAccountNo;
    this.llAddr1 = llAddr1;
    this.llAddr2 = llAddr2;
    this.llCounty = llCounty;
    this.llFirstName = llFirstName;
    this.llLastName = llLastName;
    this.llPhone = llPhone;
    this.llPostcode = llPostcode;
    this.llTown = llTown;
    this.tbToolbar = tbToolbar;
    this.tvTitle = tvTitle;
    this.tvTitleDesc = tvTitleDesc;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Any layout_ attributes on the XML root are
   * therefore not turned into layout params, and the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static FragmentLinkWolseleyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkWolseleyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to the
    // parent's type from the root's attributes, without adding the view yet. Attaching is done by
    // hand on the next lines so that bind still receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_link_wolseley_account, parent, false);
    // A true attachToParent requires a non-null parent; with null, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks an existing view tree against this layout's ids. Succeeds only if rootView is a
   * LinearLayout containing every expected child id, and otherwise throws rather than returning a
   * partly filled binding.
   */
  @NonNull
  public static FragmentLinkWolseleyAccountBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path below, without a separate flag.
    missingId: {
      // id is updated before each lookup, so after a break it holds exactly the id that returned
      // null, and the message names that view.
      id = R.id.btCancel;
      AppCompatButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btSubmit;
      AppCompatButton btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.etAccountName;
      AppCompatEditText etAccountName = ViewBindings.findChildViewById(rootView, id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.etAccountNo;
      AppCompatEditText etAccountNo = ViewBindings.findChildViewById(rootView, id);
      if (etAccountNo == null) {
        break missingId;
      }

      id = R.id.etAddr1;
      AppCompatEditText etAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (etAddr1 == null) {
        break missingId;
      }

      id = R.id.etAddr2;
      AppCompatEditText etAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (etAddr2 == null) {
        break missingId;
      }

      id = R.id.etCounty;
      AppCompatEditText etCounty = ViewBindings.findChildViewById(rootView, id);
      if (etCounty == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      AppCompatEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      AppCompatEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etPostcode;
      AppCompatEditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.etTown;
      AppCompatEditText etTown = ViewBindings.findChildViewById(rootView, id);
      if (etTown == null) {
        break missingId;
      }

      // The containers are checked only after all edit fields. For example, if both etPhone and
      // llPhone are missing, the lookup stops at etPhone and the exception names etPhone.
      id = R.id.llAccountName;
      LinearLayout llAccountName = ViewBindings.findChildViewById(rootView, id);
      if (llAccountName == null) {
        break missingId;
      }

      id = R.id.llAccountNo;
      LinearLayout llAccountNo = ViewBindings.findChildViewById(rootView, id);
      if (llAccountNo == null) {
        break missingId;
      }

      id = R.id.llAddr1;
      LinearLayout llAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (llAddr1 == null) {
        break missingId;
      }

      id = R.id.llAddr2;
      LinearLayout llAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (llAddr2 == null) {
        break missingId;
      }

      id = R.id.llCounty;
      LinearLayout llCounty = ViewBindings.findChildViewById(rootView, id);
      if (llCounty == null) {
        break missingId;
      }

      id = R.id.llFirstName;
      LinearLayout llFirstName = ViewBindings.findChildViewById(rootView, id);
      if (llFirstName == null) {
        break missingId;
      }

      id = R.id.llLastName;
      LinearLayout llLastName = ViewBindings.findChildViewById(rootView, id);
      if (llLastName == null) {
        break missingId;
      }

      id = R.id.llPhone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.llPostcode;
      LinearLayout llPostcode = ViewBindings.findChildViewById(rootView, id);
      if (llPostcode == null) {
        break missingId;
      }

      id = R.id.llTown;
      LinearLayout llTown = ViewBindings.findChildViewById(rootView, id);
      if (llTown == null) {
        break missingId;
      }

      // The toolbar and the two title texts come last, so they are reported only when every field
      // and container before them was found.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleDesc;
      AppCompatTextView tvTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDesc == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast of rootView to LinearLayout happens
      // here, after the lookups.
      return new FragmentLinkWolseleyAccountBinding((LinearLayout) rootView, btCancel, btSubmit,
          etAccountName, etAccountNo, etAddr1, etAddr2, etCounty, etFirstName, etLastName, etPhone,
          etPostcode, etTown, llAccountName, llAccountNo, llAddr1, llAddr2, llCounty, llFirstName,
          llLastName, llPhone, llPostcode, llTown, tbToolbar, tvTitle, tvTitleDesc);
    }
    // Turns the numeric id into its package:type/name form, e.g. "biz.cyrivia.gasapp:id/etTown",
    // so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // The result is always either a complete binding or this exception. If id is not a known
    // resource, getResourceName throws Resources.NotFoundException before this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
