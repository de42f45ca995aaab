// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.survey.starrating;

import com.instabug.survey.ui.custom.RatingAbstractView;
import com.instabug.survey.ui.survey.QuestionFragment;

public class StarRatingQuestionFragment extends QuestionFragment implements RatingAbstractView.OnRatingBarChangeListener {
    protected RatingAbstractView ratingBar;

    @Override
    public void onRatingChanged(RatingAbstractView rating, float ratingValue, boolean fromUser) {
        if (question != null) {
            question.setAnswer(String.valueOf((int) ratingValue));
        }
    }
}
