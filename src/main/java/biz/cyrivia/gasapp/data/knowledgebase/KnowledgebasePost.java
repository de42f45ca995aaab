/*
 * Carries one knowledge-base post: its title and body, author details and role flags, appliance
 * details, like and comment state, and optional lists of comments and images. It is Parcelable so
 * a post can be handed between Android components. The Parcel constructor is its only constructor,
 * so writeToParcel and that constructor together fix the field order. Setters exist for title,
 * like state, subscription, appliance details and pdfID; the remaining fields have only getters.
 * createdDate caches a parsed form of dateCreated.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

import android.os.Parcel;
import android.os.Parcelable;

import biz.cyrivia.gasapp.helper.DateHelper;

import java.util.ArrayList;

public class KnowledgebasePost implements Parcelable {

    private int id;
    private String title;
    /**
     * -1 means unparsed; getCreatedDate replaces it from dateCreated on demand.
     */
    private long createdDate = -1;
    private String dateCreated;
    private String body;
    private String givenName;
    private String familyName;
    private String profileImage;
    private String profileImageThumb;
    private boolean subscribed;
    private int own_post;
    /**
     * commentCount and likeCount are stored counts, independent of the size of the comments list.
     * setLikeCount does not change liked, so a caller toggling a like updates both.
     */
    private int commentCount;
    private int likeCount;
    private boolean liked;
    private String applianceType;
    private String applianceBrand;
    private String applianceName;
    private String pdfID;

    private ArrayList<KnowledgebaseComment> comments;
    private ArrayList<KnowledgebaseImage> images;

    /**
     * Role flags are stored as ints. The getters below require exactly 1, but getIsVIP and
     * isOwn_post treat any positive value as true.
     */
    private int isInstaller;
    private int isBreakdown;
    private int isMisc;
    private int isApprentice;
    private int isTrainingCentreUser;
    private int hasValidGasCard;
    private int isVIP;
    /**
     * getResolution returns this raw int with no boolean conversion.
     */
    private int resolution;
    private boolean isPremium;

    public int getUserId() {
        return userId;
    }

    private int userId;

    protected KnowledgebasePost(Parcel in) {
        id = in.readInt();
        createdDate = in.readLong();
        dateCreated = in.readString();
        body = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        profileImage = in.readString();
        profileImageThumb = in.readString();
        applianceType = in.readString();
        applianceBrand = in.readString();
        applianceName = in.readString();
        pdfID = in.readString();
        title = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        // liked and isPremium travel as single bytes, and any nonzero byte is read back as true.
        liked = in.readByte() != 0;
        own_post = in.readInt();
        isInstaller = in.readInt();
        isBreakdown = in.readInt();
        isMisc = in.readInt();
        isApprentice = in.readInt();
        isVIP = in.readInt();
        isTrainingCentreUser = in.readInt();
        hasValidGasCard = in.readInt();
        resolution = in.readInt();
        userId = in.readInt();
        isPremium = in.readByte() != 0;

        // A presence byte comes before each list: 0x01 means a list follows and 0x00 restores
        // null, keeping null distinct from empty. The class loader lets readList reach each
        // element's CREATOR.
        if (in.readByte() == 0x01) {
            comments = new ArrayList<>();
            in.readList(comments, KnowledgebaseComment.class.getClassLoader());
        } else {
            comments = null;
        }

        if (in.readByte() == 0x01) {
            images = new ArrayList<>();
            in.readList(images, KnowledgebaseImage.class.getClassLoader());
        } else {
            images = null;
        }
    }

    public static final Creator<KnowledgebasePost> CREATOR = new Creator<KnowledgebasePost>() {
        @Override
        public KnowledgebasePost createFromParcel(Parcel in) {
            return new KnowledgebasePost(in);
        }

        @Override
        public KnowledgebasePost[] newArray(int size) {
            return new KnowledgebasePost[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public boolean getIsVIP() {
        return isVIP > 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    /**
     * Parses dateCreated once and caches a positive result; a result of 0 or less leaves the cache
     * unset, so the next call parses again.
     */
    public long getCreatedDate() {

        if (createdDate <= 0) {
            createdDate = DateHelper.parseServerDate(dateCreated);
        }

        return createdDate;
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

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isOwn_post() {
        return own_post > 0;
    }

    public String getApplianceName() {
        return applianceName;
    }

    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
    }

    public String getApplianceBrand() {
        return applianceBrand;
    }

    public void setApplianceBrand(String applianceBrand) {
        this.applianceBrand = applianceBrand;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public String getPdfID() {
        return pdfID;
    }

    public void setPdfID(String pdfID) {
        this.pdfID = pdfID;
    }

    /**
     * Returns the stored list itself, which is null when none was parcelled; adding to it changes
     * this post.
     */
    public ArrayList<KnowledgebaseComment> getComments() {
        return comments;
    }

    public ArrayList<KnowledgebaseImage> getImages() {
        return images;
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

    public boolean getIsTrainingCentreUser() { return isTrainingCentreUser == 1; }

    public boolean getHasValidGasCard() { return hasValidGasCard == 1; }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public int getResolution() {
        return resolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the Parcel constructor's order. A new field must go in at the same position on
     * both sides, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(createdDate);
        dest.writeString(dateCreated);
        dest.writeString(body);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(profileImage);
        dest.writeString(profileImageThumb);
        dest.writeString(applianceType);
        dest.writeString(applianceBrand);
        dest.writeString(applianceName);
        dest.writeString(pdfID);
        dest.writeString(title);
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(own_post);
        dest.writeInt(isInstaller);
        dest.writeInt(isBreakdown);
        dest.writeInt(isMisc);
        dest.writeInt(isApprentice);
        dest.writeInt(isVIP);
        dest.writeInt(isTrainingCentreUser);
        dest.writeInt(hasValidGasCard);
        dest.writeInt(resolution);
        dest.writeInt(userId);
        dest.writeByte((byte) (isPremium ? 1 : 0));

        if (comments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(comments);
        }

        if (images == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(images);
        }
    }

    public boolean isPremium() {
        return isPremium;
    }
}
