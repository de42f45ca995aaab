/*
 * A caller should read name for a category and title for a search result; the other field may be
 * null.
 */
package biz.cyrivia.gasapp.data.help;

/**
 * A help category (id and name). Search results come back in the same shape, one question each,
 * with the question's id and title.
 */
public class HelpCategory {
    private int id;
    private String name;
    private String title;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
