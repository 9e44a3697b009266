package app.bridge.core.data;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;

/**
 * What the settings screens show of the bridge's own configuration.
 */
public final class SettingsDataSource {

    /** The bridge's software version with its API version, as "1948086000 (API 1.48.0)"; empty without a bridge. */
    public String getBridgeSoftwareVersion(BridgeWrapper bridgeWrapper) {
        if (bridgeWrapper == null || bridgeWrapper.getBridge().getBridgeConfiguration() == null) {
            return "";
        }
        BridgeVersion version = bridgeWrapper.getBridge().getBridgeConfiguration().getVersion();
        return String.format("%s (API %s)", version.getFirmwareVersion(), version.getClipVersion());
    }
}
