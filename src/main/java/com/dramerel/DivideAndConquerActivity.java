/*
 * Runs a ball-containment game screen. It registers itself as the DivideAndConquerView's listener
 * and reacts to its callbacks for filled area, lost lives and field readiness by updating the
 * percent, level and lives labels. A level is won once the contained share passes 80 percent, and
 * every level divisible by 4 grants a bonus life. A stack of BallState values keeps the view's
 * state while the options menu interrupts play: onMenuOpened pushes, and onOptionsItemSelected and
 * onOptionsMenuClosed pop. Preferences read in onResume set vibration and the number of lives a
 * game starts with.
 */
package com.dramerel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerel.common.Backgrounds;
import com.dramerel.common.WarnService;
import com.kuguo.pushads.AdsService;
import com.uucun.adsdk.UUAppConnect;
import com.waps.AppConnect;

import java.util.Stack;

/**
 * Activity for a simple game.
 */
public class DivideAndConquerActivity extends Activity implements
		DialogInterface.OnCancelListener, GameOverListener, FieldListener {
	private Vibrator vibrator;
	DivideAndConquerView ballsView;

	private PauseDialog pauseDialog;
	private GameOverDialog gameOverDialog;

	private boolean vibrateEnabled;
	private TextView percentText;
	private TextView levelText;
	private Toast toast;

	FrameLayout picLayout;

	int level = 1;
	private int livesLeft;
	private int startLives = 5;

	/**
	 * Holds view states saved before a pause, so the matching resume can put the game back as it
	 * was.
	 */
	private Stack stateStack = new Stack<BallState>();

	private Runnable lastLifeRunnable = new LastLifeRunnable(this);

	private Runnable lifeLostRunnable = new LifeLostRunnable(this);

	Runnable pendingRunnable = new PendingRunnable(this);

	private void showPercent(float percent) {
		// The percent arrives as a fraction, and the int cast truncates rather than rounds, so
		// 0.8234 is shown as 82.
		this.percentText.setText(this.getString(R.string.percent_contained,
				(int) (percent * 100)));
	}

	private void showLevel(int level) {
		this.levelText.setText(this.getString(R.string.level, level));
	}

	private void showToast(String words) {
		cancelToast();
		toast = Toast.makeText(this, words, Toast.LENGTH_SHORT);
		toast.show();
	}

	TextView livesText;

	private void showLives(int lives) {
		final String text;
		if (lives == 1) {
			text = this.getString(R.string.one_life_left);
		} else {
			text = this.getString(R.string.lives_left, lives);
		}
		this.livesText.setText(text);
	}

	/**
	 * A plain Paused state is stored as PausedByUser, so restoring it later keeps the game paused.
	 */
	private void pushState() {
		BallState state = ballsView.getState();
		if (state == BallState.Paused) {
			stateStack.push(BallState.PausedByUser);
		} else {
			stateStack.push(state);
		}

	}

	private void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	@Override
	public final void onLifeLost() {
		// The decrement comes first, so with 1 life left the count reaches 0 and the game-over
		// path runs. With 3 left, 2 remain and lifeLostRunnable is posted; with 2 left, 1 remains
		// and lastLifeRunnable is posted instead.
		if (--livesLeft == 0) {
			pushState();
			ballsView.setState(BallState.Paused);
			if (vibrateEnabled) {
				// No initial delay, then three 50 ms pulses separated by 50 ms gaps; -1 means the
				// pattern is not repeated.
				vibrator.vibrate(new long[] { 0, 50, 50, 50, 50, 50 }, -1);
			}
			// Id 21 is the game-over dialog built in onCreateDialog.
			showDialog(21);
		} else {
			if (vibrateEnabled)
				vibrator.vibrate(50);
			showLives(livesLeft);
			if (livesLeft > 1)
				ballsView.postDelayed(lifeLostRunnable, 700);
			else
				ballsView.postDelayed(lastLifeRunnable, 700);
		}
	}

	@Override
	public final void onFieldReady(BallView ballView) {
		ballView.reset(SystemClock.elapsedRealtime(), 10);
		ballsView.setState(BallState.Bouncing);
		// Id 20 is the pause dialog, shown as soon as the field starts bouncing.
		this.showDialog(20);
	}

	@Override
	public final void onNewGame() {
		level = 1;
		// startLives is the value onResume last read from preferences, so a changed setting
		// applies from the next new game.
		livesLeft = startLives;
		showPercent(0);
		showLives(livesLeft);
		showLevel(level);
		ballsView.getBallView()
				.reset(SystemClock.elapsedRealtime(), level);
		ballsView.setState(BallState.Bouncing);
		picLayout.setBackgroundResource(R.drawable.p0);
		ballsView.setBackgroundResource(R.drawable.p0);
		ballsView.setBackgroundRes(R.drawable.p0);
	}

	@Override
	public final void onAreaFilled(BallView ballView) {
		float percent = ballView.getPercent();
		showPercent(percent);
		// The test is strict, so 0.81 wins the level but exactly 0.80 does not.
		if (percent > 0.80f) {
			level++;

			// win
			showPercent(0);
			showLevel(level);
			ballView.reset(SystemClock.elapsedRealtime(), level);
			ballsView.setState(BallState.Bouncing);

			// bonus life every 4 levels.
			String words = "";
			// Levels 4, 8 and 12 add a life. Lines accumulate in words, so level 4 shows the bonus
			// line followed by the click prompt.
			if (level % 4 == 0) {
				livesLeft++;
				showLives(livesLeft);
				words = words + getString(R.string.bonus_life) + "\n";
			}

			// add rock
			if (level == 10) {
				words += getString(R.string.rock_10) + "\n";
			} else if (level == 15) {
				words += getString(R.string.ball_15) + "\n";
			}

			showToast(words + getString(R.string.click_to_next));
			// Makes the picture layout visible; its click listener was registered in onCreate.
			picLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onQuit() {
		// Unlike onNewGame, this keeps the current level and restores only the lives. The
		// background index is level - 1, so the level must lie between 1 and the length of
		// Backgrounds.backgrounds.
		livesLeft = startLives;

		showPercent(0);
		showLives(livesLeft);
		showLevel(level);

		ballsView.getBallView()
				.reset(SystemClock.elapsedRealtime(), level);
		ballsView.setState(BallState.Bouncing);

		picLayout.setBackgroundResource(Backgrounds.backgrounds[level - 1]);
		ballsView.setBackgroundResource(Backgrounds.backgrounds[level - 1]);
		ballsView.setBackgroundRes(Backgrounds.backgrounds[level - 1]);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling either game dialog, for example with the back key, closes the activity; other
		// dialogs are ignored.
		if (dialog == pauseDialog || dialog == gameOverDialog) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		ballsView = (DivideAndConquerView) findViewById(R.id.ballsView);

		// Game events from the view are delivered to this activity's callbacks.
		ballsView.setListener(this);

		percentText = (TextView) findViewById(R.id.percentContained);
		levelText = (TextView) findViewById(R.id.levelInfo);
		livesText = (TextView) findViewById(R.id.livesLeft);

		picLayout = (FrameLayout) findViewById(R.id.pic_ly);
		picLayout.setBackgroundResource(R.drawable.p0);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		picLayout.setOnClickListener(new PicClickListener(this));

		// 优优积分墙
		UUAppConnect.getInstance(this).initSdk();

		// 酷果互动广告.
		com.kuguo.pushads.a.a();
		AdsService.a(this);

		// airpush
		new com.airpush.android.a(this, "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY");

		// Leadbolt
		new com.Leadbolt.d(DivideAndConquerActivity.this, "YOUR_LEADBOLT_SECTION_ID").a();

		// 万普
		AppConnect.getInstance(this).setPushAudio(false);
		AppConnect.getInstance(this).setPushIcon(R.drawable.push_icon);
		AppConnect.getInstance(this).getPushAd();

		// 开启监听服务
		Intent intent = new Intent(this,WarnService.class);
		// The service is started with the new-task flag set on its intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// These ids must match the showDialog calls in onFieldReady and onLifeLost.
		if (id == 20) {
			pauseDialog = new PauseDialog(this, this);
			pauseDialog.setOnCancelListener(this);
			return pauseDialog;
		} else if (id == 21) {
			gameOverDialog = new GameOverDialog(this, this);
			gameOverDialog.setOnCancelListener(this);
			return gameOverDialog;
		} else {
			// Any id other than 20 or 21 yields no dialog.
			return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 1, R.string.newgame);
		menu.add(0, 2, 2, R.string.Settings);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UUAppConnect.getInstance(this).exitSdk();
		AppConnect.getInstance(this).finalize();
	};

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		pushState();
		ballsView.setState(BallState.Paused);

		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Ids 1 and 2 match the items added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			cancelToast();
			onNewGame();
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, Preferences.class);
			startActivity(intent);
			break;
		}

		// Since onMenuOpened pushed an extra state, pop the top out.
		stateStack.pop();
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);

		// Restores the state saved in onMenuOpened if one is still on the stack; the emptiness
		// check keeps pop from running on an empty stack.
		if (!stateStack.isEmpty()) {
			ballsView.setState((BallState) stateStack.pop());
		}
	}

	// pause ballsView animation.
	@Override
	protected void onPause() {
		super.onPause();
		// Sets PausedByUser directly without pushing, so no saved state is restored on resume.
		ballsView.setState(BallState.PausedByUser);
		com.a.a.c.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Vibration defaults to enabled when the key has never been saved.
		vibrateEnabled = sharedPref.getBoolean("key_vibrate", true);
		// Changes only the starting lives used by the next new game or quit, not the current
		// count.
		startLives = Preferences.from(this).getLives();
		com.a.a.c.b(this);
	}
}
