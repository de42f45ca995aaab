/*
 * Wraps an array of help category questions as the data payload of a shared base response.
 */
package biz.cyrivia.gasapp.json.help;

import biz.cyrivia.gasapp.data.help.HelpCategoryQuestion;
import biz.cyrivia.gasapp.json.BaseResponse;

public class HelpCategoryQuestionResponse extends BaseResponse{
    private HelpCategoryQuestion[] data;

    public HelpCategoryQuestion[] getData() {
        return data;
    }
}
