/*
 * Carries a customer's answer to a reminder and moves it between Android components as a
 * Parcelable: a response kind, a timescale, a preferred call time, an email and a phone.
 * writeToParcel writes the five strings, and the Parcel constructor reads them back in the same
 * order, so the two must change together. The only constructor is the protected Parcel one, so
 * instances come from CREATOR or from reflective creation.
 */
package biz.cyrivia.gasapp.data.reminders;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperReminderCustomerResponse implements Parcelable{

    /**
     * Expected values for response; the field itself accepts any string.
     */
    public static final String RESPONSE_CALL = "call";
    public static final String RESPONSE_NO_CONTACT = "no_contact";
    public static final String RESPONSE_VISIT = "visit";

    /**
     * Expected values for responseCallTime.
     */
    public static final String CALL_TIME_MORNING = "morning";
    public static final String CALL_TIME_AFTERNOON = "afternoon";
    public static final String CALL_TIME_EVENING = "evening";

    /**
     * Expected values for responseTimescale.
     */
    public static final String TIMESCALE_WEEK = "week";
    public static final String TIMESCALE_FORTNIGHT = "fortnight";
    public static final String TIMESCALE_MONTH = "month";

    private String response;
    private String responseTimescale; // 'week','fortnight','month'
    private String responseCallTime; // 'morning','afternoon','evening'
    private String responseEmail;
    private String responsePhone;


    /**
     * Reads in exactly the order writeToParcel writes. Since all five fields are strings, swapping
     * two reads would put, say, the email into the phone field without any error.
     */
    protected SuperReminderCustomerResponse(Parcel in) {
        response = in.readString();
        responseTimescale = in.readString();
        responseCallTime = in.readString();
        responseEmail = in.readString();
        responsePhone = in.readString();
    }

    public String getResponse() {
        return response;
    }

    public String getResponseTimescale() {
        return responseTimescale;
    }

    public String getResponseCallTime() {
        return responseCallTime;
    }

    public String getResponseEmail() {
        return responseEmail;
    }

    public String getResponsePhone() {
        return responsePhone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(response);
        dest.writeString(responseTimescale);
        dest.writeString(responseCallTime);
        dest.writeString(responseEmail);
        dest.writeString(responsePhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; the Android framework calls it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<SuperReminderCustomerResponse> CREATOR = new Creator<SuperReminderCustomerResponse>() {
        @Override
        public SuperReminderCustomerResponse createFromParcel(Parcel in) {
            return new SuperReminderCustomerResponse(in);
        }

        @Override
        public SuperReminderCustomerResponse[] newArray(int size) {
            return new SuperReminderCustomerResponse[size];
        }
    };
}
