/*
 * Holds one person's identity for lists and for passing between screens. An instance is either
 * built directly from its four values or rebuilt from a Parcel through CREATOR.
 */
package biz.cyrivia.gasapp.data.team;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a team, or an engineer of the calendar's team: user id, name, email and profile
 * picture. Field order in the Parcel constructor and in writeToParcel must stay identical.
 */
public class TeamMember implements Parcelable {

    private int userId;
    /**
     * A null picture or email survives the Parcel round trip, because writeString and readString
     * carry null.
     */
    private String profilePictureUri;
    private String email;
    private String name;

    /**
     * Argument order is userId, picture, email, name, which is also the order used in the Parcel.
     */
    public TeamMember(int userId, String profilePictureUri, String email, String name) {
        this.userId = userId;
        this.profilePictureUri = profilePictureUri;
        this.email = email;
        this.name = name;
    }

    protected TeamMember(Parcel in) {
        userId = in.readInt();
        profilePictureUri = in.readString();
        email = in.readString();
        name = in.readString();
    }

    public int getUserId() {
        return userId;
    }

    public String getProfilePictureUri() {
        return profilePictureUri;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(profilePictureUri);
        dest.writeString(email);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Must stay a public static field named CREATOR so Android can rebuild TeamMember values from
     * a Parcel.
     */
    public static final Creator<TeamMember> CREATOR = new Creator<TeamMember>() {
        @Override
        public TeamMember createFromParcel(Parcel in) {
            return new TeamMember(in);
        }

        @Override
        public TeamMember[] newArray(int size) {
            return new TeamMember[size];
        }
    };
}
