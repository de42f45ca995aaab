/*
 * Wraps the fragment_recruitment view hierarchy so callers reach its views through typed fields
 * instead of separate lookups. inflate builds the views and hands the root to bind, which finds
 * tlTabs and vpContent under it and stores them, with the RelativeLayout root, in final fields.
 * Each field is set once by the private constructor, so one binding keeps referring to one
 * hierarchy.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.UnswipeableViewPager;

import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public final class FragmentRecruitmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final UnswipeableViewPager vpContent;

  private FragmentRecruitmentBinding(@NonNull RelativeLayout rootView, @NonNull TabLayout tlTabs,
      @NonNull UnswipeableViewPager vpContent) {
    this.rootView = rootView;
    this.tlTabs = tlTabs;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecruitmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecruitmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is passed as false even when a parent is given, so the returned view is the
    // layout's own root rather than the parent, which is what bind expects. Attaching is done by
    // hand on the next line, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recruitment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecruitmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.vpContent;
      UnswipeableViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here, after both lookups have already succeeded.
      return new FragmentRecruitmentBinding((RelativeLayout) rootView, tlTabs, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
