package com.philips.lighting.hue2.adk.core.listeners;

/** A screen whose showing is counted. */
public interface TrackingScreen {
    String getScreenName();
}
