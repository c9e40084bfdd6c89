/*
 * Base type for one ad network's handler. AdsHelper asks isAdEnabled first, then calls loadAd with
 * the activity's content layout, and stops at the first handler whose loadAd returns true.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad services: the base of one ad network's handler. No ad network is built into
 * this app; its handlers, NoOpAdHandlerA to E, show no ad.
 */
public abstract class AdHandler {
  protected abstract int getAdType();

  protected abstract boolean isAdEnabled();

  /** Places an ad in the container; false when none was placed. */
  public abstract boolean loadAd(Activity owningActivity, ViewGroup adViewContainer, AdHostListener adHostListener);

  protected abstract boolean setupAdView(Activity owningActivity, View internalView);
}
