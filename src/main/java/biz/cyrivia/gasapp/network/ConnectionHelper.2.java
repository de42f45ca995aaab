package biz.cyrivia.gasapp.network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Holds the relative server paths for every feature of the app, along with the shared OkHttp setup
 * used to reach them.
 */
public class ConnectionHelper {

    /** Authentication-related API endpoint paths. */
    private final String PATH_LOGIN = "auth/login/";
    private final String PATH_DELETE_USER = "auth/deleteAccount/";
    private final String PATH_REGISTER = "auth/register/";
    private final String PATH_START_TRIAL = "auth/startTrial/";
    private final String PATH_CHANGE_PASSWORD = "auth/changePassword/";
    private final String PATH_CHANGE_EMAIL = "auth/changeEmail/";
    private final String PATH_REGISTER_SUBSCRIPTION = "auth/registerSubscription/";
    private final String PATH_GET_USER_TYPE = "auth/type/";
    private final String PATH_RESEND_VERIFICATION_EMAIL = "auth/resendVerificationEmail/";
    private final String PATH_VERIFY = "auth/verifyEmail/";

    /** User and logging endpoint paths. */
    private final String PATH_UPLOAD_LOCATION = "user/uploadLocation/";
    private final String PATH_HAS_LOCATION = "user/hasLocation/";
    private final String PATH_STACKTRACE = "log/stackTrace/";

    /** Autofill endpoint paths. */
    private final String PATH_SET_AUTOFILL = "user/set_autofill_details_2/";
    private final String PATH_GET_AUTOFILL = "user/get_autofill_details/";

    /** QuickBooks integration endpoint paths. */
    private final String PATH_QUICKBOOKS_URL = "quickbooks/getAuthURL/";
    private final String PATH_LINK_QUICKBOOKS = "quickbooks/exchangeCodeForToken/";
    private final String PATH_DISCONNECT_QUICKBOOKS = "quickbooks/diconnect/";

    /** Customer management endpoint paths. */
    private final String PATH_GET_CUSTOMERS = "customers/getCustomers/";
    private final String PATH_SUBMIT_CUSTOMER = "customers/submitCustomer/";
    private final String PATH_DELETE_CUSTOMER = "customers/deleteCustomer/";
    private final String PATH_SUBMIT_REMINDER_FLAG = "customers/submitReminderFlag/";
    private final String PATH_CUSTOMER_UPDATE_NOTES = "customers/updateNotes";
    private final String PATH_CUSTOMER_GET_NOTES = "customers/getNotes";

    /** Sponsor, information and profile-management endpoint paths. */
    private final String PATH_SPONSORS = "sponsors/listSponsors/";
    private final String PATH_COUNTIES = "info/getCounties/";

    private final String PATH_UPLOAD_PROFILE_IMAGE = "user/uploadProfileImage/";
    private final String PATH_UPLOAD_FORM_IMAGE = "user/uploadFormImage/";
    private final String PATH_RESET_FORM_IMAGE = "user/resetProfileImage/";
    private final String PATH_UPLOAD_ID_CARD = "user/setGasCard/";

    /** Appliance and form endpoint paths. */

    private final String PATH_GET_APPLIANCE_TYPES = "appliances/getApplianceTypes/";
    private final String PATH_GET_APPLIANCE_BRANDS = "appliances/getApplianceBrands/";
    private final String PATH_GET_APPLIANCE = "appliances/getAppliances/";
    private final String PATH_APPLIANCE_PDF_PATH = "appliances/getPDF/";

    private final String PATH_APPLIANCE_GET_RECENTS = "appliances/getRecents/";
    private final String PATH_APPLIANCE_GET_FAVES = "appliances/getFavourites/";
    private final String PATH_APPLIANCE_ADD_FAVE = "appliances/addFavourite/";
    private final String PATH_APPLIANCE_DELETE_FAVE = "appliances/deleteFavourite/";

