/*
 * Holds a response whose appliances sit two levels deep, in data.data; both levels are nullable,
 * and outside code can only read the outer field.
 */
package biz.cyrivia.gasapp.json.boilerbot

import biz.cyrivia.gasapp.data.boilerbot.BoilerBotAppliance
import biz.cyrivia.gasapp.json.BaseResponse

class BoilerBotApplianceResponse : BaseResponse() {

    var data: BoilerBotApplianceData? = null
        private set

    data class BoilerBotApplianceData(
        val data: Array<BoilerBotAppliance>? = null,
    )
}
