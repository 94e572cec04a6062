/*
 * Simulates the field in cell units on a clock of slices no longer than 20 ms. reset builds the
 * level's balls and startLine seeds a line. Each update slice grows the line from both ends, moves
 * and bounces the balls, and stops at the first event. A ball touching the growing line erases it
 * and reports a lost life. A line whose two ends reach walls or filled cells becomes filled, and a
 * flood fill from the balls then fills every empty region none of them can reach. The cells array,
 * which the view also reads for drawing, holds EMPTY, FILLED or LINE per cell in row-major order.
 */
package com.dramerel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The game model: a grid of cells, the balls bouncing in it and the line being drawn. Positions
 * are in cells; parts closed off without a ball are filled.
 */
public class BallView {
	/**
	 * Results of update; each call returns only one, because update stops at the first step that
	 * gives something other than NOTHING.
	 */
	static final int NOTHING = 0;
	static final int LIFE_LOST = 1;
	static final int AREA_FILLED = 2;

	static final byte EMPTY = 0;
	static final byte FILLED = 1;
	static final byte LINE = 2;

	/**
	 * The shorter screen side is split into this many square cells; e.g. 480 by 800 pixels gives
	 * cellSize 20, 24 columns and 40 rows.
	 */
	private static final int CELLS_ON_SHORT_SIDE = 24;
	/**
	 * Speeds are in cells per second and the radius is in cells; STEP is the longest simulated
	 * slice in milliseconds, so a ball at 6 cells/s moves at most 0.12 cells per slice.
	 */
	static final float BALL_SPEED = 6f;
	private static final float LINE_SPEED = 12f;
	private static final float RADIUS = 0.4f;
	private static final long STEP = 20;

	final int cols;
	final int rows;
	final float cellSize;
	final byte[] cells;
	final List<Ball> balls = new ArrayList<Ball>();
	private final Random random;
	private long time;
	private int filledCount;

	/**
	 * The growing line: lineAt is its row when horizontal, else its column; low and high are its
	 * outermost cells along it; each Done flag says that end touches a wall or filled cell; growth
	 * is the part of a cell gained since the last extension.
	 */
	private boolean lineGrowing;
	private boolean horizontal;
	private int lineAt;
	private int low;
	private int high;
	private boolean lowDone;
	private boolean highDone;
	private float growth;

	/**
	 * Position in cells and velocity in cells per second; the still ball has both velocity parts
	 * 0.
	 */
	static class Ball {
		float x, y, vx, vy;

		Ball(float x, float y, float vx, float vy) {
			this.x = x;
			this.y = y;
			this.vx = vx;
			this.vy = vy;
		}
	}

	public BallView(int width, int height, Random random) {
		// Truncation can leave a strip narrower than one cell unused on the long side; Math.max
		// keeps at least one column and one row.
		this.cellSize = Math.min(width, height) / (float) CELLS_ON_SHORT_SIDE;
		this.cols = Math.max(1, (int) (width / cellSize));
		this.rows = Math.max(1, (int) (height / cellSize));
		this.cells = new byte[cols * rows];
		this.random = random;
	}

	/**
	 * A new field for the level: as many balls as the level, a still rock from level 10, a fast
	 * ball from level 15.
	 */
	public void reset(long now, int level) {
		Arrays.fill(cells, EMPTY);
		filledCount = 0;
		lineGrowing = false;
		balls.clear();
		for (int i = 0; i < level; i++) {
			addBall(BALL_SPEED);
		}
		if (level >= 10) {
			addBall(0);
		}
		if (level >= 15) {
			addBall(2 * BALL_SPEED);
		}
		// Setting the clock here makes the first update measure from the reset.
		time = now;
	}

	private void addBall(float speed) {
		float x = 1 + random.nextFloat() * (cols - 2);
		float y = 1 + random.nextFloat() * (rows - 2);
		// Each part is speed/sqrt(2), so the total speed is exactly speed along a 45-degree
		// diagonal; the random signs pick one of the four diagonals.
		float v = speed / (float) Math.sqrt(2);
		balls.add(new Ball(x, y, random.nextBoolean() ? v : -v, random.nextBoolean() ? v : -v));
	}

	/** Play goes on from now: time spent paused does not move the balls. */
	void resume(long now) {
		time = now;
	}

	/** The filled share, 0 to 1. */
	public float getPercent() {
		// e.g. 96 filled cells out of 960 gives 0.1.
		return filledCount / (float) cells.length;
	}

	byte cell(int col, int row) {
		return cells[row * cols + col];
	}

	private boolean blocked(int col, int row) {
		// Positions off the grid count as blocked, so walls stop balls and line ends just as
		// filled cells do; LINE cells do not block here.
		return col < 0 || row < 0 || col >= cols || row >= rows || cell(col, row) == FILLED;
	}

	/**
	 * Starts a line through the cell at (x, y), in cells; false when a line is growing already or
	 * the cell is not empty.
	 */
	boolean startLine(float x, float y, boolean horizontal) {
		// The cast truncates toward zero, so a coordinate just below 0 still maps to cell 0.
		int col = (int) x;
		int row = (int) y;
		if (lineGrowing || col < 0 || row < 0 || col >= cols || row >= rows
				|| cell(col, row) != EMPTY) {
			return false;
		}
		this.horizontal = horizontal;
		lineAt = horizontal ? row : col;
		low = high = horizontal ? col : row;
		cells[row * cols + col] = LINE;
		// An end whose neighbour is already blocked is done from the start; a line started between
		// two blocked neighbours is finished on the next step without growing.
		lowDone = end(low - 1);
		highDone = end(high + 1);
		growth = 0;
		lineGrowing = true;
		return true;
	}

