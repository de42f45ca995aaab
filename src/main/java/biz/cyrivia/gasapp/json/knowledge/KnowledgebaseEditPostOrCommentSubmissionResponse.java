/*
 * Carries one int data value for an edited post or comment.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseEditPostOrCommentSubmissionResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
