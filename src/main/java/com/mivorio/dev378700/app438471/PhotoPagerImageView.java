/*
 * Draws its drawable through one matrix made of a fit-to-view step followed by the user's zoom.
 * The fit is recomputed from the drawable and view sizes on every layout, new bitmap or gesture,
 * and the zoom matrix is then concatenated after it. Touch events go first to
 * TwoFingerGestureDetector. Anything the detector does not consume falls through to ImageView's
 * normal handling, which is where clicks come from.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo fitted to the view; two fingers zoom it around their focus.
 */
public class PhotoPagerImageView extends ImageView implements TwoFingerGestureDetector.OnTwoFingerGestureListener {
  private final TwoFingerGestureDetector gestureDetector;
  // The zoom applies on top of the fit, so reset() only has to clear it.
  private final Matrix zoomMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();

  public PhotoPagerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix instead
    // of its own fitting.
    setScaleType(ScaleType.MATRIX);
    gestureDetector = new TwoFingerGestureDetector(context, this);
  }

  public final void reset() {
    zoomMatrix.reset();
    updateMatrix();
  }

  public final void setImageBitmapReset(Bitmap bitmap) {
    setImageBitmap(bitmap);
    reset();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    updateMatrix();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!gestureDetector.onTouchEvent(event)) {
      return super.onTouchEvent(event);
    }
    // Two fingers make no tap: the press that the first finger began is cancelled.
    final MotionEvent cancel = MotionEvent.obtain(event);
    cancel.setAction(MotionEvent.ACTION_CANCEL);
    super.onTouchEvent(cancel);
    cancel.recycle();
    return true;
  }

  public boolean onTwoFingerGesture(TwoFingerGestureDetector detector) {
    // Uses the ratio of the finger spans between two events. For example, fingers 100 apart that
    // move to 200 apart give 2, which doubles the zoom around the focus.
    final float scale = detector.getCurrentSpan() / detector.getPreviousSpan();
    zoomMatrix.postScale(scale, scale, detector.focusX, detector.focusY);
    updateMatrix();
    return true;
  }

  private void updateMatrix() {
    final Drawable drawable = getDrawable();
    drawMatrix.reset();
    // Before the first layout, or without a drawable, the fit stays identity and only the zoom
    // applies.
    if (drawable != null && getWidth() > 0 && getHeight() > 0) {
      drawMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
          new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }
    // postConcat applies the zoom after the fit, in view coordinates, where the detector's focus
    // point lies.
    drawMatrix.postConcat(zoomMatrix);
    setImageMatrix(drawMatrix);
  }
}
