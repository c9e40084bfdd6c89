/*
 * Reports whether analytics is on, and always answers false.
 */
package com.mivorio.dev378700.app438471;

/**
 * Stand-in for an analytics service: none is built into this app, so analytics is off.
 */
final class Analytics {
  static boolean isEnabled() {
    return false;
  }
}
