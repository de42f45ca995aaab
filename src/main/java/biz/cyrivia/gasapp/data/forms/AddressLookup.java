/*
 * getAddresses returns the held list itself, not a copy, and that list is null if it was never
 * set.
 */
package biz.cyrivia.gasapp.data.forms;

import java.util.ArrayList;

/**
 * The addresses found for a postcode, each one line with its parts separated by commas.
 */
public class AddressLookup {

    private ArrayList<String> addresses;

    public ArrayList<String> getAddresses() {
        return addresses;
    }
}
