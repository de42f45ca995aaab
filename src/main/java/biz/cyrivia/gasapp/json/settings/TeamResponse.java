/*
 * Wraps a TeamData payload, an inner class, whose only field is the Team returned by getTeam.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.data.team.Team;
import biz.cyrivia.gasapp.json.BaseResponse;

public class TeamResponse extends BaseResponse {
    private TeamData data;

    public TeamData getData() {
        return data;
    }

    public class TeamData {
        private Team team;

        public Team getTeam() {
            return team;
        }
    }
}
