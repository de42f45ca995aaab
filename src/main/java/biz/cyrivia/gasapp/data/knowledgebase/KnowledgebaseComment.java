/*
 * Carries one knowledge-base comment with author details, role flags and optional nested replies
 * and images, and lets it cross Android component boundaries as a Parcelable. Its only constructor
 * reads from a Parcel, so writeToParcel and that constructor define the wire format and must list
 * fields in the same order. The creation time is held both as the raw dateCreated string and as a
 * lazily parsed createdDate cache.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

import android.os.Parcel;
import android.os.Parcelable;

import biz.cyrivia.gasapp.helper.DateHelper;

import java.util.ArrayList;

public class KnowledgebaseComment implements Parcelable {

    private int id;
    private int own_comment;
    /**
     * -1 marks the value as not yet parsed; getCreatedDate fills it from dateCreated on first use.
     */
    private long createdDate = -1;
    private String dateCreated;
    private String body;
    private String givenName;
    private String familyName;
    private String profileImage;
    private String profileImageThumb;

    /**
     * Role and status flags are stored as ints. Most getters test for exactly 1, while getIsVIP
     * and isOwn_comment accept any positive value, so a stored 2 reads as VIP but not as
     * installer.
     */
    private int isResolution;
    private int isInstaller;
    private int isBreakdown;
    private int isMisc;
    private int isApprentice;
    private int isTrainingCentreUser;
    private int hasValidGasCard;
    private int isVIP;
    private boolean isPremium;
    private int userId;
    private int thanked;

    /**
     * Replies are themselves KnowledgebaseComment objects, so parcelling recurses through the
     * whole reply tree.
     */
    private ArrayList<KnowledgebaseComment> comments;
    private ArrayList<KnowledgebaseImage> images;

    protected KnowledgebaseComment(Parcel in) {
        id = in.readInt();
        createdDate = in.readLong();
        dateCreated = in.readString();
        body = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        profileImage = in.readString();
        profileImageThumb = in.readString();
        own_comment = in.readInt();
        isInstaller = in.readInt();
        isBreakdown = in.readInt();
        isMisc = in.readInt();
        isApprentice = in.readInt();
        isVIP = in.readInt();
        isTrainingCentreUser = in.readInt();
        hasValidGasCard = in.readInt();
        isResolution = in.readInt();
        isPremium = in.readByte() != 0;
        userId = in.readInt();
        thanked = in.readInt();

        // A leading 0x01 byte means a list follows and 0x00 means the list was null, so null and
        // empty lists come back as distinct values. The class loader lets readList find each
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

    public static final Creator<KnowledgebaseComment> CREATOR = new Creator<KnowledgebaseComment>() {
        @Override
        public KnowledgebaseComment createFromParcel(Parcel in) {
            return new KnowledgebaseComment(in);
        }

        @Override
        public KnowledgebaseComment[] newArray(int size) {
            return new KnowledgebaseComment[size];
        }
    };

    public int getId() {
        return id;
    }

    public boolean getIsVIP() {
        return isVIP > 0;
    }

    /**
     * Parses once and caches the result. If parsing yields 0 or less, the check fails again next
     * time and parsing repeats on every call. Because createdDate is also parcelled, a copy
     * restored from a Parcel skips reparsing.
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

    public boolean isOwn_comment() {
        return own_comment > 0;
    }

    public boolean getIsTrainingCentreUser(){
        return isTrainingCentreUser == 1;
    }

    public boolean getHasValidGasCard(){
        return hasValidGasCard == 1;
    }

    public boolean getIsResolution() { return isResolution == 1; }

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

    /**
     * Must mirror the Parcel constructor field for field: isPremium goes out as a single byte, and
     * each list is preceded by its presence byte.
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
        dest.writeInt(own_comment);
        dest.writeInt(isInstaller);
        dest.writeInt(isBreakdown);
        dest.writeInt(isMisc);
        dest.writeInt(isApprentice);
        dest.writeInt(isVIP);
        dest.writeInt(isTrainingCentreUser);
        dest.writeInt(hasValidGasCard);
        dest.writeInt(isResolution);
        dest.writeByte((byte) (isPremium ? 1 : 0));
        dest.writeInt(userId);
        dest.writeInt(thanked);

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

    @Override
    public int describeContents() {
        return 0;
    }

    public int getThanked() {
        return thanked;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public int getUserId() {
        return userId;
    }
}
