/*
 * Wraps a trial payload with an integer state and an expires string. getExpiresAsLong passes that
 * string to DateHelper.parseServerDate on every call, storing nothing between calls.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.helper.DateHelper;
import biz.cyrivia.gasapp.json.BaseResponse;

public class TrialResponse extends BaseResponse {
    private TrialPayload data;

    public TrialPayload getData() {
        return data;
    }

    public static class TrialPayload {
        private int state;

        private String expires;

        public int getState() {
            return state;
        }

        public String getExpires() {
            return expires;
        }

        public long getExpiresAsLong() {
            return DateHelper.parseServerDate(expires);
        }
    }
}
