/*
 * Inflates and binds the order-submission success screen, looking up its fourteen child views by
 * id and keeping them in final public fields. Both inflate overloads end in bind, which is the
 * only path to an instance, so a binding exists only when every required view was found. The first
 * missing id stops binding and is reported by its resource name in a NullPointerException. Callers
 * use getRoot for the top-level ConstraintLayout and the public fields for the buttons, text
 * views, container and toolbar.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * Represents the use of {@link androidx.viewbinding.ViewBinding} as a convenient way of
 * binding to a layout.
 */
public final class FragmentSubmissionSuccessBinding
        implements ViewBinding {

    /** Rootview.
     *
     */
    @NonNull
    private final ConstraintLayout rootView;

    /** Ok button
     *
     */
    @NonNull
    public final AppCompatButton btOk;

    /** View in maps button
     *
     */
    @NonNull
    public final AppCompatButton btViewInMaps;

    /** Layout container for order reference views
     *
     */
    @NonNull
    public final ConstraintLayout clOrderRefContainer;

    /** Toolbar
     *
     */
    @NonNull
    public final Toolbar tbToolbar;

    /** Address textview
     *
     */
    @NonNull
    public final AppCompatTextView tvCollectFromAddress;

    /** Name textview
     *
     */
    @NonNull
    public final AppCompatTextView tvCollectFromName;

    /** Phone textview
     *
     */
    @NonNull
    public final AppCompatTextView tvCollectFromPhone;

    /** Postcode textview
     *
     */
    @NonNull
    public final AppCompatTextView tvCollectFromPostcode;

    /** Contact text
     *
     */
    @NonNull
    public final AppCompatTextView tvContactText;

    /** Collect from title
     *
     */
    @NonNull
    public final AppCompatTextView tvOrderCollectFromTitle;

    /** Order reference number
     *
     */
    @NonNull
    public final AppCompatTextView tvOrderNumber;

    /** Order reference number title
     *
     */
    @NonNull
    public final AppCompatTextView tvOrderNumberTitle;

    /** Order reference textview
     *
     */
    @NonNull
    public final TextView tvOrderRef;

    /** Order Success textview
     *
     */
    @NonNull
    public final AppCompatTextView tvOrderSuccessTitle;

    /**
     * Private, so the only instances come from bind after each lookup has returned non-null, which
     * is what makes the NonNull annotations on the fields hold.
     */
    private FragmentSubmissionSuccessBinding(@NonNull final ConstraintLayout rootView, @NonNull final AppCompatButton btOk,
                                             @NonNull final AppCompatButton btViewInMaps, @NonNull final ConstraintLayout clOrderRefContainer,
                                             @NonNull final Toolbar tbToolbar, @NonNull final AppCompatTextView tvCollectFromAddress,
                                             @NonNull final AppCompatTextView tvCollectFromName, @NonNull final AppCompatTextView tvCollectFromPhone,
                                             @NonNull final AppCompatTextView tvCollectFromPostcode, @NonNull final AppCompatTextView tvContactText,
                                             @NonNull final AppCompatTextView tvOrderCollectFromTitle, @NonNull final AppCompatTextView tvOrderNumber,
                                             @NonNull final AppCompatTextView tvOrderNumberTitle, @NonNull final TextView tvOrderRef,
                                             @NonNull final AppCompatTextView tvOrderSuccessTitle) {
        // The fields are final and set once here, so a binding always points at the views of the
        // one layout instance it was built from; a re-inflated layout needs a new binding.
        this.rootView = rootView;
        this.btOk = btOk;
        this.btViewInMaps = btViewInMaps;
        this.clOrderRefContainer = clOrderRefContainer;
        this.tbToolbar = tbToolbar;
        this.tvCollectFromAddress = tvCollectFromAddress;
        this.tvCollectFromName = tvCollectFromName;
        this.tvCollectFromPhone = tvCollectFromPhone;
        this.tvCollectFromPostcode = tvCollectFromPostcode;
        this.tvContactText = tvContactText;
        this.tvOrderCollectFromTitle = tvOrderCollectFromTitle;
        this.tvOrderNumber = tvOrderNumber;
        this.tvOrderNumberTitle = tvOrderNumberTitle;
        this.tvOrderRef = tvOrderRef;
        this.tvOrderSuccessTitle = tvOrderSuccessTitle;
    }

    /**
     * Returns the same ConstraintLayout that bind cast from its argument, narrowing ViewBinding's
     * View return type so callers need no cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent.
     * @param inflater Inflater
     * @return the binding
     */
    @NonNull
    public static FragmentSubmissionSuccessBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build layout params from, so the
        // root's layout_ attributes in the XML are not applied until the view is added somewhere.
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
    public static FragmentSubmissionSuccessBinding inflate(@NonNull final LayoutInflater inflater,
                                                           @Nullable final ViewGroup parent,
                                                           final boolean attachToParent) {
        // Inflating with attachToParent false makes the inflater return the inflated root itself
        // rather than the parent, while still using the parent to build layout params; passing
        // true here would hand the parent to bind and its root cast.
        final View root = inflater.inflate(R.layout.fragment_submission_success, parent, false);
        // Attaching is done by hand after inflation, so parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws with the root already added to the
        // parent.
        return bind(root);
    }

    /**
     * Binds the views of an inflated layout.
     * @param rootView root of the inflated layout
     * @return the binding
     */
    @NonNull
    public static FragmentSubmissionSuccessBinding bind(@NonNull final View rootView) {
        // id holds the last looked-up view so a missing one can be reported by name.
        int id;
        // Every failed lookup breaks out of this labelled block, skipping the return and falling
        // through to the error path with id still set to the view that was not found.
        missingId:
        {
            // Lookups run in this fixed order and stop at the first null, so only the first
            // missing view is reported; for example if tv_contact_text is absent, the eight
            // lookups before it succeed and id is left as R.id.tv_contact_text.
            id = R.id.bt_ok;
            final AppCompatButton btOk = ViewBindings.findChildViewById(rootView, id);
            if (btOk == null) {
                break missingId;
            }

            // Ids mix snake_case, as here, and camelCase, as for clOrderRefContainer; each R.id
            // reference must match the layout's id exactly, whatever the field name is.
            id = R.id.bt_view_in_maps;
            final AppCompatButton btViewInMaps = ViewBindings.findChildViewById(rootView, id);
            if (btViewInMaps == null) {
                break missingId;
            }

            // The container is a ConstraintLayout nested inside the root ConstraintLayout; it is
            // bound like any other child view.
            id = R.id.clOrderRefContainer;
            final ConstraintLayout clOrderRefContainer = ViewBindings.findChildViewById(rootView, id);
            if (clOrderRefContainer == null) {
                break missingId;
            }

            // findChildViewById searches the views under rootView, so each of these ids must exist
            // somewhere in the inflated layout.
            id = R.id.tbToolbar;
            final Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
            if (tbToolbar == null) {
                break missingId;
            }

            id = R.id.tv_collect_from_address;
            final AppCompatTextView tvCollectFromAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectFromAddress == null) {
                break missingId;
            }

            id = R.id.tv_collect_from_name;
            final AppCompatTextView tvCollectFromName = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectFromName == null) {
                break missingId;
            }

            id = R.id.tv_collect_from_phone;
            final AppCompatTextView tvCollectFromPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectFromPhone == null) {
                break missingId;
            }

            id = R.id.tv_collect_from_postcode;
            final AppCompatTextView tvCollectFromPostcode = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectFromPostcode == null) {
                break missingId;
            }

            id = R.id.tv_contact_text;
            final AppCompatTextView tvContactText = ViewBindings.findChildViewById(rootView, id);
            if (tvContactText == null) {
                break missingId;
            }

            id = R.id.tv_order_collect_from_title;
            final AppCompatTextView tvOrderCollectFromTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderCollectFromTitle == null) {
                break missingId;
            }

            id = R.id.tv_order_number;
            final AppCompatTextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNumber == null) {
                break missingId;
            }

            id = R.id.tv_order_number_title;
            final AppCompatTextView tvOrderNumberTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNumberTitle == null) {
                break missingId;
            }

            // Declared as biz.cyrivia.gasapp.widget.TextView, not an AppCompatTextView like the
            // other text fields. The layout must use that widget, or the cast throws.
            id = R.id.tvOrderRef;
            final TextView tvOrderRef = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderRef == null) {
                break missingId;
            }

            // Last lookup before construction; once it passes, all fourteen views are known to be
            // non-null.
            id = R.id.tv_order_success_title;
            final AppCompatTextView tvOrderSuccessTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderSuccessTitle == null) {
                break missingId;
            }

            // The root cast comes only after all lookups succeed, so a layout whose root is not a
            // ConstraintLayout throws ClassCastException here rather than the missing-view error.
            return new FragmentSubmissionSuccessBinding((ConstraintLayout) rootView, btOk, btViewInMaps,
                    clOrderRefContainer, tbToolbar, tvCollectFromAddress, tvCollectFromName, tvCollectFromPhone,
                    tvCollectFromPostcode, tvContactText, tvOrderCollectFromTitle, tvOrderNumber, tvOrderNumberTitle,
                    tvOrderRef, tvOrderSuccessTitle);
        }
        // getResourceName turns the numeric id into a package:type/entry name, so the message from
        // the example above ends in id/tv_contact_text instead of a raw integer.
        final String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown, not a null return, so callers never receive a partly
        // bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
