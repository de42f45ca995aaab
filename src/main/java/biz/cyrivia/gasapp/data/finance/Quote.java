/*
 * Holds one customer quote or estimate as a Serializable bean with a getter and setter per field.
 * It covers customer and installation addresses, job details, price, up to four photo references
 * and several int flags. String constants name fixed text choices grouped by prefix: job types,
 * filters, quote or estimate, validity periods and warranty lengths. The flags are ints rather
 * than booleans, and each reader method applies its own truth test. Photos treat an empty string
 * as absent.
 */
package biz.cyrivia.gasapp.data.finance;

import java.io.Serializable;

public class Quote implements Serializable {

    /**
     * These values are display text, so compare them with equals. TYPE_OTHER and FILTER_OTHER hold
     * the same text, so a stored "Other" does not show by itself which group it came from.
     */
    public static final String   TYPE_OTHER = "Other",
            TYPE_BATHROOM_PART_REFURB = "Bathroom - Part Refurb",
            TYPE_BATHROOM_FULL_REFURB = "Bathroom - Full Refurb",
            TYPE_KITCHEN_PART_REFURB = "Kitchen - Part Refurb",
            TYPE_KITCHEN_FULL_REFURB = "Kitchen - Full Refurb",
            TYPE_INSTALLATION = "Boiler Installation",
            TYPE_SERVICE = "Service",
            FILTER_OTHER = "Other",
            FILTER_ALTECNIC = "Alternic",
            FILTER_ADEY = "ADEY",
            FILTER_BOILER_MAG = "BoilerMag",
            FILTER_FERNOX = "Fernox",
            FILTER_GRANT = "Grant",
            FILTER_MANUFACTURERS_OWN = "Manufacturers Own",
            FILTER_SENTINEL = "Sentinel",
            FILTER_SPIROTECH = "Spirotech",
            TYPE_REPAIR = "Breakdown / Repair",
            QUOTE = "Quote",
            ESTIMATE = "Estimate",
            VALID_FOR_14 = "14 Days",
            VALID_FOR_21 = "21 Days",
            VALID_FOR_28 = "28 Days",
            VALID_FOR_7 = "7 Days",
            WARRANTY_10 = "10 Years",
            WARRANTY_11= "11 Years",
            WARRANTY_12 = "12 Years",
            WARRANTY_13 = "13 Years",
            WARRANTY_14 = "14 Years",
            WARRANTY_15 = "15 Years",
            WARRANTY_16 = "16 Years",
            WARRANTY_17 = "17 Years",
            WARRANTY_18 = "18 Years",
            WARRANTY_19 = "19 Years",
            WARRANTY_20 = "20 Years",
            WARRANTY_1 = "1 Year",
            WARRANTY_2 = "2 Years",
            WARRANTY_3 = "3 Years",
            WARRANTY_4 = "4 Years",
            WARRANTY_5 = "5 Years",
            WARRANTY_6 = "6 Years",
            WARRANTY_7 = "7 Years",
            WARRANTY_8 = "8 Years",
            WARRANTY_9 = "9 Years";

    /**
     * Only showBankDetails has an initializer, so a new Quote starts with it at 1 while id, addVAT
     * and isCustomerAddress start at 0.
     */
    private int id , addVAT, isCustomerAddress, showBankDetails = 1;
    /**
     * Price and createdDate are kept as text and never parsed in this class.
     */
    private String customerId, jobRef, title, customer_title, customer_name, addr1 , addr2 , town , county, postcode, telephone, email, jobType ,
                   jobDescription , otherText , paymentTerms , instAddr1 , instAddr2 , instTown , instCounty , instPostcode , photo1 , photo2 , photo3 , photo4, price, createdDate
                   , valid_for, boiler, warranty, filter;
    private boolean isSameAddress;


    private long quoteDate;

    /**
     * Returns true only when addVAT is exactly 1, so 2 or -1 give false, unlike isSameAddress,
     * which accepts any nonzero value.
     */
    public boolean shouldAddVAT(){
        return addVAT==1;
    }

    /**
     * Removal sets the field to an empty string rather than null, and the matching getPhoto method
     * then reports it as null.
     */
    public void removePhoto2(){
        photo2 = "";
    }

    public void removePhoto1(){
        photo1 = "";
    }

    public void removePhoto3(){
        photo3= "";
    }

    public void removePhoto4(){
        photo4 = "";
    }

