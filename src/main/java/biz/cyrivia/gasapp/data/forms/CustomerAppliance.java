/*
 * Pairs an appliance name with a growable list of detail entries. items starts as an empty list,
 * addItem appends in call order, and getItems returns the live list.
 */
package biz.cyrivia.gasapp.data.forms;

import java.util.ArrayList;

/**
 * An appliance as it travels inside a Customer to and from the server: its name and its
 * key/value details.
 */
public class CustomerAppliance {
    private String name;
    private ArrayList<FormApplianceData> items = new ArrayList<>();

    public CustomerAppliance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addItem(FormApplianceData item) {
        items.add(item);
    }

    public ArrayList<FormApplianceData> getItems() {
        return items;
    }
}
