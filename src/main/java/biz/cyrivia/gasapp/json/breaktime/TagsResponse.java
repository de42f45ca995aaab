/*
 * Holds an array of tags, which is null when the body has none.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.data.breaktime.Tag;
import biz.cyrivia.gasapp.json.BaseResponse;

public class TagsResponse extends BaseResponse {
    private Tag[] tags;
    public Tag[] getTags() {
        return tags;
    }
}
