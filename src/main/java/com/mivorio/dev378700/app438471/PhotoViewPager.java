/*
 * A ViewPager that can hide one page's photo with INVISIBLE rather than GONE. The view keeps its
 * measured space, so the page's layout does not shift.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewPager extends ViewPager {
  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows or hides a page's photo; the page keeps its place in the pager. */
  final void setPageVisible(ImageView photoView, boolean visible) {
    photoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
