/*
 * Response whose data holds one flag; getSubscribed returns the subscribed_pham field, so the
 * getter name differs from the field's.
 */
package biz.cyrivia.gasapp.json.PHAM;

import biz.cyrivia.gasapp.json.BaseResponse;

public class PHAMResponse extends BaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private boolean subscribed_pham;

        public boolean getSubscribed() { return subscribed_pham; }
    }
}
