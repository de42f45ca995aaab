/*
 * Carries one user account's details and moves them between Android components as a Parcelable:
 * email, names, join and expiry strings, role and status flags stored as ints, notes, and profile
 * picture paths. The protected Parcel constructor reads the eighteen fields in the same order
 * writeToParcel writes them. A field added to one must therefore be added to the other at the same
 * position. There are no setters, so values are fixed once created.
 */
package biz.cyrivia.gasapp.data.team;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model to return details of the user added to a team
 */
public class TeamUserAdded implements Parcelable{

    private int id;
    private String email;
    private int isTrainingCentreUser;
    private String givenName;
    private String familyName;
    private String dateJoined;
    /**
     * -1 until a value is supplied; nothing in this class derives it from dateJoined, so it is
     * independent of that string.
     */
    private long joinDate = -1;

    private int lifetimeMember;

    private int suspended;
    /**
     * Defaults to 1 rather than 0, so an instance where this is never set reads as 1. The Parcel
     * constructor overwrites it with whatever was written.
     */
    private int emailVerified = 1;
    private String notes;
    private String profilePictureUri;
    private String profilePictureThumbUri;

    private String expires;

    private int isInstaller;

    private int isBreakdown;

    private int isMisc;

    private int isApprentice;

    /**
     * joinDate is the only long and is read with readLong to match writeLong. Reading it with
     * readInt would shift every later field.
     */
    protected TeamUserAdded(Parcel in) {
        id = in.readInt();
        email = in.readString();
        isTrainingCentreUser = in.readInt();
        givenName = in.readString();
        familyName = in.readString();
        dateJoined = in.readString();
        joinDate = in.readLong();
        lifetimeMember = in.readInt();
        suspended = in.readInt();
        emailVerified = in.readInt();
        notes = in.readString();
        profilePictureUri = in.readString();
        profilePictureThumbUri = in.readString();
        expires = in.readString();
        isInstaller = in.readInt();
        isBreakdown = in.readInt();
        isMisc = in.readInt();
        isApprentice = in.readInt();
    }

    /**
     * Must write fields in the same sequence the Parcel constructor reads them, from id through
     * isApprentice.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(email);
        dest.writeInt(isTrainingCentreUser);
        dest.writeString(givenName);
        dest.writeString(familyName);
        dest.writeString(dateJoined);
        dest.writeLong(joinDate);
        dest.writeInt(lifetimeMember);
        dest.writeInt(suspended);
        dest.writeInt(emailVerified);
        dest.writeString(notes);
        dest.writeString(profilePictureUri);
        dest.writeString(profilePictureThumbUri);
        dest.writeString(expires);
        dest.writeInt(isInstaller);
        dest.writeInt(isBreakdown);
        dest.writeInt(isMisc);
        dest.writeInt(isApprentice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; the Android framework calls it to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<TeamUserAdded> CREATOR = new Creator<TeamUserAdded>() {
        @Override
        public TeamUserAdded createFromParcel(Parcel in) {
            return new TeamUserAdded(in);
        }

        @Override
        public TeamUserAdded[] newArray(int size) {
            return new TeamUserAdded[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public int getIsTrainingCentreUser() {
        return isTrainingCentreUser;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDateJoined() {
        return dateJoined;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public int getLifetimeMember() {
        return lifetimeMember;
    }

    public int getSuspended() {
        return suspended;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public String getNotes() {
        return notes;
    }

    public String getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getProfilePictureThumbUri() {
        return profilePictureThumbUri;
    }

    public String getExpires() {
        return expires;
    }

    public int getIsInstaller() {
        return isInstaller;
    }

    public int getIsBreakdown() {
        return isBreakdown;
    }

    public int getIsMisc() {
        return isMisc;
    }

    public int getIsApprentice() {
        return isApprentice;
    }
}
