/*
 * Extends BaseResponse with a payload that is one plain string.
 */
package biz.cyrivia.gasapp.json;

public class BasicResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

}
