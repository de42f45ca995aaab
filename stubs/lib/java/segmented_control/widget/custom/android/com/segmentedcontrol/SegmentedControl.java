// Stand-in for SegmentedControl (not served by the registries here): only the members this app calls.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

/**
 * A row of segments, one selected at a time. The segments' texts come from the layout's
 * android:entries array. Selecting a segment, by a tap or by setSelectedSegment, tells each
 * listener about the segment now selected.
 */
public class SegmentedControl extends LinearLayout {
    /**
     * Colours are fixed here, while the library takes them from layout attributes.
     */
    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private final List<SegmentViewHolder> segments = new ArrayList<>();
    private final List<OnSegmentSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            for (CharSequence entry : entries) {
                addSegment(entry);
            }
        }
    }

    private void addSegment(CharSequence text) {
        final int position = segments.size();
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedSegment(position);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        segments.add(new SegmentViewHolder(view, position));
        showSelection(position, false);
    }

    private void showSelection(int position, boolean isSelected) {
        TextView view = segments.get(position).getView();
        view.setSelected(isSelected);
        view.setBackgroundColor(isSelected ? SELECTED_COLOR : Color.TRANSPARENT);
        view.setTextColor(isSelected ? Color.WHITE : SELECTED_COLOR);
    }

    public void addOnSegmentSelectListener(OnSegmentSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelectedSegment(int position) {
        if (position < 0 || position >= segments.size()) {
            return;
        }
        boolean reselected = position == selected;
        if (selected >= 0 && !reselected) {
            showSelection(selected, false);
        }
        selected = position;
        showSelection(position, true);
        for (OnSegmentSelectedListener listener : listeners) {
            listener.onSegmentSelected(segments.get(position), true, reselected);
        }
    }
}
