/*
 * Read-only status change entry with an id, a status string and its date string, held in a
 * reminder's history array.
 */
package biz.cyrivia.gasapp.data.reminders;

public class SuperReminderHistory {

    private int id;
    private String status;
    private String statusDate;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDate() {
        return statusDate;
    }

}
