/*
 * Narrows a search's results to bridges the manager does not know yet and hands them to
 * KnownBridgesFragment. The search controller must be set before results arrive.
 */
package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.bridge.tools.BridgeConnector;
import com.philips.lighting.hue2.fragment.settings.bridgesearch.BridgeSearchController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the known bridges' screen does with a search's bridges: one new bridge is connected to at
 * once; otherwise the list shows what is known.
 */
final class BridgeSearchCallback implements BridgeSearchController.Callback {
    private final KnownBridgesFragment fragment;
    private final BridgeConnector bridgeConnector;
    private BridgeSearchController searchController;

    BridgeSearchCallback(KnownBridgesFragment fragment, BridgeConnector bridgeConnector) {
        this.fragment = fragment;
        this.bridgeConnector = bridgeConnector;
    }

    void setSearchController(BridgeSearchController searchController) {
        this.searchController = searchController;
    }

    @Override
    public void onBridgesFound(BridgeDetails[] bridgeDetails) {
        // The search stops on the first result set it delivers.
        searchController.stop();
        List<BridgeDetails> newBridges = new ArrayList<>();
        for (BridgeDetails details : bridgeDetails) {
            // A bridge counts as known when the manager finds its identifier.
            if (fragment.getBridgeManager().findBridge(details.getIdentifier()) == null) {
                newBridges.add(details);
            }
        }
        // Example: three bridges found, two of them known, leaves one, which goes to
        // onBridgesFound; no new bridges, or two or more, only refresh the list.
        if (newBridges.size() == 1) {
            fragment.onBridgesFound(newBridges.toArray(new BridgeDetails[0]));
        } else {
            fragment.refreshBridges();
        }
    }
}
