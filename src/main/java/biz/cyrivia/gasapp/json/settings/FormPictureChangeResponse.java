/*
 * Wraps the two URI strings for a form picture and its thumbnail in a FormUris payload; data is
 * public as well as returned by getData.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class FormPictureChangeResponse extends BaseResponse {
    public FormUris data;

    public FormUris getData() {
        return data;
    }

    public static class FormUris {

        private String formPictureUri;

        private String formPictureThumbUri;

        public String getFormPictureUri() {
            return formPictureUri;
        }

        public String getFormPictureThumbUri() {
            return formPictureThumbUri;
        }
    }
}
