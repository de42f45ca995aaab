/*
 * Holds a list of quotes.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class QuotesResponse extends BaseResponse {
    private ArrayList<Quote> data;

    public QuotesResponse() {
    }

    public ArrayList<Quote> getData() {
        if (data != null) {
            return data;
        }

        // A missing list gives a fresh empty list, so any additions to it are not kept here.
        return new ArrayList<>();
    }
}
