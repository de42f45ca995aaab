/*
 * Shows a sequence of popup tooltips one after another. The constructor builds one PopupWindow per
 * Tooltip up front: text, an "n/total" counter, arrow placement, and a button that either advances
 * to the next tooltip or closes the last one. show() then works through the windows in order,
 * closing the previous one and anchoring the next under its tooltip's view. The shared counter
 * currentPos ties the button clicks to the two parallel lists.
 */
package biz.cyrivia.gasapp.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.data.Tooltip;

import java.util.ArrayList;

public class TooltipHelper {
    Context context;

    PopupWindow popupWindow;
    View tooltipView;
    /**
     * Index of the next tooltip show() will display; the constructor uses it as a loop counter for
     * the labels and resets it to 0 at the end.
     */
    int currentPos = 0;



    ArrayList<Tooltip> tooltips;

    /**
     * Holds one window per tooltip in the same order as tooltips, and show() indexes both lists
     * with the same currentPos.
     */
    private final ArrayList<PopupWindow> popupWindows = new ArrayList<>();


    public TooltipHelper(Context context, ArrayList<Tooltip> tooltips) {
        this.tooltips = tooltips;
        this.currentPos = 0;

        for (Tooltip tooltip : tooltips) {
            View view = LayoutInflater.from(context).inflate(R.layout.tooltip_layout, null);


            // The last constructor argument makes the popup focusable; the width fills the screen
            // and the height fits the content.
            final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setOutsideTouchable(false);

            ((TextView) view.findViewById(R.id.tooltip_text)).setText(tooltip.getText());
            ((TextView) view.findViewById(R.id.tooltip_subtext)).setText((currentPos + 1) + "/" + tooltips.size());


            final View pointerDown = view.findViewById(R.id.tooltip_pointer_down);
            pointerDown.setVisibility(View.GONE);
            pointerDown.setBackgroundResource(R.drawable.triangle_down);

            if ("right".equals(tooltip.getDirection()))
                pointerDown.setBackgroundResource(R.drawable.triangle_down_right);

            final View pointer = view.findViewById(R.id.tooltip_pointer);
            pointer.setBackgroundResource(R.drawable.triangle_up);

            if ("right".equals(tooltip.getDirection()))
                pointer.setBackgroundResource(R.drawable.triangle_up_right);

            // The cast requires both arrows to sit in a LinearLayout; the left margin xPos slides
            // the arrow sideways to point at its target.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)pointer.getLayoutParams();
            lp.leftMargin = tooltip.getxPos();
            pointer.setLayoutParams(lp);

            LinearLayout.LayoutParams lpDown = (LinearLayout.LayoutParams)pointerDown.getLayoutParams();
            lpDown.leftMargin = tooltip.getxPos();
            pointerDown.setLayoutParams(lpDown);

            Button button = view.findViewById(R.id.tooltip_button);

            currentPos++;

            // With 3 tooltips the counters read 1/3, 2/3 and 3/3; the first two buttons say Next
            // and call show(), and the third says Finish and only closes its window.
            if (currentPos == tooltips.size()) {
                button.setOnClickListener(view1 -> window.dismiss());
                button.setText("Finish");
            } else {
                window.dismiss();
                view.findViewById(R.id.tooltip_button).setOnClickListener(view1 -> show());
                button.setText("Next");
            }

            // Bottom tooltips sit above their anchor, so the downward arrow shows and the upward
            // one is hidden.
            if ("bottom".equals(tooltip.getPosition())) {
                pointerDown.setVisibility(View.VISIBLE);
                pointer.setVisibility(View.GONE);
            }

            this.popupWindows.add(window);
        }
        this.currentPos = 0;
    }

    /**
     * Each call shows the next tooltip, so calls beyond the number of tooltips, or any call on an
     * empty list, throw IndexOutOfBoundsException.
     */
    public void show() {
        // Fixed height used for the first tooltip, when there is no previous window to measure.
        int height = 471;
        if (this.currentPos > 0) {
            PopupWindow currentWindow = popupWindows.get(this.currentPos - 1);
            View view = currentWindow.getContentView();
            // Measuring with UNSPECIFIED gives the previous window's natural content height
            // without a layout pass; that height lifts bottom-positioned tooltips.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
            currentWindow.dismiss();
        }

        PopupWindow window = popupWindows.get(this.currentPos);
        Tooltip tooltip = tooltips.get(this.currentPos);
        this.currentPos++;

        if ("bottom".equals(tooltip.getPosition())) {
            // showAsDropDown places the window below the anchor, so a negative offset raises it;
            // e.g. yPos 50 and height 300 give -250, drawing the window 250 px up from the
            // anchor's bottom edge.
            window.showAsDropDown(tooltip.getView(), 0, tooltip.getyPos() - height);
        } else {
            window.showAsDropDown(tooltip.getView(), 0, tooltip.getyPos());
        }
    }
}
