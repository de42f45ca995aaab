/*
 * Holds one page of Recruitment entries and the number of the next page.
 */
package biz.cyrivia.gasapp.json.essentials;

import biz.cyrivia.gasapp.data.recruitment.Recruitment;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class EssentialsListResponse extends BaseResponse {
    private int nextPage;
    /**
     * Null when the payload has no list.
     */
    private ArrayList<Recruitment> data;


    public EssentialsListResponse() {
    }

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Recruitment> getData() {
        return data;
    }
}
