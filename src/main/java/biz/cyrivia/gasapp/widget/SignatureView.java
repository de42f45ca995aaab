/*
 * Records finger movement in one growing Path and draws it with a black, round-ended stroke. Each
 * touch down starts a new sub-path and each move extends it, so separate strokes stay in one path
 * until clear resets it.
 */
package biz.cyrivia.gasapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the user signs on with a finger. The strokes are drawn in onDraw, so the drawing cache
 * (setDrawingCacheEnabled / getDrawingCache) holds the signature as a bitmap.
 */
public class SignatureView extends View {

    /**
     * Holds every stroke since the last clear and is never trimmed, so it grows with each move.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 5 dp turned into pixels: at density 2 the line is 10 px wide.
        paint.setStrokeWidth(5f * getResources().getDisplayMetrics().density);
    }

    /** Wipes the signature. */
    public void clear() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole path is redrawn on every frame, not only its newest segment.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // One move event can batch several points since the last; adding the historical
                // ones first keeps fast strokes from turning into straight chords.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    path.lineTo(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                path.lineTo(event.getX(), event.getY());
                break;
            // Up and cancel change nothing; the next down just starts a new sub-path.
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture from its down event on, which is what makes Android
        // deliver the following move events to this view.
        return true;
    }
}
