/*
 * Holds a user's public profile: name, picture reference, premium status, and the join and premium
 * dates, which are kept as raw strings and not parsed here.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

public class UserProfile {

    private String dateJoined;
    private String datePremium;
    private String profilePictureUri;
    private String givenName;
    private String familyName;
    private boolean isPremium;
    private int id;

    public int getId() {
        return id;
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

    public String getProfilePictureUri() {
        return profilePictureUri;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public String getDatePremium() {
        return datePremium;
    }
}
