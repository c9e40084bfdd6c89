/*
 * Returns a cached drawable at once, or on a miss queues a decode on one background thread and
 * answers null. The worker checks the cache again, reads and decodes the asset through
 * BitmapLoader, stores the result, and posts the listener call to the main looper. Entries are
 * weighed by bitmap byte count against a budget of an eighth of the maximum heap, and the least
 * recently used files are evicted first. A single instance serves the whole process.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one image loader of the app: the gallery and the photo pages share it. Assets are decoded
 * off the UI thread and kept in memory, an eighth of the heap at most.
 */
public final class ImageCache implements ImageLoader {
  private static ImageCache instance = null;

  private final Context context;
  private final LruCache<String, BitmapDrawable> cache;
  /**
   * One thread runs requests in order, so two misses for the same file decode it once: the second
   * request finds the first one's entry.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler uiHandler = new Handler(Looper.getMainLooper());

  private ImageCache(Context context) {
    // The process-wide instance keeps the application context rather than the activity that first
    // asked for it.
    this.context = context.getApplicationContext();
    // The budget is in bytes, matching sizeOf. For example, a 64 MB heap gives 8 MB, which holds
    // two 1024 x 1024 ARGB_8888 bitmaps of 4 MB each.
    this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
      @Override
      protected int sizeOf(String filename, BitmapDrawable drawable) {
        return drawable.getBitmap().getByteCount();
      }
    };
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache(context);
    }
    return instance;
  }

  @Override
  public BitmapDrawable loadImage(final String filename, final ImageLoaderListener listener) {
    final BitmapDrawable cached = cache.get(filename);

    // On a miss the caller gets null and must rely on the listener. On a hit the listener is never
    // called.
    if (cached == null) {
      executor.execute(new Runnable() {
        public void run() {
          // An earlier request for the same file may have been decoded meanwhile.
          BitmapDrawable loaded = cache.get(filename);

          if (loaded == null) {
            Bitmap bitmap = null;
            try {
              final InputStream is = context.getAssets().open(filename);
              try {
                bitmap = BitmapLoader.decodeSampled(is);
              } finally {
                is.close();
              }
            } catch (IOException e) {
              Log.w("ImageCache", "Cannot read " + filename + ": " + e);
            }

            // A file that cannot be decoded is not cached and the listener is not called.
            if (bitmap == null) {
              return;
            }
            loaded = new BitmapDrawable(context.getResources(), bitmap);
            cache.put(filename, loaded);
          }

          final BitmapDrawable drawable = loaded;
          // The callback runs on the main thread even when an earlier request had already decoded
          // the file.
          uiHandler.post(new Runnable() {
            public void run() {
              listener.onBitmapLoaded(drawable);
            }
          });
        }
      });
    }

    return cached;
  }
}
