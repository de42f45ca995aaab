/*
 * Holds one customer's contact details, address, reminder flag, notes and an in-memory appliance
 * list, and moves them between three representations. The first is a database row, read by the
 * Cursor constructor and written by toContentValues using the same column keys. The second is an
 * Android Parcel, where the Parcel constructor must read fields in the order writeToParcel writes
 * them. The third is JSON through Gson, where guid travels as customerID. The full name lives in
 * one _name column and is split into first name and surname by splitCustomerName whenever a single
 * name string comes in.
 */
package biz.cyrivia.gasapp.data.forms;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Customer data for the app
 */
public class Customer implements Parcelable {
    /**
     * Gson reads and writes this key as customerID, the same JSON name Form uses for its customer
     * link.
     */
    @SerializedName("customerID")
    private String guid;
    private String firstname;
    private String surname;

    private String address1;
    private String address2;
    private String town;
    private String county;
    private String postcode;

    private String telephone;
    private String email;

    private String mobile;

    /**
     * Starts at -1; the Cursor and Parcel constructors overwrite it with the stored value, while
     * the field-value constructors keep -1.
     */
    private int applianceIndex = -1;
    /**
     * Kept only in memory: neither toContentValues nor writeToParcel includes it, so a Customer
     * rebuilt from a row or a Parcel starts with this empty list.
     */
    private ArrayList<CustomerAppliance> appliances = new ArrayList<>();
    /**
     * Held as 1 or 0 rather than a boolean so it goes straight into the _sendReminders integer
     * column and the Parcel.
     */
    private int sendReminders;
    private String notes;

    /**
     * Looks columns up by name, so every column named here must be present in the cursor's
     * projection.
     */
    public Customer(Cursor cursor){
        guid = cursor.getString(cursor.getColumnIndex("_guid"));
        // _name holds the full name joined by toContentValues; splitting restores both parts, e.g.
        // "A B C" gives firstname "A B" and surname "C".
        splitCustomerName(cursor.getString(cursor.getColumnIndex("_name")));
        address1 = cursor.getString(cursor.getColumnIndex("_address1"));
        address2 = cursor.getString(cursor.getColumnIndex("_address2"));
        town = cursor.getString(cursor.getColumnIndex("_town"));
        county = cursor.getString(cursor.getColumnIndex("_county"));
        postcode = cursor.getString(cursor.getColumnIndex("_postCode"));
        telephone = cursor.getString(cursor.getColumnIndex("_tel"));
        mobile = cursor.getString(cursor.getColumnIndex("_mobile"));
        email = cursor.getString(cursor.getColumnIndex("_email"));
        notes = cursor.getString(cursor.getColumnIndex("_customerNotes"));
        applianceIndex = cursor.getInt(cursor.getColumnIndex("_applianceIndex"));
        sendReminders = cursor.getInt(cursor.getColumnIndex("_sendReminders"));
    }

    /**
     * Reads in exactly the order writeToParcel writes, including the sendReminders int between
     * email and mobile; changing one side alone misaligns every later field.
     */
    protected Customer(Parcel in) {
        guid = in.readString();
        firstname = in.readString();
        surname = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        town = in.readString();
        county = in.readString();
        postcode = in.readString();
        telephone = in.readString();
        email = in.readString();
        sendReminders = in.readInt();
        mobile = in.readString();
        applianceIndex = in.readInt();
        notes = in.readString();
    }

    /**
     * Takes the full name as one string and splits it; sendReminders stays 0, notes stays null and
     * applianceIndex stays -1.
     */
    public Customer(String customerName, String address1, String address2, String town, String county, String postcode, String tel, String mobile, String email){
        // A random UUID makes each customer built from field values a new record with its own key.
        this.guid = UUID.randomUUID().toString();
        splitCustomerName(customerName);
        this.address1 = address1;
        this.address2 = address2;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
        this.telephone = tel;
        this.mobile = mobile;
        this.email = email;
    }

    public Customer(String forename, String surname, String address1, String address2, String town, String county, String postcode, String tel, String mobile, String email){
        this.guid = UUID.randomUUID().toString();
        this.firstname = forename;
        this.surname = surname;
        this.address1 = address1;
        this.address2 = address2;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
        this.telephone = tel;
        this.mobile = mobile;
        this.email = email;
    }

    public Customer(String forename, String surname, String address1, String address2, String town, String county, String postcode, String tel, String mobile, String email, boolean sendReminders){
        this.guid = UUID.randomUUID().toString();
        this.firstname = forename;
        this.surname = surname;
        this.address1 = address1;
        this.address2 = address2;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
        this.telephone = tel;
        this.mobile = mobile;
        this.email = email;
        if(sendReminders)
            this.sendReminders = 1;
        else
            this.sendReminders = 0;

    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(firstname);
        dest.writeString(surname);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(town);
        dest.writeString(county);
        dest.writeString(postcode);
        dest.writeString(telephone);
        dest.writeString(email);
        dest.writeInt(sendReminders);
        dest.writeString(mobile);
        dest.writeInt(applianceIndex);
        dest.writeString(notes);
    }

