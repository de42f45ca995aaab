/*
 * Carries the PremiumImage list in images; getImages hands back that same list, so changes to it
 * affect this response.
 */
package biz.cyrivia.gasapp.json.premium;

import biz.cyrivia.gasapp.data.premium.PremiumImage;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class PremiumTabImagesResponse extends BaseResponse {

    private ArrayList<PremiumImage> images;

    public ArrayList<PremiumImage> getImages() {
        return images;
    }

}
