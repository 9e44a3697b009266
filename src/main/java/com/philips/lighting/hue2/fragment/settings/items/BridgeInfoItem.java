/*
 * Fills a fixed layout with a bridge's details, which are all passed to the constructor and kept
 * final. On each bind every value is copied into its text view, the advanced block is shown or
 * hidden by showAdvanced, and the row is enabled by editable.
 */
package com.philips.lighting.hue2.fragment.settings.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * What is known of a bridge: its connection, identifier, serial number, MAC address and model.
 * The serial number and MAC address show only where the advanced details may be shown.
 */
public class BridgeInfoItem extends ListItem {
    private final boolean editable;
    private final String connection;
    private final String identifier;
    private final String serialNumber;
    private final String mac;
    private final String modelId;
    private final boolean showAdvanced;

    /**
     * The identifier must not be null, because getItemId hashes it.
     */
    public BridgeInfoItem(boolean editable, String connection, String identifier, String serialNumber, String mac,
            String modelId, boolean showAdvanced) {
        this.editable = editable;
        this.connection = connection;
        this.identifier = identifier;
        this.serialNumber = serialNumber;
        this.mac = mac;
        this.modelId = modelId;
        this.showAdvanced = showAdvanced;
    }

    @Override
    public long getItemId() {
        // Rows for the same identifier get the same id; different identifiers usually give
        // different ids, though hashes can collide.
        return identifier.hashCode();
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bridge_info, parent, false);
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view.findViewById(R.id.bridge_info_connection)).setText(connection);
        ((TextView) view.findViewById(R.id.bridge_info_identifier)).setText(identifier);
        ((TextView) view.findViewById(R.id.bridge_info_serial_number)).setText(serialNumber);
        ((TextView) view.findViewById(R.id.bridge_info_mac)).setText(mac);
        ((TextView) view.findViewById(R.id.bridge_info_model)).setText(modelId);
        // GONE rather than INVISIBLE, so the hidden block takes up no space in the row.
        view.findViewById(R.id.bridge_info_advanced).setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        // Only the root view's enabled state is set here.
        view.setEnabled(editable);
    }
}
