// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RatingAbstractView extends View {
    public interface OnRatingBarChangeListener {
        void onRatingChanged(RatingAbstractView rating, float ratingValue, boolean fromUser);
    }

    private float rating;

    public RatingAbstractView(Context context) {
        super(context);
    }

    public RatingAbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fromUser is ignored and no OnRatingBarChangeListener is told, unlike the SDK view.
     */
    public void setRating(float rating, boolean fromUser) {
        this.rating = rating;
        invalidate();
    }
}
