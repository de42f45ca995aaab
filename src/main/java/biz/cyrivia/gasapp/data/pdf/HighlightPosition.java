/*
 * Mutable holder for a region given by start and end x and y values, a height and a page number.
 * The constructor sets all six, and each one has a getter and a setter. Nothing checks that a
 * start precedes its end or that the page is in range.
 */
package biz.cyrivia.gasapp.data.pdf;

public class HighlightPosition {

    private float xInit;
    private float xEnd;
    private float yInit;
    private float yEnd;
    private float height;
    private int page;


    /**
     * Arguments run x-start, x-end, y-start, y-end rather than as x/y pairs, so passing (x1, y1,
     * x2, y2, ...) would silently mix the axes. Height is stored as given and is not derived from
     * yEnd minus yInit.
     */
    public HighlightPosition(float xInit, float xEnd, float yInit, float yEnd, float height, int page) {
        this.xInit = xInit;
        this.xEnd = xEnd;
        this.yInit = yInit;
        this.yEnd = yEnd;
        this.height = height;
        this.page = page;
    }

    public float getxInit() {
        return xInit;
    }

    public void setxInit(float xInit) {
        this.xInit = xInit;
    }

    public float getxEnd() {
        return xEnd;
    }

    public void setxEnd(float xEnd) {
        this.xEnd = xEnd;
    }

    public float getyInit() {
        return yInit;
    }

    public void setyInit(float yInit) {
        this.yInit = yInit;
    }

    public float getyEnd() {
        return yEnd;
    }

    public void setyEnd(float yEnd) {
        this.yEnd = yEnd;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
