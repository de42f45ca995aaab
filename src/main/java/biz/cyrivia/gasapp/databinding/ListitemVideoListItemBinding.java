/*
 * Binds a list item that pairs a title with a nested RecyclerView under a LinearLayout root. The
 * inflate overloads create the layout and pass its root to bind. bind finds rvCarousel and then
 * tvTitle and throws a NullPointerException naming the first id it cannot find. This class only
 * exposes the RecyclerView and sets no adapter or layout manager on it.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;

/**
 * A view binding class for the layout 'listitem_video_list_item.xml'
 */
public final class ListitemVideoListItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView rvCarousel;

    public final AppCompatTextView tvTitle;

    private ListitemVideoListItemBinding(
                LinearLayout rootView,
                RecyclerView rvCarousel,
                AppCompatTextView tvTitle
                ) {
        this.rootView = rootView;
        this.rvCarousel = rvCarousel;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates against parent for layout params only. The root is then added by hand when
     * attachToParent is true, which requires parent to be non-null.
     */
    @NonNull
    public static ListitemVideoListItemBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_video_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemVideoListItemBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemVideoListItemBinding bind(
                @NonNull View rootView) {
        // id mirrors the lookup in progress. If rvCarousel is absent, the block exits at once and
        // the message ends in ":id/rvCarousel", even if tvTitle also exists or is missing.
        int id;
        missingId: {
            id = R.id.rvCarousel;
            RecyclerView rvCarousel = ViewBindings.findChildViewById(rootView, id);
            if (rvCarousel == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemVideoListItemBinding((LinearLayout) rootView, rvCarousel, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
