/*
 * Drops the light ids the bridge state does not know, keeping the others in order, duplicates
 * included.
 */
package com.philips.lighting.hue2.util.light;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the light ids that the bridge has.
 */
public class LightIdFilter {

    public List<String> filter(List<String> lightIds, Bridge bridge) {
        List<String> known = new ArrayList<>();
        for (String lightId : lightIds) {
            // A null bridge gives an empty list.
            if (bridge != null && bridge.getBridgeState().getLightPoint(lightId) != null) {
                known.add(lightId);
            }
        }
        return known;
    }
}
