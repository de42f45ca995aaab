/*
 * Shows a survey's first NPS question over a transparent activity background with a visible
 * shadow. Picking a score stores it as text on question 0 and hands off through
 * handleOpenSurveyClicked(survey, false).
 */
package com.instabug.survey.ui.survey.nps.partial;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.survey.nps.NPSQuestionFragment;

public class PartialNpsQuestionFragment extends NPSQuestionFragment {

    /**
     * Needs a survey with at least one question, because element 0 is read without a check.
     */
    public static PartialNpsQuestionFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", survey.getQuestions().get(0));
        PartialNpsQuestionFragment fragment = new PartialNpsQuestionFragment();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates, so the setup lives in initViews.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // With no activity the shadow and close-button steps are skipped too.
        if (getActivity() == null) return;

        // set background to be transparent in partial nps
        ((SurveyActivity) getActivity()).setBackgroundTransparent(true);

        // show shadow
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }

        // The close button is ordered relative to the NPS layout's id only when that layout
        // exists.
        if (npsLayout != null) {
            traversCloseBtnAfter(npsLayout.getId());
        }
    }

    @Override
    public void onScoreSelected(int score) {
        if (survey == null || survey.getQuestions() == null || survey.getQuestions().size() <= 0)
            return;

        // For example, a score of 9 is stored as the answer "9".
        survey.getQuestions().get(0).setAnswer(String.valueOf(score));

        handleOpenSurveyClicked(survey, false);
    }

    @Override
    public String getInstabugName() {
        return PartialNpsQuestionFragment.class.getName();
    }
}
