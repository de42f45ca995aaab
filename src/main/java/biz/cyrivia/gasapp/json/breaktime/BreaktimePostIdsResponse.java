/*
 * Holds a list of post ids, or null when none were sent.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class BreaktimePostIdsResponse extends BaseResponse {
    private ArrayList<Integer> data;

    public ArrayList<Integer> getData() {
        return data;
    }
}
