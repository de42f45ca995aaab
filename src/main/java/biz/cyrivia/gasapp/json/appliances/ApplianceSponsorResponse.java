/*
 * Response whose payload is a map from string keys to string values, returned as-is by getData.
 */
package biz.cyrivia.gasapp.json.appliances;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.HashMap;

public class ApplianceSponsorResponse extends BaseResponse {

    private HashMap<String, String> data;

    public HashMap<String, String> getData() {
        return data;
    }

}
