/*
 * Carries a UserLocationData payload, a type nested in LocationUtil, in data.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.util.LocationUtil;

public class LocationUploadResponse extends BaseResponse {
    private LocationUtil.UserLocationData data;

    public LocationUtil.UserLocationData getData() {
        return data;
    }
}
