// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class SurveyActivity extends SurveyAbstractActivity {
    public void setBackgroundTransparent(boolean transparent) {
        if (transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
