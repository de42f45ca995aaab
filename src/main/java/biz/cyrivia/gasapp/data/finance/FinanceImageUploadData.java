/*
 * Carries the data for a finance image upload: four local image paths, two before and two after,
 * plus customer name, customer postcode and eng_id, all set once in the constructor.
 */
package biz.cyrivia.gasapp.data.finance;

public class FinanceImageUploadData {

    /**
     * These are marked transient, so Java serialization and JSON tools that honour the modifier,
     * such as Gson by default, leave the paths out. Only the three text fields below would be
     * written, under their snake_case names.
     */
    private transient String filePathBefore1, filePathBefore2, filePathAfter1, filePathAfter2;

    private String customer_name, customer_postcode, eng_id;

    public FinanceImageUploadData(String filePathBefore1, String filePathBefore2, String filePathAfter1,
                                  String filePathAfter2, String customer_name, String customer_postcode, String eng_id) {
        this.filePathBefore1 = filePathBefore1;
        this.filePathBefore2 = filePathBefore2;
        this.filePathAfter1 = filePathAfter1;
        this.filePathAfter2 = filePathAfter2;
        this.customer_name = customer_name;
        this.customer_postcode = customer_postcode;
        this.eng_id = eng_id;
    }

    public String getFilePathBefore1() {
        return filePathBefore1;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_postcode() {
        return customer_postcode;
    }

    public String getEng_id() {
        return eng_id;
    }

    public String getFilePathAfter1() {
        return filePathAfter1;
    }

    public String getFilePathAfter2() {
        return filePathAfter2;
    }

    public String getFilePathBefore2() {
        return filePathBefore2;
    }
}
