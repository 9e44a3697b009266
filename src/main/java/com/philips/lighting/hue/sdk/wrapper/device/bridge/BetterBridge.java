/*
 * Keeps a changeable reference to the selected bridge next to three helpers that are fixed at
 * construction. It also looks up the bridge identifier, returning an empty string instead of null.
 * The mask constructor puts in a null bridge and new helpers for any argument left out.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

public final class BetterBridge {
   private final BridgeHelperV2 bridgeHelperV2;
   private final BridgeConnectionHelper connectionHelper;
   private Bridge currentBridge;
   private final BridgeUpdateHelper updateHelper;

   public BetterBridge(Bridge currentBridge, BridgeHelperV2 bridgeHelperV2, BridgeConnectionHelper connectionHelper, BridgeUpdateHelper updateHelper) {
      // Only the helpers are checked and throw when null; the bridge may be null, which
      // getBridgeIdentifier handles.
      Intrinsics.checkParameterIsNotNull(bridgeHelperV2, "bridgeHelperV2");
      Intrinsics.checkParameterIsNotNull(connectionHelper, "connectionHelper");
      Intrinsics.checkParameterIsNotNull(updateHelper, "updateHelper");
      this.currentBridge = currentBridge;
      this.bridgeHelperV2 = bridgeHelperV2;
      this.connectionHelper = connectionHelper;
      this.updateHelper = updateHelper;
   }

   // Uses a default for every argument whose bit is set in the mask.
   public BetterBridge(Bridge bridge, BridgeHelperV2 bridgeHelperV2, BridgeConnectionHelper connectionHelper, BridgeUpdateHelper updateHelper, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? (Bridge)null : bridge,
            (mask & 2) != 0 ? new BridgeHelperV2() : bridgeHelperV2,
            (mask & 4) != 0 ? new BridgeConnectionHelper() : connectionHelper,
            (mask & 8) != 0 ? new BridgeUpdateHelper() : updateHelper);
   }

   public BetterBridge() {
      // Mask 15 is 1|2|4|8, so all four arguments get defaults: the bridge becomes null and each
      // null helper is replaced by a new instance before the null checks run.
      this(null, null, null, null, 15, null);
   }

   public final Bridge getCurrentBridge() {
      return this.currentBridge;
   }

   public final void setCurrentBridge(Bridge currentBridge) {
      this.currentBridge = currentBridge;
   }

   public final String getBridgeIdentifier() {
      String identifier;
      if(this.currentBridge != null) {
         identifier = this.currentBridge.getIdentifier();
         if(identifier != null) {
            return identifier;
         }
      }

      // Reached when there is no bridge or it reports a null identifier.
      identifier = "";
      return identifier;
   }
}
