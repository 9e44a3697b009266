package com.philips.lighting.hue2.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * Opens an address of the app's own (such as one a web page of the app links to) in the app's
 * screen that takes it. The callback hears, on the handler, whether a screen took it.
 */
public class UrlHandler {
    private final Context context;

    UrlHandler(Context context) {
        this.context = context;
    }

    public void handleUri(Uri uri, ResultCallback<Boolean> callback, Handler handler) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean handled = intent.resolveActivity(context.getPackageManager()) != null;
        if (handled) {
            context.startActivity(intent);
        }
        handler.post(() -> callback.onResult(handled));
    }
}
