/*
 * Holds the MESSAGE text of an error block.
 */
package biz.cyrivia.gasapp.json.finance;

import com.google.gson.annotations.SerializedName;

public class PhoenixError {
    @SerializedName("MESSAGE")
    private String errorMessage;

    public PhoenixError() {
    }

    public String getErrorMessage() {
        // Never returns null, because an absent message becomes "".
        if (errorMessage != null) return errorMessage;
        return "";
    }
}
