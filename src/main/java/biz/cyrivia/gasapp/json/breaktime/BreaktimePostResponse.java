/*
 * Wraps a single post; getData returns null if the body lacked one.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.data.breaktime.BreaktimePost;
import biz.cyrivia.gasapp.json.BaseResponse;

public class BreaktimePostResponse extends BaseResponse {
    private BreaktimePost data;

    public BreaktimePost getData() {
        return data;
    }
}
