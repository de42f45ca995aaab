/*
 * Carries an array of help categories in its data field beside the base response fields.
 */
package biz.cyrivia.gasapp.json.help;

import biz.cyrivia.gasapp.data.help.HelpCategory;
import biz.cyrivia.gasapp.json.BaseResponse;

public class HelpCategoryResponse extends BaseResponse {
    private HelpCategory[] data;

    public HelpCategory[] getData() {
        return data;
    }
}
