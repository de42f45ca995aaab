/*
 * Holds the appliance a user picks. It is passed into ApplianceFragment as a Serializable
 * argument, filled in there with model, id, PDF id and GC id, then stored as Gson JSON in shared
 * preferences. The getters for type, make and model return "" in place of null, while the id
 * getters return the stored value, which may be null.
 */
package biz.cyrivia.gasapp.fragment.appliances;

import java.io.Serializable;

public class SelectAppliance implements Serializable {
    private String applianceID;
    private String type;
    private String make;
    private String model;
    /**
     * Both numeric ids stay 0 until set; the six-argument constructor does not set them.
     */
    private long gcId;
    private int pdfId;

    private String brandID;
    private String categoryID;

    public SelectAppliance(){}

    public SelectAppliance(String type, String make, String model, String applianceID, String brandID, String categoryID) {
        this.type = type;
        this.make = make;
        this.model = model;
        this.applianceID = applianceID;
        this.brandID = brandID;
        this.categoryID = categoryID;
    }

    public String getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(String applianceID) {
        this.applianceID = applianceID;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getType() {
        // Gives "" for a null type, so callers can use the text without a null check.
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMake() {
        return make==null?"":make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model==null?"":model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getGcId() {
        return gcId;
    }

    public int getPdfId() {
        return pdfId;
    }

    public void setGcId(long gcId) {
        this.gcId = gcId;
    }

    public void setPdfId(int pdfId) {
        this.pdfId = pdfId;
    }
}
