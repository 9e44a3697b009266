/*
 * Reads a bridge's SystemSoftwareUpdate record to answer update questions, and switches automatic
 * installation on or off. Most checks look either at the overall update state or at the bridge's
 * own DeviceSoftwareUpdate state. isBridgeInStates$sdk_wrapper_release is the shared membership
 * test behind isBridgeUpdateAvailable and isBridgeUpdatingNow, and havePortalUpdateOnlyForDevices
 * builds on isBridgeUpdateAvailable. updateBridgeAutoInstall is the only method that sends
 * anything to the bridge.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateAutoInstall;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateState;
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdateState;

import java.util.List;

public final class BridgeUpdateHelper {
    public final boolean isBridgeUpdateAvailable(SystemSoftwareUpdate systemSoftwareUpdate) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdate, "systemSoftwareUpdate");
        // True when the bridge's own update is READY_TO_INSTALL or TRANSFERRING; the overall
        // system state is not consulted.
        return isBridgeInStates$sdk_wrapper_release(systemSoftwareUpdate, CollectionsKt.listOf(new DeviceSoftwareUpdateState[]{DeviceSoftwareUpdateState.READY_TO_INSTALL, DeviceSoftwareUpdateState.TRANSFERRING}));
    }

    public final boolean isBridgeUpdatingNow(SystemSoftwareUpdate systemSoftwareUpdate) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdate, "systemSoftwareUpdate");
        // True only while the bridge's own update is INSTALLING.
        return isBridgeInStates$sdk_wrapper_release(systemSoftwareUpdate, CollectionsKt.listOf(DeviceSoftwareUpdateState.INSTALLING));
    }

    /**
     * True when the bridge itself has nothing available but the overall state is
     * ANY_READY_TO_INSTALL or ALL_READY_TO_INSTALL. For example, a bridge in TRANSFERRING with an
     * overall ANY_READY_TO_INSTALL gives false, while a missing bridge update with the same
     * overall state gives true.
     */
    public final boolean havePortalUpdateOnlyForDevices(SystemSoftwareUpdate systemSoftwareUpdate) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdate, "systemSoftwareUpdate");
        boolean isBridgeUpdateAvailable = isBridgeUpdateAvailable(systemSoftwareUpdate);
        SystemSoftwareUpdateState updateState = systemSoftwareUpdate.getUpdateState();
        return !isBridgeUpdateAvailable && (updateState == SystemSoftwareUpdateState.ANY_READY_TO_INSTALL || updateState == SystemSoftwareUpdateState.ALL_READY_TO_INSTALL);
    }

    /**
     * Narrower than isBridgeUpdateAvailable: TRANSFERRING does not count, and a missing bridge
     * update gives false.
     */
    public final boolean havePortalUpdateForBridge(SystemSoftwareUpdate systemSoftwareUpdate) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdate, "systemSoftwareUpdate");
        return getBridgeDeviceUpdate(systemSoftwareUpdate) == DeviceSoftwareUpdateState.READY_TO_INSTALL;
    }

    public final boolean isCheckingForUpdate(SystemSoftwareUpdate systemSoftwareUpdate) {
        // Tolerates null: a null record and a null flag both read as false.
        Boolean checkForUpdate = systemSoftwareUpdate != null ? systemSoftwareUpdate.getCheckForUpdate() : null;
        if (checkForUpdate != null) {
            return checkForUpdate.booleanValue();
        }
        return false;
    }

    public final SystemSoftwareUpdateState getSystemSoftwareUpdateState(SystemSoftwareUpdate systemSoftwareUpdate) {
        // A null record or null state maps to UNKNOWN, so callers never get null back.
        SystemSoftwareUpdateState updateState = systemSoftwareUpdate != null ? systemSoftwareUpdate.getUpdateState() : null;
        return updateState != null ? updateState : SystemSoftwareUpdateState.UNKNOWN;
    }

    public final boolean isInUpdateState(SystemSoftwareUpdate systemSoftwareUpdate, SystemSoftwareUpdateState systemSoftwareUpdateState) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdate, "systemSoftwareUpdate");
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdateState, "state");
        // Compares by identity; because the wanted state is checked non-null, a record with a null
        // state never matches.
        return systemSoftwareUpdate.getUpdateState() == systemSoftwareUpdateState;
    }

    /**
     * The configuration, the update record and the auto-install object are each checked in turn,
     * and a null at any step throws. Only a null on-flag is read as off.
     */
    public final boolean isAutoUpdateOn(Bridge bridge) {
        Intrinsics.checkParameterIsNotNull(bridge, "bridge");
        BridgeConfiguration bridgeConfiguration = bridge.getBridgeConfiguration();
        Intrinsics.checkExpressionValueIsNotNull(bridgeConfiguration, "bridge.bridgeConfiguration");
        SystemSoftwareUpdate systemSoftwareUpdate = bridgeConfiguration.getSystemSoftwareUpdate();
        Intrinsics.checkExpressionValueIsNotNull(systemSoftwareUpdate, "bridge.bridgeConfiguration.systemSoftwareUpdate");
        SystemSoftwareUpdateAutoInstall autoInstall = systemSoftwareUpdate.getAutoInstall();
        Intrinsics.checkExpressionValueIsNotNull(autoInstall, "autoInstall");
        return autoInstall.getOn() != null ? autoInstall.getOn().booleanValue() : false;
    }

    public final void updateBridgeAutoInstall(Bridge bridge, SystemSoftwareUpdateAutoInstall systemSoftwareUpdateAutoInstall) {
        Intrinsics.checkParameterIsNotNull(bridge, "bridge");
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdateAutoInstall, "autoInstall");
        // Starts from empty objects, so the configuration sent carries only the auto-install
        // setting and leaves every other field unset.
        BridgeConfiguration bridgeConfiguration = new BridgeConfiguration();
        SystemSoftwareUpdate systemSoftwareUpdate = new SystemSoftwareUpdate();
        systemSoftwareUpdate.setAutoInstall(systemSoftwareUpdateAutoInstall);
        bridgeConfiguration.setSystemSoftwareUpdate(systemSoftwareUpdate);
        bridge.updateConfiguration((DeviceConfiguration) bridgeConfiguration, BridgeConnectionType.LOCAL_REMOTE, null);
    }

    /**
     * True only for V2.
     */
    public final boolean isSoftwareUpdateVersion2(SystemSoftwareUpdateVersion systemSoftwareUpdateVersion) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdateVersion, "version");
        return systemSoftwareUpdateVersion == SystemSoftwareUpdateVersion.V2;
    }

    /**
     * Looks up the bridge's own update state in the given list. A missing bridge update
     * contributes null, which the callers' lists of constants never contain, so the result is then
     * false.
     */
    public final boolean isBridgeInStates$sdk_wrapper_release(SystemSoftwareUpdate systemSoftwareUpdate, List<? extends DeviceSoftwareUpdateState> list) {
        Intrinsics.checkParameterIsNotNull(systemSoftwareUpdate, "systemSoftwareUpdate");
        Intrinsics.checkParameterIsNotNull(list, "states");
        Iterable iterable = list;
        DeviceSoftwareUpdate bridgeSoftwareUpdate = systemSoftwareUpdate.getBridgeSoftwareUpdate();
        return CollectionsKt.contains(iterable, bridgeSoftwareUpdate != null ? bridgeSoftwareUpdate.getUpdateState() : null);
    }

    /**
     * Returns null when the record has no bridge update, so callers compare the result rather than
     * call methods on it.
     */
    private final DeviceSoftwareUpdateState getBridgeDeviceUpdate(SystemSoftwareUpdate systemSoftwareUpdate) {
        DeviceSoftwareUpdate bridgeSoftwareUpdate = systemSoftwareUpdate.getBridgeSoftwareUpdate();
        return bridgeSoftwareUpdate != null ? bridgeSoftwareUpdate.getUpdateState() : null;
    }
}
