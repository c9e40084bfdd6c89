/*
 * Robolectric tests of the long-press menu on a gallery thumbnail. The first row copies the photo
 * into a wallpaper folder under the public Pictures directory, numbering the file when the name is
 * taken, and offers the copy through a chooser for an attach-data intent. With no activity for
 * that chooser, the photo is set as the wallpaper directly and a single toast reports the change.
 * The second row shares the photo as a stream Uri served by FileAssetProvider, whose bytes must
 * match the asset.
 */
package com.mivorio.dev378700.app438471;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {
	private static final String PHOTO = GalleryTest.DIR + "photo_2.jpg";

	/** Long-presses the second thumbnail and picks the menu item at the given row. */
	private static Intent longPressSecondAndChoose(Gallery54599 activity, int row) {
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertTrue(grid.getChildAt(1).performLongClick());
		// Drains pending main-thread work so the menu dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		items.performItemClick(items.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the chosen action started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Reads the asset bytes that the wallpaper copies and the shared stream are compared with.
	 */
	private static byte[] asset() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void wallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
		final Gallery54599 activity = Robolectric.setupActivity(Gallery54599.class);
		final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Black Wallpaper");

		Intent chooser = longPressSecondAndChoose(activity, 0);
		// The first copy is named wallpaper.jpg and holds the asset's exact bytes.
		assertArrayEquals(asset(), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The data is a content Uri rather than a file path, so the receiving app reads the photo
		// through a provider.
		assertEquals("content", attach.getData().getScheme());

		longPressSecondAndChoose(activity, 0);
		// With the first name taken, the second copy gets a number: wallpaper1.jpg.
		assertArrayEquals(asset(), Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));

		// With no activity for the chooser, the photo is set directly and the change is told once.
		final Application app = RuntimeEnvironment.getApplication();
		// checkActivities(true) makes starting an activity with no match fail, so the chooser
		// cannot start.
		shadowOf(app).checkActivities(true);
		assertNull(longPressSecondAndChoose(activity, 0));
		assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
		// Two change broadcasts arrive, but the toast count below must still be one.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
		final Gallery54599 activity = Robolectric.setupActivity(Gallery54599.class);

		final Intent chooser = longPressSecondAndChoose(activity, 1);
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri is the provider's authority followed by the asset path, which openAssetFile
		// turns back into the asset name.
		assertEquals("content://com.mivorio.dev378700.app438471.provider.FileAssetProvider/" + PHOTO, stream.toString());
		// Reading through the content resolver goes through FileAssetProvider.openAssetFile.
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(asset(), in.readAllBytes());
		}
	}
}
