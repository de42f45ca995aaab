/*
 * Response carrying a message and a phone number, read through getMessage and getPhone.
 */
package biz.cyrivia.gasapp.json;

public class WhatsAppResponse extends BaseResponse {

    /**
     * Null whenever the response has no data object.
     */
    private WhatsAppData data;

    public WhatsAppData getData() {
        return data;
    }

    public class WhatsAppData {
        private String message;
        private String phone;

        public String getMessage()         { return this.message; }
        public String getPhone()         { return this.phone; }
    }

}
