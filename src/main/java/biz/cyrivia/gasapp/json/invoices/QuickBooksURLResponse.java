/*
 * Carries a URL as a plain string in its data field.
 */
package biz.cyrivia.gasapp.json.invoices;

import biz.cyrivia.gasapp.json.BaseResponse;

public class QuickBooksURLResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
