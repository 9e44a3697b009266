package com.philips.lighting.hue2;

import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.Home;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManager;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeManagerImpl;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.MessageSink;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFailed;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.OperationFinished;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridgeapi.builder.SdkBridgeBuilder;
import com.philips.lighting.hue2.util.DimensionUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.bridge.BridgeStandIn;

/**
 * The app as it starts after an earlier run paired this device with the bridge stand-in: before
 * the app's own start, that run's pairing is replayed through the SDK (a home with the bridge,
 * added with its link button pressed and made the active home), which leaves the app's storage as
 * that run would have. {@link #standIn} must be running before the application is created.
 */
public class PairedBeforeApplication extends HuePlayApplication {
    public static volatile BridgeStandIn standIn;

    @Override
    public void onCreate() {
        try {
            pairAsAnEarlierRunDid();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private void pairAsAnEarlierRunDid() throws InterruptedException {
        Persistence.setStorageLocation(getFilesDir().getAbsolutePath(), DimensionUtils.getDeviceIdentifier(this));
        final HomeManager earlier = new HomeManagerImpl(new SdkBridgeBuilder().build(null).getHomeSettings());
        final Home home = earlier.constructHome();
        standIn.pressLinkButton();
        await(sink -> home.addBridgeWithIp("127.0.0.1", sink));
        await(sink -> earlier.setActiveHome(home, sink));
        for (Bridge bridge : home.bridges()) {
            bridge.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
    }

    /**
     * An earlier run also paired the app with a further bridge, at this address (its link button
     * is pressed first); the app reads its homes again afterwards (BridgeComponent.reload).
     */
    public static void pairAlsoWith(BridgeStandIn bridge, String address) throws InterruptedException {
        final HomeManager earlier = new HomeManagerImpl(new SdkBridgeBuilder().build(null).getHomeSettings());
        await(sink -> earlier.restoreLastActiveHome(sink));
        final Home home = earlier.getActiveHome();
        bridge.pressLinkButton();
        await(sink -> home.addBridgeWithIp(address, sink));
        for (Bridge known : home.bridges()) {
            known.getBridgeConnection(BridgeConnectionType.LOCAL).disconnect();
        }
    }

    private static void await(Consumer<MessageSink> operation) throws InterruptedException {
        BlockingQueue<Object> done = new LinkedBlockingQueue<>();
        operation.accept(message -> {
            if (message instanceof OperationFinished) {
                done.add(message);
            }
        });
        Object message = done.poll(30, TimeUnit.SECONDS);
        if (message == null || message instanceof OperationFailed) {
            throw new IllegalStateException("The earlier run could not pair: " + message);
        }
    }
}
