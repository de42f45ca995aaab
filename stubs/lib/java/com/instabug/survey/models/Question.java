// Stand-in for the Instabug surveys SDK (not served by the registries here): only the members this app calls.
package com.instabug.survey.models;

import java.io.Serializable;

public class Question implements Serializable {
    private String answer;

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
