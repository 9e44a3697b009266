package com.philips.lighting.hue2.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

/**
 * Takes the log-in URL that the portal sends back to the app to the out-of-home log-in screen,
 * which finishes the log-in from the URL (it reads a VIEW intent's data as its payload).
 */
public final class LoginHandler {
    static final String OUT_OF_HOME_ACTIVITY = "com.philips.lighting.hue2.fragment.outofhome.OutOfHomeControlActivity";

    private final Context context;

    public LoginHandler(Context context) {
        this.context = context;
    }

    /** SUCCESS once the log-in screen has the URL; ERROR, told to the callback, when the app has none. */
    public ReturnCode handleLogInUrl(String url, LoginCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClassName(context.getPackageName(), OUT_OF_HOME_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return ReturnCode.SUCCESS;
        } catch (ActivityNotFoundException e) {
            callback.onLogInFailed();
            return ReturnCode.ERROR;
        }
    }
}
