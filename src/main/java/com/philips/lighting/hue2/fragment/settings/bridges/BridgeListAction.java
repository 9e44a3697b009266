package com.philips.lighting.hue2.fragment.settings.bridges;

/**
 * What the bridge list asks its screen to do.
 */
public abstract class BridgeListAction {
    private BridgeListAction() {
    }

    /** Look for a new bridge. */
    public static final class AddBridge extends BridgeListAction {
        public static final AddBridge INSTANCE = new AddBridge();
    }

    /** The bridge is too old for the app: tell the user so. */
    public static final class ShowDeprecation extends BridgeListAction {
        public static final ShowDeprecation INSTANCE = new ShowDeprecation();
    }

    /** The bridge waits for the app to be authorised again with its link button. */
    public static final class ShowAuthDialog extends BridgeListAction {
        public static final ShowAuthDialog INSTANCE = new ShowAuthDialog();
    }

    /** Open the details of the bridge. */
    public static final class OpenBridgeDetails extends BridgeListAction {
        private final BridgeModel bridge;

        public OpenBridgeDetails(BridgeModel bridge) {
            this.bridge = bridge;
        }

        public BridgeModel getBridge() {
            return bridge;
        }
    }
}
