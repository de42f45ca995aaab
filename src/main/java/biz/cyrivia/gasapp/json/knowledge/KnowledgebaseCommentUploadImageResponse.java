/*
 * Holds uploaded knowledgebase images in an images list rather than a data field; the getter
 * returns that list directly.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseImage;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class KnowledgebaseCommentUploadImageResponse extends BaseResponse {

    private ArrayList<KnowledgebaseImage> images;

    public ArrayList<KnowledgebaseImage> getImages() {
        return images;
    }
}
