/*
 * Carries one int as its data payload, returned unchanged by getData.
 */
package biz.cyrivia.gasapp.json.horrorshow;

import biz.cyrivia.gasapp.json.BaseResponse;

public class HorrorShowPostUploadResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
