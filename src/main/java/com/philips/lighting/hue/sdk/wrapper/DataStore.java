package com.philips.lighting.hue.sdk.wrapper;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.List;

/**
 * Interface to be implemented if the user of the SDK wants to implement its own data storage
 * services. In such case, through an implementation of this interface, the SDK will be able to ask
 * the order of the lights in a bridge.
 *
 */
public interface DataStore {

    /**
     * Supplies, as a list of strings, the order the SDK should use for the lights of the given
     * bridge.
     */
    List<String> lightOrderForBridge(Bridge bridge);
}
