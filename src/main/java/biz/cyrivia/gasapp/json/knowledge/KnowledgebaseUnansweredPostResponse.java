/*
 * Reports whether an unanswered post exists as an int flag and carries that post, if any, in a
 * separate field.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseUnansweredPostResponse extends BaseResponse {
    private int hasUnanswered;
    private KnowledgebasePost post;

    public int getHasUnanswered() {
        return hasUnanswered;
    }

    public KnowledgebasePost getPost() {
        return post;
    }
}
