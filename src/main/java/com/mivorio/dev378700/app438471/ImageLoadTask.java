/*
 * Delivers a loaded bitmap to an ImageView only if that view still exists and still waits for the
 * expected file. The view's tag holds the filename it is waiting for, and the comparison ignores
 * case. On a match the drawable is set and the tag cleared, so later callbacks for the same view
 * do nothing.
 */
package com.mivorio.dev378700.app438471;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageLoadTask implements ImageLoader.ImageLoaderListener {

  private final SoftReference<ImageView> imageViewRef;
  private final String expectedFilename;

  public ImageLoadTask(ImageView imageView, String expectedFilename) {
    this.imageViewRef = new SoftReference<ImageView>(imageView);
    this.expectedFilename = expectedFilename;
  }

  @Override
public void onBitmapLoaded(BitmapDrawable loadedAndScaled) {
    final ImageView imageView = imageViewRef.get();
    
    if (null != imageView) {
      final Object tag = imageView.getTag();
      // A null or non-String tag, such as one cleared by an earlier delivery, discards the result.
      if (null != tag && tag instanceof String) {
        final String filename = (String) tag;
        final boolean expectedImage = null != filename ? filename.equalsIgnoreCase(expectedFilename) : true;
        if (expectedImage) {
          imageView.setImageDrawable(loadedAndScaled);
          imageView.setTag(null);
        }
      }
    }
  }
}
