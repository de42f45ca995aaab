/*
 * Carries one page of posts plus highlights, the last post id and two flags.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.data.breaktime.BreaktimePost;
import biz.cyrivia.gasapp.data.breaktime.Highlight;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class BreaktimeListResponse  extends BaseResponse {


    /**
     * Either list may be null when its key is missing.
     */
    private ArrayList<BreaktimePost> data;

    private ArrayList<Highlight> highlights;

    private int lastPostId;
    /**
     * Kept as an int, so shouldShowDeals treats any nonzero value as true. For example, 2 gives
     * true and 0 gives false.
     */
    private int showDeals;
    /**
     * Stays false unless the payload sets it to true.
     */
    private boolean notBehindPaywall = false;

    public int getLastPostId() {
        return lastPostId;
    }

    public boolean shouldShowDeals(){
        return showDeals != 0;
    }

    public boolean getNotBehindPaywall() {
        return notBehindPaywall;
    }

    public BreaktimeListResponse() {
    }

    public ArrayList<BreaktimePost> getData() {
        return data;
    }
    public ArrayList<Highlight> getHighlights() {
        return highlights;
    }
}
