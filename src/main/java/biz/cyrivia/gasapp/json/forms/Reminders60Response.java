/*
 * Holds a list of Reminder entries, or null if the payload omits it.
 */
package biz.cyrivia.gasapp.json.forms;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class Reminders60Response extends BaseResponse {
    private ArrayList<Reminder> data;

    public ArrayList<Reminder> getData() {
        return data;
    }
}
