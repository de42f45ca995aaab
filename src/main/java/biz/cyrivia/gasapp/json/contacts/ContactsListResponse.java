/*
 * Holds one page of contacts and the number of the page after it.
 */
package biz.cyrivia.gasapp.json.contacts;

import biz.cyrivia.gasapp.data.contacts.Contact;
import biz.cyrivia.gasapp.json.BaseResponse;

import java.util.ArrayList;

public class ContactsListResponse extends BaseResponse {
    /**
     * Stays 0 if the payload leaves it out.
     */
    private int nextPage;
    private ArrayList<Contact> data;

    public ContactsListResponse() {
    }

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Contact> getData() {
        return data;
    }
}
