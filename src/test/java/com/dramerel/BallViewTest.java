/*
 * Unit tests of BallView's model that pin its rules with numbers. They cover 10-pixel cells, the
 * number of balls per level, a line that grows both ways from the touched cell, the filling of
 * parts without balls, the line lost to a ball, and ball movement that is timed only while the
 * game runs.
 */
package com.dramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;

public class BallViewTest {

	/** A 24 x 24 field with still balls at the given cells. */
	private static BallView field(float... xy) {
		// 240 pixels give 24 cells each way. Level 0 gets no balls of its own, so only the still
		// balls added here count.
		BallView model = new BallView(240, 240, new Random(1));
		model.reset(0, 0);
		for (int i = 0; i < xy.length; i += 2) {
			model.balls.add(new BallView.Ball(xy[i], xy[i + 1], 0, 0));
		}
		return model;
	}

	@Test
	public void levelDecidesBallsRockAndFastBall() {
		BallView model = new BallView(240, 360, new Random(1));
		assertEquals(24, model.cols);
		assertEquals(36, model.rows);
		model.reset(0, 9);
		assertEquals(9, model.balls.size());
		model.reset(0, 10);
		// From level 10 a still rock joins the level's balls, and from level 15 a faster ball
		// joins as well, giving 11 and 17.
		assertEquals(11, model.balls.size());
		assertEquals(0f, model.balls.get(10).vx, 0f);
		model.reset(0, 15);
		assertEquals(17, model.balls.size());
		assertTrue(Math.abs(model.balls.get(16).vx) > Math.abs(model.balls.get(0).vx));
	}

	@Test
	public void lineGrowsBothWaysUntilEdgesThenFillsBalllessSide() {
		BallView model = field(2.5f, 2.5f);
		assertTrue(model.startLine(6.5f, 12.5f, false));
		assertFalse(model.startLine(10.5f, 12.5f, false));
		assertEquals(BallView.NOTHING, model.update(500));
		assertEquals(BallView.LINE, model.cell(6, 12));
		assertEquals(BallView.EMPTY, model.cell(6, 0));
		assertEquals(BallView.AREA_FILLED, model.update(2000));
		assertEquals(BallView.FILLED, model.cell(6, 0));
		assertEquals(BallView.FILLED, model.cell(6, 23));
		assertEquals(BallView.EMPTY, model.cell(5, 10));
		assertEquals(BallView.FILLED, model.cell(20, 10));
		// The line fills column 6 and the side without a ball fills columns 7 to 23, so 18 of 24
		// columns are filled.
		assertEquals(18 / 24f, model.getPercent(), 1e-6);
	}

	@Test
	public void lineStopsAtFilledCellsAndPartsWithBallsStayOpen() {
		BallView model = field(2.5f, 2.5f, 20.5f, 2.5f);
		model.startLine(12.5f, 3.5f, false);
		assertEquals(BallView.AREA_FILLED, model.update(3000));
		// Both sides of column 12 hold a ball, so only the line's 24 of 576 cells fill.
		assertEquals(1 / 24f, model.getPercent(), 1e-6);
		model.startLine(15.5f, 12.5f, true);
		assertEquals(BallView.AREA_FILLED, model.update(6000));
		// The horizontal line runs from column 13 to the edge and stops at the filled column 12.
		// Below it, right of column 12, is the only part without a ball.
		assertEquals(BallView.EMPTY, model.cell(20, 5));
		assertEquals(BallView.FILLED, model.cell(20, 20));
		assertEquals(BallView.EMPTY, model.cell(2, 20));
		assertFalse(model.startLine(20.5f, 20.5f, true));
	}

	@Test
	public void ballTouchingGrowingLineRemovesIt() {
		BallView model = field(8.5f, 15.5f);
		model.startLine(8.5f, 3.5f, false);
		// Growing down from row 3, the line reaches the ball in row 15, and all of its cells
		// clear.
		assertEquals(BallView.LIFE_LOST, model.update(3000));
		for (int row = 0; row < 24; row++) {
			assertEquals(BallView.EMPTY, model.cell(8, row));
		}
		assertEquals(0f, model.getPercent(), 0f);
		assertTrue(model.startLine(8.5f, 3.5f, true));
	}

	@Test
	public void ballsBounceOffEdgesAndFilledCellsAndPausedTimeIsSkipped() {
		BallView model = field();
		model.balls.add(new BallView.Ball(1.5f, 5.5f, -6f, 0));
		model.update(1000);
		assertTrue(model.balls.get(0).vx > 0);
		assertTrue(model.balls.get(0).x >= 0.4f);
		model.resume(100000);
		float x = model.balls.get(0).x;
		model.update(100100);
		// Only the 100 ms after resume count. At 6 cells a second the ball moves 0.6 cells; the
		// time since the update at 1000 is skipped.
		assertEquals(x + 0.6f, model.balls.get(0).x, 1e-3);
	}
}
