/*
 * Robolectric tests of the game activity, driven the way a player would drive it. The lives
 * preference is set before the activity is built, dialogs are answered by clicking their buttons,
 * lines are drawn with touch drags, and game time passes by advancing the main looper's clock.
 * Each test checks the labels, dialogs, toasts, services and ball state that follow. A few tests
 * call activity methods directly to reach a state without playing to it, such as onAreaFilled with
 * a prepared BallView or showDialog with id 21.
 */
package com.dramerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramerel.common.Backgrounds;
import com.dramerel.common.WarnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DivideAndConquerActivityTest {

	private DivideAndConquerActivity start(String lives) {
		// commit writes synchronously, so the value is in place when the activity reads the lives
		// setting.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("key_lives", lives).commit();
		return Robolectric.buildActivity(DivideAndConquerActivity.class).setup().get();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		// Idling runs whatever the click posted to the main thread before the test checks the
		// result.
		ShadowLooper.idleMainLooper();
	}

	private static String text(DivideAndConquerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Leaves one still ball in the field at (x, y), in cells. */
	private static BallView oneBallAt(DivideAndConquerActivity activity, float x, float y) {
		BallView model = activity.ballsView.getBallView();
		// The level's own balls are removed, so only this still ball decides which parts fill and
		// where the line is hit.
		model.balls.clear();
		model.balls.add(new BallView.Ball(x, y, 0, 0));
		return model;
	}

	/** Drags a finger two cells from the middle of the cell (col, row). */
	private static void drag(DivideAndConquerActivity activity, int col, int row,
			boolean horizontal) {
		float size = activity.ballsView.getBallView().cellSize;
		float x = (col + 0.5f) * size;
		float y = (row + 0.5f) * size;
		long now = SystemClock.uptimeMillis();
		View view = activity.ballsView;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move of two cells sets the line's direction: along x for a horizontal line, along y
		// otherwise. The up event returns to the start point.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
				horizontal ? x + 2 * size : x, horizontal ? y : y + 2 * size, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void idle(long millis) {
		// Advances the looper's clock by millis and runs every message due by then, which lets the
		// game's delayed work run.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	@Test
	public void startShowsFieldServicesAndWelcomeDemo() {
		DivideAndConquerActivity activity = start("5");
		// The welcome dialog shows while the balls already bounce.
		assertEquals("0% filled", text(activity, R.id.percentContained));
		assertEquals("Level 1", text(activity, R.id.levelInfo));
		assertEquals(WarnService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(dialog() instanceof PauseDialog);
		assertTrue(dialog().isShowing());
		assertEquals(11, activity.ballsView.getBallView().balls.size());
		assertEquals(BallState.Bouncing, activity.ballsView.getState());
	}

	@Test
	public void drawnLineFillsPartsWithoutBallsAndAdvancesLevel() {
		DivideAndConquerActivity activity = start("5");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("5 lives left", text(activity, R.id.livesLeft));
		BallView model = oneBallAt(activity, 1.5f, 1.5f);
		// The vertical line in column 3 leaves no ball on its right, so well over 80 percent
		// fills.
		drag(activity, 3, 5, false);
		assertEquals(BallView.LINE, model.cell(3, 5));
		idle(5000);
		assertEquals("Level 2", text(activity, R.id.levelInfo));
		assertEquals("0% filled", text(activity, R.id.percentContained));
		assertEquals(View.VISIBLE, activity.picLayout.getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Tap the picture for the next level."));
		// The same model is reused for level 2, which has two balls.
		assertEquals(2, model.balls.size());

		activity.picLayout.performClick();
		assertEquals(View.GONE, activity.picLayout.getVisibility());
		// Tapping the picture hides it and sets the second background for the new level.
		assertEquals(Backgrounds.backgrounds[1],
				shadowOf(activity.picLayout.getBackground()).getCreatedFromResId());
	}

	@Test
	public void partFilledBelowThresholdOnlyShowsPercent() {
		DivideAndConquerActivity activity = start("5");
		click(DialogInterface.BUTTON_POSITIVE);
		BallView model = oneBallAt(activity, 20.5f, 1.5f);
		// The ball is at column 20, so only the part left of column 5 and the line fill, which
		// stays at or below 80 percent.
		drag(activity, 5, 3, false);
		idle(5000);
		// The label shows the fraction times 100, cut to a whole number.
		int percent = (int) (model.getPercent() * 100);
		assertTrue(percent > 0 && percent <= 80);
		assertEquals(percent + "% filled", text(activity, R.id.percentContained));
		assertEquals("Level 1", text(activity, R.id.levelInfo));
	}

	/** A 25 x 24 field filled right of the given column, its ball on the left. */
	private static BallView filledFrom(int col) {
		// 250 pixels give 25 columns. A line in column 5 fills columns 5 to 24, which is 20 of 25
		// or exactly 80 percent and not enough. Column 4 gives 21 of 25, or 84 percent.
		BallView model = new BallView(250, 240, new Random(1));
		model.reset(0, 0);
		model.balls.add(new BallView.Ball(1.5f, 1.5f, 0, 0));
		model.startLine(col + 0.5f, 1.5f, false);
		model.update(5000);
		return model;
	}

	@Test
	public void levelUpNeedsMoreThanEightyPercentAndBringsBonusAndNews() {
		DivideAndConquerActivity activity = start("5");
		click(DialogInterface.BUTTON_POSITIVE);
		// onAreaFilled takes a separate model, so the percent comes from it and not from the
		// activity's own field.
		activity.onAreaFilled(filledFrom(5));
		assertEquals("80% filled", text(activity, R.id.percentContained));
		assertEquals("Level 1", text(activity, R.id.levelInfo));
		for (int i = 0; i < 3; i++) {
			activity.onAreaFilled(filledFrom(4));
		}
		// Three fills from level 1 reach level 4, which brings a bonus life and takes the lives
		// from 5 to 6.
		assertEquals("Level 4", text(activity, R.id.levelInfo));
		assertEquals("6 lives left", text(activity, R.id.livesLeft));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bonus life!"));
		activity.level = 9;
		// Setting level to 9 makes this fill reach level 10, whose news is the rock. Setting 14
		// reaches 15 and the fast ball, matching the levels in BallViewTest.
		activity.onAreaFilled(filledFrom(4));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A rock"));
		activity.level = 14;
		activity.onAreaFilled(filledFrom(4));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A fast ball"));
	}

	@Test
	public void ballHittingGrowingLineCostsLifeAndBlinksLives() {
		DivideAndConquerActivity activity = start("5");
		click(DialogInterface.BUTTON_POSITIVE);
		BallView model = oneBallAt(activity, 5.5f, 10.5f);
		drag(activity, 5, 3, false);
		// The line grows down from row 3 and meets the ball in row 10 within a second.
		idle(1000);
		assertEquals("4 lives left", text(activity, R.id.livesLeft));
		assertEquals(BallView.EMPTY, model.cell(5, 3));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Losing a life vibrates for 50 ms when vibration is on.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertEquals(View.VISIBLE, activity.livesText.getVisibility());
		idle(400);
		// The lives label blinks: it is hidden 400 ms after the loss and shown again 300 ms later.
		assertEquals(View.INVISIBLE, activity.livesText.getVisibility());
		idle(300);
		assertEquals(View.VISIBLE, activity.livesText.getVisibility());
	}

	@Test
	public void secondToLastLifeWarnsAndLastLifeEndsGame() {
		DivideAndConquerActivity activity = start("2");
		click(DialogInterface.BUTTON_POSITIVE);
		oneBallAt(activity, 5.5f, 10.5f);
		drag(activity, 5, 3, false);
		idle(1500);
		assertEquals("1 life left", text(activity, R.id.livesLeft));
		// With one life left, the label uses the singular and a warning toast appears.
		assertEquals("Careful: this is your last life!", ShadowToast.getTextOfLatestToast());

		// The still ball stays in column 5, so the same drag loses the last life.
		drag(activity, 5, 3, false);
		idle(1000);
		assertTrue(dialog() instanceof GameOverDialog);
		assertTrue(dialog().isShowing());
		// Game over pauses the balls behind the dialog.
		assertEquals(BallState.Paused, activity.ballsView.getState());
	}

	@Test
	public void gameOverRetriesLevelWithFullLivesAndNewGameRestarts() {
		DivideAndConquerActivity activity = start("3");
		click(DialogInterface.BUTTON_POSITIVE);
		activity.level = 3;
		// showDialog(21) opens the game-over dialog directly. Its negative button replays the
		// current level with the lives from the setting, and its positive button starts again from
		// level 1.
		activity.showDialog(21);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Level 3", text(activity, R.id.levelInfo));
		assertEquals("3 lives left", text(activity, R.id.livesLeft));
		// Level 3 has three balls.
		assertEquals(3, activity.ballsView.getBallView().balls.size());
		assertEquals(BallState.Bouncing, activity.ballsView.getState());

		activity.showDialog(21);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Level 1", text(activity, R.id.levelInfo));
	}

	@Test
	public void cancellingDialogClosesActivity() {
		DivideAndConquerActivity activity = start("5");
		// Cancelling the welcome dialog finishes the activity.
		dialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuPausesAndRestoresStateAndOpensSettings() {
		DivideAndConquerActivity activity = start("5");
		click(DialogInterface.BUTTON_POSITIVE);
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		// Opening the options menu pauses the game, and closing it brings back the state the game
		// had before.
		assertEquals(BallState.Paused, activity.ballsView.getState());
		activity.onOptionsMenuClosed(menu);
		assertEquals(BallState.Bouncing, activity.ballsView.getState());

		activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		// Item 2 opens Preferences, and after choosing it, closing the menu leaves the game
		// paused.
		activity.onOptionsItemSelected(menu.findItem(2));
		activity.onOptionsMenuClosed(menu);
		assertEquals(Preferences.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(BallState.Paused, activity.ballsView.getState());
	}

	@Test
	public void pausedStateComesBackAsPausedByUserAndTouchResumes() {
		DivideAndConquerActivity activity = start("5");
		activity.ballsView.setState(BallState.Paused);
		Menu menu = new RoboMenu(activity);
		activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onOptionsMenuClosed(menu);
		// A game that is Paused when the menu opens comes back as PausedByUser. The next touch
		// then only resumes the game and starts no line.
		assertEquals(BallState.PausedByUser, activity.ballsView.getState());
		drag(activity, 3, 3, false);
		assertEquals(BallState.Bouncing, activity.ballsView.getState());
		assertEquals(BallView.EMPTY, activity.ballsView.getBallView().cell(3, 3));
	}

	@Test
	public void leavingPausesAndSettingsApplyOnResume() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("key_vibrate", false).commit();
		DivideAndConquerActivity activity = start("7");
		Robolectric.buildActivity(Preferences.class).setup();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("7 lives left", text(activity, R.id.livesLeft));
		oneBallAt(activity, 5.5f, 10.5f);
		drag(activity, 5, 3, false);
		idle(1000);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals("6 lives left", text(activity, R.id.livesLeft));
		// With vibration off, losing a life does not vibrate.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		activity.onPause();
		// Leaving the activity pauses the game as PausedByUser, so a touch is needed to go on.
		assertEquals(BallState.PausedByUser, activity.ballsView.getState());
	}
}
