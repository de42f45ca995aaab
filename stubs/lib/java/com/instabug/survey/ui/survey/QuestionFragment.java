// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.instabug.apm.fragment.InstabugSpannableFragment;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;

/**
 * Shared base of the survey screens. The SDK's layouts are not here, so the screen is an empty
 * frame and the view fields stay null; initViews still runs once the view exists.
 */
public abstract class QuestionFragment extends Fragment implements InstabugSpannableFragment {
    protected Survey survey;
    protected Question question;
    protected View shadow;
    protected ImageView closeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = (Question) getArguments().getSerializable("question");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /** Lets accessibility reach the close button after the view with the given id. */
    protected void traversCloseBtnAfter(int viewId) {
        if (closeBtn != null) {
            closeBtn.setAccessibilityTraversalAfter(viewId);
        }
    }

    /** In the SDK this opens the full survey; there is no full survey screen in this stand-in. */
    protected void handleOpenSurveyClicked(Survey survey, boolean fromTextAnswer) {
    }

    @Override
    public String getInstabugName() {
        return getClass().getName();
    }
}
