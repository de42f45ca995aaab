/*
 * Carries one post as received: author name and profile images, location, description, average and
 * user ratings, an attached PostImage and like state. Fields are fixed by the constructor except
 * likes and userLiked, whose setters let the like state change on the object. getSubmittedDate
 * turns the dateSubmitted text into a long through DateHelper on first use and keeps the result.
 * The class is Serializable, and its PostImage field is Serializable too.
 */
package biz.cyrivia.gasapp.data.horrorshow;

import biz.cyrivia.gasapp.helper.DateHelper;

import java.io.Serializable;

public class HorrorShowPost implements Serializable {

    private int id;
    private String dateSubmitted;
    /**
     * Cached parse of dateSubmitted; 0 until getSubmittedDate first runs.
     */
    private long submittedDate;
    private String location;
    private String description;
    private String givenName;
    private String familyName;
    private String profileImage;
    private String profileImageThumb;
    private double rating;
    private double userRating;

    private PostImage image;

    private int likes;
    private boolean userLiked;


    public int getId() {
        return this.id;
    }


    public String getDateSubmitted() {
        return this.dateSubmitted;
    }

    public long getSubmittedDate() {
        // Parses only while the cached value is 0 or negative. A parse result of 0 or less is
        // therefore not kept, and the parse runs again on the next call.
        if(submittedDate<=0) {
            submittedDate = DateHelper.parseServerDate(this.dateSubmitted);
        }
        return submittedDate;
    }

    public String getLocation() {
        return this.location;
    }

    public String getDescription() {
        return this.description;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public String getProfileImageThumb() {
        return profileImageThumb;
    }

    public double getRating() {
        return this.rating;
    }

    public double getUserRating() {
        return this.userRating;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public PostImage getImage() {
        return this.image;
    }

    /**
     * likes and userLiked are not taken here, so they start at 0 and false.
     */
    public HorrorShowPost(int id, String dateSubmitted, String location, String description, String givenName, String familyName, String profileImage, String profileImageThumb, double rating, double userRating, PostImage image) {
        this.id = id;
        this.dateSubmitted = dateSubmitted;
        this.location = location;
        this.description = description;
        this.givenName = givenName;
        this.familyName = familyName;
        this.profileImage = profileImage;
        this.profileImageThumb = profileImageThumb;
        this.rating = rating;
        this.userRating = userRating;
        this.image = image;
    }

}
