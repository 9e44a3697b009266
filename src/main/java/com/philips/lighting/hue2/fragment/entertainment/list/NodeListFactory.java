/*
 * Builds the rows of the proxy light picker from the presenter's config: one automatic row, then
 * one row per device that the bridge knows. The check state of each row comes from
 * presenter.isSelected when it is built. A click sends that row's mode and node to
 * presenter.onNodeSelected, so the choice itself is kept by the presenter.
 */
package com.philips.lighting.hue2.fragment.entertainment.list;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.items.EntertainmentListItem;
import com.philips.lighting.hue2.fragment.entertainment.presenter.NodeSelectionPresenter;
import com.philips.lighting.hue2.fragment.entertainment.view.NodeSelectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows to pick a proxy light from: automatic first, then each light of the area; the current
 * pick is checked.
 */
public class NodeListFactory {
    private final NodeSelectionPresenter presenter;
    private final NodeSelectionView view;
    private final Bridge bridge;
    private final HuePlayApplication application;

    public NodeListFactory(NodeSelectionPresenter presenter, NodeSelectionView view, Bridge bridge, HuePlayApplication application) {
        this.presenter = presenter;
        this.view = view;
        this.bridge = bridge;
        this.application = application;
    }

    public List<ListItem> create() {
        List<ListItem> items = new ArrayList<>();
        // Item id 0 for the automatic row; a null node means no particular light.
        items.add(new EntertainmentListItem(0, application.getString(R.string.ConnorSetup_Automatic), "",
                presenter.isSelected(ProxyMode.AUTO, null), true, v -> presenter.onNodeSelected(ProxyMode.AUTO, null)));
        // A device that the bridge lacks gets no row, and with no bridge at all only the automatic
        // row is left.
        for (String lightId : presenter.getConfig().getDevices()) {
            LightPoint light = bridge != null ? bridge.getBridgeState().getLightPoint(lightId) : null;
            if (light == null) {
                continue;
            }
            // The node is the light's resource path, e.g. light 5 gives "/lights/5", the same form
            // that EditSetupItemsBuilder cuts back to an id after its last slash.
            String node = "/lights/" + lightId;
            // The light id, parsed as a long, is the item id, so it must be a decimal number.
            items.add(new EntertainmentListItem(Long.parseLong(lightId), light.getName(), "",
                    presenter.isSelected(ProxyMode.MANUAL, node), true, v -> presenter.onNodeSelected(ProxyMode.MANUAL, node)));
        }
        return items;
    }
}
