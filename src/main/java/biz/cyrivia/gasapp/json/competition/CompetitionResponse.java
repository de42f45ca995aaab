/*
 * Pairs a competition with the id of the answer the user gave.
 */
package biz.cyrivia.gasapp.json.competition;

import biz.cyrivia.gasapp.data.competition.Competition;
import biz.cyrivia.gasapp.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CompetitionResponse extends BaseResponse {

    public static class Data {
        private Competition competition;

        /**
         * Maps the JSON key "userAnswer" onto this field, so renaming the field leaves the mapping
         * unchanged.
         */
        @SerializedName("userAnswer")
        private int userAnswerId;

        public Data() {
        }

        public Competition getCompetition() {
            return competition;
        }

        public int getUserAnswerId() {
            return userAnswerId;
        }
    }

    private Data data;

    public CompetitionResponse() {
    }

    /**
     * Null when the response had no data object, so check it before calling getCompetition.
     */
    public Data getData() {
        return data;
    }
}
