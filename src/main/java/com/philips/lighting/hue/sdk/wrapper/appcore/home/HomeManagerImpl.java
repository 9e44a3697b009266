/*
 * Home manager whose operations all run in native code. The public constructor passes its settings
 * to the native create method. The protected Scope constructor skips create and leaves the native
 * reference at zero. Unlike HomeImpl, none of its methods are synchronized.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo;

import java.util.List;

/**
 * Implementation class for {@link HomeManager}.
 *
 */
public final class HomeManagerImpl extends WrapperObject implements HomeManager {
    public HomeManagerImpl(HomeSettings settings)
    {
        // Runs after the WrapperObject constructor has set the reference to zero, and passes the
        // settings to native code as given.
        create(settings);
    }

    protected HomeManagerImpl(Scope unused) { }

    protected final native void create(HomeSettings settings);

    @Override
    public final native void clearKnownBridges();

    /**
     * Called from WrapperObject.finalize when the object is garbage collected.
     */
    @Override
    protected final native void delete();

    @Override
    public final native Home getActiveHome();

    @Override
    public final native Home constructHome();

    @Override
    public final native Home constructHome(BridgeInfo bridgeInfo);

    @Override
    public final native void removeHome(Home home, MessageSink sink);

    @Override
    public final native Home getHomeById(String id);

    @Override
    public final native boolean restoreLastActiveHome(MessageSink messageSink);

    @Override
    public final native void setActiveHome(Home home, MessageSink sink);

    @Override
    public final native void suspendActiveHome(MessageSink sink);

    @Override
    public final native void addKnownBridge(String bridgeId);

    @Override
    public final native List<Home> getHomes();

    @Override
    public final native HomeSettings getSettings();
}
