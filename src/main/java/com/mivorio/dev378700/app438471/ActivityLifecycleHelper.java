/*
 * Keeps one content layout per activity: onCreate stores it, getContentLayout hands it to
 * AdsHelper, and onDestroy drops it. A lookup therefore finds a layout only between those two
 * calls for the same activity.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the ad services' lifecycle hooks: it holds each activity's content layout for
 * AdsHelper while the activity lives. The stand-in handlers keep no ad views, so the other hooks
 * have nothing to start, stop, pause or resume.
 */
final class ActivityLifecycleHelper {
  private static final Map<Activity, ViewGroup> contentLayouts = new WeakHashMap<Activity, ViewGroup>();

  static void onCreate(Activity activity, ViewGroup contentLayout) {
    contentLayouts.put(activity, contentLayout);
  }

  /**
   * Returns null for an activity that never passed through onCreate here or has already been
   * destroyed.
   */
  static ViewGroup getContentLayout(Activity activity) {
    return contentLayouts.get(activity);
  }

  static void onDestroy(Activity activity) {
    contentLayouts.remove(activity);
  }

  static void onStart(Activity activity) {
  }

  static void onStop(Activity activity) {
  }

  static void onPause(Activity activity) {
  }

  static void onResume(Activity activity) {
  }

  static void onBackPressed(Activity activity) {
  }
}
