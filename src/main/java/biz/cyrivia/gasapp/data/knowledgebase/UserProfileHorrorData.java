/*
 * Holds one submission count for a user, zero when unset.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

public class UserProfileHorrorData {

    private int submissions;

    public int getSubmissions() {
        return submissions;
    }
}
