/*
 * Wraps finance rate data and carries no BaseResponse status fields.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.data.finance.FinanceRateData;

public class FinanceCalcResponse {
    private FinanceRateData data;

    public FinanceCalcResponse() {
    }

    public FinanceRateData getData() {
        return data;
    }
}
