/*
 * A visitor that carries one area's tested locations, proxy mode and group id. Visit hands all
 * three to a screen that implements the placement listener and answers true. Any other screen gets
 * nothing and false.
 */
package com.philips.lighting.hue2.base.command;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.base.FragmentVisitor;
import com.philips.lighting.hue2.fragment.entertainment.LightsTestingFragment;

import java.util.List;

/**
 * Hands the tested light locations of an area to the next screen that takes them (the placement
 * or the area's edit screen).
 */
public class SaveLightLocationsCommand implements FragmentVisitor {
    private final List<GroupLightLocation> locations;
    private final ProxyMode proxyMode;
    private final String groupId;

    public SaveLightLocationsCommand(List<GroupLightLocation> locations, ProxyMode proxyMode, String groupId) {
        this.locations = locations;
        this.proxyMode = proxyMode;
        this.groupId = groupId;
    }

    @Override
    public boolean visit(Fragment fragment) {
        // The check is by type alone, so every listening screen visited receives the values. The
        // list reference is passed as held, so the receiver sees the caller's list, not a copy.
        if (fragment instanceof LightsTestingFragment.PlacementListener) {
            ((LightsTestingFragment.PlacementListener) fragment).onLightsPlaced(locations, proxyMode, groupId);
            return true;
        }
        return false;
    }
}
