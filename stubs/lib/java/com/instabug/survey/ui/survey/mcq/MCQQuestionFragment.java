// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.survey.mcq;

import android.view.View;
import android.widget.GridView;

import com.instabug.survey.ui.survey.QuestionFragment;

public class MCQQuestionFragment extends QuestionFragment {
    protected GridView optionalAnswersGridView;

    public void onAnswerClicked(View view, String answer) {
        if (question != null) {
            question.setAnswer(answer);
        }
    }
}
