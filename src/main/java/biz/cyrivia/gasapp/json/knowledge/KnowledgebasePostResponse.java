/*
 * Wraps a single knowledgebase post as the data payload; getData returns null if none was set.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebasePostResponse extends BaseResponse {
    private KnowledgebasePost data;

    public KnowledgebasePost getData() {
        return data;
    }
}
