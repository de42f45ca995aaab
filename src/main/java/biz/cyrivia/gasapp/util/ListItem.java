package biz.cyrivia.gasapp.util;

/**
 * Abstract class so we can bind multiple row types to one adapter
 */
public abstract class ListItem {

    /**
     * The adapter uses this value to pick the row layout for the item.
     */
    public abstract int getItemType();

}
