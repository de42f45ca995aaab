/*
 * Holds only getters; nothing in this class sets the fields, so their values come from whatever
 * fills the reply.
 */
package biz.cyrivia.gasapp.json;

/**
 * The fields every server reply carries: success, and error with the server's message when it
 * fails. Each reply class extends this and adds its own data.
 */
public class BaseResponse {

    /**
     * Defaults to false, so a reply that never sets it reads as a failure.
     */
    private boolean success;
    private String error;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
