package com.philips.lighting.hue2.fragment.settings.bridges;

import android.content.Context;

import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.view.formatters.connection.ConnectionLabelFormatter;

import hue.libraries.uicomponents.list.items.InfoIconListItem;

/**
 * Makes the rows of the bridge list: the bridge's name over its connection.
 */
public final class BridgeListItemFactory {
    public static final Companion Companion = new Companion();

    private BridgeListItemFactory() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The row of a bridge; showDivider: a line under it, for every row but the last. */
        public InfoIconListItem<BridgeModel> create(BridgeModel bridge, Context context, boolean showDivider) {
            boolean current = bridge instanceof BridgeModel.WithState && ((BridgeModel.WithState) bridge).isCurrent();
            ConnectionState2 state = bridge instanceof BridgeModel.WithState
                    ? ((BridgeModel.WithState) bridge).getConnectionState() : ConnectionState2.NOT_CONNECTED;
            return new InfoIconListItem<>(bridge, bridge.getId(), bridge.getName(),
                    ConnectionLabelFormatter.getLabel(context, state, current), showDivider);
        }
    }
}
