/*
 * Lists the entertainment groups of the bridge that the application's bridge manager holds as
 * current, read afresh on each call.
 */
package com.philips.lighting.hue2.fragment.entertainment.selectsetup;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.HuePlayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The entertainment areas another app can pick from: those of the app's current bridge.
 */
public class SelectSetupModel {

    public List<Group> getSetups() {
        List<Group> setups = new ArrayList<>();
        Bridge bridge = HuePlayApplication.getInstance().getMainComponent().getBridgeManager().getCurrentBridge();
        // With no current bridge the list is empty rather than null.
        if (bridge != null) {
            for (Group group : bridge.getBridgeState().getGroups()) {
                // Rooms and other group types are left out.
                if (group.getGroupType() == GroupType.ENTERTAINMENT) {
                    setups.add(group);
                }
            }
        }
        return setups;
    }
}
