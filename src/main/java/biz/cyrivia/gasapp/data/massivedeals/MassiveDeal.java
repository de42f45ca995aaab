/*
 * Holds one deal record and moves it between three forms: a database row (the Cursor constructor
 * reads it, toContentValues writes it), a Parcel (writeToParcel packs it, the Parcel constructor
 * and CREATOR unpack it), and getters for display. Both forms carry the same fields except the
 * attached Merchant, which travels only in the Parcel. After loading from a Cursor the merchant
 * stays null until setMerchant is called. Several string getters turn a missing value, or the
 * literal text "null", into a fixed fallback.
 */
package biz.cyrivia.gasapp.data.massivedeals;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class MassiveDeal implements Parcelable {

    /**
     * Plain int constants; nothing in this class checks userScore against them, so setUserScore
     * accepts any int.
     */
    public static final int SCORE_THUMBS_DOWN = 1;
    public static final int SCORE_THUMBS_UP = 2;

    public static final int ORDERING_DISTANCE = 1;
    public static final int ORDERING_MASSIVENESS = 2;

    private int id;
    private int merchantId;
    private String title;
    private String shortDescription;
    private String longDescription;
    private String priceHeadline;
    private String priceSubtitle;
    private String url;
    private String urlLabel;
    private int userScore;
    private float latitude;
    private float longitude;
    private int radiusMetres;
    /**
     * Read from and written to the column "_nonMetresDistance", not "_distance".
     */
    private float distance;
    private long startDate;
    private long endDate;
    private int karmaCache;
    private String karmaLabel;
    private String imageUrl;
    private String thumbUrl;
    private long dateCreated;

    /**
     * Not part of the database row: neither the Cursor constructor nor toContentValues touches it,
     * so only setMerchant and the Parcel constructor assign it.
     */
    private Merchant merchant;


    public MassiveDeal() {
    }

    /**
     * Fills only the given fields and stamps dateCreated with the current time in milliseconds;
     * price texts, URL label, image URLs and karma label stay null, and radiusMetres, distance and
     * the other numbers stay 0.
     */
    public MassiveDeal(int id, int merchantId, String title, String shortDescription, String longDescription, String url, float latitude, float longitude) {
        this.id = id;
        this.merchantId = merchantId;
        this.title = title;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateCreated = System.currentTimeMillis();
    }


    /**
     * Reads the cursor's current row, so the caller must first move it onto a valid row. The
     * column names match the keys toContentValues writes, so a row stored from it loads back into
     * the same fields. A null cursor leaves every field at 0 or null.
     */
    public MassiveDeal(Cursor c) {
        if (c != null) {
            this.id = c.getInt(c.getColumnIndex("_id"));
            this.merchantId = c.getInt(c.getColumnIndex("_merchantId"));
            this.title = c.getString(c.getColumnIndex("_title"));
            this.shortDescription = c.getString(c.getColumnIndex("_shortDescription"));
            this.longDescription = c.getString(c.getColumnIndex("_longDescription"));
            this.priceHeadline = c.getString(c.getColumnIndex("_priceHeadline"));
            this.priceSubtitle = c.getString(c.getColumnIndex("_priceSubtitle"));
            this.url = c.getString(c.getColumnIndex("_url"));
            this.urlLabel = c.getString(c.getColumnIndex("_urlLabel"));
            this.userScore = c.getInt(c.getColumnIndex("_userScore"));
            this.latitude = c.getFloat(c.getColumnIndex("_latitude"));
            this.longitude = c.getFloat(c.getColumnIndex("_longitude"));
            this.radiusMetres = c.getInt(c.getColumnIndex("_radiusMetres"));
            this.distance = c.getFloat(c.getColumnIndex("_nonMetresDistance"));
            this.startDate = c.getLong(c.getColumnIndex("_startDate"));
            this.endDate = c.getLong(c.getColumnIndex("_endDate"));
            this.karmaCache = c.getInt(c.getColumnIndex("_karmaCache"));
            this.karmaLabel = c.getString(c.getColumnIndex("_karmaLabel"));
            this.imageUrl = c.getString(c.getColumnIndex("_imageUrl"));
            this.thumbUrl = c.getString(c.getColumnIndex("_thumbUrl"));
            this.dateCreated = c.getLong(c.getColumnIndex("_dateCreated"));
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: ints, longs, floats, strings, then the
     * merchant. Parcel's typed array reads need the preallocated length to equal the written
     * length, so these sizes (5, 3, 3, 10) must change together with the arrays in writeToParcel.
     */
    public MassiveDeal(Parcel p) {
        if (p != null) {
            int[] is = new int[5];                      // bundle int
            p.readIntArray(is);
            long[] ls = new long[3];                    // bundle longs
            p.readLongArray(ls);
            float[] fs = new float[3];                  // bundle floats
            p.readFloatArray(fs);
            String[] ss = new String[10];                // bundle strings
            p.readStringArray(ss);

            // map bundles to vars
            this.id = is[0];
            // Array positions are not field order: the ints are {id, merchantId, radiusMetres,
            // karmaCache, userScore}, so userScore is is[4]; the strings end with imageUrl,
            // thumbUrl, karmaLabel at 7, 8, 9.
            this.merchantId = is[1];
            this.title = ss[0];
            this.shortDescription = ss[1];
            this.longDescription = ss[2];
            this.priceHeadline = ss[3];
            this.priceSubtitle = ss[4];
            this.url = ss[5];
            this.urlLabel = ss[6];
            this.userScore = is[4];
            this.latitude = fs[0];
            this.longitude = fs[1];
            this.radiusMetres = is[2];
            this.distance = fs[2];
            this.startDate = ls[0];
            this.endDate = ls[1];
            this.karmaCache = is[3];
            this.karmaLabel = ss[9];
            this.imageUrl = ss[7];
            this.thumbUrl = ss[8];
            this.dateCreated = ls[2];

            // Passing Merchant's class loader lets the Merchant CREATOR be found; a merchant
            // written as null reads back as null.
            this.merchant = p.readParcelable(Merchant.class.getClassLoader());
        }
    }

    public int getId() {
        return id;
    }

    public float getDistance() {
        return distance;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    /**
     * Both null and "null" in any case (for example "NULL") count as absent and give an empty
     * string, so this never returns null.
     */
    public String getPriceHeadline() {
        if (this.priceHeadline != null && !this.priceHeadline.equalsIgnoreCase("null")) {
            return this.priceHeadline;
        } else {
            return "";
        }
    }

    public String getPriceSubtitle() {
        if (this.priceSubtitle != null && !this.priceSubtitle.equalsIgnoreCase("null")) {
            return this.priceSubtitle;
        } else {
            return "";
        }
    }

    /**
     * Unlike the price getters, an absent URL (null or any-case "null") comes back as null, so
     * callers must check before using it.
     */
    public String getUrl() {
        if (this.url != null && !this.url.equalsIgnoreCase("null")) {
            return this.url;
        } else {
            return null;
        }
    }

    public String getUrlLabel() {
        if (this.urlLabel != null && !this.urlLabel.equalsIgnoreCase("null")) {
            return this.urlLabel;
        } else {
            return null;
        }
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public int getRadiusMetres() {
        return radiusMetres;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setKarmaCache(int karmaCache) {
        this.karmaCache = karmaCache;
    }

    public int getKarmaCache() {
        return karmaCache;
    }

    public String getKarmaLabel() {
        return karmaLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Uses the same keys the Cursor constructor reads. The merchant is left out. Strings go in
     * unchanged, so a stored "null" text is only filtered later by the getters.
     */
    public ContentValues toContentValues() {
        ContentValues c = new ContentValues();
        c.put("_id", this.id);
        c.put("_merchantId", this.merchantId);
        c.put("_title", this.title);
        c.put("_shortDescription", this.shortDescription);
        c.put("_longDescription", this.longDescription);
        c.put("_priceHeadline", this.priceHeadline);
        c.put("_priceSubtitle", this.priceSubtitle);
        c.put("_url", this.url);
        c.put("_urlLabel", this.urlLabel);
        c.put("_userScore", this.userScore);
        c.put("_latitude", this.latitude);
        c.put("_longitude", this.longitude);
        c.put("_radiusMetres", this.radiusMetres);
        c.put("_nonMetresDistance", this.distance);
        c.put("_startDate", this.startDate);
        c.put("_endDate", this.endDate);
        c.put("_karmaCache", this.karmaCache);
        c.put("_karmaLabel", this.karmaLabel);
        c.put("_imageUrl", this.imageUrl);
        c.put("_thumbUrl", this.thumbUrl);
        c.put("_dateCreated", this.dateCreated);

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
     * The layout is fixed by array position, not by name; reordering an array here without the
     * matching change in the Parcel constructor silently swaps fields of the same type.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // bundle int
        int[] is = new int[]{this.id, this.merchantId, this.radiusMetres, this.karmaCache, this.userScore};
        parcel.writeIntArray(is);

        // bundle longs
        long[] ls = new long[]{this.startDate, this.endDate, this.dateCreated};
        parcel.writeLongArray(ls);

        // bundle floats
        float[] fs = new float[]{this.latitude, this.longitude, this.distance};
        parcel.writeFloatArray(fs);

        // bundle strings
        String[] ss = new String[]{this.title, this.shortDescription, this.longDescription, this.priceHeadline, this.priceSubtitle, this.url, this.urlLabel, this.imageUrl, this.thumbUrl, this.karmaLabel};
        // The merchant follows the strings, matching the last read in the Parcel constructor.
        parcel.writeStringArray(ss);

        // bundle merchant
        parcel.writeParcelable(this.merchant, 1);
    }

    /**
     * Android finds this static field by name when unparcelling; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static Creator<MassiveDeal> CREATOR = new Creator<MassiveDeal>() {
        @Override
        public MassiveDeal createFromParcel(Parcel parcel) {
            return new MassiveDeal(parcel);
        }

        @Override
        public MassiveDeal[] newArray(int i) {
            return new MassiveDeal[i];
        }
    };

}
