/*
 * Wraps the app's server calls. Each public method collects its fields as Postdata pairs, turns
 * them into a multipart body through generateMultipartFormData, hands the body to performPOST and
 * reads the reply into a Gson response class. performPOST and performPOSTReturnCall are the two
 * ways a request is sent. Both add the app-version and platform headers, plus the user id and
 * session token when these are stored in the default preferences, and both block on OkHttp's
 * execute(). The shared OkHttpClient passes every request URL through serverUrl, so the
 * gasapp.server system property redirects traffic when the request is sent, while the methods that
 * only return URL strings call serverUrl themselves. Downloads and the streamed bot chat hand the
 * live Call to a callback, so cancelCall can stop them from another thread.
 */
package biz.cyrivia.gasapp.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.MimeTypeMap;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.finance.FinanceImageUploadData;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.data.gascard.IDCardStatusResponse;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.data.knowledgebase.KnowledgebaseCountsResponse;
import biz.cyrivia.gasapp.data.sterling.SubmitAnswer;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.CheckAllowanceResponse;
import biz.cyrivia.gasapp.json.IDCardResponse;
import biz.cyrivia.gasapp.json.PHAM.PHAMResponse;
import biz.cyrivia.gasapp.json.RemindersResponse;
import biz.cyrivia.gasapp.json.WhatsAppResponse;
import biz.cyrivia.gasapp.json.advertising.AdvertResponse;
import biz.cyrivia.gasapp.json.announcements.AnnouncementResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceBrandResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceSearchResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceSponsorResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceTypeResponse;
import biz.cyrivia.gasapp.json.boilerbot.BoilerBotApplianceResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeCommentUploadImageResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeDeletePostOrCommentImageResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeEditPostOrCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeLikeResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeListResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostIdsResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimePostUploadResponse;
import biz.cyrivia.gasapp.json.breaktime.BreaktimeSubscribedPostsResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationCountResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationListResponse;
import biz.cyrivia.gasapp.json.breaktime.TagsResponse;
import biz.cyrivia.gasapp.json.calendar.CalendarEventsResponse;
import biz.cyrivia.gasapp.json.calendar.EngineersResponse;
import biz.cyrivia.gasapp.json.competition.CompetitionResponse;
import biz.cyrivia.gasapp.json.config.AppConfigResponse;
import biz.cyrivia.gasapp.json.contacts.ContactsListResponse;
import biz.cyrivia.gasapp.json.finance.AddQuotePhoenixResponse;
import biz.cyrivia.gasapp.json.finance.FinanceCalcResponse;
import biz.cyrivia.gasapp.json.finance.FinanceQuoteResonse;
import biz.cyrivia.gasapp.json.finance.FinanceStatusResponse;
import biz.cyrivia.gasapp.json.finance.OurQuoteResponse;
import biz.cyrivia.gasapp.json.finance.QuoteResponse;
import biz.cyrivia.gasapp.json.finance.QuotesResponse;
import biz.cyrivia.gasapp.json.forms.AutofillResponse;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.json.forms.Reminders60Response;
import biz.cyrivia.gasapp.json.help.HelpCategoryQuestionResponse;
import biz.cyrivia.gasapp.json.help.HelpCategoryResponse;
import biz.cyrivia.gasapp.json.help.HelpQuestionResponse;
import biz.cyrivia.gasapp.json.help.HelpReportResponse;
import biz.cyrivia.gasapp.json.help.HelpReportSubmissionResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowListResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowPostUploadResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowRatingResponse;
import biz.cyrivia.gasapp.json.invoices.InvoiceResponse;
import biz.cyrivia.gasapp.json.invoices.InvoicesResponse;
import biz.cyrivia.gasapp.json.invoices.QuickBooksURLResponse;
import biz.cyrivia.gasapp.json.invoices.SubmitInvoiceResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgeSubscribedPostsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseAdvancedResultsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseCommentUploadImageResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseEditPostOrCommentSubmissionResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseLikeResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseListResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostIdsResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebasePostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseThankCommentResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUnansweredPostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseUploadPostResponse;
import biz.cyrivia.gasapp.json.knowledge.KnowledgebaseVideosResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.json.livelounge.LiveLoungeItemResponse;
import biz.cyrivia.gasapp.json.livelounge.WeLiveResponse;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealKarmaResponse;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealsResponse;
import biz.cyrivia.gasapp.json.newsroom.NewsRoomItemResponse;
import biz.cyrivia.gasapp.json.premium.PremiumTabImagesResponse;
import biz.cyrivia.gasapp.json.recruitment.EssentialListResponse;
import biz.cyrivia.gasapp.json.recruitment.RecruitmentListResponse;
import biz.cyrivia.gasapp.json.referrals.ReferralDetailsResponse;
import biz.cyrivia.gasapp.json.referrals.ReferralLookupResponse;
import biz.cyrivia.gasapp.json.reviews.ReviewsListResponse;
import biz.cyrivia.gasapp.json.settings.CountiesResponse;
import biz.cyrivia.gasapp.json.settings.FormPictureChangeResponse;
import biz.cyrivia.gasapp.json.settings.HasLocResponse;
import biz.cyrivia.gasapp.json.settings.LocationUploadResponse;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.json.settings.OutageResponse;
import biz.cyrivia.gasapp.json.settings.PasswordResetResponse;
import biz.cyrivia.gasapp.json.settings.PaymentDetailsResponse;
import biz.cyrivia.gasapp.json.settings.PaymentTermsResponse;
import biz.cyrivia.gasapp.json.settings.ProfilePictureChangeResponse;
import biz.cyrivia.gasapp.json.settings.ProfileTypeUpdateResponse;
import biz.cyrivia.gasapp.json.settings.SettingsRemindersResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionDataResponse;
import biz.cyrivia.gasapp.json.settings.SubscriptionRemainingResponse;
import biz.cyrivia.gasapp.json.settings.TeamMemberAddedResponse;
import biz.cyrivia.gasapp.json.settings.TeamResponse;
import biz.cyrivia.gasapp.json.settings.TrialResponse;
import biz.cyrivia.gasapp.json.settings.UserTypeResponse;
import biz.cyrivia.gasapp.json.sponsors.SponsorResponse;
import biz.cyrivia.gasapp.json.sponsors.WaterSponsorResponse;
import biz.cyrivia.gasapp.json.sterling.LearningCategoriesResponse;
import biz.cyrivia.gasapp.json.sterling.LearningQuestionsResponse;
import biz.cyrivia.gasapp.json.subscription.PremiumSubscriptionResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperReminderCustomerResponseResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperReminderHistoryResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperRemindersEmailResponse;
import biz.cyrivia.gasapp.json.superreminders.SuperRemindersResponse;
import biz.cyrivia.gasapp.json.terms.TermsResponse;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse;
import biz.cyrivia.gasapp.json.toolbox.GetCodeResponse;
import biz.cyrivia.gasapp.json.toolbox.ReferencePDFResponse;
import biz.cyrivia.gasapp.json.videos.VideoResponse;
import biz.cyrivia.gasapp.json.wolseley.BranchStockResponse;
import biz.cyrivia.gasapp.json.wolseley.BranchesResponse;
import biz.cyrivia.gasapp.json.wolseley.CatalogueResponse;
import biz.cyrivia.gasapp.json.wolseley.CheckBasketStockItem;
import biz.cyrivia.gasapp.json.wolseley.OrdersResponse;
import biz.cyrivia.gasapp.json.wolseley.PreviousOrderItemsResponse;
import biz.cyrivia.gasapp.json.wolseley.ProductDetailsResponse;
import biz.cyrivia.gasapp.json.wolseley.SubmitOrderResponse;
import biz.cyrivia.gasapp.util.BoilerBotUtil;
import biz.cyrivia.gasapp.util.LocationUtil;

import com.google.android.gms.common.util.IOUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.Source;

import org.json.JSONArray;

/**
 * Talks to the app's remote services. Holds the shared base addresses and the endpoint path
 * fields used to build requests.
 * <p>
 * Holds the relative server paths for every feature of the app, along with the shared OkHttp setup
 * used to reach them.
 * <p>
 * Sends form data to the server and parses the JSON replies.
 * <p>
 * Wraps the app's POST endpoints. Each request method returns null when no response arrives or the
 * body cannot be read or parsed, so callers must treat null as failure.
 * <p>
 * Each call posts a multipart form (or no body) to a fixed endpoint and parses the JSON reply with
 * Gson. A null return covers every failure alike: no response, an unreadable body or unparseable
 * JSON. Callers cannot tell these apart.
 * <p>
 * Each public method builds a multipart form from Postdata pairs, posts it to a fixed endpoint and
 * parses the reply with Gson into the matching response class. Every method returns null instead
 * of throwing for a missing response or a parse failure.
 * <p>
 * Each public method posts to one fixed URL and parses the reply body with Gson into the named
 * response type. Null comes back when performPOST returns null or when reading or parsing throws.
 * The HTTP status code is never checked here, so whatever body comes back is parsed as the
 * response type.
 * <p>
 * Every request is sent with OkHttp's blocking execute(), so these methods must run off the main
 * thread. Each public call returns null on any network or parse failure.
 */
public class ConnectionHelper {

    /**
     * Public base address. The request methods below write their full URLs inline rather than
     * joining this value with a path, so editing it alone moves none of them; the gasapp.server
     * property is what redirects traffic.
     */
    public static final String BASE_URL = "https://cms.example/";

    public static final String OUTAGE_URL = "https://status.example/api/status";

    /**
     * The setting that points the app at another server: when the system property gasapp.server
     * holds a base address such as the stand-in server's url(), every request to a host in SERVER_HOSTS
     * goes there instead, keeping its path and query. When it is unset, requests go where the code
     * says.
     */
    public static final String SERVER_PROPERTY = "gasapp.server";

    /**
     * serverUrl compares url.host() against these entries exactly, so a host that is not listed
     * word for word is never redirected. HttpUrl lower-cases hosts when it parses them, so a URL
     * written with capital letters still matches a lower-case entry.
     */
    private static final List<String> SERVER_HOSTS = Arrays.asList("backend.example", "api.example",
            "api.backend.example", "cms.example", "status.example", "uptime.example",
            "ws.quotes-partner.example", "ws.phoenix-fc.co.uk");

    /** Applies the gasapp.server setting to a URL that leaves this class as a string. */
    public static String serverUrl(String url) {
        // HttpUrl.parse returns null for text it cannot read as an http or https URL. That null
        // passes through untouched: target and httpUrl are then both null, the identity test holds
        // and the original string comes back. For example, serverUrl("not a url") returns "not a
        // url" unchanged.
        HttpUrl httpUrl = HttpUrl.parse(url);
        HttpUrl target = httpUrl == null ? null : serverUrl(httpUrl);
        // The overload below returns its own argument when no redirect applies, so the identity
        // check spots that case and hands back the caller's exact text rather than OkHttp's
        // re-encoded form. Only a real redirect produces a new string.
        return target == httpUrl ? url : target.toString();
    }

    /**
     * Returns the same HttpUrl object when the property is unset or empty, or when the host is not
     * listed. Otherwise it copies scheme, host and port from the property and keeps the request's
     * path and query. For example, a listed host with path //help//search and query x=1 becomes
     * the property's scheme, host and port with path /help/search and the same x=1 query.
     */
    private static HttpUrl serverUrl(HttpUrl url) {
        // The property is read on every call, so setting or clearing it at run time affects the
        // next request without rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || !SERVER_HOSTS.contains(url.host())) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException when the property is not a full http or
        // https URL. Inside the client interceptor that exception comes out of execute(), and
        // performPOST's catch turns it into a null response. Callers of the public string overload
        // receive the exception directly.
        HttpUrl base = HttpUrl.get(server);
        // "host//path" would reach a plain server as an authority, not a path: one slash each
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(url.encodedPath().replaceAll("/{2,}", "/")).build();
    }

    /**
     * Built once in the constructor and shared by every request from this instance. Its
     * dispatcher's executor is also what cancelCall uses to run cancellations.
     */
    private final OkHttpClient okHttpClient;
    /**
     * One Gson instance parses every reply and also serialises the JSON strings sent as form
     * fields: customers, forms, learning answers, baskets, branch codes and invoice ids. Gson
     * instances are thread-safe, so concurrent calls on worker threads can share it.
     */
    private final Gson gson = new Gson();

    private final Context context;

    /**
     * The PATH_ fields below are final with no initializer, so each constructor must assign every
     * one exactly once before it returns. A missed or doubled assignment fails compilation instead
     * of leaving a null path at run time.
     */
    private final String PATH_UPLOAD_KNOWLEDGEBASE_COMMENTIMAGE;

    private final String PATH_SUBSCRIBE_TO_KNOWLEDGEBASE_POST;

    private final String PATH_UNSUBSCRIBE_FROM_KNOWLEDGEBASE_POST;

    private final String PATH_GET_SUBSCRIBED_KNOWLEDGEBASE_POSTS;

    private final String PATH_SUBSCRIBED_KNOWLEDGEBASE_POST_IDS;

    private final String PATH_MARK_KNOWLEDGEBASE_COMMENT_AS_ANSWER;

    private final String PATH_KNOWLEDGEBASE_ADVANCED_RESULTS;

    private final String PATH_KNOWLEDGEBASE_GET_VIDEOS;

    private final String PATH_KNOWLEDGEBASE_GET_COUNTS;

    private final String PATH_KNOWLEDGEBASE_PLAYBACK_STARTED;

    private final String PATH_KNOWLEDGEBASE_GET_UNANSWERED;

    private final String PATH_KNOWLEDGEBASE_TOGGLE_THANKs;

    private final String PATH_GET_NEWS_ITEMS;

    private final String PATH_GET_JOB_ITEMS;

    private final String PATH_POSTCODE_LOOKUP;

    private final String PATH_GET_HORRORSHOW_POSTS;

    private final String PATH_UPLOAD_HORRORSHOW_POST;

    private final String PATH_UPLOAD_HORRORSHOW_IMAGE;

    private final String PATH_UPLOAD_HORRORSHOW_RATING;

    private final String PATH_SUBMIT_HORROR_LIKE;

    private final String PATH_REMOVE_HORROR_LIKE;

    private final String PATH_GET_TALENTSHOW_POSTS;

    private final String PATH_UPLOAD_TALENTSHOW_POST;

    private final String PATH_UPLOAD_TALENTSHOW_IMAGE;

    private final String PATH_UPLOAD_TALENTSHOW_RATING;

    private final String PATH_SUBMIT_TALENT_LIKE;

    private final String PATH_REMOVE_TALENT_LIKE;

    private final String PATH_GET_RECRUITMENT;

    private final String PATH_GET_ESSENTIALS;

    private final String PATH_GET_REVIEWS;

    private final String PATH_GET_VIDEOS;

    private final String PATH_GET_ID_CARD_STATUS;

    private final String PATH_GET_FINANCE_STATUS;

    private final String PATH_GET_FINANCE_CALCULATOR_DATA;

    private final String PATH_GET_FINANCE_CALCULATOR_QUOTE;

    private final String PATH_GET_FINANCE_REQUREMENTS_HTML;

    private final String PATH_UPLOAD_FINANCE_IMAGES;

    private final String PATH_WATER_SPONSOR;

    private final String PATH_APPLIANCE_SPONSOR;

    private final String PATH_UPLOAD_FEEDBACK;

    private final String PATH_PHAM_FORM;

    private final String PATH_PHAM_COMPLETE;

    private final String PATH_OUR_ADDQUOTE;

    private final String PATH_OUR_RESENDQUOTE;

    private final String PATH_GET_QUOTES;

    private final String PATH_GET_QUOTE;

    private final String PATH_DELETE_QUOTE;

    private final String PATH_GET_REFERRAL_DETAILS;

    private final String PATH_REFERRAL_LOOK;

    private final String PATH_REFERRAL_VERIFY;

    private final String PATH_REFERRAL_SHOP;

    private final String PATH_CALC;

    private final String PATH_SEND_EMAIL;

    private final String PATH_GET_LIVE_VIDEOS;

    private final String PATH_SUBMIT_VIDEO_QUESTION;

    private final String PATH_ARE_WE_LIVE;

    private final String PATH_I_AM_WATCHING;

    private final String APIBASE_PHOENIX;

    private final String kAPIPATH_PHOENIX_ADDQUOTE;

    private final String kPHOENIX_API_KEY;

    private final String PATH_DELETE_INVOICE;

    private final String PATH_GET_INVOICE;

    private final String PATH_GET_INVOICES;

    private final String PATH_SUBMIT_INVOICE;

    private final String PATH_MARK_INVOICE_PAID;

    private final String PATH_UPDATE_INVOICE;

    private final String PATH_GET_INVOICE_PDF;

    private final String PATH_UPDATE_BUSINESS_DETAILS;

    private final String PATH_GET_PAYMENT_DETAILS;

    private final String PATH_UPDATE_PAYMENT_DETAILS;

    private final String PATH_GET_LATE_TERMS;

    private final String PATH_SET_LATE_TERMS;

    private final String PATH_GET_ADVERT;

    private final String PATH_LOG_ADVERT;

    private final String PATH_SUBMIT_WOLSELEY_LINK_APPLICATION;

    private final String PATH_UNLINK_WOLSELEY_ACCOUNT;

    private final String PATH_FETCH_WOLSELEY_CATALOGUE;

    private final String PATH_FETCH_WOLSELEY_BRANCHES;

    private final String PATH_FETCH_BRANCH_STOCK;

    private final String PATH_FETCH_WOLSELEY_ORDERS;

    private final String PATH_FETCH_ORDER_ITEMS;

    private final String PATH_SET_DEFAULT_BRANCH;

    private final String PATH_FETCH_WOLSELEY_PRODUCT_DETAILS;

