package com.philips.lighting.hue2.common.callback;

/**
 * Receives the result of work that finishes later.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
