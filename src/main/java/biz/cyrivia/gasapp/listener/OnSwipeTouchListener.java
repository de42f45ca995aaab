package biz.cyrivia.gasapp.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This returns the detector's verdict. A false on ACTION_DOWN means the rest of the
		// gesture only arrives if something else consumes the down event, so the down event is
		// consumed here on a view that does not take it itself (one that is not clickable).
		return gestureDetector.onTouchEvent(event)
				|| (event.getActionMasked() == MotionEvent.ACTION_DOWN && !v.isClickable() && !v.isLongClickable());
	}

	/**
	 * These are empty hooks for subclasses to override; the default does nothing.
	 */
	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	public void onDownTouch() {
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		private static final int SWIPE_DISTANCE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent e) {
			onDownTouch();
			// Returning false leaves the down event unconsumed after notifying onDownTouch.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// The dominant axis decides. When the two distances are equal, the vertical branch
				// is checked.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					// Example: diffX 150, diffY 40 and velocityX 300 give a right swipe. diffX -80
					// fires nothing, since 80 is not over 100.
					if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
						result = true;
					}

				} else if (Math.abs(diffY) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						onSwipeBottom();
					} else {
						onSwipeTop();
					}
					result = true;
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return result;
		}

	}
}
