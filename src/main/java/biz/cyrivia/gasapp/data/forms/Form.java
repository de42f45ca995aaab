/*
 * Describes one form of a numbered type, linked to a customer by customerId and carrying its
 * entries (FormData) and appliances (FormAppliance) in memory. A form moves between three
 * representations: a database row (the Cursor constructor and toContentValues share column names),
 * an Android Parcel (writeToParcel and the Parcel constructor, in matching order), and JSON
 * through Gson. In JSON, serverId travels as formId and the transient local id is left out. The
 * creation time is kept in milliseconds in createdDate, with dateCreated as a text fallback that
 * getCreatedDate parses on first use. getFormName maps a type id to its display title from string
 * resources.
 */
package biz.cyrivia.gasapp.data.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.config.GasAppConfig;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Form represents an inspection output (CP12, DLGSR, WAN etc)
 */
public class Form implements Parcelable {
    /**
     * These type ids are stored in formTypeId and matched by getFormName. Values do not follow
     * declaration order (COMMERCIAL_FORM_CATERING_B is 22), so compare by constant, not by
     * position.
     */
    public static final int FORM_TYPE_JOBSHEET = 1;
    public static final int FORM_TYPE_DLGSR = 2;
    public static final int FORM_TYPE_GWAN = 3;
    public static final int FORM_TYPE_GIR = 4;
    public static final int FORM_TYPE_LILGSR = 5;
    public static final int FORM_TYPE_LRA = 6;
    public static final int FORM_TYPE_NTCS = 7;
    public static final int FORM_TYPE_MSR = 8;
    public static final int FORM_TYPE_HOT = 9;
    public static final int FORM_POWERFLUSHING = 10;
    public static final int FORM_SYSTEM_FLUSHING = 11;
    public static final int COMMERCIAL_FORM_CATERING_A = 12;
    public static final int COMMERCIAL_FORM_CATERING_B = 22;
    public static final int COMMERCIAL_FORM_PLSR = 13;
    public static final int COMMERCIAL_FORM_NDIR = 14;
    public static final int COMMERCIAL_FORM_GAS_TESTING = 15;
    public static final int OIL_SINGLE_COMBUSTION_INSPECTION = 16;
    public static final int OIL_SUPPLY_INSPECTION = 17;
    public static final int OIL_FIRED_PRESSURE_JET = 18;
    public static final int OIL_FIRING_SERVICING_COMMISSIONING = 19;
    public static final int OIL_FIRING_WARNING_ADVICE = 20;
    public static final int OIL_STORAGE_RISK_ASSESSMENT = 21;
    public static final int DOMESTIC_OIL_STORAGE_TANK_SPILLAGE_FIRE_RISK_ASSESSMENT = 23;
    public static final int OIL_FIRING_INSTALLATION_COMPLETION_REPORT = 24;
    public static final int MOBILE_CATERING_VEHICLE_TRAILER_SAFETY_RECORD = 25;
    public static final int FORM_LETTERHEAD = 26;

    /**
     * The invoice and quote ids continue the same number range and are titled by getFormName
     * alongside the form types.
     */
    public static final int INVOICE_CREATE = 27;
    public static final int INVOICE_COPY = 28;
    public static final int INVOICE_VIEW = 29;

    public static final int NEW_QUOTE = 30;
    public static final int VIEW_QUOTES_LIST = 31;
    public static final int FORM_INVOICE = 32;


    public static final int TOTAL_FORM_TYPES = 9;

    /**
     * Sent as formId in JSON; -1 means none, and toContentValues writes it only when above 0.
     */
    @SerializedName("formId")
    private int serverId = -1;
    /**
     * transient keeps the local row id out of Gson output; -1 marks a form with no row id yet.
     */
    private transient int id = -1;
    private int formTypeId;
    /**
     * 0 means not yet known; getCreatedDate then derives it from dateCreated.
     */
    private long createdDate = 0;
    /**
     * Text date used only when createdDate is 0; it is neither read from nor written to the
     * database or written to the Parcel.
     */
    private String dateCreated;
    @SerializedName("customerID")
    private String customerId;
    /**
     * Any value above 0 counts as dealt with in isDealtWith.
     */
    private int reminderDealtWith = 0;
    private String title;
    private String subtitle;
    private String formType;
    private boolean isSaved = false;
    private ArrayList<FormData> items = new ArrayList<>();
    private ArrayList<FormAppliance> appliances = new ArrayList<>();


