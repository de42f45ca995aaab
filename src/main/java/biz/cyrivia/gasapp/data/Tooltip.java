/*
 * A holder whose fields are all final and set once by the constructor, then only read through
 * getters.
 */
package biz.cyrivia.gasapp.data;

import android.view.View;

/**
 * One step of a TooltipHelper tour: the view it points at, the pointer's x offset and the popup's
 * y offset in pixels, its text, direction ("left" or "right") and position ("top" or "bottom").
 */
public class Tooltip {

    private final View view;
    private final int xPos;
    private final int yPos;
    private final String text;
    /**
     * direction and position are stored exactly as passed; nothing here checks them against the
     * allowed values.
     */
    private final String direction;
    private final String position;

    public Tooltip(View view, int xPos, int yPos, String text, String direction, String position) {
        this.view = view;
        this.xPos = xPos;
        this.yPos = yPos;
        this.text = text;
        this.direction = direction;
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public int getxPos() {
        return xPos;
    }

    public int getyPos() {
        return yPos;
    }

    public String getText() {
        return text;
    }

    public String getDirection() {
        return direction;
    }

    public String getPosition() {
        return position;
    }
}
