/*
 * Holds one knowledge-base video entry with its title, category, description and the video and
 * thumbnail addresses. All six fields are parcelled so a video can be passed between Android
 * components.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgebaseVideo implements Parcelable {

    private int id;
    private String title;
    private String category;
    private String description;


    private String videoURL;
    private String thumbURL;

    /**
     * Fields are read in declaration order, matching writeToParcel; the two must be changed
     * together.
     */
    protected KnowledgebaseVideo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        category = in.readString();
        description = in.readString();
        videoURL = in.readString();
        thumbURL = in.readString();
    }

    public static final Creator<KnowledgebaseVideo> CREATOR = new Creator<KnowledgebaseVideo>() {
        @Override
        public KnowledgebaseVideo createFromParcel(Parcel in) {
            return new KnowledgebaseVideo(in);
        }

        @Override
        public KnowledgebaseVideo[] newArray(int size) {
            return new KnowledgebaseVideo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(videoURL);
        dest.writeString(thumbURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    /**
     * getVideoUrl and getVideoThumb expose videoURL and thumbURL under different names, so a
     * search for one spelling misses the other.
     */
    public String getVideoUrl() {
        return videoURL;
    }

    public String getVideoThumb() {
        return thumbURL;
    }
}
