package com.philips.lighting.hue2.fragment.entertainment.presenter;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.fragment.entertainment.model.ProxyNodeConfig;
import com.philips.lighting.hue2.fragment.entertainment.view.NodeSelectionView;

/**
 * Picks an entertainment area's proxy light: a row picked is shown checked, and ends the pick.
 */
public class NodeSelectionPresenter {
    private final NodeSelectionView view;
    private final ProxyNodeConfig config;

    public NodeSelectionPresenter(NodeSelectionView view, ProxyNodeConfig config) {
        this.view = view;
        this.config = config;
    }

    public ProxyNodeConfig getConfig() {
        return config;
    }

    /** proxyNodeId: the light's address ("/lights/&lt;id&gt;"); null when the bridge picks. */
    public void onNodeSelected(ProxyMode proxyMode, String proxyNodeId) {
        config.select(proxyMode, proxyNodeId);
        view.isRootFragment();
        view.finishWithSelection();
    }

    public boolean isSelected(ProxyMode proxyMode, String proxyNodeId) {
        return config.getProxyMode() == proxyMode
                && (proxyMode != ProxyMode.MANUAL || proxyNodeId.equals(config.getProxyNodeId()));
    }
}
