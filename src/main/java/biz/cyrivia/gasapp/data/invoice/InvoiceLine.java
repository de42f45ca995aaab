/*
 * Holds one priced invoice line and moves it between four forms: a SQLite Cursor row,
 * ContentValues, a Parcel and a JSONObject. The Cursor constructor and toContentValues use the
 * same column names, so a line written to the database reads back into the same fields. The VAT
 * flag is kept as an int so it fits an integer column, while isAddVat and setAddVat expose it as a
 * boolean. Totals are stored as given and never recalculated from costEach and quantity, so
 * callers must keep them consistent.
 */
package biz.cyrivia.gasapp.data.invoice;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

// a class to handle the invoice line data
public class InvoiceLine implements Parcelable {

    /**
     * Id of the owning invoice; the public field constructor leaves it at 0, so callers set it
     * with setInvoiceId before toContentValues writes the row.
     */
    private long invoiceId;
    private String description;
    private double costEach;
    private double quantity;
    private int addVat; // 1 = add vat, 0 = don't add
    private double total; // total before vat
    private double totalAfterVat; // total after vat


    /**
     * Takes both totals ready-made rather than computing them; for example 3 at 2.50 needs 7.50
     * passed as total, since nothing here multiplies.
     */
    public InvoiceLine(String description, double costEach, double quantity, boolean addVat, double total, double totalAfterVat) {
        this.description = description;
        this.costEach = costEach;
        this.quantity = quantity;
        this.addVat = addVat ? 1 : 0;
        this.total = total;
        this.totalAfterVat = totalAfterVat;
    }

    public static final Parcelable.Creator<InvoiceLine> CREATOR = new Parcelable.Creator<InvoiceLine>() {
        @Override
        public InvoiceLine createFromParcel(Parcel source) {
            return new InvoiceLine(source);
        }

        @Override
        public InvoiceLine[] newArray(int size) {
            return new InvoiceLine[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them, with invoiceId last; reordering one
     * side alone shifts every later value.
     */
    protected InvoiceLine(Parcel in) {
        this.description = in.readString();
        this.costEach = in.readDouble();
        this.quantity = in.readDouble();
        this.addVat = in.readByte();
        this.total = in.readDouble();
        this.totalAfterVat = in.readDouble();
        this.invoiceId = in.readLong();
    }

    /**
     * Each named column must be in the cursor's projection; the names match the keys in
     * toContentValues.
     */
    public InvoiceLine(Cursor cursor) {
        this.invoiceId = cursor.getLong(cursor.getColumnIndex("_invoiceLineInvoiceId"));
        this.description = cursor.getString(cursor.getColumnIndex("_invoiceLineDescription"));
        this.costEach = cursor.getDouble(cursor.getColumnIndex("_invoiceLineCostEach"));
        this.quantity = cursor.getDouble(cursor.getColumnIndex("_invoiceLineQuantityREAL"));
        this.addVat = cursor.getInt(cursor.getColumnIndex("_invoiceLineAddVat"));
        this.total = cursor.getDouble(cursor.getColumnIndex("_invoiceLineTotalBeforeVat"));
        this.totalAfterVat = cursor.getDouble(cursor.getColumnIndex("_invoiceLineTotalAfterVat"));
    }

    /**
     * Money values go in as strings from String.valueOf, so 7.5 becomes "7.5", while quantity and
     * addVat stay numeric. If put throws, the exception is only printed and the object comes back
     * holding just the keys added before the failure.
     */
    public JSONObject getJSONObject(){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("description", this.description);
            jsonObject.put("costEach", String.valueOf(this.costEach));
            jsonObject.put("quantity", this.quantity);
            jsonObject.put("addVat", this.addVat);
            jsonObject.put("total", String.valueOf(this.total));
            jsonObject.put("totalAfterVat", String.valueOf(this.totalAfterVat));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(long invoiceFKId) {
        this.invoiceId = invoiceFKId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getCostEach() {
        return costEach;
    }

    public void setCostEach(double costEach) {
        this.costEach = costEach;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    /**
     * Any nonzero stored value counts as adding VAT, though setAddVat and the field constructor
     * only ever store 1 or 0.
     */
    public boolean isAddVat() {
        return addVat != 0;
    }

    public void setAddVat(boolean addVat) {
        this.addVat = addVat ? 1 : 0;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotalAfterVat() {
        return totalAfterVat;
    }

    public void setTotalAfterVat(double totalAfterVat) {
        this.totalAfterVat = totalAfterVat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeDouble(this.costEach);
        dest.writeDouble(this.quantity);
        dest.writeInt(this.addVat);
        dest.writeDouble(this.total);
        dest.writeDouble(this.totalAfterVat);
        dest.writeLong(this.invoiceId);
    }


    /**
     * Builds an insert or update row keyed by the column names the Cursor constructor reads;
     * invoiceId is included, so it should be set first.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("_invoiceLineInvoiceId", invoiceId);
        values.put("_invoiceLineDescription", description);
        values.put("_invoiceLineCostEach", costEach);
        values.put("_invoiceLineQuantityREAL", quantity);
        values.put("_invoiceLineAddVat", addVat);
        values.put("_invoiceLineTotalBeforeVat", total);
        values.put("_invoiceLineTotalAfterVat", totalAfterVat);
        return values;
    }
}
