/*
 * A read-only entry with getters only. Callers build the hierarchy by grouping entries on
 * parentId, and any field never set stays 0 or null.
 */
package biz.cyrivia.gasapp.data.contacts;

/**
 * One entry of ContactsListResponse (contacts/getItems/). Entries nest through parentId: 0 marks
 * a top-level entry. ContactsFragment shows the title, telephone and image.
 */
public class Contact {
    private int id;
    /**
     * 0 for a top-level entry; otherwise the id of the entry this one sits under.
     */
    private int parentId;
    private String title;
    private String telephone;
    private String image;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getImage() {
        return image;
    }
}
