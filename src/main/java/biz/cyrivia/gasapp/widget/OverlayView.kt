/*
 * Keeps a list of rectangles guarded by the view's own lock and outlines each in red, with a
 * stroke two density-independent pixels wide. The setters replace or empty the list and request a
 * redraw through postInvalidate, which may be called from threads other than the UI thread.
 */
package biz.cyrivia.gasapp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import java.util.ArrayList

/**
 * Draws outlined target rectangles over the views beneath it.
 *
 */
class OverlayView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint: Paint
    private val targets: MutableList<Rect> = ArrayList()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draws boxes around the targets
        synchronized(this) {
            // With no targets, multiplying by transparent black clears the canvas to transparent.
            if (targets.isEmpty()) {
                canvas.drawColor(0, PorterDuff.Mode.MULTIPLY)
            } else {
                for (rect in targets) {
                    canvas.drawRect(rect, paint)
                }
            }
        }
    }

    fun setTarget(source: Rect) {
        synchronized(this) {
            // Replaces any earlier targets, so at most one rectangle is shown at a time.
            targets.clear()
            targets.add(source)
            postInvalidate()
        }
    }

    fun clearTargets() {
        synchronized(this) {
            targets.clear()
            postInvalidate()
        }
    }

    init {
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2.0f * context.resources.displayMetrics.density
        paint.color = Color.RED
    }
}
