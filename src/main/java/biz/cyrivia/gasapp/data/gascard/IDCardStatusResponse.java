package biz.cyrivia.gasapp.data.gascard;

public class IDCardStatusResponse {


    /**
     * No setter or constructor sets this; when absent it stays false.
     */
    private boolean hasValidGasCard;

    /**
     * Checks if a user has a gas card
     * @return  True = user has a valid gas card
     *          False = user doesnt have a valid gas card
     */
    public boolean getHasValidGasCard() {
        return this.hasValidGasCard;
    }


}
