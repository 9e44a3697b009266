/*
 * Launching while the paired bridge data in standIn reports model id "BSB001" must route to
 * BridgeV1DeprecatedNotification, carry an extra asking it to start discovery for a V2 bridge, and
 * that notice must build and show its content view.
 */
package com.philips.lighting.hue2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.node.TextNode;
import com.philips.lighting.hue2.PairedAppTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import hue.features.bridgedeprecation.BridgeV1DeprecatedNotification;

public class DeprecatedBridgeStartTest extends PairedAppTest {
    @BeforeClass
    public static void makeItAFirstGenerationBridge() {
        // Set once before any test in the class, so the launch sees this model id from its first
        // read of the bridge config.
        standIn.set("config/modelid", new TextNode("BSB001"));
    }

    @Test
    public void theLauncherWithAFirstGenerationBridgeEndsOnTheDeprecationNotice() {
        Intent next = launch();

        assertEquals(BridgeV1DeprecatedNotification.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so the assertion only passes if the launcher put it in
        // explicitly.
        assertTrue(next.getBooleanExtra("START_BRIDGE_DISCOVERY_TO_CONNECT_V2_BRIDGE_KEY", false));
        // The notice is built from the very intent the launcher produced, so its extras reach it
        // as they would on a device.
        BridgeV1DeprecatedNotification notice = Robolectric.buildActivity(BridgeV1DeprecatedNotification.class, next).setup().get();
        assertTrue(notice.findViewById(android.R.id.content).isShown());
    }
}
