/*
 * Holds one key/value entry of a form, tagged with TYPE_STRING or TYPE_FILE, and moves it between
 * a Cursor row, ContentValues for writing, and Gson JSON. The id and formId fields are transient,
 * so Gson leaves them out whatever their @SerializedName says. JSON therefore carries only key,
 * value and the type, which is named typeId.
 */
package biz.cyrivia.gasapp.data.forms;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class FormData {

    public static final int TYPE_STRING = 1;
    public static final int TYPE_FILE = 2;

    /**
     * Starts at -1 so toContentValues leaves out _id until a stored row id is set.
     */
    @SerializedName("_IGNORE")
    private transient int id = -1;
    @SerializedName("_IGNOORE")
    private transient int formId;
    private String key;
    private String value;

    /**
     * Stays TYPE_STRING when the three-argument constructor is used.
     */
    @SerializedName("typeId")
    private int type = TYPE_STRING;


    public FormData(int formId, String key, String value) {
        this.formId = formId;
        this.key = key;
        this.value = value;
    }

    public FormData(int formId, String key, String value, int type) {
        this.formId = formId;
        this.key = key;
        this.value = value;
        this.type = type;
    }


    /**
     * Reads a row with _id, _formId, _dataKey, _value and _typeId columns; the cursor must already
     * be positioned on that row.
     */
    public FormData(Cursor c) {
        this.id = c.getInt(c.getColumnIndex("_id"));
        this.formId = c.getInt(c.getColumnIndex("_formId"));
        this.key = c.getString(c.getColumnIndex("_dataKey"));
        this.value = c.getString(c.getColumnIndex("_value"));
        this.type = c.getInt(c.getColumnIndex("_typeId"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Only a positive id is written, so a new entry (id -1 or 0) goes in without _id, while id
        // 5 adds _id=5.
        if(this.id>0) {
            values.put("_id", this.id);
        }
        values.put("_formId", this.formId);
        values.put("_dataKey", this.key);
        values.put("_value", this.value);
        values.put("_typeId", this.type);
        return values;
    }
}
