/*
 * Represents a catalogue node, either a category or a product, that stores an int parent value. It
 * loads from a cursor row, saves to ContentValues and passes between Android components as a
 * Parcelable. Price and availability are extra state: price travels in the parcel but not in the
 * database columns, and availability travels in neither. ProductAvailability and ReadyOptions
 * expose their fields only through getters and have no setters or constructors of their own here.
 */
package biz.cyrivia.gasapp.data.wolseley;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class CatalogueItem implements Parcelable {

    /**
     * Type labels. The constructors copy type as stored and do not check it against these values.
     */
    public static final String TYPE_CATEGORY = "CATEGORY";
    public static final String TYPE_PRODUCT = "PRODUCT";

    private int id;
    private String title;
    private int parent;
    private String productCode;
    private String type;
    private String imagePath;
    private double price;

    /**
     * Not read from the cursor or the parcel, so it is null until setAvailability is called.
     */
    private ProductAvailability availability;

    /**
     * Needs a cursor positioned on a row with the six catalogue columns. Price stays 0 and
     * availability stays null, and a null cursor leaves every field at its default.
     */
    public CatalogueItem(Cursor cursor) {

        if (cursor != null) {

            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.title = cursor.getString(cursor.getColumnIndex("_catalogueItemTitle"));
            this.parent = cursor.getInt(cursor.getColumnIndex("_catalogueItemParent"));
            this.productCode = cursor.getString(cursor.getColumnIndex("_catalogueItemProductCode"));
            this.type = cursor.getString(cursor.getColumnIndex("_catalogueItemType"));
            this.imagePath = cursor.getString(cursor.getColumnIndex("_catalogueItemImagePath"));
        }
    }

    /**
     * Reads in the exact order that writeToParcel writes: id, title, parent, productCode, type,
     * imagePath, price. A change to one order must be mirrored in the other, or values land in the
     * wrong fields.
     */
    protected CatalogueItem(Parcel in) {

        id = in.readInt();
        title = in.readString();
        parent = in.readInt();
        productCode = in.readString();
        type = in.readString();
        imagePath = in.readString();
        price = in.readDouble();
    }

    public static final Creator<CatalogueItem> CREATOR = new Creator<CatalogueItem>() {

        @Override
        public CatalogueItem createFromParcel(Parcel in) {
            return new CatalogueItem(in);
        }

        @Override
        public CatalogueItem[] newArray(int size) {
            return new CatalogueItem[size];
        }
    };

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(parent);
        dest.writeString(productCode);
        dest.writeString(type);
        dest.writeString(imagePath);
        dest.writeDouble(price);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getParent() {
        return parent;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getType() {
        return type;
    }

    public String getImagePath() {
        return imagePath;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ProductAvailability getAvailability() {
        return availability;
    }

    public void setAvailability(ProductAvailability availability) {
        this.availability = availability;
    }

    /**
     * Price and availability are left out, so an item read back from these values has price 0.
     */
    public ContentValues toContentValues() {

        ContentValues data = new ContentValues();
        data.put("_id", this.id);
        data.put("_catalogueItemProductCode", this.productCode);
        data.put("_catalogueItemTitle", this.title);
        data.put("_catalogueItemParent", this.parent);
        data.put("_catalogueItemType", this.type);
        data.put("_catalogueItemImagePath", this.imagePath);

        return data;
    }

    /**
     * An inner class rather than a static one, so each instance belongs to an enclosing
     * CatalogueItem. Its fields are only read in the code shown here.
     */
    public class ProductAvailability {

        private String additionalText, stockText;
        private int maxQuantity;
        private boolean showChangeBranch, showAddToOrder, showOptions;
        private ReadyOptions[] readyOptions;

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public String getStockText() {
            return stockText;
        }

        public String getAdditionalText() {
            return additionalText;
        }

        public boolean isShowAddToOrder() {
            return showAddToOrder;
        }

        public boolean isShowChangeBranch() {
            return showChangeBranch;
        }

        public boolean isShowOptions() {
            return showOptions;
        }

        public ReadyOptions[] getReadyOptions() {
            return readyOptions;
        }
    }

    /**
     * A static nested type, so it can be created without a CatalogueItem. Only date and quantity
     * have getters.
     */
    public static class ReadyOptions {

        private long date;
        private int quantity, quantityRemaining;
        private long dateRemaining;
        private String message;

        public long getDate() {
            return date;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
