/*
 * Holds a user's business and payment details: the VAT default flag, company, VAT and CIS numbers,
 * website, email, bank account details and payment terms. The VAT flag is kept as an int, 1 or 0
 * when set from a boolean. That lets it go straight into the _defaultVat column and, through
 * @SerializedName, into JSON as vatDefault, while isDefaultVAT turns it back into a boolean.
 * Objects come from either constructor or from a Cursor row. toContentValues writes the same
 * columns the Cursor constructor reads, with website, email and CIS stored under _paymentWWW,
 * _paymentEmail and _paymentCIS.
 */
package biz.cyrivia.gasapp.data.invoice;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class BusinessDetails {

    /**
     * 0 unless read from a cursor or set through setId.
     */
    private int id;
    /**
     * 1 or 0 when set from a boolean; a value read from the cursor is kept as stored.
     */
    @SerializedName("vatDefault")
    private int isDefaultVAT;
    private String companyNumber;
    private String vatNumber;
    private String websiteURL;
    private String businessEmail;
    private String cisNumber;

    private String bankName;
    private String accountNumber;
    private String accountName;
    private String sortCode;

    /**
     * Stays 0 when the six-argument constructor is used.
     */
    private int paymentTerms;


    /**
     * Short form: bank name, account name, account number and sort code stay null, and
     * paymentTerms stays 0.
     */
    public BusinessDetails(boolean isDefaultVAT, String companyNumber, String vatNumber, String websiteURL, String businessEmail, String cisNumber) {

        this.isDefaultVAT = isDefaultVAT==true?1:0;
        this.companyNumber = companyNumber;
        this.vatNumber = vatNumber;
        this.websiteURL = websiteURL;
        this.businessEmail = businessEmail;
        this.cisNumber = cisNumber;

    }

    /**
     * The argument order differs from the field order: accountName comes before accountNumber, so
     * callers must pass them in that order.
     */
    public BusinessDetails(boolean isDefaultVAT, String companyNumber, String vatNumber, String bankName, String accountName, String accountNumber, String sortCode, int paymentTerms, String websiteURL, String businessEmail, String cisNumber) {
        this.isDefaultVAT = isDefaultVAT==true?1:0;
        this.companyNumber = companyNumber;
        this.vatNumber = vatNumber;
        this.bankName = bankName;
        this.accountNumber = accountNumber;
        this.accountName = accountName;
        this.sortCode = sortCode;
        this.paymentTerms = paymentTerms;
        this.websiteURL = websiteURL;
        this.businessEmail = businessEmail;
        this.cisNumber = cisNumber;
    }

    /**
     * Reads every column toContentValues writes; the cursor must be on a row that has all of them.
     */
    public BusinessDetails(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        isDefaultVAT = c.getInt(c.getColumnIndex("_defaultVat"));
        companyNumber = c.getString(c.getColumnIndex("_companyNumber"));
        vatNumber = c.getString(c.getColumnIndex("_vatNumber"));
        bankName = c.getString(c.getColumnIndex("_bankName"));
        accountNumber = c.getString(c.getColumnIndex("_accountNumber"));
        accountName = c.getString(c.getColumnIndex("_accountName"));
        sortCode = c.getString(c.getColumnIndex("_sortCode"));
        paymentTerms = c.getInt(c.getColumnIndex("_paymentTerms"));
        websiteURL = c.getString(c.getColumnIndex("_paymentWWW"));
        businessEmail = c.getString(c.getColumnIndex("_paymentEmail"));
        cisNumber = c.getString(c.getColumnIndex("_paymentCIS"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDefaultVAT() {
        // Any non-zero stored value is true, so 1, or a 2 read from the cursor, gives true and
        // only 0 gives false.
        return isDefaultVAT != 0;
    }

    public void setDefaultVAT(boolean defaultVAT) {
        isDefaultVAT = defaultVAT==true?1:0;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getCisNumber() {
        return cisNumber;
    }

    public void setCisNumber(String cisNumber) {
        this.cisNumber = cisNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public int getPaymentTerms() {
        return paymentTerms;
    }

    public void setPaymentTerms(int paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    /**
     * _id is always included, with 0 for an object never given an id. A boolean VAT flag goes in
     * as the int 1 or 0.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", this.id);
        values.put("_defaultVat", this.isDefaultVAT);
        values.put("_companyNumber", this.companyNumber);
        values.put("_vatNumber", this.vatNumber);
        values.put("_bankName", this.bankName);
        values.put("_accountName", this.accountName);
        values.put("_accountNumber", this.accountNumber);
        values.put("_sortCode", this.sortCode);
        values.put("_paymentTerms", this.paymentTerms);
        values.put("_paymentWWW", this.websiteURL);
        values.put("_paymentEmail", this.businessEmail);
        values.put("_paymentCIS", this.cisNumber);
        return values;
    }
}
