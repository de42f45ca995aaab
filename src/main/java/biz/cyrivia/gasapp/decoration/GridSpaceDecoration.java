package biz.cyrivia.gasapp.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} which allows a custom spacing between columns in a {@link GridLayoutManager}.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration
{
    protected int spacing;
    protected int columnCount;

    public GridSpaceDecoration(float spacing, int columnCount)
    {
        this.spacing = (int) spacing;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        // Top spacing goes on positions below columnCount, which is the first row while every item
        // spans one column.
        int position = parent.getChildLayoutPosition(view);
        int spanSize = 1;
        if(parent.getLayoutManager() instanceof GridLayoutManager)
            spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(position);

        // Items spanning the full row, and all items in a single-column grid, get full spacing on
        // both sides; only items narrower than a row get halved inner edges.
        if(columnCount > 1 && spanSize != columnCount)
        {
            // Apply a spacing to each column
            int rowNumber = (int) Math.ceil((float) (position + 1) / columnCount);
            // rowNumber is 1-based. With 3 columns, position 4 gives ceil(5/3) = 2, so the row
            // runs from 3 up to 6 and position 5 is its last item.
            int firstColumnInRow = rowNumber * columnCount - columnCount;
            int lastColumnInRow = rowNumber * columnCount;
            if (position == firstColumnInRow)
            {
                // Place a spacing at the start of the row
                outRect.left = spacing;
                // Inner gaps are two halves, so an odd spacing of 9 gives 4 + 4 = 8 between
                // columns but 9 at the outer edges.
                outRect.right = spacing / 2; // the right side will be covered by next column
            }
            else if (position == lastColumnInRow - 1)
            {
                // Place a spacing at the end of the row
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
            else
            {
                // The left and right will be covered by adjacent columns
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        else
        {
            // Place equal spacings on the left and right
            outRect.left = spacing;
            outRect.right = spacing;
        }

        // Place a spacing below each row
        outRect.bottom = spacing;
        // Place a spacing only above the first row
        if(position < columnCount)
            outRect.top = spacing;
    }
}
