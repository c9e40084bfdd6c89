package com.mivorio.dev378700.app438471;

/**
 * Stand-in for the ad services: what a host hands to an ad handler to hear from it. The stand-in
 * handlers never report, so it has no callbacks.
 */
public interface AdHostListener {
}
