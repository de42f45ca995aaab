package biz.cyrivia.gasapp.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;

/**
 * A {@link RecyclerView.ItemDecoration} for a horizontal carousel: spacing after each item, and
 * outer padding before the first item.
 */
public class VideoCarouselDecoration extends RecyclerView.ItemDecoration
{
    private Context context;

    public VideoCarouselDecoration(Context context)
    {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item, the last one included, gets padding_medium after it. Only position 0 gets
        // the outer padding before it, which insets the carousel from the edge.
        outRect.right = (int)context.getResources().getDimension(R.dimen.padding_medium);
        if(parent.getChildLayoutPosition(view) == 0)
            outRect.left = (int)context.getResources().getDimension(R.dimen.gasapp_listitem_outer_padding);
    }
}
