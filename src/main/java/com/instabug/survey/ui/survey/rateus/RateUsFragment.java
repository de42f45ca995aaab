/*
 * Shows a rate-us prompt whose close button appears only while TalkBack is on. For surveys that
 * can't be dismissed, container touches go through onTouch, which passes them to the base class
 * only when the app is live and store rating is enabled.
 */
package com.instabug.survey.ui.survey.rateus;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.instabug.library.util.AccessibilityUtils;
import com.instabug.survey.settings.SurveysSettings;
import com.instabug.survey.ui.SurveyAbstractActivity;
import com.instabug.survey.ui.SurveyActivity;

public class RateUsFragment extends RateUsAbstractFragment {

    private void initCloseBtn(ImageView closeBtn) {
        // Without TalkBack the button is hidden and its listener removed; with it, a tap ends the
        // survey through finishNPSSurvey(true).
        if (!AccessibilityUtils.isTalkbackEnabled()) {
            closeBtn.setOnClickListener(null);
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setOnClickListener(view -> {
                SurveyAbstractActivity activity = (SurveyActivity) getActivity();
                if (activity != null) {
                    activity.finishNPSSurvey(true);
                }
            });
            closeBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // With no close button, the container touch setup below is skipped as well.
        if (closeBtn == null) return;

        initCloseBtn(closeBtn);

        if (container != null && survey != null) {
            if (!survey.isDismissible()) {
                container.setOnTouchListener(this);
                container.setOnClickListener(null);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so blocked touches reach no other handler.
        if (survey == null)
            return true;

        if (SurveysSettings.isAppLive() && survey.isAppStoreRatingEnabled())
            return super.onTouch(v, event);

        return true;
    }

    @Override
    public String getInstabugName() {
        return RateUsFragment.class.getName();
    }
}
