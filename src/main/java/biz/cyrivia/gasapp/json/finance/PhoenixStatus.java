/*
 * Holds the SUCCESS and ERROR strings of a status block.
 */
package biz.cyrivia.gasapp.json.finance;

import com.google.gson.annotations.SerializedName;

public class PhoenixStatus {
    @SerializedName("SUCCESS")
    private String success;
    @SerializedName("ERROR")
    private String error;

    public PhoenixStatus() {
    }

    public String getSuccess() {
        // Gives "" in place of null, so callers can compare the result without a null check.
        if (success != null) return success;
        return "";
    }

    /**
     * Unlike getSuccess, this may return null.
     */
    public String getError() {
        return error;
    }
}