    /**
     * Stamps the current time, so a form built here never needs dateCreated.
     */
    public Form(int formTypeId){
        this.formTypeId = formTypeId;
        this.createdDate = System.currentTimeMillis();
    }

    public Form(int formTypeId, String customerId){
        this.formTypeId = formTypeId;
        this.customerId = customerId;
        this.createdDate = System.currentTimeMillis();
    }

    /**
     * Title, subtitle, formType and both lists are not in the row, so they stay null or empty
     * after loading.
     */
    public Form(Cursor cursor){
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        int columnIndex = cursor.getColumnIndex("_serverId");
        // _serverId may be NULL; checking first keeps the -1 default instead of whatever getInt
        // returns for NULL.
        if(!cursor.isNull(columnIndex))
            serverId = cursor.getInt(columnIndex);
        formTypeId = cursor.getInt(cursor.getColumnIndex("_formTypeId"));
        createdDate = cursor.getLong(cursor.getColumnIndex("_createdDate"));
        columnIndex = cursor.getColumnIndex("_customerId");
        // _customerId may be NULL, in which case customerId stays null.
        if(!cursor.isNull(columnIndex))
            customerId = cursor.getString(columnIndex);
        reminderDealtWith = cursor.getInt(cursor.getColumnIndex("_formDealtWith"));
        // Stored as an integer; any non-zero value reads as saved.
        isSaved = cursor.getInt(cursor.getColumnIndex("_isSaved")) != 0;
    }

    /**
     * Reads in the order writeToParcel writes. The local id, formType and both lists are not
     * carried, so id returns to -1 and the lists start empty.
     */
    protected Form(Parcel in) {
        serverId = in.readInt();
        formTypeId = in.readInt();
        createdDate = in.readLong();
        dateCreated = in.readString();
        customerId = in.readString();
        reminderDealtWith = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        isSaved = in.readByte() != 0;
    }

