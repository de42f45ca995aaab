/*
 * Pairs a question id with a chosen answer id in public, mutable fields set by the constructor.
 */
package biz.cyrivia.gasapp.data.sterling;

public class SubmitAnswer {

    public int questionId;
    public int answerId;

    public SubmitAnswer(int questionId, int answerId) {
        this.questionId = questionId;
        this.answerId = answerId;
    }
}
