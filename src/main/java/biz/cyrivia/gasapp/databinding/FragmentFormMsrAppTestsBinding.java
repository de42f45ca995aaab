/*
 * Binds the layout fragment_form_msr_app_tests to typed view references under a LinearLayout root.
 * The root holds eleven spinners, eleven remedial edit texts, four frame layouts, four image
 * views, a next button and a coordinator layout. Both inflate overloads end in bind, and bind ends
 * in the private constructor. bind looks up every view by id and either returns an instance with
 * all references filled or throws. Nothing is shared between instances: each binding describes one
 * inflated view tree.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Instances can only be made through bind, because the constructor is private. Every field is
 * final, so a binding stays tied to the tree it was built from. Inflating the layout again needs a
 * new binding.
 */
public final class FragmentFormMsrAppTestsBinding implements ViewBinding {
    /**
     * Holds the same view passed to bind, cast there to LinearLayout. It is kept private and
     * exposed only through getRoot, as the ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * This field and every public field below are non-null in any instance. bind throws before
     * calling the constructor if any lookup returns null, so callers need no null checks.
     */
    @NonNull
    public final AppCompatButton btnNext;

    @NonNull
    public final CoordinatorLayout clCoordinator;

    @NonNull
    public final AppCompatEditText etAirRemedial;

    @NonNull
    public final AppCompatEditText etAppRemedial;

    @NonNull
    public final AppCompatEditText etBurnersRemedial;

    @NonNull
    public final AppCompatEditText etClosureRemedial;

    @NonNull
    public final AppCompatEditText etConnectionRemedial;

    @NonNull
    public final AppCompatEditText etFansRemedial;

    @NonNull
    public final AppCompatEditText etFireRemedial;

    @NonNull
    public final AppCompatEditText etHeatXchangeRemedial;

    @NonNull
    public final AppCompatEditText etIgnitionRemedial;

    @NonNull
    public final AppCompatEditText etLocationRemedial;

    @NonNull
    public final AppCompatEditText etSealsRemedial;

    /**
     * bind looks up each of flImage1 to flImage4 and ivImage1 to ivImage4 separately by id.
     * Whether an image view sits inside the frame with the same number is decided by the layout,
     * not by this class.
     */
    @NonNull
    public final FrameLayout flImage1;

    @NonNull
    public final FrameLayout flImage2;

    @NonNull
    public final FrameLayout flImage3;

    @NonNull
    public final FrameLayout flImage4;

    @NonNull
    public final AppCompatImageView ivImage1;

    @NonNull
    public final AppCompatImageView ivImage2;

    @NonNull
    public final AppCompatImageView ivImage3;

    @NonNull
    public final AppCompatImageView ivImage4;

    @NonNull
    public final AppCompatSpinner spnAir;

    @NonNull
    public final AppCompatSpinner spnAppControls;

    @NonNull
    public final AppCompatSpinner spnBurners;

    @NonNull
    public final AppCompatSpinner spnClosure;

    @NonNull
    public final AppCompatSpinner spnConnection;

    @NonNull
    public final AppCompatSpinner spnFans;

    @NonNull
    public final AppCompatSpinner spnFireplace;

    @NonNull
    public final AppCompatSpinner spnHeatXchange;

    @NonNull
    public final AppCompatSpinner spnIgnition;

    @NonNull
    public final AppCompatSpinner spnLocation;

    @NonNull
    public final AppCompatSpinner spnSeals;

