package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Panel that slides a web view out from the top (slideDirection 1) or the bottom (2). A button
 * sits on the panel's edge, and releasing a drag on it snaps the panel open or closed.
 */
public class SlideBoard extends RelativeLayout {
	private int snapThreshold;
	private int buttonWidth;
	private int buttonHeight;
	private int panelHeight;

	// 1: slide from top, 2: slide from bottom
	private int slideDirection;
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener;
	private Drawable backgroundDrawable;
	private String buttonText;
	private boolean open;
	private WebView webView;
	private boolean dragging;
	private Button toggleButton;
	private Context context;

	/**
	 * Opening pushes the button away from its edge by panelHeight, and the panel follows because
	 * it is aligned to the button. Any other direction changes no margin but still marks the board
	 * open.
	 */
	private void expand(int direction) {
		LayoutParams params = (LayoutParams) toggleButton.getLayoutParams();
		switch (direction) {
			case 1: {
				params.topMargin = panelHeight;
				break;
			}
			case 2: {
				params.bottomMargin = panelHeight;
				break;
			}
		}
		this.open = true;
		this.requestLayout();
	}

	/**
	 * Reverses expand by putting the button's margin for that direction back to 0.
	 */
	private void collapse(int direction) {
		LayoutParams params = (LayoutParams) toggleButton.getLayoutParams();
		switch (direction) {
			case 1: {
				params.topMargin = 0;
				break;
			}
			case 2: {
				params.bottomMargin = 0;
				break;
			}
		}
		this.open = false;
		this.requestLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Children are clipped to the board, so a panel placed past the edge is not drawn.
		this.setClipChildren(true);
		// The button and the panel are made on the first attach; a later one keeps them
		if (toggleButton != null)
			return;

		// Create the button on top, to capture the touch events
		toggleButton = new Button(context);
		toggleButton.setText(this.buttonText);
		toggleButton.setTextColor(Color.WHITE);
		toggleButton.setId(257);
		toggleButton.setBackgroundDrawable(backgroundDrawable);

		LayoutParams params = new LayoutParams(buttonWidth, buttonHeight);

		// Create the web view
		webView = new WebView(context);
		webView.setId(258);
		webView.loadUrl("http://www.baidu.com");

		// Layout of the panel
		LayoutParams panelParams = new LayoutParams(LayoutParams.FILL_PARENT, panelHeight);

		// Set the alignment
		switch (this.slideDirection) {
			case 1: {
				// The panel's bottom is aligned to the button's bottom and raised by buttonHeight,
				// so it ends at the button's top. While the margin is 0 it lies above the board.
				panelParams.bottomMargin = buttonHeight;
				panelParams.addRule(RelativeLayout.ALIGN_BOTTOM, toggleButton.getId());
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			}
			case 2: {
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Mirror of direction 1: the panel starts at the button's bottom edge and lies
				// below the board while closed.
				panelParams.topMargin = buttonHeight;
				panelParams.addRule(RelativeLayout.ALIGN_TOP, toggleButton.getId());
				break;
			}
		}

		// Add the panel first, so the button shows on top
		this.addView(webView, panelParams);
		this.addView(toggleButton, params);

		// The gesture detector for the button
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean stopTouch = false;
		// If the user has touched the button, then start the dragging
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Only the button's vertical band is tested, so a touch at any x inside it starts
				// a drag. Returning true sends the rest of the gesture here.
				if (event.getY() >= toggleButton.getTop() && event.getY() <= toggleButton.getBottom()) {
					dragging = true;
					stopTouch = true;
				} else
					dragging = false;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (dragging) {
					dragging = false;
					stopTouch = true;
				}
				break;
			}
			default: {
				stopTouch = super.onInterceptTouchEvent(event);
			}
		}
		return stopTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragging) {
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// Get the margin and see what we need to do
					LayoutParams params = (LayoutParams) toggleButton.getLayoutParams();
					switch (this.slideDirection) {
						case 1: {
							// A margin strictly above snapThreshold opens the panel. With a
							// threshold of 100, a margin of exactly 100 collapses it.
							if (params.topMargin > snapThreshold) // Expand
								expand(this.slideDirection);
							else
								// Collapse
								collapse(this.slideDirection);
							break;
						}
						case 2: {
							if (params.bottomMargin > snapThreshold) // Expand
								expand(this.slideDirection);
							else
								// Collapse
								collapse(this.slideDirection);
							break;
						}
					}
					break;
				}
			}
			// While dragging, every event is consumed, including ones the detector ignores.
			return true;
		} else
			return false;
	}

	protected SlideBoard() {
		super(null);
	}
}
