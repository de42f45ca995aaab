/*
 * Shows a survey's text question in a compact form over a transparent activity background, where
 * tapping the answer field opens the full survey instead of typing. One factory stores question 0
 * and the other stores a given question. initViews makes the field unfocusable and routes its
 * clicks and the close button's clicks to onClick. Store-rating surveys call
 * handleOpenSurveyClicked(survey, true) as soon as the views are built.
 */
package com.instabug.survey.ui.survey.text.partial;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.survey.text.TextQuestionFragment;

public class PartialTextQuestionFragment extends TextQuestionFragment implements View.OnClickListener {

    /**
     * Needs a survey with at least one question, because element 0 is read without a check.
     */
    public static PartialTextQuestionFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", survey.getQuestions().get(0));
        PartialTextQuestionFragment fragment = new PartialTextQuestionFragment();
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
        // Unlike the other partial fragments, this checks the host type before casting, so other
        // hosts just keep their background.
        if (getActivity() != null && getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).setBackgroundTransparent(true);
        }
        // Without both views, click routing, the shadow and the store-rating handoff are all
        // skipped.
        if (answerEditText == null || closeBtn == null) return;

        // An unfocusable field keeps taps from starting text entry, so onClick receives them.
        answerEditText.setFocusable(false);
        closeBtn.setOnClickListener(this);
        answerEditText.setOnClickListener(this);
        traversCloseBtnAfter(answerEditText.getId());

        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }

        // Store-rating surveys skip the partial view and open the full survey at once.
        if (survey != null && survey.isStoreRatingSurvey()) {
            handleOpenSurveyClicked(survey, true);
        }
    }


    @Override
    public void onClick(View view) {
        // With no survey, every click is ignored, the close button's included.
        if (survey == null) return;
        if (view.getId() == R.id.instabug_edit_text_answer) {
            handleOpenSurveyClicked(survey, true);
        } else {
            // Other clicks, such as the close button's, go to the base handler.
            super.onClick(view);
        }
    }

    /**
     * Unlike the single-argument factory, this stores the given question, which need not be the
     * survey's first.
     */
    public static PartialTextQuestionFragment newInstance(Survey survey, Question question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", question);
        PartialTextQuestionFragment fragment = new PartialTextQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getInstabugName() {
        return PartialTextQuestionFragment.class.getName();
    }
}
