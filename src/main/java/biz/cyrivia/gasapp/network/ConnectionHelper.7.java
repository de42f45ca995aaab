package biz.cyrivia.gasapp.network;

import android.os.Build;
import android.util.Log;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.CheckAllowanceResponse;
import biz.cyrivia.gasapp.json.PHAM.PHAMResponse;
import biz.cyrivia.gasapp.json.competition.CompetitionResponse;
import biz.cyrivia.gasapp.json.contacts.ContactsListResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowListResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowPostUploadResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowRatingResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseEditPostOrCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;
import biz.cyrivia.gasapp.json.livelounge.WeLiveResponse;
import biz.cyrivia.gasapp.json.newsroom.NewsRoomItemResponse;
import biz.cyrivia.gasapp.json.recruitment.EssentialListResponse;
import biz.cyrivia.gasapp.json.recruitment.RecruitmentListResponse;
import biz.cyrivia.gasapp.json.settings.PasswordResetResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionRemainingResponse;
import biz.cyrivia.gasapp.json.terms.TermsResponse;
import com.google.gson.Gson;
import java.io.IOException;
import java.util.ArrayList;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each call posts a multipart form (or no body) to a fixed endpoint and parses the JSON reply with
 * Gson. A null return covers every failure alike: no response, an unreadable body or unparseable
 * JSON. Callers cannot tell these apart.
 */
public class ConnectionHelper {

    /**
     * One Gson instance is shared by every call. Gson holds no per-call state, so it can be reused
     * across threads.
     */
    private final Gson gson = new Gson();


    // A single form field; for TYPE_FILE the value is a file path.
    private class Postdata {
        public final static int TYPE_STRING = 0;
        public final static int TYPE_FILE = 1;

        private int type;
        private String key;
        private String value;

        /**
         * Defaults to TYPE_STRING, so the value is sent as plain text.
         */
        public Postdata(String key, String value) {
            this.type = TYPE_STRING;
            this.key = key;
            this.value = value;
        }


