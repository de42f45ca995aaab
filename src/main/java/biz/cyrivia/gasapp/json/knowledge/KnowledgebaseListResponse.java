/*
 * Pairs a list of knowledgebase posts with a separate lastPostId int, which defaults to 0 if never
 * set.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class KnowledgebaseListResponse extends BaseResponse {
    private ArrayList<KnowledgebasePost> data;
    private int lastPostId;

    public ArrayList<KnowledgebasePost> getData() {
        return data;
    }

    public int getLastPostId() {
        return lastPostId;
    }
}
