/*
 * Models one Breaktime feed post. It holds author details and role flags, like and comment counts,
 * viewer state (liked, subscribed, premium), optional review-style fields (rating, location,
 * appliance), inline-video metadata, and nested comments, images and a single PostImage. The
 * protected constructor reads fields in exactly the order writeToParcel writes them. Nested lists
 * go through writeTypedList and createTypedArrayList using each element class's CREATOR. The
 * created time is parsed lazily from dateCreated and cached, as in BreaktimeComment. likeCount,
 * liked, subscribed, isPremium and userType are the only fields with setters.
 */
package biz.cyrivia.gasapp.data.breaktime;

import android.os.Parcel;
import android.os.Parcelable;

import biz.cyrivia.gasapp.data.horrorshow.PostImage;
import biz.cyrivia.gasapp.helper.DateHelper;

import java.util.ArrayList;

public class BreaktimePost implements Parcelable {
    private int id;
    /**
     * -1 means the server date has not been parsed yet; getCreatedDate() treats any value of 0 or
     * below as unparsed.
     */
    private long createdDate = -1;
    private String dateCreated;
    private String body;
    private String givenName;
    private String familyName;
    private String profileImage;
    private String profileImageThumb;
    private int userType = 0;
    /**
     * A single image object, held apart from the images list and parceled on its own with
     * writeParcelable.
     */
    private PostImage image;
    private int commentCount;
    private int likeCount;
    private boolean liked;

    private String type;
    private String rating;
    private String description;
    private String userRating;
    private String location;
    private String title;
    private String applianceType;
    private String applianceBrand;
    private String applianceName;
    private String pdfID;
    private String videoId;
    private String thumbnailUrl;
    private String publicFullPath;

    private boolean subscribed;
    private boolean isPremium;
    private int own_post;
    private int userId;
    /**
     * Defaults to 0 and is returned as a raw int; this class does not interpret it.
     */
    private int autoplay = 0;
    private String video_description;
    private String video_title;
    private String thumbBigFull;
    private String broadcaster;
    private int duration;
    private String youtube_url;
    private String start_date;
    private String thumbBig;
    private String thumbSmall;

    private int isInstaller;
    private int isBreakdown;
    private int isMisc;
    private int isApprentice;
    private int isTrainingCentreUser;
    private int hasValidGasCard;
    private int isVIP;

    /**
     * One possible value of the type field; comparisons against it are left to callers.
     */
    public static final String POST_TYPE_INLINE_VIDEO = "INLINE_VIDEO";

    private ArrayList<BreaktimeComment> comments;
    private ArrayList<BreaktimeImage> images;

    protected BreaktimePost(Parcel in) {
        id = in.readInt();
        createdDate = in.readLong();
        dateCreated = in.readString();
        body = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        profileImage = in.readString();
        profileImageThumb = in.readString();
        userType = in.readInt();
        commentCount = in.readInt();
        likeCount = in.readInt();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        liked = in.readByte() != 0;
        subscribed = in.readByte() != 0;
        own_post = in.readInt();
        isPremium = in.readByte() != 0;
        // This flag order differs from the field declarations (isTrainingCentreUser before isVIP
        // before hasValidGasCard) and must match writeToParcel.
        isInstaller = in.readInt();
        isBreakdown = in.readInt();
        isMisc = in.readInt();
        isApprentice = in.readInt();
        isTrainingCentreUser = in.readInt();
        isVIP = in.readInt();
        hasValidGasCard = in.readInt();

        type = in.readString();
        rating = in.readString();
        description = in.readString();
        userRating = in.readString();
        location = in.readString();
        title = in.readString();
        applianceType = in.readString();
        applianceBrand = in.readString();
        applianceName = in.readString();
        pdfID = in.readString();

        userId = in.readInt();
        videoId = in.readString();
        thumbnailUrl = in.readString();
        video_description = in.readString();
        video_title = in.readString();
        thumbBigFull = in.readString();
        broadcaster = in.readString();
        duration = in.readInt();
        youtube_url = in.readString();
        start_date = in.readString();
        thumbBig = in.readString();
        thumbSmall = in.readString();

        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // list stays null after a round trip.
        comments = in.createTypedArrayList(BreaktimeComment.CREATOR);
        images = in.createTypedArrayList(BreaktimeImage.CREATOR);
        // The PostImage class loader lets readParcelable find the class whose name writeParcelable
        // recorded. A null image round-trips as null.
        image = in.readParcelable(PostImage.class.getClassLoader());

        // These two fields are read last because writeToParcel writes them after the nested
        // objects.
        publicFullPath = in.readString();
        autoplay = in.readInt();

    }

