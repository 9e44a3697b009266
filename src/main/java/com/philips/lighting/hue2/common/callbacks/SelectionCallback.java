package com.philips.lighting.hue2.common.callbacks;

/**
 * Takes what was chosen for what.
 */
public interface SelectionCallback<K, V> {
    void onSelected(K key, V selection);
}
