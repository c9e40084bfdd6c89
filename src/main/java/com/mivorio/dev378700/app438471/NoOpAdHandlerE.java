/*
 * AdHandler that shows nothing. It returns ad type 0 and reports ads off, and loadAd and
 * setupAdView each return false at once, ignoring their arguments.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAdHandlerE extends AdHandler {

  @Override
  protected int getAdType() {
    return 0;
  }

  @Override
  protected boolean isAdEnabled() {
    return false;
  }

  @Override
  public boolean loadAd(Activity owningActivity, ViewGroup adViewContainer, AdHostListener adHostListener) {
    return false;
  }

  @Override
  protected boolean setupAdView(Activity owningActivity, View internalView) {
    return false;
  }
  
}
