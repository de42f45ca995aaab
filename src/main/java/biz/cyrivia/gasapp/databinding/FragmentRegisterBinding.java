/*
 * Wraps the fragment_register hierarchy: a LinearLayout root holding btnNext, four
 * AppCompatEditText fields, spnHowHear and tbToolbar. inflate creates the views and routes the
 * root through bind. bind resolves all seven children in a fixed order and builds the binding only
 * when each one exists. A missing view ends binding with an exception naming that view's resource
 * id, so no field of a returned binding is null.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

@SuppressWarnings("all")
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etRetypeEmail;

  @NonNull
  public final AppCompatEditText etRetypePassword;

  @NonNull
  public final Spinner spnHowHear;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Four parameters share the type AppCompatEditText, so the compiler would not catch swapped
   * email and password arguments; bind passes them in field order.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull AppCompatEditText etEmail, @NonNull AppCompatEditText etPassword,
      @NonNull AppCompatEditText etRetypeEmail, @NonNull AppCompatEditText etRetypePassword,
      @NonNull Spinner spnHowHear, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etRetypeEmail = etRetypeEmail;
    this.etRetypePassword = etRetypePassword;
    this.spnHowHear = spnHowHear;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the layout root itself; the manual addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // btnNext is checked first, so when several views are missing, the error names btnNext
      // before any edit text or the toolbar.
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etRetypeEmail;
      AppCompatEditText etRetypeEmail = ViewBindings.findChildViewById(rootView, id);
      if (etRetypeEmail == null) {
        break missingId;
      }

      id = R.id.etRetypePassword;
      AppCompatEditText etRetypePassword = ViewBindings.findChildViewById(rootView, id);
      if (etRetypePassword == null) {
        break missingId;
      }

      // spnHowHear must be a Spinner or a subclass of it; another view type under this id fails
      // with ClassCastException at this assignment rather than reaching the missing-id message.
      id = R.id.spnHowHear;
      Spinner spnHowHear = ViewBindings.findChildViewById(rootView, id);
      if (spnHowHear == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      return new FragmentRegisterBinding((LinearLayout) rootView, btnNext, etEmail, etPassword,
          etRetypeEmail, etRetypePassword, spnHowHear, tbToolbar);
    }
    // getResourceName receives the id of the failed lookup. For example, when only etRetypeEmail
    // is absent, the first four lookups pass and the message ends in id/etRetypeEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
