/*
 * Holds one advert's text, type, action link and label, title, media paths and block time, and
 * carries it between Android components as a Parcel. CREATOR hands each incoming Parcel to the
 * protected constructor. That constructor reads the fields in exactly the order writeToParcel
 * writes them, so a field added to one must go in the same slot in the other, or every later field
 * is read out of line. Of all the fields, only blockTime has a setter, so it is the one value a
 * caller can change after the advert is built.
 */
package biz.cyrivia.gasapp.data.advertising;

import android.os.Parcel;
import android.os.Parcelable;

public class Advert implements Parcelable {
    private int id;

    /**
     * Integer codes a caller can compare with getAdTypeID(); nothing in this class checks adTypeID
     * against them.
     */
    public static final int AD_TYPE_IMAGE = 1;
    public static final int AD_TYPE_IMAGE_TEXT = 2;
    public static final int AD_TYPE_VIDEO = 3;

    private String adText;
    /**
     * The type is kept both as a string here and as a numeric id below; the two are parceled
     * separately and nothing here keeps them in step.
     */
    private String adType;
    private int adTypeID;
    private String actionUrl;
    private String actionText;
    private String title;
    private String imagePath;
    private String videoPath;

    private int blockTime;

    /**
     * The order is id, adText, blockTime, adTypeID, then the six strings; it must match
     * writeToParcel line for line.
     */
    protected Advert(Parcel in) {
        id = in.readInt();
        adText = in.readString();
        blockTime = in.readInt();
        adTypeID = in.readInt();
        adType = in.readString();
        actionUrl = in.readString();
        actionText = in.readString();
        title = in.readString();
        imagePath = in.readString();
        videoPath = in.readString();
    }

    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdType() {
        return adType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getAdTypeID() {
        return adTypeID;
    }

    public int getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(int blockTime) {
        this.blockTime = blockTime;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(adText);
        parcel.writeInt(blockTime);
        parcel.writeInt(adTypeID);
        parcel.writeString(adType);
        parcel.writeString(actionUrl);
        parcel.writeString(actionText);
        parcel.writeString(title);
        parcel.writeString(imagePath);
        parcel.writeString(videoPath);
    }
}