	/** Whether the line cell at this index along the line is an edge or filled. */
	private boolean end(int at) {
		return horizontal ? blocked(at, lineAt) : blocked(lineAt, at);
	}

	private void markLine(int at, byte value) {
		// Maps a position along the line to the array index: column for a horizontal line, row for
		// a vertical one.
		cells[horizontal ? lineAt * cols + at : at * cols + lineAt] = value;
	}

	/** Moves everything on to now; returns LIFE_LOST, AREA_FILLED or NOTHING. */
	int update(long now) {
		int events = NOTHING;
		// Elapsed time is cut into slices, e.g. 50 ms runs 20, 20 and 10; after an event the
		// remaining time is dropped, because time jumps to now.
		while (time < now && events == NOTHING) {
			long dt = Math.min(STEP, now - time);
			time += dt;
			events = step(dt / 1000f);
		}
		time = now;
		return events;
	}

	private int step(float seconds) {
		if (lineGrowing) {
			// At 12 cells/s a 20 ms slice adds 0.24, so each end gains one cell about every fourth
			// or fifth slice.
			growth += LINE_SPEED * seconds;
			while (growth >= 1 && !(lowDone && highDone)) {
				growth -= 1;
				if (!lowDone) {
					markLine(--low, LINE);
					lowDone = end(low - 1);
				}
				if (!highDone) {
					markLine(++high, LINE);
					highDone = end(high + 1);
				}
			}
		}
		// Balls move before the check, so a ball can hit a line cell laid in this same step.
		for (Ball ball : balls) {
			move(ball, seconds);
			if (lineGrowing && touchesLine(ball)) {
				// Every cell from low to high goes back to EMPTY, so the lost line leaves no trace
				// and nothing is filled.
				for (int at = low; at <= high; at++) {
					markLine(at, EMPTY);
				}
				lineGrowing = false;
				return LIFE_LOST;
			}
		}
		// The line becomes FILLED before the flood fill, so it walls off the regions on either
		// side.
		if (lineGrowing && lowDone && highDone) {
			for (int at = low; at <= high; at++) {
				markLine(at, FILLED);
			}
			lineGrowing = false;
			fillClosedParts();
			return AREA_FILLED;
		}
		return NOTHING;
	}

	private void move(Ball ball, float seconds) {
		float x = ball.x + ball.vx * seconds;
		// side is the ball's leading edge; the cells under its upper and lower edge are both
		// checked, and on contact the velocity flips and the ball keeps its old x for this slice.
		float side = x + Math.signum(ball.vx) * RADIUS;
		if (blocked((int) Math.floor(side), (int) (ball.y - RADIUS))
				|| blocked((int) Math.floor(side), (int) (ball.y + RADIUS))) {
			ball.vx = -ball.vx;
		} else {
			ball.x = x;
		}
		// The vertical pass uses the x just settled, so a corner is resolved one axis at a time.
		float y = ball.y + ball.vy * seconds;
		side = y + Math.signum(ball.vy) * RADIUS;
		if (blocked((int) (ball.x - RADIUS), (int) Math.floor(side))
				|| blocked((int) (ball.x + RADIUS), (int) Math.floor(side))) {
			ball.vy = -ball.vy;
		} else {
			ball.y = y;
		}
	}

	private boolean touchesLine(Ball ball) {
		// The loops visit offsets of minus and plus RADIUS on each axis, checking the four corners
		// of the ball's bounding square.
		for (float dx = -RADIUS; dx <= RADIUS; dx += 2 * RADIUS) {
			for (float dy = -RADIUS; dy <= RADIUS; dy += 2 * RADIUS) {
				int col = (int) (ball.x + dx);
				int row = (int) (ball.y + dy);
				if (col >= 0 && row >= 0 && col < cols && row < rows && cell(col, row) == LINE) {
					return true;
				}
			}
		}
		return false;
	}

	/** Fills every empty cell that no ball can reach, and counts the filled cells. */
	private void fillClosedParts() {
		// Breadth-first search over EMPTY cells, starting from each ball's cell; setting reached
		// before queueing means no cell is queued twice, so a queue of cells.length is enough.
		boolean[] reached = new boolean[cells.length];
		int[] queue = new int[cells.length];
		int tail = 0;
		for (Ball ball : balls) {
			int start = (int) ball.y * cols + (int) ball.x;
			// A ball whose own cell is not EMPTY seeds nothing.
			if (cells[start] == EMPTY && !reached[start]) {
				reached[start] = true;
				queue[tail++] = start;
			}
		}
		for (int head = 0; head < tail; head++) {
			int at = queue[head];
			int col = at % cols;
			int row = at / cols;
			// -1 marks a neighbour off the grid, so the search never wraps from the end of one row
			// to the start of the next.
			int[] next = { col > 0 ? at - 1 : -1, col < cols - 1 ? at + 1 : -1,
					row > 0 ? at - cols : -1, row < rows - 1 ? at + cols : -1 };
			for (int n : next) {
				if (n >= 0 && cells[n] == EMPTY && !reached[n]) {
					reached[n] = true;
					queue[tail++] = n;
				}
			}
		}
		// The count is rebuilt over the whole grid, so it includes earlier fills and the line just
		// laid.
		filledCount = 0;
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == EMPTY && !reached[i]) {
				cells[i] = FILLED;
			}
			if (cells[i] == FILLED) {
				filledCount++;
			}
		}
	}
}
