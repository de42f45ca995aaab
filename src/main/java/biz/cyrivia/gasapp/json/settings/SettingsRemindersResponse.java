/*
 * Wraps a RemindersData payload whose reminders array is returned as is, so callers see the same
 * Reminder array held in the response.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.data.reminders.Reminder;
import biz.cyrivia.gasapp.json.BaseResponse;

public class SettingsRemindersResponse extends BaseResponse {
    private RemindersData data;

    public RemindersData getData() {
        return data;
    }

    public class RemindersData {
        private Reminder[] reminders;

        public Reminder[] getReminders() {
            return reminders;
        }
    }
}
