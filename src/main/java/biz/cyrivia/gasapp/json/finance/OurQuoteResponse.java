/*
 * Returns a server id sent back as a string.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.json.BaseResponse;

public class OurQuoteResponse extends BaseResponse {

    protected String data;

    public OurQuoteResponse() {
    }


    public int getServerId() {
        if (data != null) {
            // A value such as "42" gives 42, and text that is not a number makes parseInt throw a
            // NumberFormatException.
            return Integer.parseInt(this.data);
        } else {
            return -1;
        }
    }
}
