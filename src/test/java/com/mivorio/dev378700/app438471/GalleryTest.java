/*
 * Robolectric tests for the gallery grid, the bitmap sample-size rule, the guard that keeps a late
 * bitmap off a reused view, and the about dialog. idleUntil is shared with PhotoViewerTest to wait
 * for the image cache's background thread: it alternates sleeping with draining the main looper
 * until a condition holds or about five seconds pass. DIR is the gallery's asset folder, and the
 * other tests reuse it too.
 */
package com.mivorio.dev378700.app438471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	static final String DIR = "Gallery54599/gallery_438471_378700_54599/";

	/** Lets the image loader's thread finish and its callbacks run. */
	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Each round sleeps 10 ms for the worker thread, then runs the listener calls posted to
		// the main looper. 500 rounds give about five seconds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold when the time runs out.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void browseShowsOneCellPerThumbnailThroughTheCache() throws Exception {
		final Gallery54599 activity = Robolectric.setupActivity(Gallery54599.class);
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);
		final String[] thumbs = activity.getResources().getStringArray(R.array.Gallery54599_photo_index_files);

		assertEquals(thumbs.length, grid.getCount());
		// Every cell is a laid-out child, so the test grid shows all thumbnails at once.
		assertEquals(thumbs.length, grid.getChildCount());
		final ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
		idleUntil(() -> first.getDrawable() != null);

		// A second request for the same file comes back from the cache at once.
		final BitmapDrawable cached = ImageCache.getInstance(activity).loadImage(DIR + thumbs[0], null);
		// The cache returns the very object already set on the view, so the cell got its image
		// from the same cache entry.
		assertSame(cached, first.getDrawable());
		// The cell's tag is cleared once its bitmap has arrived.
		assertNull(first.getTag());
		// The stand-in ad handlers add nothing to the content layout.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.contentLayout)).getChildCount());
	}

	@Test
	public void sampleSizeIsThePowerOfTwoThatFitsCappedAtTheTextureSize() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 3000;
		options.outHeight = 2000;
		// A 3000 x 2000 image against 1024: sample 2 gives 1500 x 1000, still too wide, and 4
		// gives 750 x 500, the first power of two that fits.
		assertEquals(4, BitmapLoader.calculateInSampleSize(options, 1024, 1024));
		// A request above the texture size is capped at 1024.
		assertEquals(4, BitmapLoader.calculateInSampleSize(options, 4096, 4096));
		options.outWidth = 1024;
		options.outHeight = 768;
		// 1024 x 768 already fits 1024, so no sampling is applied.
		assertEquals(1, BitmapLoader.calculateInSampleSize(options, 1024, 1024));
		// Against a 512 width, halving once gives 512 x 384, which fits.
		assertEquals(2, BitmapLoader.calculateInSampleSize(options, 512, 1024));
	}

	@Test
	public void loadedBitmapLeavesAViewThatNowWaitsForAnotherFile() {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		final BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		// The view now waits for b.jpg, so a late result for a.jpg must leave both the image and
		// the tag untouched.
		view.setTag("b.jpg");
		new ImageLoadTask(view, "a.jpg").onBitmapLoaded(drawable);
		assertNull(view.getDrawable());
		assertEquals("b.jpg", view.getTag());

		// The name match ignores case: B.JPG is accepted for the b.jpg tag, the drawable is set,
		// and the tag is cleared.
		new ImageLoadTask(view, "B.JPG").onBitmapLoaded(drawable);
		assertSame(drawable, view.getDrawable());
		assertNull(view.getTag());
	}

	@Test
	public void aboutItemOpensTheAboutDialog() {
		final Gallery54599 activity = Robolectric.setupActivity(Gallery54599.class);
		shadowOf(activity).clickMenuItem(R.id.about);

		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About Photo Gallery", shadowOf(dialog).getTitle().toString());
		assertEquals("Version 1.0", text(dialog, R.id.app_version));
		assertEquals("Developed by Example Developer", text(dialog, R.id.app_developer));
		assertEquals("Build 4.6.1/334", text(dialog, R.id.build_version));
		assertEquals("Copyright © 2016", text(dialog, R.id.copyright));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.about_separator).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.analytics_notice).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.about_mivorio).getVisibility());

		// Pressing the positive button and draining the looper must dismiss the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
