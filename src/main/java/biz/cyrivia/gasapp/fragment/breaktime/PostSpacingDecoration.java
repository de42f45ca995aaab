/*
 * Spaces items in a RecyclerView by the given pixel amount. Every item gets bottom spacing, and
 * items other than adapter position 0 also get equal left and right spacing.
 */
package biz.cyrivia.gasapp.fragment.breaktime;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PostSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public PostSpacingDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // getChildAdapterPosition returns NO_POSITION (-1) for views being removed, so those also
        // get side spacing.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = spacing;
            outRect.right = spacing;
        }
        outRect.bottom = spacing;
    }
}
