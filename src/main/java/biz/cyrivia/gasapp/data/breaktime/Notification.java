/*
 * Models one notification shown to the user: the sender's id, name and images, the related post
 * and comment ids, a read flag, the message, a link and a list of articles. It is a plain object,
 * not Parcelable, and read is its only field with a setter. The kind checks compare
 * notificationType with fixed words, ignoring case. getNotifFormattedDate() builds a short label
 * from the lazily parsed createdAt time.
 */
package biz.cyrivia.gasapp.data.breaktime;

import android.text.format.DateUtils;

import biz.cyrivia.gasapp.helper.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Notification {
    private int id;
    private int postId;
    private int commentId;
    private String fromName;
    private int fromUserId;
    private String profileImage;
    private String profileImageThumb;
    private int read;
    private String createdAt;
    private String message;
    /**
     * -1 marks "not parsed"; getCreatedDate() parses createdAt whenever this is 0 or less.
     */
    private long createdDate = -1;
    private String notificationType;
    private String link;
    private List<Article> articles;

    public int getId() {
        return id;
    }

    public int getPostId() {
        return postId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getCommentId() {
        return commentId;
    }

    public boolean isIssueNotification() {
        // The literal is the receiver of equalsIgnoreCase, so a null type gives false instead of
        // throwing. "ISSUE" also matches.
        return "issue".equalsIgnoreCase(notificationType);
    }

    public boolean isFaultFinderNotification() {
        return "fault".equalsIgnoreCase(notificationType);
    }

    public boolean isAINotification() {
        return "ai".equalsIgnoreCase(notificationType);
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getCreatedDate() {
        if (createdDate <= 0) {
            createdDate = DateHelper.parseServerDate(createdAt);
        }

        return createdDate;
    }

    public String getNotifFormattedDate() {
        // For a time today the label is "Today " plus the 24-hour time, such as "Today 14:05". It
        // uses the device's default time zone.
        if (DateUtils.isToday(getCreatedDate())) {
            return "Today " + new SimpleDateFormat("HH:mm").format(new Date(getCreatedDate()));
        } else {
            // toDays drops any fraction of a day. A 36-hour gap gives "1 day ago", and 23:00
            // yesterday seen at 08:00 today is a 9-hour gap, which gives "0 days ago".
            long diff = Calendar.getInstance().getTimeInMillis() - getCreatedDate();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            return days + (days == 1 ? " day ago" : " days ago");
        }
    }

    public String getDateCreated() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public String getFromName() {
        return fromName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileImageThumb() {
        return profileImageThumb;
    }

    public String getLink() {
        return link;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
