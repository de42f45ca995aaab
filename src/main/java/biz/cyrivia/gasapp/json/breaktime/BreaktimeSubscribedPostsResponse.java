/*
 * Holds an integer result for subscribed posts; 0 if never assigned.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.json.BaseResponse;

public class BreaktimeSubscribedPostsResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
