/*
 * Adds nothing to AppCompatTextView; it shares its simple name with android.widget.TextView, so
 * code using both must write one of them in full.
 */
package biz.cyrivia.gasapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view in layouts; an AppCompatTextView, so it stands wherever a TextView is
 * expected.
 */
public class TextView extends AppCompatTextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
