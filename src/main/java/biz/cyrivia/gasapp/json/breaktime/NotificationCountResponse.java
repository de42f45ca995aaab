/*
 * Reads the unread notification count from a string-keyed map, without the BaseResponse fields.
 */
package biz.cyrivia.gasapp.json.breaktime;

import java.util.Map;

public class NotificationCountResponse {
    private Map<String,Integer> data;

    public int getUnreadCount(){
        // Returns 0 when the map is missing or has no "unread" key.
        if (data != null && data.containsKey("unread")){
            return data.get("unread");
        }
        return 0;
    }

}
