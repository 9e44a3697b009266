package com.philips.lighting.hue2.common.cache;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;

/**
 * Names of the bridge's resources as the app last read them: a rule that belongs to a switch (the
 * switch's resource link holds both) is named after the switch.
 */
public final class ResourceCache {

    /** The name of the rule at the address ("/rules/3"): its switch's name, else its own. */
    public String nameOf(Bridge bridge, String ruleAddress) {
        String ruleId = ruleAddress.substring(ruleAddress.lastIndexOf('/') + 1);
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            boolean holdsRule = false;
            String sensorId = null;
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(DomainType.RULE) && linked.getIdentifier().equals(ruleId)) {
                    holdsRule = true;
                } else if (linked.isOfType(DomainType.SENSOR)) {
                    sensorId = linked.getIdentifier();
                }
            }
            for (Sensor sensor : bridge.getBridgeState().getSensors()) {
                if (holdsRule && sensor.getIdentifier().equals(sensorId)) {
                    return sensor.getName();
                }
            }
        }
        for (Rule rule : bridge.getBridgeState().getRules()) {
            if (rule.getIdentifier().equals(ruleId)) {
                return rule.getName();
            }
        }
        return ruleAddress;
    }
}
