package com.evnevel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a swipe into one of four calls. A swipe mostly sideways calls
 * onSwipeRight or onSwipeLeft by its direction; one mostly up or down calls onSwipeTop or
 * onSwipeBottom. Movements shorter than SWIPE_THRESHOLD pixels call nothing. Screens override the
 * four methods they need.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
	private static final int SWIPE_THRESHOLD = 100;

	private float downX, downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float diffX = event.getX() - downX;
				float diffY = event.getY() - downY;
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_THRESHOLD) {
						if (diffX > 0)
							onSwipeRight();
						else
							onSwipeLeft();
					}
				} else if (Math.abs(diffY) > SWIPE_THRESHOLD) {
					if (diffY > 0)
						onSwipeBottom();
					else
						onSwipeTop();
				}
				break;
		}
		// The whole gesture is kept so that the up event that ends it arrives here.
		return true;
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}
}
