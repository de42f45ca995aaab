/*
 * Wraps one LookupDetails object held in data, exposed through getLookupDetails.
 */
package biz.cyrivia.gasapp.json.referrals;

import biz.cyrivia.gasapp.data.referrals.LookupDetails;
import biz.cyrivia.gasapp.json.BaseResponse;

public class ReferralLookupResponse extends BaseResponse {
    private LookupDetails data;

    public LookupDetails getLookupDetails() {
        return data;
    }
}