    /**
     * Keeps a supplied guid instead of generating one, for a customer whose key already exists.
     */
    public Customer(String guid, String forename, String surname, String address1, String address2, String town, String county, String postcode, String tel, String mobile, String email){
        this.guid = guid;
        this.firstname = forename;
        this.surname = surname;
        this.address1 = address1;
        this.address2 = address2;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
        this.telephone = tel;
        this.mobile = mobile;
        this.email = email;
    }

    public String getGuid() {
        return guid;
    }

    public String getName(){
        return firstname+" "+surname;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * Replaces both firstname and surname by splitting the string, which must not be null.
     */
    public void setName(String customerName){
        splitCustomerName(customerName);
    }

    /**
     * Falls back to address2 when address1 is null or empty. With address1 "" and address2 "Flat
     * 2" it returns "Flat 2". With both null it returns an empty string.
     */
    public String getAddress1() {
        if(address1 != null && address1.length() > 0)
            return address1;
        else if(address2 != null)
            return address2;
        else
            return "";
    }

    public String getAddress2() {
        return address2;
    }

    public String getTown() {
        return town;
    }

    public String getCounty() {
        return county;
    }

    public String getPostcode() {
        return postcode;
    }

    /**
     * Returns the five fields in fixed order, nulls included, without the fallback getAddress1
     * uses.
     */
    public ArrayList<String> getAddress(){
        ArrayList<String> address = new ArrayList<>();
        address.add(this.address1);
        address.add(this.address2);
        address.add(this.town);
        address.add(this.county);
        address.add(this.postcode);
        return address;
    }

    /**
     * Every field, including the last, is followed by a comma, and a null field appears as the
     * text null through string concatenation.
     */
    public String getAddressString(){
        return address1+","+address2+","+town+","+county+","+postcode+",";
    }

    public void setAddress(String address1, String address2, String town, String county, String postcode){
        this.address1 = address1;
        this.address2 = address2;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getApplianceIndex() {
        return applianceIndex;
    }

    public void setApplianceIndex(int applianceIndex) {
        this.applianceIndex = applianceIndex;
    }

    /**
     * Returns the list itself, so changes made by callers change this customer.
     */
    public ArrayList<CustomerAppliance> getAppliances(){
        return appliances;
    }

    /**
     * Recreates the list in case setAppliances stored null.
     */
    public void addAppliance(CustomerAppliance appliance){
        if(appliances == null)
            appliances = new ArrayList<>();

        appliances.add(appliance);
    }

    public void setAppliances(ArrayList<CustomerAppliance> appliances) {
        this.appliances = appliances;
    }

    public int getSendReminders() {
        return sendReminders;
    }

    public void setSendReminders(boolean sendReminders) {
        if(sendReminders)
            this.sendReminders = 1;
        else
            this.sendReminders = 0;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Keys match the columns the Cursor constructor reads, so a stored row loads back into the
     * same fields. The two name parts are joined with one space into _name, and the appliance list
     * is not stored.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("_guid", guid);
        values.put("_name", firstname+" "+surname);
        values.put("_address1", address1);
        values.put("_address2", address2);
        values.put("_town", town);
        values.put("_county", county);
        values.put("_postCode", postcode);
        values.put("_tel", telephone);
        values.put("_mobile", mobile);
        values.put("_email", email);
        values.put("_applianceIndex", applianceIndex);
        values.put("_sendReminders", sendReminders);
        values.put("_customerNotes", notes);

        return values;
    }

    // Everything before the last word is the first name, the last word is the surname
    private void splitCustomerName(String customerName){
        // customerName must not be null, since split is called on it directly. An empty name
        // splits into one empty part, giving an empty firstname and surname.
        String nameParts[] = customerName.split(" ");
        int i=0;
        StringBuffer sb = new StringBuffer();
        // Appends every part except the last, each followed by a space. For "A B C" the loop runs
        // for i = 0 and 1, building "A B ", which trim turns into "A B".
        while(i<=nameParts.length-2){
            sb.append(nameParts[i]).append(" ");
            i++;
        }
        this.firstname = sb.toString().trim();
        this.surname = "";
        // A name made only of spaces splits into no parts at all, so this guard leaves surname
        // empty instead of indexing -1. A single word such as "C" becomes the surname with an
        // empty firstname.
        if(nameParts.length > 0)
            this.surname = nameParts[nameParts.length - 1];
    }
}
