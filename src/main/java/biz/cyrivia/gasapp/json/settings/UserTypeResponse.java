/*
 * Carries a single integer in data, 0 when never assigned.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class UserTypeResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
