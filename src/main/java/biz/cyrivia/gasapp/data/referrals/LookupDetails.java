/*
 * Read-only code and name pair with no setters or constructor.
 */
package biz.cyrivia.gasapp.data.referrals;

public class LookupDetails {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
