/*
 * Carries a list of Review objects in data; getData returns that list directly.
 */
package biz.cyrivia.gasapp.json.reviews;

import biz.cyrivia.gasapp.data.reviews.Review;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class ReviewsListResponse extends BaseResponse {
    private ArrayList<Review> data;

    public ArrayList<Review> getData() {
        return data;
    }
}
