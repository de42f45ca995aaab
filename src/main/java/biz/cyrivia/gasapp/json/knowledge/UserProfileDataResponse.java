/*
 * Gathers a user's profile and four per-area data blocks (break time, fault finder, horror and
 * talent) into one nested object read through getData.
 */
package biz.cyrivia.gasapp.json.knowledge;

import biz.cyrivia.gasapp.data.knowledgebase.UserProfile;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileBreaktimeData;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileFaultFinderData;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileHorrorData;
import biz.cyrivia.gasapp.data.knowledgebase.UserProfileTalentData;
import biz.cyrivia.gasapp.json.BaseResponse;

public class UserProfileDataResponse extends BaseResponse {
    /**
     * Because this class is not static, its instances carry a reference to their enclosing
     * response; each getter returns its field unchanged, or null if unset.
     */
    public class UserProfileData {
        private UserProfile user;
        private UserProfileBreaktimeData breakTime;
        private UserProfileFaultFinderData faultFinder;
        private UserProfileHorrorData horror;
        private UserProfileTalentData talent;

        public UserProfile getUser() {
            return user;
        }

        public UserProfileBreaktimeData getBreakTime() {
            return breakTime;
        }

        public UserProfileFaultFinderData getFaultFinder() {
            return faultFinder;
        }

        public UserProfileHorrorData getHorror() {
            return horror;
        }

        public UserProfileTalentData getTalent() {
            return talent;
        }
    }

    /**
     * Single entry point for all profile sections; callers must null-check it before reading any
     * block.
     */
    private UserProfileData data;

    public UserProfileData getData() {
        return data;
    }
}
