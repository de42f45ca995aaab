/*
 * Wraps a single quote; getQuote returns null if the body had none.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.data.finance.Quote;
import biz.cyrivia.gasapp.json.BaseResponse;

public class QuoteResponse extends BaseResponse {
    private Quote data;

    public QuoteResponse() {
    }

    public Quote getQuote() {
        return data;
    }
}