    private final String PATH_SUBMIT_FORM = "forms/submitForm/";
    private final String PATH_GET_FORMS = "forms/getForms/";
    private final String PATH_GET_CUSTOMER_FORMS = "forms/getCustomerForms";
    private final String PATH_GET_FORM = "forms/getForm/";
    private final String PATH_FORM_PDF_PATH = "forms/getFormPDF/";
    private final String PATH_QUOTE_PDF_PATH = "quote/getQuotePDF/";

    /** Reminder and whatsapp endpoint paths. */

    private final String PATH_GET_REMINDER_TIME = "forms/getReminderTime/";
    private final String PATH_GET_REMINDER_SETTINGS = "forms/getReminderSettings/";

    private final String PATH_GET_REMINDER_WHATSAPP_INFO = "superReminders/getWhatsAppInfo/";
    private final String PATH_SAVE_REMINDER_SETTINGS = "forms/updateReminderSettings";
    private final String PATH_SUBMIT_FORM_CUSTOMER_ID = "forms/submitFormCustomerID";
    private final String PATH_GET_ALL_FORMS = "forms/getAllForms";
    private final String PATH_GET_REMINDERS = "forms/getReminders";

    /** Breaktime and knowledge base endpoint paths. */
    private final String PATH_GET_BREAKTIME_POSTS = "breaktime/getPostsAndKnowledgebaseAndHorrorShowAndTalentShow/";
    private final String PATH_UPLOAD_BREAKTIME_POST = "breaktime/submitPost/";
    private final String PATH_UPLOAD_BREAKTIME_IMAGE = "breaktime/uploadImage/";
    private final String PATH_TOGGLE_BREAKTIME_LIKE = "breaktime/toggleLike/";
    private final String PATH_UPLOAD_BREAKTIME_COMMENT = "breaktime/submitComment/";
    private final String PATH_UPDATE_BREAKTIME_COMMENT_BODY = "breaktime/updateCommentBody/";
    private final String PATH_UPDATE_BREAKTIME_POST_BODY = "breaktime/updatePostBody/";
    private final String PATH_UPLOAD_BREAKTIME_COMMENTIMAGE = "breaktime/uploadCommentImage/";
    private final String PATH_SUBSCRIBE_TO_BREAKTIME_POST = "breaktime/subscribeToPost/";
    private final String PATH_UNSUBSCRIBE_FROM_BREAKTIME_POST = "breaktime/unsubscribeFromPost/";
    private final String PATH_GET_SUBSCRIBED_BREAKTIME_POSTS = "breaktime/getSubscribedPosts";
    private final String PATH_SUBSCRIBED_BREAKTIME_POST_IDS = "breaktime/subscribedPostIds";
    private final String PATH_REPORT_BREAKTIME_POST = "breaktime/reportPost";
    private final String PATH_DELETE_BREAKTIME_POST_IMAGE = "breaktime/deletePostImage";
    private final String PATH_DELETE_BREAKTIME_COMMENT_IMAGE = "breaktime/deleteCommentImage";
    private final String PATH_GET_NOTIFICATIONS = "breaktime/getBreakAndFaultNotificationsForUser/";
    private final String PATH_GET_NOTIFICATION_COUNT = "breaktime/getBreaktimeNotificationCountForUser/";
    private final String PATH_MARK_NOTIFICATION_READ = "breaktime/markBreaktimeNotificationRead/";
    private final String PATH_DELETE_NOTIFICATION = "breaktime/deleteBreaktimeNotification/";
    private final String PATH_DELETE_ALL_NOTIFICATIONS = "breaktime/deleteAllBreaktimeNotifications/";
    private final String PATH_GET_TAGS = "breaktime/getTags/";

