/*
 * Wraps the URIs of a profile picture and its thumbnail in a PictureUris payload; data is public
 * and also returned by getData.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class ProfilePictureChangeResponse extends BaseResponse {
    public PictureUris data;

    public PictureUris getData() {
        return data;
    }

    public static class PictureUris {

        private String profilePictureUri;

        private String profilePictureThumbUri;

        public String getProfilePictureUri() {
            return profilePictureUri;
        }

        public String getProfilePictureThumbUri() {
            return profilePictureThumbUri;
        }
    }
}
