/*
 * Treats the device as restricted exactly while ActivityManager reports a monkey test run.
 */
package com.mivorio.dev378700.app438471;

import android.app.ActivityManager;

final class DeviceCapabilities {
  /** A monkey test run may not change the device's wallpaper or share its photos. */
  static boolean isRestricted() {
    return ActivityManager.isUserAMonkey();
  }
}
