/*
 * Carries one float as its data payload, which defaults to 0 when unset.
 */
package biz.cyrivia.gasapp.json.horrorshow;

import biz.cyrivia.gasapp.json.BaseResponse;

public class HorrorShowRatingResponse extends BaseResponse {
    private float data;

    public float getData() {
        return data;
    }
}
