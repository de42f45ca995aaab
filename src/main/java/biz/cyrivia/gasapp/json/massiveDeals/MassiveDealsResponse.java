/*
 * Carries an array of MassiveDeal objects in data, returned as the same array, not a copy.
 */
package biz.cyrivia.gasapp.json.massiveDeals;

import biz.cyrivia.gasapp.data.massivedeals.MassiveDeal;
import biz.cyrivia.gasapp.json.BaseResponse;

public class MassiveDealsResponse extends BaseResponse {
    private MassiveDeal[] data;

    public MassiveDeal[] getData() {
        return data;
    }
}