        /**
         * The type should be TYPE_STRING or TYPE_FILE. Callers in this class pass the raw 1 for
         * files.
         */
        public Postdata(String key, String value, int type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }


        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public KnowledgebaseEditPostOrCommentSubmissionResponse knowledgeBaseEditPostOrComment(int postID, int commentID, String body) {
        // With both ids negative there is nothing to target, so no request is made and the result
        // is null.
        if (commentID < 0 && postID < 0)
            return null;

        ArrayList<Postdata> params = new ArrayList<>();
        String url = "";
        // The comment id wins whenever it is 0 or more, even if a post id is also given. Here 0
        // counts as a real id, unlike the horror show calls, which drop ids of 0.
        if (commentID >= 0) {
            params.add(new Postdata("commentId", String.valueOf(commentID)));
            url = "https://api.example/knowledge/updateCommentBody/";
        } else {
            params.add(new Postdata("postId", String.valueOf(postID)));
            url = "https://api.example/knowledge/updatePostBody/";
        }

        params.add(new Postdata("body", body));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST(url, requestBody);
            if (response != null) {
                // OkHttp's string() reads the whole body and closes it. It can only be called once
                // per response.
                String result = response.body().string();
                return gson.fromJson(result, KnowledgebaseEditPostOrCommentSubmissionResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public NewsRoomItemResponse getNewsRoomItems(int page) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("page", String.valueOf(page)));
        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/feeds/getData/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, NewsRoomItemResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public LiveLoungeItemResponse getLiveLoungeItems() {
        try {
            // No form is sent, and a null body is passed to performPOST.
            Response response = performPOST("https://api.example/liveVideo/getLiveVideos/", null);
            if (response != null) {
                String result = response.body().string();
                // The full response body is written to the debug log under the LIVE_LOUNGE tag.
                Log.d("LIVE_LOUNGE", result);
                return gson.fromJson(result, LiveLoungeItemResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse weAreWatching(int id) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("videoID", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/liveVideo/watching/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public NewsRoomItemResponse getJobItems(int page) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("page", String.valueOf(page)));
        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/jobs/getData/", requestBody);
            if (response != null) {
                String result = response.body().string();
                // Job results are parsed with the newsroom response type, so both endpoints must
                // return the same JSON shape.
                return gson.fromJson(result, NewsRoomItemResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public HorrorShowListResponse getHorrorShowPosts(int afterPage, int setSize, int topValue) {
        RequestBody requestBody = null;
        ArrayList<Postdata> params = new ArrayList<>();
        // Each value is sent only when positive, so 0 means "omit". For example, (0, 20, 0) sends
        // just count=20. The afterPage argument goes out under the field name afterId.
        if (afterPage > 0)
            params.add(new Postdata("afterId", String.valueOf(afterPage)));
        if (setSize > 0)
            params.add(new Postdata("count", String.valueOf(setSize)));
        if (topValue > 0)
            params.add(new Postdata("topItemId", String.valueOf(topValue)));

        // When every argument is 0 or less, no form is built and a null body is passed to
        // performPOST instead of an empty form.
        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);


        try {
            Response response = performPOST("https://api.example/horrorshow/getPosts/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, HorrorShowListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public BaseResponse submitHorrorShowLike(int postID) {
        ArrayList<Postdata> params = new ArrayList<>();
        // A postID of 0 or less sends no postId field and a null request body. The request is
        // still made.
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));


        RequestBody requestBody = null;
        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);

        try {
            // The like goes out even with a null body, when postID was 0 or less.
            Response response = performPOST("https://api.example/horrorshow/submitLike/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse removeHorrorShowLike(int postID) {
        ArrayList<Postdata> params = new ArrayList<>();
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));

        RequestBody requestBody = null;
        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/horrorshow/removeLike/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public HorrorShowListResponse getTalentShowPosts(int afterPage, int setSize, int topValue) {
        RequestBody requestBody = null;
        ArrayList<Postdata> params = new ArrayList<>();
        if (afterPage > 0)
            params.add(new Postdata("afterId", String.valueOf(afterPage)));
        if (setSize > 0)
            params.add(new Postdata("count", String.valueOf(setSize)));
        if (topValue > 0)
            params.add(new Postdata("topItemId", String.valueOf(topValue)));

        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/talentshow/getPosts/", requestBody);
            if (response != null) {
                String result = response.body().string();
                // Talent show posts reuse the horror show list type, so both endpoints must share
                // that JSON shape.
                return gson.fromJson(result, HorrorShowListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public BaseResponse submitTalentShowLike(int postID) {
        ArrayList<Postdata> params = new ArrayList<>();
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));


        RequestBody requestBody = null;
        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/talentshow/submitLike/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse removeTalentShowLike(int postID) {
        ArrayList<Postdata> params = new ArrayList<>();
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));

        RequestBody requestBody = null;
        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/talentshow/removeLike", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public HorrorShowPostUploadResponse uploadHorrorShowPost(int postID, String location, String description) {
        ArrayList<Postdata> params = new ArrayList<>();
        // postId is only included when positive. With 0 or less the form carries just location and
        // description.
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));

        params.add(new Postdata("location", location));
        params.add(new Postdata("description", description));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/horrorshow/submitPost/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, HorrorShowPostUploadResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public HorrorShowPostUploadResponse uploadTalentShowPost(int postID, String location, String description) {
        ArrayList<Postdata> params = new ArrayList<>();
        // postId is only included when positive. With 0 or less the form carries just location and
        // description.
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));

        params.add(new Postdata("location", location));
        params.add(new Postdata("description", description));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/talentshow/submitPost/", requestBody);
            if (response != null) {
                String result = response.body().string();
                // The talent show upload reply is parsed with the horror show upload type, so both
                // must share that shape.
                return gson.fromJson(result, HorrorShowPostUploadResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public BasicResponse uploadHorrorShowImage(int postID, String location) {
        ArrayList<Postdata> params = new ArrayList<>();
        // postId is sent unconditionally here, 0 included, unlike the post and like calls.
        params.add(new Postdata("postId", String.valueOf(postID)));
        // A type of 1 is Postdata.TYPE_FILE, so location is read as a file path to upload, not
        // sent as text.
        params.add(new Postdata("image", location, 1));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/horrorshow/uploadImage/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public BasicResponse uploadTalentShowImage(int postID, String location) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("postId", String.valueOf(postID)));
        // A type of 1 is Postdata.TYPE_FILE, so location is a file path whose contents go in the
        // image part.
        params.add(new Postdata("image", location, 1));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/talentshow/uploadImage/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public HorrorShowRatingResponse submitHorrorShowRating(int postID, int rating) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("postId", String.valueOf(postID)));
        params.add(new Postdata("rating", String.valueOf(rating)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/horrorshow/submitRating/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, HorrorShowRatingResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public BaseResponse submitVideoQuestion(int id, String message) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("videoID", String.valueOf(id)));
        // String.valueOf turns a null message into the four-letter text "null" rather than
        // omitting the field.
        params.add(new Postdata("question", String.valueOf(message)));
        RequestBody requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/liveVideo/submitQuestion/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public WeLiveResponse doLiveCheck() {
        try {
            // No form is sent, and a null body is passed to performPOST.
            Response response = performPOST("https://api.example/liveVideo/areWeLive/", null);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, WeLiveResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public HorrorShowRatingResponse submitTalentShowRating(int postID, int rating) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("postId", String.valueOf(postID)));
        params.add(new Postdata("rating", String.valueOf(rating)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/talentshow/submitRating/", requestBody);
            if (response != null) {
                String result = response.body().string();
                // Talent show ratings reuse the horror show rating type, so both replies must
                // share that shape.
                return gson.fromJson(result, HorrorShowRatingResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public RecruitmentListResponse getRecruitmentItems(int typeID, int page, int parentID) {

        ArrayList<Postdata> params = new ArrayList<>();
        // typeId and page are always sent. parentId is only sent when positive, so 0 means top
        // level as far as this form is concerned.
        params.add(new Postdata("typeId", String.valueOf(typeID)));
        params.add(new Postdata("page", String.valueOf(page)));

        if (parentID > 0)
            params.add(new Postdata("parentId", String.valueOf(parentID)));


        RequestBody requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/recruitment/getItems/", requestBody);
            if (response != null) {
                String result = response.body().string();
                // The parsed object is returned as is. A JSON body of the literal null would make
                // Gson return null too.
                RecruitmentListResponse listResponse = gson.fromJson(result, RecruitmentListResponse.class);
                return listResponse;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public EssentialListResponse getEssentialsItems(int page, int parentID) {

        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("page", String.valueOf(page)));

        // parentId is only sent when positive. page is always sent.
        if (parentID > 0)
            params.add(new Postdata("parentId", String.valueOf(parentID)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/essentials/getItems/", requestBody);
            if (response != null) {
                String result = response.body().string();
                EssentialListResponse listResponse = gson.fromJson(result, EssentialListResponse.class);
                return listResponse;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public ContactsListResponse getContactsItems(int parentID) {
        ArrayList<Postdata> params = new ArrayList<>();
        // Both values are fixed strings and do not depend on the argument.
        params.add(new Postdata("typeId", "1"));
        params.add(new Postdata("count", "1000"));
        RequestBody requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/contacts/getItems/", requestBody);
            if (response != null) {
                String result = response.body().string();
                ContactsListResponse listResponse = gson.fromJson(result, ContactsListResponse.class);
                return listResponse;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public BasicResponse sendFeedback(int typeID, String subject, String returnAddress, String message) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("typeId", String.valueOf(typeID)));
        params.add(new Postdata("subject", subject));
        // returnAddress is the only optional field. Subject and message are always added, even
        // when null.
        if (returnAddress != null)
            params.add(new Postdata("returnAddress", returnAddress));
        params.add(new Postdata("body", message));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/feedback/submit/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public BasicResponse submitSubscriptionToken(String token, String orderID) {
        ArrayList<Postdata> params = new ArrayList<>();
        // The store type is a fixed literal. The server receives it alongside the purchase token
        // and order id.
        params.add(new Postdata("type", "googleplay"));
        params.add(new Postdata("token", token));
        params.add(new Postdata("orderId", orderID));
        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/auth/registerSubscription/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public SubscriptionRemainingResponse getSubscriptionDaysRemaining() {
        // performPOST sits outside the try here, so only reading and parsing the body are guarded.
        // Anything performPOST throws reaches the caller.
        Response response = performPOST("https://api.example/user/getSubscriptionDaysRemaining/", null);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, SubscriptionRemainingResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public SubscriptionDataResponse getSubscriptionData() {
        // performPOST is outside the try, so only body reading and parsing fall back to null.
        Response response = performPOST("https://api.example/user/getUserSubscriptionData/", null);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, SubscriptionDataResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public CheckAllowanceResponse checkAllowance(String checkType) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("checkType", checkType));
        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/user/checkAllowance/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, CheckAllowanceResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public PasswordResetResponse submitPasswordResetRequest(String username) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("email", username));
        RequestBody requestBody = generateMultipartFormData(params);
        // The username argument goes out under the field name "email". performPOST is called
        // outside the try.
        Response response = performPOST("https://api.example/auth/requestPasswordReset/", requestBody);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, PasswordResetResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public BasicResponse resendVerificationEmail() {
        // No form is sent. Only body reading and parsing are inside the try.
        Response response = performPOST("https://api.example/auth/resendVerificationEmail/", null);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;

    }

    public BasicResponse verifyCode(String code) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("code", code));
        RequestBody requestBody = generateMultipartFormData(params);

        // performPOST is outside the try, so only reading and parsing the reply are guarded.
        Response response = performPOST("https://api.example/auth/verifyEmail/", requestBody);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public BasicResponse pushGCMToken(String token) {
        ArrayList<Postdata> params = new ArrayList<>();
        // The token type is sent as the fixed literal "gcm".
        params.add(new Postdata("type", "gcm"));
        params.add(new Postdata("token", token));
        RequestBody requestBody = generateMultipartFormData(params);
        // performPOST is outside the try. Body reading and JSON parsing failures return null.
        Response response = performPOST("https://api.example/auth/registerPushNotifications/", requestBody);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public BasicResponse deleteForm(int formID) {
        ArrayList<Postdata> params = new ArrayList<>();
        params.add(new Postdata("formId", String.valueOf(formID)));
        RequestBody requestBody = generateMultipartFormData(params);

        // performPOST is outside the try. Only reading and parsing the reply fall back to null.
        Response response = performPOST("https://api.example/forms/deleteForm/", requestBody);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public PHAMResponse getPHAMSubscription() {
        // No form is sent, and performPOST runs outside the try.
        Response response = performPOST("https://api.example/PhamForm/hasSubscribedPHAM/", null);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, PHAMResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public CompetitionResponse getCompetition(boolean simpleMode) {
        ArrayList<Postdata> params = new ArrayList<>();
        // This version is a literal, so it does not follow the app's build version unless edited
        // here too.
        params.add(new Postdata("appVersion", "3.6.5"));
        params.add(new Postdata("platform", "Android"));
        // Joined with single spaces, so a device sends something like "maker codename model" as
        // one field.
        params.add(new Postdata("device", Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.MODEL));
        params.add(new Postdata("os", Build.VERSION.RELEASE));
        RequestBody requestBody = generateMultipartFormData(params);

        // The body built above was made from the list before "simple" was added. It has to be
        // rebuilt after the add, or the flag would not be sent.
        if (simpleMode) {
            params.add(new Postdata("simple", "1"));
            requestBody = generateMultipartFormData(params);
        }
        // performPOST is outside the try, so only the body read and the Gson parse are guarded.
        Response response = performPOST("https://api.example/competition/getCompetition/", requestBody);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, CompetitionResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public TermsResponse getHasAcceptedTerms() {
        // No form is sent, and performPOST runs outside the try.
        Response response = performPOST("https://api.example/auth/hasAcceptedNewTerms/", null);
        if (response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, TermsResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
