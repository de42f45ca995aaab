/*
 * Wraps one ReferralDetails object held in data, exposed as getReferralDetails rather than
 * getData.
 */
package biz.cyrivia.gasapp.json.referrals;

import biz.cyrivia.gasapp.data.referrals.ReferralDetails;
import biz.cyrivia.gasapp.json.BaseResponse;

public class ReferralDetailsResponse extends BaseResponse {
    private ReferralDetails data;

    public ReferralDetails getReferralDetails() {
        return data;
    }
}
