/*
 * A read-only pair of question id and title, with getters only and no setters.
 */
package biz.cyrivia.gasapp.data.help;

/**
 * A question listed under a help category: its id and title.
 */
public class HelpCategoryQuestion {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
