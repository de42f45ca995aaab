/*
 * Response whose data carries two integers, count and allowed; comparing the two is left to
 * callers.
 */
package biz.cyrivia.gasapp.json;

public class CheckAllowanceResponse extends BaseResponse {

    /**
     * Stays null if the response carries no data object.
     */
    private CheckAllowanceData data;

    public CheckAllowanceData getData() {
        return this.data;
    }

    public class CheckAllowanceData {
        private int count;
        private int allowed;

        public int getCount() {
            return this.count;
        }
        public int getAllowed() {
            return this.allowed;
        }

    }

}