    private final String PATH_FETCH_SEARCH_PRODUCTS;

    private final String PATH_FETCH_BASKET_PRODUCT_DETAILS;

    private final String PATH_SUBMIT_WOLSELEY_ORDER;

    private final String PATH_GET_SETTINGS_REMINDERS;

    private final String PATH_SUBMIT_SETTINGS_REMINDER;

    private final String PATH_DELETE_SETTINGS_REMINDER;

    private final String PATH_GET_TEAM;

    private final String PATH_CREATE_TEAM;

    private final String PATH_INVITE_TEAM_MEMBER;

    private final String PATH_ACCEPT_TEAM_INVITE;

    private final String PATH_DECLINE_TEAM_INVITE;

    private final String PATH_LEAVE_TEAM;

    private final String PATH_REMOVE_TEAM_MEMBER;

    private final String PATH_DISBAND_TEAM;

    private final String PATH_LEARNING_GET_RANDOM_QUESTIONS;

    private final String PATH_LEARNING_GET_QUESTIONS_FOR_CATEGORY;

    private final String PATH_LEARNING_GET_QUESTION_CATEGORIES;

    private final String PATH_LEARNING_STORE_USER_ANSWERS;

    private final String PATH_UPDATE_INVOICE_FLAG;

    private final String PATH_GET_SUPER_REMINDERS;

    private final String PATH_GET_SUPER_REMINDER_HISTORY;

    private final String PATH_GET_SUPER_REMINDER_EMAIL;

    private final String PATH_GET_SUPER_REMINDER_CUSTOMER_RESPONSE;

    private final String PATH_SEND_SUPER_REMINDER;

    private final String PATH_HELP_CATEGORIES;

    private final String PATH_HELP_CATEGORY_QUESTIONS;

    private final String PATH_HELP_GET_QUESTION;

    private final String PATH_HELP_SUBMIT_FEEDBACK;

    private final String PATH_HELP_GET_FEEDBACK;

    private final String PATH_HELP_SUBMIT_FEEDBACK_REPLY;

    private final String PATH_HELP_UPLOAD_IMAGE;

    private final String PATH_HELP_UPLOAD_VIDEO;

    private final String PATH_HELP_SEARCH;

    private final String PATH_PREMIUM_TAB_GET_IMAGES;

    private final String PATH_GET_ANNOUNCEMENTS;

    private final String PATH_LOG_ANNOUNCEMENT_SEEN;

    private final String PATH_FETCH_USER_PROFILE_DATA;

    private final String PATH_CALENDAR_GET_EVENTS;
    private final String PATH_CALENDAR_ADD_EVENT;
    private final String PATH_CALENDAR_UPDATE_EVENT;
    private final String PATH_CALENDAR_DELETE_EVENT;
    private final String PATH_CALENDAR_SEND_REMINDER;

    private final String PATH_CALENDAR_GET_ENGINEERS;

    private final String PATH_MANUALS_GET_CODE;

