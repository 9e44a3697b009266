package com.philips.lighting.hue2.core.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The main activity's event bus for its screens: an event posted reaches every subscriber. */
public final class AppEventBus {
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    /** Hears the events posted. */
    public interface Subscriber {
        void onEvent(Object event);
    }

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