    private final String PATH_GET_KNOWLEDGEBASE_POST = "knowledge/getPosts/";
    private final String PATH_TOGGLE_KNOWLEDGEBASE_LIKE = "knowledge/toggleLike/";
    private final String PATH_UPLOAD_KNOWLEDGEBASE_POST = "knowledge/submitPost/";
    private final String PATH_UPLOAD_KNOWLEDGEBASE_IMAGE = "knowledge/uploadImage/";
    private final String PATH_UPLOAD_KNOWLEDGEBASE_COMMENT = "knowledge/submitComment/";
    private final String PATH_UPDATE_KNOWLEDGEBASE_COMMENT_BODY = "knowledge/updateCommentBody/";
    private final String PATH_UPDATE_KNOWLEDGEBASE_POST_BODY = "knowledge/updatePostBody/";

    /**
     * Assigns the remaining endpoint paths, then sets up the logging interceptor, the response
     * cache, the body-padding interceptor and the OkHttp client. Needs a Context for the cache
     * directory.
     */
    public ConnectionHelper(Context context) {
        PATH_UPLOAD_KNOWLEDGEBASE_COMMENTIMAGE = "knowledge/uploadCommentImage/";
        PATH_SUBSCRIBE_TO_KNOWLEDGEBASE_POST = "knowledge/subscribeToPost/";
        PATH_UNSUBSCRIBE_FROM_KNOWLEDGEBASE_POST = "knowledge/unsubscribeFromPost/";
        PATH_GET_SUBSCRIBED_KNOWLEDGEBASE_POSTS = "knowledge/getSubscribedPosts";
        PATH_SUBSCRIBED_KNOWLEDGEBASE_POST_IDS = "knowledge/subscribedPostIds";
        PATH_MARK_KNOWLEDGEBASE_COMMENT_AS_ANSWER = "knowledge/markAsAnswer";
        PATH_KNOWLEDGEBASE_ADVANCED_RESULTS = "knowledge/getAdvancedResults/";
        // Leading and trailing slashes vary between paths. Do not change any of them without
        // checking how that path is joined to its base URL.
        PATH_KNOWLEDGEBASE_GET_VIDEOS = "/knowledge/getVideos/";
        PATH_KNOWLEDGEBASE_GET_COUNTS = "/knowledge/getAdvancedResultsCounts/";
        PATH_KNOWLEDGEBASE_PLAYBACK_STARTED = "knowledge/playbackStarted/";
        PATH_KNOWLEDGEBASE_GET_UNANSWERED = "/knowledge/getUnanswered/";
        PATH_KNOWLEDGEBASE_TOGGLE_THANKs = "/knowledge/toggleThanks/";
        PATH_GET_NEWS_ITEMS = "feeds/getData/";
        PATH_GET_JOB_ITEMS = "jobs/getData/";
        PATH_POSTCODE_LOOKUP = "AddressLookup/forPostcode/";
        // Horror and talent show endpoint paths
        PATH_GET_HORRORSHOW_POSTS = "horrorshow/getPosts/";
        PATH_UPLOAD_HORRORSHOW_POST = "horrorshow/submitPost/";
        PATH_UPLOAD_HORRORSHOW_IMAGE = "horrorshow/uploadImage/";
        PATH_UPLOAD_HORRORSHOW_RATING = "horrorshow/submitRating/";
        PATH_SUBMIT_HORROR_LIKE = "horrorshow/submitLike/";
        PATH_REMOVE_HORROR_LIKE = "horrorshow/removeLike/";
        PATH_GET_TALENTSHOW_POSTS = "talentshow/getPosts/";
        PATH_UPLOAD_TALENTSHOW_POST = "talentshow/submitPost/";
        PATH_UPLOAD_TALENTSHOW_IMAGE = "talentshow/uploadImage/";
        PATH_UPLOAD_TALENTSHOW_RATING = "talentshow/submitRating/";
        PATH_SUBMIT_TALENT_LIKE = "talentshow/submitLike/";
        PATH_REMOVE_TALENT_LIKE = "talentshow/removeLike";
        // Recruitment, essentials, reviews and video endpoint paths
        PATH_GET_RECRUITMENT = "recruitment/getItems/";
        PATH_GET_ESSENTIALS = "essentials/getItems/";
        PATH_GET_REVIEWS = "review/getReviews/";
        PATH_GET_VIDEOS = "videos/";
        PATH_GET_ID_CARD_STATUS = "user/getGasCardStatus";
        // Finance and sponsor endpoint paths
        PATH_GET_FINANCE_STATUS = "finance/getStatus";
        PATH_GET_FINANCE_CALCULATOR_DATA = "finance/getInitialCalcData";
        PATH_GET_FINANCE_CALCULATOR_QUOTE = "finance/getFinanceCalc";
        PATH_GET_FINANCE_REQUREMENTS_HTML = "finance/requirementsHTML";
        PATH_UPLOAD_FINANCE_IMAGES = "cms/finance/upload";
        PATH_WATER_SPONSOR = "sponsors/getWaterSponsor/";
        PATH_APPLIANCE_SPONSOR = "appliances/getSponsor/";
        PATH_UPLOAD_FEEDBACK = "feedback/submit/";
        // Quote, referral and pipe-size endpoint paths
        PATH_PHAM_FORM = "PhamForm/form";
        PATH_PHAM_COMPLETE = "PhamForm/showComplete";
        PATH_OUR_ADDQUOTE = "quote/submitQuote/";
        PATH_OUR_RESENDQUOTE = "quote/updateQuote/";
        PATH_GET_QUOTES = "quote/getQuotes/";
        PATH_GET_QUOTE = "quote/getQuote/";
        PATH_DELETE_QUOTE = "quote/deleteQuote/";
        PATH_GET_REFERRAL_DETAILS = "referral/getInfoForUser/";
        PATH_REFERRAL_LOOK = "referral/lookup/";
        PATH_REFERRAL_VERIFY = "referral/verify/";
        PATH_REFERRAL_SHOP = "referral/shop/";
        PATH_CALC = "pipesize/calc/";
        PATH_SEND_EMAIL = "email/send";
        // Live-video endpoint paths
        PATH_GET_LIVE_VIDEOS = "liveVideo/getLiveVideos/";
        PATH_SUBMIT_VIDEO_QUESTION = "liveVideo/submitQuestion/";
        PATH_ARE_WE_LIVE = "liveVideo/areWeLive/";
        PATH_I_AM_WATCHING = "liveVideo/watching/";
        // Unlike the relative paths around it, this is an absolute base URL. The path and key on
        // the next two lines belong with it, not with the main API.
        APIBASE_PHOENIX = "https://ws.quotes-partner.example/";
        kAPIPATH_PHOENIX_ADDQUOTE = "addquote";
        kPHOENIX_API_KEY = "YOUR_API_KEY";
        // Invoice, business and payment endpoint paths
        PATH_DELETE_INVOICE = "invoices/deleteInvoice";
        PATH_GET_INVOICE = "invoices/getInvoice";
        PATH_GET_INVOICES = "invoices/getInvoices";
        PATH_SUBMIT_INVOICE = "invoices/submitNewInvoice";
        PATH_MARK_INVOICE_PAID = "invoices/markInvoiceAsPaid";
        PATH_UPDATE_INVOICE = "invoices/updateInvoice";
        PATH_GET_INVOICE_PDF = "invoices/getInvoicePDF";
        PATH_UPDATE_BUSINESS_DETAILS = "user/updateBusinessDetails";
        PATH_GET_PAYMENT_DETAILS = "user/getPaymentDetails";
        PATH_UPDATE_PAYMENT_DETAILS = "user/updatePaymentDetails";
        PATH_GET_LATE_TERMS = "user/getLateTerms";
        PATH_SET_LATE_TERMS = "user/setLateTerms";
        PATH_GET_ADVERT = "adverts/getAdvert";
        PATH_LOG_ADVERT = "adverts/logAdvertTapped";
        // Wolseley endpoint paths
        PATH_SUBMIT_WOLSELEY_LINK_APPLICATION = "wolseley/submitLinkApplication";
        PATH_UNLINK_WOLSELEY_ACCOUNT = "/wolseley/unlinkAccount";
        PATH_FETCH_WOLSELEY_CATALOGUE = "/wolseley/getCatalogue";
        PATH_FETCH_WOLSELEY_BRANCHES = "/wolseley/getBranches";
        PATH_FETCH_BRANCH_STOCK = "/wolseley/getBranchStock";
        PATH_FETCH_WOLSELEY_ORDERS = "/wolseley/getPreviousOrders";
        PATH_FETCH_ORDER_ITEMS = "/wolseley/getOrderLines";
        PATH_SET_DEFAULT_BRANCH = "/wolseley/setDefaultBranch";
        PATH_FETCH_WOLSELEY_PRODUCT_DETAILS = "/wolseley/getProductDetails";
        PATH_FETCH_SEARCH_PRODUCTS = "/wolseley/search";
        PATH_FETCH_BASKET_PRODUCT_DETAILS = "/wolseley/getBasketPricesAndStock";
        PATH_SUBMIT_WOLSELEY_ORDER = "/wolseley/submitOrder";
        PATH_GET_SETTINGS_REMINDERS = "reminders/getReminders";
        PATH_SUBMIT_SETTINGS_REMINDER = "reminders/submitReminder";
        PATH_DELETE_SETTINGS_REMINDER = "reminders/deleteReminder";
        // Team endpoint paths
        PATH_GET_TEAM = "team/getTeamData";
        PATH_CREATE_TEAM = "team/createTeam";
        PATH_INVITE_TEAM_MEMBER = "team/inviteMember";
        PATH_ACCEPT_TEAM_INVITE = "team/acceptInvitation";
        PATH_DECLINE_TEAM_INVITE = "team/declineInvitation";
        PATH_LEAVE_TEAM = "team/leaveTeam";
        PATH_REMOVE_TEAM_MEMBER = "team/removeUser";
        PATH_DISBAND_TEAM = "team/disbandTeam";
        // Learning and team-invoice endpoint paths
        PATH_LEARNING_GET_RANDOM_QUESTIONS = "learning/getRandomQuestions";
        PATH_LEARNING_GET_QUESTIONS_FOR_CATEGORY = "learning/getQuestionsForCategory";
        PATH_LEARNING_GET_QUESTION_CATEGORIES = "learning/getQuestionCategories";
        PATH_LEARNING_STORE_USER_ANSWERS = "learning/storeUserAnswers";
        PATH_UPDATE_INVOICE_FLAG = "team/updateInvoiceFlag";
        // Super-reminder endpoint paths
        PATH_GET_SUPER_REMINDERS = "superReminders/getSuperReminders";
        PATH_GET_SUPER_REMINDER_HISTORY = "superReminders/getSuperReminderHistory";
        PATH_GET_SUPER_REMINDER_EMAIL = "superReminders/getSuperReminderEmail";
        PATH_GET_SUPER_REMINDER_CUSTOMER_RESPONSE = "/superReminders/getSuperReminderResponse";
        PATH_SEND_SUPER_REMINDER = "/superReminders/sendNow";
        // Help-centre endpoint paths
        PATH_HELP_CATEGORIES = "/help/getCategories";
        PATH_HELP_CATEGORY_QUESTIONS = "/help/getQuestionsForCategory";
        PATH_HELP_GET_QUESTION = "/help/getQuestionWithHTML";
        PATH_HELP_SUBMIT_FEEDBACK = "/help/submitFeedback";
        PATH_HELP_GET_FEEDBACK = "/help/getFeedback";
        PATH_HELP_SUBMIT_FEEDBACK_REPLY = "/help/submitFeedbackReply";
        PATH_HELP_UPLOAD_IMAGE = "/help/uploadImage";
        PATH_HELP_UPLOAD_VIDEO = "/help/uploadVideo";
        PATH_HELP_SEARCH = "/help/search";
        PATH_PREMIUM_TAB_GET_IMAGES = "/premiumTab/getImages/";
        PATH_GET_ANNOUNCEMENTS = "/announcements/getAnnouncement";
        PATH_LOG_ANNOUNCEMENT_SEEN = "/announcements/logSeen";
        PATH_FETCH_USER_PROFILE_DATA = "/user/profileData/";
        // Calendar endpoint paths
        PATH_CALENDAR_GET_EVENTS = "/calendar/getEvents";
        PATH_CALENDAR_ADD_EVENT = "/calendar/addEvent";
        PATH_CALENDAR_UPDATE_EVENT = "/calendar/updateEvent";
        PATH_CALENDAR_DELETE_EVENT = "/calendar/deleteEvent";
        PATH_CALENDAR_SEND_REMINDER = "/calendar/sendEventReminder";
        PATH_CALENDAR_GET_ENGINEERS = "/calendar/getTeamEngineers";
        PATH_MANUALS_GET_CODE = "/appliances/getCode";

        // Created here so listeners can be registered as soon as the helper exists.
        onUserTypeChangeListeners = new ArrayList<>();
        // Must be assigned before the cache directory is resolved below, which reads this field.
        this.context = context;

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines with their headers but not bodies, so payloads
        // stay out of the log while auth headers do not.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        // The HTTP cache lives under the app's cache directory, which the system may clear, so
        // cached responses can disappear between runs.
        File httpCacheDir = new File(this.context.getCacheDir(), "httpresponsecache");

        // 10 * 1024 * 1024 = 10,485,760 bytes. The cache evicts old entries to stay under this
        // size.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB

        Cache cache = new Cache(httpCacheDir, cacheSize);

        // Pads truncated JSON responses with closing braces
        Interceptor corruptDataInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                BufferedSource responseBody = response.body().source();
                // Loads the whole body into memory with no size limit, so very large responses are
                // held in full before any padding happens.
                responseBody.request(Long.MAX_VALUE); // Buffer the entire body.
                // Reads from a clone so the decoded text comes from a copy and the original source
                // buffer is left as it was.
                Buffer buffer = responseBody.buffer().clone();
                String bodyString = buffer.readString(StandardCharsets.UTF_8);

                // Bodies of 0, 1 or 2 characters pass through unchanged. Anything longer always
                // leaves here ending in "}}".
                if(bodyString.length() > 2) {
                    // Ending in "}}" means no change. Ending in a single "}" adds one more. Any
                    // other ending adds two. For example, {"a":{"b":1 becomes {"a":{"b":1}}, and
                    // {"a":{"b":1} becomes {"a":{"b":1}}.
                    if (!bodyString.substring(bodyString.length() - 2).equals("}}")) {
                        if(!bodyString.substring(bodyString.length() - 1).equals("}")) {
                            bodyString = bodyString + "}}";
                        }
                        else {
                            bodyString = bodyString + "}";
                        }
                    }
                }

                // Rebuilds the body from the possibly padded string and keeps the original content
                // type, so callers parse the padded text, not the bytes that were received.
                ResponseBody body = ResponseBody.create(response.body().contentType(), bodyString);

                // Status, headers and the rest of the response are copied over. Only the body is
                // replaced.
                return response.newBuilder()
                        .body(body)
                        .build();
            }
        };

        // A value of 0 for these timeouts means no limit in OkHttp, so a stalled connection or
        // slow server can keep a call waiting indefinitely. A failed connection is retried.
        okHttpClientNew = new OkHttpClient.Builder()
                .callTimeout(0, TimeUnit.SECONDS)
                .connectTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

    }

}
