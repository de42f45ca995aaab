/*
 * Holds the integer result of an edit submission; 0 if never assigned.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.json.BaseResponse;

public class BreaktimeEditPostOrCommentSubmissionResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
