/*
 * Holds one reminder's id, date strings, address, name, form type, form id and status, plus an
 * array of history entries attached separately. The constructor sets everything except the
 * history, which stays null until setHistory is called, so callers of getHistory must handle null.
 * Dates are kept as the strings given and are not parsed here.
 */
package biz.cyrivia.gasapp.data.reminders;

public class SuperReminder {

    /**
     * Known status values; status accepts any string passed in, without being checked against
     * these.
     */
    public static final String REMINDER_STATUS_SENT = "sent";
    public static final String REMINDER_STATUS_READ = "read";
    public static final String REMINDER_STATUS_RESPONDED = "responded";
    public static final String REMINDER_STATUS_UPCOMING = "upcoming";

    private int id;
    private String dueDate;
    private String sentDate;
    private String formDue;
    private String address;
    private String name;
    private String formType;
    private String status;

    private int formId;

    /**
     * Entries of the SuperReminderHistory type; setHistory stores the given array reference
     * itself, so later changes to that array show through getHistory.
     */
    private SuperReminderHistory[] history;

    public SuperReminder(int id, String dueDate, String sentDate, String formDue, String address, String name, String formType, String status, int formId) {
        this.id = id;
        this.dueDate = dueDate;
        this.sentDate = sentDate;
        this.formDue = formDue;
        this.address = address;
        this.name = name;
        this.formType = formType;
        this.status = status;
        this.formId = formId;
    }

    public int getId() {
        return id;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getFormDue() {
        return formDue;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getFormType() {
        return formType;
    }

    public String getStatus() {
        return status;
    }

    public int getFormId() {
        return formId;
    }

    public SuperReminderHistory[] getHistory() {
        return history;
    }

    public void setHistory(SuperReminderHistory[] history) {
        this.history = history;
    }

}
