/*
 * Holds a finance status along with its own success flag and error text.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.data.finance.FinanceStatus;

public class FinanceStatusResponse {

    private FinanceStatus data;
    private String error;
    private boolean success;

    public FinanceStatusResponse() {
    }

    public FinanceStatus getData() {
        return data;
    }

    public boolean wasSuccess() {
        return success;
    }

    public String getError() {
        // Gives "" in place of null, so callers can show the text directly.
        if (error != null) return error;
        return "";
    }
}
