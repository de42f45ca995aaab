/*
 * Holds four string settings for an outage notice, each with a getter and setter; it does not
 * extend BaseResponse.
 */
package biz.cyrivia.gasapp.json.settings;

public class OutageResponse {

    public OutageResponse() {

    }


    private String showMessage, message, statusLink, allowContinue;

    public String getShowMessage() {
        return showMessage;
    }


    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public String getStatusLink() {
        return statusLink;
    }


    public void setStatusLink(String statusLink) {
        this.statusLink = statusLink;
    }


    public String getAllowContinue() {
        return allowContinue;
    }


    public void setAllowContinue(String allowContinue) {
        this.allowContinue = allowContinue;
    }

    /**
     * True only for the exact string "1": "1" gives true, while "true", "01" or a null showMessage
     * give false, since equals is called on the literal.
     */
    public boolean shouldShowMessage() {
        return "1".equals(showMessage);
    }

}
