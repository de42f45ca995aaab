/*
 * Holds a list of Recruitment items in data plus a nextPage number, both read only through
 * getters.
 */
package biz.cyrivia.gasapp.json.recruitment;

import biz.cyrivia.gasapp.data.recruitment.Recruitment;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class RecruitmentListResponse extends BaseResponse {

    private int nextPage;
    private ArrayList<Recruitment> data;

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Recruitment> getData() {
        return data;
    }
}