    public String getBoiler() {
        return boiler;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getFilter() {
        return filter;
    }

    /**
     * getValid and getValid_for both return valid_for.
     */
    public String getValid() {
        return valid_for;
    }

    public String getAddr1() {
        return addr1;
    }

    /**
     * Returns the title field, the same value as getTitle.
     */
    public String getQuoteOrEst() {
        return title;
    }

    public String getAddr2() {
        return addr2;
    }

    public String getTown() {
        return town;
    }

    public String getCounty() {
        return county;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getJobType() {
        return jobType;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getOtherText() {
        return otherText;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public String getInstAddr1() {
        return instAddr1;
    }

    public String getInstAddr2() {
        return instAddr2;
    }

    public String getInstTown() {
        return instTown;
    }

    public String getInstCounty() {
        return instCounty;
    }

    public String getInstPostcode() {
        return instPostcode;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * Empty and null both come back as null, so callers need only one check to see whether a photo
     * is present. The same holds for the other three photo getters.
     */
    public String getPhoto1() {
        if (photo1 == null || photo1.length() == 0) {
            return null;
        }
        return photo1;
    }

    public String getPhoto2() {
        if (photo2 == null || photo2.length() == 0) {
            return null;
        }
        return photo2;
    }

    public String getPhoto3() {
        if (photo3 == null || photo3.length() == 0) {
            return null;
        }
        return photo3;
    }

    public String getPhoto4() {
        if (photo4 == null || photo4.length() == 0) {
            return null;
        }
        return photo4;
    }

    public String getPrice() {
        return price;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Builds the text by concatenation, so an unset id gives "0".
     */
    public String getIDAsString(){
        return "" +id;
    }

    /**
     * Unlike most getters here, returns an empty string instead of null when no customer title is
     * set.
     */
    public String getCustomer_title() {
        if (customer_title != null)
            return customer_title;
        return "";
    }

    public int getId() {
        return id;
    }

    /**
     * Reads isCustomerAddress, which is set through setIsCustomerAddress. A value of 0 gives false
     * and any other value, such as 1 or 2, gives true.
     */
    public boolean isSameAddress(){
        return isCustomerAddress!=0;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the field that both getTitle and getQuoteOrEst return.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setBoiler(String boiler) {
        this.boiler = boiler;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setCustomer_title(String customer_title) {
        this.customer_title = customer_title;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setJobRef(String jobRef) {
        this.jobRef = jobRef;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInstAddr1(String instAddr1) {
        this.instAddr1 = instAddr1;
    }

    public void setInstAddr2(String instAddr2) {
        this.instAddr2 = instAddr2;
    }

    public void setInstTown(String instTown) {
        this.instTown = instTown;
    }

    public void setInstCounty(String instCounty) {
        this.instCounty = instCounty;
    }

    public void setInstPostcode(String instPostcode) {
        this.instPostcode = instPostcode;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setValid_for(String valid_for) {
        this.valid_for = valid_for;
    }

    /**
     * Only a value of 1 makes shouldAddVAT return true.
     */
    public void setAddVAT(int addVAT) {
        this.addVAT = addVAT;
    }

    /**
     * Setting an empty string here has the same effect as removePhoto1.
     */
    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public void setPhoto4(String photo4) {
        this.photo4 = photo4;
    }

    public void setSameAddress(boolean sameAddress) {
        isSameAddress = sameAddress;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * This int is what isSameAddress reads: 0 means false and anything else means true.
     */
    public void setIsCustomerAddress(int isCustomerAddress) {
        this.isCustomerAddress = isCustomerAddress;
    }

    /**
     * Returns the same field as getQuoteOrEst.
     */
    public String getTitle() {
        return title;
    }

    public String getJobRef() {
        return jobRef;
    }

    public String getValid_for() {
        return valid_for;
    }

    public int getAddVAT() {
        return addVAT;
    }

    public int getIsCustomerAddress() {
        return isCustomerAddress;
    }

    /**
     * The long is kept as given, and nothing in this class converts or formats it.
     */
    public long getQuoteDate() {
        return quoteDate;
    }

    public void setQuoteDate(long quoteDate) {
        this.quoteDate = quoteDate;
    }

    /**
     * Returns the raw int rather than a boolean, which is 1 for a new Quote unless
     * setShowBankDetails changes it.
     */
    public int showBankDetails() {
        return showBankDetails;
    }

    public void setShowBankDetails(int showBankDetails) {
        this.showBankDetails = showBankDetails;
    }
}
