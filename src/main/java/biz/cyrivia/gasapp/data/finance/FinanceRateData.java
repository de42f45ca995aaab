/*
 * Wraps a list of rate card products, each a map of string keys to string values.
 */
package biz.cyrivia.gasapp.data.finance;

import java.util.ArrayList;
import java.util.Map;

public class FinanceRateData {
    private ArrayList<Map<String,String>> RetailerRateCardProducts;

    public ArrayList<Map<String, String>> getRetailerRateCardProducts() {
        return RetailerRateCardProducts;
    }
}
