/*
 * Team record with Gson's SerializedName annotations mapping two fields to JSON keys that differ
 * from their names. It is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, including the three TeamMember
 * arrays, which rely on TeamMember's own CREATOR. Only showInvoices has a setter; everything else
 * is read-only after creation.
 */
package biz.cyrivia.gasapp.data.team;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Team implements Parcelable {

    private int id;

    @SerializedName("team_name")
    private String teamName;

    @SerializedName("team_leaderID")
    private int teamLeaderId;

    private String ownerName;
    private String profilePictureUri;
    private int isOwner;
    private int maxMembers;
    private boolean isLeaderPremium;
    private int showInvoices;

    /**
     * Members, invited members and declined members are kept as separate arrays, and the getters
     * return them by reference.
     */
    private TeamMember[] members;
    private TeamMember[] membersInvited;
    private TeamMember[] membersDeclined;


    /**
     * Reads in the exact order writeToParcel writes; a mismatch would shift every later value.
     */
    protected Team(Parcel in) {
        id = in.readInt();
        teamName = in.readString();
        teamLeaderId = in.readInt();
        ownerName = in.readString();
        profilePictureUri = in.readString();
        isOwner = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false; any other value read back
        // becomes false.
        isLeaderPremium = in.readInt() == 1;
        maxMembers = in.readInt();
        showInvoices = in.readInt();
        // createTypedArray returns null where a null array was written, so any of the three arrays
        // can come back null.
        members = in.createTypedArray(TeamMember.CREATOR);
        membersInvited = in.createTypedArray(TeamMember.CREATOR);
        membersDeclined = in.createTypedArray(TeamMember.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getTeamLeaderId() {
        return teamLeaderId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getProfilePictureUri() {
        return profilePictureUri;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public boolean getIsLeaderPremium() {
        return isLeaderPremium;
    }

    public int getShowInvoices() {
        return showInvoices;
    }

    public void setShowInvoices(int showInvoices) {
        this.showInvoices = showInvoices;
    }

    public TeamMember[] getMembers() {
        return members;
    }

    public TeamMember[] getMembersInvited() {
        return membersInvited;
    }

    public TeamMember[] getMembersDeclined() {
        return membersDeclined;
    }


    /**
     * Order is id, name, leader id, owner name, picture, owner flag, premium flag, max members,
     * invoices flag, then the three arrays; the Parcel constructor must match it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(teamName);
        dest.writeInt(teamLeaderId);
        dest.writeString(ownerName);
        dest.writeString(profilePictureUri);
        dest.writeInt(isOwner);
        dest.writeInt(isLeaderPremium ? 1 : 0);
        dest.writeInt(maxMembers);
        dest.writeInt(showInvoices);
        dest.writeTypedArray(members, flags);
        dest.writeTypedArray(membersInvited, flags);
        dest.writeTypedArray(membersDeclined, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; the Android framework calls it to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
