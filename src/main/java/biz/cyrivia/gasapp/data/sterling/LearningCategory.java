/*
 * Read-only id and name pair with no setters or constructor.
 */
package biz.cyrivia.gasapp.data.sterling;

public class LearningCategory {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
