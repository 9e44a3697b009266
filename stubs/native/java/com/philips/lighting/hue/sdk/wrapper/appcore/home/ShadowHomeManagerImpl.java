/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * HomeManagerImpl. It keeps its homes (id, the bridges of each by id and address, the bridge a
 * home was made for, its portal account), the last active home and the known bridge ids in
 * homes.json in the Persistence storage location, read again by a new HomeManagerImpl. Calls that
 * take a MessageSink run on a thread of their own and end with an OperationFinished message.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.HueLog;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.appcore.home.messages.NativeMessages;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeInfo;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeProbe;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(HomeManagerImpl.class)
public class ShadowHomeManagerImpl {
    static final String FILE_NAME = "homes.json";
    static final ExecutorService WORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "home-manager");
        thread.setDaemon(true);
        return thread;
    });

    private HomeSettings settings;
    private final List<HomeImpl> homes = new ArrayList<HomeImpl>();
    private final Set<String> knownBridges = new LinkedHashSet<String>();
    private final Set<String> bridgesBeingAdded = new HashSet<String>();
    private HomeImpl activeHome;
    private String lastActiveHomeId;

    static ShadowHomeImpl shadowOf(Home home) {
        return (ShadowHomeImpl) Shadow.extract(home);
    }

    @Implementation
    protected synchronized void create(HomeSettings settings) {
        this.settings = settings;
        File file = file();
        if (file == null || !file.exists()) {
            return;
        }
        try {
            JsonNode stored = JsonMapperProvider.getJsonMapper().readTree(file);
            lastActiveHomeId = stored.path("activeHome").asText(null);
            for (JsonNode bridgeId : stored.path("knownBridges")) {
                knownBridges.add(bridgeId.asText());
            }
            for (JsonNode home : stored.path("homes")) {
                newHome(home.path("id").asText()).restore(home);
            }
        } catch (IOException e) {
            HueLog.e("Cannot read " + file + ": " + e);
        }
    }

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected synchronized Home constructHome() {
        HomeImpl home = newHome(UUID.randomUUID().toString()).home();
        save();
        return home;
    }

    /** A home for that bridge: adding a bridge to it looks for that bridge only. */
    @Implementation
    protected synchronized Home constructHome(BridgeInfo bridgeInfo) {
        ShadowHomeImpl home = newHome(UUID.randomUUID().toString());
        home.setTarget(bridgeInfo);
        save();
        return home.home();
    }

    private ShadowHomeImpl newHome(String id) {
        HomeImpl home = new HomeImpl();
        ShadowHomeImpl shadow = shadowOf(home);
        shadow.init(this, home, id);
        homes.add(home);
        return shadow;
    }

    @Implementation
    protected synchronized List<Home> getHomes() {
        return new ArrayList<Home>(homes);
    }

    @Implementation
    protected synchronized Home getHomeById(String id) {
        for (HomeImpl home : homes) {
            if (shadowOf(home).getId().equals(id)) {
                return home;
            }
        }
        return null;
    }

    /** Disconnects the home's bridges and forgets the home. */
    @Implementation
    protected void removeHome(final Home home, final MessageSink sink) {
        WORK.execute(() -> {
            shadowOf(home).goOffline();
            synchronized (this) {
                homes.remove(home);
                if (activeHome == home) {
                    activeHome = null;
                }
                if (shadowOf(home).getId().equals(lastActiveHomeId)) {
                    lastActiveHomeId = null;
                }
                save();
            }
            shadowOf(home).deliver(NativeMessages.operationFinished("removeHome"), sink);
        });
    }

    @Implementation
    protected HomeSettings getSettings() {
        return settings;
    }

    /** Makes the home that was active last active again; false when there is none. */
    @Implementation
    protected boolean restoreLastActiveHome(MessageSink messageSink) {
        Home home;
        synchronized (this) {
            home = lastActiveHomeId == null ? null : getHomeById(lastActiveHomeId);
        }
        if (home == null) {
            return false;
        }
        setActiveHome(home, messageSink);
        return true;
    }

    @Implementation
    protected synchronized Home getActiveHome() {
        return activeHome;
    }

    /** Takes the bridges of the active home offline, then connects those of the new one. */
    @Implementation
    protected void setActiveHome(final Home home, final MessageSink sink) {
        WORK.execute(() -> {
            HomeImpl previous;
            synchronized (this) {
                previous = activeHome;
                activeHome = (HomeImpl) home;
                lastActiveHomeId = shadowOf(home).getId();
                save();
            }
            if (previous != null && previous != home) {
                shadowOf(previous).goOffline();
            }
            shadowOf(home).goOnline(sink, "setActiveHome");
        });
    }

    @Implementation
    protected void suspendActiveHome(MessageSink sink) {
        Home home = getActiveHome();
        if (home != null) {
            home.suspend(sink);
        }
    }

    @Implementation
    protected synchronized void clearKnownBridges() {
        knownBridges.clear();
        save();
    }

    @Implementation
    protected synchronized void addKnownBridge(String bridgeId) {
        knownBridges.add(bridgeId.toLowerCase(Locale.ROOT));
        save();
    }

    /** How many of the bridges found are new: neither known nor in a home. */
    synchronized int countNew(List<BridgeProbe.Found> found) {
        int count = 0;
        for (BridgeProbe.Found bridge : found) {
            boolean inHome = false;
            for (HomeImpl home : homes) {
                inHome |= shadowOf(home).hasBridge(bridge.id);
            }
            count += inHome || knownBridges.contains(bridge.id) ? 0 : 1;
        }
        return count;
    }

    /** False when another operation is adding that bridge already. */
    synchronized boolean startAdding(String bridgeId) {
        return bridgesBeingAdded.add(bridgeId);
    }

    synchronized void stopAdding(String bridgeId) {
        bridgesBeingAdded.remove(bridgeId);
    }

    synchronized void save() {
        File file = file();
        if (file == null) {
            return;
        }
        ObjectMapper mapper = JsonMapperProvider.getJsonMapper();
        ObjectNode stored = mapper.createObjectNode();
        stored.put("activeHome", lastActiveHomeId);
        ArrayNode known = stored.putArray("knownBridges");
        for (String bridgeId : knownBridges) {
            known.add(bridgeId);
        }
        ArrayNode storedHomes = stored.putArray("homes");
        for (HomeImpl home : homes) {
            storedHomes.add(shadowOf(home).toJson());
        }
        try {
            mapper.writeValue(file, stored);
        } catch (IOException e) {
            HueLog.e("Cannot write " + file + ": " + e);
        }
    }

    private static File file() {
        File location = Persistence.getStorageLocation();
        return location == null ? null : new File(location, FILE_NAME);
    }
}
