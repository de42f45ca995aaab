/*
 * Holds one key/value entry belonging to an appliance, identified by formApplianceId, and converts
 * it to and from a database row with columns _id, _applianceId, _dataKey and _value.
 */
package biz.cyrivia.gasapp.data.forms;

import android.content.ContentValues;
import android.database.Cursor;

public class FormApplianceData {
    /**
     * Both ids are transient, so Gson serializes only key and value. id stays 0 for entries built
     * by the first constructor.
     */
    private transient int id;
    private transient int formApplianceId;
    private String key;
    private String value;

    public FormApplianceData(int applianceId, String key, String value){
        this.formApplianceId = applianceId;
        this.key = key;
        this.value = value;
    }

    public FormApplianceData(Cursor cursor){
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        formApplianceId = cursor.getInt(cursor.getColumnIndex("_applianceId"));
        key = cursor.getString(cursor.getColumnIndex("_dataKey"));
        value = cursor.getString(cursor.getColumnIndex("_value"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFormApplianceId() {
        return formApplianceId;
    }

    public void setFormApplianceId(int formApplianceId) {
        this.formApplianceId = formApplianceId;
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

    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        // Added only when positive, so a new entry with id 0 leaves _id out of the values.
        if(id > 0){
            values.put("_id", id);
        }
        values.put("_applianceId", formApplianceId);
        values.put("_dataKey", key);
        values.put("_value", value);

        return values;
    }
}
