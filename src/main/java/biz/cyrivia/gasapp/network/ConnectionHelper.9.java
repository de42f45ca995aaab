package biz.cyrivia.gasapp.network;

import android.util.Log;
import biz.cyrivia.gasapp.data.sterling.SubmitAnswer;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.announcements.AnnouncementResponse;
import biz.cyrivia.gasapp.json.help.HelpCategoryQuestionResponse;
import biz.cyrivia.gasapp.json.help.HelpCategoryResponse;
import biz.cyrivia.gasapp.json.help.HelpQuestionResponse;
import biz.cyrivia.gasapp.json.help.HelpReportResponse;
import biz.cyrivia.gasapp.json.help.HelpReportSubmissionResponse;
import biz.cyrivia.gasapp.json.premium.PremiumTabImagesResponse;
import biz.cyrivia.gasapp.json.settings.PaymentTermsResponse;
import biz.cyrivia.gasapp.json.sterling.LearningQuestionsResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperReminderCustomerResponseResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperReminderHistoryResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperRemindersEmailResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperRemindersResponse;
import biz.cyrivia.gasapp.json.wolseley.BranchStockResponse;
import biz.cyrivia.gasapp.json.wolseley.BranchesResponse;
import biz.cyrivia.gasapp.json.wolseley.CatalogueResponse;
import biz.cyrivia.gasapp.json.wolseley.CheckBasketStockItem;
import biz.cyrivia.gasapp.json.wolseley.OrdersResponse;
import biz.cyrivia.gasapp.json.wolseley.PreviousOrderItemsResponse;
import biz.cyrivia.gasapp.json.wolseley.ProductDetailsResponse;
import biz.cyrivia.gasapp.json.wolseley.SubmitOrderResponse;
import com.google.gson.Gson;
import java.util.ArrayList;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each public method posts to one fixed URL and parses the reply body with Gson into the named
 * response type. Null comes back when performPOST returns null or when reading or parsing throws.
 * The HTTP status code is never checked here, so whatever body comes back is parsed as the
 * response type.
 */
public class ConnectionHelper {

    /**
     * One Gson instance serves every call, both for encoding list fields in requests and for
     * decoding replies.
     */
    private final Gson gson = new Gson();

    // region <--Models-->

    private class Postdata {

        /**
         * A single form field. The two-argument constructor leaves the type as TYPE_STRING. With
         * TYPE_FILE, value holds a file path, as the help image and video uploads pass it.
         */
        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;

        private String key;
        private String value;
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

    // endregion

    // region<--Learning-related functions-->

