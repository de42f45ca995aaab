/*
 * Carries three separate arrays of knowledgebase posts, pie items and videos, each with its own
 * getter instead of the single data field most other responses here use.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.AdvancedResultsPieItem;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebasePost;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseVideo;
import biz.cyrivia.gasapp.json.BaseResponse;

public class KnowledgebaseAdvancedResultsResponse extends BaseResponse {
    private KnowledgebasePost[] posts;
    /**
     * Pie items stand apart from the posts array; nothing here links their indexes.
     */
    private AdvancedResultsPieItem[] pie;
    private KnowledgebaseVideo[] videos;

    public KnowledgebasePost[] getPosts() {
        return posts;
    }

    public AdvancedResultsPieItem[] getPie() {
        return pie;
    }

    public KnowledgebaseVideo[] getVideos() {
        return videos;
    }
}
