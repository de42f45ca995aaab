/*
 * Wraps a KarmaData payload of a massive deal id and its karmaCache count; data is public, so it
 * can be read directly as well as through getData.
 */
package biz.cyrivia.gasapp.json.massiveDeals;

import biz.cyrivia.gasapp.json.BaseResponse;

public class MassiveDealKarmaResponse extends BaseResponse {
    public KarmaData data;

    public KarmaData getData() {
        return data;
    }

    public static class KarmaData {
        private int massiveDealId;
        private int karmaCache;

        public int getMassiveDealId() {
            return massiveDealId;
        }

        public int getKarmaCache() {
            return karmaCache;
        }
    }
}
