/*
 * Holds one branch record that can be filled from a database cursor row and written back as
 * ContentValues under the same column names. Gson can also fill it from JSON, where the
 * branch_code and branch_name keys differ from the field names. The cursor constructor and
 * toContentValues share one set of column keys, so a renamed column must change in both places.
 * The distance field sits outside that round trip: it is neither read from the cursor nor written
 * out, and it stays 0 until setDistanceFromCurrentLocation is called.
 */
package biz.cyrivia.gasapp.data.wolseley;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class Branch {

    private int id;
    /**
     * The JSON key branch_code fills this field, while the other fields use their own names as
     * keys.
     */
    @SerializedName("branch_code")
    private String branchCode;
    private double latitude, longitude;
    @SerializedName("branch_name")
    private String branchName;
    private String address1, address2, address3, address4, postcode, phone, email;

    /**
     * Held in memory only, so a Branch rebuilt from the cursor starts at 0 here.
     */
    private float distanceFromCurrentLocation;

    /**
     * Expects the cursor to be already moved onto a row that has all twelve columns. A null cursor
     * leaves every field at its default, which is 0 for numbers and null for strings.
     */
    public Branch(Cursor cursor) {

        if (cursor != null) {

            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.branchCode = cursor.getString(cursor.getColumnIndex("_branchCode"));
            this.latitude = cursor.getDouble(cursor.getColumnIndex("_branchLatitude"));
            this.longitude = cursor.getDouble(cursor.getColumnIndex("_branchLongitude"));
            this.branchName = cursor.getString(cursor.getColumnIndex("_branchName"));
            this.address1 = cursor.getString(cursor.getColumnIndex("_branchAddress1"));
            this.address2 = cursor.getString(cursor.getColumnIndex("_branchAddress2"));
            this.address3 = cursor.getString(cursor.getColumnIndex("_branchAddress3"));
            this.address4 = cursor.getString(cursor.getColumnIndex("_branchAddress4"));
            this.postcode = cursor.getString(cursor.getColumnIndex("_branchPostcode"));
            this.phone = cursor.getString(cursor.getColumnIndex("_branchPhone"));
            this.email = cursor.getString(cursor.getColumnIndex("_branchEmail"));
        }
    }

    public int getId() {
        return id;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAddress4() {
        return address4;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Puts _id as well, so an insert of these values carries the stored id instead of leaving the
     * key unset.
     */
    public ContentValues toContentValues() {

        ContentValues data = new ContentValues();
        data.put("_id", this.id);
        data.put("_branchCode", this.branchCode);
        data.put("_branchLatitude", this.latitude);
        data.put("_branchLongitude", this.longitude);
        data.put("_branchName", this.branchName);
        data.put("_branchAddress1", this.address1);
        data.put("_branchAddress2", this.address2);
        data.put("_branchAddress3", this.address3);
        data.put("_branchAddress4", this.address4);
        data.put("_branchPostcode", this.postcode);
        data.put("_branchPhone", this.phone);
        data.put("_branchEmail", this.email);

        return data;
    }

    public float getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    public void setDistanceFromCurrentLocation(float distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }
}
