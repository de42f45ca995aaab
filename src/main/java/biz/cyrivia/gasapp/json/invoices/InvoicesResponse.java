/*
 * Wraps an array of invoices; getData returns the array itself, or null when unset.
 */
package biz.cyrivia.gasapp.json.invoices;

import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.json.BaseResponse;

public class InvoicesResponse extends BaseResponse {
    private Invoice[] data;

    public Invoice[] getData() {
        return data;
    }
}
