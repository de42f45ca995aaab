/*
 * A read-only video entry with getters only. videoId is the bare identifier, while thumbnailUrl is
 * a full address that can be loaded as it is.
 */
package biz.cyrivia.gasapp.data.videos;

/**
 * A YouTube video in a VideoCategory: its title, its YouTube id and the address of its thumbnail.
 */
public class Video {
    private String title;
    private String videoId;
    private String thumbnailUrl;

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
