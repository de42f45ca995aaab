/*
 * Maps one answer row between a database Cursor and ContentValues using the same four column names
 * in both directions, so a row read and written back keeps its keys.
 */
package biz.cyrivia.gasapp.data.sterling;

import android.content.ContentValues;
import android.database.Cursor;

public class LearningAnswer {

    private int id;
    private int questionId;
    private String answer;
    private int isCorrect;

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row.
     * getColumnIndex returns -1 for any of the four columns that is missing.
     */
    public LearningAnswer(Cursor cur) {
        id = cur.getInt(cur.getColumnIndex("_id"));
        answer = cur.getString(cur.getColumnIndex("_learningAnswerAnswer"));
        questionId = cur.getInt(cur.getColumnIndex("_learningAnswerQuestionId"));
        isCorrect = cur.getInt(cur.getColumnIndex("_learningAnswerIsCorrect"));
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    /**
     * isCorrect stays an int rather than a boolean, so it round-trips unchanged through its
     * column.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("_learningAnswerAnswer", answer);
        cv.put("_learningAnswerQuestionId", questionId);
        cv.put("_learningAnswerIsCorrect", isCorrect);
        return cv;
    }
}
