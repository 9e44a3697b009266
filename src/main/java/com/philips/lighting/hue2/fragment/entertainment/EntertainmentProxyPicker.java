package com.philips.lighting.hue2.fragment.entertainment;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;

/**
 * Picks how an entertainment area's proxy light is chosen (EntertainmentProxyNodeSelectionFragment).
 */
public interface EntertainmentProxyPicker {
    /** Told the pick: automatic, or by hand with the light's address. */
    interface Listener {
        void onProxySelected(ProxyMode proxyMode, String proxyNodeId);
    }
}
