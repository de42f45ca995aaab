// Stand-in for thoughtbot expandablerecyclerview (not served by the registries here): only the members this app calls.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The header row of a group. The adapter toggles the group when the row is clicked. */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(View itemView) {
        // Sets no click listener, unlike the library's GroupViewHolder; the adapter does that
        // here.
        super(itemView);
    }

    /** Called when the group is shown expanded. */
    public void expand() {
    }

    /** Called when the group is shown collapsed. */
    public void collapse() {
    }
}