    /**
     * ArrayList gives no synchronisation, so adding and removing listeners should stay on one
     * thread. The field is not final, but only the constructor assigns it.
     */
    private ArrayList<MainActivity.OnUserTypeChangeListener> onUserTypeChangeListeners;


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
     * Every blank-final path field must be assigned in this constructor before it ends. context
     * must be non-null, because getCacheDir is called on it further down; a null context throws
     * NullPointerException during construction.
     */
    public ConnectionHelper(Context context) {
        PATH_UPLOAD_KNOWLEDGEBASE_COMMENTIMAGE = "knowledge/uploadCommentImage/";
        PATH_SUBSCRIBE_TO_KNOWLEDGEBASE_POST = "knowledge/subscribeToPost/";
        PATH_UNSUBSCRIBE_FROM_KNOWLEDGEBASE_POST = "knowledge/unsubscribeFromPost/";
        PATH_GET_SUBSCRIBED_KNOWLEDGEBASE_POSTS = "knowledge/getSubscribedPosts";
        PATH_SUBSCRIBED_KNOWLEDGEBASE_POST_IDS = "knowledge/subscribedPostIds";
        PATH_MARK_KNOWLEDGEBASE_COMMENT_AS_ANSWER = "knowledge/markAsAnswer";
        PATH_KNOWLEDGEBASE_ADVANCED_RESULTS = "knowledge/getAdvancedResults/";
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

        // Created here, before any caller can register a listener, so the add and remove methods
        // never see a null list.
        onUserTypeChangeListeners = new ArrayList<>();
        this.context = context;

        // At HEADERS level, OkHttp's logging interceptor writes request and response lines with
        // their headers but not their bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        // The folder lives under the app cache directory, which Android may clear when storage
        // runs low.
        File httpCacheDir = new File(this.context.getCacheDir(), "httpresponsecache");

        // 10 × 1024 × 1024 = 10,485,760 bytes.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB

        // OkHttp's Cache removes the least recently used entries once the folder grows past this
        // size.
        Cache cache = new Cache(httpCacheDir, cacheSize);

        // Pads truncated JSON responses with closing braces
        Interceptor corruptDataInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The rest of the chain runs first, so the body inspected below is the final
                // network reply.
                Response response = chain.proceed(chain.request());
                BufferedSource responseBody = response.body().source();
                // request(Long.MAX_VALUE) keeps reading until the stream ends, so the whole body
                // is held in memory before anything else happens.
                responseBody.request(Long.MAX_VALUE); // Buffer the entire body.
                // Reading from a clone leaves the source's own buffered bytes in place.
                Buffer buffer = responseBody.buffer().clone();
                String bodyString = buffer.readString(StandardCharsets.UTF_8);

                // Bodies of two characters or fewer are passed on without change.
                if(bodyString.length() > 2) {
                    // For example, a body ending in "a":1 gets "}}" appended, a body ending in a
                    // single "}" gets one more "}", and a body already ending in "}}" is left as
                    // it is.
                    if (!bodyString.substring(bodyString.length() - 2).equals("}}")) {
                        if(!bodyString.substring(bodyString.length() - 1).equals("}")) {
                            bodyString = bodyString + "}}";
                        }
                        else {
                            bodyString = bodyString + "}";
                        }
                    }
                }

                // The replacement body is built from the string, keeping the original content
                // type. It is a new body, not the original bytes.
                ResponseBody body = ResponseBody.create(response.body().contentType(), bodyString);

                return response.newBuilder()
                        .body(body)
                        .build();
            }
        };

        // The first interceptor rebuilds each outgoing request with serverUrl's result; headers
        // and body are kept and only the URL changes. All three timeouts are 0, which OkHttp reads
        // as no limit, so a silent server holds the calling thread until the Call is cancelled.
        // retryOnConnectionFailure lets OkHttp quietly retry some connection failures before
        // execute() reports an error.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(serverUrl(chain.request().url())).build()))
                .callTimeout(0, TimeUnit.SECONDS)
                .connectTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

    }


    //region Checks
    
    /**
     * Check if we are connected to the internet
     * @param ctx   Current activity context
     * @return      True if connected, false otherwise
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // A null context is treated as being offline rather than throwing an exception.
        if(ctx == null) {
            return false;
        }
        ConnectivityManager manager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true whenever the system reports an active default network. It does not check
        // that network's connected state or whether any server can be reached, so requests can
        // still fail when this is true.
        return manager.getActiveNetworkInfo() != null;
    }

    /**
     * Duplicates are allowed, so a listener registered twice must also be removed twice.
     */
    public void addOnUserTypeChangeListener(MainActivity.OnUserTypeChangeListener listener)
    {
        this.onUserTypeChangeListeners.add(listener);
    }

    public void removeOnUserTypeChangeListener(MainActivity.OnUserTypeChangeListener listener)
    {
        // ArrayList.remove(Object) removes the first equal entry, and does nothing when the
        // listener is not in the list.
        this.onUserTypeChangeListeners.remove(listener);
    }

    //endregion

    //region Auth Calls

    /**
     * Upload a stack trace
     * @param trace Stacktrace.
     */
    public BaseResponse uploadStackTrace(String trace) {
        // The trace goes out as plain text in one field named trace, with no file part and no size
        // limit applied here.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("trace", trace));
        String url = "https://backend.example/log/stackTrace/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                // body().string() reads the whole reply and closes the body, so the Response needs
                // no separate close. The same pattern follows in every method below.
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The none=none pair exists only to give the request a body, so it goes out as a POST. Without
     * a body, performPOST would send a GET.
     */
    public BaseResponse disconnectQuickbooks(){
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("none", "none"));
        String url = "https://backend.example/quickbooks/diconnect/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Delete our current user account.
     * @return Response
     */
    public BaseResponse deleteUser() {
        // This uses the same none=none pair as the disconnect call above. The account to delete is
        // identified only by the userId and token headers that performPOST adds.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("none", "none"));
        String url = "https://backend.example/auth/deleteAccount/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Perform a login request
     * @param un    Username
     * @param pw    Password
     * @return      A LoginResponse (or null if an error occured)
     */
    public LoginResponse performLogin(String un, String pw) {
        // The username goes out under the field name email. If a user id from an earlier session
        // is still stored in preferences, performPOST also attaches that old userId and token to
        // this login request.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("email", un));
        list.add(new Postdata("password", pw));
        String url = "https://backend.example/auth/login/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LoginResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public OutageResponse getOutageData() {
        ArrayList<Postdata> list = new ArrayList<>();
        // data=please gives the request a body so it goes out as a POST. This host is also in
        // SERVER_HOSTS, so gasapp.server redirects the status check like every other call.
        list.add(new Postdata("data", "please"));

        String url = "https://uptime.example/api/status";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, OutageResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * No request is made here; the method only builds a URL string for other code to load. The
     * gasapp.server rewrite is applied at this point because the string never passes through the
     * client interceptor.
     */
    public String getShopURL() {
        return serverUrl("https://backend.example/referral/shop/");
    }


    /**
     * Register as a new user.
     * @param email             The new user's email
     * @param password          The new user's password
     * @param first_name        The new user's first name
     * @param surname           The new user's surname
     * @param marketing         Allowed to send marketing
     * @param how               How the user heard of the app
     * @param referralUserCode  Referral code, or null if none
     * @param vat_exempt        Vat exempt or not
     * @return                  Response
     */
    public LoginResponse performRegistration(String email,String password,String first_name,
                                             String surname,int marketing,String how, String referralUserCode, int vat_exempt) {

        // marketing and vat_exempt are sent as decimal text, so 0 and 1 become "0" and "1".
        // trialOffer is sent as 1 on every registration.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("email", email));
        list.add(new Postdata("password", password));
        list.add(new Postdata("givenName", first_name));
        list.add(new Postdata("familyName", surname));
        list.add(new Postdata("marketing", String.valueOf(marketing)));
        list.add(new Postdata("trialOffer", "1"));

        list.add(new Postdata("exempt", String.valueOf(vat_exempt)));
        list.add(new Postdata("howHear", how));


        // A null referral code leaves the code field out entirely, while an empty string is still
        // sent as an empty field.
        if(referralUserCode != null){
            list.add(new Postdata("code", referralUserCode));
        }

        String url = "https://backend.example/auth/register/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LoginResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    //endregion

    // region Certificate Autofill Details Calls


    public BaseResponse setAutofillDetails(Map<String,String> fields) {
        // A null map adds no fields at all.
        ArrayList<Postdata> list = new ArrayList<>();
        if(fields != null)
        {
            // Each key gets a prefix by group. The five business_details address keys, compared
            // without regard to case, get AUTOFILL_ADDRESS, and every other key gets
            // AUTOFILL_ENGINEER. The prefix is joined with no separator: business_details_city
            // becomes AUTOFILL_ADDRESSbusiness_details_city, and engineer_name becomes
            // AUTOFILL_ENGINEERengineer_name.
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String prefix;
                if(entry.getKey().equalsIgnoreCase("business_details_address1")
                        || entry.getKey().equalsIgnoreCase("business_details_address2")
                        || entry.getKey().equalsIgnoreCase("business_details_city")
                        || entry.getKey().equalsIgnoreCase("business_details_county")
                        || entry.getKey().equalsIgnoreCase("business_details_postcode")
                        ) {
                        prefix = "AUTOFILL_ADDRESS";
                }
                else{
                    prefix = "AUTOFILL_ENGINEER";
                }
                // The key's original casing is kept after the prefix; only the group test ignores
                // case. Map order decides field order, so with a HashMap the parts arrive in no
                // fixed order.
                list.add(new Postdata(prefix+entry.getKey(), entry.getValue()));
            }
        }

        String url = "https://backend.example/user/set_autofill_details_2/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public AutofillResponse getAutofillDetails() {
        String url = "https://backend.example/user/get_autofill_details/";
        // A null body means performPOST sends this as a GET. The server can tell whose details to
        // return only from the identity headers.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, AutofillResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion


    //region Trial Calls

    /**
     * Start the user's trial.
     * @return Response.
     */
    public TrialResponse startTrial() {
        String url = "https://backend.example/auth/startTrial/";
        // No fields are sent; the user is identified only by the session headers. The reply is
        // read as TrialResponse.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, TrialResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion
    
    //region Postcode Lookup Calls

    /**
     * Do a postcode lookup
     * @return Response
     */
    public AddressLookupResponse doPostcodeLookup(String postcode) {
        ArrayList<Postdata> list = new ArrayList<>();
        // The postcode is sent exactly as passed, with no trimming and no change of case.
        list.add(new Postdata("postcode", postcode));

        String url = "https://backend.example/AddressLookup/forPostcode/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, AddressLookupResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion

    //region Settings / User Calls

    /**
     * Get our user's details
     * @return      A LoginResponse, or null if error
     */
    public LoginResponse getUser() {
        String url = "https://backend.example/user/getUser/";
        // No fields are sent. The reply is read as LoginResponse, the same type performLogin and
        // performRegistration return.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LoginResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Get our user's type
     * @return      A UserTypeResponse, or null if error
     */
    public UserTypeResponse getUserType() {
        String url = "https://backend.example/auth/type/";
        // A header-only request. The reply is read as UserTypeResponse, and nothing in this method
        // notifies the registered listeners.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, UserTypeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public UserProfileDataResponse fetchUserProfileData(int userId){
        ArrayList<Postdata> list = new ArrayList<>();
        // userId in the body names the profile to fetch. It is separate from the userId header,
        // which names the caller.
        list.add(new Postdata("userId", String.valueOf(userId)));

        // The path begins with two slashes. serverUrl collapses them only when gasapp.server is
        // set; otherwise the path is sent as written. Several URLs below share this form.
        String url = "https://backend.example//user/profileData/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, UserProfileDataResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public HasLocResponse hasLocation() {
        // No body, so this is a GET that carries only the identity headers.
        String url = "https://backend.example/user/hasLocation/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, HasLocResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public SponsorResponse getSponsors() {
        // Header-only request; the sponsor list is read as SponsorResponse.
        String url = "https://backend.example/sponsors/listSponsors/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, SponsorResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public CountiesResponse getCounties()
    {
        // Header-only request; the reply is read as CountiesResponse.
        String url = "https://backend.example/info/getCounties/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, CountiesResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse resetFormImage()
    {
        // No body. The URL holds the profile-image reset path, the same value as
        // PATH_RESET_FORM_IMAGE.
        String url = "https://backend.example/user/resetProfileImage/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse sendSuperReminder(int reminderId)
    {
        ArrayList<Postdata> list = new ArrayList<>();
        // The id is sent as superReminderId in decimal. Nothing here rejects 0 or negative ids.
        list.add(new Postdata("superReminderId", String.valueOf(reminderId)));

        String url = "https://backend.example//superReminders/sendNow";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceSponsorResponse getApplianceSponsors() {
        // Header-only request; the reply is read as ApplianceSponsorResponse.
        String url = "https://backend.example/appliances/getSponsor/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceSponsorResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public WaterSponsorResponse getWaterSponsors() {
        // Header-only request; the reply is read as WaterSponsorResponse.
        String url = "https://backend.example/sponsors/getWaterSponsor/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, WaterSponsorResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse sendEmail(
            String email_to,
            String email_from,
            String email_subject,
            String email_body,
            int formId,
            int quoteId
            ) {
        // The addresses, subject and message are always sent, even when null or empty.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("toEmail", email_to));
        list.add(new Postdata("fromEmail", email_from));
        list.add(new Postdata("subject", email_subject));
        list.add(new Postdata("message", email_body));

        // formId wins over quoteId. When both are positive only formID is sent, and when neither
        // is, no reference id is sent at all. For example, formId 0 and quoteId 12 send
        // quoteID=12.
        if(formId > 0){
            list.add(new Postdata("formID", String.valueOf(formId)));
        }else if(quoteId > 0 ){
            list.add(new Postdata("quoteID", String.valueOf(quoteId)));
        }

        String url = "https://backend.example/email/send";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Change the account's email
     * @param pw        The current password
     * @param newEmail  The new email address
     * @return          Response
     */
    public BasicResponse changeEmail(String pw, String newEmail) {
        // The new address goes as newEmail and the current password as existingPassword, both as
        // text parts.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("newEmail", newEmail));
        list.add(new Postdata("existingPassword", pw));
        String url = "https://backend.example/auth/changeEmail/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    public LocationUploadResponse uploadLocation(int countyId, double lat, double longi) {
        ArrayList<Postdata> list = new ArrayList<>();
        // countyID is sent only when positive. The coordinates are sent only when both are
        // non-zero, so a point exactly on the equator or the prime meridian drops both values.
        if(countyId > 0) {
            // "" + countyId, and the same trick on the doubles below, gives Java's default text.
            // For example, 51.5 stays 51.5, while 0.0001 would be written as 1.0E-4.
            list.add(new Postdata("countyID", "" + countyId));
        }
        if (lat != 0 && longi != 0) {
            list.add(new Postdata("lat",""+(lat)));
            list.add(new Postdata("long",""+(longi)));
        }

        String url = "https://backend.example/user/uploadLocation/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LocationUploadResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Accept the new terms
     * @param marketing     Allowed to send marketing
     * @return              Response
     */
    public BasicResponse acceptNewTerms(int marketing) {
        ArrayList<Postdata> list = new ArrayList<>();
        // marketing is sent as decimal text, normally 0 or 1.
        list.add(new Postdata("marketing", String.valueOf(marketing)));
        String url = "https://backend.example/auth/acceptNewTerms";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Change the account's password
     * @param currentPW     The current password
     * @param newPW         New password choices
     * @return              Response
     */
    public BasicResponse changePassword(String currentPW,String newPW) {
        // The current password goes as existingPassword and the new one as newPassword.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("existingPassword", currentPW));
        list.add(new Postdata("newPassword", newPW));
        String url = "https://backend.example/auth/changePassword/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Upload a profile picture
     * @param image Encoded version of the picture.
     * @return      Response
     */
    public ProfilePictureChangeResponse uploadProfilePicture(String image) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("image", image, Postdata.TYPE_FILE));
        String url = "https://backend.example/user/uploadProfileImage/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {

                String result = response.body().string();
                return gson.fromJson(result, ProfilePictureChangeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Upload an ID Card picture
     * @param image Encoded version of the picture.
     * @return      Response
     */
    public IDCardResponse uploadIDCard(String image) {
        // Delegates with an empty number, so the cardNumber field is still sent, as an empty
        // string.
        return uploadIDCardWithNumber(image, "");
    }

    /**
     * Upload an ID Card picture, with the number too.
     * @param image Encoded version of the picture.
     * @param number  ID card number, empty if not being sent
     * @return      Response
     */
    public IDCardResponse uploadIDCardWithNumber(String image, String number) {
        ArrayList<Postdata> list = new ArrayList<>();
        // If the image path does not exist, its part is skipped and only cardNumber is sent, so
        // the request can carry a card number with no picture.
        list.add(new Postdata("image", image, Postdata.TYPE_FILE));
        list.add(new Postdata("cardNumber", number, Postdata.TYPE_STRING));
        String url = "https://backend.example/user/setGasCard/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, IDCardResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Upload a form picture
     * @param image Encoded version of the picture.
     * @return      Response
     */
    public FormPictureChangeResponse uploadFormPicture(String image) {
        ArrayList<Postdata> list = new ArrayList<>();
        // Same file handling as uploadProfilePicture, sent to the form-image endpoint.
        list.add(new Postdata("image", image, Postdata.TYPE_FILE));
        String url = "https://backend.example/user/uploadFormImage/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {

                String result = response.body().string();
                return gson.fromJson(result, FormPictureChangeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion

    //region Appliance Calls

    public ApplianceTypeResponse getApplianceTypes(boolean restricted) {
        ArrayList<Postdata> list = new ArrayList<>();
        // restricted is always sent, as either 1 or 0.
        if(restricted) {
            list.add(new Postdata("restricted", "1"));
        }
        else {
            list.add(new Postdata("restricted", "0"));
        }
        String url = "https://backend.example/appliances/getApplianceTypes/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceTypeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceBrandResponse getApplianceBrands(int typeId, String keyword, int page, int hasVideos) {
        ArrayList<Postdata> list = new ArrayList<>();
        // typeId and hasVideos are always sent. page is left out when it is 0 or less, and keyword
        // is left out when null; an empty keyword is still sent.
        list.add(new Postdata("typeId", String.valueOf(typeId)));
        list.add(new Postdata("hasVideos", String.valueOf(hasVideos)));
        if(page > 0) {
            list.add(new Postdata("page", String.valueOf(page)));
        }
        if(keyword != null) {
            list.add(new Postdata("keyword", keyword));
        }
        String url = "https://backend.example/appliances/getApplianceBrands/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceBrandResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceResponse getAppliances(int typeId, int brandId, String keyword, int page, boolean searchGC) {
        ArrayList<Postdata> list = new ArrayList<>();
        // keyword is added every time, even when null. searchGC is sent as 1 only when true and
        // never as 0.
        list.add(new Postdata("typeId", String.valueOf(typeId)));
        list.add(new Postdata("brandId", String.valueOf(brandId)));
        list.add(new Postdata("keyword", keyword));
        if(page > 0) {
            list.add(new Postdata("page", String.valueOf(page)));
        }
        if(searchGC) {
            list.add(new Postdata("searchGC", "1"));
        }
        String url = "https://backend.example/appliances/getAppliances/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Search all appliance types and brands for the keyword
     * @param keyword   Search text
     * @return          Response
     */
    public ApplianceSearchResponse getAppliancesSearch(String keyword) {
        // Uses the same endpoint as getAppliances with typeId and brandId of -1 and searchGC=1,
        // but reads the reply as ApplianceSearchResponse. There is no page field, so the server's
        // default page comes back.
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("typeId", String.valueOf(-1)));
        list.add(new Postdata("brandId", String.valueOf(-1)));
        list.add(new Postdata("keyword", keyword));
        list.add(new Postdata("searchGC", "1"));
        String url = "https://backend.example/appliances/getAppliances/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceSearchResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse removeFromFaves(int pdfId) {
        ArrayList<Postdata> list = new ArrayList<>();
        // pdfID is the only field. Adding and removing a favourite differ only in the URL.
        list.add(new Postdata("pdfID", String.valueOf(pdfId)));
        String url = "https://backend.example/appliances/deleteFavourite/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse addToFaves(int pdfId) {
        ArrayList<Postdata> list = new ArrayList<>();
        // pdfID is the only field. The URL is the add-favourite endpoint.
        list.add(new Postdata("pdfID", String.valueOf(pdfId)));
        String url = "https://backend.example/appliances/addFavourite/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceResponse getRecents() {
        ArrayList<Postdata> list = new ArrayList<>();
        String url = "https://backend.example/appliances/getRecents/";
        // No body is sent. The reply has the same ApplianceResponse type as getAppliances and
        // getFavourites.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceResponse getFavourites() {
        ArrayList<Postdata> list = new ArrayList<>();
        String url = "https://backend.example/appliances/getFavourites/";
        // No body is sent; the reply is read as ApplianceResponse, like getRecents.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion


    public class RespAndCallNew {
        /**
         * Result of performPOSTReturnCall: the Response to read, and the Call that produced it.
         * Keeping the Call lets a caller pass it to cancelCall while the body is still being
         * streamed.
         */
        public Response response;
        public Call call;
    }

    public ReferencePDFResponse getReferencePDFs() {
        // Header-only request for the reference PDF list. getReferencePDFPath builds the matching
        // download URL.
        Response response = performPOST("https://backend.example/referencePDF/getReferencePDF/",null);
        if(response != null){
            try {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody,ReferencePDFResponse.class);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    public CustomerResponse getCustomers() {
        // Header-only request; the customer list is read as CustomerResponse.
        Response response = performPOST("https://backend.example/customers/getCustomers/",null);
        if(response != null){
            try {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, CustomerResponse.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public BasicResponse submitCustomer(Customer customer) {

        try {
            // The whole Customer is serialised by Gson into one field named data. Here the
            // serialisation also sits inside the try, so a Gson failure ends in null too.
            String customerJson = gson.toJson(customer);
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("data",customerJson));
            Response response = performPOST("https://backend.example/customers/submitCustomer/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse markNotificationRead(int id) {
        // id + "" gives plain decimal text; 42 becomes "42".
        String ID = id + "";

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("notificationID",ID));
            Response response = performPOST("https://backend.example/breaktime/markBreaktimeNotificationRead/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteNotification(int id) {
        // notificationID is the only field; the conversion is the same as in markNotificationRead.
        String ID = id + "";

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("notificationID",ID));
            Response response = performPOST("https://backend.example/breaktime/deleteBreaktimeNotification/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteQuote(String id) {
        try {
            // The quote id is passed through as a string, unchanged.
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("quoteID",id));
            Response response = performPOST("https://backend.example/quote/deleteQuote/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteAllNotifications() {

        try {
            // No body; the server can only act on the caller named by the session headers.
            Response response = performPOST("https://backend.example/breaktime/deleteAllBreaktimeNotifications/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public NotificationCountResponse updateNotificationCount() {

        try {
            // Nothing is stored by this method despite its name; the count comes back in
            // NotificationCountResponse for the caller to use.
            Response response = performPOST("https://backend.example/breaktime/getBreaktimeNotificationCountForUser/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, NotificationCountResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse getReminderTime() {
        try {
            // Header-only request; the reply is read as BasicResponse.
            Response response = performPOST("https://backend.example/forms/getReminderTime/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public WhatsAppResponse getReminderWhatsAppInfo(int id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            // superReminderId is the only field, sent as decimal text.
            postdata.add(new Postdata("superReminderId", String.valueOf(id)));
            Response response = performPOST("https://backend.example/superReminders/getWhatsAppInfo/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, WhatsAppResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public RemindersResponse getReminderSettings() {
        try {
            // Header-only request; the reply is read as RemindersResponse.
            Response response = performPOST("https://backend.example/forms/getReminderSettings/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, RemindersResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse saveReminderSettings(int autoReminders, String weeks, String message){
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            // autoReminders and reminderWeeks are always sent. reminderMessage is sent only when
            // non-null.
            postdata.add(new Postdata("autoReminders", String.valueOf(autoReminders)));
            postdata.add(new Postdata("reminderWeeks", weeks));
            if(message != null){
                postdata.add(new Postdata("reminderMessage",message));
            }
            Response response = performPOST("https://backend.example/forms/updateReminderSettings",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public BasicResponse deleteInvoice(String invoiceId) {
        try{
            ArrayList<Postdata> postdata = new ArrayList<>();
            // invoiceId is passed through as a string.
            postdata.add(new Postdata("invoiceId",invoiceId));
            Response response = performPOST("https://backend.example/invoices/deleteInvoice",generateMultipartFormData(postdata));
            if(response != null){
                String body;
                body = response.body().string();
                return gson.fromJson(body,BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteCustomer(String id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("customerID", id));
            // A device label is built from Build.MANUFACTURER, Build.DEVICE and Build.MODEL joined
            // by single spaces, and sent along with the delete.
            postdata.add(new Postdata("device", Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.MODEL));
            Response response = performPOST("https://backend.example/customers/deleteCustomer/", generateMultipartFormData(postdata));
            if (response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse linkToQuickBooks(String realm, String code) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            // code and realm are forwarded exactly as received, code first.
            postdata.add(new Postdata("code", code));
            postdata.add(new Postdata("realm", realm));
            Response response = performPOST("https://backend.example/quickbooks/exchangeCodeForToken/", generateMultipartFormData(postdata));
            if (response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public QuickBooksURLResponse getQuickBooksURL() {

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            // url=please is the only field; it gives the request a body, so this goes out as a
            // POST.
            postdata.add(new Postdata("url","please"));
            Response response = performPOST("https://backend.example/quickbooks/getAuthURL/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, QuickBooksURLResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public SettingsRemindersResponse getRemindersList() {
        try {
            // Header-only request; the reply is read as SettingsRemindersResponse.
            Response response = performPOST("https://backend.example/reminders/getReminders",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, SettingsRemindersResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse submitReminder(int alertDays, String make, String model, String serial, long dueDateMillis, String title, String type) {

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("alertDays", String.valueOf(alertDays)));
            // Null make, model or serial are replaced by empty strings, so all three analyser
            // fields always reach the server.
            if(make != null) {
                postdata.add(new Postdata("analyserMake", make));
            }else{
                postdata.add(new Postdata("analyserMake", ""));
            }
            if(model != null) {
                postdata.add(new Postdata("analyserModel", model));
            }else{
                postdata.add(new Postdata("analyserModel", ""));
            }
            if(serial != null) {
                postdata.add(new Postdata("analyserSerial", serial));
            }else{
                postdata.add(new Postdata("analyserSerial", ""));
            }
            // Milliseconds become whole seconds by integer division, which drops the remainder.
            // For example, 90,500 ms becomes 90.
            postdata.add(new Postdata("expires", String.valueOf(dueDateMillis/1000)));
            postdata.add(new Postdata("title", title));
            postdata.add(new Postdata("type", type));
            Response response = performPOST("https://backend.example/reminders/submitReminder",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse updateReminder(int id, int alertDays, String make, String model, String serial, long dueDateMillis, String title, String type) {

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();

            // Posts to the same URL as submitReminder, with reminderID added. The ternaries below
            // do the same null-to-empty replacement as the if blocks in submitReminder.
            postdata.add(new Postdata("alertDays", String.valueOf(alertDays)));
            // The same integer division applies here: 1,999 ms becomes 1.
            postdata.add(new Postdata("expires", String.valueOf(dueDateMillis/1000)));
            postdata.add(new Postdata("title", title));
            postdata.add(new Postdata("type", type));
            postdata.add(new Postdata("reminderID", String.valueOf(id)));
            postdata.add(new Postdata("analyserMake", make == null ? "" : make));
            postdata.add(new Postdata("analyserModel", model == null ? "" : model));
            postdata.add(new Postdata("analyserSerial", serial == null ? "" : serial));

            Response response = performPOST("https://backend.example/reminders/submitReminder",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse removeReminder(int id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            // reminderID is the only field, sent as decimal text.
            postdata.add(new Postdata("reminderID", String.valueOf(id)));

            Response response = performPOST("https://backend.example/reminders/deleteReminder",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse updateFormCustomerId(int id, String customerId) {
        // The body is built before the try, so an exception while building it is not caught here.
        ArrayList<Postdata> dataList = new ArrayList<>();
        dataList.add(new Postdata("formId",String.valueOf(id)));
        dataList.add(new Postdata("customerID",customerId));
        RequestBody requestBody = generateMultipartFormData(dataList);
        try {
            Response response = performPOST("https://backend.example/forms/submitFormCustomerID",requestBody);
            if(response != null){
                String body;
                body = response.body().string();
                return gson.fromJson(body,BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getAppliancePDFPath(int id){
        // The id is appended straight after the trailing slash; id 15 gives a path ending in
        // getPDF/15. No request is made.
        return serverUrl("https://backend.example/appliances/getPDF/" + String.valueOf(id));
    }

    public String getFormPDFPath(int id){
        // Built the same way as getAppliancePDFPath, on the form PDF path.
        return serverUrl("https://backend.example/forms/getFormPDF/" + String.valueOf(id));
    }

    public String getCalcPath(){
        // Returns a page URL only; no request is made.
        return serverUrl("https://backend.example/pipesize/calc/");
    }

    public String getQuotePDFPath(int id) {
        // The id follows the slash directly, with no trailing slash after it.
        return serverUrl("https://backend.example/quote/getQuotePDF/" +String.valueOf(id));
    }

    public String getReferencePDFPath(int id) {
        // Unlike the other PDF paths, this one puts a trailing slash after the id: id 7 gives a
        // path ending in getPDF/7/.
        return serverUrl("https://backend.example/referencePDF/getPDF/" + id + "/");
    }

    public String getPhamFormURL(){
        // Returns the page URL after the gasapp.server rewrite; no request is made.
        return serverUrl("https://backend.example/PhamForm/form");
    }
    public String getPhamCompleteURL(){
        return serverUrl("https://backend.example/PhamForm/showComplete");
    }

    /**
     * Returns a fresh map holding the headers that performPOST attaches, except Connection: close,
     * so a caller can change the map freely.
     */
    public HashMap<String, String> getHeadersForRequest(){
        HashMap<String, String> headers = new HashMap<>();
        // The version text 3.6.5 is written out literally here, in performPOST, in
        // performPOSTReturnCall, in getCompetition and in getHelpQuestion; all copies must change
        // together.
        headers.put("appversion","3.6.5");
        headers.put("appplatform","android");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both identity headers depend on this one key. When _appUser_userId is present the token
        // is always added too, as an empty string if no token is stored.
        if (preferences.contains("_appUser_userId")) {
            headers.put("userId",String.valueOf(preferences.getInt("_appUser_userId",-1)));
            headers.put("token",preferences.getString("_appUser_sessionToken",""));
        }
        return headers;
    }

    public String getTermsConditionsPath(){
        // Returns a page URL only; no request is made.
        return serverUrl("https://backend.example/info/policy_index/");
    }

    public String getSatisfactionPath(){
       // The query string passes through serverUrl unchanged.
       return serverUrl("https://backend.example/workdone?l=GEN_LOAN_APP");
    }

    public String getCancellationPath(){
        return serverUrl("https://backend.example/info/cancel/");
    }

    public String getCompetitionTermsPath(){
        return serverUrl("https://backend.example/info/competitionTerms/");
    }

    public String downloadInvoiceCSV(long startDate, long endDate, String downloadPath, String filename, DownloadCallback callback){
        // Start and end are appended as path segments in whatever unit the caller uses. There is
        // no body, so the download is a GET.
        return downloadFile("https://backend.example/invoices/getCSVForPeriod/" + String.valueOf(startDate) + "/" + String.valueOf(endDate),downloadPath,filename,callback);
    }

    public String downloadInvoicePDF(int invoiceId, String downloadPath, String filename, DownloadCallback callback){
        // The invoice id becomes the last path segment. downloadFile handles the transfer and the
        // callbacks.
        return downloadFile("https://backend.example/invoices/getInvoicePDF/" + String.valueOf(invoiceId),downloadPath,filename,callback);
    }

    public String downloadFile(String data, String downloadPath, String filename, DownloadCallback callback){

        // Passes a null body, so performPOSTReturnCall builds a GET.
        return downloadFile(data,null,downloadPath,filename,callback);
    }

    // Saves the POST response body to downloadPath/filename; returns the saved file's path, or null on failure.
    public String downloadFile(String path, RequestBody requestBody, String downloadPath, String filename, DownloadCallback callback){
        try {
            // The request runs only as far as the response headers here; the body is streamed
            // further down, so most of the transfer time is spent in the copy loop.
            RespAndCallNew respAndCall = performPOSTReturnCall(path, requestBody);
            Response response;
            if(respAndCall != null){
                response = respAndCall.response;
            }else{
                if(callback != null){
                    // 503 is this class's own code for getting no response at all; it is not taken
                    // from the server.
                    callback.onError(503,"An error occurred, please try again later.");
                }
                return null;
            }
            if(callback != null){
                // The Call is handed over before any bytes are read, so cancelCall can stop the
                // copy loop. The cancelled read throws, and the catch below reports code 999.
                callback.setCall(respAndCall.call);
            }
            if(response != null) {
                if(response.code() == 200) {
                    FileOutputStream out = null;
                    InputStream in = null;
                    String file = null;
                    long totalBytes = 0;
                    long contentLength = 0;
                    try {
                        // contentLength is -1 when the server sends no length, and that -1 is
                        // passed to every onProgress call, so progress display must allow for an
                        // unknown total.
                        contentLength = response.body().contentLength();
                        File downloadDir = new File(downloadPath);

                        // mkdir creates only the last folder, so its parent must already exist.
                        // The second exists() covers another thread creating the folder between
                        // the first check and mkdir, when mkdir returns false but the folder is
                        // there.
                        if (!downloadDir.exists() && !downloadDir.mkdir() && !downloadDir.exists()) {
                            return null;
                        }
                        // A slash is always put between folder and name, so downloadPath works
                        // with or without a trailing slash; a trailing one yields a double slash,
                        // which the file system accepts.
                        file = downloadPath + "/" + filename;
                        File f = new File(file);
                        // Any earlier file with that name is deleted first, so the download
                        // replaces it instead of being written over old bytes.
                        if (f.exists()) {
                            f.delete();
                        }
                        if (f.createNewFile()) {
                            // Passing false as ownerOnly makes read and write permission apply to
                            // everyone, not just the app.
                            f.setReadable(true, false);
                            f.setWritable(true, false);

                            in = response.body().byteStream();
                            out = new FileOutputStream(f);
                            // Reads go 512 bytes at a time. A 1,048,576-byte file takes 2,048
                            // reads, and each read is followed by an onProgress call on this
                            // thread.
                            byte data[] = new byte[512];
                            while (true) {
                                int count = in.read(data);
                                if (count < 0) {
                                    break;
                                }
                                out.write(data, 0, count);
                                totalBytes += count;
                                if(callback != null) {
                                    callback.onProgress(totalBytes, contentLength, path);
                                }
                            }
                            // Returning inside the try still runs the finally block, which flushes
                            // and closes the output before the path reaches the caller.
                            return file;
                        }
                        // createNewFile returned false, so nothing was written and no callback is
                        // made.
                        return null;
                    } catch (Exception e) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PDF_DOWNLOAD_FAIL");
                        // The analytics event records the exception message, the bytes copied, the
                        // expected length and the target path, so the logged entry shows how far
                        // the copy got.
                        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, e.getLocalizedMessage() + "totalBytes=" + totalBytes + " contentLength=" + contentLength + "file=" + file);
                        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                        String filePath = downloadPath + "/" + filename;
                        File fileToDelete = new File(filePath);
                        // The partial file is removed, so a later caller never finds a truncated
                        // download under the expected name.
                        if (fileToDelete.exists()) {
                            fileToDelete.delete();
                        }
                        if (callback != null) {
                            callback.onError(999, "Could not download at this time. " + e.getLocalizedMessage());
                        }
                        e.printStackTrace();
                        return null;
                    } finally {
                        // Any exception while closing is printed and swallowed, so it cannot
                        // replace the path or the null already chosen.
                        try {
                            in.close();
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if(callback != null){
                    String message;
                    // A non-200 reply is reported only when a callback exists; without one the
                    // method returns null silently. For example, 404 gives File not found and 500
                    // gives Unknown error.
                    if(response.code() == 404) {
                        message = "File not found";
                    }
                    else {
                        message = "Unknown error";
                    }
                    callback.onError(response.code(),message);
                }
            }
            return null;
        } catch (Throwable t) {
            // Anything thrown outside the inner try, such as an exception from a callback method,
            // is rethrown unchecked, so callers see a RuntimeException rather than null.
            throw new RuntimeException(t);
        }
    }

	public String downloadFileWithJSON(String receiverUrl, String localFolder, String localFileName, String jsonData, DownloadCallback callback) {
			// jsonData travels as one text field named json, built by
			// generateMultipartFormDataNew.
			ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
			postdataList.add(new Postdata("json", jsonData));
			RespAndCallNew respAndCall = performPOSTReturnCall(receiverUrl, generateMultipartFormDataNew(postdataList));
			Response response = null;
			if (respAndCall == null) {
				if (callback != null) {
					callback.onError(503, "An error occurred, please try again later.");
				}
				return null;
			} else {
				response = respAndCall.response;
				if (callback != null) {
					callback.setCall(respAndCall.call);
				}
			}
			if (response != null) {
				if (response.code() == HttpURLConnection.HTTP_OK) {
					InputStream input = null;
					FileOutputStream fos = null;
					long filesize = 0;
					try {
						// As in downloadFile, filesize is -1 when the server gives no length.
						filesize = response.body().contentLength();
						// Make sure the export folder exists.
						File folder = new File(localFolder);
						// mkdir creates only the last folder. If it fails but the folder exists
						// anyway, the download still goes ahead.
						boolean success = true;

						if (!folder.exists()) {
							success = folder.mkdir();
						}
						if (success || folder.exists()) {
							// Folder and name are joined with no separator, so localFolder must
							// end with a slash. "exports/" plus "a.csv" gives exports/a.csv, while
							// "exports" plus "a.csv" gives exportsa.csv beside the folder.
							File localFile = new File(localFolder + localFileName);
							// Save File to Device
							if (!localFile.exists()) {
								// An existing file is kept as it is, and the FileOutputStream
								// below truncates it, so a shorter download leaves no old bytes
								// behind. If createNewFile fails, null comes back with no
								// callback.
								if (localFile.createNewFile()) {
									// Only read permission is opened to everyone here; write
									// permission stays as it was when the file was created.
									localFile.setReadable(true, false);
								} else {
									return null;
								}
							}
							long total = 0;
							input = response.body().byteStream();
							fos = new FileOutputStream(localFile);
							int count;
							byte buffer[] = new byte[ 512 ];
							// The same 512-byte copy as in downloadFile, with -1 ending the loop
							// directly in its condition.
							while ((count = input.read(buffer)) >= 0) {
								fos.write(buffer, 0, count);
								total += count;
								if (callback != null) {
									callback.onProgress(total, filesize, receiverUrl);
								}
							}
							// The path returned is exactly folder plus name, the same string used
							// to open the file.
							return localFolder + localFileName;
						}
					} catch (Exception e1) {
						// The failure is reported with code 999, and the method then falls through
						// to return null.
						if (callback != null) {
							callback.onError(999, "Could not download at this time.");
						}
						e1.printStackTrace();
					} finally {
						try {
							input.close();
							fos.flush();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (callback != null) {
					String msg = "Unknown error";
					// 404 is the only status with its own message; every other status reports
					// Unknown error.
					if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
						msg = "File not found";
					}
					callback.onError(response.code(), msg);
				}
			}

		return null;
	}

	/**
	 * Used by the download methods. onError receives 503 when no response came back, 999 when the
	 * transfer threw, and otherwise the HTTP status. onProgress receives the running byte total,
	 * the expected length (-1 when unknown) and the request URL, after every chunk.
	 */
	public interface DownloadCallback {
		public abstract void onProgress(long transferred, long total, String url);

		public abstract void onError(int code, String msg);

		/**
		 * Called once per download, before the first byte is read, and only when a response
		 * arrived.
		 */
		public abstract void setCall(Call call);
	}


	public IDCardStatusResponse getIDCardState() {
		// requestBody is an explicit null, so this is a GET that carries only the headers. This
		// host is also in SERVER_HOSTS.
		String url = "https://api.example/user/getGasCardStatus";
		RequestBody requestBody = null;
		Response response = performPOST(url, requestBody);
		if (response != null) {
			try {
				String resp = response.body().string();
				 return gson.fromJson(resp, IDCardStatusResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public FinanceCalcResponse getFinanceDropDowns() {
		// Header-only request for the calculator's initial data; the reply is read as
		// FinanceCalcResponse.
		String url = "https://api.example/finance/getInitialCalcData";
		RequestBody requestBody = null;
		Response response = performPOST(url, requestBody);
		if (response != null) {
			try {
				String resp = response.body().string();
				return gson.fromJson(resp, FinanceCalcResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public FinanceStatusResponse getFinanceState() {
		// Header-only request; the reply is read as FinanceStatusResponse.
		String url = "https://api.example/finance/getStatus";
		RequestBody requestBody = null;
		Response response = performPOST(url, requestBody);
		if (response != null) {
			try {
				String resp = response.body().string();
				return gson.fromJson(resp, FinanceStatusResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getFinanceReqURL() {
		// Returns the page URL only; getFinanceReqPage posts to the same address with filled-in
		// values.
		return serverUrl("https://api.example/finance/requirementsHTML");
	}
	public String getFinanceReqPage(String price, String deposit, String rateID, String inputsName, String inputsEmail) {
		// Returns the reply body as text, unparsed. inputsName is sent as description and
		// inputsEmail as email, next to price, rateID and deposit.
		String url = "https://api.example/finance/requirementsHTML";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("price", price));
		postdataList.add(new Postdata("rateID", rateID));
		postdataList.add(new Postdata("deposit", deposit));
		postdataList.add(new Postdata("description", inputsName));
		postdataList.add(new Postdata("email", inputsEmail));
		Response response = performPOST(url, generateMultipartFormData(postdataList));
		if(response != null) {
			try {
				return response.body().string();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public FinanceQuoteResonse getFinanceCalc(String price, String deposit, String rateID) {
		// price, rateID and deposit are passed as strings, so any number formatting is up to the
		// caller.
		String url = "https://api.example/finance/getFinanceCalc";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("price", price));
		postdataList.add(new Postdata("rateID", rateID));
		postdataList.add(new Postdata("deposit", deposit));
		Response response = performPOST(url, generateMultipartFormData(postdataList));
		if (response != null) {
			try {
				String resp = response.body().string();
				return gson.fromJson(resp, FinanceQuoteResonse.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public BasicResponse submitFinanceImages(FinanceImageUploadData uploadData) {
		// Null upload data returns null at once, without any request.
		if (uploadData != null) {
			try {
			String url = "https://api.example/cms/finance/upload";

			ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
			postdataList.add(new Postdata("eng_id", uploadData.getEng_id()));
			postdataList.add(new Postdata("customer_name", uploadData.getCustomer_name()));
			postdataList.add(new Postdata("customer_postcode", uploadData.getCustomer_postcode()));
			postdataList.add(new Postdata("image_0", uploadData.getFilePathBefore1(), Postdata.TYPE_FILE));
			postdataList.add(new Postdata("image_1", uploadData.getFilePathBefore2(), Postdata.TYPE_FILE));
			postdataList.add(new Postdata("image_2", uploadData.getFilePathAfter1(), Postdata.TYPE_FILE));
			postdataList.add(new Postdata("image_3", uploadData.getFilePathAfter2(), Postdata.TYPE_FILE));
			// useOldScaler is true, so each image over 100,000 bytes is turned upright, fitted
			// inside 650 by 650 and saved as JPEG at quality 92 before upload. Missing files among
			// the four are skipped, so the request may carry fewer than four images.
			Response response = performPOST(url, generateMultipartFormData(postdataList, true, false));
				if (response != null) {
					String resp = response.body().string();
					return gson.fromJson(resp, BasicResponse.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public BasicResponse submitForm(Form form) {
		try {
			String url = "https://api.example/forms/submitForm/";

			// The whole form goes as JSON in the data field, and each file-type item is also
			// attached as its own file part under the item's key.
			String formJson = gson.toJson(form);
			ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
			postdataList.add(new Postdata("data", formJson));
			// form and its item list must be non-null; a null throws inside the try and ends as a
			// null result.
			for (int i = 0; i < form.getItems().size(); i++) {
				FormData data = form.getItems().get(i);
				// items of type 2 are sent as file parts
				if (data.getType() == FormData.TYPE_FILE) {
					postdataList.add(new Postdata(data.getKey(), data.getValue(), Postdata.TYPE_FILE));
				}
			}

			RequestBody requestBody = generateMultipartFormData(postdataList);
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, BasicResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormsResponse getForms(int typeID) {
		// typeId is the only field. The body is built outside the try, so an exception while
		// building it is not caught.
		String url = "https://api.example/forms/getForms/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("typeId", String.valueOf(typeID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormsResponse getAllForms() {
		// Header-only request; the reply uses the same FormsResponse type as getForms.
		String url = "https://api.example/forms/getAllForms";
		try {
			Response response = performPOST(url, null);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Reminders60Response getXDayReminders(int period) {
		// period is sent as plain decimal text; for example, 60 becomes "60".
		String url = "https://api.example/forms/getReminders";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("period", String.valueOf(period)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, Reminders60Response.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormsResponse getCustomerForms(String customerID) {
		String url = "https://api.example/forms/getCustomerForms";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// String.valueOf on a String returns it unchanged, or the text null for a null reference,
		// so a null customer id is sent as the four letters null.
		postdataList.add(new Postdata("customerID", String.valueOf(customerID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FormResponse getForm(int formId) {
		// formId is the only field; the reply is read as FormResponse.
		String url = "https://api.example/forms/getForm/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("formId", String.valueOf(formId)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, FormResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public BreaktimePostResponse getBreaktimePost(int postID) {
		// postId selects the post. The reply is read as BreaktimePostResponse.
		String url = "https://api.example//breaktime/getPost/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		postdataList.add(new Postdata("postId", String.valueOf(postID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, BreaktimePostResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public BreaktimeListResponse getBreaktimePosts(int afterId, String after_date) {
		String url = "https://api.example/breaktime/getPostsAndKnowledgebaseAndHorrorShowAndTalentShow/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// afterId is sent when it is 0 or more, so only negative values leave it out. lastDate is
		// sent only when non-null.
		if (afterId >= 0) {
			postdataList.add(new Postdata("afterId", String.valueOf(afterId)));
		}
		if (after_date != null) {
			postdataList.add(new Postdata("lastDate", after_date));
		}
		// showVids and showLiveLounge are always sent as 1, so a body is always built.
		postdataList.add(new Postdata("showVids", "1"));
		postdataList.add(new Postdata("showLiveLounge", "1"));
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				// The full reply is written to the debug log under the tag BREAKTIME_POSTS before
				// it is parsed.
				Log.d("BREAKTIME_POSTS", resp);
				return gson.fromJson(resp, BreaktimeListResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public NotificationListResponse getNotifications(int afterId) {
		String url = "https://api.example/breaktime/getBreakAndFaultNotificationsForUser/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// afterId of 0 or more is sent. A negative afterId leaves the list empty, so no body is
		// built and the call goes out as a GET.
		if (afterId >= 0) {
			postdataList.add(new Postdata("afterId", String.valueOf(afterId)));
		}
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, NotificationListResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public QuotesResponse getQuotes(String searchTerm) {
		String url = "https://api.example/quote/getQuotes/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// searchTerm must be non-null, because length() is called before the try. An empty term
		// leaves the list empty, so no body is built and the call is a GET.
		if (searchTerm.length() > 0) {
			postdataList.add(new Postdata("searchTerm", searchTerm));
		}
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, QuotesResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public QuotesResponse getQuotesForCustomer(String fname, String sname, String customerID) {
		String url = "https://api.example/quote/getQuotes/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// Same endpoint as getQuotes, with first name, surname and customerId instead of a search
		// term. All three are always added.
		postdataList.add(new Postdata("fname", fname));
		postdataList.add(new Postdata("sname", sname));
		postdataList.add(new Postdata("customerId", customerID));
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, QuotesResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public QuoteResponse getQuote(String quoteID) {
		String url = "https://api.example/quote/getQuote/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// quoteID is passed through as a string; the reply is read as QuoteResponse.
		postdataList.add(new Postdata("quoteID", quoteID));
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, QuoteResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ReferralDetailsResponse getReferralDetails() {
		String url = "https://api.example/referral/getInfoForUser/";
		try {
			// No body; only the session headers say whose referral details to return.
			Response response = performPOST(url, null);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, ReferralDetailsResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ReferralLookupResponse lookupReferrer() {
		String url = "https://api.example/referral/lookup/";
		try {
			// No body, so the server has only the caller's session headers to go on.
			Response response = performPOST(url, null);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, ReferralLookupResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ReferralLookupResponse verifyReferrer(String code) {
		String url = "https://api.example/referral/verify/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// code is the only field, checked on the server; the reply has the same type as
		// lookupReferrer.
		postdataList.add(new Postdata("code", code));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, ReferralLookupResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public KnowledgebasePostResponse getKnowledgebasePost(int postID) {
		String url = "https://api.example//knowledge/getPost/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// postId selects the post; the reply is read as KnowledgebasePostResponse.
		postdataList.add(new Postdata("postId", String.valueOf(postID)));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, KnowledgebasePostResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public KnowledgebaseListResponse getKnowledgebasePostsList(int afterId, String applianceMakeID, String applianceModelID, String applianceTypeID, String searchText) {
		String url = "https://api.example/knowledge/getPosts/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// Each text filter is sent only when non-null and non-empty; afterId only when 0 or more.
		// With afterId -1 and no filters the call is a GET. For example, afterId 20 with make "5"
		// and the rest empty sends afterId=20 and applianceMakeID=5.
		if (afterId >= 0) {
			postdataList.add(new Postdata("afterId", String.valueOf(afterId)));
		}
		if (applianceMakeID != null && applianceMakeID.length() > 0) {
			postdataList.add(new Postdata("applianceMakeID", applianceMakeID));
		}
		if (applianceModelID != null && applianceModelID.length() > 0) {
			postdataList.add(new Postdata("applianceModelID", applianceModelID));
		}
		if (applianceTypeID != null && applianceTypeID.length() > 0) {
			postdataList.add(new Postdata("applianceTypeID", applianceTypeID));
		}
		if (searchText != null && searchText.length() > 0) {
			postdataList.add(new Postdata("searchText", searchText));
		}
		RequestBody requestBody = null;
		if (postdataList.size() > 0) {
			requestBody = generateMultipartFormData(postdataList);
		}
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				// The full reply is written to the debug log under the tag KNOWLEDGE_POSTS.
				Log.d("KNOWLEDGE_POSTS", resp);
				return gson.fromJson(resp, KnowledgebaseListResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public BreaktimePostUploadResponse uploadBreaktimePost(int postID, String body) {
		String url = "https://api.example/breaktime/submitPost/";
		ArrayList<Postdata> postdataList = new ArrayList<Postdata>();
		// postId is sent only when positive; body is always sent.
		if (postID > 0) {
			postdataList.add(new Postdata("postId", String.valueOf(postID)));
		}
		postdataList.add(new Postdata("body", body));
		RequestBody requestBody = generateMultipartFormData(postdataList);
		try {
			Response response = performPOST(url, requestBody);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, BreaktimePostUploadResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public AddQuotePhoenixResponse uploadQuoteToPhoenix(String trader_email, String trader_first_name,
														String trader_last_name,
														String cust_first_name, String cust_last_name,
														String cust_salutation, String cust_address_3, String inst_address_1,
														String inst_address_2, String inst_address_3, String inst_city,
														String inst_county, String inst_postcode, String quote_type,
														String cust_address_1, String cust_address_2, String cust_city, String cust_county,
														String cust_postcode, String cust_telephone, String cust_email,
														String job_description, String job_amount) {
		// FormBody sends the fields as application/x-www-form-urlencoded, not multipart. Every
		// argument must be non-null, because FormBody.Builder.add rejects null values and these
		// calls run before the try.
		String url = "https://ws.phoenix-fc.co.uk/addquote";
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("apiKey", "YOUR_PHOENIX_API_KEY");
		builder.add("trader_email", trader_email);
		builder.add("trader_first_name", trader_first_name);
		builder.add("trader_last_name", trader_last_name);
		builder.add("cust_first_name", cust_first_name);
		builder.add("cust_last_name", cust_last_name);
		// trader_job_ref is always sent as an empty string.
		builder.add("trader_job_ref", "");
		builder.add("cust_salutation", cust_salutation);
		builder.add("cust_address_3", cust_address_3);
		builder.add("inst_address_1", inst_address_1);
		builder.add("inst_address_2", inst_address_2);
		builder.add("inst_address_3", inst_address_3);
		builder.add("inst_city", inst_city);
		builder.add("inst_county", inst_county);
		builder.add("inst_postcode", inst_postcode);
		builder.add("quote_type", quote_type);
		builder.add("cust_address_1", cust_address_1);
		builder.add("cust_address_2", cust_address_2);
		builder.add("cust_city", cust_city);
		builder.add("cust_county", cust_county);
		builder.add("cust_postcode", cust_postcode);
		builder.add("cust_telephone", cust_telephone);
		builder.add("cust_email", cust_email);
		builder.add("job_description", job_description);
		builder.add("job_amount", (job_amount));
		FormBody body = builder.build();
		try {
			Response response = performPOST(url, body);
			if (response != null) {
				String resp = response.body().string();
				return gson.fromJson(resp, AddQuotePhoenixResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


    public OurQuoteResponse uploadQuoteToOurServer(String extralineIntro, String photopath1, String photopath2, String photopath3, String photopath4,  int vat,
                                                             String quotetitle, String boilerIntro, String validFor, String warrantyIntro, String filterIntro, String customer_title, String customer_name, String addr1, String jobReference, String addr2, String town, String county,
                                                             String postcode, String telephone, String jobType, String email, String jobDescription, String price, String quoteID, String customerId, long quoteDateInMilliseconds, boolean isCustomerAddress, int displayBankDetails) {
        String url = "https://api.backend.example/quote/submitQuote/";

        //if quoteID is > 0 then we are updating an existing quote
        int thisquoteId = 0;
        // A null quoteID, or one that is not a whole number, leaves thisquoteId at 0.
        // Integer.valueOf(null) throws NumberFormatException, which the empty catch absorbs. For
        // example, "17" gives 17 and switches to the update URL, while "abc" or "0" keeps the
        // submit URL and blanks quoteID.
        try{ thisquoteId = Integer.valueOf(quoteID);}catch( NumberFormatException e){}
        if(quoteID != null && thisquoteId > 0){
            Log.d("QUOTE", "update");
            url = "https://api.backend.example/quote/updateQuote/";
        }
        else quoteID = "";

        // These blanks are needed because FormBody.Builder.add rejects null. quotetitle, validFor,
        // customer_title, customer_name, jobType, jobDescription and price get no default and must
        // be non-null.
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

        // Sent form-urlencoded. The quote date goes as the raw long, and the two flags become the
        // text 1 or 0; vat is sent as decimal text.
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

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, OurQuoteResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse subscribeToBreaktimePost(int id){
        String url = "https://api.backend.example/breaktime/subscribeToPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // postId is added only when id is positive.
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse unsubscribeFromBreaktimePost(int id){
        String url = "https://api.backend.example/breaktime/unsubscribeFromPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // postId is added only when id is positive.
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeSubscribedPostsResponse getSubscribedBreaktimePosts(String customerId){
        String url = "https://api.backend.example/breaktime/getSubscribedPosts";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // customerId is added only when non-null.
        if(customerId != null) postdatas.add(new Postdata("customerId", customerId));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BreaktimeSubscribedPostsResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public BreaktimePostIdsResponse getSubscribedBreaktimePostIds(){
        // Header-only request; the reply lists the ids of the caller's subscribed posts.
        String url = "https://api.backend.example/breaktime/subscribedPostIds";
        try {
            Response response = performPOST(url, null);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BreaktimePostIdsResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse subscribeToKnowledgePost(int id){
        String url = "https://api.backend.example/knowledge/subscribeToPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // postId is added only when id is positive, as in the break-time version.
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse reportBreaktimePost(int postId, int commentId, String reason){
        String url = "https://api.backend.example/breaktime/reportPost";
        // post, comment and reason are each optional, and ids of 0 or less are left out. For
        // example, postId 9, commentId 0 and reason "spam" send post=9 and reason=spam.
        ArrayList<Postdata> postdatas = new ArrayList<>();
        if(postId > 0) postdatas.add(new Postdata("post", String.valueOf(postId)));
        if(commentId > 0) postdatas.add(new Postdata("comment", String.valueOf(commentId)));
        if(reason != null) postdatas.add(new Postdata("reason", reason));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse unsubscribeFromKnowledgePost(int id){
        String url = "https://api.backend.example/knowledge/unsubscribeFromPost/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // postId is added only when id is positive.
        if(id > 0) postdatas.add(new Postdata("postId", String.valueOf(id)));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgeSubscribedPostsResponse getSubscribedKnowledgePosts(String customerId){
        String url = "https://api.backend.example/knowledge/getSubscribedPosts";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // customerId is added only when non-null.
        if(customerId != null) postdatas.add(new Postdata("customerId", customerId));
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, KnowledgeSubscribedPostsResponse.class);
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
                // The reply is written to the debug log under the tag SUB_KNOWLEDGE_POSTS before
                // it is parsed.
                Log.d("SUB_KNOWLEDGE_POSTS", string);
                return gson.fromJson(string, KnowledgebasePostIdsResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebasePostResponse markKnowledgebaseCommentAsAnswer(int postId, int commentId){
        String url = "https://api.backend.example/knowledge/markAsAnswer";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // Both ids are sent together only when both are positive. The reply is read as
        // KnowledgebasePostResponse, the type getKnowledgebasePost returns.
        if(postId > 0 && commentId > 0){
            postdatas.add(new Postdata("postId", String.valueOf(postId)));
            postdatas.add(new Postdata("commentId", String.valueOf(commentId)));
        }
        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, KnowledgebasePostResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseUploadPostResponse uploadKnowledgebasePost(String title, String body, String applianceId, String makeId, String typeId, boolean isAnonymous){
        String url = "https://api.backend.example/knowledge/submitPost/";

            ArrayList<Postdata> postdatas = new ArrayList<>();
            // applianceID, body, brandID, categoryID and title are always sent, with makeId going
            // as brandID and typeId as categoryID. anon=1 is sent only for anonymous posts, never
            // anon=0.
            postdatas.add(new Postdata("applianceID", applianceId));
            postdatas.add(new Postdata("body", body));
            postdatas.add(new Postdata("brandID", makeId));
            postdatas.add(new Postdata("categoryID", typeId));
            postdatas.add(new Postdata("title", title));
            if(isAnonymous) postdatas.add(new Postdata("anon", "1"));

            RequestBody requestBody = generateMultipartFormData(postdatas);
            try {
                Response response = performPOST(url, requestBody);

                if (response != null) {
                    String string = response.body().string();

                    return gson.fromJson(string, KnowledgebaseUploadPostResponse.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    public BaseResponse uploadKnowledgebaseImage(int id, String absolutePath) {
        String url = "https://api.backend.example/knowledge/uploadImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // postId is sent even when it is 0 or negative. The image goes through the usual
        // 1,000,000-byte shrink.
        postdatas.add(new Postdata("postId", String.valueOf(id)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();

                // The reply is parsed as BasicResponse and returned under the BaseResponse return
                // type, which the compiler allows only because one is assignable to the other.
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseAdvancedResultsResponse getApplianceAdvancedResults(int makeId, int modelId, int pdfId) {
        String url = "https://api.backend.example/knowledge/getAdvancedResults/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // Make and model win when both are positive; otherwise pdfID is sent, even when it is 0.
        // For example, make 3, model 0 and pdf 44 send only pdfID=44.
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

                return gson.fromJson(string, KnowledgebaseAdvancedResultsResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseVideosResponse getFaultFinderVideos(String makeId, String typeId) {
        String url = "https://api.backend.example//knowledge/getVideos/";

        RequestBody body = null;
        // Both ids must be non-null for any filter to be sent. If either is null the call is a GET
        // with no body.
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

                return gson.fromJson(string, KnowledgebaseVideosResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseCountsResponse getFaultFinderAdvancedCounts(String pdfId) {
        String url = "https://api.backend.example//knowledge/getAdvancedResultsCounts/";

        RequestBody body = null;
        // A null pdfId means no body, so the call is a GET.
        if(pdfId != null) {
            ArrayList<Postdata> postdatas = new ArrayList<>();
            postdatas.add(new Postdata("pdfID", pdfId));
            body = generateMultipartFormData(postdatas);
        }

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                return gson.fromJson(string, KnowledgebaseCountsResponse.class);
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
        // videoId is the only field; the body is always built.
        postdatas.add(new Postdata("videoId", String.valueOf(videoId)));
        body = generateMultipartFormData(postdatas);

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                return gson.fromJson(string, BaseResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public KnowledgebaseUnansweredPostResponse getUnansweredPost(){
        String url = "https://api.backend.example//knowledge/getUnanswered/";
        // No body, so this is a GET carrying only the headers.
        RequestBody body = null;

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                return gson.fromJson(string, KnowledgebaseUnansweredPostResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public KnowledgebaseThankCommentResponse toggleThanks(int commentId){
        // The comment id is a path segment, placed after a double slash, not a form field. There
        // is no body, so this is a GET.
        String url = "https://api.backend.example//knowledge/toggleThanks//" + commentId;
        RequestBody body = null;

        try {
            Response response = performPOST(url, body);

            if (response != null) {
                String string = response.body().string();

                return gson.fromJson(string, KnowledgebaseThankCommentResponse.class);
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

        // postId and the image file are sent together; the image is shrunk above 1,000,000 bytes.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BasicResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeCommentUploadImageResponse uploadBreaktimeCommentImage(int postId, String absolutePath) {
        String url = "https://api.backend.example/breaktime/uploadCommentImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // Sends postId, not a comment id, along with the image.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BreaktimeCommentUploadImageResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseCommentUploadImageResponse uploadKnowledgeCommentImage(int postId, String absolutePath) {
        String url = "https://api.backend.example/knowledge/uploadCommentImage/";

        ArrayList<Postdata> postdatas = new ArrayList<>();

        // Sends postId with the image, to the knowledge-base comment-image endpoint.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));

        postdatas.add(new Postdata("image", absolutePath, Postdata.TYPE_FILE));


        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, KnowledgebaseCommentUploadImageResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeLikeResponse sendBreaktimeLike(int postId) {
        // The post id is a path segment and there is no body, so this is a GET.
        String url = "https://api.backend.example/breaktime/toggleLike/" + String.valueOf(postId);

        try {
            Response response = performPOST(url, null);
            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BreaktimeLikeResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public KnowledgebaseLikeResponse sendKnowledgePostLike(int postId) {
        // The post id is a path segment and there is no body, so this is a GET.
        String url = "https://api.backend.example/knowledge/toggleLike/" + String.valueOf(postId);

        try {
            Response response = performPOST(url, null);
            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, KnowledgebaseLikeResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeCommentSubmissionResponse sendComment(int id, int postId, int parentId, String content) {
        String url = "https://api.backend.example/breaktime/submitComment/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // postId and body are always sent; commentId and parentId only when positive. For example,
        // id 0, postId 5 and parentId 31 send postId=5, body and parentId=31.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));
        postdatas.add(new Postdata("body", content));
        if(id > 0) postdatas.add(new Postdata("commentId", String.valueOf(id)));
        if(parentId > 0) postdatas.add(new Postdata("parentId", String.valueOf(parentId)));

        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, BreaktimeCommentSubmissionResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public KnowledgebaseCommentSubmissionResponse sendKnowledgeComment(int id, int postId, int parentId, String content) {
        String url = "https://api.backend.example/knowledge/submitComment/";
        ArrayList<Postdata> postdatas = new ArrayList<>();
        // Same field rules as sendComment, on the knowledge-base comment endpoint.
        postdatas.add(new Postdata("postId", String.valueOf(postId)));
        postdatas.add(new Postdata("body", content));
        if(id > 0) postdatas.add(new Postdata("commentId", String.valueOf(id)));
        if(parentId > 0) postdatas.add(new Postdata("parentId", String.valueOf(parentId)));

        RequestBody requestBody = generateMultipartFormData(postdatas);
        try {
            Response response = performPOST(url, requestBody);

            if (response != null) {
                String string = response.body().string();
                return gson.fromJson(string, KnowledgebaseCommentSubmissionResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeEditPostOrCommentSubmissionResponse editPostOrComment(int postId, int commentId, String bodyText) {
        // Returns null without a request only when both ids are negative. A comment id of 0 or
        // more wins, so commentId 0 selects the comment URL; pass -1 to edit a post. For example,
        // postId 8 and commentId -1 send postId=8 to the post-body URL.
        if(commentId < 0 && postId < 0) return null;
        String url = null;
        ArrayList<Postdata> postdatas = new ArrayList<>();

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
                return gson.fromJson(string, BreaktimeEditPostOrCommentSubmissionResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BreaktimeDeletePostOrCommentImageResponse deletePostOrCommentImage(int postImageId, int commentImageId) {
        // Here 0 counts as absent: both ids must be 0 or less for the early null. A positive post
        // image id wins, and the id goes out as imageId for either URL.
        if(postImageId <= 0 && commentImageId <= 0) return null;
        String url = null;
        ArrayList<Postdata> postdatas = new ArrayList<>();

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
                return gson.fromJson(string, BreaktimeDeletePostOrCommentImageResponse.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class Postdata {
        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;

        private String key, value;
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

    public KnowledgebaseEditPostOrCommentSubmissionResponse knowledgeBaseEditPostOrComment(int postID, int commentID, String body) {
        // Same rules as editPostOrComment: null only when both ids are negative, and a comment id
        // of 0 or more wins. These URLs are on the other API host.
        if (commentID < 0 && postID < 0)
            return null;

        ArrayList<Postdata> params = new ArrayList<>();
        String url = "";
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
        // page is always sent, even when it is 0.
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
            // The reply is written to the debug log under the tag LIVE_LOUNGE before it is parsed.
            Response response = performPOST("https://api.example/liveVideo/getLiveVideos/", null);
            if (response != null) {
                String result = response.body().string();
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
        // videoID is the only field.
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
        // Same request shape and NewsRoomItemResponse type as getNewsRoomItems, sent to the jobs
        // endpoint.
        params.add(new Postdata("page", String.valueOf(page)));
        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/jobs/getData/", requestBody);
            if (response != null) {
                String result = response.body().string();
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
        // Each paging value is sent only when positive, and afterPage goes out as afterId. With
        // all three at 0 or less the call is a GET. For example, afterPage 40, setSize 20 and
        // topValue 0 send afterId=40 and count=20.
        if (afterPage > 0)
            params.add(new Postdata("afterId", String.valueOf(afterPage)));
        if (setSize > 0)
            params.add(new Postdata("count", String.valueOf(setSize)));
        if (topValue > 0)
            params.add(new Postdata("topItemId", String.valueOf(topValue)));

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
        // A non-positive id leaves no fields, so no body is built and the call is a GET.
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));


        RequestBody requestBody = null;
        if (params.size() > 0)
            requestBody = generateMultipartFormData(params);

        // Only IOException is caught here. A Gson JsonSyntaxException is unchecked, so it reaches
        // the caller instead of becoming null; the same holds for the three like methods that
        // follow.
        try {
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
        // A non-positive id means no body and a GET, as in submitHorrorShowLike.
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
        // Same paging rules as getHorrorShowPosts, and the same response type, for the talent show
        // endpoint.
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
                return gson.fromJson(result, HorrorShowListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public BaseResponse submitTalentShowLike(int postID) {
        ArrayList<Postdata> params = new ArrayList<>();
        // A non-positive id means no body and a GET.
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
        // A non-positive id means no body and a GET.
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
        // postId is sent only when positive; location and description always.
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
        // Same fields as uploadHorrorShowPost, sent to the talent show endpoint.
        if (postID > 0)
            params.add(new Postdata("postId", String.valueOf(postID)));

        params.add(new Postdata("location", location));
        params.add(new Postdata("description", description));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/talentshow/submitPost/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, HorrorShowPostUploadResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public BasicResponse uploadHorrorShowImage(int postID, String imagePath) {
        ArrayList<Postdata> params = new ArrayList<>();
        // postId is sent even when it is 0 or less.
        params.add(new Postdata("postId", String.valueOf(postID)));
        // TYPE_FILE makes imagePath a file path to upload, not text to send.
        params.add(new Postdata("image", imagePath, Postdata.TYPE_FILE));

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

    public BasicResponse uploadTalentShowImage(int postID, String imagePath) {
        ArrayList<Postdata> params = new ArrayList<>();
        // postId is sent even when it is 0 or less.
        params.add(new Postdata("postId", String.valueOf(postID)));
        // TYPE_FILE makes imagePath a file path whose contents go in the image part.
        params.add(new Postdata("image", imagePath, Postdata.TYPE_FILE));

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
        // rating is sent as given, with no range check.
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
        // String.valueOf turns a null message into the text null, so that text is sent.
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
            // Header-only request; the reply is read as WeLiveResponse.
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
        // The reply type is shared with the horror show rating.
        params.add(new Postdata("postId", String.valueOf(postID)));
        params.add(new Postdata("rating", String.valueOf(rating)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/talentshow/submitRating/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, HorrorShowRatingResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public RecruitmentListResponse getRecruitmentItems(int typeID, int page, int parentID) {

        ArrayList<Postdata> params = new ArrayList<>();
        // typeId and page are always sent; parentId only when positive.
        params.add(new Postdata("typeId", String.valueOf(typeID)));
        params.add(new Postdata("page", String.valueOf(page)));

        if (parentID > 0)
            params.add(new Postdata("parentId", String.valueOf(parentID)));


        RequestBody requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/recruitment/getItems/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, RecruitmentListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public EssentialListResponse getEssentialsItems(int page, int parentID) {

        ArrayList<Postdata> params = new ArrayList<>();
        // page is always sent; parentId only when positive.
        params.add(new Postdata("page", String.valueOf(page)));

        if (parentID > 0)
            params.add(new Postdata("parentId", String.valueOf(parentID)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.example/essentials/getItems/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, EssentialListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public ContactsListResponse getContactsItems(int parentID) {
        ArrayList<Postdata> params = new ArrayList<>();
        // typeId 1 and count 1000 are fixed values on every call.
        params.add(new Postdata("typeId", "1"));
        params.add(new Postdata("count", "1000"));
        RequestBody requestBody = generateMultipartFormData(params);

        try {
            Response response = performPOST("https://api.example/contacts/getItems/", requestBody);
            if (response != null) {
                String result = response.body().string();
                return gson.fromJson(result, ContactsListResponse.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public BasicResponse sendFeedback(int typeID, String subject, String returnAddress, String message) {
        ArrayList<Postdata> params = new ArrayList<>();
        // subject and body are always sent; returnAddress only when non-null.
        params.add(new Postdata("typeId", String.valueOf(typeID)));
        params.add(new Postdata("subject", subject));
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
        // type is fixed text, sent along with the store token and order id.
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
        // Header-only request; the reply is read as SubscriptionRemainingResponse.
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
        // Header-only request; the reply is read as SubscriptionDataResponse.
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
        // checkType is the only field, passed through unchanged.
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
        // username goes out as the email field, sent with whatever identity headers happen to be
        // stored.
        params.add(new Postdata("email", username));
        RequestBody requestBody = generateMultipartFormData(params);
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
        // No body; the server has only the session headers to pick the account.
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
        // code is the only field.
        params.add(new Postdata("code", code));
        RequestBody requestBody = generateMultipartFormData(params);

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
        // type is fixed as gcm, followed by the push token.
        params.add(new Postdata("type", "gcm"));
        params.add(new Postdata("token", token));
        RequestBody requestBody = generateMultipartFormData(params);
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
        // formId is the only field.
        params.add(new Postdata("formId", String.valueOf(formID)));
        RequestBody requestBody = generateMultipartFormData(params);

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
        // Header-only request; the reply is read as PHAMResponse.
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
        // Version, platform, the device label and the OS release are always sent. In simple mode
        // the body is built twice: the first build is replaced once simple=1 is added, so only the
        // second is posted.
        params.add(new Postdata("appVersion", "3.6.5"));
        params.add(new Postdata("platform", "Android"));
        params.add(new Postdata("device", Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.MODEL));
        params.add(new Postdata("os", Build.VERSION.RELEASE));
        RequestBody requestBody = generateMultipartFormData(params);

        if (simpleMode) {
            params.add(new Postdata("simple", "1"));
            requestBody = generateMultipartFormData(params);
        }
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
        // Header-only request; the reply is read as TermsResponse.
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

    public BasicResponse submitCompetitionAnswer(int competitionId, int answerId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // Both ids go as decimal text.
        params.add(new Postdata("competitionId",String.valueOf(competitionId)));
        params.add(new Postdata("answerId",String.valueOf(answerId)));

        Response response = performPOST("https://api.backend.example/competition/submitAnswer/", generateMultipartFormData(params));
        if(response != null){
            String body;
            try {
                body = response.body().string();
                return gson.fromJson(body,BasicResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public ReviewsListResponse getReviews(int offset){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // offset is sent only when positive; offset 0 means no body and a GET.
        if(offset > 0){
            params.add(new Postdata("offset", String.valueOf(offset)));
        }

        RequestBody requestBody = null;
        if(params.size() > 0){ requestBody = generateMultipartFormData(params); }
        try {
            Response response = performPOST("https://api.backend.example/review/getReviews/", requestBody);
            if (response != null) {
                return gson.fromJson(response.body().string(), ReviewsListResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public VideoResponse getVideos(int page){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // page is always added, so a body is always built.
        params.add(new Postdata("page", String.valueOf(page)));

        RequestBody requestBody = null;
        if(params.size() > 0){ requestBody = generateMultipartFormData(params); }
        try {
            Response response = performPOST("https://api.backend.example/videos/", requestBody);
            if (response != null) {
                return gson.fromJson(response.body().string(), VideoResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public ProfileTypeUpdateResponse getUserProfileType(){
        try {
            Response response = performPOST("https://api.backend.example//user/getUserProfileType", null);
            if (response != null) {
                String body = response.body().string();

                // The raw reply is written to the debug log under the tag USER_PROFILE_TYPE.
                Log.d("USER_PROFILE_TYPE",body);

                return gson.fromJson(body, ProfileTypeUpdateResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse setUserProfileType(boolean isInstaller, boolean isBreakdownEngineer, boolean isMiscServiceEngineer, boolean isApprentice){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // Each flag becomes "1" or "0", and all four are always sent.
        params.add(new Postdata("isInstaller",(isInstaller ? "1" : "0")));
        params.add(new Postdata("isBreakdown", (isBreakdownEngineer ? "1" : "0")));
        params.add(new Postdata("isMisc", (isMiscServiceEngineer ? "1" : "0")));
        params.add(new Postdata("isApprentice", (isApprentice ? "1" : "0")));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example//user/setUserProfileType", requestBody);
            if (response != null) {
                return gson.fromJson(response.body().string(), BaseResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public MassiveDealsResponse getMassiveDeals(LocationUtil.LatitudeLongitude latLng, int page, int orderBy) {
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // Coordinates are sent only when latLng is non-null; page and ordering always. The values
        // use Java's double text, for example 51.5 and -0.12.
        if(latLng != null) {
            params.add(new Postdata("latitude", String.valueOf(latLng.getLatitude())));
            params.add(new Postdata("longitude", String.valueOf(latLng.getLongitude())));
        }
        params.add(new Postdata("page", String.valueOf(page)));
        params.add(new Postdata("ordering", String.valueOf(orderBy)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/massiveDeals/getMassiveDeals", requestBody);
            if (response != null) {
                return gson.fromJson(response.body().string(), MassiveDealsResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public MassiveDealKarmaResponse submitMassiveDealRating(int dealId, int rating){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // Both values go as decimal text, with no range check on rating.
        params.add(new Postdata("massiveDealId",String.valueOf(dealId)));
        params.add(new Postdata("rating",String.valueOf(rating)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/massiveDeals/rateMassiveDeal", requestBody);
            if (response != null) {
                return gson.fromJson(response.body().string(), MassiveDealKarmaResponse.class);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse updateInvoice(Invoice invoice, ArrayList<InvoiceLine> invoiceLines){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // invoice and invoiceLines must be non-null; both are read before the try. Numbers go as
        // Java's default text.
        params.add(new Postdata("id",String.valueOf(invoice.getId())));
        params.add(new Postdata("userId",String.valueOf(invoice.getUserId())));
        params.add(new Postdata("subtotal",String.valueOf(invoice.getSubtotal())));
        params.add(new Postdata("vatTotal",String.valueOf(invoice.getVatTotal())));
        params.add(new Postdata("total",String.valueOf(invoice.getTotal())));
        params.add(new Postdata("dateTime",String.valueOf(invoice.getDateTime())));
        params.add(new Postdata("customerId",invoice.getCustomerGuid()));
        params.add(new Postdata("customerName",invoice.getCustomerName()));
        params.add(new Postdata("quoteId",String.valueOf(invoice.getQuoteId())));
        params.add(new Postdata("userInvoiceNumber",String.valueOf(invoice.getUserInvoiceNumber())));
        params.add(new Postdata("isMonetaryDiscount",String.valueOf(invoice.getIsMonetaryDiscount())));
        params.add(new Postdata("discount",String.valueOf(invoice.getDiscount())));
        params.add(new Postdata("isCustomerAddress",String.valueOf(invoice.getIsCustomerAddress())));

        // Installation address is only sent when it differs from the customer's address
        if(invoice.getIsCustomerAddress() == 0){
            params.add(new Postdata("instAddr1", invoice.getInstAddr1()));
            params.add(new Postdata("instAddr2", invoice.getInstAddr2()));
            params.add(new Postdata("instTown", invoice.getInstTown()));
            params.add(new Postdata("instCounty", invoice.getInstCounty()));
            params.add(new Postdata("instPostcode", invoice.getInstPostcode()));
        }

        // The lines become one JSON array string from each line's getJSONObject, in list order; an
        // empty list sends [].
        JSONArray jsonArray = new JSONArray();
        for(InvoiceLine invoiceLine: invoiceLines){
            jsonArray.put(invoiceLine.getJSONObject());
        }

        params.add(new Postdata("invoiceLines", jsonArray.toString()));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/updateInvoice", requestBody);
            if(response != null) {
                String body = response.body().string();
                // The URL and the whole reply body go to the debug log.
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/updateInvoice :: body: "+body);
                return gson.fromJson(body, BaseResponse.class);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public SubmitInvoiceResponse submitNewInvoice(Invoice invoice, ArrayList<InvoiceLine> invoiceLines){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // The same fields as updateInvoice minus id, posted to the new-invoice endpoint and read
        // as SubmitInvoiceResponse.
        params.add(new Postdata("userId",String.valueOf(invoice.getUserId())));
        params.add(new Postdata("subtotal",String.valueOf(invoice.getSubtotal())));
        params.add(new Postdata("vatTotal",String.valueOf(invoice.getVatTotal())));
        params.add(new Postdata("total",String.valueOf(invoice.getTotal())));
        params.add(new Postdata("dateTime",String.valueOf(invoice.getDateTime())));
        params.add(new Postdata("customerId",invoice.getCustomerGuid()));
        params.add(new Postdata("customerName", invoice.getCustomerName()));
        params.add(new Postdata("quoteId",String.valueOf(invoice.getQuoteId())));
        params.add(new Postdata("userInvoiceNumber",String.valueOf(invoice.getUserInvoiceNumber())));
        params.add(new Postdata("isMonetaryDiscount",String.valueOf(invoice.getIsMonetaryDiscount())));
        params.add(new Postdata("discount",String.valueOf(invoice.getDiscount())));
        params.add(new Postdata("isCustomerAddress",String.valueOf(invoice.getIsCustomerAddress())));

        // Installation address is only sent when it differs from the customer's address
        if(invoice.getIsCustomerAddress() == 0){
            params.add(new Postdata("instAddr1", invoice.getInstAddr1()));
            params.add(new Postdata("instAddr2", invoice.getInstAddr2()));
            params.add(new Postdata("instTown", invoice.getInstTown()));
            params.add(new Postdata("instCounty", invoice.getInstCounty()));
            params.add(new Postdata("instPostcode", invoice.getInstPostcode()));
        }

        JSONArray jsonArray = new JSONArray();
        for(InvoiceLine invoiceLine: invoiceLines){
            jsonArray.put(invoiceLine.getJSONObject());
        }

        params.add(new Postdata("invoiceLines", jsonArray.toString()));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/submitNewInvoice", requestBody);
            if(response != null) {
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/submitNewInvoice :: body: "+body);
                return gson.fromJson(body, SubmitInvoiceResponse.class);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse payInvoice(int invoiceId, long datePaid){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // datePaid is sent as the raw long, in whatever unit the caller uses.
        params.add(new Postdata("invoiceId", String.valueOf(invoiceId)));
        params.add(new Postdata("datePaid", String.valueOf(datePaid)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/markInvoiceAsPaid", requestBody);
            if(response != null) {
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/markInvoiceAsPaid :: body: "+body);
                return gson.fromJson(body, BaseResponse.class);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public InvoiceResponse getInvoice(long invoiceId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // The id is a long here, while the other invoice calls use int; it also appears in the
        // debug log line.
        params.add(new Postdata("id", String.valueOf(invoiceId)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/getInvoice", requestBody);
            if(response != null){
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/getInvoice :: invoiceId: "+invoiceId+" :: body: "+body);
                return gson.fromJson(body, InvoiceResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public InvoicesResponse getInvoices(int userId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // userId in the body selects whose invoices to list.
        params.add(new Postdata("userId", String.valueOf(userId)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/getInvoices", requestBody);
            if(response != null){
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/getInvoices :: body: "+body);
                return gson.fromJson(body, InvoicesResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public PaymentDetailsResponse getPaymentDetails(int userId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // userId is the only field.
        params.add(new Postdata("userId", String.valueOf(userId)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/user/getPaymentDetails", requestBody);
            if(response != null){
                String body = response.body().string();
                return gson.fromJson(body,PaymentDetailsResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse updateBusinessDetails(int userId, boolean vatDefault, String companyNumber, String vatNumber, String websiteUrl, String emailAddress, String cisNumber){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // vatDefault becomes 1 or 0. websiteUrl goes as websiteURL and emailAddress as
        // businessEmail.
        params.add(new Postdata("userId", String.valueOf(userId)));
        params.add(new Postdata("vatDefault", String.valueOf((vatDefault ? 1 : 0))));
        params.add(new Postdata("companyNumber", companyNumber));
        params.add(new Postdata("vatNumber", vatNumber));
        params.add(new Postdata("vatNumber", vatNumber));
        params.add(new Postdata("websiteURL", websiteUrl));
        params.add(new Postdata("businessEmail", emailAddress));
        params.add(new Postdata("cisNumber", cisNumber));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/user/updateBusinessDetails", requestBody);
            if(response != null){
                String res = response.body().string();
                Log.d("NETWORK","url: https://api.backend.example/user/updateBusinessDetails :: response: "+res);
                return gson.fromJson(res,BaseResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse updatePaymentDetails(int userId, String bankName, String accountName, String accountNumber, String sortCode, int paymentTerms){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // userId is always sent. Each bank field is sent only when non-null, and paymentTerms only
        // when it is 0 or more, so -1 leaves it out.
        params.add(new Postdata("userId", String.valueOf(userId)));
        if(bankName != null) {
            params.add(new Postdata("bankName", bankName));
        }
        if(accountNumber != null) {
            params.add(new Postdata("accountNumber", accountNumber));
        }
        if(accountName != null) {
            params.add(new Postdata("accountName", accountName));
        }
        if(sortCode != null) {
            params.add(new Postdata("sortCode", sortCode));
        }
        if(paymentTerms > -1) {
            params.add(new Postdata("paymentTerms", String.valueOf(paymentTerms)));
        }

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/user/updatePaymentDetails", requestBody);
            if(response != null){
                String body = response.body().string();
                return gson.fromJson(body,BaseResponse.class);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public TagsResponse getTags(){
        // Header-only request; the reply is read as TagsResponse.
        Response response = performPOST("https://api.backend.example/breaktime/getTags/", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body,TagsResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public AdvertResponse getAdvert(boolean testAd){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // forceTypeID is always sent as 3; forceAd=1 is added only when testAd is true.
        params.add(new Postdata("forceTypeID",String.valueOf(3)));
        if(testAd){
            params.add(new Postdata("forceAd", "1"));
        }

        Response response = performPOST("https://api.backend.example/adverts/getAdvert", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, AdvertResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse logAdvertTapped(int advertId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // advertID is the only field.
        params.add(new Postdata("advertID",String.valueOf(advertId)));

        Response response = performPOST("https://api.backend.example/adverts/logAdvertTapped", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public PremiumSubscriptionResponse submitGoogleSubscriptionToken(String token, String productId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // token is always sent; productId only when non-null.
        params.add(new Postdata("token",token));
        if(productId != null) {
            params.add(new Postdata("productId",productId));
        }

        Response response = performPOST("https://api.backend.example//subscriptions/validateGoogle", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                PremiumSubscriptionResponse premiumSubscriptionResponse = gson.fromJson(body, PremiumSubscriptionResponse.class);
                return premiumSubscriptionResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String downloadInvoiceXeroExport(int[] invoiceIds, String fileName, String subfolder, DownloadCallback callback){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // Gson turns the id array into a JSON array string, so {3, 7} becomes [3,7]. It is sent as
        // one field through generateMultipartFormDataNew.
        params.add(new Postdata("invoiceIds", gson.toJson(invoiceIds)));

        return downloadFile("https://api.backend.example//invoices/getXeroImport",generateMultipartFormDataNew(params), fileName, subfolder, callback);
    }

    public TeamResponse getTeamData(){
        // Header-only request; the reply is read as TeamResponse.
        Response response = performPOST("https://api.backend.example/team/getTeamData", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, TeamResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse createTeam(){
        // No fields are sent; only the session headers identify the user.
        Response response = performPOST("https://api.backend.example/team/createTeam", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public TeamMemberAddedResponse addTeamMember(String emailAddress, int teamId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // email is sent as given; teamID as decimal text.
        params.add(new Postdata("email",emailAddress));
        params.add(new Postdata("teamID",String.valueOf(teamId)));

        Response response = performPOST("https://api.backend.example/team/inviteMember", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, TeamMemberAddedResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse acceptTeamInvite(){
        // No invite id is sent; only the session headers identify the user.
        Response response = performPOST("https://api.backend.example/team/acceptInvitation", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse leaveTeam(){
        // No fields are sent; only the session headers identify the user.
        Response response = performPOST("https://api.backend.example/team/leaveTeam", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse declineTeamInvite(){
        // No fields are sent; only the session headers identify the user.
        Response response = performPOST("https://api.backend.example/team/declineInvitation", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse removeTeamMember(int userId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // userID in the body names the member to remove; it is separate from the userId header,
        // which names the caller.
        params.add(new Postdata("userID", String.valueOf(userId)));

        Response response = performPOST("https://api.backend.example/team/removeUser", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse disbandTeam(){
        // No fields are sent; only the session headers identify the user.
        Response response = performPOST("https://api.backend.example/team/disbandTeam", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, BaseResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public LearningCategoriesResponse getLearningQuestionCategories(){
        // Header-only request; the reply is read as LearningCategoriesResponse.
        Response response = performPOST("https://api.backend.example/learning/getQuestionCategories", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, LearningCategoriesResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public LearningQuestionsResponse getLearningRandomQuestions(){
        // Header-only request with the same LearningQuestionsResponse type as
        // getLearningQuestionsForCategory.
        Response response = performPOST("https://api.backend.example/learning/getRandomQuestions", null);
        if(response != null){
            try {
                String body = response.body().string();
                return gson.fromJson(body, LearningQuestionsResponse.class);
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // region <--Models-->

    // endregion

    // region<--Learning-related functions-->

    /**
     * Searches for a list of questions in a category
     *
     * @return A LearningQuestionsResponse object, or null if a request error occurred
     */
    public LearningQuestionsResponse getLearningQuestionsForCategory(int categoryId) {
        ArrayList<Postdata> list = new ArrayList<>();

        // categoryId is the only field, in decimal.
        list.add(new Postdata("categoryId", String.valueOf(categoryId)));

        String url = "https://backend.example/learning/getQuestionsForCategory";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, LearningQuestionsResponse.class);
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

        // The answer list is sent as one Gson JSON array string in the answers field.
        list.add(new Postdata("answers", gson.toJson(answers)));

        String url = "https://backend.example/learning/storeUserAnswers";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, BaseResponse.class);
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

        // wolseleyAccount goes as accountName and wolseleyPin as accountNo; the first names go as
        // fname and sname.
        list.add(new Postdata("accountName", wolseleyAccount));
        list.add(new Postdata("accountNo", wolseleyPin));
        list.add(new Postdata("fname", firstName));
        list.add(new Postdata("sname", lastName));
        list.add(new Postdata("address1", addressLine1));
        // addressLine2, city, county and mobile must be non-null, because isEmpty() is called on
        // them outside the try. Empty ones are left out, while the first address line and postcode
        // are always sent.
        if (!addressLine2.isEmpty()) {
            list.add(new Postdata("address2", addressLine2));
        }
        if (!city.isEmpty()) {
            list.add(new Postdata("town", city));
        }
        if (!county.isEmpty()) {
            list.add(new Postdata("county", county));
        }
        list.add(new Postdata("postcode", postcode));
        if (!mobile.isEmpty()) {
            list.add(new Postdata("mobile", mobile));
        }

        RequestBody body = generateMultipartFormData(list);

        try {
            String url = "https://backend.example/wolseley/submitLinkApplication";
            Response response = performPOST(url, body);
            if (response != null) {
                String json = response.body().string();
                Log.d("NETWORK", "url: " + url + " :: response: " + json);

                return gson.fromJson(json, BaseResponse.class);
            } else {
                // A null response is logged as an error, and the method still returns null.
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

        // No body, so this is a GET carrying only the headers.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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

        // Both branches use the same URL. A positive parent id is sent as parentID; otherwise the
        // request has no body.
        if (parentCatId > 0) {
            url = "https://backend.example//wolseley/getCatalogue";

            ArrayList<Postdata> list = new ArrayList<>();
            list.add(new Postdata("parentID", String.valueOf(parentCatId)));
            response = performPOST(url, generateMultipartFormData(list));
        } else {
            url = "https://backend.example//wolseley/getCatalogue";
            response = performPOST(url, null);
        }

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, CatalogueResponse.class);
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

        // Header-only request; the reply is read as BranchesResponse.
        url = "https://backend.example//wolseley/getBranches";
        response = performPOST(url, null);

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BranchesResponse.class);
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
        // The branch codes go as one Gson JSON array string, for example ["A1","B2"], alongside
        // productCode.
        list.add(new Postdata("branchCodes", gson.toJson(branchCodes)));
        list.add(new Postdata("productCode", productCode));
        url = "https://backend.example//wolseley/getBranchStock";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BranchStockResponse.class);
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

        // Header-only request; the reply is read as OrdersResponse.
        url = "https://backend.example//wolseley/getPreviousOrders";
        response = performPOST(url, null);

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, OrdersResponse.class);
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
        // orderID is the only field, in decimal.
        list.add(new Postdata("orderID", String.valueOf(orderId)));

        url = "https://backend.example//wolseley/getOrderLines";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, PreviousOrderItemsResponse.class);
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
        // branchCode is the only field.
        list.add(new Postdata("branchCode", branchCode));
        url = "https://backend.example//wolseley/setDefaultBranch";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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
        // productCode is the only field.
        list.add(new Postdata("productCode", productCode));
        url = "https://backend.example//wolseley/getProductDetails";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, ProductDetailsResponse.class);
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
        // The search term is sent unchanged; the reply type is shared with the catalogue fetch.
        list.add(new Postdata("term", term));

        url = "https://backend.example//wolseley/search";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, CatalogueResponse.class);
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
        // The whole basket list is serialised by Gson into one basket field.
        list.add(new Postdata("basket", gson.toJson(basket)));
        url = "https://backend.example//wolseley/getBasketPricesAndStock";
        response = performPOST(url, generateMultipartFormData(list));

        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, CatalogueResponse.class);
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

        // The same basket encoding as fetchBasketDetails. orderReference and notes are sent only
        // when non-null and non-empty.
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

                return gson.fromJson(json, SubmitOrderResponse.class);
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

        // Header-only request; the reply is read as SuperRemindersResponse.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, SuperRemindersResponse.class);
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

        // superReminderId is the only field.
        list.add(new Postdata("superReminderId", String.valueOf(superReminderId)));

        String url = "https://backend.example/superReminders/getSuperReminderHistory";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, SuperReminderHistoryResponse.class);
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

        // superReminderId is the only field; the reply holds the email template.
        list.add(new Postdata("superReminderId", String.valueOf(superReminderId)));

        String url = "https://backend.example/superReminders/getSuperReminderEmail";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, SuperRemindersEmailResponse.class);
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

        // superReminderId is the only field.
        list.add(new Postdata("superReminderId", String.valueOf(superReminderId)));

        String url = "https://backend.example//superReminders/getSuperReminderResponse";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, SuperReminderCustomerResponseResponse.class);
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

        // Header-only request; searchHelp returns the same HelpCategoryResponse type.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, HelpCategoryResponse.class);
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
        // categoryId is the only field.
        list.add(new Postdata("categoryId", String.valueOf(categoryId)));

        String url = "https://backend.example//help/getQuestionsForCategory";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, HelpCategoryQuestionResponse.class);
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
        // questionId is sent with the fixed version text and a platform of Android with a capital
        // A; the header from performPOST says android.
        list.add(new Postdata("questionId", String.valueOf(questionId)));
        list.add(new Postdata("appVersion", "3.6.5"));
        list.add(new Postdata("platform", "Android"));

        String url = "https://backend.example//help/getQuestionWithHTML";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, HelpQuestionResponse.class);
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
        // message goes as description and ticketId as issueId.
        list.add(new Postdata("description", message));
        list.add(new Postdata("issueId", String.valueOf(ticketId)));

        String url = "https://backend.example//help/submitFeedbackReply";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, HelpReportSubmissionResponse.class);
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
        list.add(new Postdata("email", email));
        list.add(new Postdata("description", message));
        list.add(new Postdata("platform", platform));
        list.add(new Postdata("device", device));
        list.add(new Postdata("OSVersion", osVersion));
        list.add(new Postdata("appVersion", appVersion));
        list.add(new Postdata("originalId", serialId));
        list.add(new Postdata("questionId", String.valueOf(questionId)));
        list.add(new Postdata("type", feedbackType));
        // quietMode is unboxed here, outside any try, so a null Boolean throws
        // NullPointerException. true sends 1 and false sends 0; serialId goes as originalId.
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
                return gson.fromJson(json, HelpReportSubmissionResponse.class);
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
        // The id is sent as a text field named id.
        list.add(new Postdata("id", String.valueOf(feedbackId)));

        String url = "https://backend.example//help/getFeedback";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, HelpReportResponse.class);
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
        // ticketId goes with the image file, which is shrunk above 1,000,000 bytes.
        list.add(new Postdata("image", filePath, Postdata.TYPE_FILE));

        String url = "https://backend.example//help/uploadImage";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, BaseResponse.class);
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
        // The video goes in a part named video, with ticketId beside it.
        list.add(new Postdata("video", filePath, Postdata.TYPE_FILE));

        String url = "https://backend.example//help/uploadVideo";
        Response response;

        // The video builder skips all image shrinking, so the file's bytes are uploaded as they
        // are.
        response = performPOST(url, generateMultipartFormDataWithVideoFile(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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

        // The term is sent as searchTerm, unchanged.
        list.add(new Postdata("searchTerm", term));

        String url = "https://backend.example//help/search";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, HelpCategoryResponse.class);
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

        // Header-only request; the reply is read as PaymentTermsResponse.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, PaymentTermsResponse.class);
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

        // Both term texts are always sent, even when null.
        list.add(new Postdata("invoiceTerms", invoiceTerms));
        list.add(new Postdata("quoteTerms", quoteTerms));

        String url = "https://backend.example/user/setLateTerms";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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

        // flag goes as showInvoices in decimal.
        list.add(new Postdata("showInvoices", String.valueOf(flag)));

        String url = "https://backend.example/team/updateInvoiceFlag";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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

        // The customer id goes in the field customrID, and sendReminders carries the flag as
        // decimal text.
        list.add(new Postdata("customrID", customrId));
        list.add(new Postdata("sendReminders", String.valueOf(flag)));

        String url = "https://backend.example/customers/submitReminderFlag/";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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

        // customerID and notes are always sent together.
        list.add(new Postdata("customerID", customerId));
        list.add(new Postdata("notes", notes));

        String url = "https://backend.example/customers/updateNotes";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BaseResponse.class);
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

        // customerID is the only field; the notes come back inside BasicResponse.
        list.add(new Postdata("customerID", customerId));

        String url = "https://backend.example/customers/getNotes";
        Response response;

        response = performPOST(url, generateMultipartFormData(list));
        if (response != null) {
            try {
                String json = response.body().string();

                return gson.fromJson(json, BasicResponse.class);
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

        // Header-only request; the reply is read as PremiumTabImagesResponse.
        response = performPOST(url, null);
        if (response != null) {
            try {
                String json = response.body().string();
                return gson.fromJson(json, PremiumTabImagesResponse.class);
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
        // The body is always built, but it is posted only when forceAnnouncement is positive;
        // otherwise the call is a GET with no body.
        list.add(new Postdata("forceAnnouncement", String.valueOf(forceAnnouncement)));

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
                return gson.fromJson(json, AnnouncementResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion


    private static final String TAG = "CONNECTION-HELPER";
    /**
     * The old scaler fits images inside this 650 by 650 box, keeping their aspect ratio.
     */
    private static final int SPC_UPLOAD_RESIZE_MAX_WIDTH = 650;
    private static final int SPC_UPLOAD_RESIZE_MAX_HEIGHT = 650;
    /**
     * JPEG quality for reduceFileSize, on Bitmap.compress's 0 to 100 scale.
     */
    private static final int REDUCE_QUALITY_TARGET = 70;
    /**
     * The higher quality for the scaling path, which has already reduced the pixel count.
     */
    private static final int QUALITY_PRESERVE_TARGET = 92;

    public BaseResponse logSeenAnnouncement(int announcementId){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // announcementId is the only field.
        inputs.add(new Postdata("announcementId", String.valueOf(announcementId)));
        Response response = performPOST("https://backend.example//announcements/logSeen", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public CalendarEventsResponse getCalendarEvents(int startDate, int endDate){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // Each bound is sent only when positive. With neither, no body is built and the call is a
        // GET. The bounds are ints sent as decimal text.
        if(startDate > 0){
            inputs.add(new Postdata("startDate", String.valueOf(startDate)));
        }
        if(endDate > 0){
            inputs.add(new Postdata("endDate", String.valueOf(endDate)));
        }
        Response response = performPOST("https://backend.example//calendar/getEvents", (inputs.size() > 0 ? generateMultipartFormData(inputs) : null));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, CalendarEventsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse addCalendarEvent(Long eventDateTime, String eventTitle, String eventDescription, String customerId, int eventEngineerId, boolean sendNotification){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // String.valueOf on the Long gives the text null when eventDateTime is null, and that text
        // is sent.
        inputs.add(new Postdata("eventDateTime", String.valueOf(eventDateTime)));
        inputs.add(new Postdata("eventTitle", eventTitle));
        inputs.add(new Postdata("eventDescription", eventDescription));
        // customerId is sent only when non-null and engineerId only when positive; sendEmail is
        // always sent, as 1 or 0.
        if(customerId != null) {
            inputs.add(new Postdata("customerId", customerId));
        }
        if(eventEngineerId > 0) {
            inputs.add(new Postdata("engineerId", String.valueOf(eventEngineerId)));
        }
        if(sendNotification){
            inputs.add(new Postdata("sendEmail", String.valueOf(1)));
        } else {
            inputs.add(new Postdata("sendEmail", String.valueOf(0)));
        }
        Response response = performPOST("https://backend.example//calendar/addEvent", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse updateEvent(int eventId, Long eventDateTime, String eventTitle, String eventDescription, String customerId, int eventEngineerId, boolean sendNotification){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // The same rules as addCalendarEvent, with eventId sent first.
        inputs.add(new Postdata("eventId", String.valueOf(eventId)));
        inputs.add(new Postdata("eventDateTime", String.valueOf(eventDateTime)));
        inputs.add(new Postdata("eventTitle", eventTitle));
        inputs.add(new Postdata("eventDescription", eventDescription));
        if(customerId != null) {
            inputs.add(new Postdata("customerId", customerId));
        }
        if(eventEngineerId > 0) {
            inputs.add(new Postdata("engineerId", String.valueOf(eventEngineerId)));
        }
        if(sendNotification){
            inputs.add(new Postdata("sendEmail", String.valueOf(1)));
        } else {
            inputs.add(new Postdata("sendEmail", String.valueOf(0)));
        }
        Response response = performPOST("https://backend.example//calendar/updateEvent", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse deleteEvent(int eventId){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // eventId is the only field.
        inputs.add(new Postdata("eventId", String.valueOf(eventId)));
        Response response = performPOST("https://backend.example//calendar/deleteEvent", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse sendEventReminderEmail(int eventId){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // eventId is the only field.
        inputs.add(new Postdata("eventId", String.valueOf(eventId)));
        Response response = performPOST("https://backend.example//calendar/sendEventReminder", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public EngineersResponse getEngineers(){
        // Header-only request; the reply is read as EngineersResponse.
        Response response = performPOST("https://backend.example//calendar/getTeamEngineers", null);
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, EngineersResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gets the user's manuals access code.
     */
    public GetCodeResponse getManualsLockCode() {
        // Header-only request; the reply is read as GetCodeResponse.
        Response response = performPOST("https://backend.example//appliances/getCode", null);
        if (response != null) {
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, GetCodeResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public AppConfigResponse getAppConfig(){
        // Header-only request; the body is read and parsed in one step.
        Response response = performPOST("https://backend.example//appConfig", null);
        if(response != null){
            try {
                return gson.fromJson(response.body().string(), AppConfigResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void sendBoilerBotMessage(int configId, String input, ArrayMap<String, String> formData, BoilerBotMessageCallback callback){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // A fresh random nonce is made for each message.
        String nonce = UUID.randomUUID().toString();
        inputs.add(new Postdata("nonce", nonce));
        if(configId > 0){
            inputs.add(new Postdata("configId", String.valueOf(configId)));
        }
        if(input != null){
            inputs.add(new Postdata("state", input));
        }
        // formData must be non-null. Each entry becomes a text field after nonce, configId and
        // state, so an entry using one of those keys adds a second part with the same name.
        for(Map.Entry<String, String> entry : formData.entrySet()){
            String key = entry.getKey();
            String val = entry.getValue();
            inputs.add(new Postdata(key, val));
        }
        // Used here for its live response stream. If it returns null, no callback method runs at
        // all, not even onError.
        RespAndCallNew respAndCall = performPOSTReturnCall("https://backend.example//bot/sendMessage", generateMultipartFormData(inputs));
        if(respAndCall != null){
            // A new id for this reply, separate from the nonce; every callback for this stream
            // carries it.
            String messageId = UUID.randomUUID().toString();
            // onStreamStart fires before the status is checked, so a non-200 reply gives
            // onStreamStart, then onError, and no onStreamEnd.
            callback.onStreamStart(messageId);
            try {
                boolean isDone = false;
                Source source;
                Buffer buffer = new Buffer();
                // The bytes of the event being read. It outlives each read, so an event cut across
                // two reads is finished by the next one.
                Buffer eventBytes = new Buffer();
                if(respAndCall.response.code() == 200){
                    source = respAndCall.response.body().source();
                    while(true){
                        // Appends up to 8192 bytes to buffer and returns how many arrived, 0 when
                        // none were ready, or -1 at end of stream.
                        long c = source.read(buffer, 8192);
                        // A zero-byte read goes straight back to reading.
                        if(c != 0){
                            if(c == -1){
                                // At end of stream buffer is empty, so the byte loop does nothing
                                // and the outer loop breaks after clearing. Bytes left in
                                // eventBytes without a closing blank line are never parsed.
                                isDone = true;
                            }

                            // Events in the stream are separated by a blank line. An event is
                            // cut off when its last two bytes are both newlines, and only then
                            // decoded as UTF-8, so characters of several bytes stay whole.
                            for(int i = 0; i < buffer.size(); i++){
                                // Bytes are copied, not moved; buffer keeps them until clear()
                                // further down.
                                eventBytes.writeByte(buffer.getByte(i));
                                long n = eventBytes.size();
                                // For example, a read of event: a, newline, data: b, two newlines,
                                // then event: c is cut after the second newline, and the trailing
                                // event: c bytes stay in eventBytes until later reads complete
                                // them.
                                if(n > 1 && '\n' == eventBytes.getByte(n - 1) && '\n' == eventBytes.getByte(n - 2)){
                                    // readUtf8 empties eventBytes, so the next byte starts a fresh
                                    // event.
                                    String messageString = eventBytes.readUtf8();
                                    // Only the text before the first blank line is parsed. Because
                                    // the end is checked after every byte, eventBytes held exactly
                                    // one event at this point.
                                    String[] parts = messageString.split("\n\n");
                                    if(parts.length > 0){
                                        // A null from parseEvent is dropped without any callback.
                                        BoilerBotUtil.BoilerBotEvent event = BoilerBotUtil.Companion.parseEvent(parts[0]);
                                        if(event != null){
                                            // botend ends the stream, but events after it in the
                                            // same read are still delivered before the loop stops.
                                            if("botend".equals(event.getEvent())){
                                                isDone = true;
                                            }
                                            callback.onMessageReceived(messageId, event);
                                        }
                                    }
                                }
                            }

                            // Clearing after each pass keeps bytes from being copied twice on the
                            // next read.
                            buffer.clear();
                            if(isDone){
                                Log.e("BOILER_BOT", "Found END message. Breaking parser loop.");
                                break;
                            }
                        }
                    }
                } else {
                    // Only 200 counts as success here; any other status, including other 2xx
                    // codes, is reported with the generic network text.
                    callback.onError(context.getString(R.string.generic_error_network_unknown));
                    return;
                }
            } catch (Exception e) {
                // A read failure, including one caused by cancelCall, is printed, and onStreamEnd
                // still follows.
                e.printStackTrace();
            }
            callback.onStreamEnd(messageId);
        }
    }

    public BoilerBotApplianceResponse getBoilerBotAppliances(String applianceBrandId, String applianceTypeId, String keyword, int page, int pageSize){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // The brand and type ids are sent only when non-null, page and pageSize always, and
        // keyword only when non-null and non-empty.
        if(applianceBrandId != null){
            inputs.add(new Postdata("applianceBrandId", applianceBrandId));
        }
        if(applianceTypeId != null){
            inputs.add(new Postdata("applianceTypeId", applianceTypeId));
        }
        inputs.add(new Postdata("page", String.valueOf(page)));
        inputs.add(new Postdata("pageSize", String.valueOf(pageSize)));
        if(keyword != null && !keyword.isEmpty()) {
            inputs.add(new Postdata("keyword", keyword));
        }
        Response response = performPOST("https://backend.example//bot/getBoilerBotAppliances", generateMultipartFormData(inputs));
        if(response != null) {
            try {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BoilerBotApplianceResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Request.Builder starts as a GET and post() switches it, so a null formBody sends a GET with
     * the same headers. execute() blocks until the response headers arrive, with no timeout set on
     * the client.
     */
    private Response performPOST(String url, RequestBody formBody){
        Request.Builder builder = new Request.Builder().url(url);
        if(formBody != null) {
            builder.post(formBody);
        }
        builder.addHeader("appversion", "3.6.5");
        builder.addHeader("appplatform", "android");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences.contains("_appUser_userId")){
            builder.addHeader("userId", String.valueOf(preferences.getInt("_appUser_userId", -1)));
            builder.addHeader("token", preferences.getString("_appUser_sessionToken", ""));
        }
        // Connection: close asks for the connection to end after this exchange, so OkHttp does not
        // keep it for reuse.
        builder.addHeader("Connection", "close");

        try {
            Request request = builder.build();
            // Only exceptions from building or executing the request end in null. An HTTP error
            // status still returns the Response, and a cancelled Call also lands in this catch.
            return okHttpClient.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same headers as performPOST, with Connection: close added before the identity headers rather
     * than after. The Call is returned as well, for later cancellation.
     */
    private RespAndCallNew performPOSTReturnCall(String url, RequestBody formBody){
        Request.Builder builder = new Request.Builder().url(url);
        if(formBody != null) {
            builder.post(formBody);
        }
        builder.addHeader("appversion", "3.6.5");
        builder.addHeader("appplatform", "android");
        builder.addHeader("Connection", "close");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences.contains("_appUser_userId")){
            builder.addHeader("userId", String.valueOf(preferences.getInt("_appUser_userId", -1)));
            builder.addHeader("token", preferences.getString("_appUser_sessionToken", ""));
        }

        try {
            Request request = builder.build();
            // The Call is kept because the body is read after this method returns; cancelling it
            // then aborts that read.
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            RespAndCallNew respAndCall = new RespAndCallNew();
            respAndCall.response = response;
            respAndCall.call = call;
            return respAndCall;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private RequestBody generateMultipartFormDataWithVideoFile(ArrayList<Postdata> inputs){
        // isVideo true skips every shrinking step, so files are sent at their original size.
        return generateMultipartFormData(inputs, false, true);
    }

    private RequestBody generateMultipartFormData(ArrayList<Postdata> inputs){
        // Neither flag is set: images over 1,000,000 bytes are rotated and re-saved at quality 70.
        return generateMultipartFormData(inputs, false, false);
    }

    private RequestBody generateMultipartFormData(ArrayList<Postdata> inputs, boolean useOldScaler, boolean isVideo){
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(int i = 0 ; i < inputs.size() ; i++){
            Postdata data = inputs.get(i);
            RequestBody inputBody = null;
            String filename = "";
            if(data != null){
                // Text parts get a null media type, so OkHttp writes no Content-Type header for
                // them. A file entry whose value is null adds no part and writes no log line.
                if(data.getType() == Postdata.TYPE_STRING){
                    inputBody = RequestBody.create(null, data.getValue());
                } else if(data.getType() == Postdata.TYPE_FILE && data.getValue() != null){
                    String filepath = data.getValue();
                    // Content URIs are copied to a local temp file first
                    if(data.getValue().startsWith("content://") && !data.getValue().endsWith(".mov")){
                        try {
                            // The extension comes from the URI's last path segment. "photo.jpeg"
                            // splits into photo and jpeg and gives jpeg, while a segment with no
                            // dot, such as 1234, is used whole as the extension.
                            String fileExtension = "tmp";
                            Uri uri = Uri.parse(data.getValue());
                            String[] pathSegs = uri.getLastPathSegment().split("\\.");
                            if(pathSegs.length > 0){
                                fileExtension = pathSegs[pathSegs.length - 1];
                            }
                            // The URI is read through the app's content resolver, so it must still
                            // be readable by this app when the upload runs.
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            String tempPath = getTempUploadPath(fileExtension);
                            Log.d("NETWORK","Temp path: "+tempPath);
                            FileOutputStream outputStream = new FileOutputStream(tempPath);
                            // The copy lands in cache/uploadtemp under a name taken from the
                            // current millisecond, and it stays in that folder after the upload.
                            IOUtils.copyStream(inputStream, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            // From here on the method works on the copy. If copying failed,
                            // filepath still holds the URI text.
                            filepath = tempPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    File file = new File(filepath);
                    // A path that does not exist adds no part, only an error log line, and the
                    // request goes on without that file.
                    if(file.exists()){
                        // Shrinking overwrites the file at filepath in place, so when a caller
                        // passes a plain path, that file itself is replaced by the re-encoded
                        // JPEG.
                        if(!isVideo) {
                            if (useOldScaler) {
                                // The old scaler's threshold is 100,000 bytes: a 250,000-byte
                                // photo is fitted inside 650 by 650 and saved at quality 92.
                                if (file.length() > 100000L) {
                                    reduceFileSizeByScaling(filepath, file);
                                }
                            } else {
                                // The default threshold is 1,000,000 bytes: a 3,000,000-byte photo
                                // is turned upright and re-saved at quality 70, still at full
                                // size.
                                if (file.length() > 1000000L) {
                                    reduceFileSize(filepath, file);
                                }
                            }
                        }
                        try {
                            // The MIME type is looked up from the file name's extension after
                            // shrinking; an unknown or missing extension falls back to text/plain.
                            String type = getMimeType(file.getAbsolutePath());
                            if(type == null) {
                                type = "text/plain";
                            }
                            inputBody = RequestBody.create(MediaType.parse(type), file);
                            // The filename is the final file's name, so for a copied URI the
                            // server sees temp_ followed by the millisecond count and the
                            // extension.
                            filename = "; filename=\""+file.getName()+"\"";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Skipped adding file "+file.getAbsolutePath()+" to POSTDATA, it doesn't exist");
                    }
                }
            }
            if(inputBody != null){
                // The part header is built by hand, for example form-data; name="image";
                // filename="temp_1.jpg". Text parts carry no filename.
                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+data.getKey()+"\""+filename), inputBody);
            }
        }

        return multipartBuilder.build();
    }

    /**
     * The same steps as generateMultipartFormData with neither flag set: images are shrunk above
     * 1,000,000 bytes and there is no video bypass. It differs in using the RequestBody.create
     * overload that takes the file first.
     */
    private RequestBody generateMultipartFormDataNew(ArrayList<Postdata> inputs){
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(int i = 0 ; i < inputs.size() ; i++){
            Postdata data = inputs.get(i);
            RequestBody inputBody = null;
            String filename = "";
            if(data != null){
                if(data.getType() == Postdata.TYPE_STRING){
                    inputBody = RequestBody.create(null, data.getValue());
                } else if(data.getType() == Postdata.TYPE_FILE && data.getValue() != null){
                    String filepath = data.getValue();
                    if(data.getValue().startsWith("content://") && !data.getValue().endsWith(".mov")){
                        try {
                            String fileExtension = "tmp";
                            Uri uri = Uri.parse(data.getValue());
                            String[] pathSegs = uri.getLastPathSegment().split("\\.");
                            if(pathSegs.length > 0){
                                fileExtension = pathSegs[pathSegs.length - 1];
                            }
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            String tempPath = getTempUploadPath(fileExtension);
                            Log.d("NETWORK","Temp path: "+tempPath);
                            FileOutputStream outputStream = new FileOutputStream(tempPath);
                            IOUtils.copyStream(inputStream, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            filepath = tempPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    File file = new File(filepath);
                    if(file.exists()){
                        if(file.length() > 1000000L){
                            reduceFileSize(filepath, file);
                        }
                        try {
                            String type = getMimeType(file.getAbsolutePath());
                            if(type == null) {
                                type = "text/plain";
                            }
                            inputBody = RequestBody.create(file, MediaType.parse(type));
                            filename = "; filename=\""+file.getName()+"\"";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Skipped adding file "+file.getAbsolutePath()+" to POSTDATA, it doesn't exist");
                    }
                }
            }
            if(inputBody != null){
                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+data.getKey()+"\""+filename), inputBody);
            }
        }

        return multipartBuilder.build();
    }

    /**
     * Holds a Response with its Call, in the same shape as RespAndCallNew.
     */
    public class RespAndCall {
        public Response response;
        public Call call;
    }

    /**
     * For example, extension jpg at 1,700,000,000,000 ms gives the uploadtemp folder plus
     * temp_1700000000000.jpg.
     */
    private String getTempUploadPath(String fileExt){
        return getTempUploadDir()+"temp_"+System.currentTimeMillis()+"."+fileExt;
    }

    private String getTempUploadDir(){
        // mkdirs also creates missing parent folders. Its result is not checked, so a failed
        // create only shows up later as a FileOutputStream error inside the caller's catch.
        String dir = context.getCacheDir().getAbsolutePath()+"/uploadtemp/";
        File dirF = new File(dir);
        if(!dirF.exists()){
            try {
                dirF.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dir;
    }


    /**
     * Re-saves the image at filePath into f as JPEG at quality 70, first turning it upright by its
     * EXIF orientation; the pixel size stays the same.
     */
    private void reduceFileSize(String filePath, File f){
        Bitmap source = BitmapFactory.decodeFile(filePath);
        Bitmap toUpload = null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing orientation tag reads as 1, normal, which maps to 0 degrees.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationAngle = exifToDegrees(orientation);

            Matrix matrix = new Matrix();
            // ORIENTATION_UNDEFINED is 0. Every other value calls preRotate, but normal and the
            // flip tags map to 0 degrees and leave the pixels as they were.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotationAngle);
            }
            toUpload = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            // If EXIF cannot be read, the unrotated source is used.
            toUpload = source;
        }

        FileOutputStream fo;
        try {
            fo = new FileOutputStream(f);
            // The new JPEG replaces f's contents. Bitmap.compress writes no EXIF, so the rotation
            // now lives in the pixels and viewers will not rotate the image again.
            toUpload.compress(Bitmap.CompressFormat.JPEG, REDUCE_QUALITY_TARGET, fo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the image upright, fits it inside the 650 by 650 box and saves it into f as JPEG at
     * quality 92.
     */
    private void reduceFileSizeByScaling(String filePath, File f){
        Bitmap source = BitmapFactory.decodeFile(filePath);
        Bitmap toUpload = null;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationAngle = exifToDegrees(orientation);

            Matrix matrix = new Matrix();
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotationAngle);
            }
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If EXIF could not be read, the unrotated source is fitted instead.
        toUpload = resize(source, SPC_UPLOAD_RESIZE_MAX_WIDTH, SPC_UPLOAD_RESIZE_MAX_HEIGHT);

        FileOutputStream fo;
        try {
            fo = new FileOutputStream(f);
            // As in reduceFileSize, the rotation ends up in the pixels, because the new file
            // carries no EXIF tag.
            toUpload.compress(Bitmap.CompressFormat.JPEG, QUALITY_PRESERVE_TARGET, fo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the image to fit the box, keeping its aspect ratio, and returns the scaled bitmap.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        // A limit of zero or less returns the image untouched.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // A wider-than-box image keeps the full width and a shorter height; a taller one keeps
            // the full height. For example, 1300×975 has ratio 1.33 against 1.0, so the height
            // becomes 650 / 1.33 = 487, giving 650×487, and 975×1300 gives 487×650. A 300×300
            // image becomes 650×650, so smaller images are enlarged.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * The extension is taken from the text after the last dot and looked up in Android's
     * MimeTypeMap; for example, a path ending in .pdf gives application/pdf. An extension the map
     * does not know gives null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * url is appended after the base's trailing slash, so it should not start with a slash of its
     * own. A leading slash makes a double slash, which only the gasapp.server rewrite collapses.
     */
    public String getGasAppUrl(String url){
        return serverUrl("https://backend.example/"+url);
    }

    /**
     * Maps the three rotation tags to 90, 180 and 270 degrees. Normal, undefined and the flip or
     * transpose tags all give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Callbacks for sendBoilerBotMessage, all made on the thread that called it. On success the
     * order is onStreamStart, then onMessageReceived for each parsed event, then onStreamEnd; a
     * non-200 reply gives onStreamStart and then onError.
     */
    public interface BoilerBotMessageCallback {
        public abstract void onStreamStart(String messageId);
        public abstract void onError(String message);
        public abstract void onMessageReceived(String messageId, BoilerBotUtil.BoilerBotEvent event);
        public abstract void onStreamEnd(String messageId);
    }

    /**
     * Runs cancel() on the client's dispatcher executor instead of the calling thread, so it
     * returns at once even from the UI thread. A blocked execute() or body read on another thread
     * then throws IOException, which the download and bot methods report through their callbacks.
     */
    public void cancelCall(final Call call){
        okHttpClient.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        });
    }
}
