/*
 * Wraps the boolean outcome of an image deletion; false unless something sets it.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.json.BaseResponse;

public class BreaktimeDeletePostOrCommentImageResponse extends BaseResponse{
    private boolean data;

    public boolean getData() {
        return data;
    }
}
