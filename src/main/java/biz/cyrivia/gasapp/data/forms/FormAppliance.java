/*
 * Represents one appliance linked either to a form through formId or to a customer through
 * customerId. It carries two lists of key/value FormApplianceData, items and defects. Rows go in
 * and out through the Cursor constructor and toContentValues, which store only the row id, form
 * link, name and customer link, not the lists. Equality and hashing use the local row id, so list
 * and hash-set lookups match appliances by that id.
 */
package biz.cyrivia.gasapp.data.forms;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * FormAppliance belongs to Form and represents an appliance used for inspection
 */
public class FormAppliance {
    @SerializedName("id")
    private int serverId = -1;
    /**
     * transient already keeps this out of Gson. -1 means no row yet and stops this instance from
     * equalling any other.
     */
    @SerializedName("_IGNORE")
    private transient int id = -1;
    /**
     * Stays -1 when the appliance is linked only by customer; toContentValues still writes it.
     */
    private int formId = -1;
    private String name;
    private String customerId;
    private ArrayList<FormApplianceData> items = new ArrayList<>();
    private ArrayList<FormApplianceData> defects = new ArrayList<>();

    public FormAppliance(int id, int formId, String name){
        this.id = id;
        this.formId = formId;
        this.name = name;
    }

    public FormAppliance(int formId, String name){
        this.formId = formId;
        this.name = name;
    }

    public FormAppliance(int id, String customerId, String name){
        this.id = id;
        this.customerId = customerId;
        this.name = name;
    }

    public FormAppliance(Cursor cursor){
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        formId = cursor.getInt(cursor.getColumnIndex("_formId"));
        name = cursor.getString(cursor.getColumnIndex("_name"));
        // _customerId may be NULL, so it is read only when present and otherwise stays null.
        int columnIndex = cursor.getColumnIndex("_customerId");
        if(!cursor.isNull(columnIndex))
            customerId = cursor.getString(columnIndex);
    }

    public FormAppliance(String customerId, String name){
        this.customerId = customerId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addItem(FormApplianceData item){
        if(items == null)
            items = new ArrayList<>();

        items.add(item);
    }

    public void addDefect(FormApplianceData defect){
        if(defects == null)
            defects = new ArrayList<>();

        defects.add(defect);
    }

    public ArrayList<FormApplianceData> getItems() {
        return items;
    }

    /**
     * May store null; addItem recreates the list in that case.
     */
    public void setItems(ArrayList<FormApplianceData> items) {
        this.items = items;
    }

    public ArrayList<FormApplianceData> getDefects() {
        return defects;
    }
    
    /**
     * _id is included only when positive, so an appliance still at -1 leaves it out. Neither the
     * items nor the defects list is stored here.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        if(id > 0)
            values.put("_id", id);
        values.put("_formId", formId);
        values.put("_name", name);
        if(customerId != null)
            values.put("_customerId", customerId);

        return values;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;

        FormAppliance formAppliance = (FormAppliance)obj;
        // An argument with id -1 never equals another instance, even one that also has id -1; only
        // the same reference does. Otherwise instances match when their ids are equal.
        if(formAppliance.id == -1)
            return false;

        return formAppliance.id == this.id;
    }

    @Override
    public int hashCode() {
        // Uses the same id that equals compares, so equal appliances share a hash. Changing id
        // after adding an appliance to a hash-based set changes which bucket it belongs in.
        return id;
    }
}
