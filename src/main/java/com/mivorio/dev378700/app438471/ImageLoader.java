/*
 * Implemented by ImageCache, which the gallery and the photo pages receive as this type. A caller
 * handles two separate outcomes: a drawable returned directly, or a later listener call.
 */
package com.mivorio.dev378700.app438471;

import android.graphics.drawable.BitmapDrawable;

/**
 * Loads an asset image: the cached drawable comes back at once, otherwise null is returned and the
 * listener gets the drawable on the UI thread once it is decoded.
 */
public interface ImageLoader {
  interface ImageLoaderListener {
    void onBitmapLoaded(BitmapDrawable loadedAndScaled);
  }

  BitmapDrawable loadImage(String filename, ImageLoaderListener listener);
}
