package biz.cyrivia.gasapp.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} which sets half of the given spacing on every side of
 * each item view
 */
public class LazySpaceDecoration extends RecyclerView.ItemDecoration
{
    private int spacing = 0;

    public LazySpaceDecoration(float spacing)
    {
        // The cast applies before the division, so the float is truncated and then integer-halved:
        // 9.8 gives 9, then 4, and neighbours meet with a gap of 8.
        this.spacing = (int) spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = spacing;
        outRect.right = spacing;

        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
