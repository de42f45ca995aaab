/*
 * Holds one knowledge-base image with its full-size and thumbnail references, and is parcelled so
 * it can travel inside posts and comments.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgebaseImage implements Parcelable {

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
     * Reads id, then image, then thumb, which differs from the field declaration order;
     * writeToParcel uses the same order, so both must change together.
     */
    protected KnowledgebaseImage(Parcel in) {
        id = in.readInt();
        image = in.readString();
        thumb = in.readString();
    }

    public static final Creator<KnowledgebaseImage> CREATOR = new Creator<KnowledgebaseImage>() {
        @Override
        public KnowledgebaseImage createFromParcel(Parcel in) {
            return new KnowledgebaseImage(in);
        }

        @Override
        public KnowledgebaseImage[] newArray(int size) {
            return new KnowledgebaseImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(image);
        parcel.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
