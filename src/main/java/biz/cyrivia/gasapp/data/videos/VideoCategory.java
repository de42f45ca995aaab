/*
 * A read-only title and video list; getVideos returns the held list itself, which is null if it
 * was never set.
 */
package biz.cyrivia.gasapp.data.videos;

import java.util.ArrayList;

/**
 * A titled row of videos on the videos screen.
 */
public class VideoCategory {
    private String title;
    private ArrayList<Video> videos;

    public String getTitle() {
        return title;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
