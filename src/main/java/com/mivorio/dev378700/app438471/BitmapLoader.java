/*
 * Decodes an image stream at reduced size. decodeSampled first reads only the bounds, then
 * calculateInSampleSize picks a power-of-two sample size. The stream is then reset and decoded for
 * real. The stream must support reset to its start, because both decodes read it.
 */
package com.mivorio.dev378700.app438471;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
	/**
	 * Zero until assigned elsewhere. A value of zero or less falls back to a 1024 cap.
	 */
	static int maxTextureWidth;
	static int maxTextureHeight;

	static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		
		int inSampleSize = 1;
		
		//if we have gathered MAX textures sizes, predict ourselves
		int maxX = maxTextureWidth > 0 ? maxTextureWidth : 1024;
		int maxY = maxTextureHeight > 0 ? maxTextureHeight : 1024;
		
		reqWidth = reqWidth > maxX ? maxX : reqWidth;
		reqHeight = reqHeight > maxY ? maxY : reqHeight;
		
		// Doubles the sample size until both reduced dimensions fit. For 3000x2000 against
		// 1024x1024: a size of 2 gives 1500x1000, which is too big, and 4 gives 750x500, so 4 is
		// returned.
		while(!((height / inSampleSize) <= reqHeight && (width / inSampleSize) <= reqWidth)) {
			inSampleSize *= 2;
		}
		
		return inSampleSize;
	}
	
	public static Bitmap decodeSampled(InputStream is) {
		String TAG = "ImageUtils";
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(is, null, options);
		
		// Calculate inSampleSize
		options.inSampleSize =
				calculateInSampleSize(options, 1024, 1024);
		Bitmap bmp = null;
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		try {
			// If reset fails, the warning is logged and the second decode reads from wherever the
			// stream now stands.
			is.reset();
		}
		catch(IOException e) {
			Log.w(TAG, "Attempt to reset image stream failed: "+e);
		}

		bmp = BitmapFactory.decodeStream(is, null, options);
		
		return bmp;
	}
}
