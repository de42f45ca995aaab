/*
 * Models a response that carries two lists of live lounge items, one for items live now and one
 * for upcoming items, on top of BaseResponse. Each item holds video metadata plus a local isLive
 * flag that only setLive changes, so callers mark items themselves after reading the lists.
 */
package biz.cyrivia.gasapp.json.livelounge;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveLoungeItemResponse extends BaseResponse {

    private ArrayList<LiveLoungeItem> liveNow;
    private ArrayList<LiveLoungeItem> upcoming;

    public ArrayList<LiveLoungeItem> getLiveNow() {
        return liveNow;
    }

    public ArrayList<LiveLoungeItem> getUpcoming() {
        return upcoming;
    }


    /**
     * Serializable, so the isLive flag travels with the item along with the video fields; the
     * constructor fills every field except isLive.
     */
    public static class LiveLoungeItem implements Serializable {

        private int id;
        private String video_title;
        private String broadcaster;
        private String video_description;
        private int duration;
        private String youtube_url;
        private String start_date;
        private String thumbBig;
        private String thumbSmall;

        /**
         * Starts false and is not a constructor argument; only setLive changes it.
         */
        private boolean isLive = false;

        public LiveLoungeItem(int id, String video_title, String broadcaster, String video_description,
                              int duration, String youtube_url, String start_date, String thumbBig,
                              String thumbSmall) {
            this.id = id;
            this.video_title = video_title;
            this.broadcaster = broadcaster;
            this.video_description = video_description;
            this.duration = duration;
            this.youtube_url = youtube_url;
            this.start_date = start_date;
            this.thumbBig = thumbBig;
            this.thumbSmall = thumbSmall;
        }

        public void setLive(boolean isLive) {
            this.isLive = isLive;
        }

        public boolean isLive() {
            return isLive;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return youtube_url;
        }

        public String getTitle() {
            return video_title;
        }

        public String getDescription() {
            return video_description;
        }

        public String getStartDate() {
            return start_date;
        }

        /**
         * Returns thumbBig with surrounding whitespace trimmed, so thumbBig must be non-null when
         * this is called.
         */
        public String getBigTumbURL() {
            return thumbBig.trim();
        }

        /**
         * Same trimming as getBigTumbURL, applied to thumbSmall.
         */
        public String getSmallTumbURL() {
            return thumbSmall.trim();
        }
    }
}
