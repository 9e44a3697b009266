package com.philips.lighting.hue2.common.listeners;

/** Keeps listeners that add and remove themselves. */
public interface ListenersManager<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
