/*
 * Page of appliances from a list response: a count, the next page number and the items. Each
 * Appliance can be built from a database Cursor and turned back into ContentValues for the same
 * three columns. It can also be passed between components as a Parcelable. Only some fields
 * survive those trips: the cursor and ContentValues paths keep id, name and pdfId, and the parcel
 * keeps those plus the enrolment flag. The remaining fields exist only on objects that have not
 * been through either path.
 */
package biz.cyrivia.gasapp.json.appliances;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class ApplianceResponse extends BaseResponse {

    /**
     * Total count and next page number as reported in the response; no code here checks them
     * against data's size.
     */
    private int count;
    private int nextPage;
    private ArrayList<Appliance> data;

    public int getCount() {
        return count;
    }

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Appliance> getData() {
        return data;
    }

    public static class Appliance implements Parcelable {

        private int id;
        private String name;
        private int pdfId;
        private int brandId;
        private String type;
        private String make;
        private String model;
        private String imageFull;
        private String image;
        private long gcId;
        private String value;
        private int boilerBotEnrolled;

        public Appliance() {

        }

        /**
         * Reads only _id, _name and _pdfUri from the cursor's current row; the caller must
         * position the cursor first, and all other fields keep their defaults.
         */
        public Appliance(Cursor cursor) {
            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.name = cursor.getString(cursor.getColumnIndex("_name"));
            // The _pdfUri column holds the integer pdfId, not a URI string.
            this.pdfId = cursor.getInt(cursor.getColumnIndex("_pdfUri"));
        }

        /**
         * Must read in exactly the order writeToParcel writes (id, name, pdfId,
         * boilerBotEnrolled), or the values land in the wrong fields.
         */
        protected Appliance(Parcel in) {
            id = in.readInt();
            name = in.readString();
            pdfId = in.readInt();
            boilerBotEnrolled = in.readInt();
        }

        /**
         * Required by Parcelable for rebuilding Appliance objects and arrays from a Parcel.
         */
        public static final Creator<Appliance> CREATOR = new Creator<Appliance>() {
            @Override
            public Appliance createFromParcel(Parcel in) {
                return new Appliance(in);
            }

            @Override
            public Appliance[] newArray(int size) {
                return new Appliance[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Only these four fields are written; type, make, model, images, gcId, value and
            // brandId are lost across a parcel.
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeInt(pdfId);
            parcel.writeInt(boilerBotEnrolled);
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPdfId() {
            return pdfId;
        }

        /**
         * Produces the same column names the Cursor constructor reads, plus _lastUpdate.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("_id", this.id);
            values.put("_name", this.name);
            values.put("_pdfUri", this.pdfId);
            // _lastUpdate is set to the current time in milliseconds since the epoch each time
            // values are built.
            values.put("_lastUpdate", System.currentTimeMillis());

            return values;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getType() {
            return type;
        }

        public String getMake() {
            return make;
        }

        public String getModel() {
            return model;
        }

        public String getImageFull() {
            return imageFull;
        }

        public String getImage() {
            return image;
        }

        public long getGcId() { return gcId; }

        public String getValue() {
            return value;
        }

        /**
         * True only when the stored value is exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isBoilerBotEnrolled(){return (boilerBotEnrolled == 1);}

    }

}
