package biz.cyrivia.gasapp.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} which allows a custom spacing between columns in a {@link GridLayoutManager}.
 * The first {@link SponsorGridDecoration#numItemsBeforeCommonItems} items are treated differently to other items.
 */
public class SponsorGridDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;
    private int columnCount;
    private int numItemsBeforeCommonItems;

    public SponsorGridDecoration(float spacing, int columnCount, int numItemsBeforeCommonItems)
    {
        this.spacing = (int) spacing;
        this.columnCount = columnCount;
        this.numItemsBeforeCommonItems = numItemsBeforeCommonItems;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);
        // Positions from numItemsBeforeCommonItems on are renumbered from zero, so the column math
        // starts fresh after the leading items.
        if(position >= numItemsBeforeCommonItems)
        {
            // Apply a spacing to each column
            int commonPosition = position - numItemsBeforeCommonItems;
            // With 2 columns and 3 leading items, position 6 gives commonPosition 3 and row
            // ceil(4/2) = 2, which runs from 2 up to 4, so it is the row's last column.
            int rowNumber = (int) Math.ceil((float) (commonPosition + 1) / columnCount);
            int firstColumnInRow = rowNumber * columnCount - columnCount;
            int lastColumnInRow = rowNumber * columnCount;
            if (commonPosition == firstColumnInRow)
            {
                // Place a spacing at the start of the row
                outRect.left = spacing;
                outRect.right = spacing / 2; // the right side will be covered by next column
            }
            else if (commonPosition == lastColumnInRow - 1)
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
            // Among the leading items, position 0 always keeps full spacing on both sides. At 4 or
            // more columns, odd positions take the full gap on the left and half on the right, and
            // even positions take the reverse.
            if(columnCount >= 4 && position >= 1)
            {
                if(position % 2 == 0)
                {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
                else
                {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                }
            }
            else
            {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }

        // Place a spacing below each row
        outRect.bottom = spacing;
        // Place a spacing only above the first row
        if(position == 0)
            outRect.top = spacing;
    }
}
