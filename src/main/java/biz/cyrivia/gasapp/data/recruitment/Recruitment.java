/*
 * Read-only record of an id, a type id, a parent id, a title, a url, an image, a thumbnail and a
 * county. It has no setters, so each value stays at its default unless filled reflectively.
 */
package biz.cyrivia.gasapp.data.recruitment;

public class Recruitment {

    private int id;

    private int typeId;

    private int parentId;


    private String title;
    private String url;
    private String image;
    private String thumbnail;
    private String county;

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

    public String getCounty() {
        return county;
    }
}
