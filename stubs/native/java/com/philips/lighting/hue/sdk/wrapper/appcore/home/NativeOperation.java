/*
 * Part of the replacement of the native SDK library (stubs/native): a running Home operation.
 * Its messages go to the Home's subscribed handlers and to its sink; while it is suspended the
 * sink's share is held back, and handed to the new sink when it is resumed.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.utilities.Operation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class NativeOperation implements Operation {
    private final String id = UUID.randomUUID().toString();
    private final ShadowHomeImpl home;
    private final List<Message> held = new ArrayList<Message>();
    private MessageSink sink;
    private boolean suspended;
    private volatile boolean cancelled;

    NativeOperation(ShadowHomeImpl home, MessageSink sink) {
        this.home = home;
        this.sink = sink;
    }

    @Override
    public String getId() {
        return id;
    }

    /** The work notices it and ends with OperationCancelled. */
    @Override
    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void send(Message message) {
        MessageSink target;
        synchronized (this) {
            if (suspended) {
                held.add(message);
                target = null;
            } else {
                target = sink;
            }
        }
        home.deliver(message, target);
    }

    synchronized void suspend() {
        suspended = true;
    }

    void resume(MessageSink newSink) {
        List<Message> pending;
        synchronized (this) {
            sink = newSink;
            suspended = false;
            pending = new ArrayList<Message>(held);
            held.clear();
        }
        if (newSink != null) {
            for (Message message : pending) {
                newSink.onMessage(message);
            }
        }
    }
}
