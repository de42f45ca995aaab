/*
 * Wraps a single invoice as the data payload of a base response.
 */
package biz.cyrivia.gasapp.json.invoices;

import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.json.BaseResponse;

public class InvoiceResponse extends BaseResponse {
    private Invoice data;

    public Invoice getData() {
        return data;
    }
}
