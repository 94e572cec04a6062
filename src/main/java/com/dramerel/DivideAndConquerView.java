/*
 * Builds the model once the view has a size, drives it with a runnable posted every 30 ms while
 * the state is Bouncing, and passes each lost life or filled area to the FieldListener. A touch
 * either resumes a PausedByUser field or, while Bouncing, becomes a line once the finger has moved
 * one cell from where it went down. Drawing gathers filled cells into one path that clips the
 * level picture, paints line cells yellow and colours balls by speed.
 */
package com.dramerel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The playing field: shows the model, moves it while Bouncing and turns a touch-and-drag into a
 * horizontal or vertical line.
 */
public class DivideAndConquerView extends View {
	private static final long FRAME = 30;

	private FieldListener listener;
	private BallView ballView;
	private BallState state = BallState.Paused;
	private Drawable picture;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path filled = new Path();
	private float downX;
	private float downY;
	private boolean tracking;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// update uses the same elapsed-realtime clock that resume sets, so paused time is
			// skipped.
			int events = ballView.update(SystemClock.elapsedRealtime());
			invalidate();
			if (events == BallView.LIFE_LOST) {
				listener.onLifeLost();
			} else if (events == BallView.AREA_FILLED) {
				listener.onAreaFilled(ballView);
			}
			// Removing before reposting keeps at most one frame queued, even if the listener
			// changed the state and posted a frame itself.
			removeCallbacks(frame);
			if (state == BallState.Bouncing) {
				postDelayed(frame, FRAME);
			}
		}
	};

	public DivideAndConquerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(FieldListener listener) {
		this.listener = listener;
	}

	public BallView getBallView() {
		return ballView;
	}

	public BallState getState() {
		return state;
	}

	public void setState(BallState state) {
		this.state = state;
		// Every state change cancels the pending frame first; only Bouncing with a model starts
		// frames again, after resume moves the clock past the pause.
		removeCallbacks(frame);
		if (state == BallState.Bouncing && ballView != null) {
			ballView.resume(SystemClock.elapsedRealtime());
			postDelayed(frame, FRAME);
		}
		invalidate();
	}

	/** The level picture that filled parts show. */
	public void setBackgroundRes(int resId) {
		picture = getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The model is built once, from the first non-zero size, and later size changes keep it;
		// the listener must already be set, since onFieldReady is called on it.
		if (ballView == null && w > 0 && h > 0) {
			ballView = new BallView(w, h, new Random());
			listener.onFieldReady(ballView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (ballView == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch on a field the user paused only resumes it and never starts a line.
			if (state == BallState.PausedByUser) {
				setState(BallState.Bouncing);
			} else {
				downX = event.getX();
				downY = event.getY();
				tracking = state == BallState.Bouncing;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// The drag must reach one cell on either axis, and the larger axis picks the
			// direction, with ties going horizontal; e.g. dx 25 and dy 10 with 20-pixel cells
			// starts a horizontal line through the cell touched first. Clearing tracking allows
			// one try per gesture, even if startLine refuses.
			if (tracking && Math.max(Math.abs(dx), Math.abs(dy)) >= ballView.cellSize) {
				tracking = false;
				ballView.startLine(downX / ballView.cellSize, downY / ballView.cellSize,
						Math.abs(dx) >= Math.abs(dy));
			}
			return true;
		default:
			// Up, cancel and any other action end the gesture.
			tracking = false;
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(16, 24, 48));
		if (ballView == null) {
			return;
		}
		float size = ballView.cellSize;
		filled.rewind();
		paint.setColor(Color.YELLOW);
		for (int row = 0; row < ballView.rows; row++) {
			for (int col = 0; col < ballView.cols; col++) {
				byte cell = ballView.cell(col, row);
				if (cell == BallView.FILLED) {
					filled.addRect(col * size, row * size, (col + 1) * size, (row + 1) * size,
							Path.Direction.CW);
				} else if (cell == BallView.LINE) {
					canvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size,
							paint);
				}
			}
		}
		// Filled parts show the matching region of the picture stretched over the whole view; with
		// no picture they are drawn gray.
		if (picture != null) {
			canvas.save();
			canvas.clipPath(filled);
			picture.setBounds(0, 0, getWidth(), getHeight());
			picture.draw(canvas);
			canvas.restore();
		} else {
			paint.setColor(Color.GRAY);
			canvas.drawPath(filled, paint);
		}
		for (BallView.Ball ball : ballView.balls) {
			// the rock stands still; the fast ball's squared speed is four times a normal ball's
			float speed = ball.vx * ball.vx + ball.vy * ball.vy;
			paint.setColor(speed == 0 ? Color.GRAY
					: speed > 2 * BallView.BALL_SPEED * BallView.BALL_SPEED ? Color.RED : Color.WHITE);
			canvas.drawCircle(ball.x * size, ball.y * size, size * 0.4f, paint);
		}
	}
}
