/*
 * Response carrying reminder settings: whether reminders are automatic, an interval in weeks and a
 * message text.
 */
package biz.cyrivia.gasapp.json;

public class RemindersResponse extends BaseResponse {

    private RemindersData data;

    public RemindersData getData() {
        return data;
    }

    public class RemindersData {
        private boolean autoReminders;
        private int reminderWeeks;
        private String reminderMessage;

        public int getReminderWeeks()      { return this.reminderWeeks; }
        /**
         * Returns the reminderMessage field even though the getter is named getMessage.
         */
        public String getMessage()         { return this.reminderMessage; }
        public boolean getAutoReminders()  { return this.autoReminders; }
    }

}
