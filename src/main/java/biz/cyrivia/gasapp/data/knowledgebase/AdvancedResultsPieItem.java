/*
 * A read-only slice. colour lacks the '#', so a caller must prefix it before passing it to
 * Android's Color.parseColor.
 */
package biz.cyrivia.gasapp.data.knowledgebase;

/**
 * One slice of the fault finder results pie: its label, its count and its colour as hex digits
 * without the leading '#'.
 */
public class AdvancedResultsPieItem {
    private String label;
    private int value;
    private String colour;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public String getColour() {
        return colour;
    }
}
