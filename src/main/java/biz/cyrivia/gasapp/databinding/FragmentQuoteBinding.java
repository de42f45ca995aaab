/*
 * Gives typed access to 41 child views of the fragment_quote layout, whose root is a
 * RelativeLayout. The views are buttons, text fields, image views, layout containers, spinners,
 * switches, a toolbar and text views. Both inflate overloads read the layout and pass its root to
 * bind. bind looks up every child by id in a fixed order and calls the private constructor only
 * once all of them are found. The first id that cannot be found ends binding with a
 * NullPointerException naming it, so a caller either gets a fully populated binding or none.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

public final class FragmentQuoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field here, this is final and set only by the constructor, so a binding
   * keeps pointing at the views of the one tree it was bound from.
   */
  @NonNull
  public final Button btAddressLookup;

  @NonNull
  public final Button btInstAddressLookup;

  @NonNull
  public final ImageButton btnFromContact;

  /**
   * These fields and the etInst fields below form two parallel groups, Addr1, Addr2, County,
   * Postcode and Town. Each group has its own lookup Button, and bind requires both groups to be
   * present.
   */
  @NonNull
  public final EditText etAddr1;

  @NonNull
  public final EditText etAddr2;

  @NonNull
  public final EditText etCounty;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etInstAddr1;

  @NonNull
  public final EditText etInstAddr2;

  @NonNull
  public final EditText etInstCounty;

  @NonNull
  public final EditText etInstPostcode;

  @NonNull
  public final EditText etInstTown;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPostcode;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final EditText etTel;

  @NonNull
  public final EditText etTown;

  /**
   * Bound from the id ib_before_reupload1; the camel-cased field name differs from the underscored
   * id, so search the layout for the underscored spelling.
   */
  @NonNull
  public final ImageButton ibBeforeReupload1;

  @NonNull
  public final ImageButton ibBeforeReupload2;

  /**
   * Bound from iv_photo1; the photo ImageViews, their RelativeLayout holders rl_photo1 and
   * rl_photo2, and the reupload ImageButtons all use underscored ids.
   */
  @NonNull
  public final ImageView ivPhoto1;

  @NonNull
  public final ImageView ivPhoto2;

  @NonNull
  public final LinearLayout llFinanceNext;

  @NonNull
  public final LinearLayout llInsta;

  @NonNull
  public final LinearLayout llSingleParent;

  @NonNull
  public final LinearLayout llWorkForm;

  @NonNull
  public final RelativeLayout rlPhoto1;

  @NonNull
  public final RelativeLayout rlPhoto2;

  /**
   * The seven Spinner fields are looked up in bind in this alphabetical order, from spnBoiler to
   * spnWarranty; none is given an adapter by this class.
   */
  @NonNull
  public final Spinner spnBoiler;

  @NonNull
  public final Spinner spnFilter;

  @NonNull
  public final Spinner spnJobType;

  @NonNull
  public final Spinner spnQuoteEst;

  @NonNull
  public final Spinner spnTitle;

  @NonNull
  public final Spinner spnValid;

  @NonNull
  public final Spinner spnWarranty;

  /**
   * SwitchCompat comes from AppCompat, not android.widget, so the layout must declare the
   * AppCompat class for the assignment in bind to succeed.
   */
  @NonNull
  public final SwitchCompat swAddTheVAT;

  @NonNull
  public final SwitchCompat swSameAddress;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final TextView tvSendBtn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; it
   * stores each reference and does no lookup of its own.
   */
  private FragmentQuoteBinding(@NonNull RelativeLayout rootView, @NonNull Button btAddressLookup,
      @NonNull Button btInstAddressLookup, @NonNull ImageButton btnFromContact,
      @NonNull EditText etAddr1, @NonNull EditText etAddr2, @NonNull EditText etCounty,
      @NonNull EditText etDescription, @NonNull EditText etEmail, @NonNull EditText etInstAddr1,
      @NonNull EditText etInstAddr2, @NonNull EditText etInstCounty,
      @NonNull EditText etInstPostcode, @NonNull EditText etInstTown, @NonNull EditText etName,
      @NonNull EditText etPostcode, @NonNull EditText etPrice, @NonNull EditText etTel,
      @NonNull EditText etTown, @NonNull ImageButton ibBeforeReupload1,
      @NonNull ImageButton ibBeforeReupload2, @NonNull ImageView ivPhoto1,
      @NonNull ImageView ivPhoto2, @NonNull LinearLayout llFinanceNext, @NonNull LinearLayout llInsta,
      @NonNull LinearLayout llSingleParent, @NonNull LinearLayout llWorkForm,
      @NonNull RelativeLayout rlPhoto1, @NonNull RelativeLayout rlPhoto2, @NonNull Spinner spnBoiler,
      @NonNull Spinner spnFilter, @NonNull Spinner spnJobType, @NonNull Spinner spnQuoteEst,
      @NonNull Spinner spnTitle, @NonNull Spinner spnValid, @NonNull Spinner spnWarranty,
      @NonNull SwitchCompat swAddTheVAT, @NonNull SwitchCompat swSameAddress,
      @NonNull Toolbar tbToolbar, @NonNull TextView tvSendBtn, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btAddressLookup = btAddressLookup;
    this.btInstAddressLookup = btInstAddressLookup;
    this.btnFromContact = btnFromContact;
    this.etAddr1 = etAddr1;
    this.etAddr2 = etAddr2;
    this.etCounty = etCounty;
    this.etDescription = etDescription;
    this.etEmail = etEmail;
    this.etInstAddr1 = etInstAddr1;
    this.etInstAddr2 = etInstAddr2;
    this.etInstCounty = etInstCounty;
    this.etInstPostcode = etInstPostcode;
    this.etInstTown = etInstTown;
    this.etName = etName;
    this.etPostcode = etPostcode;
    this.etPrice = etPrice;
    this.etTel = etTel;
    this.etTown = etTown;
    this.ibBeforeReupload1 = ibBeforeReupload1;
    this.ibBeforeReupload2 = ibBeforeReupload2;
    this.ivPhoto1 = ivPhoto1;
    this.ivPhoto2 = ivPhoto2;
    this.llFinanceNext = llFinanceNext;
    this.llInsta = llInsta;
    this.llSingleParent = llSingleParent;
    this.llWorkForm = llWorkForm;
    this.rlPhoto1 = rlPhoto1;
    this.rlPhoto2 = rlPhoto2;
    this.spnBoiler = spnBoiler;
    this.spnFilter = spnFilter;
    this.spnJobType = spnJobType;
    this.spnQuoteEst = spnQuoteEst;
    this.spnTitle = spnTitle;
    this.spnValid = spnValid;
    this.spnWarranty = spnWarranty;
    this.swAddTheVAT = swAddTheVAT;
    this.swSameAddress = swSameAddress;
    this.tbToolbar = tbToolbar;
    this.tvSendBtn = tvSendBtn;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind cast to RelativeLayout, so callers get the concrete type without
    // casting again.
    return rootView;
  }

  @NonNull
  public static FragmentQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and false stops inflate from attaching;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_quote, parent, false);
    if (attachToParent) {
      // Runs only when asked, and needs a non-null parent; calling with attachToParent true and a
      // null parent throws at addView.
      parent.addView(root);
    }
    // All lookups happen in bind, so a layout missing any required id fails here rather than
    // later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentQuoteBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each assignment comes before its null check, so after a break
    // it still names the view that failed.
    int id;
    // The labeled block sends every failed lookup to the error path with a single break. Reaching
    // the return inside the block means all 41 lookups succeeded.
    missingId: {
      // Lookups follow field order, so when several ids are missing, only the first in this
      // sequence is reported. For example, if both btAddressLookup and etTown are absent, the
      // message names btAddressLookup.
      id = R.id.btAddressLookup;
      // findChildViewById searches below the root and returns null when no view has the id. A view
      // with the id but of another class fails with ClassCastException at this assignment instead
      // of returning null.
      Button btAddressLookup = ViewBindings.findChildViewById(rootView, id);
      if (btAddressLookup == null) {
        break missingId;
      }

      id = R.id.btInstAddressLookup;
      Button btInstAddressLookup = ViewBindings.findChildViewById(rootView, id);
      if (btInstAddressLookup == null) {
        break missingId;
      }

      id = R.id.btnFromContact;
      ImageButton btnFromContact = ViewBindings.findChildViewById(rootView, id);
      if (btnFromContact == null) {
        break missingId;
      }

      id = R.id.etAddr1;
      EditText etAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (etAddr1 == null) {
        break missingId;
      }

      id = R.id.etAddr2;
      EditText etAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (etAddr2 == null) {
        break missingId;
      }

      id = R.id.etCounty;
      EditText etCounty = ViewBindings.findChildViewById(rootView, id);
      if (etCounty == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      // Start of the etInst group, which mirrors etAddr1 through etTown; removing either group
      // from the layout makes bind throw.
      id = R.id.etInstAddr1;
      EditText etInstAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (etInstAddr1 == null) {
        break missingId;
      }

      id = R.id.etInstAddr2;
      EditText etInstAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (etInstAddr2 == null) {
        break missingId;
      }

      id = R.id.etInstCounty;
      EditText etInstCounty = ViewBindings.findChildViewById(rootView, id);
      if (etInstCounty == null) {
        break missingId;
      }

      id = R.id.etInstPostcode;
      EditText etInstPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etInstPostcode == null) {
        break missingId;
      }

      id = R.id.etInstTown;
      EditText etInstTown = ViewBindings.findChildViewById(rootView, id);
      if (etInstTown == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPostcode;
      EditText etPostcode = ViewBindings.findChildViewById(rootView, id);
      if (etPostcode == null) {
        break missingId;
      }

      id = R.id.etPrice;
      EditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etTel;
      EditText etTel = ViewBindings.findChildViewById(rootView, id);
      if (etTel == null) {
        break missingId;
      }

      id = R.id.etTown;
      EditText etTown = ViewBindings.findChildViewById(rootView, id);
      if (etTown == null) {
        break missingId;
      }

      // From here the ids use underscores while the fields are camel case; the R.id constant
      // follows the layout spelling.
      id = R.id.ib_before_reupload1;
      ImageButton ibBeforeReupload1 = ViewBindings.findChildViewById(rootView, id);
      if (ibBeforeReupload1 == null) {
        break missingId;
      }

      id = R.id.ib_before_reupload2;
      ImageButton ibBeforeReupload2 = ViewBindings.findChildViewById(rootView, id);
      if (ibBeforeReupload2 == null) {
        break missingId;
      }

      id = R.id.iv_photo1;
      ImageView ivPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto1 == null) {
        break missingId;
      }

      id = R.id.iv_photo2;
      ImageView ivPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto2 == null) {
        break missingId;
      }

      // The four LinearLayout containers are required like every other view, even if a screen
      // keeps one of them hidden.
      id = R.id.llFinanceNext;
      LinearLayout llFinanceNext = ViewBindings.findChildViewById(rootView, id);
      if (llFinanceNext == null) {
        break missingId;
      }

      id = R.id.llInsta;
      LinearLayout llInsta = ViewBindings.findChildViewById(rootView, id);
      if (llInsta == null) {
        break missingId;
      }

      id = R.id.llSingleParent;
      LinearLayout llSingleParent = ViewBindings.findChildViewById(rootView, id);
      if (llSingleParent == null) {
        break missingId;
      }

      id = R.id.llWorkForm;
      LinearLayout llWorkForm = ViewBindings.findChildViewById(rootView, id);
      if (llWorkForm == null) {
        break missingId;
      }

      id = R.id.rl_photo1;
      RelativeLayout rlPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoto1 == null) {
        break missingId;
      }

      id = R.id.rl_photo2;
      RelativeLayout rlPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoto2 == null) {
        break missingId;
      }

      id = R.id.spnBoiler;
      Spinner spnBoiler = ViewBindings.findChildViewById(rootView, id);
      if (spnBoiler == null) {
        break missingId;
      }

      id = R.id.spnFilter;
      Spinner spnFilter = ViewBindings.findChildViewById(rootView, id);
      if (spnFilter == null) {
        break missingId;
      }

      id = R.id.spnJobType;
      Spinner spnJobType = ViewBindings.findChildViewById(rootView, id);
      if (spnJobType == null) {
        break missingId;
      }

      id = R.id.spnQuoteEst;
      Spinner spnQuoteEst = ViewBindings.findChildViewById(rootView, id);
      if (spnQuoteEst == null) {
        break missingId;
      }

      id = R.id.spnTitle;
      Spinner spnTitle = ViewBindings.findChildViewById(rootView, id);
      if (spnTitle == null) {
        break missingId;
      }

      id = R.id.spnValid;
      Spinner spnValid = ViewBindings.findChildViewById(rootView, id);
      if (spnValid == null) {
        break missingId;
      }

      id = R.id.spnWarranty;
      Spinner spnWarranty = ViewBindings.findChildViewById(rootView, id);
      if (spnWarranty == null) {
        break missingId;
      }

      // Both switches are looked up as SwitchCompat; a plain Switch under this id would throw
      // ClassCastException at this line.
      id = R.id.swAddTheVAT;
      SwitchCompat swAddTheVAT = ViewBindings.findChildViewById(rootView, id);
      if (swAddTheVAT == null) {
        break missingId;
      }

      id = R.id.swSameAddress;
      SwitchCompat swSameAddress = ViewBindings.findChildViewById(rootView, id);
      if (swSameAddress == null) {
        break missingId;
      }

      // tbToolbar shares its id name with the toolbars of the other fragment bindings; the search
      // is limited to this root, so the shared id does not clash.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tvSendBtn;
      TextView tvSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSendBtn == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvTotal is the last check; when it passes, control falls through to the constructor with
      // every local assigned.
      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast requires the given root to be a RelativeLayout; any other root type throws
      // ClassCastException even after all children were found.
      return new FragmentQuoteBinding((RelativeLayout) rootView, btAddressLookup,
          btInstAddressLookup, btnFromContact, etAddr1, etAddr2, etCounty, etDescription, etEmail,
          etInstAddr1, etInstAddr2, etInstCounty, etInstPostcode, etInstTown, etName, etPostcode,
          etPrice, etTel, etTown, ibBeforeReupload1, ibBeforeReupload2, ivPhoto1, ivPhoto2,
          llFinanceNext, llInsta, llSingleParent, llWorkForm, rlPhoto1, rlPhoto2, spnBoiler,
          spnFilter, spnJobType, spnQuoteEst, spnTitle, spnValid, spnWarranty, swAddTheVAT,
          swSameAddress, tbToolbar, tvSendBtn, tvTitle, tvTotal);
    }
    // Turns the numeric id into its full resource name, so the message names the missing view
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
