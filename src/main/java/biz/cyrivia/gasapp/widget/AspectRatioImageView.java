/*
 * An image view whose height follows its drawable's proportions at whatever width the layout
 * offers.
 */
package biz.cyrivia.gasapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that takes its width from the layout and its height from its image's aspect
 * ratio. Without an image it measures as a plain image view.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A drawable with no intrinsic size, such as a plain colour, reports -1; those fall back
        // to normal measuring, which also keeps the division below off zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The width spec's size is taken whatever its mode, and the height spec is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer arithmetic truncates: a 400×300 image at width 720 gives 720 × 300 / 400 = 540.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
