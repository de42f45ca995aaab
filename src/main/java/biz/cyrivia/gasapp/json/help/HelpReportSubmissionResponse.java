/*
 * Exposes a single integer ticket id alongside the base response fields.
 */
package biz.cyrivia.gasapp.json.help;

import biz.cyrivia.gasapp.json.BaseResponse;

public class HelpReportSubmissionResponse extends BaseResponse {
    private int ticketId;

    public int getTicketId() {
        return ticketId;
    }
}
