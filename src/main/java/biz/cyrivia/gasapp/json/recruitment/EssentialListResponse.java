/*
 * Holds a list of Essential items in data plus a nextPage number; getData returns the stored list
 * itself, not a copy.
 */
package biz.cyrivia.gasapp.json.recruitment;

import biz.cyrivia.gasapp.data.recruitment.Essential;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class EssentialListResponse extends BaseResponse {
    private int nextPage;
    private ArrayList<Essential> data;

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Essential> getData() {
        return data;
    }
}
