/*
 * Wraps a LoginData payload holding a token string, an integer state, the AppUser and the user's
 * location data. Each getter returns its field as stored, so parts never assigned come back as
 * null, or 0 for state.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.util.LocationUtil;

public class LoginResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        private String token;
        private int state;
        private AppUser user;
        private LocationUtil.UserLocationData location;

        public String getToken() {
            return token;
        }

        public int getState() {
            return state;
        }

        public AppUser getUser() {
            return user;
        }

        public LocationUtil.UserLocationData getLocationData() {
            return location;
        }
    }
}