    public static final Creator<BreaktimePost> CREATOR = new Creator<BreaktimePost>() {
        @Override
        public BreaktimePost createFromParcel(Parcel in) {
            return new BreaktimePost(in);
        }

        @Override
        public BreaktimePost[] newArray(int size) {
            return new BreaktimePost[size];
        }
    };

    public int getId() {
        return id;
    }

    public long getCreatedDate() {
        // The first call parses dateCreated and stores the millis, and later calls return the
        // stored value. A result of 0 or less is reparsed on each call.
        if (createdDate <= 0) {
            createdDate = DateHelper.parseServerDate(dateCreated);
        }

        return createdDate;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getBody() {
        return body;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileImageThumb() {
        return profileImageThumb;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Together with setLiked, this lets a caller change the like state in place without refetching
     * the post.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getType() {
        return type;
    }

    public String getRating() {
        return rating;
    }

    public String getUserRating() {
        return userRating;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getapplianceType() {
        return applianceType;
    }

    public String getapplianceBrand() {
        return applianceBrand;
    }

    public String getapplianceName() {
        return applianceName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isOwn_post() {
        // Any positive value marks the post as the viewer's own.
        return own_post > 0;
    }

    public String getVideoDescription() {
        return video_description;
    }

    public String getVideoTitle() {
        return video_title;
    }

    public String getVideoThumb() {
        // Returns thumbBigFull, not thumbnailUrl or thumbBig.
        return thumbBigFull;
    }

    public String getVideoBroadcaster() {
        return broadcaster;
    }

    public int getVideoDuration() {
        return duration;
    }

    public String getVideoYoutubeURL() {
        return youtube_url;
    }

    public String getVideothumbBig() {
        // Returns thumbBig, the field that sits between thumbBigFull and thumbSmall.
        return thumbBig;
    }

    public String getVideoStartDate() {
        return start_date;
    }

    public String getVideoThumbSmall() {
        return thumbSmall;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ArrayList<BreaktimeComment> getComments() {
        return comments;
    }

    public ArrayList<BreaktimeImage> getImages() {
        return images;
    }

    public PostImage getImage() {
        return image;
    }

    public boolean getIsInstaller() {
        return isInstaller == 1;
    }

    public boolean getIsBreakdown() {
        return isBreakdown == 1;
    }

    public boolean getIsMisc() {
        return isMisc == 1;
    }

    public boolean getIsApprentice() {
        return isApprentice == 1;
    }

    public boolean getIsVIP() {
        // Any positive value counts as VIP, while the other role getters require exactly 1.
        return isVIP > 0;
    }

    public boolean getIsTrainingCentreUser() {
        return isTrainingCentreUser == 1;
    }

    public boolean getHasValidGasCard() {
        return hasValidGasCard == 1;
    }

    public int getUserId() {
        return userId;
    }

    public String getPublicFullPath() {
        return publicFullPath;
    }

    public int getAutoplay() {
        return autoplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Writes the cached millis, or -1 if the date has not been parsed, so a receiver may skip
        // parsing.
        dest.writeLong(createdDate);
        dest.writeString(dateCreated);
        dest.writeString(body);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(profileImage);
        dest.writeString(profileImageThumb);
        dest.writeInt(userType);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeInt(own_post);
        dest.writeByte((byte) (isPremium ? 1 : 0));
        dest.writeInt(isInstaller);
        dest.writeInt(isBreakdown);
        dest.writeInt(isMisc);
        dest.writeInt(isApprentice);
        dest.writeInt(isTrainingCentreUser);
        dest.writeInt(isVIP);
        dest.writeInt(hasValidGasCard);

        dest.writeString(type);
        dest.writeString(rating);
        dest.writeString(description);
        dest.writeString(userRating);
        dest.writeString(location);
        dest.writeString(title);
        dest.writeString(applianceType);
        dest.writeString(applianceBrand);
        dest.writeString(applianceName);
        dest.writeString(pdfID);

        dest.writeInt(userId);
        dest.writeString(videoId);
        dest.writeString(thumbnailUrl);
        dest.writeString(video_description);
        dest.writeString(video_title);
        dest.writeString(thumbBigFull);
        dest.writeString(broadcaster);
        dest.writeInt(duration);
        dest.writeString(youtube_url);
        dest.writeString(start_date);
        dest.writeString(thumbBig);
        dest.writeString(thumbSmall);

        // Typed lists write a count and then each element through its own writeToParcel. A null
        // list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(comments);
        dest.writeTypedList(images);
        dest.writeParcelable(image, flags);

        dest.writeString(publicFullPath);
        dest.writeInt(autoplay);
    }
}
