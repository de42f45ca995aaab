package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * Represents the use of {@link androidx.viewbinding.ViewBinding} as a convenient way of
 * binding to a layout.
 */
public final class FragmentSponsorsBinding
        implements ViewBinding {

    /** Rootview.
     *
     */
    @NonNull
    private final RelativeLayout rootView;

    /** RecyclerView
     *
     */
    @NonNull
    public final RecyclerView rvItems;

    /**
     * Reached only from bind, once rvItems was found.
     */
    private FragmentSponsorsBinding(@NonNull final RelativeLayout rootView,
                                    @NonNull final RecyclerView rvItems) {
        this.rootView = rootView;
        this.rvItems = rvItems;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without a parent.
     * @param inflater Inflater
     * @return the binding
     */
    @NonNull
    public static FragmentSponsorsBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static FragmentSponsorsBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final ViewGroup parent,
                                                  final boolean attachToParent) {
        // The parent is passed just for layout params. The attach happens below only if
        // attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_sponsors, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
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
    public static FragmentSponsorsBinding bind(@NonNull final View rootView) {
        // id holds the looked-up view so a missing one can be reported by name.
        final int id;
        // The id can be final because it is assigned exactly once, before the only break. The
        // throw below therefore always names rvItems.
        missingId:
        {
            id = R.id.rvItems;
            final RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new FragmentSponsorsBinding((RelativeLayout) rootView, rvItems);
        }
        // getResourceName gives the name in package:type/entry form, so the message ends in
        // ":id/rvItems".
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
