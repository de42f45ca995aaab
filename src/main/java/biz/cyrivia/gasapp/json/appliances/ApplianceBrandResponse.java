/*
 * Carries a page of appliance brands from the server. Its item class also serves as a database
 * row: the Cursor constructor reads one row, and toContentValues writes one. Both directions use
 * the same _id and _name columns, so the two stay in step.
 */
package biz.cyrivia.gasapp.json.appliances;

import android.content.ContentValues;
import android.database.Cursor;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

/**
 * One page of appliance brands: the count, the next page number and the items.
 */
public class ApplianceBrandResponse extends BaseResponse {

    /**
     * Stored as the server sends them; no code here checks them against the size of data.
     */
    private int count;
    private int nextPage;
    /**
     * Null when the reply holds no items.
     */
    private ArrayList<ApplianceBrand> data;

    public int getCount() {
        return count;
    }

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<ApplianceBrand> getData() {
        return data;
    }

    public static class ApplianceBrand {

        private int id;
        private String name;

        /**
         * Reads _id and _name of the row the cursor is on.
         */
        public ApplianceBrand(Cursor cursor) {
            // The cursor must already be on a row, and the query must include both columns.
            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.name = cursor.getString(cursor.getColumnIndex("_name"));
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Database.updateApplianceBrands adds _typeId to these values.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("_id", this.id);
            values.put("_name", this.name);
            // The time of writing in milliseconds, not a server value; the Cursor constructor does
            // not read it back.
            values.put("_lastUpdate", System.currentTimeMillis());

            return values;
        }
    }

}
