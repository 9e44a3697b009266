package com.philips.lighting.hue2.fragment.faulty;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the lights of a bridge that the bridge cannot reach (unplugged, switched off at the wall,
 * broken).
 */
public final class FaultyLightsHandler {

    public List<String> findUnreachableLights(Bridge bridge) {
        List<String> unreachable = new ArrayList<>();
        for (LightPoint light : bridge.getBridgeState().getLights()) {
            if (light.getLightState() != null && Boolean.FALSE.equals(light.getLightState().isReachable())) {
                unreachable.add(light.getIdentifier());
            }
        }
        return unreachable;
    }
}
