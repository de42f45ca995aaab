// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SurveyAbstractActivity extends AppCompatActivity {
    /** Closes the survey screen. */
    public void finishNPSSurvey(boolean submitted) {
        finish();
    }
}
