/*
 * Moves one reminder between screens by writing its eight fields into a Parcel and rebuilding them
 * through CREATOR. There are no setters, so values change only by creating a new instance.
 */
package biz.cyrivia.gasapp.data.reminders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reminder from reminders/getReminders: what it is for, when it expires (yyyy-MM-dd), how many
 * days before that to alert, and the analyser it concerns if any. Parcelable so it can be passed
 * to the view and edit screens.
 */
public class Reminder implements Parcelable {
    private int id;
    private String title;
    private String type;
    /**
     * Kept as the raw yyyy-MM-dd text; this class does not parse it.
     */
    private String expires;
    private int alertDays;
    /**
     * The three analyser fields may be null for a reminder with no analyser; Parcel.writeString
     * and readString carry null through intact.
     */
    private String analyserMake;
    private String analyserModel;
    private String analyserSerial;

    /**
     * The read order must match writeToParcel.
     */
    protected Reminder(Parcel in) {
        id = in.readInt();
        title = in.readString();
        type = in.readString();
        expires = in.readString();
        alertDays = in.readInt();
        analyserMake = in.readString();
        analyserModel = in.readString();
        analyserSerial = in.readString();
    }

    /**
     * Android finds this through the static field named CREATOR, so it must stay public and static
     * and keep that name.
     */
    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, title, type, expires, alertDays, then the analyser make, model and serial. A
        // new field must go at the same position here and in the Parcel constructor, or every
        // value after it is read into the wrong field.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(expires);
        dest.writeInt(alertDays);
        dest.writeString(analyserMake);
        dest.writeString(analyserModel);
        dest.writeString(analyserSerial);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getExpires() {
        return expires;
    }

    public int getAlertDays() {
        return alertDays;
    }

    public String getAnalyserMake() {
        return analyserMake;
    }

    public String getAnalyserModel() {
        return analyserModel;
    }

    public String getAnalyserSerial() {
        return analyserSerial;
    }
}
