/*
 * Binds the views of the fault finder result layout to typed fields so callers can use them
 * without repeated id lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind resolves each of seventeen required child views in a fixed order and stops at the
 * first one that is absent. A successful bind returns an instance whose final fields keep those
 * references, and getRoot hands back the same root that bind received so the caller can place it
 * in a container.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import com.github.mikephil.charting.charts.PieChart;

public final class FragmentFaultFinderResultBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached through getRoot; bind casts the root to
   * ConstraintLayout, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btPostFault;

  @NonNull
  public final AppCompatButton btViewManual;

  @NonNull
  public final AppCompatButton btnPostMore;

  /**
   * Typed as plain View, so bind accepts any view class that carries this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivBoilerImage;

  @NonNull
  public final RecyclerView rvFaultVideos;

  @NonNull
  public final RecyclerView rvRecordedFaults;

  /**
   * MPAndroidChart PieChart; the generic lookup in bind assigns the found view to this type, so a
   * different class under this id throws ClassCastException at that assignment.
   */
  @NonNull
  public final PieChart summaryPieChart;

  /**
   * The same id constant tbToolbar is also bound by the finance layouts, but each binding searches
   * only inside its own root.
   */
  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final AppCompatTextView tvBoilerMake;

  @NonNull
  public final AppCompatTextView tvBoilerModel;

  @NonNull
  public final AppCompatTextView tvBoilerNumber;

  @NonNull
  public final AppCompatTextView tvFaultNoVideos;

  @NonNull
  public final AppCompatTextView tvFaultVideosTitle;

  @NonNull
  public final AppCompatTextView tvRecordedFaultsTitle;

  @NonNull
  public final AppCompatTextView tvSummaryText;

  @NonNull
  public final AppCompatTextView tvSummaryTitle;

  /**
   * Private, so instances come only from bind, which checks every argument for null before this
   * runs.
   */
  private FragmentFaultFinderResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btPostFault, @NonNull AppCompatButton btViewManual,
      @NonNull AppCompatButton btnPostMore, @NonNull View divider,
      @NonNull AppCompatImageView ivBoilerImage, @NonNull RecyclerView rvFaultVideos,
      @NonNull RecyclerView rvRecordedFaults, @NonNull PieChart summaryPieChart,
      @NonNull Toolbar tbToolbar, @NonNull AppCompatTextView tvBoilerMake,
      @NonNull AppCompatTextView tvBoilerModel, @NonNull AppCompatTextView tvBoilerNumber,
      @NonNull AppCompatTextView tvFaultNoVideos, @NonNull AppCompatTextView tvFaultVideosTitle,
      @NonNull AppCompatTextView tvRecordedFaultsTitle, @NonNull AppCompatTextView tvSummaryText,
      @NonNull AppCompatTextView tvSummaryTitle) {
    this.rootView = rootView;
    this.btPostFault = btPostFault;
    this.btViewManual = btViewManual;
    this.btnPostMore = btnPostMore;
    this.divider = divider;
    this.ivBoilerImage = ivBoilerImage;
    this.rvFaultVideos = rvFaultVideos;
    this.rvRecordedFaults = rvRecordedFaults;
    this.summaryPieChart = summaryPieChart;
    this.tbToolbar = tbToolbar;
    this.tvBoilerMake = tvBoilerMake;
    this.tvBoilerModel = tvBoilerModel;
    this.tvBoilerNumber = tvBoilerNumber;
    this.tvFaultNoVideos = tvFaultNoVideos;
    this.tvFaultVideosTitle = tvFaultVideosTitle;
    this.tvRecordedFaultsTitle = tvRecordedFaultsTitle;
    this.tvSummaryText = tvSummaryText;
    this.tvSummaryTitle = tvSummaryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind rather than a new view, and the same object on every call.
    return rootView;
  }

  @NonNull
  public static FragmentFaultFinderResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaultFinderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built from it, and attachToRoot stays
    // false so inflate returns the layout root rather than the parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_fault_finder_result, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the view is already attached to the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaultFinderResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before it searches. If bt_post_fault is found but bt_view_manual is not,
    // the break leaves id equal to R.id.bt_view_manual and the fifteen later lookups never run.
    missingId: {
      id = R.id.bt_post_fault;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches.
      AppCompatButton btPostFault = ViewBindings.findChildViewById(rootView, id);
      if (btPostFault == null) {
        break missingId;
      }

      id = R.id.bt_view_manual;
      AppCompatButton btViewManual = ViewBindings.findChildViewById(rootView, id);
      if (btViewManual == null) {
        break missingId;
      }

      id = R.id.btn_post_more;
      AppCompatButton btnPostMore = ViewBindings.findChildViewById(rootView, id);
      if (btnPostMore == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_boiler_image;
      AppCompatImageView ivBoilerImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBoilerImage == null) {
        break missingId;
      }

      id = R.id.rv_fault_videos;
      RecyclerView rvFaultVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvFaultVideos == null) {
        break missingId;
      }

      id = R.id.rv_recorded_faults;
      RecyclerView rvRecordedFaults = ViewBindings.findChildViewById(rootView, id);
      if (rvRecordedFaults == null) {
        break missingId;
      }

      id = R.id.summary_pie_chart;
      PieChart summaryPieChart = ViewBindings.findChildViewById(rootView, id);
      if (summaryPieChart == null) {
        break missingId;
      }

      // Lookup order matters only for which id is reported when several views are missing at once.
      id = R.id.tbToolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.tv_boiler_make;
      AppCompatTextView tvBoilerMake = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerMake == null) {
        break missingId;
      }

      id = R.id.tv_boiler_model;
      AppCompatTextView tvBoilerModel = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerModel == null) {
        break missingId;
      }

      id = R.id.tv_boiler_number;
      AppCompatTextView tvBoilerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBoilerNumber == null) {
        break missingId;
      }

      id = R.id.tv_fault_no_videos;
      AppCompatTextView tvFaultNoVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultNoVideos == null) {
        break missingId;
      }

      id = R.id.tv_fault_videos_title;
      AppCompatTextView tvFaultVideosTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultVideosTitle == null) {
        break missingId;
      }

      id = R.id.tv_recorded_faults_title;
      AppCompatTextView tvRecordedFaultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordedFaultsTitle == null) {
        break missingId;
      }

      id = R.id.tv_summary_text;
      AppCompatTextView tvSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryText == null) {
        break missingId;
      }

      id = R.id.tv_summary_title;
      AppCompatTextView tvSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast requires the layout root to be
      // a ConstraintLayout.
      return new FragmentFaultFinderResultBinding((ConstraintLayout) rootView, btPostFault,
          btViewManual, btnPostMore, divider, ivBoilerImage, rvFaultVideos, rvRecordedFaults,
          summaryPieChart, tbToolbar, tvBoilerMake, tvBoilerModel, tvBoilerNumber, tvFaultNoVideos,
          tvFaultVideosTitle, tvRecordedFaultsTitle, tvSummaryText, tvSummaryTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and itself throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, at bind time, instead of as a null field found later; the
    // message carries the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
