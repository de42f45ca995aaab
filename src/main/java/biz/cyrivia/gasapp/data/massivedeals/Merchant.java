/*
 * Holds a merchant's contact details, image paths and address. It converts between a database row
 * (the Cursor constructor and toContentValues, with the same column keys) and a Parcel of one int
 * array followed by one string array in fixed order. MassiveDeal carries a Merchant inside its own
 * Parcel, so writeToParcel here runs as part of a deal's write. Some getters filter out a missing
 * value or the literal text "null"; getFormattedAddress filters the six address fields the same
 * way and joins what remains.
 */
package biz.cyrivia.gasapp.data.massivedeals;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Merchant implements Parcelable {

    private int id;
    private String name;
    private String description;
    private String email;
    private String phoneNumber;
    private String website;
    private String brandImagePath;
    private String brandThumbPath;
    private String heroImagePath;
    private String heroThumbPath;

    /**
     * These are stored under column keys that begin with "_merchantAddress".
     */
    private String addressName;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressCounty;
    private String addressPostcode;


    /**
     * Reads the cursor's current row; a null cursor leaves id 0 and every string null.
     */
    public Merchant(Cursor c) {
        if (c != null) {
            this.id = c.getInt(c.getColumnIndex("_id"));
            this.name = c.getString(c.getColumnIndex("_name"));
            this.description = c.getString(c.getColumnIndex("_description"));
            this.email = c.getString(c.getColumnIndex("_email"));
            this.phoneNumber = c.getString(c.getColumnIndex("_phoneNumber"));
            this.website = c.getString(c.getColumnIndex("_website"));
            this.brandImagePath = c.getString(c.getColumnIndex("_brandImagePath"));
            this.brandThumbPath = c.getString(c.getColumnIndex("_brandThumbPath"));
            this.heroImagePath = c.getString(c.getColumnIndex("_heroImagePath"));
            this.heroThumbPath = c.getString(c.getColumnIndex("_heroThumbPath"));
            this.addressName = c.getString(c.getColumnIndex("_merchantAddressName"));
            this.addressLine1 = c.getString(c.getColumnIndex("_merchantAddressLine1"));
            this.addressLine2 = c.getString(c.getColumnIndex("_merchantAddressLine2"));
            this.addressCity = c.getString(c.getColumnIndex("_merchantAddressCity"));
            this.addressCounty = c.getString(c.getColumnIndex("_merchantAddressCounty"));
            this.addressPostcode = c.getString(c.getColumnIndex("_merchantAddressPostcode"));
        }
    }

    /**
     * p is read without a null check, so it must be non-null. One int and fifteen strings are
     * read; Parcel's array reads need these lengths to equal what writeToParcel wrote.
     */
    public Merchant(Parcel p) {
        int[] is = new int[1];
        p.readIntArray(is);
        String[] ss = new String[15];
        p.readStringArray(ss);

        this.id = is[0];
        this.name = ss[0];
        this.description = ss[1];
        this.email = ss[2];
        this.phoneNumber = ss[3];
        this.website = ss[4];
        this.brandImagePath = ss[5];
        this.brandThumbPath = ss[6];
        this.heroImagePath = ss[7];
        this.heroThumbPath = ss[8];
        // Strings 0 to 8 are the contact and image fields; 9 to 14 are the address, in the order
        // writeToParcel lists them.
        this.addressName = ss[9];
        this.addressLine1 = ss[10];
        this.addressLine2 = ss[11];
        this.addressCity = ss[12];
        this.addressCounty = ss[13];
        this.addressPostcode = ss[14];
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null or any-case "null" becomes "", so the email, phone and website getters never return
     * null; the other getters return the stored value as is.
     */
    public String getEmail() {
        if (this.email != null && !this.email.equalsIgnoreCase("null")) {
            return this.email;
        } else {
            return "";
        }
    }

    public String getPhoneNumber() {
        if (this.phoneNumber != null && !this.phoneNumber.equalsIgnoreCase("null")) {
            return this.phoneNumber;
        } else {
            return "";
        }
    }

    public String getWebsite() {
        if (this.website != null && !this.website.equalsIgnoreCase("null")) {
            return this.website;
        } else {
            return "";
        }
    }

    public String getBrandImagePath() {
        return brandImagePath;
    }

    public String getBrandThumbPath() {
        return brandThumbPath;
    }

    public String getHeroImagePath() {
        return heroImagePath;
    }

    public String getHeroThumbPath() {
        return heroThumbPath;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressCounty() {
        return addressCounty;
    }

    public String getAddressPostcode() {
        return addressPostcode;
    }

    public String getFormattedAddress() {
        StringBuilder formattedAddress = new StringBuilder("");
        String[] addressParts = new String[]{this.addressName, this.addressLine1, this.addressLine2, this.addressCity, this.addressCounty, this.addressPostcode};
        String separator = "";
        for (String str : addressParts) {
            if (str != null && !str.equalsIgnoreCase("null")) {
                formattedAddress.append(separator)
                        .append(str);
                separator = "\n";
            }
        }

        return formattedAddress.toString();
    }

    /**
     * Keys match the Cursor constructor, so a row written here loads back into the same fields;
     * values go in unchanged, including any "null" text.
     */
    public ContentValues toContentValues() {
        ContentValues c = new ContentValues();

        c.put("_id", this.id);
        c.put("_name", this.name);
        c.put("_description", this.description);
        c.put("_email", this.email);
        c.put("_phoneNumber", this.phoneNumber);
        c.put("_website", this.website);
        c.put("_brandImagePath", this.brandImagePath);
        c.put("_brandThumbPath", this.brandThumbPath);
        c.put("_heroImagePath", this.heroImagePath);
        c.put("_heroThumbPath", this.heroThumbPath);
        c.put("_merchantAddressName", this.addressName);
        c.put("_merchantAddressLine1", this.addressLine1);
        c.put("_merchantAddressLine2", this.addressLine2);
        c.put("_merchantAddressCity", this.addressCity);
        c.put("_merchantAddressCounty", this.addressCounty);
        c.put("_merchantAddressPostcode", this.addressPostcode);

        return c;
    }







    /*
     * Classes q/a Parcelable
     */


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is positional: the id alone in an int array, then fifteen strings in the order
     * the Parcel constructor unpacks them. Change both together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // bundle int
        int[] is = new int[] {this.id};
        parcel.writeIntArray(is);

        // bundle strings
        String[] ss = new String[]{this.name, this.description, this.email, this.phoneNumber, this.website, this.brandImagePath, this.brandThumbPath, this.heroImagePath, this.heroThumbPath, this.addressName, this.addressLine1, this.addressLine2, this.addressCity, this.addressCounty, this.addressPostcode};
        parcel.writeStringArray(ss);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; MassiveDeal's readParcelable reaches
     * it through Merchant's class loader.
     */
    public static Creator<Merchant> CREATOR = new Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel parcel) {
            return new Merchant(parcel);
        }

        @Override
        public Merchant[] newArray(int i) {
            return new Merchant[i];
        }
    };
}
