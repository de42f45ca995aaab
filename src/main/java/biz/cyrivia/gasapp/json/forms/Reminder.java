/*
 * Reminder is a form reminder that can cross Android component boundaries as a Parcel. The
 * constructor that reads the Parcel and writeToParcel must handle the seven fields in the same
 * order, or the values would land in the wrong fields. Several getters expose fields under other
 * names: getTitle returns customer, getFormType returns name, and both getCreatedDate and
 * getDueString are built from anniversary. The customerID field travels through the Parcel along
 * with the other fields.
 */
package biz.cyrivia.gasapp.json.forms;

import android.os.Parcel;
import android.os.Parcelable;

public class Reminder implements Parcelable {

    private int formId;
    private String customer;
    private String address;
    private String name;
    private String dateTitle;
    private String anniversary;
    private String customerID;

    public int getServerId() {
        return formId;
    }

    public String getTitle() {
        return customer;
    }

    public String getAddress() {
        return address;
    }

    public String getFormType() {
        return name;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getCreatedDate() {
        return anniversary;
    }

    public String getDueString() {
        // If anniversary is null, string concatenation gives "Due: null".
        return "Due: " + anniversary;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the int first, then six strings.
     */
    protected Reminder(Parcel in) {
        formId = in.readInt();
        customer = in.readString();
        address = in.readString();
        name = in.readString();
        dateTitle = in.readString();
        anniversary = in.readString();
        customerID = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(formId);
        dest.writeString(customer);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(dateTitle);
        dest.writeString(anniversary);
        dest.writeString(customerID);
    }

    /**
     * Android locates this static field by name to rebuild Reminder objects, so both its name and
     * its public static modifiers must stay.
     */
    @SuppressWarnings("unused") public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        @Override public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };
}
