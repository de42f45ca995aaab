/*
 * Carries the appliance types from the server. The item class serves both as a parsed reply and as
 * a database row, reading one through its Cursor constructor and writing one through
 * toContentValues. Both directions use the same _id, _name and _image columns.
 */
package biz.cyrivia.gasapp.json.appliances;

import android.content.ContentValues;
import android.database.Cursor;

import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

/**
 * The appliance types: id, name and the image shown for each.
 */
public class ApplianceTypeResponse extends BaseResponse {

    /**
     * Null when the reply holds no types.
     */
    private ArrayList<ApplianceType> data;

    public ArrayList<ApplianceType> getData() {
        return data;
    }

    public static class ApplianceType {

        private int id;
        private String name;
        private String image;

        /**
         * Reads the row the cursor is on, from the columns toContentValues writes.
         */
        public ApplianceType(Cursor cursor) {
            // The cursor must be on a row, and the query must include _id, _name and _image.
            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.name = cursor.getString(cursor.getColumnIndex("_name"));
            this.image = cursor.getString(cursor.getColumnIndex("_image"));
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("_id", this.id);
            values.put("_name", this.name);
            values.put("_image", this.image);
            // Stamped with the time of writing in milliseconds; the Cursor constructor ignores it.
            values.put("_lastUpdate", System.currentTimeMillis());

            return values;
        }
    }

}
