/*
 * Holds post and video counts as boxed Integers that stay null when unset, so unboxing them can
 * throw.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

public class KnowledgebaseCountsResponse {

    private Integer posts;
    private Integer videos;

    public Integer getPosts() {
        return posts;
    }
    public Integer getVideos() {
        return videos;
    }
}
