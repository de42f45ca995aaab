/*
 * Binds the finance works form layout, holding typed references to its twenty-nine required views.
 * These are fifteen text fields, two sets of address fields and lookup buttons (one set prefixed
 * Inst), two spinners, a switch, four linear layouts, a toolbar and three text views. Both inflate
 * methods inflate the layout resource and pass the tree to bind. bind checks every id in a fixed
 * order and either returns a binding with all fields filled or throws for the first id it cannot
 * find. The class only supplies references; it sets no listeners and no view state.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

@SuppressWarnings("unused")
public final class FragmentFinanceWorksBinding implements ViewBinding {
  /**
   * Layout root, kept private behind getRoot. bind casts the inflated root to RelativeLayout
   * before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btAddressLookup;

  @NonNull
  public final Button btInstAddressLookup;

  @NonNull
  public final Button btnFromContact;

  /**
   * etAddr1, etAddr2, etTown, etCounty and etPostcode form one address group, with btAddressLookup
   * as its lookup button.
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

  /**
   * The Inst-prefixed fields mirror the plain address group field for field, with
   * btInstAddressLookup as their lookup button. Code that fills one group may need the same change
   * for the other.
   */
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
   * These four LinearLayout references are containers. Code that shows or hides a whole section
   * can act on these rather than on each child field.
   */
  @NonNull
  public final LinearLayout llFinanceNext;

  @NonNull
  public final LinearLayout llInsta;

  @NonNull
  public final LinearLayout llSingleParent;

  @NonNull
  public final LinearLayout llWorkForm;

  @NonNull
  public final Spinner spnJobType;

  @NonNull
  public final Spinner spnTitle;

  /**
   * Typed as SwitchCompat, so the view under this id must be that widget or a subclass of it. A
   * plain Switch would fail the cast in bind.
   */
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
   * Private, and only called by bind after all twenty-nine lookups have returned non-null views.
   * It stores the references without further checks.
   */
  private FragmentFinanceWorksBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btAddressLookup, @NonNull Button btInstAddressLookup,
      @NonNull Button btnFromContact, @NonNull EditText etAddr1, @NonNull EditText etAddr2,
      @NonNull EditText etCounty, @NonNull EditText etDescription, @NonNull EditText etEmail,
      @NonNull EditText etInstAddr1, @NonNull EditText etInstAddr2,
      @NonNull EditText etInstCounty, @NonNull EditText etInstPostcode,
      @NonNull EditText etInstTown, @NonNull EditText etName, @NonNull EditText etPostcode,
      @NonNull EditText etPrice, @NonNull EditText etTel, @NonNull EditText etTown,
      @NonNull LinearLayout llFinanceNext, @NonNull LinearLayout llInsta,
      @NonNull LinearLayout llSingleParent, @NonNull LinearLayout llWorkForm,
      @NonNull Spinner spnJobType, @NonNull Spinner spnTitle, @NonNull SwitchCompat swSameAddress,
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
    this.llFinanceNext = llFinanceNext;
    this.llInsta = llInsta;
    this.llSingleParent = llSingleParent;
    this.llWorkForm = llWorkForm;
    this.spnJobType = spnJobType;
    this.spnTitle = spnTitle;
    this.swSameAddress = swSameAddress;
    this.tbToolbar = tbToolbar;
    this.tvSendBtn = tvSendBtn;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  /**
   * Returns the stored root typed as RelativeLayout, matching the root bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static FragmentFinanceWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static FragmentFinanceWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater uses parent only to build layout params and returns the
    // layout root. bind depends on that, because it casts the view it receives to RelativeLayout;
    // inflating attached would return parent instead.
    View root = inflater.inflate(R.layout.fragment_finance_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a tree inflated from this layout whose root is a RelativeLayout. Any other root type
   * causes a ClassCastException at the constructor call, after the lookups.
   */
  @NonNull
  public static FragmentFinanceWorksBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A failed check breaks out of this labelled block, skipping the return, so execution reaches
    // the error path with id set to the id that failed. Only the first missing view in lookup
    // order is reported: with etEmail and tvTotal both absent, the message names etEmail.
    missingId: {
      id = R.id.btAddressLookup;
      // findChildViewById looks beneath rootView and yields null when nothing has this id. The
      // assignment casts the result to Button, so a different widget type under this id throws
      // ClassCastException instead of breaking out.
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
      Button btnFromContact = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.spnJobType;
      Spinner spnJobType = ViewBindings.findChildViewById(rootView, id);
      if (spnJobType == null) {
        break missingId;
      }

      id = R.id.spnTitle;
      Spinner spnTitle = ViewBindings.findChildViewById(rootView, id);
      if (spnTitle == null) {
        break missingId;
      }

      // The result is assigned to SwitchCompat, so the widget under this id must be a SwitchCompat
      // for the cast to succeed.
      id = R.id.swSameAddress;
      SwitchCompat swSameAddress = ViewBindings.findChildViewById(rootView, id);
      if (swSameAddress == null) {
        break missingId;
      }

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

      // Final lookup. Falling through its check means all twenty-nine views exist, and the binding
      // is built below.
      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup, so a missing view is reported before a
      // wrong root type would be.
      return new FragmentFinanceWorksBinding((RelativeLayout) rootView, btAddressLookup,
          btInstAddressLookup, btnFromContact, etAddr1, etAddr2, etCounty, etDescription, etEmail,
          etInstAddr1, etInstAddr2, etInstCounty, etInstPostcode, etInstTown, etName, etPostcode,
          etPrice, etTel, etTown, llFinanceNext, llInsta, llSingleParent, llWorkForm, spnJobType,
          spnTitle, swSameAddress, tbToolbar, tvSendBtn, tvTitle, tvTotal);
    }
    // getResourceName gives the id's full package:type/entry name, so the message reads as an id
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every value bind returns honours its @NonNull
    // annotation.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
