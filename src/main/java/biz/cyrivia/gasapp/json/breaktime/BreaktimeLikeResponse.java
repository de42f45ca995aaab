/*
 * Wraps one LikeData object that reports a post's like state and like count.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.json.BaseResponse;

public class BreaktimeLikeResponse extends BaseResponse {

    public static class LikeData {
        /**
         * Each field starts at a value meaning "unknown" or "none" (-1, false, 0), and keeps it
         * for any key the payload leaves out.
         */
        private int postId = -1;
        private boolean likeStatus = false;
        private int likeCount = 0;

        public LikeData() {
        }

        public boolean getLikeStatus(){
            return likeStatus;
        }

        public int getPostId() {
            return postId;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }

    private LikeData data;

    public BreaktimeLikeResponse() {
    }

    /**
     * Null when the body carried no data object.
     */
    public LikeData getData() {
        return data;
    }
}
