/*
 * Search results as a plain array of appliances with the same fields as
 * ApplianceResponse.Appliance, but with no cursor, ContentValues or Parcelable support.
 */
package biz.cyrivia.gasapp.json.appliances;

import biz.cyrivia.gasapp.json.BaseResponse;

public class ApplianceSearchResponse extends BaseResponse {

    private Appliance[] data;

    public Appliance[] getData() {
        return data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ApplianceSearchResponse.
     */
    public class Appliance {

        private int id;
        private int brandId;
        private String name;
        private int pdfId;
        private String type;
        private String make;
        private String model;
        private String imageFull;
        private String image;
        /**
         * An int here, unlike the long gcId in ApplianceResponse.Appliance, so values beyond the
         * int range do not fit.
         */
        private int gcId;
        private String value;

        public int getId() {
            return id;
        }

        public int getBrandId() {
            return brandId;
        }

        public String getType() {
            return type;
        }

        public String getMake() {
            return make;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public int getPdfId() {
            return pdfId;
        }

        public String getImageFull() {
            return imageFull;
        }

        public String getImage() {
            return image;
        }

        public int getGcId() { return gcId; }

        public String getValue() {
            return value;
        }

    }

}
