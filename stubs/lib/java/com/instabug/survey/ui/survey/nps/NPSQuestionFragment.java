// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.survey.nps;

import android.view.View;

import com.instabug.survey.ui.survey.QuestionFragment;

public class NPSQuestionFragment extends QuestionFragment {
    protected View npsLayout;

    public void onScoreSelected(int score) {
        if (question != null) {
            question.setAnswer(String.valueOf(score));
        }
    }
}
