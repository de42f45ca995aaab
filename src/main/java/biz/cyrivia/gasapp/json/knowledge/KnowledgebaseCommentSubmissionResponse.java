/*
 * Carries one int data value for a knowledgebase comment submission.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseCommentSubmissionResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
