package com.facebook.ads;

/**
 * Stand-in for Facebook's ad SDK: the ad that the listener's callbacks name.
 */
public interface Ad {
}
