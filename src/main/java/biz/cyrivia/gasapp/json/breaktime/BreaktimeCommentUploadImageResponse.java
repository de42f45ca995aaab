/*
 * Carries the images listed in an upload response for a comment.
 */
package biz.cyrivia.gasapp.json.breaktime;

import biz.cyrivia.gasapp.data.breaktime.BreaktimeImage;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class BreaktimeCommentUploadImageResponse extends BaseResponse {

    private ArrayList<BreaktimeImage> images;

    /**
     * Returns the stored list itself, or null if the body had no images.
     */
    public ArrayList<BreaktimeImage> getImages() {
        return images;
    }
}
