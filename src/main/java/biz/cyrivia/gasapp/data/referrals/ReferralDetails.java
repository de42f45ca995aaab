/*
 * Holds a code and an integer point count, exposing the count as text.
 */
package biz.cyrivia.gasapp.data.referrals;

public class ReferralDetails {

    private String code;
    private Integer points;

    public String getCode() {
        return code;
    }

    /**
     * Concatenation turns a null count into the text "null".
     */
    public String getPoints() {
        return points+"";
    }

}
