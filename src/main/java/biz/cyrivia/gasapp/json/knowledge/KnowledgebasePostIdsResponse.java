/*
 * Carries a list of boxed Integer post ids, whose entries may be null, unlike an int array.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class KnowledgebasePostIdsResponse extends BaseResponse {
    private ArrayList<Integer> data;

    public ArrayList<Integer> getData() {
        return data;
    }
}
