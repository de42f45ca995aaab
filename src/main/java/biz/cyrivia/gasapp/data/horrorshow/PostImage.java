/*
 * Image entry holding an id, a full image string and a thumbnail string. It can be passed in a
 * Parcel or Java-serialized.
 */
package biz.cyrivia.gasapp.data.horrorshow;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PostImage implements Parcelable, Serializable {

    private int id;
    private String image;
    private String thumb;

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
     * Must read in the same order writeToParcel writes: the int, then image, then thumb. Otherwise
     * the strings land in the wrong fields.
     */
    protected PostImage(Parcel in) {
        id = in.readInt();
        image = in.readString();
        thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PostImage> CREATOR = new Parcelable.Creator<PostImage>() {
        @Override
        public PostImage createFromParcel(Parcel in) {
            return new PostImage(in);
        }

        @Override
        public PostImage[] newArray(int size) {
            return new PostImage[size];
        }
    };
}
