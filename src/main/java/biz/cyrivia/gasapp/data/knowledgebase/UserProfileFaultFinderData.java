/*
 * Holds a user's post, comment and accepted-answer counts, each defaulting to zero when unset.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

public class UserProfileFaultFinderData {

    private int posts;
    private int comments;
    private int acceptedAnswers;

    public int getPosts() {
        return posts;
    }

    public int getComments() {
        return comments;
    }

    public int getAcceptedAnswers() {
        return acceptedAnswers;
    }

}
