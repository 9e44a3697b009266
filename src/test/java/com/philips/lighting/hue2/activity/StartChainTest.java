/*
 * With a known paired bridge, the launch chain must lead straight to MainActivity, connected
 * locally to that bridge, with no further activity started.
 */
package com.philips.lighting.hue2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.PairedAppTest;

import org.junit.Test;

public class StartChainTest extends PairedAppTest {

    @Test
    public void theLauncherWithAKnownBridgeEndsOnTheMainScreenConnectedToIt() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // startMain comes from PairedAppTest and brings up the main screen after the launcher
        // handed over.
        MainActivity main = startMain();

        assertEquals("001788fffe2a3b4c", main.getBridge().getIdentifier());
        assertTrue(main.getBridge().getBridgeConnection(BridgeConnectionType.LOCAL).isConnected());
        // The activity and the global CurrentBridgeProvider must hold the same bridge object, not
        // two views of it.
        assertEquals(main.getBridge(), CurrentBridgeProvider.INSTANCE.getBridge());
        // A null next activity means the main screen did not go off to bridge discovery.
        assertNull("no discovery with a known bridge", shadowOf(main).getNextStartedActivity());
    }
}
