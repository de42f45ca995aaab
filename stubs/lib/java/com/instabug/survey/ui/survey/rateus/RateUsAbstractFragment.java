// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.survey.rateus;

import android.view.MotionEvent;
import android.view.View;

import com.instabug.survey.ui.survey.QuestionFragment;

public abstract class RateUsAbstractFragment extends QuestionFragment implements View.OnTouchListener {
    protected View container;

    /** Lets the touch go on to the view. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
