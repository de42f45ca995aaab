/*
 * Holds one page of notifications and the last post id given with it.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.data.breaktime.Notification;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class NotificationListResponse extends BaseResponse {
    private ArrayList<Notification> data;
    /**
     * Left at 0 if the payload omits it.
     */
    private int lastPostId;
    public int getLastPostId() {
        return lastPostId;
    }
    public ArrayList<Notification> getData() {
        return data;
    }
}
