// Stand-in for thoughtbot expandablerecyclerview (not served by the registries here): only the members this app calls.
package com.thoughtbot.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows each group as a header row followed, while the group is expanded, by one row per item.
 * Every group starts collapsed; clicking a header expands or collapses it. A flat position is
 * the row's index in that list of headers and visible items.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    /**
     * Expanded state lives only in this array, unlike the library, which can save and restore it
     * through onSaveInstanceState and onRestoreInstanceState.
     */
    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** Returns {groupIndex, childIndex}; childIndex is -1 for a group's header row. */
    private int[] unflatten(int flatPosition) {
        int remaining = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            if (remaining == 0) {
                return new int[]{i, -1};
            }
            remaining--;
            if (expanded[i]) {
                int count = groups.get(i).getItemCount();
                if (remaining < count) {
                    return new int[]{i, remaining};
                }
                remaining -= count;
            }
        }
        throw new IndexOutOfBoundsException("No row at flat position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int i = 0; i < groups.size(); i++) {
            if (expanded[i]) {
                count += groups.get(i).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_GROUP) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GVH holder = onCreateGroupViewHolder(parent, viewType);
        // The adapter sets the header's click handler here, and no group click or expand/collapse
        // listener can be registered; in the library the GroupViewHolder handles its own click and
        // reports it to the adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggleGroup(holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] indices = unflatten(position);
        ExpandableGroup group = groups.get(indices[0]);
        if (indices[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (expanded[indices[0]]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, indices[1]);
        }
    }

    private void toggleGroup(GVH holder, int flatPosition) {
        int groupIndex = unflatten(flatPosition)[0];
        int count = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !expanded[groupIndex];
        if (expanded[groupIndex]) {
            holder.expand();
            if (count > 0) {
                notifyItemRangeInserted(flatPosition + 1, count);
            }
        } else {
            holder.collapse();
            if (count > 0) {
                notifyItemRangeRemoved(flatPosition + 1, count);
            }
        }
    }
}
