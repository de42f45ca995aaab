/*
 * Joins the engineer and address autofill rows into one list of string maps.
 */
package biz.cyrivia.gasapp.json.forms;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;
import java.util.Map;

public class AutofillResponse extends BaseResponse {

    private ArrayList<Map<String, String>> engineer_data;
    private ArrayList<Map<String, String>> address_data;

    public AutofillResponse() {
    }

    public ArrayList<Map<String, String>> getAutofillData() {
        // A new list is built on each call, so the stored lists are never changed.
        ArrayList<Map<String, String>> data = new ArrayList<>();
        if (engineer_data != null) {
            data.addAll(engineer_data);
        }
        if (address_data != null) {
            // Address rows follow the engineer rows. For example, 2 engineer rows and 3 address
            // rows give 5 maps, with the engineer rows first.
            data.addAll(address_data);
        }
        return data;
    }
}
