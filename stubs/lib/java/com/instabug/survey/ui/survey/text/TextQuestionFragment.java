// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.survey.text;

import android.view.View;
import android.widget.EditText;

import com.instabug.survey.ui.SurveyAbstractActivity;
import com.instabug.survey.ui.survey.QuestionFragment;

public class TextQuestionFragment extends QuestionFragment implements View.OnClickListener {
    protected EditText answerEditText;

    /** The close button ends the survey. */
    @Override
    public void onClick(View view) {
        if (view == closeBtn && getActivity() instanceof SurveyAbstractActivity) {
            ((SurveyAbstractActivity) getActivity()).finishNPSSurvey(false);
        }
    }
}
