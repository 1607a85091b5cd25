package com.facebook.ads;

/**
 * Stand-in for Facebook's ad SDK: the error that onError names.
 */
public class AdError {
}
