/*
 * Wraps a BusinessDetails object from the invoice data package, held in data.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.data.invoice.BusinessDetails;
import biz.cyrivia.gasapp.json.BaseResponse;

public class PaymentDetailsResponse extends BaseResponse {
    private BusinessDetails data;

    public BusinessDetails getData() {
        return data;
    }
}
