/*
 * Carries a status string and a subscription map between Android components as a Parcelable.
 * writeToParcel writes the status, then the entry count, then each key and value. The Parcel
 * constructor reads them back in that same order, so the two must change together. A null map goes
 * out as count 0 and comes back as an empty HashMap.
 */
package biz.cyrivia.gasapp.data.finance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class FinanceStatus implements Parcelable {
    private String status;

    private Map<String,String> subscription;

    public String getStatus() {
        return status;
    }

    /**
     * Parses the subEnd entry as an int and gives 0 when the map or the entry is absent. For
     * example, "12345" gives 12345, while non-numeric text or a value past the int range throws
     * NumberFormatException.
     */
    public int getEndDate(){
        if (subscription!=null){
            String endDate = subscription.get("subEnd");
            if (endDate!=null)
            return Integer.parseInt(endDate);
        }
        return 0;
    }

    protected FinanceStatus(Parcel in) {
        status = in.readString();
        int len = in.readInt();
        subscription = new HashMap<>();
        for (int i =0; i < len; i++){
            subscription.put(in.readString(),in.readString());
        }


    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(status);
        if (subscription == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(subscription.size());
        for (Map.Entry<String,String> e : subscription.entrySet()) {
            out.writeString(e.getKey());
            out.writeString(e.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FinanceStatus> CREATOR = new Creator<FinanceStatus>() {
        @Override
        public FinanceStatus createFromParcel(Parcel in) {
            return new FinanceStatus(in);
        }

        @Override
        public FinanceStatus[] newArray(int size) {
            return new FinanceStatus[size];
        }
    };
}
