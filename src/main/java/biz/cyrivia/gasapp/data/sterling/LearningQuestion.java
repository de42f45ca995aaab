/*
 * Maps a question row between a Cursor and ContentValues and carries its answers as a list
 * attached afterwards. The constructor reads only the three question columns, so answers stays
 * null until setAnswers is called. toContentValues also leaves the answers out; LearningAnswer has
 * its own conversion for them.
 */
package biz.cyrivia.gasapp.data.sterling;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class LearningQuestion {

    private int id;
    private String question;
    private String category;
    private ArrayList<LearningAnswer> answers;


    /**
     * Reads the cursor's current row, so the cursor must be positioned on a row that contains all
     * three columns.
     */
    public LearningQuestion(Cursor cur) {
        id = cur.getInt(cur.getColumnIndex("_id"));
        question = cur.getString(cur.getColumnIndex("_learningQuestionQuestion"));
        category = cur.getString(cur.getColumnIndex("_learningQuestionCategory"));
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<LearningAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<LearningAnswer> answers) {
        this.answers = answers;
    }

    /**
     * Uses the same column names as the Cursor constructor, so a question read and written back
     * keeps its keys.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("_learningQuestionQuestion", question);
        cv.put("_learningQuestionCategory", category);
        return cv;
    }
}
