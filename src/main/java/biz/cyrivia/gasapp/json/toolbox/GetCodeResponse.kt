/*
 * Carries a single string code in data, null until filled in.
 */
package biz.cyrivia.gasapp.json.toolbox

import biz.cyrivia.gasapp.json.BaseResponse

class GetCodeResponse : BaseResponse() {

    var data: String? = null
}
