/*
 * Holds horror show posts as a mutable list; the getter returns that same list, not a copy.
 */
package biz.cyrivia.gasapp.json.horrorshow;

import biz.cyrivia.gasapp.data.horrorshow.HorrorShowPost;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class HorrorShowListResponse extends BaseResponse {

    private ArrayList<HorrorShowPost> data;

    public ArrayList<HorrorShowPost> getData() {
        return data;
    }
}