    public static final Creator<Form> CREATOR = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel in) {
            return new Form(in);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serverId);
        dest.writeInt(formTypeId);
        dest.writeLong(createdDate);
        dest.writeString(dateCreated);
        dest.writeString(customerId);
        dest.writeInt(reminderDealtWith);
        dest.writeString(title);
        dest.writeString(subtitle);
        // The boolean is written as a byte and read back with != 0.
        dest.writeByte((byte) (isSaved ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getFormTypeId() {
        return formTypeId;
    }

    public void setFormTypeId(int formTypeId) {
        this.formTypeId = formTypeId;
    }

    public long getCreatedDate() {
        // Resolves a missing timestamp by parsing dateCreated with the formatter from
        // GasAppConfig.getFormsDateFormatter(). If parsing throws for any reason, the current time
        // is used instead. The result is stored in createdDate, so later calls and toContentValues
        // return the same value.
        if(createdDate == 0){
            try {
                createdDate = GasAppConfig.getFormsDateFormatter().parse(dateCreated).getTime();
            } catch (Exception e) {
                createdDate = System.currentTimeMillis();
            }
        }
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Takes an int; isDealtWith treats only values above 0 as dealt with, so 0 or a negative means
     * not dealt with.
     */
    public void setDealtWith(int dealtWith){
        reminderDealtWith = dealtWith;
    }

    public boolean isDealtWith(){
        return reminderDealtWith > 0;
    }

    public ArrayList<FormData> getItems() {
        return items;
    }

    /**
     * Creates the list on demand in case the field is null.
     */
    public void addFormData(FormData formData){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(formData);
    }

    public ArrayList<FormAppliance> getAppliances() {
        return appliances;
    }

    public void addAppliance(FormAppliance appliance){
        if(appliances == null){
            appliances = new ArrayList<>();
        }
        appliances.add(appliance);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFormType(){
        return formType;
    }

    public void setFormType(String formType){
        this.formType = formType;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * Returns the localized title for a type id. FORM_INVOICE and INVOICE_CREATE share the
     * create_invoice string. Any id without a case, e.g. 0 or 33, returns the fixed English text
     * "All Customers" rather than a resource.
     */
    public static String getFormName(Context context, int formType){
        switch (formType){
            case FORM_TYPE_JOBSHEET:
                return context.getResources().getString(R.string.form_default_title_jobsheet);
            case FORM_TYPE_DLGSR:
                return context.getResources().getString(R.string.form_default_title_lgsr);
            case FORM_TYPE_GWAN:
                return context.getResources().getString(R.string.form_default_title_warning);
            case FORM_TYPE_GIR:
                return context.getResources().getString(R.string.form_default_title_gir);
            case FORM_TYPE_LILGSR:
                return context.getResources().getString(R.string.forms_leisure_industry_lgsr);
            case FORM_TYPE_LRA:
                return context.getResources().getString(R.string.form_default_title_lra);
            case FORM_TYPE_NTCS:
                return context.getResources().getString(R.string.form_default_title_ntcs);
            case FORM_TYPE_MSR:
                return context.getResources().getString(R.string.form_default_title_msr);
            case FORM_TYPE_HOT:
                return context.getResources().getString(R.string.forms_hot_water);
            case FORM_SYSTEM_FLUSHING:
                // context.getString reads the same resources as context.getResources().getString,
                // so the two call styles in this switch give the same result.
                return context.getString(R.string.system_flushing_certificate);
            case FORM_POWERFLUSHING:
                return context.getString(R.string.powerflushing_checklist);
            case COMMERCIAL_FORM_CATERING_A:
                return context.getString(R.string.commercial_catering_a);
            case COMMERCIAL_FORM_PLSR:
                return context.getString(R.string.commercial_plant_commissioning_record);
            case COMMERCIAL_FORM_NDIR:
                return context.getString(R.string.commercial_non_domestic_inspection);
            case COMMERCIAL_FORM_GAS_TESTING:
                return context.getString(R.string.commercial_gas_testing_purging);
            case OIL_SINGLE_COMBUSTION_INSPECTION:
                return context.getString(R.string.oil_fired_single_combustion_inspection);
            case OIL_SUPPLY_INSPECTION:
                return context.getString(R.string.oil_storage_supply_inspection);
            case OIL_FIRED_PRESSURE_JET:
                return context.getString(R.string.oil_fired_pressure_jet);
            case OIL_FIRING_SERVICING_COMMISSIONING:
                return context.getString(R.string.oil_firing_servicing_commissioning_report_title);
            case OIL_FIRING_WARNING_ADVICE:
                return context.getString(R.string.oil_firing_warning_advice);
            case OIL_STORAGE_RISK_ASSESSMENT:
                return context.getString(R.string.oil_storage_risk_assessment);
            case COMMERCIAL_FORM_CATERING_B:
                return context.getString(R.string.commercial_catering_b);
            case DOMESTIC_OIL_STORAGE_TANK_SPILLAGE_FIRE_RISK_ASSESSMENT:
                return context.getString(R.string.domestic_oil_storage_tank_spillage_fire_risk_assessment);
            case OIL_FIRING_INSTALLATION_COMPLETION_REPORT:
                return context.getString(R.string.oil_firing_installation_completion_report);
            case MOBILE_CATERING_VEHICLE_TRAILER_SAFETY_RECORD:
                return context.getString(R.string.mobile_catering_vehicle_service_record);
            case FORM_LETTERHEAD:
                return context.getString(R.string.letterhead);
            case INVOICE_CREATE:
                return context.getString(R.string.create_invoice);
            case INVOICE_COPY:
                return context.getString(R.string.copy_invoice);
            case INVOICE_VIEW:
                return context.getString(R.string.view_invoice);
            case NEW_QUOTE:
                return context.getString(R.string.office_create_quote);
            case VIEW_QUOTES_LIST:
                return context.getString(R.string.view_previous_quotes);
            case FORM_INVOICE:
                return context.getResources().getString(R.string.create_invoice);
            default:
                return "All Customers";
        }
    }

    /**
     * _id and _serverId are added only when positive, so a form still at -1 leaves those columns
     * out of the values. _customerId is skipped when null.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        if(id > 0)
            values.put("_id", id);
        if(serverId > 0)
            values.put("_serverId", serverId);
        values.put("_formTypeId", formTypeId);
        // Calls getCreatedDate rather than reading the field, so a 0 timestamp is resolved before
        // storing.
        values.put("_createdDate", getCreatedDate());
        if(customerId != null)
            values.put("_customerId", customerId);
        values.put("_formDealtWith", reminderDealtWith);
        // Stores 1 or 0, matching the != 0 test in the Cursor constructor.
        values.put("_isSaved", isSaved ? 1 : 0);

        return values;
    }
}
