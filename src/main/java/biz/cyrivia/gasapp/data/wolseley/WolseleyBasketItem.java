/*
 * Models one basket line that ties a branch code to a product code and a quantity, stored through
 * cursor rows and ContentValues. Its _branchCode and _catalogueItemProductCode keys are the same
 * ones that Branch and CatalogueItem use. Product details and the chosen ready option are held in
 * memory only and must be set by the caller.
 */
package biz.cyrivia.gasapp.data.wolseley;

import android.content.ContentValues;
import android.database.Cursor;

public class WolseleyBasketItem {

    private int id, quantity;
    private String branchCode, productCode;
    private CatalogueItem productDetails;
    private CatalogueItem.ReadyOptions chosenOption;

    /**
     * Fills only the four stored columns, so productDetails and chosenOption stay null.
     */
    public WolseleyBasketItem(Cursor cursor) {

        if (cursor != null) {

            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.branchCode = cursor.getString(cursor.getColumnIndex("_branchCode"));
            this.productCode = cursor.getString(cursor.getColumnIndex("_catalogueItemProductCode"));
            this.quantity = cursor.getInt(cursor.getColumnIndex("_wolseleyBasketProductQuantity"));
        }
    }

    /**
     * Leaves id and quantity at 0 until setQuantity is called.
     */
    public WolseleyBasketItem(String branchCode, String productCode, CatalogueItem productDetails) {
        this.branchCode = branchCode;
        this.productCode = productCode;
        this.productDetails = productDetails;
    }

    public int getId() {
        return id;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public CatalogueItem getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(CatalogueItem productDetails) {
        this.productDetails = productDetails;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ContentValues toContentValues() {

        ContentValues data = new ContentValues();

        // Only a positive id is sent. An item built from codes has id 0 and writes no _id, while
        // one read from a row with _id 5 writes _id 5 back.
        if (this.id > 0) {

            data.put("_id", this.id);
        }

        data.put("_branchCode", this.branchCode);
        data.put("_catalogueItemProductCode", this.productCode);
        data.put("_wolseleyBasketProductQuantity", this.quantity);

        return data;
    }

    public CatalogueItem.ReadyOptions getChosenOption() {
        return chosenOption;
    }

    public void setChosenOption(CatalogueItem.ReadyOptions chosenOption) {
        this.chosenOption = chosenOption;
    }
}
