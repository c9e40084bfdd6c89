/*
 * Launches Gallery54599 under Robolectric with native graphics, pumps the main looper so queued
 * work can finish, then draws the window's decor view into a bitmap and writes it to target as a
 * PNG.
 */
package com.mivorio.dev378700.app438471;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric: launches Gallery54599, lets the thumbnails load
 * and saves the screen as target/gallery.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		final Gallery54599 activity = Robolectric.setupActivity(Gallery54599.class);
		// Sleeping 100 × 20 ms gives about two seconds of real time for work on other threads, and
		// each idle then runs the tasks queued on the main looper.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		final View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view, and a zero width or height makes
		// createBitmap throw.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(new File("target", "gallery.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
