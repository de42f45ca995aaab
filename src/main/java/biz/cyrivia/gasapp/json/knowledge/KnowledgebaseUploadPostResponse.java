/*
 * Carries one int data value for an uploaded knowledgebase post.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseUploadPostResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
