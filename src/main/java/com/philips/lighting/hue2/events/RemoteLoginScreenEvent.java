package com.philips.lighting.hue2.events;

/** The remote login screen came into or went out of view. */
public final class RemoteLoginScreenEvent {
    public static final RemoteLoginScreenEvent INSTANCE = new RemoteLoginScreenEvent();

    private RemoteLoginScreenEvent() {
    }
}
