/*
 * Wraps finance quote data and carries no BaseResponse status fields.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.data.finance.FinanceQuoteData;

public class FinanceQuoteResonse {
    private FinanceQuoteData data;

    public FinanceQuoteResonse() {
    }

    public FinanceQuoteData getData() {
        return data;
    }
}
