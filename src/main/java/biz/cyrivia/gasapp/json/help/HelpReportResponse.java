/*
 * Models a help report reply whose nested data object holds the report's text fields and numeric
 * identifiers; getDescription offers a shortcut into that object.
 */
package biz.cyrivia.gasapp.json.help;

import biz.cyrivia.gasapp.json.BaseResponse;

public class HelpReportResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Returns null rather than throwing when the reply carried no data object, so callers need not
     * check getData first.
     */
    public String getDescription() {
        return (data != null) ? data.getDescription() : null;
    }

    public static class Data {
        private String description, device, platform, type, name, OSVersion, appVersion, notes, submitted, email;
        private int id, userId, resolved;

        public String getDescription() {
            return description;
        }

        /**
         * Exposes the numeric id as text; an unset id yields "0", because String.valueOf prints
         * the int default.
         */
        public String getId() {
            return String.valueOf(id);
        }

        public String getPlatform() {
            return platform;
        }

        public int getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDevice() {
            return device;
        }

        public String getOSVersion() {
            return OSVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getNotes() {
            return notes;
        }

        public String getSubmitted() {
            return submitted;
        }

        /**
         * Returned as the raw int, not a boolean; callers must interpret its values themselves.
         */
        public int getResolved() {
            return resolved;
        }

        public String getEmail() {
            return email;
        }
    }
}
