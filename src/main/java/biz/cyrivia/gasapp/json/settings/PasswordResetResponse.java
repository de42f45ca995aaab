/*
 * Carries a single string in data, returned by getData.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class PasswordResetResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
