/*
 * Tints a mutated drawable with a colour and returns null for a null input.
 */
package biz.cyrivia.gasapp.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    public static Drawable tintDrawable(Drawable d, @ColorInt int color) {
        Drawable drawable = null;
        if (d != null) {
            DrawableCompat.wrap(d);
            // mutate gives this drawable its own state, so the tint does not spread to drawables
            // sharing it.
            drawable = d.mutate();
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }
}
