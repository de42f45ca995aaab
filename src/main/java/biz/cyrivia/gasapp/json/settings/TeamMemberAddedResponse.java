/*
 * Wraps a UserAddedData payload, an inner class of the response, holding the TeamUserAdded record
 * returned by getUserAdded.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.data.team.TeamUserAdded;
import biz.cyrivia.gasapp.json.BaseResponse;

public class TeamMemberAddedResponse extends BaseResponse {
    private UserAddedData data;

    public UserAddedData getData() {
        return data;
    }

    public class UserAddedData {
        private TeamUserAdded userAdded;

        public TeamUserAdded getUserAdded() {
            return userAdded;
        }
    }
}
