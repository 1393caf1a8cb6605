package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad type (not served here): the ad handed to the
 * listener callbacks.
 */
public interface Ad {
}
