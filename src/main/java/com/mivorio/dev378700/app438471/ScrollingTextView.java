/*
 * TextView that always reports itself focused. It passes focus and window-focus changes to
 * TextView only when focus is gained, so focus-dependent behaviour such as marquee scrolling keeps
 * running after focus moves away.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

 public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }

 public ScrollingTextView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 @Override
 protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
  if(focused) {
   super.onFocusChanged(focused, direction, previouslyFocusedRect);
  }
 }

 @Override
 public void onWindowFocusChanged(boolean hasWindowFocus) {
  if(hasWindowFocus) {
   super.onWindowFocusChanged(hasWindowFocus);
  }
 }

 @Override
 public boolean isFocused() {
  return true;
 }
}
