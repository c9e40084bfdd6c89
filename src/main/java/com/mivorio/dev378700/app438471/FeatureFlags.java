/*
 * Passes the device restriction check from DeviceCapabilities on unchanged.
 */
package com.mivorio.dev378700.app438471;

final class FeatureFlags {
  /** The long-press features are off on a restricted device. */
  static boolean isRestricted() {
    return DeviceCapabilities.isRestricted();
  }
}
