/*
 * Wraps a nested data object holding only a long id; reading it requires getData then getId.
 */
package biz.cyrivia.gasapp.json.invoices;

import biz.cyrivia.gasapp.json.BaseResponse;

public class SubmitInvoiceResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private long id;

        public long getId() {
            return id;
        }
    }
}
