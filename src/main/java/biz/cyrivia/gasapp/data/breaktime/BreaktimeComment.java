/*
 * Models one comment in a Breaktime thread: author name and profile images, a set of role flags,
 * an ownership flag, and optional nested replies and images, all carried as a Parcel. The created
 * time is parsed from the server string only on the first getCreatedDate() call and cached in
 * createdDate, which writeToParcel then passes along. The role flags arrive as ints and the
 * getters turn them into booleans: isVIP and own_comment count any positive value, while the other
 * flags count only exactly 1. Each nested list is written after a presence byte, so a null list is
 * still null after it is rebuilt.
 */
package biz.cyrivia.gasapp.data.breaktime;

import android.os.Parcel;
import android.os.Parcelable;

import biz.cyrivia.gasapp.helper.DateHelper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BreaktimeComment implements Parcelable {
    private int id;
    /**
     * -1 marks "not parsed yet"; any value of 0 or below makes getCreatedDate() parse dateCreated
     * again.
     */
    private long createdDate = -1;
    private String dateCreated;
    private String body;
    private String givenName;
    private String familyName;
    private String profileImage;
    private String profileImageThumb;
    /**
     * Gson maps the JSON key "own_comment" to this field; the other fields rely on Gson matching
     * their field names.
     */
    @SerializedName("own_comment")
    private int own_comment;
    private int userType;
    private boolean isPremium;
    private int isInstaller;
    private int isBreakdown;
    private int isMisc;
    private int isApprentice;
    private int isVIP;
    private int isTrainingCentreUser;
    private int hasValidGasCard;
    private int userId;

    /**
     * Replies use this same class, so parceling and unparceling recurse through CREATOR for each
     * nested comment.
     */
    private ArrayList<BreaktimeComment> comments;
    private ArrayList<BreaktimeImage> images;


    protected BreaktimeComment(Parcel in) {
        id = in.readInt();
        createdDate = in.readLong();
        dateCreated = in.readString();
        body = in.readString();
        givenName = in.readString();
        familyName = in.readString();
        profileImage = in.readString();
        profileImageThumb = in.readString();
        own_comment = in.readInt();
        userType = in.readInt();
        isInstaller = in.readInt();
        isBreakdown = in.readInt();
        isMisc = in.readInt();
        isApprentice = in.readInt();
        isVIP = in.readInt();
        isTrainingCentreUser = in.readInt();
        hasValidGasCard = in.readInt();
        isPremium = in.readInt() != 0;
        userId = in.readInt();

        // A leading byte of 0x01 means a list follows; any other byte leaves the list null. This
        // mirrors the markers written at the end of writeToParcel.
        if (in.readByte() == 0x01) {
            comments = new ArrayList<>();
            // The class loader is passed so readList can find BreaktimeComment's CREATOR for each
            // element.
            in.readList(comments, BreaktimeComment.class.getClassLoader());
        } else {
            comments = null;
        }

        if (in.readByte() == 0x01) {
            images = new ArrayList<>();
            in.readList(images, BreaktimeImage.class.getClassLoader());
        } else {
            images = null;
        }
    }

    public static final Creator<BreaktimeComment> CREATOR = new Creator<BreaktimeComment>() {
        @Override
        public BreaktimeComment createFromParcel(Parcel in) {
            return new BreaktimeComment(in);
        }

        @Override
        public BreaktimeComment[] newArray(int size) {
            return new BreaktimeComment[size];
        }
    };

    public int getId() {
        return id;
    }

    public long getCreatedDate() {
        // The first call parses the server string and stores the result, and later calls return
        // the cached millis. If parsing yields 0 or less, each call parses again.
        if (createdDate <= 0) {
            createdDate = DateHelper.parseServerDate(dateCreated);
        }

        return createdDate;
    }

    public boolean getIsVIP() {
        // Any positive value counts as VIP, so 2 gives true, unlike the == 1 checks used for the
        // role flags.
        return isVIP > 0;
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
        // Any positive value means the comment belongs to the current viewer.
        return own_comment > 0;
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

    public boolean getIsInstaller() {
        // Only an exact 1 is true; 2 or -1 give false.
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

    public boolean getIsTrainingCentreUser() {
        return isTrainingCentreUser == 1;
    }

    public boolean getHasValidGasCard() {
        return hasValidGasCard == 1;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The cached value is written, so a date parsed before parceling reaches the receiver
        // without another parse. If no parse has happened yet, -1 is written.
        dest.writeLong(createdDate);
        dest.writeString(dateCreated);
        dest.writeString(body);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(profileImage);
        dest.writeString(profileImageThumb);
        dest.writeInt(own_comment);
        dest.writeInt(userType);
        dest.writeInt(isInstaller);
        dest.writeInt(isBreakdown);
        dest.writeInt(isMisc);
        dest.writeInt(isApprentice);
        dest.writeInt(isVIP);
        dest.writeInt(isTrainingCentreUser);
        dest.writeInt(hasValidGasCard);
        dest.writeByte((byte) (isPremium ? 1 : 0));
        dest.writeInt(userId);

        // The presence byte lets a null list and an empty list travel as different states.
        if (comments == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(comments);
        }

        if (images == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(images);
        }
    }

    public int getUserId() {
        return userId;
    }
}
