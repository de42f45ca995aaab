/*
 * Response carrying one announcement with an integer id, a title and HTML body text.
 */
package biz.cyrivia.gasapp.json.announcements;

import biz.cyrivia.gasapp.json.BaseResponse;

public class AnnouncementResponse extends BaseResponse {

    /**
     * Null if the response holds no announcement.
     */
    private Announcement announcement;

    public Announcement getAnnouncement() { return this.announcement; }

    /**
     * The HTML is kept as a raw string; rendering it is left to callers.
     */
    public class Announcement {
        private int id;
        private String html;
        private String title;

        public int getId()          { return this.id; }
        public String getHtml()     { return this.html; }
        public String getTitle()    { return this.title; }
    }

}
