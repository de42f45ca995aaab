/*
 * Wraps like information for a knowledgebase post in a nested LikeData object read through
 * getData.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseLikeResponse extends BaseResponse {

    public static class LikeData {
        private int postId, likeCount;
        private boolean likeStatus;

        /**
         * Sets post id -1, not liked and zero likes, so a fresh LikeData reads as no known post.
         */
        public LikeData() {
            likeStatus = false;
            postId = -1;
            likeCount = 0;
        }

        public boolean getLikeStatus() {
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

    public LikeData getData() {
        return data;
    }
}
