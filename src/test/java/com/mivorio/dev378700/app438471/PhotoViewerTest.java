/*
 * Robolectric tests of the full-screen viewer opened from a gallery tap, the caption toggle and
 * its survival across recreation, the restricted-device case, and the pinch zoom. openFromGallery
 * clicks a grid cell, checks that the click launched Gallery54599_Content, and builds that
 * activity from the same intent, so the index extra travels just as it does in the app. page
 * fetches a position's fragment through the adapter and returns its view.
 */
package com.mivorio.dev378700.app438471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	private static View page(Gallery54599_Content activity, int position) {
		final PhotoViewPager pager = (PhotoViewPager) activity.findViewById(R.id.pager);
		// This goes through the overridden instantiateItem, so the page is also recorded among the
		// activity's live pages.
		return ((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	private static ActivityController<Gallery54599_Content> openFromGallery(int position) {
		final Gallery54599 gallery = Robolectric.setupActivity(Gallery54599.class);
		final GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
		final Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery54599_Content.class.getName(), started.getComponent().getClassName());
		// setup runs create, start and resume with the launching intent, so getIntExtra sees the
		// tapped position.
		return Robolectric.buildActivity(Gallery54599_Content.class, started).setup();
	}

	@Test
	public void tapOnAThumbnailOpensThatPhoto() throws Exception {
		final Gallery54599_Content viewer = openFromGallery(2).get();
		final PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		// The tapped cell's position became the viewer's current item.
		assertEquals(2, pager.getCurrentItem());

		final View page = page(viewer, 2);
		final PhotoPagerImageView photo = (PhotoPagerImageView) page.findViewById(R.id.photo);
		GalleryTest.idleUntil(() -> photo.getDrawable() != null);
		// The 1536 x 2048 photo is sampled down to fit 1024.
		assertEquals(1024, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
		assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A blue field", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.textHolder).getVisibility());

		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The last photo has neither title nor caption: its panel stays closed.
		assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.textHolder).getVisibility());
	}

	@Test
	public void tapOnThePhotoTogglesCaptionsAndTheChoiceSurvivesRecreation() {
		final ActivityController<Gallery54599_Content> controller = openFromGallery(0);
		View page = page(controller.get(), 0);
		// The click reaches captionToggle because finishUpdate gave the current page's photo that
		// listener.
		page.findViewById(R.id.photo).performClick();
		// Runs main-thread work scheduled up to a second ahead, so anything the toggle delayed has
		// finished before the check.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, page.findViewById(R.id.textHolder).getVisibility());
		// Page 1 is hidden as well, whether it was live during the toggle or was built afterwards
		// from captionsVisible.
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.textHolder).getVisibility());

		// Recreation passes the saved instance state back, so the false caption flag returns
		// through onSaveInstanceState.
		controller.recreate();
		page = page(controller.get(), 0);
		assertEquals(View.GONE, page.findViewById(R.id.textHolder).getVisibility());

		page.findViewById(R.id.photo).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.textHolder).getVisibility());
	}

	/** A device under a monkey test run, where the long-press features are off. */
	@Implements(ActivityManager.class)
	public static class RestrictedActivityManager extends ShadowActivityManager {
		/**
		 * Robolectric calls this in place of ActivityManager.isUserAMonkey while the shadow is
		 * configured, so DeviceCapabilities reports the device as restricted.
		 */
		@Implementation
		protected static boolean isUserAMonkey() {
			return true;
		}
	}

	@Test
	@Config(shadows = RestrictedActivityManager.class)
	public void aRestrictedDeviceGetsNoLongPressMenuOnAPhoto() {
		// The page's own layout, inside the frame that the fragment manager wraps it in.
		final View page = (View) page(openFromGallery(0).get(), 0).findViewById(R.id.photo).getParent();
		assertFalse(page.isLongClickable());
	}

	@Test
	public void twoFingersZoomAndResetFits() {
		final PhotoPagerImageView view = new PhotoPagerImageView(RuntimeEnvironment.getApplication(), null);
		// The bitmap is set before layout, so the fit starts as identity and is recomputed once
		// layout gives the view its size. Here 100 x 100 into 100 x 100 is scale 1 either way.
		view.setImageBitmapReset(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 100, 100);
		// Being clickable lets ImageView's own handling take the press, so the test can later see
		// it cancelled.
		view.setClickable(true);

		// A single finger changes nothing, and the scale stays at the fit's 1.
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100));
		assertEquals(1f, scale(view), 0.001f);

		// The second pointer goes down with index 1 in the action bits. The fingers at x 100 and
		// 200 are 100 apart.
		view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		// The fingers are now at 50 and 250, a span of 200, and 200 / 100 = 2 doubles the zoom.
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 250));
		assertEquals(2f, scale(view), 0.001f);
		// A pinch is no tap: the press of the first finger is cancelled.
		assertFalse(view.isPressed());

		// reset clears only the zoom. The fit of 1 stays, so the scale returns to 1.
		view.reset();
		assertEquals(1f, scale(view), 0.001f);
	}

	private static float scale(PhotoPagerImageView view) {
		final float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// Reads MSCALE_X of the image matrix. With the fit at 1, as here, this is the zoom itself.
		return values[Matrix.MSCALE_X];
	}

	private static MotionEvent event(int action, float... xs) {
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// Every pointer sits at y 100, so the spans and the focus change only along x.
		return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
