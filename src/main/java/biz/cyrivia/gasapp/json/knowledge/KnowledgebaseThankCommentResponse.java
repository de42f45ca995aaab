/*
 * Wraps a nested object with a comment id and a boolean thank status, reached through getData.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseThankCommentResponse extends BaseResponse {
    /**
     * Because this class is not static, each instance belongs to an enclosing response object.
     */
    public class ThankCommentData {
        private int commentId;
        private boolean thankStatus;

        public int getCommentId() {
            return commentId;
        }

        public boolean isThankStatus() {
            return thankStatus;
        }
    }

    private ThankCommentData data;

    public ThankCommentData getData() {
        return data;
    }
}
