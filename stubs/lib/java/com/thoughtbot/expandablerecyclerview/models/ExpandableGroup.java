// Stand-in for thoughtbot expandablerecyclerview (not served by the registries here): only the members this app calls.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/** A titled group of items that the adapter shows as a header row and, when expanded, its items. */
public class ExpandableGroup<T> {
    /**
     * Not Parcelable, and T is unbounded, unlike the library's ExpandableGroup.
     */
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
