/*
 * Wraps a SubscriptionData payload describing the user's subscription: numeric type and premium
 * values, expiry and type strings, and several account flags. Integer flags are returned raw
 * except willRenew, which is turned into a boolean.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class SubscriptionDataResponse extends BaseResponse {
    private SubscriptionData data;

    public SubscriptionData getData() {
        return data;
    }

    public static class SubscriptionData {

        private int userType;
        private int premium;

        @SerializedName("subscribed_pham")
        private boolean subscribedPham;

        private String wolseleyAccount;

        private String expires;
        private String subscriptionType;
        private int isTrainingCentreUser;
        private int multiTeam;
        /**
         * Starts at 1, so willRenew() stays true unless a different value replaces it; 0 makes it
         * false.
         */
        private int willRenew = 1;
        private int hasQuickBooks;
        private boolean hasValidGasCard;
        private boolean wolseleyApplied;
        private String wolseleyRejected;

        public int getUserType() {
            return userType;
        }

        public int getPremium() {
            return premium;
        }

        /**
         * Returns the raw hasQuickBooks integer, not a boolean.
         */
        public int getQuickBooks() {
            return hasQuickBooks;
        }

        public String getExpires() {
            return expires;
        }

        public String getSubscriptionType() {
            return subscriptionType;
        }

        public int getIsTrainingCentreUser() {
            return isTrainingCentreUser;
        }

        /**
         * True only when willRenew is exactly 1.
         */
        public boolean willRenew() {
            return willRenew == 1;
        }

        public boolean isSubscribedPham() {
            return subscribedPham;
        }

        public boolean hasValidGasCard() {
            return hasValidGasCard;
        }

        public String getWolseleyAccount() {
            return wolseleyAccount;
        }

        public boolean getWolseleyApplied() {
            return wolseleyApplied;
        }

        public String getWolseleyRejected() {
            return wolseleyRejected;
        }

        public int getMultiTeam() {
            return multiTeam;
        }
    }

}
