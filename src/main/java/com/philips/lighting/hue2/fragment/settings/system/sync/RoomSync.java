/*
 * Subscribes to a stream of bridges. For each one emitted, it stores the bridge's rooms and zones,
 * sorted by a collator for the first configured locale and stamped with the current time, then
 * notifies listeners for that bridge id. start returns the subscription, which the caller disposes
 * to stop syncing.
 */
package com.philips.lighting.hue2.fragment.settings.system.sync;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.common.helpers.RoomZoneOrder;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.core.BridgeNotifier;

import java.text.Collator;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the app's copy of the rooms and zones in step with each bridge the app connects to, in
 * the order of the user's language.
 */
public final class RoomSync {
    private final Observable<BridgeWrapper> bridges;
    private final RoomRepository repository;
    private final BridgeNotifier notifier;
    private final Resources resources;

    public RoomSync(Observable<BridgeWrapper> bridges, RoomRepository repository, BridgeNotifier notifier, Resources resources) {
        this.bridges = bridges;
        this.repository = repository;
        this.notifier = notifier;
        this.resources = resources;
    }

    public Disposable start() {
        // Each bridge is synced on whatever thread the observable emits on.
        return bridges.subscribe(this::sync);
    }

    void sync(BridgeWrapper wrapper) {
        // A new collator is made for each sync, so a locale change applies from the next emitted
        // bridge.
        Collator collator = Collator.getInstance(resources.getConfiguration().getLocales().get(0));
        repository.save(wrapper.getIdentifier(), RoomZoneOrder.order(wrapper, collator), System.currentTimeMillis());
        // The notice follows the save, so listeners that read the repository see the new order.
        notifier.notifyRoomsChanged(wrapper.getIdentifier());
    }
}
