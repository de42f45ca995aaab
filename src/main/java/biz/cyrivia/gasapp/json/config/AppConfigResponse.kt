/*
 * Carries the app configuration, given through the constructor and left writable afterwards.
 */
package biz.cyrivia.gasapp.json.config

import biz.cyrivia.gasapp.data.config.AppConfig
import biz.cyrivia.gasapp.json.BaseResponse

class AppConfigResponse(var data: AppConfig?) : BaseResponse()
