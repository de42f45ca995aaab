/*
 * Holds a user's post and comment counts, both zero when never set.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

public class UserProfileBreaktimeData {

    private int posts;
    private int comments;

    public int getPosts() {
        return posts;
    }

    public int getComments() {
        return comments;
    }
}
