/*
 * Tracks two-pointer touch moves and reports each one to a listener. onTouchEvent keeps the first
 * two-pointer event as a baseline in prevEvent. On each later move, updateStateByEvent works out
 * span vectors, the focus point, the time delta and pressure sums against that baseline, and then
 * the listener is called. The listener's return decides whether the baseline advances. Spans are
 * square-rooted lazily and cached until the next update. Stored events are copies from
 * MotionEvent.obtain, recycled by reset or when replaced.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TwoFingerGestureDetector {
 public interface OnTwoFingerGestureListener { 
  boolean onTwoFingerGesture(TwoFingerGestureDetector detector);
 }
 /**
  * Accepts every change, so the baseline advances on each move.
  */
 public static class SimpleListener implements OnTwoFingerGestureListener {
  
  
  public boolean onTwoFingerGesture(TwoFingerGestureDetector detector) {
   return true;
  }
 }

 float edgeSlop;

 Context context;
 OnTwoFingerGestureListener listener;
 float prevFocusX;
 float prevFocusY;
 float focusX;
 float focusY;
 float spanYDelta;
 boolean inProgress;
 long timeDelta;
 float pressureSum;
 float prevPressureSum;

 boolean gestureInProgress;
 MotionEvent prevEvent;
 private MotionEvent lastEvent;
 private float currentSpanX;
 private float currentSpanY;
 private float prevSpanX;
 private float prevSpanY;
 private float cachedSpan;
 private float cachedPrevSpan;

 public TwoFingerGestureDetector(Context context, OnTwoFingerGestureListener listener) {
  ViewConfiguration vc = ViewConfiguration.get(context);
  
  this.context = context;
  this.listener = listener;
  edgeSlop = vc.getScaledEdgeSlop();

 }
 
 static float getCenterX(MotionEvent ev) {
  return (ev.getX() - ev.getRawX() + ev.getX(1));
 }
 
 static float getCenterY(MotionEvent ev) {
  return (ev.getY() - ev.getRawY() + ev.getY(1));
 }

 /**
  * While two pointers are down, each move updates the state from the previous event and calls the
  * listener; when the listener takes the change, the move becomes the previous event. A pointer
  * going up or a cancel resets the detector.
  */
 public final boolean onTouchEvent(MotionEvent event) {
  final int action = event.getActionMasked();

  // Any pointer lifting, or a cancel, ends the gesture even if two pointers remain down. The
  // result is true only if a move had already been reported.
  if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
   final boolean wasInProgress = gestureInProgress;
   reset();
   return wasInProgress;
  }
  if (event.getPointerCount() < 2) {
   return false;
  }

  if (prevEvent == null) {
   // The first two-pointer event only becomes the baseline; the listener is not called for it.
   prevEvent = MotionEvent.obtain(event);
  } else if (action == MotionEvent.ACTION_MOVE) {
   updateStateByEvent(event);
   gestureInProgress = true;
   // If the listener returns false, the old baseline stays, so the next span comparison runs
   // against the older event and small changes add up until one is accepted.
   if (listener.onTwoFingerGesture(this)) {
    prevEvent.recycle();
    prevEvent = MotionEvent.obtain(event);
   }
  }
  return true;
 }

 /**
  * Needs prevEvent set and both events to hold two pointers. onTouchEvent guarantees this by
  * calling it only for moves after a baseline exists.
  */
 final void updateStateByEvent(MotionEvent curr) {
  if (lastEvent != null) {
   lastEvent.recycle();
  }
  
  lastEvent = MotionEvent.obtain(curr);

  // The value -1 marks both caches stale, so the span getters recompute from the new vectors.
  cachedSpan = -1F;
  cachedPrevSpan = -1F;
  spanYDelta = -1F;

  MotionEvent prev = prevEvent;

  final float px0 = prev.getX(0);
  final float py0 = prev.getY(0);
  final float px1 = prev.getX(1);
  final float py1 = prev.getY(1);
  final float cx0 = curr.getX(0);
  final float cy0 = curr.getY(0);
  final float cx1 = curr.getX(1);
  final float cy1 = curr.getY(1);

  final float pvx = px1 - px0;
  final float pvy = py1 - py0;
  final float cvx = cx1 - cx0;
  final float cvy = cy1 - cy0;
  prevSpanX = pvx;
  prevSpanY = pvy;
  currentSpanX = cvx;
  currentSpanY = cvy;

  // The focus is the midpoint of the current pointers. Pointers at x 100 and 300 give 100 + 200 *
  // 0.5 = 200.
  focusX = cx0 + cvx * 0.5f;
  focusY = cy0 + cvy * 0.5f;
  timeDelta = curr.getEventTime() - prev.getEventTime();
  pressureSum = curr.getPressure(0) + curr.getPressure(1);
  prevPressureSum = prev.getPressure(0) + prev.getPressure(1);
 }

 final void reset() {
  if(prevEvent != null) {
   prevEvent.recycle();
   prevEvent = null;
  }
  if (lastEvent != null) {
   lastEvent.recycle();
   lastEvent = null;
  }
 
  inProgress = false;
  gestureInProgress = false;
 }

 // distance between the two pointers of the current event, computed lazily
 public final float getCurrentSpan() {
  if (cachedSpan == -1F) {
   final float cvx = currentSpanX;
   final float cvy = currentSpanY;
   // A vector of (30, 40) gives a span of 50.
   cachedSpan = (float) Math.sqrt(cvx * cvx + cvy * cvy);
  }
  return cachedSpan;
 }

 // distance between the two pointers of the previous event, computed lazily
 public final float getPreviousSpan() {
  if (cachedPrevSpan == -1F) {
   final float pvx = prevSpanX;
   final float pvy = prevSpanY;
   cachedPrevSpan = (float) Math.sqrt(pvx * pvx + pvy * pvy);
  }
  return cachedPrevSpan;
 }

}
