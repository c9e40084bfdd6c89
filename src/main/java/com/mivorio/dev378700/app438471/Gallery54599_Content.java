/*
 * Hosts a pager of photo pages built from three parallel string arrays (asset file, title,
 * caption) and the shared image loader. As the adapter creates each page it records the page in a
 * position-keyed map, and it removes the entry when the page is destroyed, so the caption toggle
 * can reach every live page. After each pager update, the current page's photo view goes to the
 * visibility controller and gets the toggle as its click listener. The caption choice survives
 * recreation through the instance state. The start position comes from the launching intent only
 * on a fresh start.
 */
package com.mivorio.dev378700.app438471;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows the photos full screen, one page each, opened at the gallery's "index_position". A tap on
 * a photo shows or hides the captions of every page.
 */
public class Gallery54599_Content extends SherlockFragmentActivity {
	/**
	 * Holds only the pages the pager currently has. A page built later takes its caption state
	 * from captionsVisible in getItem instead.
	 */
	private final SparseArray<PhotoViewerFragment> pages = new SparseArray<PhotoViewerFragment>();
	private boolean captionsVisible = true;
	private PhotoViewPager pager;
	private PhotoPageVisibilityController visibilityController;

	/**
	 * Flips the shared flag and pushes it to every live page. Pages created afterwards pick up the
	 * new value through getItem.
	 */
	private final View.OnClickListener captionToggle = new View.OnClickListener() {
		public void onClick(View v) {
			captionsVisible = !captionsVisible;
			for (int i = 0; i < pages.size(); i++) {
				pages.valueAt(i).setCaptionVisible(captionsVisible, true);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);

		if (savedInstanceState != null) {
			// The flag is restored before the adapter is set, so the first pages are built with
			// the saved choice. A missing key means captions are shown.
			captionsVisible = savedInstanceState.getBoolean("captions_visible", true);
		}

		final Resources res = getResources();
		// The three arrays are read by the same index, so titles and captions need at least as
		// many entries as files, because getCount uses files alone.
		final String[] files = res.getStringArray(R.array.Gallery54599_photo_files);
		final String[] titles = res.getStringArray(R.array.Gallery54599_photo_titles);
		final String[] captions = res.getStringArray(R.array.Gallery54599_photo_captions);
		final ImageLoader imageLoader = ImageCache.getInstance(this);

		pager = (PhotoViewPager) findViewById(R.id.pager);
		visibilityController = new PhotoPageVisibilityController(pager);

		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return files.length;
			}

			@Override
			public Fragment getItem(int position) {
				// The asset path is the gallery folder followed by the file name from the array,
				// and the page starts with the current caption state.
				return PhotoViewerFragment.newInstance("Gallery54599/gallery_438471_378700_54599/" + files[position],
						titles[position], captions[position], captionsVisible, imageLoader);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Whatever fragment the base class returns for this position is recorded as the
				// live page, so the toggle reaches it.
				final PhotoViewerFragment page = (PhotoViewerFragment) super.instantiateItem(container, position);
				pages.put(position, page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				pages.remove(position);
				super.destroyItem(container, position, object);
			}

			// The pages' views exist only once the update is committed.
			@Override
			public void finishUpdate(ViewGroup container) {
				super.finishUpdate(container);

				// No page may be recorded yet for the current position. In that case the
				// controller gets null and no listener is set.
				final PhotoViewerFragment current = pages.get(pager.getCurrentItem());
				final PhotoPagerImageView photoView = current != null ? current.getPhotoView() : null;
				visibilityController.setImageView(photoView);
				if (photoView != null) {
					// The listener is set again after every update, so whichever page has become
					// current has the toggle.
					photoView.setOnClickListener(captionToggle);
				}
			}
		});

		if (savedInstanceState == null) {
			// Skipped on recreation, where the pager restores its own position. With no extra, the
			// first photo opens.
			pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("captions_visible", captionsVisible);
	}

	// The current photo is hidden while the screen is not shown, and shown again on return.
	@Override
	protected void onStart() {
		super.onStart();
		visibilityController.show();
	}

	@Override
	protected void onStop() {
		visibilityController.hide();
		super.onStop();
	}
}
