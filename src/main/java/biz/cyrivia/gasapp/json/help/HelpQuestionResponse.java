/*
 * Wraps the answer to one help question: success and error come from BaseResponse, and data holds
 * the answer.
 */
package biz.cyrivia.gasapp.json.help;

import biz.cyrivia.gasapp.json.BaseResponse;

/**
 * One help question: the answer as HTML, and whether the app asking is the latest version.
 */
public class HelpQuestionResponse extends BaseResponse {
    /**
     * Null when the reply has no data, for example on a failure.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String html;
        /**
         * Defaults to false when the reply leaves it out.
         */
        private boolean isLatestVersion;

        public String getHtml() {
            return html;
        }

        public boolean getIsLatestVersion() {
            return isLatestVersion;
        }
    }
}
