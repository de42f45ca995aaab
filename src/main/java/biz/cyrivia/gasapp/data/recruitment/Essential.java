/*
 * Read-only record of an id, a type id, a parent id, a title, a url, an image and a thumbnail,
 * with no setters, so values stay at their defaults unless filled reflectively.
 */
package biz.cyrivia.gasapp.data.recruitment;

public class Essential {

    /**
     * Possible values for typeId; nothing here checks that typeId holds one of them.
     */
    public static final int TYPE_REGULAR = 1;
    public static final int TYPE_FULL = 2;

    private int id;

    private int typeId;

    private int parentId;


    private String title;
    private String url;
    private String image;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the thumbnail field.
     */
    public String getThumb() {
        return thumbnail;
    }
}
