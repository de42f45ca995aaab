/*
 * Binds a LinearLayout row holding an ImageView and a title. Both inflate overloads funnel into
 * bind, which checks ivImage first and then tvTitle. It stops at the first absent view with a
 * NullPointerException naming its id. The title is typed as the app's own TextView class, so a
 * tvTitle view of any other type fails with a ClassCastException when it is assigned.
 */
package biz.cyrivia.gasapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.widget.TextView;

/**
 * A view binding class for the layout 'listitem_video_carousel.xml'
 */
public final class ListitemVideoCarouselBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView ivImage;

    /**
     * This is the app's own biz.cyrivia.gasapp.widget.TextView, not android.widget.TextView.
     */
    public final TextView tvTitle;

    private ListitemVideoCarouselBinding(
                LinearLayout rootView,
                ImageView ivImage,
                TextView tvTitle
                ) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent is used only for layout params during inflation. Attaching is done afterwards by
     * addView, which requires a non-null parent when attachToParent is true.
     */
    @NonNull
    public static ListitemVideoCarouselBinding inflate(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_video_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemVideoCarouselBinding inflate(
        LayoutInflater layoutInflater
    ) {
        return inflate(layoutInflater, null, false);
    }

    public static ListitemVideoCarouselBinding bind(
                @NonNull View rootView) {
        // Tracks the id currently being resolved so the thrown message is precise. For example, if
        // ivImage is found but tvTitle is not, id still equals R.id.tvTitle when the block is
        // left, and the message ends in ":id/tvTitle".
        int id;
        missingId: {
            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ListitemVideoCarouselBinding(
            (LinearLayout) rootView, ivImage, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
