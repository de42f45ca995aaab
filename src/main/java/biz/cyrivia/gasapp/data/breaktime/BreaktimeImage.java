/*
 * Represents one image attached to a Breaktime post or comment: an id, a full image path and a
 * thumbnail path. It is Parcelable so that lists of these images can travel inside
 * BreaktimeComment and BreaktimePost parcels.
 */
package biz.cyrivia.gasapp.data.breaktime;

import android.os.Parcel;
import android.os.Parcelable;

public class BreaktimeImage implements Parcelable {
    private int id;
    private String thumb;
    private String image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Reads id, then image, then thumb, which is the opposite order to the field declarations. It
     * must match writeToParcel exactly.
     */
    protected BreaktimeImage(Parcel in) {
        id = in.readInt();
        image = in.readString();
        thumb = in.readString();
    }

    public static final Creator<BreaktimeImage> CREATOR = new Creator<BreaktimeImage>() {
        @Override
        public BreaktimeImage createFromParcel(Parcel in) {
            return new BreaktimeImage(in);
        }

        @Override
        public BreaktimeImage[] newArray(int size) {
            return new BreaktimeImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(thumb);
    }
}
