package biz.cyrivia.gasapp.network;
import android.util.Log;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseCountsResponse;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeCommentUploadImageResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeDeletePostOrCommentImageResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeEditPostOrCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeLikeResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostIdsResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeSubscribedPostsResponse;
import biz.cyrivia.gasapp.json.finance.OurQuoteResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgeSubscribedPostsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseAdvancedResultsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseCommentUploadImageResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseLikeResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostIdsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseThankCommentResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUnansweredPostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUploadPostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseVideosResponse;
import com.google.gson.Gson;
import java.util.ArrayList;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConnectionHelper {

    /**
     * One Gson instance is shared by every call. Gson is thread-safe, so concurrent requests from
     * this helper can reuse it.
     */
    private final Gson gson = new Gson();

    public OurQuoteResponse uploadQuoteToOurServer(String extralineIntro, String photopath1, String photopath2, String photopath3, String photopath4,  int vat,
                                                             String quotetitle, String boilerIntro, String validFor, String warrantyIntro, String filterIntro, String customer_title, String customer_name, String addr1, String jobReference, String addr2, String town, String county,
                                                             String postcode, String telephone, String jobType, String email, String jobDescription, String price, String quoteID, String customerId, long quoteDateInMilliseconds, boolean isCustomerAddress, int displayBankDetails) {
        String url = "https://api.backend.example/quote/submitQuote/";

        //if quoteID is > 0 then we are updating an existing quote
        int thisquoteId = 0;
        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, so all
        // of those leave thisquoteId at 0. For example, "42" selects the update endpoint, while
        // "0", "-3", "abc" and null all fall through to a new submission.
        try{ thisquoteId = Integer.valueOf(quoteID);}catch( NumberFormatException e){}
        // Only a strictly positive ID switches to the update endpoint. Otherwise quoteID is reset
        // to an empty string, so the form never carries a zero, negative or unparsable ID.
        if(quoteID != null && thisquoteId > 0){
            Log.d("QUOTE", "update");
            url = "https://api.backend.example/quote/updateQuote/";
        }
        else quoteID = "";

        // FormBody.Builder.add does not accept a null value, so every optional field is turned
        // into an empty string first. quotetitle, validFor, customer_title, customer_name,
        // jobType, jobDescription and price get no default, so callers must pass them non-null.
        if(photopath1 == null) photopath1 = "";
        if(photopath2 == null) photopath2 = "";
        if(photopath3 == null) photopath3 = "";
        if(photopath4 == null) photopath4 = "";
        if(boilerIntro == null) boilerIntro = "";
        if(warrantyIntro == null) warrantyIntro = "";
        if(filterIntro == null) filterIntro = "";
        if(addr1 == null) addr1 = "";
        if(addr2 == null) addr2 = "";
        if(town == null) town = "";
        if(county == null) county = "";
        if(postcode == null) postcode = "";
        if(telephone == null) telephone = "";
        if(email == null) email = "";
        if(customerId == null) customerId = "";
        if(extralineIntro == null) extralineIntro = "";

        // This endpoint takes a URL-encoded form, while the other calls in this class build
        // multipart bodies through generateMultipartFormData. The flags go as digits:
        // isCustomerAddress becomes "1" or "0", vat and displayBankDetails go as their int values,
        // and quoteDate goes as epoch milliseconds.
        RequestBody body = new FormBody.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("quoteID", quoteID)
                .add("title", quotetitle)
                .add("otherText", extralineIntro)
                .add("boiler", boilerIntro)
                .add("validFor", validFor)
                .add("warranty", warrantyIntro)
                .add("filter", filterIntro)
                .add("customer_title", customer_title)
                .add("customer_name", customer_name)
                .add("addr1", addr1)
                .add("jobRef", "")
                .add("addr2", addr2)
                .add("town", town)
                .add("county", county)
                .add("postcode", postcode)
                .add("telephone", telephone)
                .add("jobType", jobType)
                .add("email", email)
                .add("jobDescription", jobDescription)
                .add("price", price)
                .add("addVAT", "" + vat)
                .add("photo1", photopath1)
                .add("photo2", photopath2)
                .add("photo3", photopath3)
                .add("photo4", photopath4)
                .add("customerId", customerId)
                .add("quoteDate", String.valueOf(quoteDateInMilliseconds))
                .add("isCustomerAddress", String.valueOf(isCustomerAddress ? 1 : 0))
                .add("showBankDetails", String.valueOf(displayBankDetails))
                .build();

        // Any exception is printed and swallowed, so a network failure, a null response and an
        // unparsable body all return null. Callers must null-check the result.
        try {
            Response response = performPOST(url, body);

            if (response != null) {
                // body().string() reads and consumes the response body, so it can be read only
                // once per response.
                String string = response.body().string();
                // Gson returns null for an empty body, so a successful request with no content
                // also yields null here.
                OurQuoteResponse ourQuoteResponse = gson.fromJson(string, OurQuoteResponse.class);
                return ourQuoteResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse subscribeToBreaktimePost(int id){
        String url = "https://api.backend.example/breaktime/subscribeToPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // A zero or negative ID still sends the request, just without a postId field.
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BasicResponse obj = gson.fromJson(string, BasicResponse.class);
                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse unsubscribeFromBreaktimePost(int id){
        String url = "https://api.backend.example/breaktime/unsubscribeFromPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BasicResponse obj = gson.fromJson(string, BasicResponse.class);
                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeSubscribedPostsResponse getSubscribedBreaktimePosts(String customerId){
        String url = "https://api.backend.example/breaktime/getSubscribedPosts";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // A null customerId still sends the request, with no customerId field.
        if(customerId != null) postdatas.add(new Postdata("customerId", customerId));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BreaktimeSubscribedPostsResponse obj = gson.fromJson(string, BreaktimeSubscribedPostsResponse.class);

                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public BreaktimePostIdsResponse getSubscribedBreaktimePostIds(){
        String url = "https://api.backend.example/breaktime/subscribedPostIds";
        try {
            // No request body is built here. The endpoint is called with a null body.
            Response response = performPOST(url, null);

            if (response != null) {
                String string = response.body().string();
                BreaktimePostIdsResponse obj = gson.fromJson(string, BreaktimePostIdsResponse.class);

                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse subscribeToKnowledgePost(int id){
        String url = "https://api.backend.example/knowledge/subscribeToPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BasicResponse obj = gson.fromJson(string, BasicResponse.class);
                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each field is added on its own test, so a post, a comment, or both can be reported.
     * Non-positive IDs and a null reason are left out of the form rather than sent as zero or
     * empty.
     */
    public BasicResponse reportBreaktimePost(int postId, int commentId, String reason){
        String url = "https://api.backend.example/breaktime/reportPost";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(postId > 0) postdatas.add(new Postdata("post", String.valueOf(postId)));
        if(commentId > 0) postdatas.add(new Postdata("comment", String.valueOf(commentId)));
        if(reason != null) postdatas.add(new Postdata("reason", reason));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BasicResponse obj = gson.fromJson(string, BasicResponse.class);
                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse unsubscribeFromKnowledgePost(int id){
        String url = "https://api.backend.example/knowledge/unsubscribeFromPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BasicResponse obj = gson.fromJson(string, BasicResponse.class);
                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgeSubscribedPostsResponse getSubscribedKnowledgePosts(String customerId){
        String url = "https://api.backend.example/knowledge/getSubscribedPosts";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(customerId != null) postdatas.add(new Postdata("customerId", customerId));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                KnowledgeSubscribedPostsResponse obj = gson.fromJson(string, KnowledgeSubscribedPostsResponse.class);

                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebasePostIdsResponse getSubscribedKnowledgePostIds(){
        String url = "https://api.backend.example/knowledge/subscribedPostIds";
        try {
            Response response = performPOST(url, null);

            if (response != null) {
                String string = response.body().string();
                Log.d("SUB_KNOWLEDGE_POSTS", string);
                KnowledgebasePostIdsResponse obj = gson.fromJson(string, KnowledgebasePostIdsResponse.class);

                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebasePostResponse markKnowledgebaseCommentAsAnswer(int postId, int commentId){
        String url = "https://api.backend.example/knowledge/markAsAnswer";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // Both IDs must be positive or neither is sent. A single valid ID is not enough to add
        // either field.
        if(postId > 0 && commentId > 0){
            postdatas.add(new Postdata("postId", String.valueOf(postId)));
            postdatas.add(new Postdata("commentId", String.valueOf(commentId)));
        }
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                KnowledgebasePostResponse submissionResponse = gson.fromJson(string, KnowledgebasePostResponse.class);
                return submissionResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseUploadPostResponse uploadKnowledgebasePost(String title, String body, String applianceId, String makeId, String typeId, boolean isAnonymous){
        String url = "https://api.backend.example/knowledge/submitPost/";

            ArrayList<Postdata> postdatas = new ArrayList<>();
            // All five text fields are added without null checks, unlike the guarded fields in the
            // other calls.
            postdatas.add(new Postdata("applianceID", applianceId));
            postdatas.add(new Postdata("body", body));
            postdatas.add(new Postdata("brandID", makeId));
            postdatas.add(new Postdata("categoryID", typeId));
            postdatas.add(new Postdata("title", title));
            // The anon field is present only for anonymous posts. A non-anonymous post sends no
            // anon field at all rather than "0".
            if(isAnonymous) postdatas.add(new Postdata("anon", "1"));

            RequestBody requestBody = generateMultipartFormData(postdatas);
            try {
                Response response = performPOST(url, requestBody);

                if (response != null) {
                    String string = response.body().string();

                    KnowledgebaseUploadPostResponse submissionResponse = gson.fromJson(string, KnowledgebaseUploadPostResponse.class);
                    return submissionResponse;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    public BaseResponse uploadKnowledgebaseImage(int id, String absolutePath) {
        String url = "https://api.backend.example/knowledge/uploadImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // postId is sent unconditionally, including when it is zero or negative.
        postdatas.add(new Postdata("postId", String.valueOf(id)));

        // TYPE_FILE marks the value as a file path rather than literal text, so absolutePath must
        // name a file on the device.
        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();

                BasicResponse loginResponse = gson.fromJson(string, BasicResponse.class);
                return loginResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Make and model are sent only when both are positive. In every other case only pdfID is sent,
     * even when pdfId is zero. For example, make 5, model 0, pdf 12 sends pdfID=12 alone.
     */
    public KnowledgebaseAdvancedResultsResponse getApplianceAdvancedResults(int makeId, int modelId, int pdfId) {
        String url = "https://api.backend.example/knowledge/getAdvancedResults/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(makeId > 0 && modelId > 0) {
            postdatas.add(new Postdata("applianceMakeID", String.valueOf(makeId)));
            postdatas.add(new Postdata("applianceModelID", String.valueOf(modelId)));
        }
        else { postdatas.add(new Postdata("pdfID", String.valueOf(pdfId))); }


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();

                KnowledgebaseAdvancedResultsResponse loginResponse = gson.fromJson(string, KnowledgebaseAdvancedResultsResponse.class);
                    return loginResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseVideosResponse getFaultFinderVideos(String makeId, String typeId) {
        String url = "https://api.backend.example//knowledge/getVideos/";

        RequestBody body = null;
        // Both IDs must be non-null for a body to be built. If either is missing, the call goes
        // out with a null body and no filter fields.
        if(makeId != null && typeId != null) {
            ArrayList<Postdata> postdatas = new ArrayList<>();
            postdatas.add(new Postdata("applianceMakeID", makeId));
            postdatas.add(new Postdata("applianceTypeID", typeId));
            body = generateMultipartFormData(postdatas);
        }

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                KnowledgebaseVideosResponse finderResponse = gson.fromJson(string, KnowledgebaseVideosResponse.class);
                return finderResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseCountsResponse getFaultFinderAdvancedCounts(String pdfId) {
        String url = "https://api.backend.example//knowledge/getAdvancedResultsCounts/";

        RequestBody body = null;
        // A null pdfId sends the request with no body rather than an empty pdfID field.
        if(pdfId != null) {
            ArrayList<Postdata> postdatas = new ArrayList<>();
            postdatas.add(new Postdata("pdfID", pdfId));
            body = generateMultipartFormData(postdatas);
        }

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                KnowledgebaseCountsResponse finderResponse = gson.fromJson(string, KnowledgebaseCountsResponse.class);
                return finderResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse recordPlaybackStarted(int videoId){
        String url = "https://api.backend.example/knowledge/playbackStarted/";
        RequestBody body = null;
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // The videoId is always sent, even when it is zero or negative.
        postdatas.add(new Postdata("videoId", String.valueOf(videoId)));
        body = generateMultipartFormData(postdatas);

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                BaseResponse baseResponse = gson.fromJson(string, BaseResponse.class);
                return baseResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * No parameters are sent. The body stays null throughout.
     */
    public KnowledgebaseUnansweredPostResponse getUnansweredPost(){
        String url = "https://api.backend.example//knowledge/getUnanswered/";
        RequestBody body = null;

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                KnowledgebaseUnansweredPostResponse responseObject = gson.fromJson(string, KnowledgebaseUnansweredPostResponse.class);
                return responseObject;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The comment ID travels in the URL path and no body is sent. The endpoint toggles, so two
     * calls in a row undo each other.
     */
    public KnowledgebaseThankCommentResponse toggleThanks(int commentId){
        String url = "https://api.backend.example//knowledge/toggleThanks//" + commentId;
        RequestBody body = null;

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                KnowledgebaseThankCommentResponse responseObject = gson.fromJson(string, KnowledgebaseThankCommentResponse.class);
                return responseObject;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * Breaktime Related
     *
     */

    public BasicResponse uploadBreaktimeImage(int postId, String absolutePath) {
        String url = "https://api.backend.example/breaktime/uploadImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // postId is sent as given, with no positivity check.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BasicResponse loginResponse = gson.fromJson(string, BasicResponse.class);
                return loginResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeCommentUploadImageResponse uploadBreaktimeCommentImage(int postId, String absolutePath) {
        String url = "https://api.backend.example/breaktime/uploadCommentImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // postId is sent as given, with no positivity check.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BreaktimeCommentUploadImageResponse uploadImageResponse = gson.fromJson(string, BreaktimeCommentUploadImageResponse.class);
                return uploadImageResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseCommentUploadImageResponse uploadKnowledgeCommentImage(int postId, String absolutePath) {
        String url = "https://api.backend.example/knowledge/uploadCommentImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // postId is sent as given, with no positivity check.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                KnowledgebaseCommentUploadImageResponse uploadImageResponse = gson.fromJson(string, KnowledgebaseCommentUploadImageResponse.class);
                return uploadImageResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The post ID is appended to the path and no body is sent. Each call flips the like state, so
     * repeating it reverses the previous call.
     */
    public BreaktimeLikeResponse sendBreaktimeLike(int postId) {
        String url = "https://api.backend.example/breaktime/toggleLike/" + String.valueOf(postId);

        try {
            Response response = performPOST(url, null);
            if (response != null) {
                String string = response.body().string();
                BreaktimeLikeResponse returnObj = gson.fromJson(string, BreaktimeLikeResponse.class);
                return returnObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same toggle behaviour as sendBreaktimeLike: the ID is in the path, there is no body, and a
     * repeat call reverses the previous one.
     */
    public KnowledgebaseLikeResponse sendKnowledgePostLike(int postId) {
        String url = "https://api.backend.example/knowledge/toggleLike/" + String.valueOf(postId);

        try {
            Response response = performPOST(url, null);
            if (response != null) {
                String string = response.body().string();
                KnowledgebaseLikeResponse returnObj = gson.fromJson(string, KnowledgebaseLikeResponse.class);
                return returnObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * postId and body are always sent. commentId and parentId are added only when positive, so
     * passing 0 leaves them out of the form.
     */
    public BreaktimeCommentSubmissionResponse sendComment(int id, int postId, int parentId, String content) {
        String url = "https://api.backend.example/breaktime/submitComment/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        postdatas.add(new Postdata("postId", String.valueOf(postId)));
        postdatas.add(new Postdata("body", content));
        if(id > 0) postdatas.add(new Postdata("commentId", String.valueOf(id)));
        if(parentId > 0) postdatas.add(new Postdata("parentId", String.valueOf(parentId)));

        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BreaktimeCommentSubmissionResponse submissionResponse = gson.fromJson(string, BreaktimeCommentSubmissionResponse.class);
                return submissionResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same field rules as sendComment: postId and body are always present, and commentId and
     * parentId only when positive.
     */
    public KnowledgebaseCommentSubmissionResponse sendKnowledgeComment(int id, int postId, int parentId, String content) {
        String url = "https://api.backend.example/knowledge/submitComment/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        postdatas.add(new Postdata("postId", String.valueOf(postId)));
        postdatas.add(new Postdata("body", content));
        if(id > 0) postdatas.add(new Postdata("commentId", String.valueOf(id)));
        if(parentId > 0) postdatas.add(new Postdata("parentId", String.valueOf(parentId)));

        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                KnowledgebaseCommentSubmissionResponse submissionResponse = gson.fromJson(string, KnowledgebaseCommentSubmissionResponse.class);
                return submissionResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null without any request when both IDs are negative. A commentId of zero or more
     * always wins and edits a comment, so a caller editing a post must pass a negative commentId.
     * For example, (12, -1) edits post 12, but (12, 0) edits comment 0.
     */
    public BreaktimeEditPostOrCommentSubmissionResponse editPostOrComment(int postId, int commentId, String bodyText) {
        if(commentId < 0 && postId < 0) return null;
        String url = null;
        ArrayList<Postdata> postdatas = new ArrayList<>();

        // Zero counts as a valid comment ID here, so this branch is taken for commentId 0.
        if(commentId >= 0){
            postdatas.add(new Postdata("commentId", String.valueOf(commentId)));
            url = "https://api.backend.example/breaktime/updateCommentBody/";
        }
        else{
            postdatas.add(new Postdata("postId", String.valueOf(postId)));
            url = "https://api.backend.example/breaktime/updatePostBody/";
        }


        postdatas.add(new Postdata("body", bodyText));

        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BreaktimeEditPostOrCommentSubmissionResponse submissionResponse = gson.fromJson(string, BreaktimeEditPostOrCommentSubmissionResponse.class);
                return submissionResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The check here is "greater than zero", unlike the "zero or more" check in editPostOrComment.
     * Returns null when neither ID is positive. If both are positive, only the post image is
     * deleted. For example, (7, 9) sends imageId=7 to deletePostImage.
     */
    public BreaktimeDeletePostOrCommentImageResponse deletePostOrCommentImage(int postImageId, int commentImageId) {
        if(postImageId <= 0 && commentImageId <= 0) return null;
        String url = null;
        ArrayList<Postdata> postdatas = new ArrayList<>();

        // Both endpoints read the same imageId field. Only the URL says whether a post image or a
        // comment image is deleted.
        if(postImageId > 0){
            postdatas.add(new Postdata("imageId", String.valueOf(postImageId)));
            url = "https://api.backend.example/breaktime/deletePostImage";
        }
        else {
            postdatas.add(new Postdata("imageId", String.valueOf(commentImageId)));
            url = "https://api.backend.example/breaktime/deleteCommentImage";
        }

        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                BreaktimeDeletePostOrCommentImageResponse submissionResponse = gson.fromJson(string, BreaktimeDeletePostOrCommentImageResponse.class);
                return submissionResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds one form field for generateMultipartFormData. type selects whether value is literal
     * text or a file path. As a non-static inner class, each instance keeps a reference to its
     * ConnectionHelper.
     */
    private class Postdata {
        /**
         * These compile-time constants are allowed as static members even though Postdata is an
         * inner class.
         */
        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;

        private String key, value;
        /**
         * Fields default to text. Only the three-argument constructor can mark one as a file.
         */
        private int type = TYPE_STRING;

        public Postdata(String key, String value) {
            this.key = key;
            this.value = value;
        }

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
}
