// Stand-in for SegmentedControl (not served by the registries here): only the members this app calls.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

import android.widget.TextView;

/** One segment of a SegmentedControl: its view and its index. */
public class SegmentViewHolder {
    private final TextView view;
    private final int sectionPosition;

    public SegmentViewHolder(TextView view, int sectionPosition) {
        this.view = view;
        this.sectionPosition = sectionPosition;
    }

    public TextView getView() {
        return view;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }
}
