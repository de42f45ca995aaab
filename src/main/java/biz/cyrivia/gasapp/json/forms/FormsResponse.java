/*
 * Holds a list of forms, which is null when the payload lacks one.
 */
package biz.cyrivia.gasapp.json.forms;

import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class FormsResponse extends BaseResponse {
    private ArrayList<Form> data;

    public FormsResponse() {
    }

    public ArrayList<Form> getData() {
        return data;
    }
}
