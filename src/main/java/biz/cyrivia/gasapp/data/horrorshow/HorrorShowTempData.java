/*
 * Keeps a post's average rating and the user's own rating, keyed by post id. An object is read
 * from a Cursor row or built directly, and is written back through toContentValues. Both use the
 * same _postId, _avgRating and _userRating columns.
 */
package biz.cyrivia.gasapp.data.horrorshow;

import android.content.ContentValues;
import android.database.Cursor;

public class HorrorShowTempData {

    private int postId;
    private float averageRating;
    private float userRating;


    /**
     * Expects the cursor on a row that has all three columns.
     */
    public HorrorShowTempData(Cursor c) {

        this.postId = c.getInt(c.getColumnIndex("_postId"));
        this.averageRating = c.getFloat(c.getColumnIndex("_avgRating"));
        this.userRating = c.getFloat(c.getColumnIndex("_userRating"));
    }

    public HorrorShowTempData(int postId, float averageRating, float userRating) {
        this.postId = postId;
        this.averageRating = averageRating;
        this.userRating = userRating;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public float getUserRating() {
        return userRating;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    /**
     * postId is always included, whatever its value, unlike the id checks in FormData and Invoice.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("_postId", this.postId);
        values.put("_avgRating", this.averageRating);
        values.put("_userRating", this.userRating);

        return values;
    }
}
