/*
 * Reads a quote result in which the status and error sit under the upper-case keys STATUS and
 * ERROR, and overrides how BaseResponse reports success and errors.
 */
package biz.cyrivia.gasapp.json.finance;

import biz.cyrivia.gasapp.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class AddQuotePhoenixResponse extends BaseResponse {

    @SerializedName("ERROR")
    private PhoenixError error;
    @SerializedName("STATUS")
    private PhoenixStatus status;

    @Override
    public boolean isSuccess() {
        // getSuccess gives "" in place of null, so a missing SUCCESS yields false.
        return status != null && status.getSuccess().equalsIgnoreCase("yes");
    }

    @Override
    public String getError() {
        // Null only when there is no ERROR block at all; a block without MESSAGE gives "".
        if (error != null && error.getErrorMessage() != null)
            return error.getErrorMessage();
        return null;
    }

}
