/*
 * Carries engineers, as team members, in a nullable array that starts null.
 */
package biz.cyrivia.gasapp.json.calendar

import biz.cyrivia.gasapp.data.team.TeamMember
import biz.cyrivia.gasapp.json.BaseResponse

class EngineersResponse : BaseResponse() {

    var data: Array<TeamMember>? = null
}
