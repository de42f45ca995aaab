package biz.cyrivia.gasapp.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} which allows a custom spacing between rows
 */
public class GenericSpaceDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    public GenericSpaceDecoration(float spacing)
    {
        // Fractional pixel values are truncated, so 12.7 becomes 12.
        this.spacing = (int) spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // The super call zeroes outRect, so every row but the first keeps a top of 0 and rows are
        // separated by a single spacing.
        super.getItemOffsets(outRect, view, parent, state);
        // Place a spacing on each side of the list row
        outRect.left = spacing;
        outRect.right = spacing;
        // Place a spacing below each row
        outRect.bottom = spacing;
        // Place a spacing only above the first row
        if(parent.getChildLayoutPosition(view) == 0)
            outRect.top = spacing;
    }
}
