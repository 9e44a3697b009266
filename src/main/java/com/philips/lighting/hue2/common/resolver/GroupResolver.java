package com.philips.lighting.hue2.common.resolver;

import com.google.common.base.Function;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.ui.affected.AffectedItem;

/**
 * The room or zone of the connected bridge that an affected resource acts on; null for all lights.
 */
public final class GroupResolver implements Function<AffectedItem, Group> {

    @Override
    public Group apply(AffectedItem item) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        return bridge == null || item.getGroupId() == null ? null : bridge.getBridgeState().getGroup(item.getGroupId());
    }
}
