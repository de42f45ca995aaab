/*
 * Wraps the fragment_pdf layout and holds final references to its nineteen child views under a
 * RelativeLayout root. These are the views: two ConstraintLayout containers, a search field, nine
 * image buttons, an image view, two progress bars, a seek bar, a SubsamplingScaleImageView, a
 * toolbar and a results text view. Both inflate overloads pass the inflated root to bind. bind
 * looks up every child by ID in a fixed order and either builds the instance or throws for the
 * first missing ID.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class FragmentPdfBinding implements ViewBinding {
    /**
     * Private, and returned by getRoot as the concrete RelativeLayout the layout's root was cast
     * to in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from underscore IDs, cl_search and cl_search_text; the field names are camel-case
     * forms of those IDs.
     */
    @NonNull
    public final ConstraintLayout clSearch;

    @NonNull
    public final ConstraintLayout clSearchText;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final AppCompatImageButton ibCancel;

    @NonNull
    public final AppCompatImageButton ibEmail;

    @NonNull
    public final AppCompatImageButton ibFave;

    /**
     * ibForward and ibNext are distinct views with different IDs (ibForward and ib_next), so
     * moving or removing one in the layout leaves the other untouched.
     */
    @NonNull
    public final AppCompatImageButton ibForward;

    @NonNull
    public final AppCompatImageButton ibNext;

    /**
     * ibPrev and ibPrevious are likewise two separate buttons, bound from ib_prev and ibPrevious
     * respectively; they are not aliases of one view.
     */
    @NonNull
    public final AppCompatImageButton ibPrev;

    @NonNull
    public final AppCompatImageButton ibPrevious;

    @NonNull
    public final AppCompatImageButton ibPrint;

    @NonNull
    public final AppCompatImageButton ibSearch;

    @NonNull
    public final AppCompatImageView ivSearch;

    /**
     * pbLoading and pbSearch are two separate ProgressBars with their own IDs; bind needs both to
     * be present.
     */
    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final ProgressBar pbSearch;

    @NonNull
    public final AppCompatSeekBar sbSeeker;

    /**
     * The layout must declare this library view under ssiImage; a view of another type there
     * throws ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final SubsamplingScaleImageView ssiImage;

    @NonNull
    public final Toolbar tbToolbar;

    @NonNull
    public final AppCompatTextView tvResults;

    /**
     * Private, so instances come only from bind after all nineteen lookups succeed. The parameter
     * order matches the argument order in bind, and nine parameters share the AppCompatImageButton
     * type. Swapping two of them would still compile but wire the wrong buttons.
     */
    private FragmentPdfBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clSearch,
            @NonNull ConstraintLayout clSearchText, @NonNull AppCompatEditText etSearch,
            @NonNull AppCompatImageButton ibCancel, @NonNull AppCompatImageButton ibEmail,
            @NonNull AppCompatImageButton ibFave, @NonNull AppCompatImageButton ibForward,
            @NonNull AppCompatImageButton ibNext, @NonNull AppCompatImageButton ibPrev,
            @NonNull AppCompatImageButton ibPrevious, @NonNull AppCompatImageButton ibPrint,
            @NonNull AppCompatImageButton ibSearch, @NonNull AppCompatImageView ivSearch,
            @NonNull ProgressBar pbLoading, @NonNull ProgressBar pbSearch, @NonNull AppCompatSeekBar sbSeeker,
            @NonNull SubsamplingScaleImageView ssiImage, @NonNull Toolbar tbToolbar,
            @NonNull AppCompatTextView tvResults) {
        this.rootView = rootView;
        this.clSearch = clSearch;
        this.clSearchText = clSearchText;
        this.etSearch = etSearch;
        this.ibCancel = ibCancel;
        this.ibEmail = ibEmail;
        this.ibFave = ibFave;
        this.ibForward = ibForward;
        this.ibNext = ibNext;
        this.ibPrev = ibPrev;
        this.ibPrevious = ibPrevious;
        this.ibPrint = ibPrint;
        this.ibSearch = ibSearch;
        this.ivSearch = ivSearch;
        this.pbLoading = pbLoading;
        this.pbSearch = pbSearch;
        this.sbSeeker = sbSeeker;
        this.ssiImage = ssiImage;
        this.tbToolbar = tbToolbar;
        this.tvResults = tvResults;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is returned detached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with false: a non-null parent still provides layout params, and the
        // inflater returns the layout root itself, which bind needs rather than parent.
        View root = inflater.inflate(R.layout.fragment_pdf, parent, false);
        // Attaching is done here instead, and requires a non-null parent because addView is called
        // on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPdfBinding bind(@NonNull View rootView) {
        // The IDs mix underscore and camel-case spellings, for example ib_cancel beside ibEmail,
        // and each R.id constant must match the layout exactly. id is reassigned before every
        // lookup, so a failed lookup leaves it naming that view. The first failure in this order
        // wins: with ibFave and tv_results both missing, only ibFave is reported.
        int id = R.id.cl_search;
        missingId: {
            ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
            if (clSearch == null) {
                break missingId;
            }

            id = R.id.cl_search_text;
            ConstraintLayout clSearchText = ViewBindings.findChildViewById(rootView, id);
            if (clSearchText == null) {
                break missingId;
            }

            id = R.id.etSearch;
            AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ib_cancel;
            AppCompatImageButton ibCancel = ViewBindings.findChildViewById(rootView, id);
            if (ibCancel == null) {
                break missingId;
            }

            id = R.id.ibEmail;
            AppCompatImageButton ibEmail = ViewBindings.findChildViewById(rootView, id);
            if (ibEmail == null) {
                break missingId;
            }

            id = R.id.ibFave;
            AppCompatImageButton ibFave = ViewBindings.findChildViewById(rootView, id);
            if (ibFave == null) {
                break missingId;
            }

            id = R.id.ibForward;
            AppCompatImageButton ibForward = ViewBindings.findChildViewById(rootView, id);
            if (ibForward == null) {
                break missingId;
            }

            id = R.id.ib_next;
            AppCompatImageButton ibNext = ViewBindings.findChildViewById(rootView, id);
            if (ibNext == null) {
                break missingId;
            }

            id = R.id.ib_prev;
            AppCompatImageButton ibPrev = ViewBindings.findChildViewById(rootView, id);
            if (ibPrev == null) {
                break missingId;
            }

            id = R.id.ibPrevious;
            AppCompatImageButton ibPrevious = ViewBindings.findChildViewById(rootView, id);
            if (ibPrevious == null) {
                break missingId;
            }

            id = R.id.ibPrint;
            AppCompatImageButton ibPrint = ViewBindings.findChildViewById(rootView, id);
            if (ibPrint == null) {
                break missingId;
            }

            id = R.id.ibSearch;
            AppCompatImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.pbSearch;
            ProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
            if (pbSearch == null) {
                break missingId;
            }

            id = R.id.sbSeeker;
            AppCompatSeekBar sbSeeker = ViewBindings.findChildViewById(rootView, id);
            if (sbSeeker == null) {
                break missingId;
            }

            id = R.id.ssiImage;
            // Looked up like the others; the generic return type means a wrong class is only
            // caught by the cast at this assignment.
            SubsamplingScaleImageView ssiImage = ViewBindings.findChildViewById(rootView, id);
            if (ssiImage == null) {
                break missingId;
            }

            id = R.id.tbToolbar;
            Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tbToolbar == null) {
                break missingId;
            }

            id = R.id.tv_results;
            AppCompatTextView tvResults = ViewBindings.findChildViewById(rootView, id);
            if (tvResults == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. The cast assumes the layout's root is a
            // RelativeLayout; a different root type throws ClassCastException here.
            return new FragmentPdfBinding((RelativeLayout) rootView, clSearch, clSearchText, etSearch, ibCancel, ibEmail,
                    ibFave, ibForward, ibNext, ibPrev, ibPrevious, ibPrint, ibSearch, ivSearch, pbLoading, pbSearch,
                    sbSeeker, ssiImage, tbToolbar, tvResults);
        }
        // The name uses the layout's own ID spelling, for example "biz.cyrivia.gasapp:id/ib_next"
        // rather than ibNext.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