    /**
     * The parameter order must match the argument order in bind. Many parameters share a type
     * (eleven edit texts, eleven spinners), so swapping two of the same type still compiles but
     * wires the wrong view to a field.
     */
    private FragmentFormMsrAppTestsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnNext, @NonNull CoordinatorLayout clCoordinator,
            @NonNull AppCompatEditText etAirRemedial, @NonNull AppCompatEditText etAppRemedial,
            @NonNull AppCompatEditText etBurnersRemedial,
            @NonNull AppCompatEditText etClosureRemedial,
            @NonNull AppCompatEditText etConnectionRemedial,
            @NonNull AppCompatEditText etFansRemedial, @NonNull AppCompatEditText etFireRemedial,
            @NonNull AppCompatEditText etHeatXchangeRemedial,
            @NonNull AppCompatEditText etIgnitionRemedial,
            @NonNull AppCompatEditText etLocationRemedial,
            @NonNull AppCompatEditText etSealsRemedial, @NonNull FrameLayout flImage1,
            @NonNull FrameLayout flImage2, @NonNull FrameLayout flImage3,
            @NonNull FrameLayout flImage4, @NonNull AppCompatImageView ivImage1,
            @NonNull AppCompatImageView ivImage2, @NonNull AppCompatImageView ivImage3,
            @NonNull AppCompatImageView ivImage4, @NonNull AppCompatSpinner spnAir,
            @NonNull AppCompatSpinner spnAppControls, @NonNull AppCompatSpinner spnBurners,
            @NonNull AppCompatSpinner spnClosure, @NonNull AppCompatSpinner spnConnection,
            @NonNull AppCompatSpinner spnFans, @NonNull AppCompatSpinner spnFireplace,
            @NonNull AppCompatSpinner spnHeatXchange, @NonNull AppCompatSpinner spnIgnition,
            @NonNull AppCompatSpinner spnLocation, @NonNull AppCompatSpinner spnSeals) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.clCoordinator = clCoordinator;
        this.etAirRemedial = etAirRemedial;
        this.etAppRemedial = etAppRemedial;
        this.etBurnersRemedial = etBurnersRemedial;
        this.etClosureRemedial = etClosureRemedial;
        this.etConnectionRemedial = etConnectionRemedial;
        this.etFansRemedial = etFansRemedial;
        this.etFireRemedial = etFireRemedial;
        this.etHeatXchangeRemedial = etHeatXchangeRemedial;
        this.etIgnitionRemedial = etIgnitionRemedial;
        this.etLocationRemedial = etLocationRemedial;
        this.etSealsRemedial = etSealsRemedial;
        this.flImage1 = flImage1;
        this.flImage2 = flImage2;
        this.flImage3 = flImage3;
        this.flImage4 = flImage4;
        this.ivImage1 = ivImage1;
        this.ivImage2 = ivImage2;
        this.ivImage3 = ivImage3;
        this.ivImage4 = ivImage4;
        this.spnAir = spnAir;
        this.spnAppControls = spnAppControls;
        this.spnBurners = spnBurners;
        this.spnClosure = spnClosure;
        this.spnConnection = spnConnection;
        this.spnFans = spnFans;
        this.spnFireplace = spnFireplace;
        this.spnHeatXchange = spnHeatXchange;
        this.spnIgnition = spnIgnition;
        this.spnLocation = spnLocation;
        this.spnSeals = spnSeals;
    }

    /**
     * Returns the view bind started its searches from, so every field lies inside this tree.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root element's parent-dependent layout attributes are not applied.
     * The view is also left unattached, so the caller must place it.
     */
    @NonNull
    public static FragmentFormMsrAppTestsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFormMsrAppTestsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so it can supply LayoutParams for the root, but attach is false. With
        // attach false, LayoutInflater returns the layout's own root rather than parent, and bind
        // needs that root to cast it to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_form_msr_app_tests, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it. The
        // view is added after parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFormMsrAppTestsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so when a lookup fails and the block is left, id still
        // holds the id that failed. The search stops at the first missing view in this order. For
        // example, with both btnNext and spnSeals absent, only btnNext is reported.
        missingId: {
            id = R.id.btnNext;
            // findChildViewById searches the views below rootView. The result is cast to the
            // declared type here, so a view with a matching id but an incompatible class throws
            // ClassCastException instead of giving null.
            AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.clCoordinator;
            CoordinatorLayout clCoordinator = ViewBindings.findChildViewById(rootView, id);
            if (clCoordinator == null) {
                break missingId;
            }

            id = R.id.etAirRemedial;
            AppCompatEditText etAirRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etAirRemedial == null) {
                break missingId;
            }

            id = R.id.etAppRemedial;
            AppCompatEditText etAppRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etAppRemedial == null) {
                break missingId;
            }

            id = R.id.etBurnersRemedial;
            AppCompatEditText etBurnersRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etBurnersRemedial == null) {
                break missingId;
            }

            id = R.id.etClosureRemedial;
            AppCompatEditText etClosureRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etClosureRemedial == null) {
                break missingId;
            }

            id = R.id.etConnectionRemedial;
            AppCompatEditText etConnectionRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etConnectionRemedial == null) {
                break missingId;
            }

            id = R.id.etFansRemedial;
            AppCompatEditText etFansRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etFansRemedial == null) {
                break missingId;
            }

            id = R.id.etFireRemedial;
            AppCompatEditText etFireRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etFireRemedial == null) {
                break missingId;
            }

            id = R.id.etHeatXchangeRemedial;
            AppCompatEditText etHeatXchangeRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etHeatXchangeRemedial == null) {
                break missingId;
            }

            id = R.id.etIgnitionRemedial;
            AppCompatEditText etIgnitionRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etIgnitionRemedial == null) {
                break missingId;
            }

            id = R.id.etLocationRemedial;
            AppCompatEditText etLocationRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etLocationRemedial == null) {
                break missingId;
            }

            id = R.id.etSealsRemedial;
            AppCompatEditText etSealsRemedial = ViewBindings.findChildViewById(rootView, id);
            if (etSealsRemedial == null) {
                break missingId;
            }

            id = R.id.flImage1;
            FrameLayout flImage1 = ViewBindings.findChildViewById(rootView, id);
            if (flImage1 == null) {
                break missingId;
            }

            id = R.id.flImage2;
            FrameLayout flImage2 = ViewBindings.findChildViewById(rootView, id);
            if (flImage2 == null) {
                break missingId;
            }

            id = R.id.flImage3;
            FrameLayout flImage3 = ViewBindings.findChildViewById(rootView, id);
            if (flImage3 == null) {
                break missingId;
            }

            id = R.id.flImage4;
            FrameLayout flImage4 = ViewBindings.findChildViewById(rootView, id);
            if (flImage4 == null) {
                break missingId;
            }

            id = R.id.ivImage1;
            AppCompatImageView ivImage1 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage1 == null) {
                break missingId;
            }

            id = R.id.ivImage2;
            AppCompatImageView ivImage2 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage2 == null) {
                break missingId;
            }

            id = R.id.ivImage3;
            AppCompatImageView ivImage3 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage3 == null) {
                break missingId;
            }

            id = R.id.ivImage4;
            AppCompatImageView ivImage4 = ViewBindings.findChildViewById(rootView, id);
            if (ivImage4 == null) {
                break missingId;
            }

            id = R.id.spnAir;
            AppCompatSpinner spnAir = ViewBindings.findChildViewById(rootView, id);
            if (spnAir == null) {
                break missingId;
            }

            id = R.id.spnAppControls;
            AppCompatSpinner spnAppControls = ViewBindings.findChildViewById(rootView, id);
            if (spnAppControls == null) {
                break missingId;
            }

            id = R.id.spnBurners;
            AppCompatSpinner spnBurners = ViewBindings.findChildViewById(rootView, id);
            if (spnBurners == null) {
                break missingId;
            }

            id = R.id.spnClosure;
            AppCompatSpinner spnClosure = ViewBindings.findChildViewById(rootView, id);
            if (spnClosure == null) {
                break missingId;
            }

            id = R.id.spnConnection;
            AppCompatSpinner spnConnection = ViewBindings.findChildViewById(rootView, id);
            if (spnConnection == null) {
                break missingId;
            }

            id = R.id.spnFans;
            AppCompatSpinner spnFans = ViewBindings.findChildViewById(rootView, id);
            if (spnFans == null) {
                break missingId;
            }

            id = R.id.spnFireplace;
            AppCompatSpinner spnFireplace = ViewBindings.findChildViewById(rootView, id);
            if (spnFireplace == null) {
                break missingId;
            }

            id = R.id.spnHeatXchange;
            AppCompatSpinner spnHeatXchange = ViewBindings.findChildViewById(rootView, id);
            if (spnHeatXchange == null) {
                break missingId;
            }

            id = R.id.spnIgnition;
            AppCompatSpinner spnIgnition = ViewBindings.findChildViewById(rootView, id);
            if (spnIgnition == null) {
                break missingId;
            }

            id = R.id.spnLocation;
            AppCompatSpinner spnLocation = ViewBindings.findChildViewById(rootView, id);
            if (spnLocation == null) {
                break missingId;
            }

            id = R.id.spnSeals;
            AppCompatSpinner spnSeals = ViewBindings.findChildViewById(rootView, id);
            if (spnSeals == null) {
                break missingId;
            }

            // This is reached only after all 32 lookups succeed. The cast throws
            // ClassCastException if the layout's top element is not a LinearLayout, even when
            // every child was found.
            return new FragmentFormMsrAppTestsBinding((LinearLayout) rootView, btnNext,
                    clCoordinator, etAirRemedial, etAppRemedial, etBurnersRemedial, etClosureRemedial,
                    etConnectionRemedial, etFansRemedial, etFireRemedial, etHeatXchangeRemedial,
                    etIgnitionRemedial, etLocationRemedial, etSealsRemedial, flImage1, flImage2,
                    flImage3, flImage4, ivImage1, ivImage2, ivImage3, ivImage4, spnAir,
                    spnAppControls, spnBurners, spnClosure, spnConnection, spnFans, spnFireplace,
                    spnHeatXchange, spnIgnition, spnLocation, spnSeals);
        }
        // Gives the full resource name, for example "biz.cyrivia.gasapp:id/spnSeals", so the
        // message points at the layout element to correct.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so neither inflate nor bind declares it. The failure
        // goes straight to whatever code asked for the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
