package com.philips.lighting.hue.sdk.wrapper.connection;

import timber.log.Timber;

/**
 * Stand-in for the SDK's remote login to the cloud portal, which cannot be had here: the portal's
 * sign-in service is not rebuilt and there is no account to sign in with. Every login ends as
 * not completed (cancelled, with no token): the completion callback is never called and the
 * bridge gets no remote connection.
 */
public class RemoteLogin {

    public void logIn(Runnable onLoggedIn) {
        Timber.i("Remote login not completed: no portal account (stand-in)");
    }
}
