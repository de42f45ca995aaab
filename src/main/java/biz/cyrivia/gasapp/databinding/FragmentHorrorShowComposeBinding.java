/*
 * Gives typed access to the six views of the fragment_horror_show_compose layout under a
 * LinearLayout root: two AppCompatButtons, two AppCompatEditTexts, a SquareImageView and a
 * Toolbar. inflate creates the tree from the layout and hands it to bind. bind resolves every id
 * in a fixed order and constructs the holder only when all six are found. A missing view ends
 * binding with an exception that names its id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.SquareImageView;

public final class FragmentHorrorShowComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText etDescription;

  @NonNull
  public final AppCompatEditText etLocation;

  /**
   * Here the fabAdd id is held as an AppCompatButton, not as the FloatingActionButton that
   * FragmentHorrorShowBinding uses for the same id name. The lookup's result is cast to this
   * declared type, so a view of an unrelated class under this id fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton fabAdd;

  @NonNull
  public final SquareImageView sivImage;

  @NonNull
  public final Toolbar tbToolbar;

  /**
   * Only bind calls this private constructor, and it does so after all six views are confirmed
   * non-null, which is what backs the NonNull annotations.
   */
  private FragmentHorrorShowComposeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull AppCompatEditText etDescription,
      @NonNull AppCompatEditText etLocation, @NonNull AppCompatButton fabAdd,
      @NonNull SquareImageView sivImage, @NonNull Toolbar tbToolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.etLocation = etLocation;
    this.fabAdd = fabAdd;
    this.sivImage = sivImage;
    this.tbToolbar = tbToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHorrorShowComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHorrorShowComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded, so the inflater returns this layout's root
    // rather than parent. parent is still used to derive layout params.
    View root = inflater.inflate(R.layout.fragment_horror_show_compose, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHorrorShowComposeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The lookups run btnSubmit, etDescription, etLocation, fabAdd, sivImage, then tbToolbar. When
    // several views are absent, the exception names the earliest one in this order, because the
    // first null leaves the block with id still set to it.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etDescription;
      AppCompatEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etLocation;
      AppCompatEditText etLocation = ViewBindings.findChildViewById(rootView, id);
      if (etLocation == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      AppCompatButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.sivImage;
      SquareImageView sivImage = ViewBindings.findChildViewById(rootView, id);
      if (sivImage == null) {
        break missingId;
      }

      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      // The root must actually be a LinearLayout; another root type throws ClassCastException
      // here.
      return new FragmentHorrorShowComposeBinding((LinearLayout) rootView, btnSubmit, etDescription,
          etLocation, fabAdd, sivImage, tbToolbar);
    }
    // Reached only through a break. id names the view whose lookup returned null, and
    // getResourceName gives its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
