/*
 * Lets the user pick a proxy node for an entertainment group from a list. newInstance packs the
 * device ids, the group id and the room ids into the arguments. onCreate rebuilds them together
 * with the bridge into a ProxyNodeConfig, which it shares with the NodeSelectionPresenter.
 * NodeListFactory builds the list items. When a selection finishes, or the user backs out while
 * the pending store has no proxy mode, the current mode is posted as an analytics event and saved
 * by a SaveProxyNodeCommand run on the PendingFragmentStore.
 */
package com.philips.lighting.hue2.fragment.entertainment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.EventBus;
import com.philips.lighting.hue2.analytics.ProxyModeEvent;
import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.fragment.command.SaveProxyNodeCommand;
import com.philips.lighting.hue2.fragment.entertainment.list.NodeListFactory;
import com.philips.lighting.hue2.fragment.entertainment.model.ProxyNodeConfig;
import com.philips.lighting.hue2.fragment.entertainment.presenter.NodeSelectionPresenter;
import com.philips.lighting.hue2.fragment.entertainment.view.NodeSelectionView;
import com.philips.lighting.hue2.bridge.PendingFragmentStore;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the NodeSelectionView: isRootFragment fills the list and finishWithSelection saves the
 * choice and leaves the screen.
 */
public class EntertainmentProxyNodeSelectionFragment extends BaseFragment implements NodeSelectionView {
    private NodeSelectionPresenter presenter;

    private ItemListAdapter adapter;

    /**
     * Callback contract that receives a chosen proxy mode together with its node id.
     */
    public interface ProxyModeCallback {
        void onProxyModeSelected(ProxyMode proxyMode, String proxyNodeId);
    }

    /**
     * The lists are copied into ArrayLists because a Bundle stores list values only as ArrayList.
     */
    public static EntertainmentProxyNodeSelectionFragment newInstance(List<String> devices, String connorGroupId, List<Integer> rooms) {
        Bundle args = new Bundle();
        args.putStringArrayList("PROXY_NODE_DEVICES", Lists.newArrayList(devices));
        args.putString("CONNOR_GROUP_ID", connorGroupId);
        args.putIntegerArrayList("ROOMS", Lists.newArrayList(rooms));
        EntertainmentProxyNodeSelectionFragment fragment = new EntertainmentProxyNodeSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String connorGroupId = getArguments().getString("CONNOR_GROUP_ID");
        ArrayList<String> proxyNodeDevices = getArguments().getStringArrayList("PROXY_NODE_DEVICES");
        ArrayList<Integer> roomIds = getArguments().getIntegerArrayList("ROOMS");
        Bridge bridge = getBridge();
        ProxyNodeConfig proxyNodeConfig = new ProxyNodeConfig(proxyNodeDevices, connorGroupId, roomIds,
            bridge);
        presenter = new NodeSelectionPresenter(this, proxyNodeConfig);

        // Reports the mode already present in the config when the screen opens, before the user
        // changes anything.
        executePendingAction(proxyNodeConfig);
    }

    /**
     * Maps the config to an analytics label. AUTO gives automatic, a node id containing /bridge
     * gives bridge, and any other id gives light. Nothing is posted when the mode is null.
     */
    private void executePendingAction(ProxyNodeConfig config) {
        String proxyNodeId = config.getProxyNodeId();
        ProxyMode proxyMode = config.getProxyMode();
        String mode = null;
        if (proxyMode != null) {
            if (proxyMode == ProxyMode.AUTO) {
                mode = "automatic";
            } else if (proxyNodeId.contains("/bridge")) {
                mode = "bridge";
            } else {
                mode = "light";
            }
            EventBus.post(new ProxyModeEvent(mode));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The root of the layout is the RecyclerView itself, so it is cast and returned as the
        // whole view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_connor_proxy_node_selection, container, false);
        adapter = new ItemListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fills the adapter here because it was only just created; calling this before that
        // assignment would fail.
        isRootFragment();
        return recyclerView;
    }

    @Override
    public void isRootFragment() {
        // Rebuilds the whole item list from the presenter and the current bridge on every call.
        NodeListFactory nodeListFactory = new NodeListFactory(presenter, this, getBridge(), getHueApplication());
        adapter.setItems(nodeListFactory.create());
    }

    @Override
    public void finishWithSelection() {
        hasToolbarSubtitle();
        // Saves the selection first, then leaves through the activity's back handling.
        activity.onBackPressed();
    }

    private void hasToolbarSubtitle() {
        // Posts the analytics event for the presenter's current config, then saves its mode and
        // node id through a command that the pending store executes.
        ProxyNodeConfig proxyNodeConfig = presenter.getConfig();
        executePendingAction(proxyNodeConfig);
        PendingFragmentStore pendingFragmentStore = getPendingFragmentStore();
        pendingFragmentStore.execute(new SaveProxyNodeCommand(pendingFragmentStore, proxyNodeConfig.getProxyMode(),
            proxyNodeConfig.getProxyNodeId()));
    }

    @Override
    public boolean onBackPressed() {
        // Saving is skipped when the store already holds a proxy mode. True is returned in both
        // cases.
        if (getPendingFragmentStore().getProxyMode() == null) {
            hasToolbarSubtitle();
        }
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ConnorSetup_Broadcaster;
    }
}
