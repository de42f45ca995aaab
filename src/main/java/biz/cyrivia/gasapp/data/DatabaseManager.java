package biz.cyrivia.gasapp.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The framework calls onCreate or onUpgrade when a database is first opened through
 * getReadableDatabase or getWritableDatabase, not when the constructor runs. The constants below
 * are the exact names that every step writes into its SQL, so renaming a value changes the name
 * used in new SQL but leaves existing database files as they are.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * File name in the app's database directory. Changing it makes the helper open a different,
     * empty file, which then goes through onCreate and starts with no rows.
     */
    private static final String DB_NAME = "gasapp_primary.db";
    /**
     * Recorded in the database file once onCreate or onUpgrade completes. An existing file with a
     * smaller number is passed to onUpgrade as oldVersion, so a file at 19 gets steps 20, 21 and
     * 22. A file with a larger number reaches onDowngrade, which this class does not override, so
     * the framework's default, which throws, applies.
     */
    private static final int DB_VERSION = 22;

    //appliances
    public static final String TABLE_APPLIANCE_TYPES = "_applianceTypes";
    /**
     * Brand rows carry a _typeId, and appliance rows carry both _typeId and _brandId, so the three
     * appliance tables are linked only by these integer columns and not by declared foreign keys.
     */
    public static final String TABLE_APPLIANCE_BRANDS = "_applianceBrands";
    public static final String TABLE_APPLIANCES = "_appliances";

    /**
     * Primary key name reused by most tables here. Some declare it with AUTOINCREMENT and some
     * without, and that choice decides whether the caller must supply the id.
     */
    public static final String COLUMN_ID = "_id";
    /**
     * Same text as COLUMN_MERCHANT_NAME. The column also appears in the appliance, form-appliance
     * and customer tables, so a query joining any two of them has to qualify it with the table
     * name to avoid an ambiguous column error.
     */
    public static final String COLUMN_NAME = "_name";
    public static final String COLUMN_IMAGE = "_image";
    public static final String COLUMN_THUMB = "_thumbnail";
    /**
     * Declared as INTEGER(8) in the appliance tables. SQLite ignores the size argument and gives
     * the column plain INTEGER affinity, so any 64-bit integer fits.
     */
    public static final String COLUMN_LAST_UPDATE = "_lastUpdate";

    /**
     * Present in the appliance brand, appliance and form data tables, each time as INTEGER NOT
     * NULL, so every insert into those tables must provide it.
     */
    public static final String COLUMN_TYPE_ID = "_typeId";
    public static final String COLUMN_BRAND_ID = "_brandId";

    public static final String COLUMN_PDF_ID = "_pdfUri";

    //forms
    public static final String TABLE_FORM = "_form";
    public static final String TABLE_FORM_DATA = "_formData";
    public static final String TABLE_FORM_APPLIANCES = "_formAppliances";
    public static final String TABLE_FORM_APPLIANCE_DATA = "_formApplianceData";
    public static final String TABLE_FORM_APPLIANCE_DEFECT_DATA = "_formApplianceDefectData";

    /**
     * Ties form data and form appliance rows to a row of the form table. No foreign key is
     * declared, so SQLite neither checks the value nor removes child rows when a form is deleted.
     */
    public static final String COLUMN_FORM_ID = "_formId";
    public static final String COLUMN_SERVER_ID = "_serverId";
    public static final String COLUMN_FORM_TYPE_ID = "_formTypeId";
    public static final String COLUMN_CREATED_DATE = "_createdDate";
    /**
     * Form data, form appliance data and defect data each hold one field per row as a key and
     * value pair, both TEXT NOT NULL. Inserting a null value therefore fails, so an absent field
     * has to be stored as an empty string or not stored at all.
     */
    public static final String COLUMN_KEY = "_dataKey";
    public static final String COLUMN_VALUE = "_value";
    public static final String COLUMN_APPLIANCE_ID = "_applianceId";
    /**
     * Added as nullable TEXT to both the form and form appliance tables by runV3Additions, so rows
     * written before that step read null here.
     */
    public static final String COLUMN_CUSTOMER_ID = "_customerId";

    /**
     * Added with DEFAULT 0, so forms that existed before step 3 read 0 rather than null.
     */
    public static final String COLUMN_FORM_DEALT_WITH = "_formDealtWith";

    // Horror/Talent Show Temp Data
    public static final String TABLE_HORRORSHOW_TEMP_DATA = "_horrorShowTemp";
    public static final String TABLE_TALENTSHOW_TEMP_DATA = "_talentShowTemp";

    /**
     * Primary key of both show tables, declared without AUTOINCREMENT, so the caller supplies it.
     * A second insert with the same value fails unless a conflict strategy replaces the row.
     */
    public static final String COLUMN_POST_ID = "_postId";
    /**
     * Both rating columns are REAL NOT NULL, so a row cannot be inserted without a value for each.
     */
    public static final String COLUMN_AVERAGE_RATING = "_avgRating";
    public static final String COLUMN_USER_RATING = "_userRating";

    //customers
    public static final String TABLE_CUSTOMERS = "_customers";

    /**
     * TEXT NOT NULL in the customers table. Rows are keyed by the separate autoincrement _id, so
     * nothing in the schema stops two customers from sharing a GUID.
     */
    public static final String COLUMN_GUID = "_guid";
    public static final String COLUMN_ADDRESS1 = "_address1";
    public static final String COLUMN_ADDRESS2 = "_address2";
    public static final String COLUMN_TOWN = "_town";
    public static final String COLUMN_COUNTY = "_county";
    public static final String COLUMN_POST_CODE = "_postCode";
    public static final String COLUMN_TEL = "_tel";
    public static final String COLUMN_MOBILE = "_mobile";
    /**
     * Added with DEFAULT -1, so existing and new customers read -1 until a value is written.
     */
    public static final String COLUMN_APPLIANCE_INDEX = "_applianceIndex";
    /**
     * Same text as COLUMN_MERCHANT_EMAIL. It is added to customers as nullable TEXT, unlike the
     * NOT NULL contact columns created with that table.
     */
    public static final String COLUMN_EMAIL = "_email";
    public static final String COLUMN_SEND_REMINDERS = "_sendReminders";

    // Form saved state
    public static final String COLUMN_IS_SAVED = "_isSaved";

    // Invoice
    public static final String TABLE_INVOICES = "_invoices";
    public static final String TABLE_INVOICE_LINES = "_invoiceLines";

    // Business Details
    public static final String TABLE_BUSINESS_DETAILS = "_businessDetails";

    // Invoices
    public static final String COLUMN_INVOICE_ID = "_invoiceId";
    public static final String COLUMN_INVOICE_USER_ID = "_invoiceUserId";
    /**
     * The column text is _invoiceCustomerId, which is the name that appears in the SQL built from
     * this constant. It is TEXT NOT NULL in the invoices table.
     */
    public static final String COLUMN_INVOICE_CUSTOMER_GUID = "_invoiceCustomerId";
    public static final String COLUMN_INVOICE_INST_ADDRESS_1 = "_instAddress1";
    public static final String COLUMN_INVOICE_INST_ADDRESS_2 = "_instAddress2";
    public static final String COLUMN_INVOICE_INST_ADDRESS_TOWN = "_instAddressTown";
    public static final String COLUMN_INVOICE_INST_ADDRESS_COUNTY = "_instAddressCounty";
    public static final String COLUMN_INVOICE_INST_ADDRESS_POSTCODE = "_instAddressPostcode";
    public static final String COLUMN_INVOICE_SUBTOTAL = "_invoiceSubtotal";
    public static final String COLUMN_INVOICE_VAT_TOTAL = "_invoiceVatTotal";
    /**
     * REAL DEFAULT 0.0, so invoices that existed before step 18 read a discount of 0.0.
     */
    public static final String COLUMN_INVOICE_DISCOUNT = "_invoiceDiscount";
    public static final String COLUMN_INVOICE_TOTAL = "_invoiceTotal";
    public static final String COLUMN_INVOICE_IS_PAID = "_invoiceIsPaid";
    public static final String COLUMN_INVOICE_DATE_PAID = "_datePaid";
    /**
     * TEXT column created with the invoices table. The user invoice number added in step 12 is a
     * separate TEXT column, and each keeps its own value.
     */
    public static final String COLUMN_INVOICE_NUMBER = "_invoiceNumber";
    public static final String COLUMN_USER_INVOICE_NUMBER = "_userInvoiceNumber";
    public static final String COLUMN_INVOICE_DATE_TIME = "_dateTime";
    public static final String COLUMN_INVOICE_CUSTOMER_NAME = "_customerName";
    public static final String COLUMN_INVOICE_QUOTE_ID = "_quoteId";
    /**
     * INTEGER DEFAULT 1, so invoices made before step 20 read 1, while their five installation
     * address columns read null.
     */
    public static final String COLUMN_INVOICE_IS_CUSTOMER_ADDRESS = "_isCustomerAddress";

    // Invoice Lines
    public static final String COLUMN_INVOICE_LINE_INVOICE_ID = "_invoiceLineInvoiceId";
    public static final String COLUMN_INVOICE_LINE_DESCRIPTION = "_invoiceLineDescription";
    public static final String COLUMN_INVOICE_LINE_COST_EACH = "_invoiceLineCostEach";
    public static final String COLUMN_INVOICE_LINE_QUANTITY = "_invoiceLineQuantity";
    /**
     * Added in step 11 as REAL next to the INTEGER quantity column from step 6. Both columns exist
     * in every upgraded or new file, and they are stored independently.
     */
    public static final String COLUMN_INVOICE_LINE_QUANTITY_REAL = "_invoiceLineQuantityREAL";
    public static final String COLUMN_INVOICE_LINE_ADD_VAT = "_invoiceLineAddVat";
    public static final String COLUMN_INVOICE_LINE_BEFORE_VAT = "_invoiceLineTotalBeforeVat";
    public static final String COLUMN_INVOICE_LINE_AFTER_VAT = "_invoiceLineTotalAfterVat";

    // Business Details
    public static final String COLUMN_DEFAULT_VAT = "_defaultVat";
    public static final String COLUMN_COMPANY_NUMBER = "_companyNumber";
    public static final String COLUMN_VAT_NUMBER = "_vatNumber";
    public static final String COLUMN_BANK_NAME = "_bankName";
    public static final String COLUMN_SORT_CODE = "_sortCode";
    public static final String COLUMN_ACCOUNT_NAME = "_accountName";
    public static final String COLUMN_ACCOUNT_NUMBER = "_accountNumber";
    /**
     * Added to business details as INTEGER in step 9, while the website, email and CIS payment
     * columns from step 14 are TEXT.
     */
    public static final String COLUMN_PAYMENT_TERMS = "_paymentTerms";
    public static final String COLUMN_PAYMENT_WWW = "_paymentWWW";
    public static final String COLUMN_PAYMENT_EMAIL = "_paymentEmail";
    public static final String COLUMN_PAYMENT_CIS = "_paymentCIS";

    // Massive Deals
    public static final String TABLE_MASSIVE_DEAL = "_massiveDeal";
    public static final String TABLE_MERCHANT = "_merchant";
    public static final String TABLE_MASSIVE_DEAL_NOTIFICATION = "_massiveDealNotification";

    /**
     * Integer merchant reference on each deal row. The merchant table's own _id is supplied by the
     * caller rather than autoincremented, so the two values can be matched directly.
     */
    public static final String COLUMN_MASSIVE_DEAL_MERCHANT_ID = "_merchantId";
    public static final String COLUMN_MASSIVE_DEAL_TITLE = "_title";
    public static final String COLUMN_MASSIVE_DEAL_SHORT_DESCRIPTION = "_shortDescription";
    public static final String COLUMN_MASSIVE_DEAL_LONG_DESCRIPTION = "_longDescription";
    public static final String COLUMN_MASSIVE_DEAL_PRICE_HEADLINE = "_priceHeadline";
    public static final String COLUMN_MASSIVE_DEAL_PRICE_SUBTITLE = "_priceSubtitle";
    public static final String COLUMN_MASSIVE_DEAL_URL = "_url";
    public static final String COLUMN_MASSIVE_DEAL_URL_LABEL = "_urlLabel";
    public static final String COLUMN_MASSIVE_DEAL_USER_SCORE = "_userScore";
    public static final String COLUMN_MASSIVE_DEAL_LATITUDE = "_latitude";
    public static final String COLUMN_MASSIVE_DEAL_LONGITUDE = "_longitude";
    /**
     * Radius is INTEGER while the distance column is REAL, so fractional values survive only in
     * the distance column.
     */
    public static final String COLUMN_MASSIVE_DEAL_RADIUS_METRES = "_radiusMetres";
    public static final String COLUMN_MASSIVE_DEAL_START_DATE = "_startDate";
    public static final String COLUMN_MASSIVE_DEAL_END_DATE = "_endDate";
    /**
     * INTEGER NOT NULL, so every deal insert must include it, unlike most other deal columns,
     * which accept null.
     */
    public static final String COLUMN_MASSIVE_DEAL_KARMA_CACHE = "_karmaCache";
    public static final String COLUMN_MASSIVE_DEAL_KARMA_LABEL = "_karmaLabel";
    public static final String COLUMN_MASSIVE_IMAGE_URL = "_imageUrl";
    public static final String COLUMN_MASSIVE_THUMB_URL = "_thumbUrl";
    public static final String COLUMN_MASSIVE_DEAL_DATE_CREATED = "_dateCreated";
    public static final String COLUMN_MASSIVE_DEAL_DISTANCE = "_nonMetresDistance";

    /**
     * Shares the text _name with COLUMN_NAME, so the merchant table's name column is spelled the
     * same as the appliance and customer name columns.
     */
    public static final String COLUMN_MERCHANT_NAME = "_name";
    public static final String COLUMN_MERCHANT_DESCRIPTION = "_description";
    public static final String COLUMN_MERCHANT_EMAIL = "_email";
    /**
     * Merchant phone, website, image paths and address fields are all nullable TEXT; only the
     * merchant name is NOT NULL.
     */
    public static final String COLUMN_MERCHANT_PHONE_NUMBER = "_phoneNumber";
    public static final String COLUMN_MERCHANT_WEBSITE = "_website";
    public static final String COLUMN_MERCHANT_ADDRESS_NAME = "_merchantAddressName";
    public static final String COLUMN_MERCHANT_ADDRESS_LINE_1 = "_merchantAddressLine1";
    public static final String COLUMN_MERCHANT_ADDRESS_LINE_2 = "_merchantAddressLine2";
    public static final String COLUMN_MERCHANT_ADDRESS_CITY = "_merchantAddressCity";
    public static final String COLUMN_MERCHANT_ADDRESS_COUNTY = "_merchantAddressCounty";
    public static final String COLUMN_MERCHANT_ADDRESS_POSTCODE = "_merchantAddressPostcode";
    public static final String COLUMN_MERCHANT_IMAGE_PATH = "_brandImagePath";
    public static final String COLUMN_MERCHANT_THUMB_PATH = "_brandThumbPath";
    public static final String COLUMN_MERCHANT_HERO_IMAGE_PATH = "_heroImagePath";
    public static final String COLUMN_MERCHANT_HERO_THUMB_PATH = "_heroThumbPath";

    /**
     * Primary key of the notification table, so it holds at most one row per deal. Recording a new
     * notification time means updating or replacing that row rather than inserting another.
     */
    public static final String COLUMN_MASSIVE_DEAL_NOTIFICATION_MASSIVE_DEAL_ID = "_massiveDealId";
    /**
     * INTEGER(8) NOT NULL, with the size ignored by SQLite as elsewhere, so each notification row
     * must carry a time value.
     */
    public static final String COLUMN_MASSIVE_DEAL_NOTIFICATION_LAST_NOTIFIED = "_lastNotified";

    // BoilerBot
    public static final String COLUMN_BOILER_BOT_ENROLLED = "_boilerBotEnrolled";

    // Tags
    public static final String TABLE_TAG = "_tag";
    /**
     * Same text as TABLE_TAG, so the tag table has a column with its own name, which SQLite
     * allows.
     */
    public static final String COLUMN_TAG = "_tag";

    public static final String TABLE_PIPE_LENGTH = "_pipeLength";

    // Wolseley
    public static final String TABLE_WOLSELEY_BRANCHES = "_wolseleyBranch";
    public static final String TABLE_WOLSELEY_CATALOGUE = "_wolseleyCatalogue";
    public static final String TABLE_WOLSELEY_BASKET = "_wolseleyBasket";

    /**
     * TEXT in both the branch table and the basket table, where it is NOT NULL, so basket rows
     * refer to a branch by code rather than by _id.
     */
    public static final String COLUMN_BRANCH_CODE = "_branchCode";
    public static final String COLUMN_BRANCH_LATITUDE = "_branchLatitude";
    public static final String COLUMN_BRANCH_LONGITUDE = "_branchLongitude";
    public static final String COLUMN_BRANCH_NAME = "_branchName";
    public static final String COLUMN_BRANCH_ADDRESS1 = "_branchAddress1";
    public static final String COLUMN_BRANCH_ADDRESS2 = "_branchAddress2";
    public static final String COLUMN_BRANCH_ADDRESS3 = "_branchAddress3";
    public static final String COLUMN_BRANCH_ADDRESS4 = "_branchAddress4";
    public static final String COLUMN_BRANCH_POSTCODE = "_branchPostcode";
    public static final String COLUMN_BRANCH_PHONE = "_branchPhone";
    public static final String COLUMN_BRANCH_EMAIL = "_branchEmail";
    public static final String COLUMN_CATALOGUE_ITEM_TITLE = "_catalogueItemTitle";
    /**
     * INTEGER in the catalogue table. Catalogue _id is supplied by the caller, so parent values
     * can refer to ids held by other catalogue rows.
     */
    public static final String COLUMN_CATALOGUE_ITEM_PARENT = "_catalogueItemParent";
    /**
     * Used by both the catalogue and the basket. In the basket it is NOT NULL and, together with
     * the branch code, identifies what was added.
     */
    public static final String COLUMN_CATALOGUE_ITEM_PRODUCT_CODE = "_catalogueItemProductCode";
    public static final String COLUMN_CATALOGUE_ITEM_TYPE = "_catalogueItemType";
    public static final String COLUMN_CATALOGUE_ITEM_IMAGE_PATH = "_catalogueItemImagePath";
    public static final String COLUMN_CATALOGUE_ITEM_PRICE = "_catalogueItemPrice";
    /**
     * INTEGER NOT NULL in the basket. Basket ids autoincrement, so adding the same product twice
     * makes two rows unless the caller updates the existing one.
     */
    public static final String COLUMN_WOLSELEY_BASKET_PRODUCT_QUANTITY = "_wolseleyBasketProductQuantity";

    // Calendar
    public static final String TABLE_CALENDAR_EVENT = "_calenderEvent";
    /**
     * INTEGER NOT NULL in the calendar event table; all other event columns are nullable TEXT.
     */
    public static final String COLUMN_CALENDAR_EVENT_USER_ID = "_calenderEventUserId";
    /**
     * Stored as TEXT rather than INTEGER, so sorting or range queries on it compare strings.
     */
    public static final String COLUMN_CALENDAR_EVENT_DATE = "_calendarEventDate";
    public static final String COLUMN_CALENDAR_EVENT_TITLE = "_calendarEventTitle";
    public static final String COLUMN_CALENDAR_EVENT_DESC = "_calendarEventDesc";
    public static final String COLUMN_CALENDAR_EVENT_CUSTOMER_ID = "_calendarEventCustomerId";
    public static final String COLUMN_CALENDAR_EVENT_GIVEN_NAME = "_calendarEventGivenName";
    public static final String COLUMN_CALENDAR_EVENT_FAMILY_NAME = "_calendarEventFamilyName";
    public static final String COLUMN_CALENDAR_EVENT_COLOUR = "_calendarEventColour";

    // Learning
    public static final String TABLE_LEARNING_QUESTIONS = "_learningQuestions";
    public static final String TABLE_LEARNING_ANSWERS = "_learningAnswers";

    public static final String COLUMN_LEARNING_QUESTION_QUESTION = "_learningQuestionQuestion";
    public static final String COLUMN_LEARNING_QUESTION_CATEGORY = "_learningQuestionCategory";
    public static final String COLUMN_LEARNING_ANSWER_ANSWER = "_learningAnswerAnswer";
    /**
     * INTEGER link from an answer to a question's _id with no declared constraint, so answers can
     * point at question ids that do not exist.
     */
    public static final String COLUMN_LEARNING_ANSWER_QUESTION_ID = "_learningAnswerQuestionId";
    /**
     * INTEGER with no default, so answers inserted without it read null.
     */
    public static final String COLUMN_LEARNING_ANSWER_IS_CORRECT = "_learningAnswerIsCorrect";

    // Customer Notes
    public static final String COLUMN_CUSTOMER_NOTES = "_customerNotes";

    // Invoice Discount type
    public static final String COLUMN_INVOICE_DISCOUNT_TYPE = "_invoiceDiscountType";

    /**
     * The database is not opened here; the file is created or upgraded on the first call that asks
     * for a readable or writable database.
     */
    public DatabaseManager(Context context) {
        // A null cursor factory makes the framework use its default cursor type.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the schema from scratch by replaying every version's additions in order.

        runV1Additions(db);
        // Runs in the same call as runV1Additions, whose appliance table already has _pdfUri. The
        // ALTER inside this step therefore throws, and its catch lets creation go on with the rest
        // of the steps.
        runV2Additions(db);
        // Creates customers before altering it, so the later ALTERs in this step find the table.
        // The email and appliance index columns exist only because of those ALTERs.
        runV3Additions(db);
        runV4Additions(db);
        runV5Additions(db);
        runV6Additions(db);
        runV7Additions(db);
        runV8Additions(db);
        runV9Additions(db);
        runV10Additions(db);
        runV11Additions(db);
        runV12Additions(db);
        runV13Additions(db);
        runV14Additions(db);
        // From here on, several steps alter tables made by earlier ones (11 needs 6, 12 and 14
        // need 7, 17 and 21 need 3), so the calls must stay in ascending order.
        runV15Additions(db);
        runV16Additions(db);
        runV17Additions(db);
        runV18Additions(db);
        runV19Additions(db);
        runV20Additions(db);
        runV21Additions(db);
        // The last step here matches DB_VERSION. A file created now is stamped 22, so onUpgrade
        // never replays any of these steps on it.
        runV22Additions(db);
    }

    /**
     * newVersion is not read; which steps run depends only on oldVersion. The framework calls this
     * only for a file whose stored version is nonzero and below DB_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches are separate ifs, not else-ifs, so a file falls through every later branch.
        // For oldVersion 3, steps 4 through 22 run in ascending order. There is no branch for step
        // 1, because a version-0 file goes to onCreate instead.
        if (oldVersion < 2) {
            runV2Additions(db);
        }
        if (oldVersion < 3) {
            runV3Additions(db);
        }
        if (oldVersion < 4) {
            runV4Additions(db);
        }
        if (oldVersion < 5) {
            runV5Additions(db);
        }
        if (oldVersion < 6) {
            runV6Additions(db);
        }
        if (oldVersion < 7) {
            runV7Additions(db);
        }
        // Step 8 alters the invoices table made by step 6, which the previous branches have
        // already run for any file below version 7.
        if (oldVersion < 8) {
            runV8Additions(db);
        }
        if (oldVersion < 9) {
            runV9Additions(db);
        }
        if (oldVersion < 10) {
            runV10Additions(db);
        }
        if (oldVersion < 11) {
            runV11Additions(db);
        }
        if (oldVersion < 12) {
            runV12Additions(db);
        }
        if (oldVersion < 13) {
            runV13Additions(db);
        }
        if (oldVersion < 14) {
            runV14Additions(db);
        }
        if (oldVersion < 15) {
            runV15Additions(db);
        }
        if (oldVersion < 16) {
            runV16Additions(db);
        }
        if (oldVersion < 17) {
            runV17Additions(db);
        }
        // Step 18 checks with columnExists first, so a file that already has the discount column
        // passes through this branch without an error.
        if (oldVersion < 18) {
            runV18Additions(db);
        }
        if (oldVersion < 19) {
            runV19Additions(db);
        }
        if (oldVersion < 20) {
            runV20Additions(db);
        }
        if (oldVersion < 21) {
            runV21Additions(db);
        }
        // Step 22 is guarded the same way. A file that already has the discount type column passes
        // through, and its version is still recorded as 22 afterward.
        if (oldVersion < 22) {
            runV22Additions(db);
        }
    }

    /**
     * Creates the eight base tables: three appliance tables and five form tables. It is called
     * only from onCreate, so every file that reaches onUpgrade already has them.
     */
    private void runV1Additions(SQLiteDatabase db) {
        // The appliance type, brand and appliance tables declare _id without AUTOINCREMENT, so
        // callers insert with their own ids. Re-inserting an existing id conflicts on the primary
        // key.
        db.execSQL("CREATE TABLE " + TABLE_APPLIANCE_TYPES
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_NAME + " TEXT NOT NULL,"
                + COLUMN_IMAGE + " TEXT NULL,"
                + COLUMN_THUMB + " TEXT NULL,"
                + COLUMN_LAST_UPDATE + " INTEGER(8) NOT NULL"
                + ")"
        );

        db.execSQL("CREATE TABLE " + TABLE_APPLIANCE_BRANDS
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_TYPE_ID + " INTEGER NOT NULL,"
                + COLUMN_NAME + " TEXT NOT NULL,"
                + COLUMN_LAST_UPDATE + " INTEGER(8) NOT NULL"
                + ")"
        );

        db.execSQL("CREATE TABLE " + TABLE_APPLIANCES
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_TYPE_ID + " INTEGER NOT NULL,"
                + COLUMN_BRAND_ID + " INTEGER NOT NULL,"
                + COLUMN_NAME + " TEXT NOT NULL,"
                + COLUMN_PDF_ID + " INTEGER NOT NULL,"
                + COLUMN_LAST_UPDATE + " INTEGER(8) NOT NULL"
                + ")"
        );

        // AUTOINCREMENT on the form tables means SQLite never reuses a deleted row's _id, so a
        // form id stays unique for the life of the file.
        db.execSQL("CREATE TABLE " + TABLE_FORM
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_SERVER_ID + " INTEGER,"
                + COLUMN_FORM_TYPE_ID + " INTEGER NOT NULL,"
                + COLUMN_CREATED_DATE + " INTEGER(8) NOT NULL"
                + ")"
        );

        db.execSQL("CREATE TABLE " + TABLE_FORM_DATA
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_FORM_ID + " INTEGER NOT NULL,"
                + COLUMN_KEY + " TEXT NOT NULL,"
                + COLUMN_VALUE + " TEXT NOT NULL,"
                + COLUMN_TYPE_ID + " INTEGER NOT NULL"
                + ")"
        );

        db.execSQL("CREATE TABLE " + TABLE_FORM_APPLIANCES
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_FORM_ID + " INTEGER NOT NULL,"
                + COLUMN_SERVER_ID + " INTEGER NULL,"
                + COLUMN_NAME + " TEXT NOT NULL"
                + ")"
        );

        // The form appliance data and defect data tables have identical columns, so the same
        // insert shape works for either, with only the table name changing.
        db.execSQL("CREATE TABLE " + TABLE_FORM_APPLIANCE_DATA
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_APPLIANCE_ID + " INTEGER NOT NULL,"
                + COLUMN_KEY + " TEXT NOT NULL,"
                + COLUMN_VALUE + " TEXT NOT NULL"
                + ")"
        );

        db.execSQL("CREATE TABLE " + TABLE_FORM_APPLIANCE_DEFECT_DATA
                + "("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_APPLIANCE_ID + " INTEGER NOT NULL,"
                + COLUMN_KEY + " TEXT NOT NULL,"
                + COLUMN_VALUE + " TEXT NOT NULL"
                + ")"
        );
    }

    /*
    * Migration from v1 to v2 in which the following additions were made
    * - Horror Show table
    * - PDF column for persistence
    */
    public void runV2Additions(SQLiteDatabase db) {
        //create new table
        db.execSQL("CREATE TABLE " + TABLE_HORRORSHOW_TEMP_DATA
                + "("
                + COLUMN_POST_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_AVERAGE_RATING + " REAL NOT NULL,"
                + COLUMN_USER_RATING + " REAL NOT NULL"
                + ")"
        );

        //add PDF column to appliances table
        try {
            // This column already exists on any file whose appliance table came from
            // runV1Additions, including a fresh onCreate. In that case the ALTER throws and is
            // caught here.
            db.execSQL("ALTER TABLE " + TABLE_APPLIANCES + " ADD COLUMN " + COLUMN_PDF_ID + " INTEGER NULL");
        } catch (Exception e) {
            // The exception is only printed, so the step continues and the new show table created
            // above remains.
            e.printStackTrace();
        }
    }

    /*
     * Migration from v2 to v3 in which the following additions were made
     * - Customer Table
     * - Extended the form tables to support customer records.
     */
    public void runV3Additions(SQLiteDatabase db) {
        // create new customer table
        db.execSQL("CREATE TABLE " + TABLE_CUSTOMERS
                + "("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_GUID + " TEXT NOT NULL,"
                + COLUMN_NAME + " TEXT NOT NULL,"
                + COLUMN_ADDRESS1 + " TEXT NOT NULL,"
                + COLUMN_ADDRESS2 + " TEXT NOT NULL,"
                + COLUMN_TOWN + " TEXT NOT NULL,"
                + COLUMN_COUNTY + " TEXT NOT NULL,"
                + COLUMN_POST_CODE + " TEXT NOT NULL,"
                + COLUMN_TEL + " TEXT NOT NULL,"
                + COLUMN_MOBILE + " TEXT NOT NULL"
                + ")"
        );
        //add customerId column to formAppliances table
        try {
            // Each ALTER in this step has its own try/catch, so a failure on one column does not
            // stop the others from being added.
            db.execSQL("ALTER TABLE " + TABLE_FORM_APPLIANCES + " ADD COLUMN " + COLUMN_CUSTOMER_ID + " TEXT NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //add customerId and formDealtWith column to form table
        try {
            db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_CUSTOMER_ID + " TEXT NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // DEFAULT 0 fills the new column for forms that already exist.
            db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_FORM_DEALT_WITH + " INTEGER DEFAULT 0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The customers table was created a few lines above without this column, so the ALTER
            // succeeds on both fresh and upgraded files. The catch only matters if it was somehow
            // already present.
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMERS + " ADD COLUMN " + COLUMN_APPLIANCE_INDEX + " INTEGER DEFAULT -1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("ALTER TABLE " + TABLE_CUSTOMERS + " ADD COLUMN " + COLUMN_EMAIL + " TEXT NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Migration from v3 to v4 in which the following additions were made
    * - Added a new column to _form table to indicate if a form has been saved or not
    */
    public void runV4Additions(SQLiteDatabase db) {
        // add saved column to _form table
        db.execSQL("ALTER TABLE " + TABLE_FORM + " ADD COLUMN " + COLUMN_IS_SAVED + " INTEGER");
    }

    /*
    * Creates the TALENT SHOW table with the same layout as the horror show table
    */
    public void runV5Additions(SQLiteDatabase db) {
        //create new table
        db.execSQL("CREATE TABLE " + TABLE_TALENTSHOW_TEMP_DATA
                + "("
                + COLUMN_POST_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_AVERAGE_RATING + " REAL NOT NULL,"
                + COLUMN_USER_RATING + " REAL NOT NULL"
                + ")"
        );
    }

    /*
    * Create invoice and invoice lines tables
    */
    private void runV6Additions(SQLiteDatabase db) {
        //create invoice table
        db.execSQL("CREATE TABLE " + TABLE_INVOICES + "("
                + COLUMN_INVOICE_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_INVOICE_USER_ID + " INTEGER NOT NULL,"
                + COLUMN_INVOICE_CUSTOMER_GUID + " TEXT NOT NULL,"
                + COLUMN_INVOICE_SUBTOTAL + " REAL,"
                + COLUMN_INVOICE_VAT_TOTAL + " REAL,"
                + COLUMN_INVOICE_TOTAL + " TOTAL,"
                + COLUMN_INVOICE_IS_PAID + " INTEGER NOT NULL,"
                + COLUMN_INVOICE_NUMBER + " TEXT,"
                + COLUMN_INVOICE_DATE_TIME + " INTEGER,"
                + COLUMN_INVOICE_DATE_PAID + " INTEGER"
                + ")");

        //create invoice line table
        db.execSQL("CREATE TABLE " + TABLE_INVOICE_LINES + "("
                + COLUMN_INVOICE_LINE_DESCRIPTION + " TEXT,"
                + COLUMN_INVOICE_LINE_COST_EACH + " REAL,"
                + COLUMN_INVOICE_LINE_QUANTITY + " INTEGER,"
                + COLUMN_INVOICE_LINE_INVOICE_ID + " INTEGER NOT NULL,"
                + COLUMN_INVOICE_LINE_ADD_VAT + " INTEGER,"
                + COLUMN_INVOICE_LINE_BEFORE_VAT + " REAL,"
                + COLUMN_INVOICE_LINE_AFTER_VAT + " REAL"
                + ")");
    }

    /*
    * Create business details table
    */
    public void runV7Additions(SQLiteDatabase db) {
        // DEFAULT_VAT is INTEGER NOT NULL, so the first business details insert must set it, while
        // the banking columns may be null.
        db.execSQL("CREATE TABLE " + TABLE_BUSINESS_DETAILS + "("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_DEFAULT_VAT + " INTEGER NOT NULL,"
                + COLUMN_COMPANY_NUMBER + " TEXT,"
                + COLUMN_VAT_NUMBER + " TEXT,"
                + COLUMN_BANK_NAME + " TEXT,"
                + COLUMN_ACCOUNT_NUMBER + "  TEXT,"
                + COLUMN_SORT_CODE + " TEXT"
                + ")");
    }

    /*
    * Add customer name and quote id to invoice table
    */
    public void runV8Additions(SQLiteDatabase db) {
        // These two ALTERs have no catch or existence check. If either throws, the exception
        // leaves onUpgrade or onCreate, the framework does not record the new version, and the
        // next open tries again.
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_CUSTOMER_NAME
                + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_QUOTE_ID
                + " INTEGER");
    }

    /*
    * Add payment terms column to business details
    */
    public void runV9Additions(SQLiteDatabase db) {
        // Adds payment terms as INTEGER with no default, so existing business details rows read
        // null.
        db.execSQL("ALTER TABLE " + TABLE_BUSINESS_DETAILS + " ADD COLUMN " + COLUMN_PAYMENT_TERMS
                + " INTEGER");
    }

    /*
    * Add massive deals, merchant tables and notifications table
    */
    public void runV10Additions(SQLiteDatabase db) {
        // Massive Deals table
        db.execSQL("CREATE TABLE " + TABLE_MASSIVE_DEAL + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_MASSIVE_DEAL_MERCHANT_ID + " INTEGER NOT NULL,"
                + COLUMN_MASSIVE_DEAL_TITLE + " TEXT NOT NULL,"
                + COLUMN_MASSIVE_DEAL_SHORT_DESCRIPTION + " TEXT NOT NULL,"
                + COLUMN_MASSIVE_DEAL_LONG_DESCRIPTION + " TEXT NOT NULL,"
                + COLUMN_MASSIVE_DEAL_PRICE_HEADLINE + " TEXT,"
                + COLUMN_MASSIVE_DEAL_PRICE_SUBTITLE + " TEXT,"
                + COLUMN_MASSIVE_DEAL_URL + " TEXT,"
                + COLUMN_MASSIVE_DEAL_URL_LABEL + " TEXT,"
                + COLUMN_MASSIVE_DEAL_USER_SCORE + " TEXT,"
                + COLUMN_MASSIVE_DEAL_LATITUDE + " REAL,"
                + COLUMN_MASSIVE_DEAL_LONGITUDE + " REAL,"
                + COLUMN_MASSIVE_DEAL_RADIUS_METRES + " INTEGER,"
                + COLUMN_MASSIVE_DEAL_DISTANCE + " REAL,"
                + COLUMN_MASSIVE_DEAL_START_DATE + " INTEGER(8),"
                + COLUMN_MASSIVE_DEAL_END_DATE + " INTEGER(8),"
                + COLUMN_MASSIVE_DEAL_KARMA_CACHE + " INTEGER NOT NULL,"
                + COLUMN_MASSIVE_DEAL_KARMA_LABEL + " TEXT,"
                + COLUMN_MASSIVE_IMAGE_URL + " TEXT,"
                + COLUMN_MASSIVE_THUMB_URL + " TEXT,"
                + COLUMN_MASSIVE_DEAL_DATE_CREATED + " INTEGER(8) NOT NULL"
                + ")");

        // Merchant table
        db.execSQL("CREATE TABLE " + TABLE_MERCHANT + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_MERCHANT_NAME + " TEXT NOT NULL,"
                + COLUMN_MERCHANT_DESCRIPTION + " TEXT,"
                + COLUMN_MERCHANT_EMAIL + " TEXT,"
                + COLUMN_MERCHANT_PHONE_NUMBER + " TEXT,"
                + COLUMN_MERCHANT_WEBSITE + " TEXT,"
                + COLUMN_MERCHANT_IMAGE_PATH + " TEXT,"
                + COLUMN_MERCHANT_THUMB_PATH + " TEXT,"
                + COLUMN_MERCHANT_HERO_IMAGE_PATH + " TEXT,"
                + COLUMN_MERCHANT_HERO_THUMB_PATH + " TEXT,"
                + COLUMN_MERCHANT_ADDRESS_NAME + " TEXT,"
                + COLUMN_MERCHANT_ADDRESS_LINE_1 + " TEXT,"
                + COLUMN_MERCHANT_ADDRESS_LINE_2 + " TEXT,"
                + COLUMN_MERCHANT_ADDRESS_CITY + " TEXT,"
                + COLUMN_MERCHANT_ADDRESS_COUNTY + " TEXT,"
                + COLUMN_MERCHANT_ADDRESS_POSTCODE + " TEXT"
                + ")");

        // Massive Deal Notification table
        db.execSQL("CREATE TABLE " + TABLE_MASSIVE_DEAL_NOTIFICATION + " ("
                + COLUMN_MASSIVE_DEAL_NOTIFICATION_MASSIVE_DEAL_ID + " INTEGER PRIMARY KEY NOT NULL,"
                + COLUMN_MASSIVE_DEAL_NOTIFICATION_LAST_NOTIFIED + " INTEGER(8) NOT NULL"
                + ")");
    }

    /*
     * Adds a REAL quantity column to the invoice lines table
     */
    public void runV11Additions(SQLiteDatabase db) {
        // Depends on the invoice lines table from step 6. Existing lines read null here until a
        // value is written.
        db.execSQL("ALTER TABLE " + TABLE_INVOICE_LINES + " ADD COLUMN " + COLUMN_INVOICE_LINE_QUANTITY_REAL + " REAL");
    }

    /*
     * Adding new field to business details to hold user's account name.
     * Invoices also hold a user invoice number that is not auto incremented.
     */
    public void runV12Additions(SQLiteDatabase db) {
        // The account name and user invoice number columns go into two different tables from step
        // 7 and step 6, both as nullable TEXT.
        db.execSQL("ALTER TABLE " + TABLE_BUSINESS_DETAILS + " ADD COLUMN " + COLUMN_ACCOUNT_NAME + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_USER_INVOICE_NUMBER + " TEXT");
    }

    /*
    * Add tag table
    */
    public void runV13Additions(SQLiteDatabase db) {
        // Tag ids autoincrement, and nothing in the schema stops the same tag text from being
        // stored twice.
        db.execSQL("CREATE TABLE " + TABLE_TAG + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + COLUMN_TAG + " TEXT" + ")");
    }

    /*
    * Added payment website, email and CIS columns to business details table
    */
    public void runV14Additions(SQLiteDatabase db) {
        // SQLite's ALTER TABLE adds one column per statement, so the three payment columns need
        // three calls, and a throw on one skips those after it.
        db.execSQL("ALTER TABLE " + TABLE_BUSINESS_DETAILS + " ADD COLUMN " + COLUMN_PAYMENT_WWW + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_BUSINESS_DETAILS + " ADD COLUMN " + COLUMN_PAYMENT_EMAIL + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_BUSINESS_DETAILS + " ADD COLUMN " + COLUMN_PAYMENT_CIS + " TEXT");
    }

    /*
    * Adds Learning Questions and Answers tables
    */
    public void runV15Additions(SQLiteDatabase db) {
        // Create questions and answers tables
        db.execSQL("CREATE TABLE " + TABLE_LEARNING_QUESTIONS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + COLUMN_LEARNING_QUESTION_QUESTION + " TEXT," + COLUMN_LEARNING_QUESTION_CATEGORY + " TEXT" + ")");
        // Questions and answers both autoincrement their _id, and answers point back to a question
        // through an unconstrained INTEGER column.
        db.execSQL("CREATE TABLE " + TABLE_LEARNING_ANSWERS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + COLUMN_LEARNING_ANSWER_ANSWER + " TEXT," + COLUMN_LEARNING_ANSWER_QUESTION_ID + " INTEGER," + COLUMN_LEARNING_ANSWER_IS_CORRECT + " INTEGER" + ")");
    }

    /*
    * Adds wolseley branch, catalogue and basket tables
    */
    public void runV16Additions(SQLiteDatabase db) {
        // Branch table
        db.execSQL("CREATE TABLE " + TABLE_WOLSELEY_BRANCHES
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_BRANCH_CODE + " TEXT,"
                + COLUMN_BRANCH_LATITUDE + " REAL NOT NULL,"
                + COLUMN_BRANCH_LONGITUDE + " REAL NOT NULL,"
                + COLUMN_BRANCH_NAME + " TEXT,"
                + COLUMN_BRANCH_ADDRESS1 + " TEXT,"
                + COLUMN_BRANCH_ADDRESS2 + " TEXT,"
                + COLUMN_BRANCH_ADDRESS3 + " TEXT,"
                + COLUMN_BRANCH_ADDRESS4 + " TEXT,"
                + COLUMN_BRANCH_POSTCODE + " TEXT,"
                + COLUMN_BRANCH_PHONE + " TEXT,"
                + COLUMN_BRANCH_EMAIL + " TEXT"
                + ")"
        );

        // Catalogue table
        db.execSQL("CREATE TABLE " + TABLE_WOLSELEY_CATALOGUE
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY,"
                + COLUMN_CATALOGUE_ITEM_TITLE + " TEXT,"
                + COLUMN_CATALOGUE_ITEM_PARENT + " INTEGER,"
                + COLUMN_CATALOGUE_ITEM_PRODUCT_CODE + " TEXT,"
                + COLUMN_CATALOGUE_ITEM_TYPE + " TEXT,"
                + COLUMN_CATALOGUE_ITEM_IMAGE_PATH + " TEXT"
                + ")"
        );

        // Basket table
        db.execSQL("CREATE TABLE " + TABLE_WOLSELEY_BASKET
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_BRANCH_CODE + " TEXT NOT NULL,"
                + COLUMN_CATALOGUE_ITEM_PRODUCT_CODE + " TEXT NOT NULL,"
                + COLUMN_WOLSELEY_BASKET_PRODUCT_QUANTITY + " INTEGER NOT NULL"
                + ")"
        );
    }

    /*
    * Add send reminders column to customers table
    */
    public void runV17Additions(SQLiteDatabase db) {
        // No default, so customers created before step 17 read null rather than a yes or no value.
        db.execSQL("ALTER TABLE " + TABLE_CUSTOMERS + " ADD COLUMN " + COLUMN_SEND_REMINDERS
                + " INTEGER");
    }

    /*
    * Adds discount field to invoice table
    */
    public void runV18Additions(SQLiteDatabase db) {
        // Unlike most steps, this one checks first with columnExists. On a fresh create the
        // invoices table from step 6 has no discount column, so the check returns false and the
        // ALTER runs.
        if (!columnExists(db, COLUMN_INVOICE_DISCOUNT, TABLE_INVOICES)) {
            // DEFAULT 0.0 gives invoices that already exist a zero discount.
            db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_DISCOUNT + " REAL DEFAULT 0.0");
        }
    }

    /*
    * Adds Calendar Event Table
    */
    public void runV19Additions(SQLiteDatabase db) {
        // The event user id is the only required column; events are numbered by AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + TABLE_CALENDAR_EVENT
                + " ("
                + COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CALENDAR_EVENT_USER_ID + " INTEGER NOT NULL,"
                + COLUMN_CALENDAR_EVENT_DATE + " TEXT,"
                + COLUMN_CALENDAR_EVENT_TITLE + " TEXT,"
                + COLUMN_CALENDAR_EVENT_DESC + " TEXT,"
                + COLUMN_CALENDAR_EVENT_CUSTOMER_ID + " TEXT,"
                + COLUMN_CALENDAR_EVENT_GIVEN_NAME + " TEXT,"
                + COLUMN_CALENDAR_EVENT_FAMILY_NAME + " TEXT,"
                + COLUMN_CALENDAR_EVENT_COLOUR + " TEXT"
                + ")"
        );
    }

    /*
     * Adds alternate invoice installation address
     */
    public void runV20Additions(SQLiteDatabase db) {
        // Adds six columns one statement at a time. Only the first has a default, so all five
        // address columns start null on existing invoices.
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_IS_CUSTOMER_ADDRESS + " INTEGER DEFAULT 1");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_INST_ADDRESS_1 + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_INST_ADDRESS_2 + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_INST_ADDRESS_TOWN + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_INST_ADDRESS_COUNTY + " TEXT");
        db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_INST_ADDRESS_POSTCODE + " TEXT");
    }

    /*
    * adds customer notes field
     */
    public void runV21Additions(SQLiteDatabase db) {
        // Nullable TEXT with no default, so existing customers read null notes.
        db.execSQL("ALTER TABLE " + TABLE_CUSTOMERS + " ADD COLUMN " + COLUMN_CUSTOMER_NOTES + " TEXT");
    }

    /*
    * Add discount type column
     */
    public void runV22Additions(SQLiteDatabase db) {
        // Guarded like step 18, so running this step on a table that already has the column is a
        // no-op.
        if (!columnExists(db, COLUMN_INVOICE_DISCOUNT_TYPE, TABLE_INVOICES)) {
            // DEFAULT 0 gives existing invoices discount type 0.
            db.execSQL("ALTER TABLE " + TABLE_INVOICES + " ADD COLUMN " + COLUMN_INVOICE_DISCOUNT_TYPE + " INTEGER DEFAULT 0");
        }
    }

    /*
    * Add boiler bot enrolment column to appliances table
    */
    public void runV23Additions(SQLiteDatabase db) {
        //add boiler bot column to appliance table
        try {
            db.execSQL("ALTER TABLE " + TABLE_APPLIANCES + " ADD COLUMN " + COLUMN_BOILER_BOT_ENROLLED + " INTEGER NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if column exist in a table
     *
     * @param db           SQLiteDatabase Object
     * @param columnToRead The checking column name
     * @param tableName    The table to look in
     * @return true if exist else false
     */
    private boolean columnExists(SQLiteDatabase db, String columnToRead, String tableName) {
        // Held outside the try so the finally block can close it however the method exits.
        Cursor mCursor = null;
        try {
            mCursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

            if (mCursor != null) {
                // each row of table_info describes one column; its "name" field holds the column name
                while (mCursor.moveToNext()) {
                    // The comparison is an exact, case-sensitive String.equals, while SQLite
                    // treats column names case-insensitively. For example, asking for
                    // "_InvoiceDiscount" returns false even when "_invoiceDiscount" exists.
                    if (columnToRead.equals(mCursor.getString(mCursor.getColumnIndex("name")))) {
                        // Returns at the first match; the finally block still runs and closes the
                        // cursor.
                        return true;
                    }
                }
            }
            // Reached after every row has been checked without a match, or when rawQuery gave no
            // cursor.
            return false;
        } finally {
            // Runs on both return paths and when rawQuery or a read throws, so the cursor is
            // released even if the check fails.
            if (mCursor != null) mCursor.close();
        }
    }

}
