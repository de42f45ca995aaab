/*
 * Shows a survey's first question as a multiple-choice grid over a see-through host activity, and
 * hands off to the full survey once the user engages. newInstance packs the survey and its
 * question 0 into the arguments, and onCreate reads the survey back. initViews styles the shadow
 * and the fade overlay, and onViewCreated hooks the grid's scroll events. A finger-drag on the
 * grid or an answer click both end in handleOpenSurveyClicked(survey, false); the click first
 * stores the chosen answer on question 0.
 */
package com.instabug.survey.ui.survey.mcq.partial;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.core.InstabugCore;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.survey.mcq.MCQQuestionFragment;

public class PartialMCQQuestionFragment extends MCQQuestionFragment {

    private View fadeView;

    /**
     * Needs a survey with at least one question, because element 0 is read without a check.
     */
    public static PartialMCQQuestionFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        bundle.putSerializable("question", survey.getQuestions().get(0));
        PartialMCQQuestionFragment fragment = new PartialMCQQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the survey field keeps whatever the superclass left in it.
        if (getArguments() != null) {
            survey = (Survey) getArguments().getSerializable("survey");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the grid no scroll listener is attached, so only answer clicks can open the full
        // survey.
        if (optionalAnswersGridView == null)
            return;

        optionalAnswersGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (survey == null)
                    return;

                // Only a finger-driven drag opens the survey; flings and the idle state are
                // ignored.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    handleOpenSurveyClicked(survey, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        fadeView = findViewById(R.id.survey_mcq_fade);
        // With no activity the rest is skipped, including the fade overlay and the close-button
        // call; the cast below assumes a SurveyActivity host.
        if (getActivity() == null) return;

        ((SurveyActivity) getActivity()).setBackgroundTransparent(true);
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }

        if (optionalAnswersGridView != null) {
            optionalAnswersGridView.setEnabled(true);
            optionalAnswersGridView.setVerticalScrollBarEnabled(false);
        }

        // A missing fade view also skips traversCloseBtnAfter at the end.
        if (fadeView == null) return;

        // The light theme gets the light fade drawable, and every other theme gets the dark one.
        if (InstabugCore.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            fadeView.setBackgroundResource(R.drawable.ibg_survey_mcq_fade_light);
        } else {
            fadeView.setBackgroundResource(R.drawable.ibg_survey_mcq_fade_dark);
        }
        fadeView.setVisibility(View.VISIBLE);

        traversCloseBtnAfter(R.id.instabug_survey_mcq_grid_container);
    }

    @Override
    public void onAnswerClicked(View view, String answerUrl) {
        // The guard keeps get(0) below from failing on a missing or empty question list.
        if (survey == null || survey.getQuestions() == null || survey.getQuestions().size() == 0) {
            return;
        }
        survey.getQuestions().get(0).setAnswer(answerUrl);
        handleOpenSurveyClicked(survey, false);
    }

    @Override
    public String getInstabugName() {
        return PartialMCQQuestionFragment.class.getName();
    }
}
