// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Survey implements Serializable {
    private final ArrayList<Question> questions = new ArrayList<>();
    /**
     * Nothing sets these here; they keep their starting values.
     */
    private boolean storeRatingSurvey;
    private boolean dismissible = true;
    private boolean appStoreRatingEnabled;

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public boolean isStoreRatingSurvey() {
        return storeRatingSurvey;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isAppStoreRatingEnabled() {
        return appStoreRatingEnabled;
    }
}
