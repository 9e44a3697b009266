/*
 * Deletes from the current bridge each rule that has a condition addressing one of the accessory's
 * sensor parts. It also deletes each resource link that lists one of those parts. execute does the
 * work synchronously and collects the errors SwitchRules.send reports. run queues execute on the
 * command queue and posts the outcome to the main thread, with an empty error list meaning
 * success.
 */
package com.philips.lighting.hue2.fragment.settings.restoredefaults;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.rules.switches.SwitchRules;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.manager.CommandQueue;
import com.philips.lighting.hue2.repository.BridgeRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import platform.hue.core.tasks.BackgroundRunner;

/**
 * Cleans an accessory's behaviour off the bridge: every rule with a condition on the accessory
 * (any of its parts) and every resource link that links it go, whichever app made them.
 */
public class CleanAccessoryUseCase {
    /** Told on the main thread whether the cleaning worked, with the bridge's errors. */
    public interface CleanCallback {
        /**
         * success equals errors.isEmpty(), so it is also true when nothing matched or no bridge
         * was connected.
         */
        void onCleaningFinished(boolean success, List<HueError> errors);
    }

    private final BridgeManager bridgeManager;
    private final Sensor sensor;
    private final CleanCallback callback;

    public CleanAccessoryUseCase(BridgeRepository repository, BridgeManager bridgeManager, Sensor sensor,
            BridgeCacheHelper cacheHelper, CleanCallback callback) {
        this.bridgeManager = bridgeManager;
        this.sensor = sensor;
        this.callback = callback;
    }

    /** Cleans on the command queue; the callback (if any) hears of it. */
    public void run() {
        // The error list is both the queued command's result and what the callback hears. With a
        // null callback the cleaning still runs.
        CommandQueue.INSTANCE.addCommand(() -> {
            List<HueError> errors = execute();
            if (callback != null) {
                new BackgroundRunner().runOnMain(() -> {
                    callback.onCleaningFinished(errors.isEmpty(), errors);
                    return kotlin.Unit.INSTANCE;
                });
            }
            return errors;
        }, CommandQueue.CommandPriority.DEFAULT);
    }

    /** Cleans now and waits for the bridge: off the main thread. The bridge's errors; none when done. */
    public List<HueError> execute() {
        Bridge bridge = bridgeManager.getCurrentBridge();
        List<HueError> errors = new ArrayList<>();
        // With no bridge nothing is tried, and the empty list reads as success.
        if (bridge == null) {
            return errors;
        }
        // A sensor with sub-devices is matched by their identifiers, not its own; one with none
        // stands for itself. Sub-devices 5 and 6 give {5, 6}.
        Set<String> parts = new HashSet<>();
        for (Device part : sensor.getDevices().isEmpty() ? Collections.<Device>singletonList(sensor) : sensor.getDevices()) {
            parts.add(part.getIdentifier());
        }
        // The loop never looks at errors, so the remaining deletes are still sent after one fails.
        for (Rule rule : bridge.getBridgeState().getRules()) {
            if (watchesAny(rule, parts)) {
                SwitchRules.send(bridge, "DELETE", "/rules/" + rule.getIdentifier(), null, errors);
            }
        }
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            // The break stops at the first matching entry, so each link gets one DELETE even when
            // it lists several parts.
            for (ResourceLink.Link linked : link.getLinks()) {
                if (linked.isOfType(com.philips.lighting.hue.sdk.wrapper.domain.DomainType.SENSOR) && parts.contains(linked.getIdentifier())) {
                    SwitchRules.send(bridge, "DELETE", "/resourcelinks/" + link.getIdentifier(), null, errors);
                    break;
                }
            }
        }
        return errors;
    }

    private static boolean watchesAny(Rule rule, Set<String> sensorIds) {
        for (ClipCondition condition : rule.getConditions()) {
            // An address such as "/sensors/12/state/buttonevent" splits into ["", "sensors", "12",
            // ...]. Index 1 is the resource type and index 2 the id.
            String[] address = condition.getAddress().split("/");
            // The length check keeps short addresses such as "/config" from indexing out of range.
            if (address.length > 2 && address[1].equals("sensors") && sensorIds.contains(address[2])) {
                return true;
            }
        }
        return false;
    }
}
