/*
 * Serializable review record whose submission time is parsed from the server date string on first
 * request and then cached.
 */
package biz.cyrivia.gasapp.data.reviews;

import biz.cyrivia.gasapp.helper.DateHelper;

import java.io.Serializable;

public class Review implements Serializable {
    private int id;
    private String title;
    private String body;
    private String image;
    private String dateSubmitted;
    /**
     * -1 marks the value as not yet parsed; getSubmittedDate fills it on its first call.
     */
    private long submittedDate = -1;
    private int rating;

    public Review(){}

    public int getId() {
        return id;
    }

    /**
     * Parses again on every call while the stored value is zero or less. A parse result of zero or
     * less is therefore recomputed each time rather than cached.
     */
    public long getSubmittedDate(){
        if (submittedDate <= 0) {
            submittedDate = DateHelper.parseServerDate(dateSubmitted);
        }
        return submittedDate;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }

    public int getRating(){
        return rating;
    }
}
