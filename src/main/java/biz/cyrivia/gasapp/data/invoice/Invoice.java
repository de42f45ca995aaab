/*
 * Represents an invoice: customer, subtotal, VAT, discount, total, paid state and dates. It also
 * carries an optional installation address and an array of InvoiceLine objects. The paid flag is
 * stored as an int, 1 or 0, so it maps to the _invoiceIsPaid column, and isPaid turns it back into
 * a boolean. The Cursor constructor and toContentValues share one set of column names. Neither of
 * them reads or writes invoiceLines, which change only through setInvoiceLines or Gson. For JSON,
 * customerGuid is named customerID.
 */
package biz.cyrivia.gasapp.data.invoice;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class Invoice {

    /**
     * Discount type codes 0 and 1, the same int range held by isMonetaryDiscount and written to
     * _invoiceDiscountType.
     */
    public static final int DISCOUNT_TYPE_PERCENT = 0;
    public static final int DISCOUNT_TYPE_AMOUNT = 1;


    /**
     * Stays 0 for an invoice built with the long constructor, and toContentValues then leaves out
     * _invoiceId.
     */
    private long id;
    private int userId;
    @SerializedName("customerID")
    private String customerGuid;
    private double subtotal;
    private double vatTotal;
    private double discount;
    private double total;
    /**
     * 1 for paid and 0 for unpaid when set from a boolean; a cursor value is kept as stored.
     */
    private int isPaid;
    private int isMonetaryDiscount;
    private String invoiceNumber;
    private String userInvoiceNumber;
    private long dateTime;
    /**
     * Not set by the long constructor, so it is 0 until setDatePaid or a cursor row gives it a
     * value.
     */
    private long datePaid;
    private long quoteId;

    private String customerName;

    /**
     * Kept as a raw int with plain int accessors, unlike isPaid, which has boolean accessors.
     */
    private int isCustomerAddress;
    private String instAddr1;
    private String instAddr2;
    private String instTown;
    private String instCounty;
    private String instPostcode;

    /**
     * Left null by both constructors.
     */
    private InvoiceLine[] invoiceLines;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        this.customerGuid = customerGuid;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getVatTotal() {
        return vatTotal;
    }

    public void setVatTotal(double vatTotal) {
        this.vatTotal = vatTotal;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public boolean isPaid() {
        // Any non-zero value counts as paid, so 1 or a stored 2 gives true and only 0 gives false.
        return isPaid==0?false:true;
    }

    public void setPaid(boolean paid) {
        isPaid = paid==true?1:0;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getUserInvoiceNumber() {
        return userInvoiceNumber;
    }

    public void setUserInvoiceNumber(String userInvoiceNumber) {
        this.userInvoiceNumber = userInvoiceNumber;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public long getDatePaid() {
        return datePaid;
    }

    public void setDatePaid(long datePaid) {
        this.datePaid = datePaid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(long quoteId) {
        this.quoteId = quoteId;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getIsCustomerAddress() {
        return isCustomerAddress;
    }

    public void setIsCustomerAddress(int isCustomerAddress) {
        this.isCustomerAddress = isCustomerAddress;
    }

    public String getInstAddr1() {
        return instAddr1;
    }

    public void setInstAddr1(String instAddr1) {
        this.instAddr1 = instAddr1;
    }

    public String getInstAddr2() {
        return instAddr2;
    }

    public void setInstAddr2(String instAddr2) {
        this.instAddr2 = instAddr2;
    }

    public String getInstTown() {
        return instTown;
    }

    public void setInstTown(String instTown) {
        this.instTown = instTown;
    }

    public String getInstCounty() {
        return instCounty;
    }

    public void setInstCounty(String instCounty) {
        this.instCounty = instCounty;
    }

    public String getInstPostcode() {
        return instPostcode;
    }

    public void setInstPostcode(String instPostcode) {
        this.instPostcode = instPostcode;
    }


    public InvoiceLine[] getInvoiceLines() {
        return invoiceLines;
    }

    public void setInvoiceLines(InvoiceLine[] invoiceLines) {
        this.invoiceLines = invoiceLines;
    }

    public int getIsMonetaryDiscount() {
        return isMonetaryDiscount;
    }

    public void setIsMonetaryDiscount(int isMonetaryDiscount) {
        this.isMonetaryDiscount = isMonetaryDiscount;
    }

    /**
     * Builds a new invoice: id and datePaid stay 0 and invoiceLines stays null, while the boolean
     * isPaid becomes 1 or 0.
     */
    public Invoice(int userId, String customerGuid, double subtotal, double vatTotal, double total, boolean isPaid, String invoiceNumber, String userInvoiceNumber, long dateTime, String customerName, long quoteId, int isMonetaryDiscount, double discount, int isCustomerAddress, String instAddr1, String instAddr2, String instTown, String instCounty, String instPostcode) {
        this.userId = userId;
        this.customerGuid = customerGuid;
        this.subtotal = subtotal;
        this.vatTotal = vatTotal;
        this.total = total;
        this.isPaid = isPaid==true?1:0;
        this.invoiceNumber = invoiceNumber;
        this.userInvoiceNumber = userInvoiceNumber;
        this.dateTime = dateTime;
        this.customerName = customerName;
        this.quoteId = quoteId;
        this.isMonetaryDiscount = isMonetaryDiscount;

        this.discount = discount;
        this.isCustomerAddress = isCustomerAddress;
        this.instAddr1 = instAddr1;
        this.instAddr2 = instAddr2;
        this.instTown = instTown;
        this.instCounty = instCounty;
        this.instPostcode = instPostcode;
    }

    /**
     * Reads every column toContentValues writes, with _invoiceId becoming id. The cursor must be
     * positioned on a row that has all of them.
     */
    public Invoice(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("_invoiceId"));
        this.userId = c.getInt(c.getColumnIndex("_invoiceUserId"));
        this.customerGuid = c.getString(c.getColumnIndex("_invoiceCustomerId"));
        this.subtotal = c.getDouble(c.getColumnIndex("_invoiceSubtotal"));
        this.vatTotal = c.getDouble(c.getColumnIndex("_invoiceVatTotal"));
        this.total = c.getDouble(c.getColumnIndex("_invoiceTotal"));
        this.isPaid = c.getInt(c.getColumnIndex("_invoiceIsPaid"));
        this.invoiceNumber = c.getString(c.getColumnIndex("_invoiceNumber"));
        this.userInvoiceNumber = c.getString(c.getColumnIndex("_userInvoiceNumber"));
        this.dateTime = c.getLong(c.getColumnIndex("_dateTime"));
        this.datePaid = c.getLong(c.getColumnIndex("_datePaid"));
        this.customerName = c.getString(c.getColumnIndex("_customerName"));
        this.quoteId = c.getLong(c.getColumnIndex("_quoteId"));
        this.isMonetaryDiscount = c.getInt(c.getColumnIndex("_invoiceDiscountType"));
        this.discount = c.getDouble(c.getColumnIndex("_invoiceDiscount"));
        this.isCustomerAddress = c.getInt(c.getColumnIndex("_isCustomerAddress"));
        this.instAddr1 = c.getString(c.getColumnIndex("_instAddress1"));
        this.instAddr2 = c.getString(c.getColumnIndex("_instAddress2"));
        this.instTown = c.getString(c.getColumnIndex("_instAddressTown"));
        this.instCounty = c.getString(c.getColumnIndex("_instAddressCounty"));
        this.instPostcode = c.getString(c.getColumnIndex("_instAddressPostcode"));
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Leaves _invoiceId out for an id of 0 or less, so the row gets no id from this object; an
        // id of 12 puts _invoiceId=12.
        if(this.id>0) {
            values.put("_invoiceId", this.id);
        }
        values.put("_invoiceUserId", this.userId);
        values.put("_invoiceCustomerId", this.customerGuid);
        values.put("_invoiceSubtotal", this.subtotal);
        values.put("_invoiceVatTotal", this.vatTotal);
        values.put("_invoiceTotal", this.total);
        // Written as the raw int, 1 or 0 when it was set from a boolean.
        values.put("_invoiceIsPaid", this.isPaid);
        values.put("_invoiceNumber", this.invoiceNumber);
        values.put("_userInvoiceNumber", this.userInvoiceNumber);
        values.put("_dateTime", this.dateTime);
        // Written even when it is 0, which is its value until it is set.
        values.put("_datePaid", this.datePaid);
        values.put("_customerName", this.customerName);
        values.put("_quoteId", this.quoteId);
        // Written under _invoiceDiscountType, the column the Cursor constructor reads back into
        // isMonetaryDiscount.
        values.put("_invoiceDiscountType", this.isMonetaryDiscount);
        values.put("_invoiceDiscount", this.discount);
        values.put("_isCustomerAddress", this.isCustomerAddress);
        values.put("_instAddress1", this.instAddr1);
        values.put("_instAddress2", this.instAddr2);
        values.put("_instAddressCounty", this.instCounty);
        values.put("_instAddressTown", this.instTown);
        values.put("_instAddressPostcode", this.instPostcode);
        return values;
    }
}
