/*
 * Wraps a Data payload whose single hasLocation flag is read through hasLocation(), false when
 * never assigned.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class HasLocResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean hasLocation;

        public boolean hasLocation() {
            return hasLocation;
        }
    }
}
