/*
 * Models a highlighted item: an id, a linked infoID, a title, a thumbnail and a raw type string.
 * It can be passed between Android components as a Parcel. The constructor and writeToParcel both
 * use the order id, infoID, title, thumb, highlight_type, and any new field must keep the two in
 * step.
 */
package biz.cyrivia.gasapp.data.breaktime;

import android.os.Parcel;
import android.os.Parcelable;

public class Highlight implements Parcelable {
    private int id;
    private int infoID;
    private String title;
    private String thumb;
    private String highlight_type;

    public int getInfoID() {
        return infoID;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw type string; this class does not map it to any fixed set of values.
     */
    public String getHighlightType() { return highlight_type; }

    protected Highlight(Parcel in) {
        id = in.readInt();
        infoID = in.readInt();
        title = in.readString();
        thumb = in.readString();
        highlight_type = in.readString();
    }

    /**
     * Rebuilds each Highlight from a Parcel through the protected constructor.
     */
    public static final Creator<Highlight> CREATOR = new Creator<Highlight>() {
        @Override
        public Highlight createFromParcel(Parcel in) {
            return new Highlight(in);
        }

        @Override
        public Highlight[] newArray(int size) {
            return new Highlight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(infoID);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(highlight_type);
    }
}
