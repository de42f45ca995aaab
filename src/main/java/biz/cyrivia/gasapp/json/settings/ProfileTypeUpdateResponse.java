/*
 * Wraps four integer profile flags and turns each into a boolean.
 */
package biz.cyrivia.gasapp.json.settings;

import biz.cyrivia.gasapp.json.BaseResponse;

public class ProfileTypeUpdateResponse extends BaseResponse {
    private ProfileTypeData data;

    public ProfileTypeData getData() {
        return data;
    }

    public class ProfileTypeData {
        private int isInstaller;
        private int isBreakdown;
        private int isMisc;
        private int isApprentice;

        /**
         * Each of these four getters is true only when its field equals exactly 1; 0, 2 or -1 all
         * give false.
         */
        public boolean getIsInstaller() {
            return isInstaller == 1;
        }

        public boolean getIsBreakdown() {
            return isBreakdown == 1;
        }

        public boolean getIsMisc() {
            return isMisc == 1;
        }

        public boolean getIsApprentice() {
            return isApprentice == 1;
        }
    }
}
