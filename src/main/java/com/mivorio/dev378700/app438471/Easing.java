/*
 * Cubic ease-out from 0 to change; at half the duration it returns 0.875 of change.
 */
package com.mivorio.dev378700.app438471;

public final class Easing {
  // cubic ease-out starting at 0
  public static float ease(float elapsed, float change, float duration) {
    return ((elapsed = elapsed / duration - 1) * elapsed * elapsed + 1) * change;
  }
}
