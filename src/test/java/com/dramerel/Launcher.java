/*
 * Boots the game activity under Robolectric with native graphics so real pixels are drawn. It then
 * runs the host loop and the services the game requested. Finally it renders the activity's decor
 * view, plus the latest dialog centred over it when one is showing, into a single ARGB bitmap
 * saved as a PNG.
 */
package com.dramerel;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, the Android host here (not one of the tests): starts the ad
 * server stand-in, launches the game through its real lifecycle with the services it asks for,
 * lets it run for a moment and writes the window, with the dialog over it, to
 * target/screenshot.png. Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		AdServer.start();
		DivideAndConquerActivity activity = Robolectric.buildActivity(DivideAndConquerActivity.class)
				.setup().get();
		Host.startServices();
		// The condition is never true, so this drives the host for the full 3000 ms and lets the
		// game and its services settle before the capture.
		Host.runUntil(() -> false, 3000);
		// Called a second time so that services requested while the loop ran are started too.
		Host.startServices();
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		window.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View shown = dialog.getWindow().getDecorView();
			// Centres the dialog over the window: a 480-wide window and a 300-wide dialog give an
			// x offset of (480 - 300) / 2 = 90.
			canvas.translate((window.getWidth() - shown.getWidth()) / 2f,
					(window.getHeight() - shown.getHeight()) / 2f);
			shown.draw(canvas);
		}
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
