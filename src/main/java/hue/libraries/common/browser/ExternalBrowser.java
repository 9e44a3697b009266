/*
 * Starts a VIEW intent for the address from the held context, and the system chooses the app that
 * opens it.
 */
package hue.libraries.common.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an address in the device's browser, outside the app.
 */
public final class ExternalBrowser {
    private final Context context;

    public ExternalBrowser(Context context) {
        this.context = context;
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This lets a context that is not an activity, such as the application, start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
