package com.mivorio.dev378700.app438471;

final class Attrs {
  static final class Styleable {
    /** Its one attribute, slideDuration, is the panel's animation time in milliseconds. */
    static final int[] SlidingPanel = R.styleable.SlidingPanel;
  }
}