    /**
     * Searches for a list of questions in a category
     *
     * @return A LearningQuestionsResponse object, or null if a request error occurred
     */
    public LearningQuestionsResponse getLearningQuestionsForCategory(int categoryId) {
        ArrayList<Postdata> list = new ArrayList<>();

        // categoryId is sent as decimal text; a zero or negative id is sent as is.
        list.add(new Postdata("categoryId", String.valueOf(categoryId)));

        String url = "https://backend.example/learning/getQuestionsForCategory";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                // body().string() reads the whole body into memory, and an OkHttp body can be
                // consumed only once, so json is the only copy. A read failure or malformed JSON
                // lands in the catch, and the method returns null.
                String json = response.body().string();
                LearningQuestionsResponse rsp = gson.fromJson(json, LearningQuestionsResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Submits user's answers
     *
     * @return A BaseResponse object, or null if error occurred
     */
    public BaseResponse submitLearningQuestionAnswers(ArrayList<SubmitAnswer> answers) {
        ArrayList<Postdata> list = new ArrayList<>();

        // The whole list is Gson-encoded into one form field as a JSON array string, so an empty
        // list still sends "[]".
        list.add(new Postdata("answers", gson.toJson(answers)));

        String url = "https://backend.example/learning/storeUserAnswers";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region<--Wolseley-related functions-->

    /**
     * Submits a Wolseley link request
     *
     * @return A BaseResponse
     */
    public BaseResponse submitLinkApplication(String firstName, String lastName,
                                               String wolseleyAccount, String wolseleyPin,
                                               String addressLine1, String addressLine2,
                                               String city, String county, String postcode,
                                               String mobile) {
        ArrayList<Postdata> list = new ArrayList<>();

        // The keys go out exactly as written: wolseleyAccount under accountName and wolseleyPin
        // under accountNo.
        list.add(new Postdata("accountName", wolseleyAccount));
        list.add(new Postdata("accountNo", wolseleyPin));
        list.add(new Postdata("fname", firstName));
        list.add(new Postdata("sname", lastName));
        list.add(new Postdata("address1", addressLine1));
        // addressLine2, city, county and mobile are checked with isEmpty() before any try block,
        // so a null for any of them throws NullPointerException out of this method instead of
        // returning null. An empty value leaves that field out of the form entirely rather than
        // sending it blank.
        if (!addressLine2.isEmpty()) {
            list.add(new Postdata("address2", addressLine2));
        }
        if (!city.isEmpty()) {
            list.add(new Postdata("town", city));
        }
        if (!county.isEmpty()) {
            list.add(new Postdata("county", county));
        }
        // postcode, address1 and the name fields are added whether or not they are empty; only the
        // optional fields above and below are skipped when empty.
        list.add(new Postdata("postcode", postcode));
        if (!mobile.isEmpty()) {
            list.add(new Postdata("mobile", mobile));
        }

        RequestBody body = generateMultipartFormData(list);

        // Unlike the other methods, this try also wraps performPOST, so an exception thrown while
        // sending is caught here and turns into a null return.
        try {
            String url = "https://backend.example/wolseley/submitLinkApplication";
            Response response = performPOST(url, body);
            if (response != null) {
                String json = response.body().string();
                Log.d("NETWORK", "url: " + url + " :: response: " + json);

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } else {
                Log.e("LINK_APPLICATION", "Response was null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlinks a user's Wolseley account
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse unlinkWolseleyAccount() {
        String url = "https://backend.example//wolseley/unlinkAccount";
        Response response;

        // No form fields are needed, so null is passed as the body.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a Wolseley product catalogue
     *
     * @return A CatalogueResponse object, or null if a request error occurred
     */
    public CatalogueResponse fetchWolseleyCatalogue(int parentCatId) {
        String url;
        Response response;

        // Only a positive id is sent as parentID. Zero or a negative id posts a null body to the
        // same URL, so the server receives no parentID at all.
        if (parentCatId > 0) {
            url = "https://backend.example//wolseley/getCatalogue";

            ArrayList<Postdata> list = new ArrayList<>();
            list.add(new Postdata("parentID", String.valueOf(parentCatId)));
            response = performPOST(url, generateMultipartFormData(list));
        } else {
            url = "https://backend.example//wolseley/getCatalogue";
            // Same URL as the branch above; only the body differs.
            response = performPOST(url, null);
        }

        if (response != null) {
            try {
                String json = response.body().string();

                CatalogueResponse rsp = gson.fromJson(json, CatalogueResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a Wolseley branch list
     *
     * @return A BranchesResponse object, or null if a request error occurred
     */
    public BranchesResponse fetchWolseleyBranches() {
        String url;
        Response response;

        url = "https://backend.example//wolseley/getBranches";
        // No form fields are needed, so null is passed as the body.
        response = performPOST(url, null);

        if (response != null) {
            try {
                String json = response.body().string();

                BranchesResponse rsp = gson.fromJson(json, BranchesResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches stock details for one or more branches
     *
     * @return A BranchStockResponse object, or null if a request error occurred
     */
    public BranchStockResponse fetchBranchStock(ArrayList<String> branchCodes, String productCode) {
        String url;
        Response response;
        ArrayList<Postdata> list;

        list = new ArrayList<>();
        // branchCodes goes out as a single field holding a JSON array. For example, codes "12" and
        // "34" become ["12","34"]. productCode is a separate plain field.
        list.add(new Postdata("branchCodes", gson.toJson(branchCodes)));
        list.add(new Postdata("productCode", productCode));
        url = "https://backend.example//wolseley/getBranchStock";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                BranchStockResponse rsp = gson.fromJson(json, BranchStockResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches users previous Wolseley order details
     *
     * @return An OrdersResponse object, or null if a request error occurred
     */
    public OrdersResponse fetchWolseleyOrders() {
        String url;
        Response response;

        url = "https://backend.example//wolseley/getPreviousOrders";
        // No form fields are needed, so null is passed as the body.
        response = performPOST(url, null);

        if (response != null) {
            try {
                String json = response.body().string();

                OrdersResponse rsp = gson.fromJson(json, OrdersResponse.class);
                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a users previous Wolseley order details
     *
     * @return A PreviousOrderItemsResponse object, or null if a request error occurred
     */
    public PreviousOrderItemsResponse fetchOrderDetails(int orderId) {
        String url;
        Response response;

        ArrayList<Postdata> list = new ArrayList<>();
        // orderId is sent as decimal text under the key orderID.
        list.add(new Postdata("orderID", String.valueOf(orderId)));

        url = "https://backend.example//wolseley/getOrderLines";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                PreviousOrderItemsResponse rsp = gson.fromJson(json, PreviousOrderItemsResponse.class);
                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sets a users default Wolseley branch
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse setDefaultBranch(String branchCode) {
        String url;
        Response response;
        ArrayList<Postdata> list;

        list = new ArrayList<>();
        list.add(new Postdata("branchCode", branchCode));
        url = "https://backend.example//wolseley/setDefaultBranch";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);
                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a Wolseley products details
     *
     * @return A ProductDetailsResponse object, or null if a request error occurred
     */
    public ProductDetailsResponse fetchProductDetails(String productCode) {
        String url;
        Response response;
        ArrayList<Postdata> list;

        list = new ArrayList<>();
        list.add(new Postdata("productCode", productCode));
        url = "https://backend.example//wolseley/getProductDetails";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                ProductDetailsResponse rsp = gson.fromJson(json, ProductDetailsResponse.class);
                return rsp;
            } catch  (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Searches for a Wolseley products
     *
     * @return A CatalogueResponse object, or null if a request error occurred
     */
    public CatalogueResponse searchForProduct(String term) {
        String url;
        Response response;

        ArrayList<Postdata> list = new ArrayList<>();
        // term is sent unmodified; an empty term is still sent.
        list.add(new Postdata("term", term));

        url = "https://backend.example//wolseley/search";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                CatalogueResponse rsp = gson.fromJson(json, CatalogueResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a full product list with basket stock and prices
     *
     * @return A CatalogueResponse object, or null if a request error occurred
     */
    public CatalogueResponse fetchBasketDetails(ArrayList<CheckBasketStockItem> basket) {
        String url;
        Response response;
        ArrayList<Postdata> list;

        list = new ArrayList<>();
        // The basket is sent as one JSON-array field, with each CheckBasketStockItem serialised by
        // Gson from its fields.
        list.add(new Postdata("basket", gson.toJson(basket)));
        url = "https://backend.example//wolseley/getBasketPricesAndStock";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                CatalogueResponse rsp = gson.fromJson(json, CatalogueResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Submits a Wolseley products order
     *
     * @return A SubmitOrderResponse object, or null if a request error occurred
     */
    public SubmitOrderResponse submitWolseleyOrder(ArrayList<CheckBasketStockItem> basket, String orderReference, String notes) {
        ArrayList<Postdata> list = new ArrayList<>();

        // basket is always sent, even when it is empty ("[]"). orderReference and notes are left
        // out of the form when null or empty, so the server sees no such keys rather than blank
        // values.
        list.add(new Postdata("basket", gson.toJson(basket)));
        if (orderReference != null && !orderReference.isEmpty()) {
            list.add(new Postdata("orderReference", orderReference));
        }
        if (notes != null && !notes.isEmpty()) {
            list.add(new Postdata("notes", notes));
        }

        String url = "https://backend.example//wolseley/submitOrder";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                SubmitOrderResponse rsp = gson.fromJson(json, SubmitOrderResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region <--Super Reminders-related functions-->

    /**
     * Search for a list of super reminders for a user
     *
     * @return A SuperRemindersResponse object, or null if a request error occurred
     */
    public SuperRemindersResponse getSuperReminders() {
        String url = "https://backend.example/superReminders/getSuperReminders";
        Response response;

        // No form fields are needed, so null is passed as the body.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();

                SuperRemindersResponse rsp = gson.fromJson(json, SuperRemindersResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Gets a specific super reminders details
     *
     * @return A SuperReminderHistoryResponse object, or null if a request error occurred
     */
    public SuperReminderHistoryResponse getSuperReminderHistory(int superReminderId) {
        ArrayList<Postdata> list = new ArrayList<>();

        // superReminderId is sent as decimal text; this field is the only one posted.
        list.add(new Postdata("superReminderId", String.valueOf(superReminderId)));

        String url = "https://backend.example/superReminders/getSuperReminderHistory";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                SuperReminderHistoryResponse rsp = gson.fromJson(json, SuperReminderHistoryResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a super reminders email template
     *
     * @return A SuperRemindersEmailResponse object, or null if a request error occurred
     */
    public SuperRemindersEmailResponse getSuperReminderEmail(int superReminderId) {
        ArrayList<Postdata> list = new ArrayList<>();

        list.add(new Postdata("superReminderId", String.valueOf(superReminderId)));

        String url = "https://backend.example/superReminders/getSuperReminderEmail";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                SuperRemindersEmailResponse rsp = gson.fromJson(json, SuperRemindersEmailResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a super reminders response message
     *
     * @return A SuperReminderCustomerResponseResponse object, or null if a request error occurred
     */
    public SuperReminderCustomerResponseResponse getSuperReminderCustomerResponse(int superReminderId) {
        ArrayList<Postdata> list = new ArrayList<>();

        list.add(new Postdata("superReminderId", String.valueOf(superReminderId)));

        String url = "https://backend.example//superReminders/getSuperReminderResponse";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                SuperReminderCustomerResponseResponse rsp = gson.fromJson(json, SuperReminderCustomerResponseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region <--Help functions-->

    /**
     * Fetches help categories
     *
     * @return A HelpCategoryResponse object, or null if a request error occurred
     */
    public HelpCategoryResponse getHelpCategories() {
        String url = "https://backend.example//help/getCategories";
        Response response;

        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();
                HelpCategoryResponse rsp = gson.fromJson(json, HelpCategoryResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches help questions for a category
     *
     * @return A HelpCategoryQuestionResponse object, or null if a request error occurred
     */
    public HelpCategoryQuestionResponse getHelpCategoryQuestions(int categoryId) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("categoryId", String.valueOf(categoryId)));

        String url = "https://backend.example//help/getQuestionsForCategory";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                HelpCategoryQuestionResponse rsp = gson.fromJson(json, HelpCategoryQuestionResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a help question/answer
     *
     * @return A HelpQuestionResponse object, or null if a request error occurred
     */
    public HelpQuestionResponse getHelpQuestion(int questionId) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("questionId", String.valueOf(questionId)));
        // appVersion and platform are fixed strings here and are sent with every question lookup,
        // whatever the arguments.
        list.add(new Postdata("appVersion", "3.6.5"));
        list.add(new Postdata("platform", "Android"));

        String url = "https://backend.example//help/getQuestionWithHTML";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                HelpQuestionResponse rsp = gson.fromJson(json, HelpQuestionResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Submits a user feedback reply
     *
     * @return A HelpReportSubmissionResponse object, or null if a request error occurred
     */
    public HelpReportSubmissionResponse submitFeedbackReply(String message, int ticketId) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("description", message));
        // The ticketId parameter goes out under the key issueId, not ticketId.
        list.add(new Postdata("issueId", String.valueOf(ticketId)));

        String url = "https://backend.example//help/submitFeedbackReply";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                HelpReportSubmissionResponse rsp = gson.fromJson(json, HelpReportSubmissionResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Submits general user feedback
     *
     * @return A HelpReportSubmissionResponse object, or null if a request error occurred
     */
    public HelpReportSubmissionResponse submitFeedback(String email, String message, String platform, String device, String osVersion, String appVersion, int questionId, String feedbackType, Boolean quietMode, String serialId) {
        ArrayList<Postdata> list = new ArrayList<>();
        // Every field is added even when its value is null or empty; only quietMode is converted.
        // questionId is always sent, including 0, and serialId goes out under the key originalId.
        list.add(new Postdata("email", email));
        list.add(new Postdata("description", message));
        list.add(new Postdata("platform", platform));
        list.add(new Postdata("device", device));
        list.add(new Postdata("OSVersion", osVersion));
        list.add(new Postdata("appVersion", appVersion));
        list.add(new Postdata("originalId", serialId));
        list.add(new Postdata("questionId", String.valueOf(questionId)));
        list.add(new Postdata("type", feedbackType));
        // quietMode is a Boolean, so unboxing a null here throws NullPointerException before any
        // request is made. True is sent as "1" and false as "0".
        if (quietMode) {
            list.add(new Postdata("quietMode", "1"));
        } else {
            list.add(new Postdata("quietMode", "0"));
        }

        String url = "https://backend.example//help/submitFeedback";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                HelpReportSubmissionResponse rsp = gson.fromJson(json, HelpReportSubmissionResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches a user feedback report
     *
     * @return A HelpReportResponse object, or null if a request error occurred
     */
    public HelpReportResponse getHelpFeedback(int feedbackId) {
        ArrayList<Postdata> list = new ArrayList<>();
        // feedbackId goes out under the plain key id.
        list.add(new Postdata("id", String.valueOf(feedbackId)));

        String url = "https://backend.example//help/getFeedback";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                HelpReportResponse rsp = gson.fromJson(json, HelpReportResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Uploads a help ticket input image
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse uploadHelpImage(int ticketId, String filePath) {
        ArrayList<Postdata> list = new ArrayList<>();

        list.add(new Postdata("ticketId", String.valueOf(ticketId)));
        // TYPE_FILE marks filePath as the file to attach, not as a text value.
        list.add(new Postdata("image", filePath, Postdata.TYPE_FILE));

        String url = "https://backend.example//help/uploadImage";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Uploads a help ticket input video
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse uploadHelpVideo(int ticketId, String filePath) {
        ArrayList<Postdata> list = new ArrayList<>();

        list.add(new Postdata("ticketId", String.valueOf(ticketId)));
        list.add(new Postdata("video", filePath, Postdata.TYPE_FILE));

        String url = "https://backend.example//help/uploadVideo";
        Response response;

        // This upload uses the video-specific form builder instead of generateMultipartFormData,
        // which the image upload uses. The file entry goes under the key video.
        response = performPOST(url, generateMultipartFormDataWithVideoFile(list));
        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Searches the help api for a query
     *
     * @return A HelpCategoryResponse object, or null if a request error occurred
     */
    public HelpCategoryResponse searchHelp(String term) {
        ArrayList<Postdata> list = new ArrayList<>();

        // The help search sends its term under the key searchTerm, whereas the Wolseley search
        // uses term.
        list.add(new Postdata("searchTerm", term));

        String url = "https://backend.example//help/search";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                HelpCategoryResponse rsp = gson.fromJson(json, HelpCategoryResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region<--User-related functions-->

    /**
     * Fetches user predefined late payment terms
     *
     * @return A PaymentTermsResponse object, or null if a request error occurred
     */
    public PaymentTermsResponse getLatePaymentTerms() {
        String url = "https://backend.example/user/getLateTerms";
        Response response;

        // No form fields are needed, so null is passed as the body.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();

                PaymentTermsResponse rsp = gson.fromJson(json, PaymentTermsResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Uploads user defined late payment terms
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse uploadLatePaymentTerms(String invoiceTerms, String quoteTerms) {
        ArrayList<Postdata> list = new ArrayList<>();

        // Both terms are always sent, including when null or empty.
        list.add(new Postdata("invoiceTerms", invoiceTerms));
        list.add(new Postdata("quoteTerms", quoteTerms));

        String url = "https://backend.example/user/setLateTerms";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region<--Profile-related functions-->

    /**
     * Updates the show invoices setting of user's profile
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse updateInvoiceFlag(int flag) {
        ArrayList<Postdata> list = new ArrayList<>();

        // Any int is sent as its decimal text, so 1 becomes "1" and 0 becomes "0". No range check
        // is made here.
        list.add(new Postdata("showInvoices", String.valueOf(flag)));

        String url = "https://backend.example/team/updateInvoiceFlag";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Updates send reminders flag for a customer
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse submitReminderFlag(String customrId, int flag) {
        ArrayList<Postdata> list = new ArrayList<>();

        // The key is spelled customrID here, while the notes calls use customerID. Keys go out
        // exactly as written.
        list.add(new Postdata("customrID", customrId));
        // Any int is sent as its decimal text, so 1 becomes "1" and 0 becomes "0". No range check
        // is made here.
        list.add(new Postdata("sendReminders", String.valueOf(flag)));

        String url = "https://backend.example/customers/submitReminderFlag/";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Updates notes for a customer
     *
     * @return A BaseResponse object, or null if a request error occurred
     */
    public BaseResponse updateCustomerNotes(String customerId, String notes) {
        ArrayList<Postdata> list = new ArrayList<>();

        // customerId is sent as given, with no empty check.
        list.add(new Postdata("customerID", customerId));
        list.add(new Postdata("notes", notes));

        String url = "https://backend.example/customers/updateNotes";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                BaseResponse rsp = gson.fromJson(json, BaseResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fetches notes for a customer
     *
     * @return A BasicResponse object, or null if a request error occurred
     */
    public BasicResponse getCustomerNotes(String customerId) {
        ArrayList<Postdata> list = new ArrayList<>();

        list.add(new Postdata("customerID", customerId));

        String url = "https://backend.example/customers/getNotes";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                BasicResponse rsp = gson.fromJson(json, BasicResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region<--Premium Tab-related functions-->

    /**
     * Fetches premium tab images
     *
     * @return A PremiumTabImagesResponse object, or null if a request error occurred
     */
    public PremiumTabImagesResponse getPremiumTabImages() {
        String url = "https://backend.example//premiumTab/getImages/";
        Response response;

        // No form fields are needed, so null is passed as the body.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();
                PremiumTabImagesResponse rsp = gson.fromJson(json, PremiumTabImagesResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

    // region<--Announcements-related functions-->

    public AnnouncementResponse getAnnouncements(int forceAnnouncement) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("forceAnnouncement", String.valueOf(forceAnnouncement)));

        // The form body is always built but is only sent when forceAnnouncement is above zero.
        // Zero or a negative value posts a null body, so no forceAnnouncement field reaches the
        // server. For example, 2 sends "2", while 0 and -1 both send nothing.
        RequestBody body = generateMultipartFormData(list);
        Response response;

        String url = "https://backend.example//announcements/getAnnouncement";
        if (forceAnnouncement > 0) {
            response = performPOST(url, body);
        } else {
            response = performPOST(url, null);
        }
        if (response != null) {
            try {
                String json = response.body().string();
                AnnouncementResponse rsp = gson.fromJson(json, AnnouncementResponse.class);

                return rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion

}
