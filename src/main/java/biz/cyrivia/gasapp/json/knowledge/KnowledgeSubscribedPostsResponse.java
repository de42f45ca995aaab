/*
 * Carries one int data value for subscribed knowledgebase posts.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgeSubscribedPostsResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
