/*
 * LinearLayout that slides up from, and down to, the bottom of a RelativeLayout parent. slide
 * records the open state. Opening pins the panel to the parent's bottom, makes it visible and
 * optionally translates it up by its height. Closing either fades and translates it down, going
 * GONE when hideListener sees the end, or goes GONE at once. The open flag is saved with the view
 * state and replayed without animation on restore.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
 /**
  * Animation length in milliseconds, replaced in the constructor by the slideDuration attribute.
  */
 private int duration = 300;
 private boolean open = false;
 private Animation fadeAnimation = null;
 
 public SlidingPanel(Context c, AttributeSet attr) {
  super(c, attr);
  TypedArray ta = c.obtainStyledAttributes(attr, R.styleable.SlidingPanel, 0, 0);
  // slideDuration gives the duration in milliseconds, with 300 as the default.
  duration = ta.getInt(R.styleable.SlidingPanel_slideDuration, 300);
  ta.recycle();

  fadeAnimation = AnimationUtils.loadAnimation(c, R.anim.fade);
 }

 public final void slide(boolean bVisible, boolean animated) {
  // The panel starts closed, so slide(false) on a fresh panel returns here and leaves the layout's
  // own visibility unchanged.
  if(bVisible == this.open)
   return;
  
  Rect r = new Rect();
  // This is false when no part of the panel is on screen; closing then skips the animation and
  // hides at once.
  boolean onScreen = this.getLocalVisibleRect(r);
  
  AnimationSet animSet = new AnimationSet(true);
  TranslateAnimation a = null;
  this.open = bVisible;
  if(this.open) {
   // Replacing the layout params with RelativeLayout ones assumes the parent is a RelativeLayout.
   RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
   layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
   this.setLayoutParams(layoutParams);
   
   this.setVisibility(View.VISIBLE);
   // Before layout, getHeight is 0, so the translation starts and ends at the same spot.
   if(animated)
    a = new TranslateAnimation(0,0,this.getHeight(),0);
  }
  else {

   if(animated && onScreen) {
    a = new TranslateAnimation(0,0,0,this.getHeight());
    // The panel only becomes GONE when the animation ends, so it stays drawn while it slides out.
    a.setAnimationListener(hideListener);
    animSet.addAnimation(fadeAnimation);
   }
   else {
    this.setVisibility(GONE);
   }
  }
  
  // For a closed panel that is off screen, a stays null, so no animation starts.
  if(animated && a != null) {
   animSet.addAnimation(a);
   animSet.setDuration(duration);
   animSet.setInterpolator(new AccelerateInterpolator(1.0F));
   this.startAnimation(animSet);
  }
 }
 
 Animation.AnimationListener hideListener = new Animation.AnimationListener() {
   public final void onAnimationEnd(Animation anim) {
    SlidingPanel.this.setVisibility(View.GONE);
  }
  public final void onAnimationRepeat(Animation animation){}
  public final void onAnimationStart(Animation animation){}
 };
 
 @Override
 protected Parcelable onSaveInstanceState() {
  SavedState ss = new SavedState(super.onSaveInstanceState());
  ss.stateValue = this.open ? 1 : 0;
  return ss;
 }

 @Override
 protected void onRestoreInstanceState(Parcelable state) {
  SavedState ss = (SavedState) state;
  super.onRestoreInstanceState(ss.getSuperState());
  // A saved value of 1 means open; restoring never animates.
  slide(ss.stateValue == 1, false);
 }

 static class SavedState extends BaseSavedState {
  int stateValue;
  
  SavedState(Parcelable superState) {
   super(superState);
  }
  
  SavedState(Parcel in) {
   super(in);
   stateValue = in.readInt();
  }
  
  @Override
  public void writeToParcel(Parcel out, int flags) {
   super.writeToParcel(out, flags);
   out.writeInt(stateValue);
  }
  
  public static final Parcelable.Creator<SavedState> CREATOR
  = new Parcelable.Creator<SavedState>() {
   public SavedState createFromParcel(Parcel in) {
    return new SavedState(in);
   }
   
   public SavedState[] newArray(int size) {
    return new SavedState[size];
   }
  };  
 }
 
}
