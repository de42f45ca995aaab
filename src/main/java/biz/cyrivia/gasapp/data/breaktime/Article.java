/*
 * With no setters and no constructor arguments, the fields keep their creation values, which
 * default to 0 and null.
 */
package biz.cyrivia.gasapp.data.breaktime;

/**
 * A help article linked from an AI notification: the id of its help question and its title.
 */
public class Article {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
