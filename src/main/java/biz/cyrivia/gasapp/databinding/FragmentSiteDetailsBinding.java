package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Represents the use of {@link androidx.viewbinding.ViewBinding} as a convenient way of
 * binding to a layout.
 */
public final class FragmentSiteDetailsBinding
        implements ViewBinding {

    /** Rootview.
     *
     */
    @NonNull
    private final NestedScrollView rootView;

    /** Next button
     *
     */
    @NonNull
    public final AppCompatButton btnNext;

    /** Site address line 1 edit text
     *
     */
    @NonNull
    public final AppCompatEditText etSiteAddress1;

    /** Site address line 2 edit text
     *
     */
    @NonNull
    public final AppCompatEditText etSiteAddress2;

    /** Site address line 3 edit text
     *
     */
    @NonNull
    public final AppCompatEditText etSiteAddress3;

    /** Site county edit text
     *
     */
    @NonNull
    public final AppCompatEditText etSiteAddressCounty;

    /** Site postcode edit text
     *
     */
    @NonNull
    public final AppCompatEditText etSiteAddressPostcode;

    /** Site town edit text
     *
     */
    @NonNull
    public final AppCompatEditText etSiteAddressTown;

    /** Layout containing the copy row controls
     *
     */
    @NonNull
    public final LinearLayout llCopyControls;

    /**
     * Only bind calls this, after all eight views were found, so none of the fields can be null.
     */
    private FragmentSiteDetailsBinding(@NonNull final NestedScrollView rootView, @NonNull final AppCompatButton btnNext,
                                       @NonNull final AppCompatEditText etSiteAddress1, @NonNull final AppCompatEditText etSiteAddress2,
                                       @NonNull final AppCompatEditText etSiteAddress3, @NonNull final AppCompatEditText etSiteAddressCounty,
                                       @NonNull final AppCompatEditText etSiteAddressPostcode, @NonNull final AppCompatEditText etSiteAddressTown,
                                       @NonNull final LinearLayout llCopyControls) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.etSiteAddress1 = etSiteAddress1;
        this.etSiteAddress2 = etSiteAddress2;
        this.etSiteAddress3 = etSiteAddress3;
        this.etSiteAddressCounty = etSiteAddressCounty;
        this.etSiteAddressPostcode = etSiteAddressPostcode;
        this.etSiteAddressTown = etSiteAddressTown;
        this.llCopyControls = llCopyControls;
    }

    /**
     * Narrowed to NestedScrollView so callers can scroll it without a cast.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent.
     * @param inflater Inflater
     * @return the binding
     */
    @NonNull
    public static FragmentSiteDetailsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adding it to the parent.
     * @param inflater Inflater
     * @param parent Parent
     * @param attachToParent whether to add the inflated view to the parent
     * @return the binding
     */
    @NonNull
    public static FragmentSiteDetailsBinding inflate(@NonNull final LayoutInflater inflater,
                                                     @Nullable final ViewGroup parent,
                                                     final boolean attachToParent) {
        // The parent is used only to build the root's layout params. Attaching, if asked for,
        // happens in the next step.
        final View root = inflater.inflate(R.layout.fragment_site_details, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the views of an inflated layout.
     * @param rootView root of the inflated layout
     * @return the binding
     */
    @NonNull
    public static FragmentSiteDetailsBinding bind(@NonNull final View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Eight lookups run in the order below, and the first null breaks out. The throw then
        // names only that view, even if later ones are missing too.
        missingId:
        {
            id = R.id.btnNext;
            // Each lookup casts to the declared type. A view of a different type under the same id
            // throws ClassCastException instead of being reported as missing.
            final AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.etSiteAddress1;
            final AppCompatEditText etSiteAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (etSiteAddress1 == null) {
                break missingId;
            }

            id = R.id.etSiteAddress2;
            final AppCompatEditText etSiteAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (etSiteAddress2 == null) {
                break missingId;
            }

            id = R.id.etSiteAddress3;
            final AppCompatEditText etSiteAddress3 = ViewBindings.findChildViewById(rootView, id);
            if (etSiteAddress3 == null) {
                break missingId;
            }

            id = R.id.etSiteAddressCounty;
            final AppCompatEditText etSiteAddressCounty = ViewBindings.findChildViewById(rootView, id);
            if (etSiteAddressCounty == null) {
                break missingId;
            }

            id = R.id.etSiteAddressPostcode;
            final AppCompatEditText etSiteAddressPostcode = ViewBindings.findChildViewById(rootView, id);
            if (etSiteAddressPostcode == null) {
                break missingId;
            }

            id = R.id.etSiteAddressTown;
            final AppCompatEditText etSiteAddressTown = ViewBindings.findChildViewById(rootView, id);
            if (etSiteAddressTown == null) {
                break missingId;
            }

            id = R.id.llCopyControls;
            // The copy controls container must be a LinearLayout, or this lookup throws
            // ClassCastException.
            final LinearLayout llCopyControls = ViewBindings.findChildViewById(rootView, id);
            if (llCopyControls == null) {
                break missingId;
            }

            // The root must be a NestedScrollView or this cast throws ClassCastException.
            return new FragmentSiteDetailsBinding((NestedScrollView) rootView, btnNext, etSiteAddress1, etSiteAddress2, etSiteAddress3,
                    etSiteAddressCounty, etSiteAddressPostcode, etSiteAddressTown, llCopyControls);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
