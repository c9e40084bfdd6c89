/*
 * Walks a fixed list of ad handlers in array order and offers the activity's recorded content
 * layout to each enabled one until a loadAd call succeeds.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad services: offers an activity's content layout to each enabled ad handler
 * until one places an ad. The handlers are no-op stand-ins, so no ad shows.
 */
final class AdsHelper {
  private static final AdHandler[] HANDLERS = { new NoOpAdHandlerA(), new NoOpAdHandlerB(),
      new NoOpAdHandlerC(), new NoOpAdHandlerD(), new NoOpAdHandlerE() };

  private static final AdHostListener HOST_LISTENER = new AdHostListener() {
  };

  static boolean init(Activity activity) {
    final ViewGroup layout = ActivityLifecycleHelper.getContentLayout(activity);

    // With no layout recorded for the activity, no handler is asked and init returns false.
    if (layout != null) {
      for (AdHandler handler : HANDLERS) {
        // The && skips loadAd on a disabled handler, and the first true ends the search, so later
        // handlers are not tried.
        if (handler.isAdEnabled() && handler.loadAd(activity, layout, HOST_LISTENER)) {
          return true;
        }
      }
    }
    return false;
  }
}
