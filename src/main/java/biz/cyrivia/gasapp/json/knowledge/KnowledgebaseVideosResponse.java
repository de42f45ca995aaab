/*
 * Holds a videos array exposed through getVideos, without extending the base response class.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseVideo;

public class KnowledgebaseVideosResponse {
    private KnowledgebaseVideo[] data;

    public KnowledgebaseVideo[] getVideos() {
        return data;
    }
}
