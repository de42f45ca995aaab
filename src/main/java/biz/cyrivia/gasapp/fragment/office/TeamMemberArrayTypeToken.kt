/*
 * Captures the Array<TeamMember> type so Gson can read a JSON array into it.
 */
package biz.cyrivia.gasapp.fragment.office

import biz.cyrivia.gasapp.data.team.TeamMember
import com.google.gson.reflect.TypeToken

class TeamMemberArrayTypeToken : TypeToken<Array<TeamMember>>()
