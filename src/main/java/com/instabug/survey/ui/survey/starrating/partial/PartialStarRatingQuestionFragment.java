/*
 * Shows a survey's first star-rating question over a transparent activity background with a
 * visible shadow. In landscape the rating bar's vertical margins are reduced. A rating change
 * stores the whole-star value on question 0 and calls handleOpenSurveyClicked(survey, false).
 */
package com.instabug.survey.ui.survey.starrating.partial;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.custom.RatingAbstractView;
import com.instabug.survey.ui.survey.starrating.StarRatingQuestionFragment;

public class PartialStarRatingQuestionFragment extends StarRatingQuestionFragment {

    /**
     * Needs a survey with at least one question, because element 0 is read without a check.
     */
    public static PartialStarRatingQuestionFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", survey.getQuestions().get(0));
        PartialStarRatingQuestionFragment fragment = new PartialStarRatingQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            survey = (Survey) getArguments().getSerializable("survey");
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        if (getActivity() == null) return;

        ((SurveyActivity) getActivity()).setBackgroundTransparent(true);

        // If either view is missing, the shadow, the close-button order and the landscape margins
        // are all skipped.
        if (closeBtn == null || shadow == null) return;

        shadow.setVisibility(View.VISIBLE);

        if (ratingBar != null) {
            traversCloseBtnAfter(ratingBar.getId());
        }

        if (OrientationUtils.isInLandscape(getActivity())) {
            if (ratingBar == null) return;

            // The cast assumes the rating bar sits in a RelativeLayout and throws
            // ClassCastException otherwise.
            RelativeLayout.MarginLayoutParams ratingParams =
                    (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();

            // setMargins takes raw pixels, so these are 8 pixels at top and bottom on any screen
            // density.
            ratingParams.setMargins(0, 8, 0, 8);

            ratingBar.setLayoutParams(ratingParams);
            ratingBar.requestLayout();
        }
    }

    @Override
    public void onRatingChanged(RatingAbstractView rating, float ratingValue, boolean fromUser) {
        // The guard keeps get(0) below from failing on a missing or empty question list.
        if (ratingBar == null || survey == null || survey.getQuestions() == null || survey.getQuestions().size() == 0)
            return;

        ratingBar.setRating(ratingValue, false);
        // The int cast truncates, so a rating of 3.5 is stored as "3".
        survey.getQuestions().get(0).setAnswer(String.valueOf((int) ratingValue));
        handleOpenSurveyClicked(survey, false);
    }

    @Override
    public String getInstabugName() {
        return PartialStarRatingQuestionFragment.class.getName();
    }
}
