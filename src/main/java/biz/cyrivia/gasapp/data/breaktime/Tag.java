/*
 * Represents one tag row in a local database table with columns "_id" and "_tag". The constructor
 * reads a row from a Cursor, and toContentValues() turns the tag back into ContentValues for
 * writing.
 */
package biz.cyrivia.gasapp.data.breaktime;

import android.content.ContentValues;
import android.database.Cursor;

public class Tag {
    private long id;
    private String tag;

    public String getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    /**
     * The cursor must already be on a row. Column indexes are looked up by name on every
     * construction.
     */
    public Tag(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        tag = cursor.getString(cursor.getColumnIndex("_tag"));
    }

    public ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        // When id is 0 or below, no "_id" is put, so the row is written without an explicit id.
        if (id > 0) contentValues.put("_id", id);
        contentValues.put("_tag", tag);
        return contentValues;
    }
}
