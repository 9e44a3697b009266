/*
 * Links native Spotlight message delivery to a Java Observer. The public constructor stores the
 * target and then registers this object natively, and onMessage forwards each message to that
 * target.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;

class ObserverImpl extends WrapperObject implements Observer {

    private Observer observer = null;

    public ObserverImpl(
            final Observer observer) {
        this.observer = observer;
        create(this);
    }

    protected ObserverImpl(final Scope scope) {
    }

    protected native void create(
            Observer observer);

    @Override
    public void onMessage(
            final Message message) {
        // Instances built through the Scope constructor have no target, so their messages are
        // dropped.
        if (this.observer != null) {
            this.observer.onMessage(message);
        }
    }

    @Override
    protected native void delete();
}
