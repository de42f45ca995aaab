/*
 * Orders team members by name with compareValues, which sorts a null name before any non-null one.
 */
package biz.cyrivia.gasapp.fragment.office

import biz.cyrivia.gasapp.data.team.TeamMember
import kotlin.comparisons.compareValues

class TeamMemberNameComparator<T> : Comparator<TeamMember> {
    override fun compare(a: TeamMember, b: TeamMember): Int {
        return compareValues(a.name, b.name)
    }
}
