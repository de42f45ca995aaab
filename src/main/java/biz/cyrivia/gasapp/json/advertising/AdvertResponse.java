/*
 * Response whose payload is one Advert, held in a field named advert rather than data.
 */
package biz.cyrivia.gasapp.json.advertising;

import biz.cyrivia.gasapp.data.advertising.Advert;
import biz.cyrivia.gasapp.json.BaseResponse;

public class AdvertResponse extends BaseResponse {

    private Advert advert;

    public Advert getAdvert() {
        return advert;
    }

}
