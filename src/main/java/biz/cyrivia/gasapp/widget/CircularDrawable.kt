/*
 * Renders a wrapped drawable clipped to a rounded shape. On each draw it paints the drawable,
 * scaled and centred by scaleMode, into an offscreen bitmap the size of the bounds. It then fills
 * a rounded rectangle with a corner radius of half the width, using a shader over that bitmap, so
 * square bounds give a circle.
 */
package biz.cyrivia.gasapp.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A [Drawable] for displaying a drawable in a round setting
 */
class CircularDrawable(val drawable: Drawable, var  scaleMode:String=SCALE_CROP) : Drawable() {
    companion object{
        //const values
        const val SCALE_FIT="fit"
        const val SCALE_CROP="crop"
    }
    /**
     * These four are created lazily in draw and never reset, so the offscreen bitmap keeps the
     * size the bounds had at the first draw.
     */
    var bitmap: Bitmap? = null
    var tempCanvas: Canvas? = null
    var bitmapShader: BitmapShader? = null
    var paint: Paint? = null
    var rect: RectF? = null
    override fun draw(canvas: Canvas) {
        if (bitmap == null) {
            //create the temporary area to draw mask image
            bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
            tempCanvas = Canvas(bitmap!!)
        }
        // Erases the previous frame so pixels from an earlier placement of the drawable do not
        // remain behind the new one.
        tempCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val boundsTemp = Rect()
        if(scaleMode== SCALE_CROP){
            // A drawable wider than the bounds is shrunk to the bounds' width and centred
            // vertically: 200x100 in 100x100 gives scale 0.5, height 50, top 25, bottom 75.
            if (drawable.intrinsicWidth > bounds.width()) {
                val scale = kotlin.math.min(drawable.intrinsicWidth.toFloat(),bounds.width().toFloat()) / kotlin.math.max(drawable.intrinsicWidth.toFloat(),bounds.width().toFloat())
                boundsTemp.left = bounds.left
                boundsTemp.right = bounds.right
                val scaledHeight = (drawable.intrinsicHeight * scale).toInt()
                boundsTemp.top = bounds.height() / 2 - scaledHeight / 2
                boundsTemp.bottom = boundsTemp.top + scaledHeight
            } else {
                // Otherwise it is scaled to the bounds' height and centred horizontally: 80x100 in
                // 100x100 gives scale 1, width 80, left 10, right 90.
                val scale = bounds.height().toFloat() / drawable.intrinsicHeight.toFloat()
                boundsTemp.top = bounds.top
                boundsTemp.bottom = bounds.bottom
                val scaledWidth = (drawable.intrinsicWidth * scale).toInt()
                boundsTemp.left = bounds.width() / 2 - scaledWidth / 2
                boundsTemp.right = boundsTemp.left + scaledWidth
            }
        }else{
            //fit the longest stretch
            if(drawable.intrinsicWidth > drawable.intrinsicHeight) {
                // Landscape drawables fill the full width and are centred vertically.
                val scale =  bounds.width().toFloat() / drawable.intrinsicWidth.toFloat()
                val scaledHeight = (drawable.intrinsicHeight * scale)
                boundsTemp.left=0
                boundsTemp.right = bounds.width()
                boundsTemp.top = (bounds.height() / 2 - scaledHeight / 2).toInt()
                boundsTemp.bottom= (boundsTemp.top + scaledHeight).toInt()
            }else{
                // Portrait or square drawables fill the full height and are centred horizontally,
                // e.g. 50x100 in 100x100 gives left 25, right 75.
                val scale = bounds.height().toFloat() / drawable.intrinsicHeight.toFloat()
                val scaledWidth = (drawable.intrinsicWidth * scale)
                boundsTemp.left = (bounds.width() / 2 - scaledWidth / 2).toInt()
                boundsTemp.right= (boundsTemp.left + scaledWidth).toInt()
                boundsTemp.top = 0
                boundsTemp.bottom= bounds.height()
            }
        }

        // This changes the bounds of the shared wrapped drawable, which is drawn into the
        // offscreen bitmap rather than onto the target canvas.
        drawable.bounds=boundsTemp
        drawable.draw(tempCanvas!!)

        //setup bitmap shader
        if (bitmapShader == null) {
            bitmapShader =
                BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        if (paint == null) {
            paint = Paint()
            paint!!.isAntiAlias = true
            paint!!.shader = bitmapShader
        }
        rect = RectF(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())

        //draw the wanted shape
        canvas.drawRoundRect(rect!!, (bounds.width() / 2).toFloat(), (bounds.width() / 2).toFloat(), paint!!)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity():Int{
        return PixelFormat.OPAQUE
    }
}
