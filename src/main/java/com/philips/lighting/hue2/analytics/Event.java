package com.philips.lighting.hue2.analytics;

/**
 * An analytics event that a screen posts on the {@link EventBus}.
 */
public interface Event {
}
