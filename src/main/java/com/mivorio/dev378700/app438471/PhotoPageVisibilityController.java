/*
 * Lets a holder of this controller show or hide the PhotoViewPager page that contains a given
 * ImageView. The view is held weakly, so show and hide do nothing once it is collected or if it
 * was never set. They also do nothing when the pager is null.
 */
package com.mivorio.dev378700.app438471;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class PhotoPageVisibilityController {
	private WeakReference<ImageView> imageViewRef = null;
	
	PhotoViewPager pager = null;
	
	public PhotoPageVisibilityController(PhotoViewPager pager) {
		this.pager = pager;
		
		this.setImageView(null);
	}
	
	public final void setImageView(ImageView imageView) {
		imageViewRef = new WeakReference<ImageView>(imageView);
	}
	
	private ImageView getImageView() {
		ImageView imageView = null;
		
		if(imageViewRef != null) {
			imageView = imageViewRef.get();
		}
		
		return imageView;
	}

	
	public final void show() {
		ImageView imageView = getImageView();
		
		if(imageView != null && pager != null) {
			pager.setPageVisible(imageView, true);
		}
	}
	
	public final void hide() {
		ImageView imageView = getImageView();
		
		if(imageView != null && pager != null) {
			pager.setPageVisible(imageView, false);
		}
	}
}
