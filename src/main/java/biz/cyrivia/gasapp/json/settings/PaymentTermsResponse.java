/*
 * Wraps a payload of an id plus quote and invoice terms strings. PaymentTermsData is an inner,
 * non-static class, so each instance belongs to an enclosing response.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class PaymentTermsResponse extends BaseResponse {
    private PaymentTermsData data;

    public PaymentTermsData getData() {
        return data;
    }

    public class PaymentTermsData {
        private int id;
        private String quoteTerms;
        private String invoiceTerms;

        public int getId() {
            return id;
        }

        public String getQuoteTerms() {
            return quoteTerms;
        }

        public String getInvoiceTerms() {
            return invoiceTerms;
        }
    }
}
