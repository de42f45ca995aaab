package biz.cyrivia.gasapp.network;

import android.content.Context;
import biz.cyrivia.gasapp.activity.MainActivity;
import com.google.gson.Gson;
import java.util.ArrayList;
import okhttp3.OkHttpClient;

/**
 * Talks to the app's remote services. Holds the shared base addresses and the endpoint path
 * fields used to build requests.
 */
public class ConnectionHelper {

    /**
     * A static final String with a literal value is a compile-time constant, so Java copies its
     * value into every class that reads it. After changing it, recompile those classes too, not
     * just this one.
     */
    public static final String BASE_URL = "https://cms.example/";

    /**
     * A complete address on a different host from BASE_URL, so it is not built from BASE_URL, and
     * changing one leaves the other as it is. It is also a compile-time constant, so the same
     * recompile rule applies.
     */
    public static final String OUTAGE_URL = "https://status.example/api/status";

    /**
     * Final, so the helper keeps one client for its whole life. OkHttp pools connections and
     * threads per client, so requests made through this helper reuse them.
     */
    private final OkHttpClient okHttpClientNew;
    /**
     * Gson keeps no per-call state and can be shared across threads, so this one instance can
     * serve every request made through the helper.
     */
    private final Gson gson = new Gson();

    /**
     * Final and held for the helper's lifetime, so whatever Context is passed in stays reachable
     * as long as this helper does.
     */
    private final Context context;

    /**
     * Every PATH_ field here is final with no initializer, so each constructor must assign every
     * one exactly once before it returns. A missed or doubled assignment fails compilation instead
     * of leaving a null path at run time.
     */
    private final String PATH_LOGIN;

    private final String PATH_DELETE_USER;

    private final String PATH_REGISTER;

    private final String PATH_START_TRIAL;

    private final String PATH_CHANGE_PASSWORD;

    private final String PATH_CHANGE_EMAIL;

    private final String PATH_REGISTER_SUBSCRIPTION;

    private final String PATH_GET_USER_TYPE;

    private final String PATH_RESEND_VERIFICATION_EMAIL;

    private final String PATH_VERIFY;

    private final String PATH_UPLOAD_LOCATION;

    private final String PATH_HAS_LOCATION;

    private final String PATH_STACKTRACE;

    private final String PATH_SET_AUTOFILL;

    private final String PATH_GET_AUTOFILL;

    private final String PATH_QUICKBOOKS_URL;

    private final String PATH_LINK_QUICKBOOKS;

    private final String PATH_DISCONNECT_QUICKBOOKS;

    private final String PATH_GET_CUSTOMERS;

    private final String PATH_SUBMIT_CUSTOMER;

    private final String PATH_DELETE_CUSTOMER;

    private final String PATH_SUBMIT_REMINDER_FLAG;

    private final String PATH_CUSTOMER_UPDATE_NOTES;

    private final String PATH_CUSTOMER_GET_NOTES;

    private final String PATH_SPONSORS;

    private final String PATH_COUNTIES;

    private final String PATH_UPLOAD_PROFILE_IMAGE;

    private final String PATH_UPLOAD_FORM_IMAGE;

    private final String PATH_RESET_FORM_IMAGE;

    private final String PATH_UPLOAD_ID_CARD;

    private final String PATH_GET_APPLIANCE_TYPES;

    private final String PATH_GET_APPLIANCE_BRANDS;

    private final String PATH_GET_APPLIANCE;

    private final String PATH_APPLIANCE_PDF_PATH;

    private final String PATH_APPLIANCE_GET_RECENTS;

    private final String PATH_APPLIANCE_GET_FAVES;

    private final String PATH_APPLIANCE_ADD_FAVE;

    private final String PATH_APPLIANCE_DELETE_FAVE;

    private final String PATH_SUBMIT_FORM;

    private final String PATH_GET_FORMS;

    private final String PATH_GET_CUSTOMER_FORMS;

    private final String PATH_GET_FORM;

    private final String PATH_FORM_PDF_PATH;

    private final String PATH_QUOTE_PDF_PATH;

    private final String PATH_GET_REMINDER_TIME;
    private final String PATH_GET_REMINDER_SETTINGS;
    private final String PATH_GET_REMINDER_WHATSAPP_INFO;
    private final String PATH_SAVE_REMINDER_SETTINGS;

    private final String PATH_SUBMIT_FORM_CUSTOMER_ID;

    private final String PATH_GET_ALL_FORMS;

    private final String PATH_GET_REMINDERS;

    private final String PATH_GET_BREAKTIME_POSTS;

    private final String PATH_UPLOAD_BREAKTIME_POST;

    private final String PATH_UPLOAD_BREAKTIME_IMAGE;

    private final String PATH_TOGGLE_BREAKTIME_LIKE;

    private final String PATH_UPLOAD_BREAKTIME_COMMENT;

    private final String PATH_UPDATE_BREAKTIME_COMMENT_BODY;

    private final String PATH_UPDATE_BREAKTIME_POST_BODY;

    private final String PATH_UPLOAD_BREAKTIME_COMMENTIMAGE;

    private final String PATH_SUBSCRIBE_TO_BREAKTIME_POST;

    private final String PATH_UNSUBSCRIBE_FROM_BREAKTIME_POST;

    private final String PATH_GET_SUBSCRIBED_BREAKTIME_POSTS;

    private final String PATH_SUBSCRIBED_BREAKTIME_POST_IDS;

    private final String PATH_REPORT_BREAKTIME_POST;

    private final String PATH_DELETE_BREAKTIME_POST_IMAGE;

    private final String PATH_DELETE_BREAKTIME_COMMENT_IMAGE;

    private final String PATH_GET_NOTIFICATIONS;

    private final String PATH_GET_NOTIFICATION_COUNT;

    private final String PATH_MARK_NOTIFICATION_READ;

    private final String PATH_DELETE_NOTIFICATION;

    private final String PATH_DELETE_ALL_NOTIFICATIONS;

    private final String PATH_GET_TAGS;

    private final String PATH_GET_KNOWLEDGEBASE_POST;

    private final String PATH_TOGGLE_KNOWLEDGEBASE_LIKE;

    private final String PATH_UPLOAD_KNOWLEDGEBASE_POST;

    private final String PATH_UPLOAD_KNOWLEDGEBASE_IMAGE;

    private final String PATH_UPLOAD_KNOWLEDGEBASE_COMMENT;

    private final String PATH_UPDATE_KNOWLEDGEBASE_COMMENT_BODY;

    private final String PATH_UPDATE_KNOWLEDGEBASE_POST_BODY;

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

    /**
     * Unlike BASE_URL, this base address is an instance field. Its value is set per helper during
     * construction rather than fixed at compile time.
     */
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
     * This field is not final and has no initializer, so it stays null until something assigns it,
     * and every read has to handle null. ArrayList is not synchronized, so adding, removing and
     * iterating must stay on one thread or share one lock. The element type ties this network
     * class to a nested interface of MainActivity.
     */
    private ArrayList<MainActivity.OnUserTypeChangeListener> onUserTypeChangeListeners;


}
