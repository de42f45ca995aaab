/*
 * Wraps a single form, or null if the body had none.
 */
package biz.cyrivia.gasapp.json.forms;

import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.json.BaseResponse;

public class FormResponse extends BaseResponse {
    private Form data;

    public FormResponse() {
    }

    public Form getData() {
        return data;
    }
}
